/*
 * Shows one club business's profile and lets the logged-in member send that business an enquiry.
 * onCreate binds every view, decodes the Gson list of BusinessDetails from the launching intent,
 * sets up the toolbar and then calls loadBusinessDetails. That method fills each section from the
 * first list entry or hides the section when its value is empty. The enquiry button opens a dialog
 * that validates the message and builds a JSON payload for SingleEnquiryAddRequest. The server's
 * reply comes back through singleEnquiryCallBack, which shows a success or error alert. Views must
 * be bound before loadBusinessDetails runs, and memberEmail and memberName must be read from the
 * intent before any enquiry is sent.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.SingleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BusinessDetailActivity extends AppCompatActivity {
    /**
     * One extra key serves both ways: it carries the incoming business list into this screen and
     * the product list sent on to ProductInfoActivity.
     */
    public static final String MEMBER_DETAIL_INFO = "member_info";

    /**
     * Cards and layouts are bound in onCreate; loadBusinessDetails hides whole cards or single
     * rows by setting them to GONE when their data is missing.
     */
    CardView businessCardView,productCardView,contactCardView,officeCardView,categoryCardView,contentCardView,descriptionCardView;
    RelativeLayout businessNameLayout,productLayout,ratingBarLayout,emailLayout,webLayout,facebookLayout,linkdnLayout,officePhoneLayout,officeLayout,categoryLayout,subcategoryLayout,offeredLayout,contentLayout,descriptionLayout;
    TextView businessName,email,website,facebook,linkdn,officePhoneNumber,officeAddress,categoryAddress,subcategoryAddress,offered,content,description,product_txt;
    String screenName;
    /**
     * Filled in loadBusinessDetails from the first business's image list, the same list the
     * product card later sends to ProductInfoActivity.
     */
    ArrayList<BusinessProducts> businessProductses;
    private Button btnEnquiry;
    /**
     * Holds the most recently created enquiry dialog; each tap on the enquiry button replaces it
     * with a new one.
     */
    private AlertDialog enquiryDialog;
    /**
     * memberName and memberEmail come from intent extras and are sent unchanged as sender_name and
     * email in every enquiry payload.
     */
    private String memberName;
    private String memberEmail;

    /**
     * Built when the field initialises, with this activity passed in; onCreate then calls
     * shuffleAdvertisement on it.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);

    private MemberDetail memberDetail;
    private Member allMemberDetail;

    /**
     * Reads element 0 before any size check, so the list passed in must hold at least one
     * business; nearly every section below takes its data from that first entry.
     */
    private void loadBusinessDetails(final List<BusinessDetails> businessDetails) {
        ImageView backdropView = (ImageView) findViewById(R.id.backdrop);
        // Online, the backdrop loads from the image URL. Offline, it loads from a local file whose
        // name is the blob image, placed under the install directory.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(getApplicationContext()).load(businessDetails.get(0).getImage())
                    .error(R.drawable.person_placeholder_1)
                    .placeholder(R.drawable.person_placeholder_1)
                    .into(backdropView);
        }
        else{
            // A blank or whitespace-only blob name means no local file exists, so the placeholder
            // is set directly instead of trying a file load.
            if (!businessDetails.get(0).getBlobImage().trim().isEmpty()) {
                Log.d("BusinessImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(this) + '/' + businessDetails.get(0).getBlobImage());
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + '/' + businessDetails.get(0).getBlobImage());
                if (backdropView != null) {
                    try {
                        Glide.with(this).load(Uri.fromFile(imgFile))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.person_placeholder_1)
                                .placeholder(R.drawable.person_placeholder_1)
                                .into(backdropView);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            else {
                if (backdropView != null) {
                    backdropView.setImageResource(R.drawable.person_placeholder_1);
                }
            }
        }

        // The name row is hidden when the first entry is null or its name is null or empty;
        // otherwise the name text is filled.
        if(businessDetails.get(0)!=null){

            if (businessDetails.get(0).getName()!=null && !businessDetails.get(0).getName().isEmpty()){
                if(businessName != null){
                    businessName.setText(businessDetails.get(0).getName());
                }
            }
            else{
                if (businessNameLayout != null) {
                    businessNameLayout.setVisibility(View.GONE);
                }
            }
        }
        else{
            if (businessNameLayout != null) {
                businessNameLayout.setVisibility(View.GONE);
            }
        }
        if(businessDetails.size()>0){
            businessProductses = businessDetails.get(0).getBusiness_images();
            Log.d("bp", businessProductses.size()+""+businessProductses);
            // Walks every entry, not just the first, and each non-empty rating overwrites the bar
            // and label. For ratings "3.5" then "4.0" the screen shows 4.0; for "4.0" then "" it
            // keeps 4.0. The rating string must parse as a float.
            for(int item = 0;item<businessDetails.size();item++){
                TextView testRating = (TextView) findViewById(R.id.ratingDetails);
                String rating = businessDetails.get(item).getBusiness_rating().getTot_rating();
                if(rating !=null && !rating.isEmpty()){
                    Log.d("rating",rating);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                    ratingBar.setRating(Float.parseFloat(rating));
                    // For a rating of "4.5" this renders the bold label followed by "4.5 /   5.0".
                    testRating.setText(Html.fromHtml("<b>Total Ratings : </b>  "+rating+" /   5.0" ) );
                }
            }
            // The rating opens the first business's reviews, where the member rates it too.
            ratingBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BusinessDetailActivity.this, RatingReviewInfoActivity.class);
                    // The first business's rating list goes as JSON under
                    // RatingReviewInfoActivity's own key, along with the business id, so that
                    // screen can show and add reviews.
                    intent.putExtra(RatingReviewInfoActivity.MEMBER_DETAIL_INFO, new Gson().toJson(businessDetails.get(0).getBusiness_rating().getRating()));
                    intent.putExtra("businessId", businessDetails.get(0).getId());
                    startActivity(intent);
                }
            });

        }
        else{
            ratingBarLayout.setVisibility(View.GONE);
        }

        // With no product images the whole product card is hidden and gets no click listener.
        if(businessDetails.get(0).getBusiness_images().size()>0) {
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BusinessDetailActivity.this, ProductInfoActivity.class);
                    // The product list is re-serialised to JSON here, because intent extras carry
                    // strings rather than the model objects.
                    intent.putExtra(MEMBER_DETAIL_INFO, new Gson().toJson(businessDetails.get(0).getBusiness_images()));
                    startActivity(intent);
                }
            });
        }
        else{
            productCardView.setVisibility(View.GONE);
        }
        // Email, website, Facebook and LinkedIn follow one pattern: when the value is non-empty,
        // show it underlined through HTML and open it on tap; when it is empty, hide its row.
        if(businessDetails.get(0).getComp_email()!=null && !businessDetails.get(0).getComp_email().isEmpty()){
            email.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_email()+"</u>"));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A mailto: URI sent with ACTION_VIEW lets the device's mail app open a draft
                    // addressed to the business.
                    String mailto = "mailto:"+businessDetails.get(0).getComp_email();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mailto));
                    startActivity(intent);
                }
            });
        }
        else{
            emailLayout.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_website()!=null && !businessDetails.get(0).getComp_website().isEmpty()){
            website.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_website()+"</u>"));
            website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mailto = "http://"+businessDetails.get(0).getComp_website();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mailto));
                    startActivity(intent);
                }
            });
        }
        else{
            webLayout.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_facebook()!=null && !businessDetails.get(0).getComp_facebook().isEmpty()){
            facebook.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_facebook()+"</u>"));
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fb = "http://"+businessDetails.get(0).getComp_facebook();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(fb));
                    startActivity(intent);
                }
            });

        }
        else{
            facebookLayout.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_linkedin()!=null && !businessDetails.get(0).getComp_linkedin().isEmpty()){
            linkdn.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_linkedin()+"</u>"));
            linkdn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String linkdn = "http://"+businessDetails.get(0).getComp_linkedin();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(linkdn));
                    startActivity(intent);
                }
            });
        }
        else{
            linkdnLayout.setVisibility(View.GONE);
        }
        // The phone number is shown as plain text only; no dial action is attached.
        if(businessDetails.get(0).getComp_phone()!=null && !businessDetails.get(0).getComp_phone().isEmpty()){
            officePhoneNumber.setText(businessDetails.get(0).getComp_phone());
        }
        else{
            officePhoneLayout.setVisibility(View.GONE);
        }

        // The address is built from the company address lines and city, and the zip slot is filled
        // from getComp_state(); the displayed text is whatever Address.toString produces.
        Address address= new Address.Builder()
                .withAddress1(businessDetails.get(0).getComp_add1())
                .withAddress2(businessDetails.get(0).getComp_add2())
                .withAddress3(businessDetails.get(0).getComp_add3())
                .withCity(businessDetails.get(0).getComp_city())
                .withZip(businessDetails.get(0).getComp_state())
                .build();
        if(businessDetails.get(0).getComp_add1()!=null && !businessDetails.get(0).getComp_add1().isEmpty()){
            officeAddress.setText(address.toString());
        }
        else{
            officeCardView.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_category()!=null && !businessDetails.get(0).getComp_category().isEmpty()){
            categoryAddress.setText(businessDetails.get(0).getComp_category());
        }
        else{
            categoryLayout.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_subcategory()!=null && !businessDetails.get(0).getComp_subcategory().isEmpty()){
            subcategoryAddress.setText(businessDetails.get(0).getComp_subcategory());
        }
        else{
            subcategoryLayout.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_offered()!=null && !businessDetails.get(0).getComp_offered().isEmpty()){
            offered.setText(businessDetails.get(0).getComp_offered());
        }
        else{
            offeredLayout.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_content()!=null && !businessDetails.get(0).getComp_content().isEmpty()){
            content.setText(businessDetails.get(0).getComp_content());
        }
        else{
            contentCardView.setVisibility(View.GONE);
        }
        if(businessDetails.get(0).getComp_description()!=null && !businessDetails.get(0).getComp_description().isEmpty()){
            description.setText(businessDetails.get(0).getComp_description());
        }
        else{
            descriptionCardView.setVisibility(View.GONE);
        }
        // OR-ing in the underline flag keeps the paint flags the view already has, such as
        // anti-aliasing.
        product_txt.setPaintFlags(product_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * setContentView must come before the findViewById calls, and every view field must be bound
     * before loadBusinessDetails uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessdetail);
        businessCardView = (CardView) findViewById(R.id.businessCardView);
        productCardView = (CardView) findViewById(R.id.productCardView);
        contactCardView = (CardView) findViewById(R.id.contactCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        categoryCardView = (CardView) findViewById(R.id.categoryCardView);
        contentCardView = (CardView) findViewById(R.id.contentCardView);
        descriptionCardView = (CardView) findViewById(R.id.descriptionCardView);

        businessNameLayout = (RelativeLayout) findViewById(R.id.businessNameLayout);
        productLayout = (RelativeLayout) findViewById(R.id.productLayout);
        ratingBarLayout = (RelativeLayout) findViewById(R.id.ratingBarLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        webLayout = (RelativeLayout) findViewById(R.id.webLayout);
        facebookLayout = (RelativeLayout) findViewById(R.id.facebookLayout);
        linkdnLayout = (RelativeLayout) findViewById(R.id.linkdnLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        officeLayout = (RelativeLayout) findViewById(R.id.officeLayout);
        categoryLayout = (RelativeLayout) findViewById(R.id.categoryLayout);
        subcategoryLayout = (RelativeLayout) findViewById(R.id.subcategoryLayout);
        offeredLayout = (RelativeLayout) findViewById(R.id.offeredLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        descriptionLayout = (RelativeLayout) findViewById(R.id.descriptionLayout);

        businessName = (TextView) findViewById(R.id.businessName);
        email = (TextView) findViewById(R.id.email);
        website = (TextView) findViewById(R.id.website);
        facebook = (TextView) findViewById(R.id.facebook);
        linkdn = (TextView) findViewById(R.id.linkdn);
        officePhoneNumber = (TextView) findViewById(R.id.officePhoneNumber);
        officeAddress = (TextView) findViewById(R.id.officeAddress);
        categoryAddress = (TextView) findViewById(R.id.categoryAddress);
        subcategoryAddress = (TextView) findViewById(R.id.subcategoryAddress);
        offered = (TextView) findViewById(R.id.offered);
        content = (TextView) findViewById(R.id.content);
        description = (TextView) findViewById(R.id.description);
        product_txt = (TextView) findViewById(R.id.product_txt);
        btnEnquiry = (Button) findViewById(R.id.enquiryButton);

        final Intent intent = getIntent();

        screenName = intent.getStringExtra("screen");
        // A TypeToken is needed because Gson cannot recover the element type of a generic
        // ArrayList from its class alone.
        Type listType = new TypeToken<ArrayList<BusinessDetails>>(){}.getType();
        // The extra must hold a JSON array with at least one business, since the toolbar title and
        // loadBusinessDetails both read element 0.
        final ArrayList<BusinessDetails> businessDetails = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), listType);
        memberEmail = intent.getStringExtra("memberEmail");
        memberName = intent.getStringExtra("memberName");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar above makes the toolbar the action bar, so this call shows the up
        // arrow; tapping it is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        adHandler.shuffleAdvertisement();

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(businessDetails.get(0).getName());
        // A new random background colour is picked each time the activity is created, including
        // after recreation.
        collapsingToolbar.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());

        loadBusinessDetails(businessDetails);

        btnEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The business's mid is passed as the enquiry receiver and its id as the business
                // id; the name gets a trailing line break before it is rendered through HTML in
                // the dialog.
                OpenEnquiryDialogBox(businessDetails.get(0).getName() + "\r\n" ,businessDetails.get(0).getMid(),businessDetails.get(0).getId());
            }
        });
    }

    /**
     * Parses the raw response into SingleEnquiryAddResponse and shows the server's message either
     * way; only the status "1" counts as success.
     */
    private BaseCallBack<String> singleEnquiryCallBack = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String response) {
            Log.d("SingleEnqAddRes :", response);
            final SingleEnquiryAddResponse reachList = new Gson().fromJson(response, SingleEnquiryAddResponse.class);
            // The status is compared as the string "1", so a numeric 1 would not match unless Gson
            // turns it into that string.
            if (reachList.getStatus().equals("1")) {
                new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(reachList.getMessage())
                        .show();
            } else {
                new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(reachList.getMessage())
                        .show();
            }

        }
    };

    /**
     * Each call inflates a new view and builds a new dialog, so no text from an earlier enquiry
     * carries over.
     */
    private void OpenEnquiryDialogBox(String businessName , final String memberId , final String businessId) {

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.enquiry_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Enquiry");

        alertDialogBuilder.setView(dialogView);

        TextView businessNameTextView = (TextView) dialogView.findViewById(R.id.businessName);

        // The business name is rendered as HTML, so markup inside a name is interpreted rather
        // than shown literally.
        businessNameTextView.setText(Html.fromHtml(businessName));

        final EditText input = (EditText) dialogView.findViewById(R.id.message);
        input.requestFocus();
        input.setHint("Enter Enquiry");

        input.setTextColor(Color.BLACK);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String message = input.getText().toString();
                        // The sender is the logged-in member. Comparing the sender to the
                        // business's member id stops a member from enquiring about their own
                        // business.
                        final String senderId = UserUtil.getLoggedInMember(BusinessDetailActivity.this).getId();
                        final String receiverId = memberId;
                        Calendar cal = Calendar.getInstance();
                        // The timestamp uses the device's default time zone and locale, formatted
                        // as year-month-day hours:minutes:seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Only an exactly empty message is rejected; a message of spaces passes
                        // and is sent.
                        if(message.equals("")){
                            new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Enquiry Message Required !!")
                                    .show();
                        }
                        else if(senderId.equals(receiverId)){
                            new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Can't Enquiry your own business !!")
                                    .show();
                        }
                        else {
                            try {
                                JSONObject jParams = new JSONObject();
                                // The payload holds club code, sender, receiver, business,
                                // message, timestamp, and the email and name taken from the
                                // intent; a null email or name makes that key get dropped from the
                                // JSON.
                                jParams.put("club_code", UserUtil.getClubCode(BusinessDetailActivity.this))
                                        .put("sender_id", senderId)
                                        .put("receiver_id", receiverId)
                                        .put("business_id", businessId)
                                        .put("message", message)
                                        .put("datetime", sdf.format(cal.getTime()))
                                        .put("email", memberEmail)
                                        .put("sender_name", memberName);
                                // The whole JSON object travels as one string under the form key
                                // "enquiry_details". It is copied into a mutable HashMap because
                                // the request method takes that type.
                                ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
                                HashMap<String, String> params = Maps.newHashMap(builder.put("enquiry_details", jParams.toString()).build());
                                Log.d("sinEnqParams", params.toString());
                                // The outcome is not returned here; it arrives in
                                // singleEnquiryCallBack, which shows the result alert.
                                new SingleEnquiryAddRequest(BusinessDetailActivity.this).addEnquiry(params, singleEnquiryCallBack);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                });

        // Cancel does nothing itself; AlertDialog dismisses the dialog when either button is
        // pressed.
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        enquiryDialog = alertDialogBuilder.create();

        enquiryDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate just finishes this activity, returning to whatever
        // screen launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
