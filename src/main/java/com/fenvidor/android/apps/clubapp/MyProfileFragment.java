/*
 * Shows an editable profile form for the logged-in member or their spouse and sends the edited
 * values to the server. The member type passed to newInstance sets which stored record fills the
 * form. The photo controls let the user take a camera picture or pick one from the gallery; the
 * result is kept in a field and sent as Base64 with the form. When an update succeeds, the
 * fragment logs in again with the mobile number in the form and the password in shared
 * preferences, which refreshes the stored profile and shows a Snackbar. Date fields open a shared
 * picker dialog that writes back into whichever field was tapped.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateBusinessProfileResponse;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.fenvidor.android.apps.clubapp.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Most widget fields are bound in onCreateView and read back by updateProfile, so the update
 * methods and the date dialog depend on the view having been created first.
 */
public class MyProfileFragment extends Fragment {


    public static final String TAG = "MyProfileFragment";
    EditText memberName;
    EditText business;
    EditText businessName, businessDesc, businessContent, businessFacebook, businessLinkedin;
    Spinner bloodGroup;
    EditText emailAddress;
    EditText mobile;
    EditText facebookId;
    EditText TwitterId;
    EditText dateOfBirth;
    EditText dateOfMarriage;
    EditText childName, childDob;
    EditText res_add1, res_add2, res_add3, res_city, res_zip, res_phone;
    EditText off_add1, off_add2, off_add3, off_city, off_zip, off_phone;
    EditText website;
    private Button addProduct;
    private Button addChild;
    List<Integer> listChildNameId = new ArrayList<>();
    List<Integer> listChildDobId = new ArrayList<>();
    /**
     * Holds the view id of the date field the user tapped last; the Set button in showCalendar
     * uses it to decide which field gets the picked date.
     */
    public Integer _btnDateId;
    public String childDobTag;
    /**
     * Set by the camera or gallery result for the member photo; when it is non-null, updateProfile
     * sends it as the Base64 "image" value, otherwise that value is empty.
     */
    public Bitmap bitmap;
    /**
     * Set by a gallery pick made with SELECT_FILE_BUSINESS and sent as the "logo" value by
     * updateBusinessProfile.
     */
    public Bitmap businessbitmap;
    /**
     * Request codes 0, 1, 2 and 4, plus SDCARD_PERMISSION 3, are all distinct, so onActivityResult
     * can route each result by its code alone.
     */
    int REQUEST_CAMERA = 0;
    int REQUEST_CAMERA_BUSINESS = 4;
    int SELECT_FILE = 1;
    int SELECT_FILE_BUSINESS = 2;
    int ImageId = 0;
    private ImageView memberImage;
    private ImageView businessLogo;
    /**
     * Holds the label of the last photo action; onRequestPermissionsResult matches it by exact
     * string to repeat that action after the storage permission is granted.
     */
    private String userChoosenTask;
    private String imgPath;
    /**
     * Static, so all instances share it: newInstance writes it, and onCreateView overwrites it
     * with the value from that fragment's own arguments.
     */
    private static String argMemberType;
    /**
     * Lower-cased member type, for example "MEMBER" becomes "member"; it is sent as "membertype"
     * and chooses how updateProfile fills "mid".
     */
    private String updateMemberType = "";
    /**
     * Record whose name, contact, office and photo values fill the form and whose ids are sent
     * back on update.
     */
    private Member member;
    /**
     * Record that supplies the residential address and the date of marriage; in the
     * member-editing-spouse and spouse-editing-spouse cases it differs from member.
     */
    private Member memberForResidentialAddress;
    private Constants.MemberType editMemberType;
    /**
     * Stays null until an update callback looks it up; the login callback relies on that lookup
     * for its Snackbar.
     */
    CoordinatorLayout coordinatorLayout;

    public MyProfileFragment() {
    }

