/*
 * Shows one member's full profile on a collapsing-toolbar screen, fetched by the member id passed
 * in the starting intent. onCreate applies the font-size theme, binds every view into fields and
 * then, when online, asks ChildrenMemberDetailRequest for the detail with memberDetailBaseCallBack
 * as the callback; offline, only the callback's alert box is shown and nothing is filled in.
 * onDataReady stores the MemberDetail and passes its parts to loadMemberDetails. That method fills
 * or hides each row and card, loads photos with Glide from a URL or a local file, and wires
 * click-throughs to the spouse, child and business screens. The view fields must be bound before
 * the callback fires, and memberDetail must be stored before the spouse row is clicked, because
 * that click serialises it.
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
import com.fenvidor.android.apps.clubapp.requests.ChildrenMemberDetailRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Childmemberdetail extends AppCompatActivity {

    /**
     * Built at field initialisation with this activity; onCreate calls shuffleAdvertisement on it
     * after the toolbar is set up.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    CardView residentialCardView, childCardView, officeCardView, businessCardView, extraCardView;
    RelativeLayout spouseNameLayout, bloodGroupLayout, businessLayout, birthdayLayout, anniversaryLayout;
    RelativeLayout mobileLayout, residentialPhoneLayout, officePhoneLayout, emailLayout, extra1Layout, extra2Layout, extra3Layout;
    LinearLayout businessDetailLayout;
    TextView spouseName, bloodGroup, business, birthday, anniversary, residentialAddress;
    TextView mobileNumber, residentialPhoneNumber, officePhoneNumber, email, officeAddress, extra1, extra2, extra3;
    private Member member;
    private MemberDetail memberDetail;

    /**
     * The same extra key is used three ways: onCreate reads a Member JSON from it, the spouse row
     * sends the whole MemberDetail as JSON under it, and the business row sends the
     * BusinessDetails list as JSON under it.
     */
    public static final String MEMBER_INFO = "member_info";
    /**
     * screenName holds the incoming "screen" extra. The extra_column fields hold the labels read
     * from the app config in loadMemberDetails, which prefix the member's extra values, e.g. a
     * label "Hobby" and a value "Chess" show as "Hobby : Chess".
     */
    String screenName,extra_column_1,extra_column_2,extra_column_3;

    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Turns an ISO-style date into day and short month, e.g. "2015-08-14" becomes "14-Aug" (month
     * name follows the default locale). Text that does not parse as yyyy-MM-dd, including an empty
     * string, returns "" after the stack trace is logged. Callers pass dates through
     * getEmptyStringForNulls or check for null first.
     */
    String getIndianDate(String date){
        String dateInString = "";
        try {
            dateInString = date;
            SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
            Date da = dateSdf.parse(dateInString);
            String str = new SimpleDateFormat("dd-MMM").format(da);
            return str;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  "";
    }

    /**
     * Callback for fetching the member detail
     */
    private BaseCallBack<MemberDetail> memberDetailBaseCallBack = new BaseCallBack<MemberDetail>(this) {

        @Override
        public void onDataReady(MemberDetail memberDetail) {
            // Stored on the activity before loadMemberDetails runs, because the spouse row's click
            // listener serialises this field when it fires.
            Childmemberdetail.this.memberDetail = memberDetail;
            member = memberDetail.getMember();
            Spouse spouse = memberDetail.getSpouse();
            ArrayList<Children> childrens = memberDetail.getChildren();
            ArrayList<BusinessDetails> businessDetails = memberDetail.getBusiness_details();
            loadMemberDetails(member, spouse, childrens, businessDetails);
        }
    };

    /**
     * Fills the screen from one fetched detail. Each optional value either sets its TextView or
     * hides its row or card, so an empty or null value leaves no blank line. Child rows are
     * inflated one per entry, and the business card shows title and rating. childrens and
     * businessDetails are final so the click listeners can read them. Both lists must be non-null,
     * since their sizes are read without a check.
     */
    private void loadMemberDetails(Member member, Spouse spouse, final ArrayList<Children> childrens, final ArrayList<BusinessDetails> businessDetails) {



        // The three labels come from the app's base config and are cast to String. They are only
        // used as prefixes in the extra-columns card at the end of this method.
        extra_column_1 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_1);
        extra_column_2 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_2);
        extra_column_3 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_3);


        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        // The floating action button is bound to this member's mobile number and name; a missing
        // mobile number is passed as an empty string.
        PopUpHandler.setupFAB(Childmemberdetail.this,getEmptyStringForNulls(member.getMobile()),member.getName().toString());

        Log.d("MemberImageUrl", String.valueOf(member.getImage()));
        // Online, the photo comes from the member's image URL, with the placeholder shown while
        // loading and on error. Offline, it is read from a file named by getBlobImage inside the
        // install directory, e.g. install path "/data/app" and blob "12.jpg" give
        // "/data/app/12.jpg". A blank blob name shows the placeholder directly.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(getApplicationContext()).load(member.getImage()).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).into(backdrop);
        } else {
            if (!(member.getBlobImage().trim().isEmpty())) {

                Log.d("MemberImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this)+"/"+member.getBlobImage());
                final File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this)+"/"+member.getBlobImage());
                if (backdrop != null) {
                    try {
                        Glide.with(this)
                                .load(Uri.fromFile(imgFile))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.person_placeholder_1)
                                .placeholder(R.drawable.person_placeholder_1)
                                .into(backdrop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (backdrop != null) {
                    backdrop.setImageResource(R.drawable.person_placeholder_1);
                }
            }
        }




        // The spouse row is hidden when there is no spouse or the name is null or empty. Otherwise
        // it shows the name and opens SpouseActivity with the full MemberDetail JSON and a
        // "screen" extra of "bod".
        if (spouse != null) {
            if (spouse.getName() ==null || spouse.getName().isEmpty()){
                if(spouseNameLayout!=null)
                    spouseNameLayout.setVisibility(View.GONE);
            }
            else{
                if(spouseName!=null)
                    spouseName.setText(spouse.getName());
                spouseNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(getApplicationContext(),SpouseActivity.class);
                        getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
                        intent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail).toString());
                        intent.putExtra("screen","bod");
                        startActivity(intent);
                    }
                });
            }
        }
        else{
            if(spouseNameLayout!=null)
                spouseNameLayout.setVisibility(View.GONE);
        }
        // The single-value rows from here on all follow one rule: a non-null, non-empty value is
        // shown, and anything else hides that row's layout.
        if(member.getBloodGroup() != null && !member.getBloodGroup().isEmpty()){
            bloodGroup.setText(member.getBloodGroup());
        }
        else{
            bloodGroupLayout.setVisibility(View.GONE);
        }

        if(member.getBusiness() != null && !member.getBusiness().isEmpty()){
            business.setText(member.getBusiness());
        }
        else{
            businessLayout.setVisibility(View.GONE);
        }
        // The stored birth date goes through getIndianDate, so only day and month are shown, e.g.
        // "1980-03-09" shows "09-Mar".
        if(member.getDob() != null && !member.getDob().isEmpty()){
            birthday.setText(getIndianDate(member.getDob()));
        }
        else{
            birthdayLayout.setVisibility(View.GONE);
        }


        // The anniversary is shown only when a marriage date exists and there is also a spouse
        // with a non-empty name. A date without a named spouse still hides the row.
        if(member.getDom() != null && !member.getDom().isEmpty() && spouse != null && spouse.getName() != null && !spouse.getName().isEmpty() ){
            anniversary.setText(getIndianDate(member.getDom()));
        }
        else{
            anniversaryLayout.setVisibility(View.GONE);
        }

        if(member.getMobile() != null && !member.getMobile().isEmpty()){
            mobileNumber.setText(member.getMobile());
        }
        else{
            mobileLayout.setVisibility(View.GONE);
        }

        if(member.getRes_phone() != null && !member.getRes_phone().isEmpty()){
            residentialPhoneNumber.setText(member.getRes_phone());
        }
        else{
            residentialPhoneLayout.setVisibility(View.GONE);
        }

        if(member.getOff_phone() != null && !member.getOff_phone().isEmpty()){
            officePhoneNumber.setText(member.getOff_phone());
        }
        else{
            officePhoneLayout.setVisibility(View.GONE);
        }

        if(member.getEmail() != null && !member.getEmail().isEmpty()){

            // The address is wrapped in <u> tags and rendered through Html.fromHtml so it shows
            // underlined. Tapping it fires ACTION_VIEW on a mailto: URI, which lets the device's
            // mail handler open a new message to that address.
            email.setText(Html.fromHtml("<u>" + member.getEmail() + "</u>"));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + member.getEmail()));
                    startActivity(i);
                }
            });
        }
        else{
            emailLayout.setVisibility(View.GONE);
        }

        final Address memberResAddress = new Address.Builder()
                .withAddress1(member.getRes_add1())
                .withAddress2(member.getRes_add2())
                .withAddress3(member.getRes_add3())
                .withCity(member.getRes_city())
                .withZip(member.getRes_zip())
                .build();

        if(member.getRes_add1() != null && !member.getRes_add1().isEmpty()){
            residentialAddress.setText(memberResAddress.toString());
        }
        else {
            residentialCardView.setVisibility(View.GONE);
        }

        Address memberOffAddress = new Address.Builder()
                .withAddress1(member.getOff_add1())
                .withAddress2(member.getOff_add2())
                .withAddress3(member.getOff_add3())
                .withCity(member.getOff_city())
                .withZip(member.getOff_zip())
                .build();

        if(member.getOff_add1() != null && !member.getOff_add1().isEmpty()){
            officeAddress.setText(memberOffAddress.toString());
        }
        else{
            officeCardView.setVisibility(View.GONE);
        }

        // One child_row_item is inflated per child and appended to childLayout in list order. An
        // empty list hides the children card instead.
        if(childrens.size()> 0){

            LinearLayout childLayout = (LinearLayout) findViewById(R.id.childLinearLayout);

            for (int i=0; i<childrens.size(); i++) {
                View row_item = getLayoutInflater().inflate(R.layout.child_row_item, null);
                TextView childName = (TextView) row_item.findViewById(R.id.childName);
                TextView childDob = (TextView) row_item.findViewById(R.id.childDob);

                CircleImageView avatar = (CircleImageView) row_item.findViewById(R.id.avatar);

                // Fallback avatar: a 50x50 round drawable showing the first character of the
                // child's name on a random colour, e.g. "Riya" gives "R". It serves as the
                // placeholder, the error image and the offline default.
                TextDrawable drawable = TextDrawable.builder().beginConfig().width(50).height(50).endConfig().buildRound(String.valueOf(childrens.get(i).getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());

                childName.setText(childrens.get(i).getName());
                // A null dob becomes "" first, which getIndianDate turns into "", so a child
                // without a date shows an empty date line.
                childDob.setText(getIndianDate(getEmptyStringForNulls(childrens.get(i).getDob())));
                // Holds the local photo file when one was used offline and stays null otherwise.
                // It is copied into finalImgFile so the click listener can hand it to the overlay
                // popup.
                File imgFile2;
                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(getApplicationContext()).load(childrens.get(i).getImage()).error(drawable).placeholder(drawable).dontAnimate().into(avatar);
                    imgFile2 = null;
                } else {
                    // Offline, the child photo is read from the install directory plus the blob
                    // name, the same path pattern as the member backdrop. A blank blob name keeps
                    // the letter drawable.
                    if (!(childrens.get(i).getBlobImage().trim().isEmpty())) {

                        Log.d("ChildImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this)+"/"+childrens.get(i).getBlobImage());
                        imgFile2 = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this)+"/"+childrens.get(i).getBlobImage());
                        if (backdrop != null) {
                            try {
                                Glide.with(this)
                                        .load(Uri.fromFile(imgFile2))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(drawable)
                                        .placeholder(drawable)
                                        .dontAnimate()
                                        .into(avatar);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (avatar != null) {
                            avatar.setImageDrawable(drawable);
                        }
                        imgFile2 = null;
                    }
                }

                // The loop index and file are copied into finals so each row's listener keeps its
                // own child, not the last value of i.
                final int finalI = i;
                final File finalImgFile = imgFile2;
                row_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A child whose is_member is "0" opens an overlay popup with name, image
                        // URL and local file. Any other value restarts this activity with the
                        // child's member_id and name, which onCreate reads as "memberid" and
                        // "membername", so a member child gets their own full profile.
                        if(childrens.get(finalI).getIs_member().equals("0")){
                            PopUpHandler.showChildrenOverlayPopup(Childmemberdetail.this,childrens.get(finalI).getName(),childrens.get(finalI).getImage(),finalImgFile);
                        }
                        else {
                            Intent intent=new Intent(getApplicationContext(),Childmemberdetail.class);
                            intent.putExtra("memberid",childrens.get(finalI).getMember_id());
                            intent.putExtra("membername",childrens.get(finalI).getName());
                            startActivity(intent);
                        }

                    }
                });

                childLayout.addView(row_item);

            }
        }

        else{
            childCardView.setVisibility(View.GONE);
        }

        // The title and rating views exist once in the layout, so each pass writes into the same
        // views. The title always shows the first entry's name, and the rating bar and text end up
        // with the last entry whose total rating is non-empty.
        if(businessDetails.size() >0) {
            for (int i = 0; i < businessDetails.size(); i++) {
                TextView title = (TextView) findViewById(R.id.businessDetailsTitle);
                TextView ratingDetails = (TextView) findViewById(R.id.ratingDetails);
                title.setText(businessDetails.get(0).getName());
                title.setPaintFlags(title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                String rate = businessDetails.get(i).getBusiness_rating().getTot_rating();
                if (rate != null && !rate.isEmpty()) {
                    Log.d("rating",rate);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                    // The rating is parsed as a float, so tot_rating must be numeric text, e.g.
                    // "4.5" sets the bar to 4.5 and the text to "Total Ratings : 4.5 / 5.0".
                    ratingBar.setRating(Float.parseFloat(rate));

                    ratingDetails.setText(Html.fromHtml("<b>Total Ratings : </b>  " + rate + " /   5.0"));
                }
            }
        }
        else{
            businessCardView.setVisibility(View.GONE);
        }

        // The listener is attached whether or not any business exists. It sends the whole business
        // list as JSON, plus the member's email and name, to BusinessDetailActivity.
        businessDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),BusinessDetailActivity.class);
                intent.putExtra(MEMBER_INFO, new Gson().toJson(businessDetails));
                intent.putExtra("memberEmail", member.getEmail());
                intent.putExtra("memberName", member.getName());
                startActivity(intent);
            }
        });

        // The extra card is shown when at least one of the three extra values is non-empty. Inside
        // it, each row whose value is null or empty is hidden on its own.
        if((member.getExtra_column1()!= null && !member.getExtra_column1().isEmpty())|| (member.getExtra_column2()!= null && !member.getExtra_column2().isEmpty()) || (member.getExtra_column3()!= null && !member.getExtra_column3().isEmpty())){

            if(member.getExtra_column1()!= null && !member.getExtra_column1().isEmpty()){
                extra1.setText(extra_column_1+ " : " + member.getExtra_column1());
            }
            else{
                extra1Layout.setVisibility(View.GONE);
            }
            if(member.getExtra_column2()!= null && !member.getExtra_column2().isEmpty()){
                extra2.setText(extra_column_2+" : " + member.getExtra_column2());
            }
            else{
                extra2Layout.setVisibility(View.GONE);
            }
            if(member.getExtra_column3()!= null && !member.getExtra_column3().isEmpty()){
                extra3.setText(extra_column_3+" : " + member.getExtra_column3());
            }
            else{
                extra3Layout.setVisibility(View.GONE);
            }

        }
        else {
            extraCardView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView, so the inflated layout picks up the
        // chosen font-size style.
        applyTheme();
        setContentView(R.layout.activity_childmemberdetail);


        // Every card, row and text view is looked up once here and kept in fields.
        // loadMemberDetails uses them later from the callback, so this binding must finish before
        // the request is sent.
        residentialCardView = (CardView)findViewById(R.id.residentialCardView);
        officeCardView = (CardView)findViewById(R.id.officeCardView);
        childCardView = (CardView)findViewById(R.id.childCardView);
        businessCardView = (CardView)findViewById(R.id.businessCardView);
        extraCardView = (CardView)findViewById(R.id.extraCardView);

        // Advanced Layout
        spouseNameLayout = (RelativeLayout) findViewById(R.id.spouseNameLayout);
        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        anniversaryLayout = (RelativeLayout) findViewById(R.id.anniversaryLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        extra1Layout = (RelativeLayout) findViewById(R.id.extra1Layout);
        extra2Layout = (RelativeLayout) findViewById(R.id.extra2Layout);
        extra3Layout = (RelativeLayout) findViewById(R.id.extra3Layout);

        businessDetailLayout =  (LinearLayout) findViewById(R.id.businessLinearLayout);

        spouseName = (TextView) findViewById(R.id.spouseName);
        bloodGroup = (TextView) findViewById(R.id.bloodGroup);
        business = (TextView) findViewById(R.id.business);
        birthday = (TextView) findViewById(R.id.birthday);
        anniversary = (TextView) findViewById(R.id.anniversary);
        residentialAddress = (TextView) findViewById(R.id.residentialAddress);
        mobileNumber = (TextView) findViewById(R.id.mobileNumber);
        residentialPhoneNumber = (TextView) findViewById(R.id.residentialPhoneNumber);
        officePhoneNumber = (TextView) findViewById(R.id.officePhoneNumber);
        email = (TextView) findViewById(R.id.email);
        officeAddress = (TextView) findViewById(R.id.officeAddress);

        extra1 = (TextView) findViewById(R.id.extra1);
        extra2 = (TextView) findViewById(R.id.extra2);
        extra3 = (TextView) findViewById(R.id.extra3);

        // "memberid" selects which detail to fetch and "membername" is the toolbar title. Child
        // rows launching this activity again supply exactly these two extras.
        Intent i=getIntent();
        String memberId= i.getStringExtra("memberid");
        String memberName = i.getStringExtra("membername");
        screenName = i.getStringExtra("screen");

        // The member parsed from the intent is only a starting value; onDataReady overwrites this
        // field with the fetched member before any view is filled.
        member = new Gson().fromJson(i.getStringExtra(MEMBER_INFO), Member.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);


        collapsingToolbar.setTitle(memberName);
        // The collapsed toolbar gets a random colour from the same generator used for child
        // avatars, so it can differ on each visit.
        collapsingToolbar.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());

        // AdHandler Class
        adHandler.shuffleAdvertisement();


        getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));

        // Online, the detail is fetched with the intent's member id and delivered to
        // memberDetailBaseCallBack. Offline, the callback's alert box is shown instead, and the
        // profile views stay unfilled.
        if(ClubAppApplication.getInstance().isOnline()){
            ChildrenMemberDetailRequest request = new ChildrenMemberDetailRequest(this);
            request.memberDetailRequest(memberId, memberDetailBaseCallBack);

        }else {
            memberDetailBaseCallBack.showAlertBox();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the font-size preference as a string and picks a theme: "0" selects small, "2" selects
     * large, and "1" (the default when unset) or any other number keeps medium. A non-numeric
     * stored value would throw NumberFormatException. setTo copies the chosen theme's attributes
     * into this activity's theme.
     */
    void applyTheme(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
        if (Integer.parseInt(sharedPreferences.getString(getString(R.string.selected_font_size), "1")) == 0) {
            contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);
        } else if (Integer.parseInt(sharedPreferences.getString(getString(R.string.selected_font_size), "1")) == 2) {
            contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont);
        }
        getTheme().setTo(contextThemeWrapper.getTheme());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen instead of going to a
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cuts a date-time string at its last period, e.g. "2010-05-01 00:00:00.0" gives "2010-05-01
     * 00:00:00". Without a period, lastIndexOf gives -1, substring throws, and the initial single
     * space " " is returned. A null input also ends in the catch and returns " ".
     */
    String getDate(String dt){
        String birthDate=" ";
        try {
            int lastPeriod = dt.lastIndexOf('.');
            birthDate = dt.substring(0,lastPeriod+0);

        }catch (Exception e){
            e.printStackTrace();
        }
        return  birthDate;
    }

    /**
     * Maps null to "" and returns any other string unchanged, so null values can be passed safely
     * to the text formatting and to the FAB setup.
     */
    private String getEmptyStringForNulls(String data) {
        if (data == null) {
            return "";
        } else {
            return data;
        }
    }
}
