/*
 * Lets the user add a new child record or edit an existing one for a club member, then refreshes
 * the stored login data. onCreate reads the intent extras, fills the form in edit mode, and wires
 * the camera, gallery and date pickers; each picked image lands in the shared bitmap field. The
 * update button checks the three text fields, builds a JSON payload plus a Base64 image, and sends
 * it through ChildUpdateProfileRequest. When the reply status is "1", childUpdateCallBack logs in
 * again with the stored mobile number and password. loginResponseBaseCallBack then saves the
 * returned user and opens ChildProfileActivity.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.ChildUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.fenvidor.android.apps.clubapp.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class ChildUpdateActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to route the
     * returned intent, so they must differ from each other.
     */
    private int REQUEST_CAMERA = 4, SELECT_FILE = 5;
    private String userChoosenTask;
    /**
     * Set from the memberType extra: only the exact string "MEMBER" maps to MEMBER, and any other
     * value, even "member", maps to SPOUSE.
     */
    private Constants.MemberType editMemberType;
    private boolean imagePickerResult;
    /**
     * Holds the latest captured or picked image; while it is null the request sends an empty
     * string as the image.
     */
    public Bitmap bitmap;
    private Integer _btnDateId;
    private LinearLayout mainLayout;
    static final int SDCARD_PERMISSION = 3;
    /**
     * Filled only in edit mode from the childDetails extra; the request takes its id only when
     * actionType is "edit".
     */
    private Children childrenDetails;
    private EditText childName,childDob,childRelation;
    private RadioButton radYes,radNo;
    private AppCompatButton backToProfile,updateProfile;
    private String updateMemberType = "";
/**
 * The actionType extra. "create" gives the Add title and "Profile created", and "edit" enables
 * prefill and sends the existing id. Any other value gets the Update title and no prefill, and is
 * still sent as a create with an empty id.
 */
