/*
 * Edits the business profile of the logged-in user. The text fields and logo are filled from
 * stored business details, and a new logo can come from the camera or the gallery. Updating sends
 * the fields as JSON, together with the logo as Base64 PNG, to the server. On success the activity
 * logs in again with the stored mobile number and password, so the stored user data is refreshed
 * before the confirmation snackbar appears. Calls run in this order: the update request, then
 * updateBusinessCallBack, then the login request, then loginResponseBaseCallBack.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateBusinessProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.fenvidor.android.apps.clubapp.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class BusinessActivity extends AppCompatActivity {

    public static final String TAG = "BusinessActivity";
    private LinearLayout mainLayout;
    private Button addProduct;
    private ImageView businessLogo;
    private EditText businessName, businessContent, businessDesc, businessFacebook, businessLinkedin;
    /**
     * Request codes for the image pickers; onActivityResult acts only on SELECT_FILE and
     * REQUEST_CAMERA.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1, SELECT_FILE_BUSINESS = 2, REQUEST_CAMERA_BUSINESS = 4;
    int ImageId = 0;
    private String userChoosenTask;
    private String editMemberType;
    /**
     * The logo picked most recently, from either source; it stays null until one is picked, and
     * then the update sends an empty logo string.
     */
    public Bitmap bitmap;
    public Bitmap businessbitmap;
    private Member member;
    private Member memberForResidentialAddress;
    private String argEditType;
    private String argMemberId;
    /**
     * Request code for the storage permission request made in onCreate, kept apart from the
     * pickers' code.
     */
    static final int SDCARD_PERMISSION = 3;

    /**
     * Handles the login that follows a successful update. Status 1 saves the response through
     * UserUtil with the stored password and shows the confirmation, status 0 shows the response
     * text, and any other status does nothing.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse loginResponse) {
            if (loginResponse.getStatus() == 1) {
                Log.d("response", loginResponse.toString());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Activity.MODE_PRIVATE);
                // Reads the password saved at login; it is null if none was saved.
                String password = sharedPreferences.getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(getActivity(), loginResponse, password);
                member = UserUtil.getLoggedInMembersSpouse(getActivity());
                Snackbar.make(mainLayout, "Business profile Updated", Snackbar.LENGTH_LONG).show();
            } else if (loginResponse.getStatus() == 0) {
                Log.d("response", loginResponse.toString());
                Snackbar.make(mainLayout, loginResponse.toString(), Snackbar.LENGTH_LONG).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // Asks for write access at start-up, because the camera result is written as a file to
        // external storage.
        storagePermission23();
        // The caller must pass memberType, since it is logged and compared below; mid is sent
        // later as the owner of the business details.
        editMemberType = getIntent().getStringExtra("memberType");
        argEditType = getIntent().getStringExtra("actionType");
        argMemberId = getIntent().getStringExtra("mid");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Update Business");
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        LinearLayout action_layout = (LinearLayout) findViewById(R.id.action_businesslayout);
        // The camera, gallery and close buttons stay hidden until "change" is tapped, and close
        // hides them again.
        action_layout.setVisibility(View.GONE);
        TextView change = (TextView) findViewById(R.id.change_logo);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_layout.setVisibility(View.VISIBLE);
                change.setVisibility(View.GONE);
            }
        });

        Constants.MemberType loggedInMemberType = UserUtil.getLoggedInMemberType(BusinessActivity.this);
        Log.d("UpdMemType :", editMemberType);
        Log.d("LogMemType :", loggedInMemberType.toString());
        // The edited type and the logged-in type together choose which stored member is edited and
        // which one supplies the residential address; any pair not matched above falls to the last
        // branch.
        if (editMemberType.equals(Constants.MemberType.MEMBER) && loggedInMemberType.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMember(this);
            memberForResidentialAddress = member;
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && loggedInMemberType.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMembersSpouse(this);
            memberForResidentialAddress = UserUtil.getLoggedInMember(this);
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && loggedInMemberType.equals(Constants.MemberType.SPOUSE)) {
            member = UserUtil.getLoggedInMember(this);
            memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(this);
        } else {
            member = UserUtil.getLoggedInMembersSpouse(this);
            memberForResidentialAddress = member;
        }

        addProduct = (Button) findViewById(R.id.btn_add_product);
        ImageButton businesscamera = (ImageButton) findViewById(R.id.img_business_camera);
        ImageButton businessGallery = (ImageButton) findViewById(R.id.img_business_gallery);
        ImageButton businessDelete = (ImageButton) findViewById(R.id.img_business_close);
        businessLogo = (ImageView) findViewById(R.id.business_logo);

        businessName = (EditText) findViewById(R.id.businessName);
        businessContent = (EditText) findViewById(R.id.businessContent);
        businessDesc = (EditText) findViewById(R.id.businessDesc);
        businessFacebook = (EditText) findViewById(R.id.businessFacebook);
        businessLinkedin = (EditText) findViewById(R.id.businessLinkedin);
        BusinessDetails businessDetails = UserUtil.getLoggedInMemberBusinessInfo(this);
        // A null result leaves every field empty. The stored logo is loaded only when its name is
        // non-empty, and the comp_logo drawable shows if that load fails.
        if (businessDetails != null) {
            Log.d("business", businessDetails.toString());
            businessName.setText(businessDetails.getName());
            businessContent.setText(businessDetails.getComp_content());
            businessDesc.setText(businessDetails.getComp_description());
            businessFacebook.setText(businessDetails.getComp_facebook());
            businessLinkedin.setText(businessDetails.getComp_linkedin());
            if (!businessDetails.getComp_logo().equals("")) {
                Log.d("image", businessDetails.getComp_logo());
                Glide.with(this)
                        .load(businessDetails.getImage())
                        .error(R.drawable.comp_logo)
                        .dontAnimate()
                        .into(businessLogo);
            }
        }

        businesscamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the chosen action before launching it, so onRequestPermissionsResult can
                // repeat the same action after a grant.
                userChoosenTask = "Take Photo";
                cameraIntent();
            }
        });

        businessGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                galleryIntent();
            }
        });

        businessDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_layout.setVisibility(View.GONE);
                change.setVisibility(View.VISIBLE);
            }
        });

        Button update = (Button) findViewById(R.id.btn_update_business);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBusinessProfile();
            }
        });

        addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessActivity.this, ProductsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Parses the raw server string itself; only status 1 triggers the follow-up login, and its
     * result reaches loginResponseBaseCallBack.
     */
    private BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {

            Log.d("updateBusinessRes", response.toString());
            UpdateBusinessProfileResponse updateBusinessProfileResponse = new Gson().fromJson(response, UpdateBusinessProfileResponse.class);
            if (updateBusinessProfileResponse.getStatus() == 1) {
                LoginRequest loginRequest = new LoginRequest(getActivity());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Activity.MODE_PRIVATE);
                String phoneNumber = sharedPreferences.getString("LOGGED_IN_MOBILE", null);
                String password = sharedPreferences.getString("LOGGED_IN_PWD", null);
                loginRequest.login(phoneNumber, password, loginResponseBaseCallBack);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the image pickers' request code retries the chosen camera or gallery action; storagePermission23
        // asks with SDCARD_PERMISSION (3), so its result does not reach this branch.
        if (requestCode == Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // The chosen picker is retried only when the first requested permission was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Take Photo"))
                    cameraIntent();
                else if (userChoosenTask.equals("Choose from Library"))
                    galleryIntent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker returns without a result, so the current bitmap and preview
        // stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }


    private void onCaptureImageResult(Intent data) {
        // With no output file given to the camera, the photo comes back as a small bitmap in the
        // "data" extra.
        bitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writes a JPEG copy at quality 90 to the external storage root, named after the current
        // time in milliseconds. Write failures are only printed, the preview is still set, and the
        // bitmap itself is what the update later sends.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        businessLogo.setImageBitmap(bitmap);
    }


    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Uri uri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Looks up the picked image's file path in the MediaStore DATA column and reads it from
        // the cursor's first row.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int inSampleSize = 1;
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(selectedImagePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // Halve the decode size while both halved dimensions stay at least 200px
        while (imageWidth / inSampleSize / 2 >= 200 && imageHeight / inSampleSize / 2 >= 200) {
            inSampleSize *= 2;
        }

        // For a 1600x1200 image the loop moves from 1 to 2 to 4, and stops because 1200 / 4 / 2 =
        // 150 is below 200, so the decode is 400x300.
        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

        businessLogo.setImageBitmap(bitmap);
    }


    private void galleryIntent() {
        // Picks from the shared image collection through a chooser, and the result returns with
        // SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result returns with REQUEST_CAMERA and is handled by onCaptureImageResult.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public String BitMapToString(Bitmap userImage) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored. Base64 DEFAULT output includes line
        // breaks.
        userImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Builds two form values: "logo", which holds the Base64 image or an empty string, and
     * "businessdetails", which holds the JSON text of mid and the five fields. Offline, the
     * callback's alert is shown and nothing is sent; any exception while building is only logged.
     */
    private void updateBusinessProfile() {
        String businessLogoString = "";
        try {
            if (bitmap != null) {
                businessLogoString = BitMapToString(bitmap);
            }

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("mid", argMemberId).put("name", businessName.getText().toString())
                    .put("content", businessContent.getText().toString())
                    .put("description", businessDesc.getText().toString())
                    .put("facebook", businessFacebook.getText().toString())
                    .put("linkedin", businessLinkedin.getText().toString());
            Log.d("params", jsonParams.toString());

            Log.d("imageParma", businessLogoString);
            HashMap<String, String> params = new HashMap<>();
            // Guava's ImmutableMap builder rejects null values and duplicate keys; both values
            // here are non-null and the keys differ. The result is copied into a mutable HashMap.
            params = Maps.newHashMap(new ImmutableMap.Builder()
                    .put("logo", businessLogoString)
                    .put("businessdetails", jsonParams.toString())
                    .build());
            Log.d("updateParams", params.toString());
            if (ClubAppApplication.getInstance().isOnline()) {
                UpdateBusinessProfileRequest updateBusinessProfileRequest = new UpdateBusinessProfileRequest(BusinessActivity.this);
                updateBusinessProfileRequest.updateBusinessProfile(params, updateBusinessCallBack);
            } else {
                // The alert comes from BaseCallBack and replaces the request while the device is
                // offline.
                updateBusinessCallBack.showAlertBox();
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    void storagePermission23() {
        // Requests write access only when it is not already granted, and its result comes back
        // with SDCARD_PERMISSION.
        if (ContextCompat.checkSelfPermission(BusinessActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BusinessActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    SDCARD_PERMISSION);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen without saving.
        if (item.getItemId() == android.R.id.home) {
            BusinessActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
