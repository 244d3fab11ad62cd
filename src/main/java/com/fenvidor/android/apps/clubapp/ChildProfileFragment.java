/*
 * Lets a user create a new child record or edit an existing one for a club member, then send it to
 * the server and refresh the stored login. onCreateView reads the fragment arguments, fills the
 * form in edit mode and wires the photo, date and submit controls. A camera or gallery result sets
 * the shared bitmap field, which the submit handler Base64-encodes if present. A successful update
 * starts a fresh login with the stored mobile and password. Only once that login also succeeds is
 * the user data saved and a snackbar shown on the coordinatorLayout that the update callback
 * looked up.
 */
package com.fenvidor.android.apps.clubapp;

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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The arguments bundle must carry "memberType", "actionType" and "mid", plus "childDetails" as a
 * JSON string when actionType is "edit", because onCreateView reads them without checks.
 */
public class ChildProfileFragment extends Fragment {

    public ChildProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Holds the latest result of Utility.checkPermission; a picker opens at once only while it is
     * true.
     */
    private boolean imagePickerResult;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a gallery result.
     */
    private int REQUEST_CAMERA = 4;
    private int SELECT_FILE = 5;
    /**
     * Photo picked or captured in this session; null until one arrives, in which case an empty
     * image string is sent.
     */
    public Bitmap bitmap;
    /**
     * Must be exactly "Take Photo" or "Choose from Library", the two strings
     * onRequestPermissionsResult compares against.
     */
    private String userChoosenTask;
    private String updateMemberType = "";
    /**
     * Carried back to MyProfileFragment by the back button so that screen reopens on the same
     * member type.
     */
    private Constants.MemberType editMemberType;

    private EditText childName, childDob, childRelation;
    private RadioButton radYes, radNo;
    private AppCompatButton backToProfile, updateProfile;

    /**
     * Only set in edit mode; its id is what ties an edit request to the existing child.
     */
    private Children childrenDetails;
    private CoordinatorLayout coordinatorLayout;
    private Integer _btnDateId;