String argEditType=null;
    /**
     * Handles the re-login that childUpdateCallBack starts. On status 1 it passes the response and
     * stored password to UserUtil.loginUser, then replaces this screen with ChildProfileActivity.
     * finish() keeps Back from returning to the form. On any other status it shows "Failed" and
     * leaves the form open.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(ChildUpdateActivity.this) {
        @Override
        public void onDataReady(LoginResponse data) {

            // redirect to the child profile screen
            if (data.getStatus() == 1) {
                SharedPreferences clubAppSharePreference = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String loggedInPassword = clubAppSharePreference.getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(getActivity(), data, loggedInPassword);
                // Both branches open the same screen and differ only in the snackbar text.
                // mainLayout is non-null here because this callback runs only after
                // childUpdateCallBack has assigned it.
                if(argEditType.equals("create")) {
                    Snackbar.make(mainLayout, "Profile created", Snackbar.LENGTH_LONG).show();

                    Intent intent=new Intent(ChildUpdateActivity.this,ChildProfileActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Snackbar.make(mainLayout, "Profile updated", Snackbar.LENGTH_LONG).show();

                    Intent intent=new Intent(ChildUpdateActivity.this,ChildProfileActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Snackbar.make(mainLayout, "Failed", Snackbar.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Parses the raw reply with Gson and compares the string form of its status with "1". Any
     * other status ends the flow silently, with no message to the user.
     */
    private BaseCallBack<String> childUpdateCallBack = new BaseCallBack<String>(ChildUpdateActivity.this) {
        @Override
        public void onDataReady(String response) {

            Log.d("updateProfileRes", response.toString());
            // This is the first assignment of mainLayout, and loginResponseBaseCallBack later uses
            // it as the snackbar anchor.
            mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
            Gson gson = new Gson();
            UpdateProfileResponse updateProfileResponse = gson.fromJson(response, UpdateProfileResponse.class);
            if (updateProfileResponse.getStatus().toString().equals("1")) {

                // log in again so the stored user data is refreshed
                LoginRequest loginRequest = new LoginRequest(getActivity());
                SharedPreferences clubAppSharePreference = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                // Credentials come from the same preferences file, keys LOGGED_IN_MOBILE and
                // LOGGED_IN_PWD, and are null if never stored.
                String username = clubAppSharePreference.getString("LOGGED_IN_MOBILE", null);
                String password = clubAppSharePreference.getString("LOGGED_IN_PWD", null);
                loginRequest.login(username, password, loginResponseBaseCallBack);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_update);
        // Runs before the extras are read, so the system permission dialog can appear while the
        // form is still being built.
        storagePermission23();


        // The caller must supply memberType and actionType, because both are dereferenced below
        // without a null check.
        String memberType = getIntent().getStringExtra("memberType");
        argEditType = getIntent().getStringExtra("actionType");
        String argMemberId = getIntent().getStringExtra("mid");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(argEditType.equals("create")) {
            actionBar.setTitle("Add Family Member");
        }else{
            actionBar.setTitle("Update Family Member");
        }

        updateMemberType = memberType.toLowerCase();
        editMemberType = memberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;
       imagePickerResult=Utility.checkPermission(ChildUpdateActivity.this);
        ImageView imageView = (ImageView)findViewById(R.id.child_image);
        childName=(EditText)findViewById(R.id.child_name);
        childDob=(EditText)findViewById(R.id.child_dob);
        childRelation=(EditText)findViewById(R.id.child_relation);
        ImageButton imageCamera=(ImageButton)findViewById(R.id.img_camera);
        ImageButton imageGallery=(ImageButton)findViewById(R.id.img_gallery);
        ImageButton imageClose=(ImageButton)findViewById(R.id.img_close);
        updateProfile=(AppCompatButton) findViewById(R.id.btn_update_profile);
        radYes=(RadioButton)findViewById(R.id.radYes);
        radNo=(RadioButton)findViewById(R.id.radNo);

        // In edit mode the childDetails extra is JSON for a Children object; it is decoded and
        // used to prefill the image, name, dob, relation and marital choice.
        if(argEditType.equals("edit"))
        {
            String childDetailsString = getIntent().getStringExtra("childDetails");
            Gson gson = new Gson();
            childrenDetails = gson.fromJson(childDetailsString, Children.class);

            // Glide shows the placeholder while the image loads and again if loading fails.
            Glide
                    .with(getApplicationContext())
                    .load(childrenDetails.getImage())
                    .placeholder(R.drawable.member_placeholder)
                    .error(R.drawable.member_placeholder)
                    .into(imageView);
            childName.setText(childrenDetails.getName());
            childDob.setText(childrenDetails.getDob());
            childRelation.setText(childrenDetails.getRelation());

            // The stored marital value is matched to "yes" case-insensitively, and any other value
            // checks radNo. Saving sends "married" or "single", not "yes" or "no".
            if(childrenDetails.getMarital().toLowerCase().equals("yes"))
            {
                radYes.setChecked(true);
            }else {
                radNo.setChecked(true);
            }
            String childDetails = getIntent().getStringExtra("childDetails");
            Log.d("EditChildDet : ",childDetails);

        }


        // The camera, gallery and close buttons start hidden. "Change photo" swaps them into view,
        // and close swaps the text back.
        final LinearLayout actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        actionLayout.setVisibility(View.GONE);
        final TextView changePictureText = (TextView) findViewById(R.id.change_photo);
        changePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });

        imageCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen action is remembered so onRequestPermissionsResult can run it again
                // once permission is granted.
                userChoosenTask = "Take Photo";
                cameraIntent();
            }
        });
        imageGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                galleryIntent();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        childDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dob field opens the date picker dialog, which writes straight back
                // into childDob.
                _btnDateId = v.getId();
                showCalendar();
            }
        });

        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks run in order: name, dob, relation. The first empty field shows a
                    // warning dialog and nothing is sent. isEmpty does not trim, so text made only
                    // of spaces passes.
                    if(childName.getText().toString().isEmpty()){
                        new SweetAlertDialog(ChildUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(getString(R.string.child_name_req))
                                .show();
                    }else if(childDob.getText().toString().isEmpty()){
                        new SweetAlertDialog(ChildUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(getString(R.string.child_dob_req))
                                .show();
                    }else if(childRelation.getText().toString().isEmpty()){
                        new SweetAlertDialog(ChildUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(getString(R.string.child_relation_req))
                                .show();
                    }else{

                        String image_str="";
                        if(bitmap!=null){
                            image_str = BitMapToString(bitmap);
                        }
                            JSONObject params = new JSONObject();
                            // id is the existing child's id in edit mode and "" otherwise, and mid
                            // is the member id extra. marital is "married" only when radYes is
                            // checked, and "single" otherwise, including a new record where
                            // neither button was touched.
                            params.put("id", (argEditType.equals("edit")) ? childrenDetails.getId() : "")
                                    .put("mid", argMemberId)
                                    .put("name", childName.getText().toString())
                                    .put("child_dob", childDob.getText().toString())
                                    .put("updatetype", (argEditType.equals("edit")) ? "edit" : "create")
                                    .put("marital", (radYes.isChecked()==true) ? "married" : "single")
                                    .put("relation", childRelation.getText().toString());
                            Log.d("params", params.toString());
                            Log.d("imageParma", image_str);
                            HashMap<String, String> paras = new HashMap<>();

                            // ImmutableMap.Builder rejects null values; both values here are
                            // non-null because image_str starts as "". The two form fields are
                            // "image", the Base64 PNG, and "update_child_details", the JSON text.
                            // They are copied into the HashMap the request method receives.
                            ImmutableMap<String, String> immutableMap = new ImmutableMap.Builder<String, String>()
                                    .put("image", image_str)
                                    .put("update_child_details", params.toString())
                                    .build();
                            paras = Maps
                                    .newHashMap(immutableMap);
                            Log.d("updateParams", paras.toString());
                            // When offline, no request is made and the callback shows its alert
                            // box instead.
                            if (ClubAppApplication.getInstance().isOnline())
                                new ChildUpdateProfileRequest(ChildUpdateActivity.this).childUpdateProfile(paras, childUpdateCallBack);
                            else
                                childUpdateCallBack.showAlertBox();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics records this screen under the name "MyProfile".
        ClubAppApplication.getInstance().trackScreenView("MyProfile");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // This code re-runs the action the user last chose once permission is granted. The storage
        // request uses SDCARD_PERMISSION (3), so its result does not reach this branch.
        if (requestCode == Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // The last chosen action is retried only if the first result is a grant; an empty
            // result array, as after a cancelled dialog, is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if ("Take Photo".equals(userChoosenTask))
                    cameraIntent();
                else if ("Choose from Library".equals(userChoosenTask))
                    galleryIntent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous bitmap and preview stay in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * With no EXTRA_OUTPUT set, the camera returns only a small thumbnail in the "data" extra.
     * That bitmap is what gets uploaded, and a JPEG copy at quality 90 is also written to external
     * storage.
     */
    private void onCaptureImageResult(Intent data) {
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file is named after the current time in milliseconds, so two captures in the same
        // millisecond would share a name.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // Write failures are printed and ignored, and the preview below is still updated from the
        // in-memory bitmap.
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
        ImageView imageView = (ImageView)findViewById(R.id.child_image);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Resolves the content URI to a file path through the MediaStore DATA column, then decodes the
     * file twice. The first pass reads only the bounds to choose a sample size, and the second
     * decodes the pixels.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();

        String selectedImagePath = cursor.getString(column_index);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        // downsample by powers of two while the image stays at least this size
        final int REQUIRED_SIZE = 200;
        int scale = 1;
        // Example: a 1600x1200 image goes to scale 2 (800 and 600 are both at least 200), then 4
        // (400 and 300). It stops at 4 because 1200/4/2 = 150, which is below 200, so it decodes
        // at about 400x300. If either side starts under 400, the scale stays 1.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
        ImageView imageView = (ImageView)findViewById(R.id.child_image);
        imageView.setImageBitmap(bitmap);
    }

    private void galleryIntent() {
        // An ACTION_PICK on the image content URI, wrapped in a chooser titled "Select Picture";
        // the result comes back with SELECT_FILE.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // No output file is given, so onCaptureImageResult reads the thumbnail from the returned
        // extras.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT adds line breaks to the
     * output, and a camera image is sent re-encoded as PNG, not as the JPEG written to disk.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    private void showCalendar() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        // Hiding the calendar view leaves the spinner-style picker; Cancel just closes the dialog
        // and leaves the dob unchanged.
        picker.setCalendarViewShown(false);
        dialog.setView(picker);
        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are 0-based, so 1 is added. There is no zero padding:
                        // month index 2 and day 5 give "-3-5" after the year.
                        childDob.setText(String.valueOf(picker.getYear()) + "-"
                                + String.valueOf(picker.getMonth() + 1) + "-"
                                + String.valueOf(picker.getDayOfMonth()));
                    }
                });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, which has the home id, simply finishes this screen; all other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return (true);
        }
        return (super.onOptionsItemSelected(item));

    }

    /**
     * Requests the external storage write permission if it isn't granted yet.
     */

    void storagePermission23() {
        // When the permission is already granted nothing happens. Otherwise the answer arrives in
        // onRequestPermissionsResult with SDCARD_PERMISSION as the request code.
        if (ContextCompat.checkSelfPermission(ChildUpdateActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ChildUpdateActivity.this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    SDCARD_PERMISSION);
        }
    }
}