    /**
     * Stores the member type in the argument Bundle, which onCreateView reads under the key
     * "memberType", so the value is there again when the view is recreated.
     */
    public static MyProfileFragment newInstance(String memberType) {
        MyProfileFragment fragment = new MyProfileFragment();
        argMemberType = memberType;
        Bundle args = new Bundle();
        args.putString("memberType", memberType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fragment with no arguments; onCreateView reads "memberType" from the arguments, so
     * they must be set before the view is built.
     */
    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called for this fragment; the invalidate forces the
        // activity menu to be prepared again.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication clubAppApplication = ClubAppApplication.getInstance();
        clubAppApplication.trackScreenView("MyProfile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requests the storage permission before the UI is built, so the camera capture can later
        // write its JPEG to external storage.
        storagePermission23();//call permission

        argMemberType = getArguments().getString("memberType");
        updateMemberType = argMemberType.toLowerCase();
        // Only the exact string "MEMBER" selects MEMBER; any other value, for example "SPOUSE" or
        // "member", is treated as SPOUSE.
        editMemberType = argMemberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;
        View view = inflater.inflate(R.layout.my_profile_fragment, container, false);
        // The camera, gallery and close buttons stay hidden until "change photo" is tapped, which
        // swaps the text for the button row.
        final LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        actionLayout.setVisibility(View.GONE);
        final TextView changePictureText = (TextView) view.findViewById(R.id.change_photo);
        changePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });
        ImageButton imgCamera = (ImageButton) view.findViewById(R.id.img_camera);
        ImageButton imgGallery = (ImageButton) view.findViewById(R.id.img_gallery);
        ImageButton imgClose = (ImageButton) view.findViewById(R.id.img_close);
        memberImage = (ImageView) view.findViewById(R.id.member_image);
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set before launching so a later permission grant can repeat the
                // same action.
                userChoosenTask = "Take Photo";
                cameraIntent();
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                galleryIntent(SELECT_FILE);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reloads the stored profile image, using the balloon drawable if loading
                // fails, and hides the button row again.
                Glide.with(getActivity().getApplicationContext()).load(member.getImage()).error(R.drawable.happy_birthday_balloon).into(memberImage);
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        bloodGroup = (Spinner) view.findViewById(R.id.bloodGroup);

        // The adapter must be attached before the blood-group selection is restored, because the
        // position lookup goes through this adapter.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),

                R.array.blood_array, android.R.layout.simple_spinner_item);

        adapter

                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        bloodGroup.setAdapter(adapter);

        // The logged-in user's type together with the requested type decides which stored record
        // fills the form and which supplies the residential fields.
        Constants.MemberType typeToUpdate = UserUtil.getLoggedInMemberType(getActivity());
        Log.d("UpdMemType :", argMemberType);
        Log.d("LogMemType :", typeToUpdate.toString());

        // A member editing themselves uses their own record for both roles, so member and
        // memberForResidentialAddress are the same object.
        if (editMemberType.equals(Constants.MemberType.MEMBER) && typeToUpdate.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMember(getActivity());
            memberForResidentialAddress = member;
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && typeToUpdate.equals(Constants.MemberType.MEMBER)) {
            member = UserUtil.getLoggedInMembersSpouse(getActivity());
            memberForResidentialAddress = UserUtil.getLoggedInMember(getActivity());
            website = (EditText) view.findViewById(R.id.website);
            website.setVisibility(View.GONE);
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && typeToUpdate.equals(Constants.MemberType.SPOUSE)) {
            member = UserUtil.getLoggedInMember(getActivity());
            memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
            website = (EditText) view.findViewById(R.id.website);
            website.setVisibility(View.GONE);
        } else {
            // Remaining case, a spouse editing the member: one record from
            // getLoggedInMembersSpouse fills every field.
            member = UserUtil.getLoggedInMembersSpouse(getActivity());
            memberForResidentialAddress = member;
        }

        Glide.with(getActivity().getApplicationContext()).load(member.getImage()).error(R.drawable.happy_birthday_balloon).into(memberImage);

        memberName = (EditText) view.findViewById(R.id.member_name);
        memberName.setText(member.getName());

        business = (EditText) view.findViewById(R.id.business);
        business.setText(member.getBusiness());

        // ArrayAdapter.getPosition does a lookup with equals on the stored blood-group string and
        // returns -1 when no entry matches.
        bloodGroup.setSelection(((ArrayAdapter<CharSequence>) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));

        emailAddress = (EditText) view.findViewById(R.id.email);
        emailAddress.setText(member.getEmail());

        mobile = (EditText) view.findViewById(R.id.mobile);
        mobile.setText(member.getMobile());

        facebookId = (EditText) view.findViewById(R.id.facebook);
        facebookId.setText(member.getFacebook());

        TwitterId = (EditText) view.findViewById(R.id.twitter);
        TwitterId.setText(member.getTwitter());

        dateOfMarriage = (EditText) view.findViewById(R.id.dom);
        // The marriage date comes from the residential record, not from member, so both people in
        // the pair see the same date.
        dateOfMarriage.setText(memberForResidentialAddress.getDom());

