/*
 * Shows the detail screen for one member, passed in as Gson JSON under MEMBER_INFO. onCreate
 * applies the font-size theme before inflating the layout, binds every row and card view, and
 * decodes the model. It then sets the collapsing toolbar's title and colour, sets up the floating
 * button and shuffles the advertisement. Last, loadBodDetails fills each row, or hides it when its
 * field is null or empty. The photo comes from the model's image URL when online, or otherwise
 * from a file under the install directory named by the photo field.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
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
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubCommitteeActivity extends AppCompatActivity {
    /**
     * Intent extra key whose value is a BodModel serialized by Gson; SubCommitteeAdapter writes it
     * and onCreate reads it back.
     */
    public static final String MEMBER_INFO = "member_info";
    /**
     * Constructed at field initialisation, before onCreate runs; it is only asked to shuffle once
     * the layout has been set.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    RelativeLayout residentialPhoneLayout,officePhoneLayout, emailLayout,anniversaryLayout,
    birthdayLayout,bloodGroupLayout,businessLayout,postNameLayout,mobileLayout;
    CardView residentialCardView,officeCardView;
    TextView postName,bloodGroup,business,birthday,anniversary,residentialAddress,officeAddress,mobileNumber,residentialPhoneNumber,officePhoneNumber,email;
    /**
     * Member shown on this screen, decoded in onCreate; it stays null until then.
     */
    private BodModel bod;

    /**
     * Turns a "yyyy-MM-dd" date into day and short month name, dropping the year: "1985-03-07"
     * becomes "07-Mar" in an English default locale. If the text cannot be parsed, an empty string
     * is returned, so the row stays visible but blank.
     */
    String getIndianDate(String dateString){
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM");

            String indianDate= sdf.format(date);
            return indianDate;

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }
    private void loadBodDetails(final BodModel bod)
    {
        // The backdrop is the large image behind the collapsing toolbar.
        ImageView bodPhoto=(ImageView)findViewById(R.id.backdrop);
        // Online, the remote image is loaded with a placeholder; offline, the photo file stored
        // locally is used.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(getApplicationContext()).load(bod.getImage()).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).into(bodPhoto);
        } else {
            // A blank photo name shows the bundled holder image and skips the file lookup.
            if (!bod.getPhoto().trim().isEmpty()) {
                // The local path is the install directory, a slash, and the photo file name.
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + bod.getPhoto());
                try {
                    Glide.with(this).load(Uri.fromFile(imgFile)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).into(bodPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                bodPhoto.setImageResource(R.drawable.member_holder);
            }
        }

        // Each field below follows the same rule: null or empty hides its whole row, and otherwise
        // the text is set. Rows are never shown again, because each instance of this screen binds
        // only one member.
        if (bod.getPost()==null || bod.getPost().isEmpty()){
            postNameLayout.setVisibility(View.GONE);
        }else {
            postName.setText(bod.getPost());
        }

        if (bod.getBloodGroup()==null || bod.getBloodGroup().isEmpty()){
            bloodGroupLayout.setVisibility(View.GONE);
        }else {
            bloodGroup.setText(bod.getBloodGroup());
        }

        if (bod.getBusiness()==null || bod.getBusiness().isEmpty()){
            businessLayout.setVisibility(View.GONE);
        }else {
            business.setText(bod.getBusiness());
        }
        if (bod.getDob()==null || bod.getDob().isEmpty()){
            birthdayLayout.setVisibility(View.GONE);
        }else {
            // Birthday and anniversary go through getIndianDate, so only the day and month appear.
            birthday.setText(getIndianDate(bod.getDob()));
        }
        if (bod.getDom()==null || bod.getDom().isEmpty()){
            anniversaryLayout.setVisibility(View.GONE);
        }else {
            anniversary.setText(getIndianDate(bod.getDom()));
        }

        if (bod.getMobile()==null || bod.getMobile().isEmpty()){
            mobileLayout.setVisibility(View.GONE);
        }else {
            mobileNumber.setText(bod.getMobile());
        }

        if (bod.getResPhone()==null || bod.getResPhone().isEmpty()){
            residentialPhoneLayout.setVisibility(View.GONE);
        }else {
            residentialPhoneNumber.setText(bod.getResPhone());
        }

        if (bod.getOffPhone()==null || bod.getOffPhone().isEmpty()){
            officePhoneLayout.setVisibility(View.GONE);
        }else {
            officePhoneNumber.setText(bod.getOffPhone());
        }

        if (bod.getEmail()==null || bod.getEmail().isEmpty()){
            emailLayout.setVisibility(View.GONE);
        }else {
            // Underlined through HTML so the address reads as a link; a tap hands a mailto: URI to
            // whichever app handles ACTION_VIEW.
            email.setText(Html.fromHtml("<u>" + bod.getEmail() + "</u>"));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + bod.getEmail()));
                    startActivity(intent);
                }
            });
        }

        // All five residential parts are built in, but whether the card shows depends only on the
        // first address line.
        Address resAddress = new Address.Builder()
                .withAddress1(bod.getResAdd1())
                .withAddress2(bod.getResAdd2())
                .withAddress3(bod.getResAdd3())
                .withCity(bod.getResCity())
                .withZip(bod.getResZip())
                .build();
        // With no first line, the card is hidden even if the city or zip is present.
        if (bod.getResAdd1()==null || bod.getResAdd1().isEmpty()){
            residentialCardView.setVisibility(View.GONE);
        }else {
            residentialAddress.setText(resAddress.toString());
        }

        Address offAddress = new Address.Builder()
                .withAddress1(bod.getOffAdd1())
                .withAddress2(bod.getOffAdd2())
                .withAddress3(bod.getOffAdd3())
                .withCity(bod.getOffCity())
                .withZip(bod.getOffZip())
                .build();
        // The same rule as the residential card: only the first office address line decides
        // whether this card shows.
        if (bod.getOffAdd1()==null || bod.getOffAdd1().isEmpty()){
            officeCardView.setVisibility(View.GONE);
        }else {
            officeAddress.setText(offAddress.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the views being inflated pick up the chosen font-size
        // theme.
        applyTheme();
        setContentView(R.layout.activity_sub_committee);

        residentialCardView=(CardView)findViewById(R.id.residentialCardView);
        officeCardView=(CardView)findViewById(R.id.officeCardView);
        postNameLayout=(RelativeLayout)findViewById(R.id.postNameLayout);
        bloodGroupLayout=(RelativeLayout)findViewById(R.id.bloodGroupLayout);
        businessLayout=(RelativeLayout)findViewById(R.id.businessLayout);
        birthdayLayout=(RelativeLayout)findViewById(R.id.birthdayLayout);
        anniversaryLayout=(RelativeLayout)findViewById(R.id.anniversaryLayout);
        mobileLayout=(RelativeLayout)findViewById(R.id.mobileLayout);
        residentialPhoneLayout=(RelativeLayout)findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout=(RelativeLayout)findViewById(R.id.officePhoneLayout);
        emailLayout=(RelativeLayout)findViewById(R.id.emailLayout);
        postName=(TextView)findViewById(R.id.postName);
        bloodGroup=(TextView)findViewById(R.id.bloodGroup);
        business=(TextView)findViewById(R.id.business);
        birthday=(TextView)findViewById(R.id.birthday);
        anniversary=(TextView)findViewById(R.id.anniversary);
        residentialAddress=(TextView)findViewById(R.id.residentialAddress);
        mobileNumber=(TextView)findViewById(R.id.mobileNumber);
        residentialPhoneNumber=(TextView)findViewById(R.id.residentialPhoneNumber);
        officePhoneNumber=(TextView)findViewById(R.id.officePhoneNumber);
        email=(TextView)findViewById(R.id.email);
        officeAddress=(TextView)findViewById(R.id.officeAddress);
        Intent intent = getIntent();
        Gson gson=new Gson();
        // The extra holds the JSON produced by the adapter; every later step reads from this
        // decoded model.
        bod=gson.fromJson(intent.getStringExtra(MEMBER_INFO),BodModel.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(bod.getMemberName());
        // A new colour is drawn from PopUpHandler each time the screen is created.
        collapsingToolbarLayout.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());

        // Unlike loadBodDetails, this needs a non-null member name. A member without a mobile
        // number is passed on with an empty one, as an empty mobile already is.
        PopUpHandler.setupFAB(this, bod.getMobile() == null ? "" : bod.getMobile().toString(), bod.getMemberName().toString());

        adHandler.shuffleAdvertisement();

        // Called last, because it writes into the views looked up above.
        loadBodDetails(bod);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to every view inflated
        // here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    void applyTheme()
    {
        // The font size is stored as a string under the key from R.string.selected_font_size, with
        // "1" as the default. 0 picks small and 2 picks large; 1, or any other number, keeps
        // medium. A value that is not a number makes parseInt throw.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper ctw=new ContextThemeWrapper(this,R.style.Theme_DesignDemo_MediumFont);
        switch( Integer.parseInt(SP.getString(getString(R.string.selected_font_size),"1")))
        {
            case 0:
                ctw=new ContextThemeWrapper(this,R.style.Theme_DesignDemo_SmallFont);
                break;
            case 1:
                break;
            case 2:
                ctw=new ContextThemeWrapper(this,R.style.Theme_DesignDemo_LargeFont);
                break;
        }
        // Copies the chosen style's attributes onto this activity's own theme.
        getTheme().setTo(ctw.getTheme());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen and returns to the list.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
