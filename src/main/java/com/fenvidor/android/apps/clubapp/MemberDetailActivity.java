/*
 * Shows one club member's profile: photo, spouse, blood group, phone and email rows, home and
 * office addresses, children, business rating and configurable extra fields. onCreate applies the
 * saved font-size theme, binds every view, and reads the intent's memberid, membername, screen and
 * member JSON. It then does one of three things: it asks the server for full details through
 * MemberDetailRequest, whose callback renders the screen, or it shows the callback's alert box, or
 * it renders straight from the Member in the intent. loadMemberDetails fills each section and
 * hides any row or card whose value is null or empty. For guest logins it then hides the personal
 * sections. Images come through Glide from a URL when online, or from a file in the install
 * directory when offline.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.requests.MemberDetailRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.PreferencesUtil;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MemberDetailActivity extends AppCompatActivity {

    /**
     * Intent key for member JSON. onCreate reads the incoming Member under it, and the spouse and
     * business clicks pass JSON onward under the same key.
     */
    public static final String MEMBER_INFO = "member_info";
    /**
     * Starts as the Member decoded from the intent in onCreate. The request callback replaces it
     * with the server's Member.
     */
    private Member member;
    /**
     * Set only in the request callback. The spouse click sends it for the "bod" screen, and
     * onCreate always sends the request for that screen.
     */
    private MemberDetail memberDetail;
    /**
     * Built while the activity is being constructed. onCreate calls shuffleAdvertisement only
     * after the layout is set.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    /**
     * These view fields are bound by findViewById in onCreate. loadMemberDetails may only run
     * after that binding, because it sets text and visibility on them.
     */
    CardView people_card, childCardView, contact_card, officeCardView, residentialCardView, extraCardView, businessCardView;
    RelativeLayout spouseNameLayout, bloodGroupLayout, businessLayout, mobileLayout, residentialPhoneLayout, officePhoneLayout, emailLayout,
            birthdayLayout, anniversaryLayout, extra1Layout, extra2Layout, extra3Layout;
    TextView spouseName, bloodGroup, business, birthday, anniversary, residentialAddress, mobileNumber, residentialPhoneNumber, officePhoneNumber, email;
    TextView officeAddress, extra1, extra2, extra3;
    LinearLayout businessDetailLayout;
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * The extra_column labels are read from config in loadMemberDetails. screenName holds the
     * intent's "screen" extra, and the value "bod" selects both the server request and the
     * full-detail spouse payload.
     */
    String extra_column_1, extra_column_2, extra_column_3, screenName;

    /**
     * Turns a yyyy-MM-dd date into day and short month name. For example, "2010-03-07" becomes
     * "07-Mar", with month names from the default locale. DateFormat.parse reads only as much of
     * the string as it needs, so "2010-03-07 00:00:00" gives the same result. Text that cannot be
     * parsed returns "".
     */
    String getIndianDate(String sqlDate) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date date = inputFormat.parse(sqlDate);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM");
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Receives the server response. It keeps the full detail, replaces the member field with the
     * server's Member, and renders using that response's spouse, children and business list.
     */
    private BaseCallBack<MemberDetail> memberDetailBaseCallBack = new BaseCallBack<MemberDetail>(this) {
        @Override
        public void onDataReady(MemberDetail member) {
            memberDetail = member;
            // The outer class must be named here because the parameter "member" hides the field.
            MemberDetailActivity.this.member = member.getMember();
            Spouse spouse = member.getSpouse();
            ArrayList<Children> childrens = member.getChildren();
            ArrayList<BusinessDetails> businessDetails = member.getBusiness_details();
            loadMemberDetails(MemberDetailActivity.this.member, spouse, childrens, businessDetails);
        }
    };

    /**
     * Fills every section of the screen. childrens must be non-null because size() is called on it
     * directly. A null businessDetails hides the business card. Visibility is only ever set to
     * GONE here, never back to visible, so each call assumes freshly inflated views.
     */
    private void loadMemberDetails(final Member member,
                                   Spouse spouse,
                                   final ArrayList<Children> childrens, final ArrayList<BusinessDetails> businessDetails) {

        // An empty guest_login preference means a regular login. That sets up the contact FAB and
        // leaves personal sections visible. Any non-empty value hides them at the end of this
        // method.
        final String guestLogin = PreferencesUtil.getFromPrefs(getApplicationContext(), "guest_login", "");

        final ImageView backdrop = (ImageView) findViewById(R.id.backdrop);

        if (guestLogin.isEmpty()) {
            // A null mobile number is passed to the FAB as "". getName() is called without a null
            // check, so the member must have a name.
            PopUpHandler.setupFAB(MemberDetailActivity.this, member.getMobile() == null ? "" : member.getMobile(), member.getName().toString());
        }

        Log.d("MemberImageUrl", String.valueOf(member.getImage()));

        // When online, Glide loads the image URL and shows the placeholder while loading and on
        // error. When offline, the image is a file named by getBlobImage inside the install
        // directory.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(getApplicationContext()).load(member.getImage())
                    .error(R.drawable.person_placeholder_1)
                    .placeholder(R.drawable.person_placeholder_1)
                    .into(backdrop);
        } else {
            // trim() makes a blob name of only spaces count as blank, which shows the placeholder
            // directly. getBlobImage must be non-null on this path.
            if (!member.getBlobImage().trim().isEmpty()) {
                Log.d("MemberImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(MemberDetailActivity.this) + "/" + member.getBlobImage());
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(MemberDetailActivity.this) + "/" + member.getBlobImage());
                if (backdrop != null) {
                    try {
                        Glide.with(this).load(Uri.fromFile(imgFile))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.person_placeholder_1)
                                .placeholder(R.drawable.person_placeholder_1)
                                .into(backdrop);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                if (backdrop != null) {
                    backdrop.setImageResource(R.drawable.person_placeholder_1);
                }
            }
        }

        if (spouse != null) {
            // A null or empty value hides the row. The same pattern is used in the checks below.
            if ((spouse.getName() != null) && (!spouse.getName().isEmpty())) {
                if (spouseName != null) {
                    spouseName.setText(spouse.getName());
                }

                // Tapping the spouse row opens SpouseActivity. The payload is chosen by screenName
                // alone: "bod" sends the full MemberDetail JSON, and any other screen sends the
                // Member passed to this method. The pagination and offline-access condition leads
                // to the same extras in both of its branches.
                spouseNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), SpouseActivity.class);
                        // A null offline-access value becomes "" so that the equals("offline")
                        // test below never calls a method on null.
                        String mPagination = getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
                        if (!(Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION) && (ClubAppApplication.getInstance().isOnline() || !getEmptyStringForNulls(mPagination).equals("offline"))) {
                            if (screenName.equals("bod")) {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail).toString());
                                intent.putExtra("screen", screenName);
                            } else {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(member).toString());
                                intent.putExtra("screen", screenName);
                            }
                        } else {
                            if (screenName.equals("bod")) {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail).toString());
                                intent.putExtra("screen", screenName);
                            } else {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(member).toString());
                                intent.putExtra("screen", screenName);
                            }
                        }
                        startActivity(intent);
                    }
                });
            } else {
                if (spouseNameLayout != null) {
                    spouseNameLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (spouseNameLayout != null) {
                spouseNameLayout.setVisibility(View.GONE);
            }
        }

        // Blood group and business follow the same rule: the text is set only when the value is
        // non-null and non-empty, and otherwise the whole row is hidden.
        if ((member.getBloodGroup() != null) && (!member.getBloodGroup().isEmpty())) {
            bloodGroup.setText(member.getBloodGroup());
        } else {
            bloodGroupLayout.setVisibility(View.GONE);
        }

        if ((member.getBusiness() != null) && (!member.getBusiness().isEmpty())) {
            business.setText(member.getBusiness());
        } else {
            businessLayout.setVisibility(View.GONE);
        }


        if (member.getDob() != null) {
            member.getDob();
        }
        if (member.getDom() != null && !member.getDom().isEmpty() && spouse != null && spouse.getName() != null) {
            spouse.getName();
        }

        // Mobile, home phone and office phone each hide only their own row. The contact card stays
        // visible even when all three are empty.
        if (member.getMobile() != null && !member.getMobile().isEmpty()) {
            mobileNumber.setText(member.getMobile());
        } else {
            mobileLayout.setVisibility(View.GONE);
        }


        if ((member.getRes_phone() != null) && (!member.getRes_phone().isEmpty())) {
            residentialPhoneNumber.setText(member.getRes_phone());
        } else {
            residentialPhoneLayout.setVisibility(View.GONE);
        }

        if ((member.getOff_phone() != null) && (!member.getOff_phone().isEmpty())) {
            officePhoneNumber.setText(member.getOff_phone());
        } else {
            officePhoneLayout.setVisibility(View.GONE);
        }

        if ((member.getEmail() != null) && (!member.getEmail().isEmpty())) {
            // The email is wrapped in <u> tags so that it renders underlined, and tapping it opens
            // a mailto view, as on the spouse and child screens.
            email.setText(Html.fromHtml("<u>" + member.getEmail() + "</u>"));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mailto URI is built from the raw address without encoding. Tapping it
                    // opens whatever app handles ACTION_VIEW for mailto.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + member.getEmail())));
                }
            });
        } else {
            emailLayout.setVisibility(View.GONE);
        }


        // The home address is built from five fields: three lines, city and zip. Address.toString
        // gives the text shown.
        Address resAddress = new Address.Builder().
                withAddress1(member.getRes_add1()).
                withAddress2(member.getRes_add2()).
                withAddress3(member.getRes_add3()).
                withCity(member.getRes_city()).
                withZip(member.getRes_zip())
                .build();


        if (((member.getRes_add1() != null) && (!member.getRes_add1().isEmpty()))) {
            residentialAddress.setText(resAddress.toString());
        } else {
            residentialCardView.setVisibility(View.GONE);
        }



        // The office address is built the same way from the off_* fields, and its card is likewise
        // decided by off_add1 alone.
        Address offAddress = new Address.Builder().
                withAddress1(member.getOff_add1()).
                withAddress2(member.getOff_add2()).
                withAddress3(member.getOff_add3()).
                withCity(member.getOff_city()).
                withZip(member.getOff_zip())
                .build();


        if (((member.getOff_add1() != null) && (!member.getOff_add1().isEmpty()))) {
            officeAddress.setText(offAddress.toString());
        } else {
            officeCardView.setVisibility(View.GONE);
        }



        // Inflates one child_row_item per child and appends it to childLinearLayout. The rows stay
        // in list order.
        if (childrens.size() > 0) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.childLinearLayout);

            for (int j = 0; j < childrens.size(); j++) {

                View row = getLayoutInflater().inflate(R.layout.child_row_item, null);

                TextView childName = (TextView) row.findViewById(R.id.childName);
                TextView childDob = (TextView) row.findViewById(R.id.childDob);
                TextView childRelation = (TextView) row.findViewById(R.id.childRelation);

                CircleImageView avatar = (CircleImageView) row.findViewById(R.id.avatar);

                // Builds a 50x50 px round badge from the first letter of the child's name, in a
                // random color. It serves as the Glide placeholder and error image, and as the
                // offline fallback. Each child's name must be non-empty because charAt(0) is
                // taken.
                TextDrawable drawableChild = TextDrawable.builder()
                        .beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig()
                        .buildRound(String.valueOf(childrens.get(j).getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());

                childName.setText(childrens.get(j).getName());
                // The child's date of birth goes through getIndianDate, so "2012-11-05" shows as
                // "05-Nov" and an unparsable date shows as empty.
                childDob.setText(getIndianDate(childrens.get(j).getDob()));
                childRelation.setText(childrens.get(j).getRelation());

                // imgFile stays null when online or when the blob name is blank. In those cases
                // the popup below receives a null file.
                File imgFile = null;
                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(getApplicationContext()).load(childrens.get(j).getImage())
                            .error(drawableChild)
                            .placeholder(drawableChild)
                            .dontAnimate()
                            .into(avatar);
                } else {
                    // Offline, a non-blank blob name loads that file from the install directory
                    // into this row's avatar. A blank name shows the letter badge straight away.
                    if (!childrens.get(j).getBlobImage().trim().isEmpty()) {
                        Log.d("ChildImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(MemberDetailActivity.this) + "/" + childrens.get(j).getBlobImage());
                        imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(MemberDetailActivity.this) + "/" + childrens.get(j).getBlobImage());
                        if (backdrop != null) {
                            try {
                                Glide.with(this).load(Uri.fromFile(imgFile))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(drawableChild)
                                        .placeholder(drawableChild)
                                        .dontAnimate()
                                        .into(avatar);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {

                        if (avatar != null) {
                            avatar.setImageDrawable(drawableChild);
                        }
                    }
                }

                // Copies the loop index and file into final locals so each row's listener captures
                // its own child, not the last value of j.
                final int finalI = j;
                final File finalImgFile = imgFile;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A child whose is_member is exactly "1" opens Childmemberdetail with the
                        // child's member id and name. Any other value, or null, shows an overlay
                        // popup with the child's name, image URL and local file.
                        if (childrens.get(finalI).getIs_member() != null && childrens.get(finalI).getIs_member().equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), Childmemberdetail.class);
                            intent.putExtra("memberid", childrens.get(finalI).getMember_id());
                            intent.putExtra("membername", childrens.get(finalI).getName());
                            startActivity(intent);
                        }else {
                            PopUpHandler.showChildrenOverlayPopup(MemberDetailActivity.this, childrens.get(finalI).getName(), childrens.get(finalI).getImage(), finalImgFile);
                        }
                    }
                });

                ll.addView(row);


            }
        }
        else{
            childCardView.setVisibility(View.GONE);
        }




        // The title, rating text and rating bar are single views looked up by id, so each pass
        // through the loop overwrites them. The title always shows the first entry's name. The
        // rating shown is that of the last entry whose total rating is non-empty.
        if ((businessDetails!=null)&&(businessDetails.size() > 0)) {

            for (int j=0;j<businessDetails.size();j++) {

                TextView businessName = (TextView) findViewById(R.id.businessDetailsTitle);
                TextView rating = (TextView) findViewById(R.id.ratingDetails);

                businessName.setText(businessDetails.get(0).getName());
                businessName.setPaintFlags(businessName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                // Every entry must have a non-null business rating object, since getTot_rating is
                // called on it directly.
                String businessRating=businessDetails.get(j).getBusiness_rating().getTot_rating();
                if(businessRating!=null){

                    if(!businessRating.isEmpty()){
                        Log.d("rating", businessRating);
                        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                        // The total must parse as a float. For example, "4.5" fills four and a
                        // half stars and shows "Total Ratings : 4.5 / 5.0".
                        ratingBar.setRating(Float.parseFloat(businessRating));
                        rating.setText(Html.fromHtml("<b>Total Ratings : </b>  " + businessRating + " /   5.0"));
                    }
                }

            }
        }
        else{

            businessCardView.setVisibility(View.GONE);
        }

        // The listener is registered even when the business card is hidden. It sends the whole
        // list as JSON, with Gson writing "null" for a null list, together with the member's email
        // and name.
        businessDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                intent.putExtra(MEMBER_INFO, new Gson().toJson(businessDetails));
                intent.putExtra("memberEmail", member.getEmail());
                intent.putExtra("memberName", member.getName());
                startActivity(intent);
            }
        });


        // Display labels for the three extra fields come from app config. A label "Profession"
        // with value "Doctor" shows as "Profession : Doctor".
        extra_column_1 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_1);
        extra_column_2 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_2);
        extra_column_3 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_3);

        // The extra card shows when at least one of the three fields has a value. Inside it, each
        // empty field hides only its own row.
        if (((member.getExtra_column1() != null) && !member.getExtra_column1().isEmpty()) || ((member.getExtra_column2() != null) && !member.getExtra_column2().isEmpty()) || ((member.getExtra_column3() != null) && !member.getExtra_column3().isEmpty())) {

            if (((member.getExtra_column1() != null) && !member.getExtra_column1().isEmpty())) {
                extra1.setText(extra_column_1 + " : " + member.getExtra_column1());
            } else {
                extra1Layout.setVisibility(View.GONE);
            }


            if (((member.getExtra_column2() != null) && !member.getExtra_column2().isEmpty())) {
                extra2.setText(extra_column_2 + " : " + member.getExtra_column2());
            } else {
                extra2Layout.setVisibility(View.GONE);
            }


            if (((member.getExtra_column3() != null) && !member.getExtra_column3().isEmpty())) {
                extra3.setText(extra_column_3 + " : " + member.getExtra_column3());
            } else {
                extra3Layout.setVisibility(View.GONE);
            }

        } else {
            extraCardView.setVisibility(View.GONE);
        }

        // Runs last, so guest logins override anything shown above. It hides the people card,
        // mobile and home phone rows, home address, children and extras, and leaves office details
        // and business visible.
        if (guestLogin.isEmpty() == false) {
            people_card.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            residentialPhoneLayout.setVisibility(View.GONE);
            residentialCardView.setVisibility(View.GONE);
            childCardView.setVisibility(View.GONE);
            extraCardView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // applyTheme must run before setContentView so that the inflated views pick up the chosen
        // font-size style.
        super.onCreate(savedInstanceState);
        applyTheme();
        setContentView(R.layout.member_detail);

        people_card = (CardView) findViewById(R.id.people_card);
        contact_card = (CardView) findViewById(R.id.contact_card);
        residentialCardView = (CardView) findViewById(R.id.residentialCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        childCardView = (CardView) findViewById(R.id.childCardView);
        businessCardView = (CardView) findViewById(R.id.businessCardView);
        extraCardView = (CardView) findViewById(R.id.extraCardView);




        spouseNameLayout = (RelativeLayout) findViewById(R.id.spouseNameLayout);
        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        extra1Layout = (RelativeLayout) findViewById(R.id.extra1Layout);
        extra2Layout = (RelativeLayout) findViewById(R.id.extra2Layout);
        extra3Layout = (RelativeLayout) findViewById(R.id.extra3Layout);
        businessDetailLayout = (LinearLayout)findViewById(R.id.businessLinearLayout );
        spouseName = (TextView) findViewById(R.id.spouseName);
        bloodGroup = (TextView) findViewById(R.id.bloodGroup);
        business = (TextView) findViewById(R.id.business);
        residentialAddress = (TextView) findViewById(R.id.residentialAddress);
        mobileNumber = (TextView) findViewById(R.id.mobileNumber);
        residentialPhoneNumber = (TextView) findViewById(R.id.residentialPhoneNumber);
        officePhoneNumber = (TextView) findViewById(R.id.officePhoneNumber);
        email = (TextView) findViewById(R.id.email);
        officeAddress = (TextView) findViewById(R.id.officeAddress);
        extra1 = (TextView) findViewById(R.id.extra1);
        extra2 = (TextView) findViewById(R.id.extra2);
        extra3 = (TextView) findViewById(R.id.extra3);


        final Intent intent = getIntent();
        String memberId = intent.getStringExtra("memberid");
        String memberName = intent.getStringExtra("membername");
        screenName = intent.getStringExtra("screen");
        // The intent's Member is the data for the offline and non-paginated paths. On the request
        // path it is replaced when the callback arrives.
        member = new Gson().fromJson(intent.getStringExtra(MEMBER_INFO), Member.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(memberName);
        // The collapsing toolbar gets a random background color on each launch.
        collapsingToolbarLayout.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());
        adHandler.shuffleAdvertisement();

        String mPagination = getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
        Boolean pagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        // Sends the server request when online with pagination enabled, or always for the "bod"
        // screen.
        if ((ClubAppApplication.getInstance().isOnline() && pagination) || (screenName.equals("bod"))) {

            new MemberDetailRequest(this).memberDetailRequest(memberId, memberDetailBaseCallBack);
        } else {
            // Reached only when there is no request. With pagination on, this branch effectively
            // means offline with an offline-access value other than "offline", and it shows the
            // alert instead of data. For example, pagination on, offline and access "offline"
            // renders from the intent, and pagination off renders from the intent for every screen
            // except "bod".
            if (pagination && (ClubAppApplication.getInstance().isOnline() || !getEmptyStringForNulls(mPagination).equals("offline"))) {
                memberDetailBaseCallBack.showAlertBox();
            } else {
                // Renders from the Member passed in the intent, using the spouse, children and
                // business list embedded in it.
                loadMemberDetails(member, member.getSpouse(), member.getChildren(), member.getBusiness_details());
            }
        }



    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to the views of
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Picks a theme from the selected_font_size preference, which is stored as a string and
     * defaults to "1". The value 0 selects small and 2 selects large. The value 1, or any other
     * number, keeps the medium theme. The value must be numeric, or parseInt throws. The chosen
     * theme is copied onto this activity's theme.
     */
    void applyTheme() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
        int fontSize = Integer.parseInt(sharedPref.getString(getString(R.string.selected_font_size), "1"));
        switch (fontSize) {
            case 0:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);
                break;
            case 1:
                //already default
                break;
            case 2:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont);
                break;

        }
        getTheme().setTo(contextThemeWrapper.getTheme());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the text before the last '.'. For example, "2015-06-01 10:00:00.0" becomes
     * "2015-06-01 10:00:00". With no '.', substring(0, -1) throws, and a null input throws too.
     * Both are caught, and the method returns " ".
     */
    String getDate(String cifDate) {
        String date = " ";
        try {
            date = cifDate.substring(0, cifDate.lastIndexOf('.') + 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Turns null into "" so callers can call equals on the result directly.
     */
    private String getEmptyStringForNulls(String string) {
        if (string == null) {
            string = "";
        }
        return string;
    }
}