        dateOfBirth = (EditText) view.findViewById(R.id.dob);
        dateOfBirth.setText(member.getDob());

        // Looked up again for every case; in the spouse cases it was already hidden above but is
        // still filled, and its text is still sent as "mem_website".
        website = (EditText) view.findViewById(R.id.website);
        website.setText(member.getWebsite());

        res_add1 = (EditText) view.findViewById(R.id.residentialAddress);
        res_add1.setText(memberForResidentialAddress.getRes_add1());
        res_add2 = (EditText) view.findViewById(R.id.residentialStreet);
        res_add2.setText(memberForResidentialAddress.getRes_add2());
        res_add3 = (EditText) view.findViewById(R.id.residentialArea);
        res_add3.setText(memberForResidentialAddress.getRes_add3());
        res_city = (EditText) view.findViewById(R.id.residentialCity);
        res_city.setText(memberForResidentialAddress.getRes_city());
        res_zip = (EditText) view.findViewById(R.id.residentialzip);
        res_zip.setText(memberForResidentialAddress.getRes_zip());
        res_phone = (EditText) view.findViewById(R.id.residentialphone);
        res_phone.setText(memberForResidentialAddress.getRes_phone());

        off_add1 = (EditText) view.findViewById(R.id.officeAddress);
        off_add1.setText(member.getOff_add1());
        off_add2 = (EditText) view.findViewById(R.id.officeStreet);
        off_add2.setText(member.getOff_add2());
        off_add3 = (EditText) view.findViewById(R.id.officeArea);
        off_add3.setText(member.getOff_add3());
        off_city = (EditText) view.findViewById(R.id.officeCity);
        off_city.setText(member.getOff_city());
        off_zip = (EditText) view.findViewById(R.id.officezip);
        off_zip.setText(member.getOff_zip());
        off_phone = (EditText) view.findViewById(R.id.officephone);
        off_phone.setText(member.getOff_phone());

