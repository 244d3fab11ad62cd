/*
 * Shows one member's full profile. onCreate binds every detail view, decodes the member with Gson
 * from the JSON string passed under MEMBER_INFO, and sets the collapsing toolbar's title and
 * background colour. It then hands the member to loadSearchDetails, which fills each field that
 * has a value and hides the row or card of each field that is null or empty, so only known details
 * appear. Birthday and anniversary are shown through getIndianDate, and tapping the email text
 * opens a mail app.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchDetailActivity extends AppCompatActivity {

    /**
     * Decoded from the intent in onCreate, then read by the toolbar title and by
     * loadSearchDetails.
     */
    private Member member;
    TextView anniversary;
    TextView bloodGroup;
    TextView business;
    TextView email;
    TextView officeAddress;
    TextView residentialAddress;
    TextView mobileNumber;
    TextView residentialPhoneNumber;
    TextView officePhoneNumber;
    /**
     * Each layout wraps one optional field; loadSearchDetails sets it to GONE when that field has
     * no value, so the row takes no space.
     */
    RelativeLayout bloodGroupLayout;
    RelativeLayout businessLayout;
    RelativeLayout anniversaryLayout;
    RelativeLayout mobileLayout;
    RelativeLayout residentialPhoneLayout;
    RelativeLayout officePhoneLayout;
    RelativeLayout emailLayout;
    RelativeLayout birthdayLayout;
    /**
     * The address cards are hidden as a whole when the first address line is empty; childCardView
     * is bound in onCreate but not otherwise used here.
     */
    CardView residentialCardView;
    CardView officeCardView;
    CardView childCardView;
    TextView birthday;
    /**
     * Built with this activity when the field is initialised, before onCreate runs;
     * shuffleAdvertisement is called on it near the end of onCreate.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);

    /**
     * Intent extra key: the caller must put the member under it as a Gson JSON string.
     */
    public static final String MEMBER_INFO = "member_info";

    /**
     * Turns a "yyyy-MM-dd" date into day and short month and drops the year, e.g. "1985-03-07"
     * gives "07-Mar" when the default locale is English, since both formats use the default
     * locale. parse reads from the start of the text and may ignore trailing text, so "1985-03-07
     * 10:00" also works. Text that cannot be parsed prints a stack trace and yields the empty
     * string.
     */
    String getIndianDate(String date) {
        SimpleDateFormat dateFormatIndia;
        SimpleDateFormat dateFormatDefault;
        String datetobeReturned = "";
        try {
            dateFormatDefault = new SimpleDateFormat("yyyy-MM-dd");
            Date dt = dateFormatDefault.parse(date);
            dateFormatIndia = new SimpleDateFormat("dd-MMM");
            datetobeReturned = dateFormatIndia.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetobeReturned;
    }

    /**
     * Every optional value follows one rule: text that is non-null and non-empty is shown,
     * otherwise its wrapping layout or card goes GONE. A view and its wrapper must therefore stay
     * paired in the layout.
     */
    private void loadSearchDetails(Member member) {
        // The floating button is set up only when a mobile number is present; getName() is still
        // called with no null check.
        if (member.getMobile() != null) {
            PopUpHandler.setupFAB(SearchDetailActivity.this, member.getMobile().toString(), member.getName().toString());
        }
        ImageView imageView = (ImageView) findViewById(R.id.backdrop);
        // Glide loads the image in the background, shows the placeholder meanwhile and shows the
        // same drawable if the load fails.
        Glide.with(this).load(member.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL) // cache both original & resized image
                .error(R.drawable.person_placeholder_1)
                .placeholder(R.drawable.person_placeholder_1)
                .into(imageView);
        if(member.getBloodGroup() != null && !member.getBloodGroup().isEmpty()) {
            bloodGroup.setText(member.getBloodGroup());
        }
        else {
            bloodGroupLayout.setVisibility(View.GONE);
        }
        if(member.getBusiness() != null && !member.getBusiness().isEmpty()) {
            business.setText(member.getBusiness());
        }
        else {
            businessLayout.setVisibility(View.GONE);
        }
        // The row stays visible for any non-empty value, so a malformed date shows as blank text
        // rather than hiding the row.
        if(member.getDob() != null && !member.getDob().isEmpty()) {
            birthday.setText(getIndianDate(member.getDob()));
        }
        else {
            birthdayLayout.setVisibility(View.GONE);
        }
        if(member.getDom() != null && !member.getDom().isEmpty()) {
            anniversary.setText(getIndianDate(member.getDom()));
        }
        else {
            anniversaryLayout.setVisibility(View.GONE);
        }
        if(member.getMobile() != null && !member.getMobile().isEmpty()) {
            mobileNumber.setText(member.getMobile());
        }
        else {
            mobileLayout.setVisibility(View.GONE);
        }
        if(member.getRes_phone() != null && !member.getRes_phone().isEmpty()) {
            residentialPhoneNumber.setText(member.getRes_phone());
        }
        else {
            residentialPhoneLayout.setVisibility(View.GONE);
        }
        if(member.getOff_phone() != null && !member.getOff_phone().isEmpty()) {
            officePhoneNumber.setText(member.getOff_phone());
        }
        else {
            officePhoneLayout.setVisibility(View.GONE);
        }
        if(member.getEmail() != null && !member.getEmail().isEmpty()) {
            // Wrapping the address in <u> makes fromHtml underline it so it reads as a link; the
            // click builds a mailto: URI that ACTION_VIEW hands to a mail app.
            email.setText(Html.fromHtml("<u>" + member.getEmail() + "</u>"));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + member.getEmail()));
                    startActivity(intent);
                }
            });
        }
        else {
            emailLayout.setVisibility(View.GONE);
        }
        // All five residential parts go into the builder, but only the first line decides
        // visibility: with add1 empty the card is hidden even if the city or zip is set.
        Address resAddress = new Address.Builder()
                .withAddress1(member.getRes_add1())
                .withAddress2(member.getRes_add2())
                .withAddress3(member.getRes_add3())
                .withCity(member.getRes_city())
                .withZip(member.getRes_zip())
                .build();
        if(member.getRes_add1() != null && !member.getRes_add1().isEmpty()) {
            residentialAddress.setText(resAddress.toString());
        }
        else {
            residentialCardView.setVisibility(View.GONE);
        }
        // The office card follows the same rule, keyed on the first office line.
        Address offAddress = new Address.Builder()
                .withAddress1(member.getOff_add1())
                .withAddress2(member.getOff_add2())
                .withAddress3(member.getOff_add3())
                .withCity(member.getOff_city())
                .withZip(member.getOff_zip())
                .build();
        if(member.getOff_add1() != null && !member.getOff_add1().isEmpty()) {
            officeAddress.setText(offAddress.toString());
        }
        else {
            officeCardView.setVisibility(View.GONE);
        }
    }


    /**
     * The content view must be set before the findViewById calls, and the views must be bound
     * before loadSearchDetails at the end, which writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);

        residentialCardView = (CardView) findViewById(R.id.residentialCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        childCardView = (CardView) findViewById(R.id.childCardView);
        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        anniversaryLayout = (RelativeLayout) findViewById(R.id.anniversaryLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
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
        String json = intent.getStringExtra(MEMBER_INFO);
        Gson gson = new Gson();
        // Gson maps the JSON fields onto Member by name; a missing extra gives a null string and a
        // null member, so the extra is required.
        member = gson.fromJson(json, Member.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the toolbar first makes getSupportActionBar return it, so the up arrow
        // enabled below sits on this toolbar and its taps arrive in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(member.getName());
        // The colour comes from PopUpHandler.randomDrawableColorGenerator and is set again on
        // every creation of this screen.
        collapsingToolbarLayout.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());
        adHandler.shuffleAdvertisement();
        loadSearchDetails(member);
    }

    /**
     * Wraps the base context with Calligraphy so the fonts it injects apply to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The home id is the up arrow: finish closes this screen and returns to whatever opened it;
     * other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