    /**
     * Sets no arguments, so the caller has to call setArguments before the fragment's view is
     * created.
     */
    public static ChildProfileFragment newInstance() {
        ChildProfileFragment fragment = new ChildProfileFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reports the screen name "MyProfile" to the app's tracker every time the fragment becomes
     * visible again.
     */
    @Override
    public void onResume() {
        super.onResume();

        ClubAppApplication clubAppApplication = ClubAppApplication.getInstance();
        clubAppApplication.trackScreenView("MyProfile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final String memberType = getArguments().getString("memberType");
        final String actionType = getArguments().getString("actionType");

        final String memberId = getArguments().getString("mid");

        updateMemberType = memberType.toLowerCase();

        // Only the exact string "MEMBER" maps to MEMBER; any other value, including "member" in
        // lower case, maps to SPOUSE.
        editMemberType = memberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;

        // The result is read when the view is created and again on each camera or gallery tap. If
        // it is false, the tap does nothing until onRequestPermissionsResult starts the chosen action.
        imagePickerResult = Utility.checkPermission(getActivity());

        View view = inflater.inflate(R.layout.child_profile_fragment, container, false);


        ImageView childImage = (ImageView) view.findViewById(R.id.child_image);
        childName = (EditText) view.findViewById(R.id.child_name);
        childDob = (EditText) view.findViewById(R.id.child_dob);
        childRelation = (EditText) view.findViewById(R.id.child_relation);

        ImageButton imgCamera = (ImageButton) view.findViewById(R.id.img_camera);
        ImageButton imgGallery = (ImageButton) view.findViewById(R.id.img_gallery);
        ImageButton imgClose = (ImageButton) view.findViewById(R.id.img_close);
        backToProfile = (AppCompatButton) view.findViewById(R.id.btn_back_profile);

        updateProfile = (AppCompatButton) view.findViewById(R.id.btn_update_profile);

        radYes = (RadioButton) view.findViewById(R.id.radYes);
        radNo = (RadioButton) view.findViewById(R.id.radNo);

        if (actionType.equals("edit")) {
            // The JSON passed in the arguments is parsed into a Children object, which later
            // supplies the id for the edit request.
            childrenDetails = new Gson().fromJson(getArguments().getString("childDetails"), Children.class);

            // The placeholder shows while the image loads and the error drawable replaces it if
            // the URL fails, so the view is never left empty.
            Glide.with(getActivity().getApplicationContext())
                    .load(childrenDetails.getImage())
                    .placeholder(R.drawable.happy_birthday_balloon)
                    .error(R.drawable.happy_birthday_balloon)
                    .into(childImage);

            childName.setText(childrenDetails.getName());
            childDob.setText(childrenDetails.getDob());
            childRelation.setText(childrenDetails.getRelation());

            // The stored marital value is matched case-insensitively against "yes"; any other
            // value checks the No button.
            if (childrenDetails.getMarital().toLowerCase().equals("yes")) {
                radYes.setChecked(true);
            } else {
                radNo.setChecked(true);
            }

            Log.d("EditChildDet : ", getArguments().getString("childDetails"));
        }

        // Camera, gallery and close buttons stay hidden until "change photo" is tapped, and close
        // swaps them back.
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

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userChoosenTask = "Take Photo";
                imagePickerResult = Utility.checkPermission(getActivity());
                if (imagePickerResult) {
                    cameraIntent();
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userChoosenTask = "Choose from Library";
                imagePickerResult = Utility.checkPermission(getActivity());
                if (imagePickerResult) {
                    galleryIntent();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        /*Date Picker Event*/
        childDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _btnDateId = view.getId();
                showCalendar();
            }
        });

        backToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("memberType", editMemberType.toString());

                Fragment fragment = null;
                fragment = new MyProfileFragment();
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("tag").commit();
            }
        });

        // Checks name, date of birth and relation in that order and shows a warning for the first
        // empty one. Only if all three are filled does it build and send the request.
        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (childName.getText().toString().isEmpty()) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getActivity().getString(R.string.oops))
                                .setContentText(getActivity().getString(R.string.child_name_req))
                                .show();
                    } else if (childDob.getText().toString().isEmpty()) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getActivity().getString(R.string.oops))
                                .setContentText(getActivity().getString(R.string.child_dob_req))
                                .show();
                    } else if (childRelation.getText().toString().isEmpty()) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getActivity().getString(R.string.oops))
                                .setContentText(getActivity().getString(R.string.child_relation_req))
                                .show();
                    } else {
                        // Stays empty when no new photo was chosen, so the request always carries
                        // an "image" key.
                        String bitmapImage = "";
                        if (bitmap != null) {
                            bitmapImage = BitMapToString(bitmap);
                        }
                        String childId = "";
                        JSONObject params = new JSONObject();

                        // In create mode the id is an empty string and updatetype is "create". In
                        // edit mode both come from the parsed child and the value "edit". Marital
                        // status is sent as "married" when Yes is checked, otherwise "single".
                        params.put("id", actionType.equals("edit") ? childrenDetails.getId() : childId)
                                .put("mid", memberId)
                                .put("name", childName.getText().toString())
                                .put("child_dob", childDob.getText().toString())
                                .put("updatetype", (!actionType.equals("edit")) ? "create" : "edit")
                                .put("marital", radYes.isChecked() == true ? "married" : "single")
                                .put("relation", childRelation.getText().toString());

                        Log.d("params", params.toString());
                        Log.d("imageParma", bitmapImage);

                        // The server receives two form fields: the Base64 image and the whole
                        // child JSON serialized as one string under "update_child_details".
                        HashMap<String, String> postParams = new HashMap<>();
                        postParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                .put("image", bitmapImage)
                                .put("update_child_details", params.toString()).build());

                        Log.d("updateParams", postParams.toString());
                        // When offline no request is made and the callback's own alert box is
                        // shown instead.
                        if (ClubAppApplication.getInstance().isOnline()) {
                            new ChildUpdateProfileRequest(getActivity()).childUpdateProfile(postParams, childUpdateCallBack);
                        } else {
                            childUpdateCallBack.showAlertBox();
                        }
                    }

                } catch (Exception e) {
                    // JSONObject.put declares a checked JSONException; any exception here is only
                    // printed and nothing is sent.
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Runs after the re-login started by childUpdateCallBack. It relies on that callback having
     * already set coordinatorLayout, which the snackbar needs as its anchor.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse responseModel) {
            if (responseModel.getStatus() == 1) {
                // Mode 0 is MODE_PRIVATE; the saved password is passed back to UserUtil.loginUser
                // so it is kept with the refreshed user data.
                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", 0);
                String password = sharedPreferences.getString("LOGGED_IN_PWD", null);

                UserUtil.loginUser(getActivity(), responseModel, password);
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Profile Updated", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // This is the request code this fragment handles for the permission prompt.
            // userChoosenTask, set by the button that was tapped, decides which picker opens once
            // access is granted.
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults array means the request was interrupted; then, as on a
                // denial, no picker opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * The response arrives as a raw string and is parsed here with Gson into
     * UpdateProfileResponse.
     */
    private BaseCallBack<String> childUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String responseModel) {
            Log.d("updateProfileRes", responseModel.toString());

            UpdateProfileResponse response;

            // Found from the fragment's current view at response time; loginResponseBaseCallBack
            // shows its snackbar on this layout.
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);

            Gson gsonResult = new Gson();
            response = gsonResult.fromJson(responseModel, UpdateProfileResponse.class);

            // The status is turned into a string and compared with "1", so only that exact value
            // triggers the re-login.
            String status = response.getStatus().toString();

            if (status.equals("1")) {
                LoginRequest request = new LoginRequest(getActivity());
                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", 0);
                String username = sharedPreferences.getString("LOGGED_IN_MOBILE", null);
                String password = sharedPreferences.getString("LOGGED_IN_PWD", null);
                // Logs in again with the mobile number and password saved in preferences, so the
                // stored profile reflects the child change.
                request.login(username, password, loginResponseBaseCallBack);
            }
        }
    };

     /**
      * A result other than RESULT_OK, such as a cancelled camera or chooser, is ignored and the
      * bitmap field keeps its previous value.
      */
     @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Without an output URI the camera intent returns only a small thumbnail bitmap in the "data"
     * extra, and that thumbnail becomes the upload image.
     */
    private void onCaptureImageResult(Intent data) {
        // It is also saved as a JPEG at quality 90 in the root of external storage, named with the
        // current time in milliseconds. A write failure is only printed, and the image is still
        // shown.
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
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

        ImageView imageView = (ImageView) getActivity().findViewById(R.id.child_image);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes the picked image in two passes: first only its bounds, then the pixels at a reduced
     * sample size.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Uri imageUri = data.getData();

        // Decodes straight from the content stream of the returned URI, so any provider works.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decodeUri call only fills outWidth and outHeight
        // in options.
        options.inJustDecodeBounds = true;

        Utility.decodeUri(getActivity(), imageUri, options);
        int newWidth = 200;
        int newHeight = 200;
        int scale = 1;
        // Doubles the scale while halving once more would still leave both sides at least 200. For
        // a 1600 by 1200 image, scale goes 1, 2, 4 and stops because 1200/4/2 = 150 is under 200,
        // giving about 400 by 300. Sources under 400 on either side keep scale 1.
        while (options.outWidth / scale / 2 >= newWidth && options.outHeight / scale / 2 >= newHeight)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // The second pass decodes real pixels with the chosen sample size, and this smaller bitmap
        // is what gets uploaded.
        bitmap = Utility.decodeUri(getActivity(), imageUri, options);
        ImageView imageView = (ImageView) getView().findViewById(R.id.child_image);
        imageView.setImageBitmap(bitmap);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * PNG is lossless, so the quality 100 argument has no effect and the output can be large.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT wraps lines, so the returned string contains newline characters every 76
        // output characters.
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Uses a plain DatePicker inside an AlertDialog, with the calendar view turned off. Cancel
     * closes the dialog without changing the field.
     */
    private void showCalendar() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        builder.setView(datePicker);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // getMonth is zero-based, so 1 is added: a picker month of 2 is written as 3. No
                // zero padding is done, so single-digit months and days appear as one digit in the
                // year-month-day text.
                childDob.setText(String.valueOf(datePicker.getYear()) + "-" + String.valueOf(datePicker.getMonth() + 1)
                        + "-" + String.valueOf(datePicker.getDayOfMonth()));

            }
        });
        builder.show();
    }

}