        // Both date fields share one dialog; the tapped view's id is saved first so the dialog
        // knows which field to fill.
        dateOfMarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDateId = v.getId();
                showCalendar();
            }
        });

        dateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDateId = v.getId();
                showCalendar();
            }
        });

        Button buttonUpdate = (Button) view.findViewById(R.id.btn_update_profile);
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The request code decides where the picked image goes: SELECT_FILE for the member photo,
     * SELECT_FILE_BUSINESS for the business logo.
     */
    private void galleryIntent(int requestCode1) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode1);
    }

    /**
     * No output URI is given, so the camera returns a small thumbnail in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    static final int SDCARD_PERMISSION = 3;

    /**
     * Asks for WRITE_EXTERNAL_STORAGE under code SDCARD_PERMISSION when it is not granted yet, and
     * does nothing when it already is.
     */
    void storagePermission23() {
        if (ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    SDCARD_PERMISSION
            );

        }
    }


    @Override
    public void onRequestPermissionsResult
            (
                    int requestCode,
                    String[] permissions,
                    int[] grantResults
            ) {

        Log.d(
                "onPermissionR", "requestCode=" + requestCode

        );

        // The length check covers a request that was dismissed with no result; on a grant, the
        // last chosen photo action is started again.
        if (requestCode == SDCARD_PERMISSION &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (userChoosenTask.equals("Take Photo")) {
                cameraIntent();
            } else if (userChoosenTask.equals("Choose from Library")) {
                galleryIntent(SELECT_FILE);
            } else if (userChoosenTask.equals("Choose from Library2")) {
                galleryIntent(SELECT_FILE_BUSINESS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the current photo and bitmap fields stay
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data, SELECT_FILE);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data, REQUEST_CAMERA);
            } else if (requestCode == REQUEST_CAMERA_BUSINESS) {
                onCaptureImageResult(data, REQUEST_CAMERA_BUSINESS);
            } else if (requestCode == SELECT_FILE_BUSINESS) {
                onSelectFromGalleryResult(data, SELECT_FILE_BUSINESS);
            }
        }
    }

    /**
     * Compresses the thumbnail to JPEG at quality 90 and writes it to the external storage root as
     * "<current millis>.jpg"; write errors are only printed, and the image is still used.
     */
    private void onCaptureImageResult(Intent data, int requestCode) {
        Bitmap thumbnail = bitmap;
        thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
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

        // Only the member-photo code stores the thumbnail for upload and shows it in the member
        // image view of the activity.
        if (requestCode == REQUEST_CAMERA) {
            bitmap = thumbnail;
            ((ImageView) getActivity().findViewById(R.id.member_image)).setImageBitmap(thumbnail);
        }
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes a
     * power-of-two downsample near 200 pixels, which keeps large gallery images from using too
     * much memory.
     */
    private void onSelectFromGalleryResult(Intent data, int requestCode) {
        Bitmap bm = bitmap;
        Log.d("gallery", "" + data);

        Uri contentURI = data.getData();

        Bitmap bm2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        Utility.decodeUri(getActivity(), contentURI, options);
        final int REQUIRED_SIZE = 200;
        int scale = 1;
        // Doubles the scale while both halved sides stay at least 200. For a 1600x1200 image:
        // scale 1 gives 800 and 600, so 2; then 400 and 300, so 4; then 200 and 150, so it stops
        // at 4, giving about 400x300.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bm2 = Utility.decodeUri(getActivity(), contentURI, options);

        // The request code picks the target: the member photo goes into bitmap and the image view,
        // the business pick into businessbitmap and the logo view.
        if (requestCode == SELECT_FILE) {
            bitmap = bm2;
            memberImage.setImageBitmap(bm2);
        } else if (requestCode == SELECT_FILE_BUSINESS) {
            businessbitmap = bm2;
            businessLogo.setImageBitmap(businessbitmap);
        }
    }


    /**
     * Runs after the fresh login: a status of 1 stores the returned profile with the saved
     * password through UserUtil.loginUser and confirms with a Snackbar.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse data) {
            if (data.getStatus() == 1) {
                SharedPreferences clubappSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String password = clubappSharedPreference.getString("LOGGED_IN_PWD", null);
                UserUtil.loginUser(getActivity(), data, password);
                Snackbar.make(coordinatorLayout, "Profile Updated", Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Parses the raw reply with Gson, and status is compared as the string "1". On success it
     * saves the mobile number from the form, because the user may have edited it, and logs in
     * again so the stored profile matches the server.
     */
    private BaseCallBack<String> updateProfileCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("updateProfileRes", data.toString());
            // Must be set here, before the login request, because the login callback shows its
            // Snackbar on this layout.
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            UpdateProfileResponse updateProfileResponse = new Gson().fromJson(data, UpdateProfileResponse.class);
            if (updateProfileResponse.getStatus().toString().equals("1")) {
                String mobileNumber = mobile.getText().toString();
                UserUtil.loginMobileNumber(getActivity(), mobileNumber);
                LoginRequest loginRequest = new LoginRequest(getActivity());
                Member loggedInMember = UserUtil.getLoggedInMember(getActivity());
                SharedPreferences clubappSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String password = clubappSharedPreference.getString("LOGGED_IN_PWD", null);
                loginRequest.login(mobileNumber, password, loginResponseBaseCallBack);
            }
        }
    };

    /**
     * Same re-login flow as the profile update, but this response type's status is compared as the
     * integer 1.
     */
    private BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("updateBusinessRes", data.toString());
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            UpdateBusinessProfileResponse updateBusinessProfileResponse = new Gson().fromJson(data, UpdateBusinessProfileResponse.class);
            if (updateBusinessProfileResponse.getStatus() == 1) {
                String mobileNumber = mobile.getText().toString();
                UserUtil.loginMobileNumber(getActivity(), mobileNumber);
                LoginRequest loginRequest = new LoginRequest(getActivity());
                Member loggedInMember = UserUtil.getLoggedInMember(getActivity());
                SharedPreferences clubappSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String password = clubappSharedPreference.getString("LOGGED_IN_PWD", null);
                loginRequest.login(mobileNumber, password, loginResponseBaseCallBack);
            }
        }
    };

    /**
     * Encodes as lossless PNG, where the quality 100 has no effect, then as Base64 with the
     * DEFAULT flags, which break the output into lines.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Sends the business fields as a JSON string under "businessdetails" and the logo as Base64
     * under "logo", keyed by the current member's id as "mid".
     */
    private void updateBusinessProfile() {

        try {
            // Base64-encoded logo, empty when no logo was picked
            String path = "";
            if (businessbitmap != null) {
                path = BitMapToString(businessbitmap);
            }
            JSONObject params = new JSONObject();
            params.put("mid", member.getId())
                    .put("name", businessName.getText().toString())
                    .put("content", businessContent.getText().toString())
                    .put("description", businessDesc.getText().toString())
                    .put("facebook", businessFacebook.getText().toString())
                    .put("linkedin", businessLinkedin.getText().toString());

            Log.d("params", params.toString());
            Log.d("imageParma", path);
            HashMap<String, String> postParams = new HashMap<>();

            // ImmutableMap.Builder rejects null values; both values here are always non-null,
            // since path defaults to "" and JSONObject.toString returns a string. The map is then
            // copied into a mutable HashMap for the request.
            HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("logo", path)
                    .put("businessdetails", params.toString())
                    .build());

            Log.d("updateParams", updateParams.toString());

            ClubAppApplication clubAppApplication = ClubAppApplication.getInstance();
            // When offline, no request is sent and the callback shows its alert box.
            if (clubAppApplication.isOnline()) {
                new UpdateBusinessProfileRequest(getActivity()).updateBusinessProfile(updateParams, updateBusinessCallBack);
            } else {
                updateBusinessCallBack.showAlertBox();
            }

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Builds the "update_details" JSON from every form field and sends it with the optional photo;
     * the reply goes to updateProfileCallBack.
     */
    private void updateProfile() {

        try {
            // Base64-encoded photo, empty when no photo was picked
            String path = "";
            if (bitmap != null) {
                path = BitMapToString(bitmap);
            }
            JSONObject params = new JSONObject();
            // "mid" is the record's own id when updateMemberType is "member", and member.getMid()
            // otherwise, as in the spouse case.
            params.put("id", member.getId())
                    .put("mid", updateMemberType.equals("member") ? member.getId() : member.getMid())
                    .put("name", memberName.getText().toString())
                    .put("mem_dob", dateOfBirth.getText().toString())
                    .put("membertype", updateMemberType)
                    .put("mem_prof", business.getText().toString())
                    .put("mem_mail", emailAddress.getText().toString())
                    .put("mobile", mobile.getText().toString())
                    .put("mem_blood", bloodGroup.getSelectedItem().toString())
                    .put("mem_dom", dateOfMarriage.getText().toString())
                    .put("mem_facebook", facebookId.getText().toString())
                    .put("mem_twitter", TwitterId.getText().toString())
                    .put("mem_res1", res_add1.getText().toString())
                    .put("mem_res2", res_add2.getText().toString())
                    .put("mem_res3", res_add3.getText().toString())
                    .put("mem_rescity", res_city.getText().toString())
                    .put("mem_reszipcode", res_zip.getText().toString())
                    .put("mem_resphone", res_phone.getText().toString())
                    .put("mem_off1", off_add1.getText().toString())
                    .put("mem_off2", off_add2.getText().toString())
                    .put("mem_off3", off_add3.getText().toString())
                    .put("mem_offcity", off_city.getText().toString())
                    .put("mem_offzipcode", off_zip.getText().toString())
                    .put("mem_offphone", off_phone.getText().toString())
                    .put("mem_website", website.getText().toString());

            Log.d("params", params.toString());
            Log.d("imageParma", path);
            HashMap<String, String> postParams = new HashMap<>();

            HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("image", path)
                    .put("update_details", params.toString())
                    .build());

            Log.d("updateParams", updateParams.toString());

            ClubAppApplication clubAppApplication = ClubAppApplication.getInstance();
            // When offline, nothing is sent and the callback's alert box is shown.
            if (clubAppApplication.isOnline()) {
                new UpdateProfileRequest(getActivity()).updateProfile(updateParams, updateProfileCallBack);
            } else {
                updateProfileCallBack.showAlertBox();
            }

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Opens a dialog with a spinner-style DatePicker; Cancel closes it and leaves the fields
     * unchanged.
     */
    private void showCalendar() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        builder.setView(picker);

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        return;
                    }
                });

        builder.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // The date is written as year-month-day with the zero-based picker month
                        // plus one and no zero padding, so month index 2 and day 5 end in "-3-5".
                        if (_btnDateId.equals(R.id.dob)) {
                            //action for dob
                            dateOfBirth.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                        } else if (_btnDateId.equals(R.id.dom)) {
                            //action for dom
                            dateOfMarriage.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                        } else {
                            // Any other saved id is looked up in the fragment's view and must
                            // belong to an EditText, or the cast fails.
                            EditText editText = (EditText) getView().findViewById(_btnDateId);
                            editText.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                        }
                    }
                });
        builder.show();
    }


    /**
     * Of the activity's menu items handled here, only the member-home action stays visible while
     * this screen is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }

}
