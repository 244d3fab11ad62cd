/*
 * Shows a spouse profile screen built from JSON that the previous screen passes as an intent
 * extra. onCreate binds every row view, then parses the JSON with Gson into either a Member or a
 * MemberDetail wrapper, depending on connectivity, the pagination config and the "screen" extra.
 * loadSpouseDetails then fills each row, hiding any whose value is null or empty. It mixes member
 * fields (name, anniversary, residential phone and address) with spouse fields. Photos load
 * through Glide from a URL when online, or from a file under the install directory when offline.
 * One inflated row per child opens either a child detail screen or a popup.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SpouseActivity extends AppCompatActivity {

    /**
     * Key of the intent extra that holds the member JSON parsed in onCreate.
     */
    public static final String MEMBER_DETAIL_INFO = "member_info";

    // Handler for advertisement banner ad
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);

    TextView memberName;

    TextView bloodGroup;

    TextView business;

    TextView birthday;

    TextView anniversary;

    TextView residentialAddress;

    TextView mobileNumber;

    TextView residentialPhoneNumber;

    TextView officePhoneNumber;

    TextView email;

    TextView officeAddress;

    CardView residentialCardView;

    CardView officeCardView;

    CardView childCardView;

    RelativeLayout memberNameLayout;

    RelativeLayout bloodGroupLayout;

    RelativeLayout businessLayout;

    RelativeLayout birthdayLayout;

    RelativeLayout anniversaryLayout;

    RelativeLayout mobileLayout;

    RelativeLayout residentialPhoneLayout;

    RelativeLayout officePhoneLayout;

    RelativeLayout emailLayout;

    /**
     * Copied from the "screen" extra; the value "bod" selects parsing into MemberDetail instead of
     * Member.
     */
    String screenName;

    /**
     * Set in onCreate when the extra is parsed as a Member; stays null on the "bod" path.
     */
    private Member allMemberDetail;

    /**
     * Set only on the "bod" path, where the JSON is a wrapper holding member, spouse and children
     * separately.
     */
    private MemberDetail memberDetails;


    /**
     * Parses a yyyy-MM-dd date and reformats it as day and abbreviated month, e.g. "1985-03-07"
     * becomes "07-Mar" in an English locale. Text that fails to parse gives an empty string, so
     * the row stays visible but blank; callers skip null and empty input before calling.
     */
    String getIndianDate(String gregorian) {

        try {
            SimpleDateFormat year = new SimpleDateFormat("yyyy-MM-dd");
            Date result = year.parse(gregorian);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM");
            return sdf.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Displays the spouse details passed from the previous screen
     * @param spouseDetails
     */

    private void loadSpouseDetails(Member memberDetails, Spouse spouseDetails, List<Children> childList) {

        // Spouse name is dereferenced here before any check, so it must be non-null or the screen
        // fails on open; a missing mobile is passed as an empty string.
        PopUpHandler.setupFAB(this, spouseDetails.getMobile() == null ? "" : spouseDetails.getMobile(), spouseDetails.getName().toString());
        // Toolbar Logo Loading
        ImageView toolbarImage = (ImageView) findViewById(R.id.backdrop);
        // Online, the spouse photo URL goes straight to Glide, with the placeholder shown while
        // loading and on error.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(getApplicationContext()).load(spouseDetails.getPhoto()).
                    error(R.drawable.person_placeholder_1).
                    placeholder(R.drawable.person_placeholder_1). into(toolbarImage);
        } else {
            // Offline, the photo file is named by the spouse's blob image relative to the install
            // directory, but the branch is chosen by the member's blob image. When that is blank,
            // the placeholder drawable is set directly.
            if(!memberDetails.getBlobImage().trim().isEmpty()) {
                Log.d("MemberImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + spouseDetails.getBlobImage());
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + spouseDetails.getBlobImage());

                if (toolbarImage != null) {
                    try {
                        Glide.with(this)
                                .load(Uri.fromFile(imgFile))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.person_placeholder_1)
                                .placeholder(R.drawable.person_placeholder_1).into(toolbarImage);
                    } catch (Exception e) {e.printStackTrace();}
                }

            } else {
                if (toolbarImage != null)
                    toolbarImage.setImageResource(R.drawable.person_placeholder_1);
            }
        }

        // The name row shows the member's name rather than the spouse's, and it is hidden when
        // there is no member.
        if (memberDetails != null) {
            // These checks hide a row when its value is null or an empty string.
            if (memberDetails.getName() == null || memberDetails.getName().isEmpty()) {
                if (memberNameLayout != null) {
                    memberNameLayout.setVisibility(View.GONE);
                }
            } else{
                if (memberName != null) {
                    memberName.setText(memberDetails.getName());
                }
            }
        } else {
            if (memberNameLayout != null) {
                memberNameLayout.setVisibility(View.GONE);
            }
        }

        // Blood group, business, birthday, mobile, office phone and email come from the spouse
        // record; anniversary and residential phone come from the member record.
        if(spouseDetails.getBloodgroup() == null || spouseDetails.getBloodgroup().isEmpty())
        {
            bloodGroupLayout.setVisibility(View.GONE);
        }else{
            bloodGroup.setText(spouseDetails.getBloodgroup());
        }

        if(spouseDetails.getBusiness() == null || spouseDetails.getBusiness().isEmpty())
        {
            businessLayout.setVisibility(View.GONE);
        }else{
            business.setText(spouseDetails.getBusiness());
        }

        if(spouseDetails.getDob() == null || spouseDetails.getDob().isEmpty())
        {
            birthdayLayout.setVisibility(View.GONE);
        }else{
            // Birthday goes through getIndianDate, so "1990-11-25" displays as "25-Nov".
            birthday.setText(getIndianDate(spouseDetails.getDob()));
        }

        if(memberDetails.getDom() == null || memberDetails.getDom().isEmpty())
        {
            anniversaryLayout.setVisibility(View.GONE);
        }else{
            anniversary.setText(getIndianDate(memberDetails.getDom()));
        }

        if(spouseDetails.getMobile() == null || spouseDetails.getMobile().isEmpty()){
            mobileLayout.setVisibility(View.GONE);
        }else{
            mobileNumber.setText(spouseDetails.getMobile());
        }
        if(memberDetails.getRes_phone() == null || memberDetails.getRes_phone().isEmpty()){
            residentialPhoneLayout.setVisibility(View.GONE);
        }else{
            residentialPhoneNumber.setText(memberDetails.getRes_phone());
        }
        if(spouseDetails.getOff_phone() == null || spouseDetails.getOff_phone().isEmpty()){
            officePhoneLayout.setVisibility(View.GONE);
        }else{
            officePhoneNumber.setText(spouseDetails.getOff_phone());
        }
        if(spouseDetails.getEmail() == null || spouseDetails.getEmail().isEmpty()){
            emailLayout.setVisibility(View.GONE);
        }else{
            // The address is underlined through HTML so it reads as a link. Tapping it opens an
            // ACTION_VIEW intent with a mailto URI for the same address.
            email.setText(Html.fromHtml("<u>" + spouseDetails.getEmail() + "</u>"));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:" + spouseDetails.getEmail()));
                    startActivity(emailIntent);
                }
            });
        }

        Address resAddress = new Address.Builder()
                .withAddress1(memberDetails.getRes_add1())
                .withAddress2(memberDetails.getRes_add2())
                .withAddress3(memberDetails.getRes_add3())
                .withCity(memberDetails.getRes_city())
                .withZip(memberDetails.getRes_zip())
                .build();

        if(memberDetails.getRes_add1() == null || memberDetails.getRes_add1().isEmpty())
        {
            residentialCardView.setVisibility(View.GONE);
        }else{
            residentialAddress.setText(resAddress.toString());
        }

        Address offAddress = new Address.Builder()
                .withAddress1(spouseDetails.getOff_add1())
                .withAddress2(spouseDetails.getOff_add2())
                .withAddress3(spouseDetails.getOff_add3())
                .withCity(spouseDetails.getOff_city())
                .withZip(spouseDetails.getOff_zip())
                .build();

        if (spouseDetails.getOff_add1() == null || spouseDetails.getOff_add1().isEmpty()){
            officeCardView.setVisibility(View.GONE);
        } else {
            officeAddress.setText(offAddress.toString());
        }

        // An empty list hides the children card; otherwise each child gets its own inflated row.
        if (childList.size() > 0) {

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.childLinearLayout);

            for (int i = 0; i < childList.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
                File imgFile = null;
                View convertView = inflater.inflate(R.layout.child_row_item, null);

                TextView childName = (TextView) convertView.findViewById(R.id.childName);
                TextView childDob = (TextView) convertView.findViewById(R.id.childDob);
                CircleImageView childImageView = (CircleImageView) convertView.findViewById(R.id.avatar);

                // Text is black only when is_member is exactly "0". Null or any other value gives
                // red, though the tap handler below treats only "1" as a member.
                if(childList.get(i).getIs_member() != null && childList.get(i).getIs_member().equals("0")) {
                    childName.setTextColor(Color.BLACK);
                    childDob.setTextColor(Color.BLACK);
                } else{
                    childName.setTextColor(Color.RED);
                    childDob.setTextColor(Color.RED);
                }

                // The fallback avatar is a 50-by-50 round badge showing the first letter of the
                // child's name on a random colour. The name must have at least one character, or
                // charAt(0) throws.
                TextDrawable textDrawable = TextDrawable.builder()
                        .beginConfig()
                        .width(50)
                        .height(50)
                        .endConfig()
                        .buildRound(String.valueOf(childList.get(i).getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());

                childName.setText(childList.get(i).getName());
                childDob.setText(childList.get(i).getDob());

                // A final copy of the loop index, so the click listener reads the right child
                // after the loop has moved on.
                final int index = i;
                // Image Loading
                if (ClubAppApplication.getInstance().isOnline()) {
                    // Online, the child image URL loads with the letter badge as placeholder and
                    // error image; dontAnimate avoids a fade on the circular view.
                    Glide.with(getApplicationContext()).load(childList.get(i).getImage()).
                            error(textDrawable).
                            placeholder(textDrawable).
                            dontAnimate().into(childImageView);
                } else {
                    // Offline, a non-blank blob image names a file under the install directory.
                    // imgFile keeps that file so the popup can show it too; a blank blob shows the
                    // badge directly.
                    if (!childList.get(i).getBlobImage().trim().isEmpty()) {
                        Log.d("ChildImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + childList.get(i).getBlobImage());
                        imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + childList.get(i).getBlobImage());

                        if (toolbarImage != null) {
                            try {
                                Glide.with(this)
                                        .load(Uri.fromFile(imgFile))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(textDrawable)
                                        .placeholder(textDrawable)
                                        .dontAnimate().into(childImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (childImageView != null) {
                            childImageView.setImageDrawable(textDrawable);
                        }
                    }
                }

                // Null when online or when the blob image is blank, so the popup then receives no
                // local file.
                final File finalImgFile = imgFile;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An is_member of "1" opens Childmemberdetail with the child's member id
                        // and name. Every other value, including null, shows the overlay popup
                        // with the URL image and any local file.
                        if(childList.get(index).getIs_member() != null && childList.get(index).getIs_member().equals("1")) {
                            Intent intent = new Intent(getApplicationContext(),Childmemberdetail.class);
                            intent.putExtra("memberid",childList.get(index).getMember_id());
                            intent.putExtra("membername",childList.get(index).getName());
                            startActivity(intent);
                        } else{
                            PopUpHandler.showChildrenOverlayPopup(SpouseActivity.this,
                                    childList.get(index).getName(), childList.get(index).getImage(), finalImgFile);
                        }

                    }
                });

                // Rows are appended in list order.
                linearLayout.addView(convertView);

            }
        } else {
            // With no children the whole children card is removed.
            childCardView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spouse);

        // All views are looked up here before loadSpouseDetails uses them. Layouts lacking an id
        // would leave fields null, and most rows are dereferenced without checks.
        residentialCardView = (CardView) findViewById(R.id.residentialCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        childCardView = (CardView) findViewById(R.id.childCardView);

        memberNameLayout = (RelativeLayout) findViewById(R.id.memberNameLayout);
        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        anniversaryLayout = (RelativeLayout) findViewById(R.id.anniversaryLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);


        memberName = (TextView) findViewById(R.id.memberName);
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

        Intent intent = getIntent();
        // The else-if below calls equals on this value, so the extra must be present whenever the
        // pagination branch is not taken.
        screenName = intent.getStringExtra("screen");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which simply finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Start Advertisements shuffling
        this.adHandler.shuffleAdvertisement();

        Member memberDetail;
        Spouse spouseDetail;
        List<Children> childs;

        // Pagination flag from the app config
        Boolean loadAllMembers = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);

        // The pagination flag is unboxed only when online, because && short-circuits. Online with
        // the flag true parses a Member; screen "bod" parses a MemberDetail; anything else also
        // parses a Member. The first and last branches therefore read the same shape.
        if (ClubAppApplication.getInstance().isOnline() && loadAllMembers) {
            allMemberDetail = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), Member.class);
            memberDetail = allMemberDetail;
            spouseDetail = allMemberDetail.getSpouse();
            childs = allMemberDetail.getChildren();
        } else if (screenName.equals("bod")) {
            memberDetails = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), MemberDetail.class);
            memberDetail = memberDetails.getMember();
            spouseDetail = memberDetails.getSpouse();
            childs = memberDetails.getChildren();
        } else {
            allMemberDetail = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), Member.class);
            memberDetail = allMemberDetail;
            spouseDetail = allMemberDetail.getSpouse();
            childs = allMemberDetail.getChildren();
        }

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The collapsing title is the spouse's name on a random background colour, so the spouse
        // record must be non-null.
        collapsingToolbarLayout.setTitle(spouseDetail.getName());
        collapsingToolbarLayout.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());

        // Runs last, after every view field has been bound.
        loadSpouseDetails(memberDetail, spouseDetail, childs);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes this screen and returns to the previous one.
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
