/*
 * Form for creating, updating or deleting a product. onCreateView reads the memberType,
 * actionType, mid and, for "update", productDetails arguments, then pre-fills the form. Camera or
 * gallery picks come back through onActivityResult and store a preview bitmap. The update button
 * validates the fields, then sends a Base64 PNG of that bitmap plus JSON product details through
 * ProductUpdateProfileRequest. The delete button sends the details alone. Both replies go to
 * productUpdateCallBack. On status 1 it logs in again with the mobile and password saved in shared
 * preferences, and the login reply is handed to UserUtil.loginUser.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Context;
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
import android.support.v7.widget.AppCompatButton;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.model.ProductProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.ProductUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.fenvidor.android.apps.clubapp.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class ProductUpdateFragment  extends Fragment {

    /**
     * Label of the last picker button pressed. onRequestPermissionsResult reads it to start the
     * same picker once storage access is granted.
     */
    private String userChoosenTask;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result, so
     * the two must differ.
     */
    private int REQUEST_CAMERA = 6, SELECT_FILE = 7;
    /**
     * Null until a picture is taken or chosen. When it is set, the update request carries it as
     * the image parameter.
     */
    public Bitmap bitmap;
    private boolean imagePickerResult;
    /**
     * Derived from the memberType argument and passed back to MyProfileFragment by the back
     * button.
     */
    private Constants.MemberType editMemberType;
    private String updateMemberType = "";
    private Integer _btnDateId;
    private EditText productName;
    private EditText productDesc;
    private AppCompatButton backToProfile;
    private AppCompatButton updateProfile;
    private AppCompatButton deleteProfile;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Only set when actionType is "update". The delete listener reads its id.
     */
    private ProductDetails productDetails;


    /**
     * Handles the login reply that follows a successful product change. A status of 1 counts as a
     * successful login.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(
            this) {

        @Override
        public void onDataReady(LoginResponse loginResponse) {
            if (loginResponse.getStatus() == 1) {
                //Login.

                String password = getActivity()
                        .getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE)
                        .getString("LOGGED_IN_PWD", null);

                // The same stored password that was used for the re-login is handed over together
                // with the response.
                UserUtil.loginUser(ProductUpdateFragment.this.getActivity(), loginResponse, password);

            }
        }
    };


    /**
     * Shared by the update and delete buttons, so both get the same handling of the reply.
     */
    private BaseCallBack<String> productUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            Log.d("productProfileRes", response.toString());

            // getView is null if the fragment's view is gone before the reply arrives; no message
            // is shown then.
            View rootView = ProductUpdateFragment.this.getView();
            coordinatorLayout = rootView == null ? null : (CoordinatorLayout) rootView.findViewById(R.id.coordinateView);

            // The raw reply is decoded here. Nothing is shown or done unless its status is 1.
            ProductProfileResponse productProfileResponse = new Gson().fromJson(response, ProductProfileResponse.class);
            Log.d("", productProfileResponse.getStatus() + "");
            if (productProfileResponse.getStatus() == 1) {
                LoginRequest loginRequest = new LoginRequest(getActivity());

                SharedPreferences clubappSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String loggedInMobile = clubappSharedPreference.getString("LOGGED_IN_MOBILE", null);
                String loggedInPwd = clubappSharedPreference.getString("LOGGED_IN_PWD", null);

                // Logs in again with the stored credentials, and the reply goes to
                // loginResponseBaseCallBack.
                loginRequest.login(loggedInMobile, loggedInPwd, loginResponseBaseCallBack);


                if (coordinatorLayout != null)
                    Snackbar.make(coordinatorLayout, productProfileResponse.getMessage(), Snackbar.LENGTH_LONG).show();
            }

        }
    };

    /**
     * The fragment framework needs a public no-argument constructor so it can recreate the
     * fragment.
     */
    public ProductUpdateFragment() {
    }

    /**
     * Sets no arguments. Callers must call setArguments before the view is created, because
     * onCreateView reads getArguments without a null check.
     */
    public static ProductUpdateFragment newInstance() {

        return (new ProductUpdateFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the application's tracker under the name "MyProfile" each time
        // the fragment resumes.
        ClubAppApplication.getInstance().trackScreenView("MyProfile");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String memberType = this.getArguments().getString("memberType");
        final String actionType = this.getArguments().getString("actionType");
        final String mid = this.getArguments().getString("mid");
        this.updateMemberType = memberType.toLowerCase();
        // The comparison is case-sensitive. "MEMBER" gives MEMBER, while "SPOUSE", "member" or any
        // other value gives SPOUSE.
        this.editMemberType = memberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;

        // The permission check runs when the view is created and again on each camera or gallery
        // click, so a grant given in between is seen.
        imagePickerResult = Utility.checkPermission(getActivity());
        View view = inflater.inflate(R.layout.product_update_fragment, container, false);
        ImageView product_image = (ImageView) view.findViewById(R.id.product_image);
        productName = (EditText) view.findViewById(R.id.product_name);
        productDesc = (EditText) view.findViewById(R.id.product_desc);
        ImageButton imgCamera = (ImageButton) view.findViewById(R.id.img_camera);
        ImageButton imgGallery = (ImageButton) view.findViewById(R.id.img_gallery);
        ImageButton imghide = (ImageButton) view.findViewById(R.id.img_close);
        backToProfile = (AppCompatButton) view.findViewById(R.id.btn_back_profile);
        updateProfile = (AppCompatButton) view.findViewById(R.id.btn_update_profile);
        deleteProfile = (AppCompatButton) view.findViewById(R.id.btn_delete);

        // Nothing exists to delete yet, so the delete button is hidden for "create".
        if(actionType.equals("create")){
            deleteProfile.setVisibility(View.GONE);
        }

        // An actionType other than "create" or "update" leaves the delete button visible and
        // productDetails null.
        if(actionType.equals("update")){
            productDetails = new Gson().fromJson(this.getArguments().getString("productDetails"), ProductDetails.class);
            Glide.with(this.getActivity().getApplicationContext())
                    .load(productDetails.getImage())
                    .placeholder(R.drawable.happy_birthday_balloon)
                    .error(R.drawable.happy_birthday_balloon)
                    .into(product_image);

            productName.setText(productDetails.getName());
            productDesc.setText(productDetails.getProduct_desc());
            Log.d("EditProductDet : ", this.getArguments().getString("productDetails"));
        }

        final LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
        // The picker buttons stay hidden until "change photo" is tapped. The close button hides
        // them again and brings the text back.
        actionLayout.setVisibility(View.GONE);
        final TextView changePictureText = (TextView) view.findViewById(R.id.change_photo);
        changePictureText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });


        //Items click listeners...
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is stored before the permission check, so a later grant can resume the
                // same picker.
                userChoosenTask = "Take Photo";
                imagePickerResult = Utility.checkPermission(getActivity());
                if (imagePickerResult)
                    cameraIntent();
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask = "Choose from Library";
                imagePickerResult = Utility.checkPermission(getActivity());
                if (imagePickerResult)
                    galleryIntent();
            }
        });

        imghide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        //Buttons click listeners...
        backToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The member type is carried back so the profile screen opens for the same member.
                // The replace is added to the back stack.
                bundle.putString("memberType", ProductUpdateFragment.this.editMemberType.toString());

                Fragment fragment1 = new MyProfileFragment();
                fragment1.setArguments(bundle);

                getFragmentManager().beginTransaction().replace(R.id.container, fragment1).addToBackStack("tag").commit();
            }
        });



        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Fields are checked in order, name then description, and only the first empty
                    // one is reported.
                    if (productName.getText().toString().isEmpty()) {
                        new SweetAlertDialog(ProductUpdateFragment.this.getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(ProductUpdateFragment.this.getActivity().getString(R.string.oops))
                                .setContentText(ProductUpdateFragment.this.getActivity().getString(R.string.product_name_req))
                                .show();
                    } else if (productDesc.getText().toString().isEmpty()) {
                        new SweetAlertDialog(ProductUpdateFragment.this.getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(ProductUpdateFragment.this.getActivity().getString(R.string.oops))
                                .setContentText(ProductUpdateFragment.this.getActivity().getString(R.string.product_desc_req))
                                .show();
                    } else {

                        // image stays "" when no new picture was picked, and productid stays ""
                        // when creating.
                        String image = "", productid="";
                        if (ProductUpdateFragment.this.bitmap != null) {
                            image = BitMapToString(ProductUpdateFragment.this.bitmap);
                        }

                        String detailsType = actionType.equals("update") ? "update" : "create";

                        JSONObject productInputDetails = new JSONObject();
                        // For "update", both id and productid carry the existing product's id. For
                        // "create", both are empty strings. The name, description, mid and type
                        // are added the same way in either case.
                        productInputDetails
                                .put("id", (actionType.equals("update") ? productDetails.getId() : ""))
                                .put("mid", mid)
                                .put("productid", (actionType.equals("update") ? productDetails.getId() : productid))
                                .put("name", ProductUpdateFragment.this.productName.getText().toString())
                                .put("description", ProductUpdateFragment.this.productDesc.getText().toString())
                                .put("type", detailsType);


                        Log.d("params", productInputDetails.toString());
                        Log.d("imageParma", image);


                        HashMap<String, String> params = new HashMap<>();
                        // This replaces the empty map from the previous line with a mutable copy.
                        // The builder throws on null values, but both values here are non-null
                        // strings.
                        params = Maps.newHashMap(ImmutableMap.<String, String>builder()
                                .put("image", image)
                                .put("productdetails", productInputDetails.toString())
                                .build());
                        Log.d("updateParams", params.toString());


                        // When offline, no request is sent and the callback's alert box is shown
                        // instead.
                        if (ClubAppApplication.getInstance().isOnline()) {
                            ProductUpdateProfileRequest request = new ProductUpdateProfileRequest(ProductUpdateFragment.this.getActivity());
                            request.productUpdateProfile(params, productUpdateCallBack);
                        } else
                            productUpdateCallBack.showAlertBox();
                    }


                } catch (Exception e) {
                    // JSON or other errors while building the request are only printed, and the
                    // click then does nothing else.
                    e.printStackTrace();
                }
            }
        });

        deleteProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                        // No field validation here. The button is hidden in create mode, and
                        // productDetails must be set for getId below to succeed.
                        String detailsType = "delete";

                        JSONObject productInputDetails = new JSONObject();
                        productInputDetails
                                .put("mid", mid)
                                .put("productid",  productDetails.getId())
                                .put("name", ProductUpdateFragment.this.productName.getText().toString())
                                .put("description", ProductUpdateFragment.this.productDesc.getText().toString())
                                .put("type", detailsType);


                        Log.d("params", productInputDetails.toString());



                        HashMap<String, String> params = new HashMap<>();
                        // A delete sends only the product details, with no image parameter.
                        params = Maps.newHashMap(ImmutableMap.<String, String>builder()
                                .put("productdetails", productInputDetails.toString())
                                .build());
                        Log.d("updateParams", params.toString());


                        if (ClubAppApplication.getInstance().isOnline()) {
                            ProductUpdateProfileRequest request = new ProductUpdateProfileRequest(ProductUpdateFragment.this.getActivity());
                            request.productUpdateProfile(params, productUpdateCallBack);
                        } else
                            productUpdateCallBack.showAlertBox();



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // This must match the request code that Utility.checkPermission uses when asking for
            // storage access.
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Only the first permission result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // userChoosenTask is null if no camera or gallery button was pressed before,
                    // and then nothing is started.
                    if ("Take Photo".equals(userChoosenTask))
                        cameraIntent();
                    else if ("Choose from Library".equals(userChoosenTask))
                        galleryIntent();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current bitmap and preview
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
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
     * The camera intent sets no output file, so the result carries a small thumbnail under the
     * "data" extra. That thumbnail becomes the upload bitmap. A JPEG copy at quality 90 is written
     * to external storage, named after the current time in milliseconds. Write errors are only
     * printed, and the preview is updated regardless.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        bitmap = thumbnail;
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
        // The preview is looked up through the activity's view tree here, while the gallery path
        // uses the fragment's own view.
        ImageView member_image = (ImageView) getActivity().findViewById(R.id.product_image);
        member_image.setImageBitmap(bitmap);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Uri selectedImageUri = data.getData();
        // Decoded from the content stream of the picked URI, so any provider works.

        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels, so the
        // scale can be chosen before decoding the full image.
        o.inJustDecodeBounds = true;

        int scale = 1;
        Utility.decodeUri(getActivity(), selectedImageUri, o);
        // Halve the sample size until either side would drop below 200 px
        while (o.outWidth / scale / 2 >= 200 && o.outHeight / scale / 2 >= 200) {
            scale *= 2;
        }

        // The second pass decodes the actual pixels, reduced by this power-of-two factor.
        o.inSampleSize = scale;
        o.inJustDecodeBounds = false;
        bitmap = Utility.decodeUri(getActivity(), selectedImageUri, o);
        ImageView member_image = (ImageView) getView().findViewById(R.id.product_image);
        member_image.setImageBitmap(bitmap);

    }


    /**
     * Asks for any image content through a system chooser. The result returns with SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera returns only a thumbnail in the result extras.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }



    /**
     * Encodes the bitmap as PNG, which ignores the quality value of 100, and then as Base64. The
     * DEFAULT flag wraps the text with line breaks.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }


}
