/*
 * Shows a profile form that either edits an existing member or spouse record or adds a new spouse,
 * and sends the form to the server. onCreateView picks the record to edit from the requested
 * member type and the logged-in member type, then fills the fields or leaves them blank for a new
 * entry. A photo from the camera or gallery is kept in the shared bitmap field, encoded as Base64
 * PNG, and posted with the form as JSON through an add or an update request. When either request
 * succeeds, the fragment logs in again with the mobile number and password saved in shared
 * preferences. The login callback then stores the fresh response, picks the record again and
 * refills every field. A permission grant replays the picture action the user last chose.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.AddSpouseResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateSpouseResponse;
import com.fenvidor.android.apps.clubapp.requests.AddProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.SpouseUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpouseProfileFragment extends Fragment {

  public static final String TAG = "SpouseProfileFragment";
  /**
   * Static, so every instance shares it. newInstance(String) writes it, and onCreateView
   * overwrites it from the arguments bundle whenever that bundle has a "memberType" entry.
   */
  private static String argMemberType;
  /**
   * MEMBER only when argMemberType equals "MEMBER" exactly, case included. Any other value, such
   * as "Member" or "SPOUSE", gives SPOUSE.
   */
  private Constants.MemberType editMemberType;
  /**
   * Holds one of "Take Photo", "Choose from Library" or "Choose from Library2".
   * onRequestPermissionsResult compares against these exact strings to replay the action after a
   * permission grant.
   */
  private String userChoosenTask;
  private ImageView memberImage;
  EditText memberName, business, emailAddress, mobile, website, off_add1,off_add2, off_add3, off_city, off_zip, off_phone;
  EditText facebookId, TwitterId, res_add1,res_add2,res_add3,res_city, res_phone,res_zip,dateOfBirth,dateOfMarriage ;
  Spinner bloodGroup;
  private Button btnUpdateProfile,addProfile;
  CoordinatorLayout coordinatorLayout;
  private ImageView businessLogo;
  private String imgPath;
  /**
   * These are request codes for startActivityForResult, matched again in onActivityResult. The
   * same values are also passed to the result handlers as a path flag that picks which image view
   * and bitmap field receive the picture.
   */
  int REQUEST_CAMERA = 0, SELECT_FILE = 1;
  int SELECT_FILE_BUSINESS = 2;
  int REQUEST_CAMERA_BUSINESS=4;
  /**
   * Kept apart from the image request codes 0, 1, 2 and 4, so the permission result can be told
   * apart by its code.
   */
  static final int SDCARD_PERMISSION = 3;
  /**
   * View id of the date field tapped last. The Set button in showCalendar reads it to decide which
   * field gets the chosen date.
   */
  public  Integer _btnDateId;

  /**
   * Photo that addProfile and updateProfile upload. While it is null the "photo" form field is
   * sent as an empty string, and the image on the server is not replaced by a local one.
   */
  public Bitmap bitmap;
  /**
   * Set only by a gallery result with the SELECT_FILE_BUSINESS code. Neither request sends it.
   */
  public Bitmap businessbitmap;
  int ImageId = 0;
  /**
   * Lower-case copy of argMemberType. updateProfile checks it against "member" to decide whether
   * the "mid" value is member.getId() or member.getMid().
   */
  private String updateMemberType="";
  /**
   * Id of the account that owns the spouse record. It is getId() when logged in as MEMBER and
   * getMid() otherwise. addProfile sends it as "mid".
   */
  private String memberId;
  /**
   * member is the record shown and edited. It stays null when there is no spouse yet, which
   * switches the form into add mode. memberForResidentialAddress supplies the residential fields
   * and the date of marriage during the first fill.
   */
  private Member member;
  private Member memberForResidentialAddress;

  /**
   * Stores the type both in the static field and in the arguments bundle. The bundle copy survives
   * when the framework recreates the fragment.
   */
  public static SpouseProfileFragment newInstance(String memberType) {
    SpouseProfileFragment fragment = new SpouseProfileFragment();
    argMemberType = memberType;
    Bundle args = new Bundle();
    args.putString("memberType", memberType);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Sets no arguments, so onCreateView falls back to whatever value an earlier newInstance(String)
   * left in argMemberType.
   */
  public static SpouseProfileFragment newInstance() {
    return new SpouseProfileFragment();
  }

  /**
   * The framework uses a public no-argument constructor to recreate a fragment, so state has to
   * come from the arguments bundle rather than from this constructor.
   */
  public SpouseProfileFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setHasOptionsMenu makes the framework call onPrepareOptionsMenu for this fragment.
    // invalidateOptionsMenu asks for the menu to be prepared again so the visibility set there
    // takes effect.
    setHasOptionsMenu(true);
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Asks for storage permission each time the view is created. The answer arrives in
    // onRequestPermissionsResult.
    storagePermission23();
    Bundle args = getArguments();
    if (args != null && args.getString("memberType") != null) {
      argMemberType = args.getString("memberType");
    }
    // For example, "SPOUSE" gives updateMemberType "spouse" and editMemberType SPOUSE. "MEMBER"
    // gives "member" and MEMBER.
    updateMemberType=argMemberType.toLowerCase();
    editMemberType = argMemberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;

    View updateSpouseProfileView = inflater.inflate(
            R.layout.spouse_profile_fragment, container, false);

    Member loggedInMember = UserUtil.getLoggedInMember(getActivity());
    // A member account uses its own id. A spouse account uses getMid(), which is the id of the
    // member it belongs to, so a new spouse always attaches to the member.
    memberId = String.valueOf(UserUtil.getLoggedInMemberType(getActivity())).equals("MEMBER") ?
            loggedInMember.getId() : loggedInMember.getMid();

    // The camera, gallery and close buttons stay hidden until "change photo" is tapped. Close
    // hides them again and shows the link.
    final LinearLayout actionLayout = (LinearLayout) updateSpouseProfileView.findViewById(R.id.action_layout);
    actionLayout.setVisibility(View.GONE);
    final TextView changePictureText = (TextView) updateSpouseProfileView
            .findViewById(R.id.change_photo);
    changePictureText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        actionLayout.setVisibility(View.VISIBLE);
        changePictureText.setVisibility(View.GONE);
      }
    });

    ImageButton cameraButton = (ImageButton) updateSpouseProfileView
            .findViewById(R.id.img_camera);
    ImageButton galleryButton = (ImageButton) updateSpouseProfileView
            .findViewById(R.id.img_gallery);
    ImageButton closeButton = (ImageButton) updateSpouseProfileView
            .findViewById(R.id.img_close);
    memberImage = (ImageView) updateSpouseProfileView
            .findViewById(R.id.member_image);

    cameraButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The task is recorded before the intent starts, so that a later permission grant can
        // repeat the same action.
        userChoosenTask = "Take Photo";
        cameraIntent();
      }
    });

    galleryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        userChoosenTask = "Choose from Library";
        galleryIntent(SELECT_FILE);
      }
    });

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        actionLayout.setVisibility(View.GONE);
        changePictureText.setVisibility(View.VISIBLE);
      }
    });

    // The spinner entries come from the blood_array resource. Later, setSelection maps a stored
    // blood group to its position, and a value not in the array gives position -1.
    bloodGroup=(Spinner)updateSpouseProfileView.findViewById(R.id.bloodGroup);

    //Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
            R.array.blood_array, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    bloodGroup.setAdapter(adapter);

    Constants.MemberType logedinMemberType = UserUtil.getLoggedInMemberType(getActivity());

    Log.d("UpdMemType :", argMemberType);
    Log.d("LogMemType :", logedinMemberType.toString());

    // There are four cases. Editing MEMBER as a member uses the logged-in record for both fields.
    // Editing SPOUSE as a member uses the spouse record, takes the residential fields from the
    // member and hides website. Editing SPOUSE as a spouse uses the logged-in record and takes the
    // residential fields from getLoggedInMembersSpouse. Any other case uses
    // getLoggedInMembersSpouse for both.
    if (editMemberType.equals(Constants.MemberType.MEMBER) && logedinMemberType.equals(Constants.MemberType.MEMBER)) {
      member = UserUtil.getLoggedInMember(getActivity());
      memberForResidentialAddress = member;
    } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && logedinMemberType.equals(Constants.MemberType.MEMBER)) {
      member = UserUtil.getLoggedInMembersSpouse(getActivity());
      memberForResidentialAddress = UserUtil.getLoggedInMember(getActivity());
      // The field is looked up here only so it can be hidden. The general lookup below finds the
      // same view.
      website = (EditText) updateSpouseProfileView
                .findViewById(R.id.website);
        website.setVisibility(View.GONE);
    }else if(editMemberType.equals(Constants.MemberType.SPOUSE) && logedinMemberType.equals(Constants.MemberType.SPOUSE)){
      member = UserUtil.getLoggedInMember(getActivity());
      memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
      website = (EditText) updateSpouseProfileView
                .findViewById(R.id.website);
      website.setVisibility(View.GONE);
    } else {
      member = UserUtil.getLoggedInMembersSpouse(getActivity());
      memberForResidentialAddress = member;
    }
    memberName = (EditText) updateSpouseProfileView
            .findViewById(R.id.member_name);
    business = (EditText) updateSpouseProfileView
            .findViewById(R.id.business);
    emailAddress = (EditText) updateSpouseProfileView
            .findViewById(R.id.email);
    mobile = (EditText) updateSpouseProfileView
              .findViewById(R.id.mobile);

    facebookId = (EditText) updateSpouseProfileView
            .findViewById(R.id.facebook);
    TwitterId = (EditText) updateSpouseProfileView
            .findViewById(R.id.twitter);
    dateOfMarriage = (EditText) updateSpouseProfileView
            .findViewById(R.id.dom);
    dateOfBirth = (EditText) updateSpouseProfileView
            .findViewById(R.id.dob);
    website = (EditText) updateSpouseProfileView
              .findViewById(R.id.website);

    res_add1 =   (EditText) updateSpouseProfileView
            .findViewById(R.id.residentialAddress);
    res_add2 =  (EditText) updateSpouseProfileView
            .findViewById(R.id.residentialStreet);
    res_add3 =  (EditText) updateSpouseProfileView
            .findViewById(R.id.residentialArea);
    res_city = (EditText) updateSpouseProfileView
            .findViewById(R.id.residentialCity);
    res_zip =  (EditText) updateSpouseProfileView
            .findViewById(R.id.residentialzip);
    res_phone =   (EditText) updateSpouseProfileView
            .findViewById(R.id.residentialphone);
    off_add1 =  (EditText) updateSpouseProfileView
            .findViewById(R.id.officeAddress);
    off_add2 =  (EditText) updateSpouseProfileView
            .findViewById(R.id.officeStreet);
    off_add3 =  (EditText) updateSpouseProfileView
            .findViewById(R.id.officeArea);
    off_city =  (EditText) updateSpouseProfileView
            .findViewById(R.id.officeCity);
    off_zip =  (EditText) updateSpouseProfileView
            .findViewById(R.id.officezip);
    off_phone =  (EditText) updateSpouseProfileView
            .findViewById(R.id.officephone);

    // A non-null member fills the form for an update. Null leaves the form empty for adding a new
    // spouse.
    if (member != null) {

      // Loads through the application context and shows the spouse_holder drawable when the image
      // fails to load.
      Glide.with(getActivity().getApplicationContext())
              .load(member.getImage())
              .error(R.drawable.spouse_holder)
              .into(memberImage);
      memberName.setText(member.getName());
      business.setText(member.getBusiness());
      // getPosition returns the index of the stored blood group in the adapter, so the spinner
      // shows the saved value.
      bloodGroup.setSelection(((ArrayAdapter) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));
      emailAddress.setText(member.getEmail());
      mobile = (EditText) updateSpouseProfileView
              .findViewById(R.id.mobile);
      mobile.setText(member.getMobile());

      facebookId = (EditText) updateSpouseProfileView
              .findViewById(R.id.facebook);
      facebookId.setText( member.getFacebook());
      TwitterId = (EditText) updateSpouseProfileView
              .findViewById(R.id.twitter);
      TwitterId.setText( member.getTwitter());

      dateOfMarriage = (EditText) updateSpouseProfileView
              .findViewById(R.id.dom);
      // The date of marriage comes from memberForResidentialAddress, not from member, just like
      // the residential address fields below.
      dateOfMarriage.setText( memberForResidentialAddress.getDom());

      dateOfBirth = (EditText) updateSpouseProfileView
              .findViewById(R.id.dob);
      dateOfBirth.setText( member.getDob());
      website = (EditText) updateSpouseProfileView
              .findViewById(R.id.website);
      website.setText( member.getWebsite());

      res_add1 =   (EditText) updateSpouseProfileView
              .findViewById(R.id.residentialAddress);
      res_add1.setText(memberForResidentialAddress.getRes_add1());
      res_add2 =  (EditText) updateSpouseProfileView
              .findViewById(R.id.residentialStreet);
      res_add2.setText( memberForResidentialAddress.getRes_add2());
      res_add3 =  (EditText) updateSpouseProfileView
              .findViewById(R.id.residentialArea);
      res_add3.setText( memberForResidentialAddress.getRes_add3());
      res_city = (EditText) updateSpouseProfileView
              .findViewById(R.id.residentialCity);
      res_city.setText( memberForResidentialAddress.getRes_city());
      res_zip =  (EditText) updateSpouseProfileView
              .findViewById(R.id.residentialzip);
      res_zip.setText( memberForResidentialAddress.getRes_zip());
      res_phone =   (EditText) updateSpouseProfileView
              .findViewById(R.id.residentialphone);
      res_phone.setText( memberForResidentialAddress.getRes_phone());

      off_add1 =  (EditText) updateSpouseProfileView
              .findViewById(R.id.officeAddress);
      off_add1.setText( member.getOff_add1());
      off_add2 =  (EditText) updateSpouseProfileView
              .findViewById(R.id.officeStreet);
      off_add2.setText( member.getOff_add2());
      off_add3 =  (EditText) updateSpouseProfileView
              .findViewById(R.id.officeArea);
      off_add3.setText( member.getOff_add3());
      off_city =  (EditText) updateSpouseProfileView
              .findViewById(R.id.officeCity);
      off_city.setText( member.getOff_city());
      off_zip =  (EditText) updateSpouseProfileView
              .findViewById(R.id.officezip);
      off_zip.setText( member.getOff_zip());
      off_phone =  (EditText) updateSpouseProfileView
              .findViewById(R.id.officephone);
      off_phone.setText( member.getOff_phone());

    } else {
      // Add mode: every personal field starts empty and the placeholder image is shown.
      memberImage.setImageResource( R.drawable.spouse_holder);
      memberName.setText("");
      business.setText("");
      emailAddress.setText("");
      mobile.setText("");

      facebookId.setText( "");
      TwitterId.setText( "");
      dateOfMarriage.setText("");
      dateOfBirth.setText("");
      website.setText("");
      // A new spouse starts with the logged-in member's residential address
      Member residentialMember = UserUtil.getLoggedInMember(getActivity());
      res_add1.setText(residentialMember.getRes_add1());
      res_add2.setText( residentialMember.getRes_add2());
      res_add3.setText( residentialMember.getRes_add3());
      res_city.setText( residentialMember.getRes_city());
      res_zip.setText( residentialMember.getRes_zip());
      res_phone.setText( residentialMember.getRes_phone());
      off_add1.setText("");
      off_add2.setText("");
      off_add3.setText("");
      off_city.setText("");
      off_zip.setText("");
      off_phone.setText("");
    }
    // Both date fields open the same dialog. The view id is recorded first so the Set button knows
    // which field to fill.
    dateOfMarriage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        _btnDateId = view.getId();
        showCalendar();
      }
    });
    dateOfBirth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        _btnDateId = view.getId();
        showCalendar();
      }
    });
    btnUpdateProfile = (Button) updateSpouseProfileView
            .findViewById(R.id.btn_update_profile);
    addProfile = (Button) updateSpouseProfileView
            .findViewById(R.id.btn_add_profile);
    // Exactly one of the two buttons is visible. An existing record shows Update and a missing one
    // shows Add.
    if(member!=null){
      addProfile.setVisibility(View.GONE);
      btnUpdateProfile.setVisibility(View.VISIBLE);
    }
    else {
      addProfile.setVisibility(View.VISIBLE);
      btnUpdateProfile.setVisibility(View.GONE);
    }
    btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateProfile();
      }
    });

    addProfile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addProfile();
      }
    });

    return updateSpouseProfileView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * path is used as the request code, so onActivityResult routes the picked image to the profile
   * photo when it is SELECT_FILE and to the business logo when it is SELECT_FILE_BUSINESS.
   */
  private void galleryIntent(int path) {
    Intent intent = new Intent(Intent.ACTION_PICK,
            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");
    startActivityForResult(
            Intent.createChooser(intent, "Select Picture"),path);
  }

  /**
   * No output file is given to the capture intent, so the result carries only the small thumbnail
   * in the "data" extra. onCaptureImageResult reads that thumbnail.
   */
  private void cameraIntent() {
    Intent intent = new Intent(
            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    startActivityForResult(intent, REQUEST_CAMERA);
  }
  /**
   * Checks WRITE_EXTERNAL_STORAGE and requests it through the activity with code SDCARD_PERMISSION
   * only when it is not already granted.
   */
  void storagePermission23() {
    int hasPermission = ContextCompat.checkSelfPermission(getContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (hasPermission != PackageManager.PERMISSION_GRANTED) {

      ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, SDCARD_PERMISSION);
    }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    Log.d("onPermissionR","requestCode="+requestCode);
    switch (requestCode) {
      case SDCARD_PERMISSION: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if(userChoosenTask.equals("Take Photo"))
            cameraIntent();
          else if(userChoosenTask.equals("Choose from Library"))

            galleryIntent(SELECT_FILE);
          else if(userChoosenTask.equals("Choose from Library2"))

            galleryIntent(SELECT_FILE_BUSINESS);
        }
        break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == SELECT_FILE)
        onSelectFromGalleryResult(data,SELECT_FILE);
      else if (requestCode == REQUEST_CAMERA)
        onCaptureImageResult(data,REQUEST_CAMERA);
      else if (requestCode == REQUEST_CAMERA_BUSINESS)
        onCaptureImageResult(data,REQUEST_CAMERA_BUSINESS);
      else if (requestCode == SELECT_FILE_BUSINESS)
        onSelectFromGalleryResult(data,SELECT_FILE_BUSINESS);
    }
  }

  /**
   * Compresses the thumbnail to JPEG at quality 90 and writes it to the root of external storage
   * under the current time in milliseconds plus ".jpg". A failed write is only printed, and the
   * photo is still shown. Only the REQUEST_CAMERA path updates bitmap and the member image, which
   * is found through the activity.
   */
  private void onCaptureImageResult(Intent data,int path) {
    Bitmap thumbnail = bitmap;
    thumbnail = (Bitmap) data.getExtras().get("data");

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

    File destination = new File(Environment.getExternalStorageDirectory(),
            System.currentTimeMillis() + ".jpg");

    try {
      destination.createNewFile();
      FileOutputStream fo = new FileOutputStream(destination);
      fo.write(bytes.toByteArray());
      fo.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

      if(path==REQUEST_CAMERA) {
        bitmap = thumbnail;
        ImageView profImage = (ImageView) getActivity().findViewById(R.id.member_image);

        profImage.setImageBitmap(thumbnail);
      }
  }

  @SuppressWarnings("deprecation")
  private void onSelectFromGalleryResult(final Intent data, int path) {
    int sampleSize = 1;
    Log.d("gallery", data+"");
    Bitmap bitmap1= bitmap;
    Uri selectedImageUri = data.getData();
    String[] projection = { MediaStore.MediaColumns.DATA };
    CursorLoader cursorLoader = new CursorLoader(getActivity(),
            selectedImageUri, projection, null, null, null);
    // loadInBackground runs the query on the calling thread and returns the cursor directly.
    Cursor cursor = cursorLoader.loadInBackground();
    int column_index = cursor
            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
    // Reads the first row, which is the single picked image.
    cursor.moveToFirst();
    final String path1 = cursor.getString(column_index);
    BitmapFactory.Options o = new BitmapFactory.Options();
    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
    // pixels, so the full image is never loaded just to measure it.
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path1, o);
    final int REQUIRED_SIZE = 200;
    int width_tmp = o.outWidth / sampleSize, height_tmp = o.outHeight
            / sampleSize;
    while (true) {
      if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
        break;
      width_tmp /= 2;
      height_tmp /= 2;
      sampleSize *= 2;
    }
    BitmapFactory.Options o2 = new BitmapFactory.Options();
    o2.inSampleSize = sampleSize;
    o2.inJustDecodeBounds = false;
    bitmap1 = BitmapFactory.decodeFile(path1, o2);
    // The path flag decides the target. SELECT_FILE replaces the uploaded profile bitmap, while
    // SELECT_FILE_BUSINESS only sets businessbitmap and the logo view.
    if(path==SELECT_FILE) {
      bitmap = bitmap1;
      memberImage.setImageBitmap(bitmap1);

    }
    else if(path==SELECT_FILE_BUSINESS) {
      businessbitmap = bitmap1;
      businessLogo.setImageBitmap(businessbitmap);

    }

  }
  /**
   * Encodes as PNG, where the quality value 100 has no effect, then as Base64 DEFAULT, which
   * breaks the text into lines. The result becomes the "photo" form value.
   */
  public String BitMapToString(Bitmap bitmap){
    ByteArrayOutputStream baos = new  ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
    byte [] b=baos.toByteArray();
    String temp= Base64.encodeToString(b, Base64.DEFAULT);
    return temp;
  }

  /**
   * Checks name, then date of birth, then date of marriage, and shows a warning only for the first
   * empty one. Nothing is sent until all three are filled. "mid" is member.getId() when editing a
   * member and member.getMid() otherwise, and "id" is always member.getId(). Any exception,
   * including JSONException, is only logged.
   */
  private void updateProfile()
  {
    try {
      //validation
      if(memberName.getText().toString().isEmpty()){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getActivity().getString(R.string.oops))
                .setContentText("Spouse Name Required")
                .show();
      }
      else if(dateOfBirth.getText().toString().isEmpty()){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getActivity().getString(R.string.oops))
                .setContentText("Date of Birth Required")
                .show();
      }
      else if(dateOfMarriage.getText().toString().isEmpty()){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getActivity().getString(R.string.oops))
                .setContentText("Date of Marriage Required")
                .show();
      }
      else {
        String imgStr = "";
        if (bitmap != null) {
          imgStr = BitMapToString(bitmap);
        }
        JSONObject spouseDetails = new JSONObject();
        spouseDetails.put("sp_name", memberName.getText().toString()).put("sp_dob", dateOfBirth.getText().toString())
                .put("sp_rescity", res_city.getText().toString()).put("mobile", mobile.getText().toString())
                .put("sp_twitter", TwitterId.getText().toString()).put("sp_offcity", off_city.getText().toString())
                .put("sp_blood", bloodGroup.getSelectedItem().toString()).put("sp_facebook", facebookId.getText().toString())
                .put("sp_resphone", res_phone.getText().toString()).put("sp_offzipcode", off_zip.getText().toString())
                .put("sp_offphone", off_phone.getText().toString()).put("mid", updateMemberType.equals("member") ? member.getId() : member.getMid())
                .put("sp_off3", off_add3.getText().toString()).put("sp_mail", emailAddress.getText().toString())
                .put("sp_website", website.getText().toString()).put("sp_off1", off_add1.getText().toString())
                .put("sp_off2", off_add2.getText().toString()).put("sp_reszipcode", res_zip.getText().toString())
                .put("sp_dom", dateOfMarriage.getText().toString()).put("sp_prof", business.getText().toString())
                .put("sp_res1", res_add1.getText().toString()).put("sp_res2", res_add2.getText().toString())
                .put("sp_res3", res_add3.getText().toString()).put("id", member.getId());
        Log.d("params", spouseDetails.toString());
        Log.d("imageParma", imgStr);

        // The immutable map is copied into a HashMap, so the request receives a mutable map with
        // the two keys "photo" and "spousedetails".
        Map<String, String> formData = new HashMap<>();
        formData = new ImmutableMap.Builder<String, String>()
                .put("photo", imgStr)
                .put("spousedetails", spouseDetails.toString()).build();

        formData = Maps.newHashMap(formData);

        Log.d("updateParams", formData.toString());

        // When offline, no request is made and the callback shows its alert instead.
        if (ClubAppApplication.getInstance().isOnline()) {
          new SpouseUpdateProfileRequest(getActivity()).spouseUpdateProfile(formData, updateProfileCallBack);
        } else {
          updateProfileCallBack.showAlertBox();
        }
      }
    }
    catch (Exception e){
      Log.d("error",e.getMessage());
    }
  }
  /**
   * Parses the reply with Gson. Status "1" starts a new login with the stored mobile number and
   * password, so loginResponseBaseCallBack can save the updated record and refill the form, and
   * then shows the server message. Any other status is ignored.
   */
  private BaseCallBack<String> updateProfileCallBack = new BaseCallBack<String>(this) {
    @Override
    public void onDataReady(String jsonString) {
      Log.d("updateProfileRes", jsonString.toString());
      coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
      Gson gson = new Gson();
      UpdateSpouseResponse updateProfileResponse = gson.fromJson(jsonString, UpdateSpouseResponse.class);

      if (updateProfileResponse.getStatus().toString().equals("1")) {
        LoginRequest loginRequest = new LoginRequest(getActivity());
        UserUtil.getLoggedInMember(getActivity());
        SharedPreferences mobileSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", getActivity().MODE_PRIVATE);
        String mobileNumber = mobileSharedPreference.getString("LOGGED_IN_MOBILE", null);
        String password = mobileSharedPreference.getString("LOGGED_IN_PWD", null);
        loginRequest.login(mobileNumber, password, loginResponseBaseCallBack);
        Snackbar.make(coordinatorLayout, updateProfileResponse.getMessage(), Snackbar.LENGTH_LONG).show();
      }
    }
  };

  /**
   * Uses the same three checks and JSON keys as updateProfile. The differences are that "mid" is
   * memberId, "club_code" is added, and no "id" is sent because the record does not exist yet.
   */
  private void addProfile()
  {
    try {
      //validation
      if(memberName.getText().toString().isEmpty()){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getActivity().getString(R.string.oops))
                .setContentText("Spouse Name Required")
                .show();
      }
      else if(dateOfBirth.getText().toString().isEmpty()){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getActivity().getString(R.string.oops))
                .setContentText("Date of Birth Required")
                .show();
      }
      else if(dateOfMarriage.getText().toString().isEmpty()){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getActivity().getString(R.string.oops))
                .setContentText("Date of Marriage Required")
                .show();
      }
      else {
        String imgStr = "";
        if (bitmap != null) {
          imgStr = BitMapToString(bitmap);
        }
        JSONObject spouseDetails = new JSONObject();
        spouseDetails.put("sp_name", memberName.getText().toString()).put("sp_dob", dateOfBirth.getText().toString())
                .put("sp_rescity", res_city.getText().toString()).put("mobile", mobile.getText().toString())
                .put("sp_twitter", TwitterId.getText().toString()).put("sp_offcity", off_city.getText().toString())
                .put("sp_blood", bloodGroup.getSelectedItem().toString()).put("sp_facebook", facebookId.getText().toString())
                .put("sp_resphone", res_phone.getText().toString()).put("sp_offzipcode", off_zip.getText().toString())
                .put("sp_offphone", off_phone.getText().toString()).put("mid", memberId)
                .put("sp_off3", off_add3.getText().toString()).put("sp_mail", emailAddress.getText().toString())
                .put("sp_website", website.getText().toString()).put("sp_off1", off_add1.getText().toString())
                .put("sp_off2", off_add2.getText().toString()).put("sp_reszipcode", res_zip.getText().toString())
                .put("sp_dom", dateOfMarriage.getText().toString()).put("sp_res1", res_add1.getText().toString())
                .put("sp_res3", res_add3.getText().toString()).put("sp_prof", business.getText().toString())
                .put("sp_res2", res_add2.getText().toString())
                .put("club_code", UserUtil.getClubCode(getActivity()));
        Log.d("params", spouseDetails.toString());
        Log.d("imageParma", imgStr);

        Map<String, String> formData = new HashMap<>();
        formData = new ImmutableMap.Builder<String, String>()
                .put("photo", imgStr)
                .put("spousedetails", spouseDetails.toString()).build();

        formData = Maps.newHashMap(formData);

        Log.d("addParams", formData.toString());

        if (ClubAppApplication.getInstance().isOnline()) {
          new AddProfileRequest(getActivity()).addProfile(formData, addProfileCallBack);
        } else {
          addProfileCallBack.showAlertBox();
        }
      }
    }
    catch (Exception e){
      Log.d("error",e.getMessage());
    }
  }
  /**
   * On status "1" it logs in again just like the update callback, then swaps Add for Update
   * because the spouse now exists. member itself is only set once the login callback runs.
   */
  private BaseCallBack<String> addProfileCallBack = new BaseCallBack<String>(this) {
    @Override
    public void onDataReady(String jsonString) {
      Log.d("addProfileRes", jsonString.toString());
      coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
      Gson gson = new Gson();
      AddSpouseResponse addProfileResponse = gson.fromJson(jsonString, AddSpouseResponse.class);
      if (addProfileResponse.getStatus().toString().equals("1")) {
        LoginRequest loginRequest = new LoginRequest(getActivity());
        UserUtil.getLoggedInMembersSpouse(getActivity());
        SharedPreferences mobileSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", getActivity().MODE_PRIVATE);
        String mobileNumber = mobileSharedPreference.getString("LOGGED_IN_MOBILE", null);
        String password = mobileSharedPreference.getString("LOGGED_IN_PWD", null);
        loginRequest.login(mobileNumber, password, loginResponseBaseCallBack);
        Snackbar.make(coordinatorLayout, addProfileResponse.getMessage(), Snackbar.LENGTH_LONG).show();
        addProfile.setVisibility(View.GONE);
        btnUpdateProfile.setVisibility(View.VISIBLE);

      }
    }
  };
  /**
   * Status 1 saves the new login together with the stored password, picks member and
   * memberForResidentialAddress again using the same four cases as onCreateView, and refills every
   * field. Here the date of marriage and residential fields come from member. Status 0 is only
   * logged.
   */
  private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
    @Override
    public void onDataReady(LoginResponse loginResponse) {
      if (loginResponse.getStatus() == 1) {
        Log.d("response", loginResponse.toString());
        SharedPreferences mobileSharedPreference = getActivity().getSharedPreferences("ClubappSharedPreference", getActivity().MODE_PRIVATE);
        String password = mobileSharedPreference.getString("LOGGED_IN_PWD", null);
        UserUtil.loginUser(getActivity(), loginResponse, password);
        Constants.MemberType logedinMemberType = UserUtil.getLoggedInMemberType(getActivity());

        if (editMemberType.equals(Constants.MemberType.MEMBER) && logedinMemberType.equals(Constants.MemberType.MEMBER)) {
          member = UserUtil.getLoggedInMember(getActivity());
          memberForResidentialAddress = member;
        } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && logedinMemberType.equals(Constants.MemberType.MEMBER)) {
          member = UserUtil.getLoggedInMembersSpouse(getActivity());
          memberForResidentialAddress =UserUtil.getLoggedInMember(getActivity());
          Log.d("SpouseName", member.getName());
          website.setVisibility(View.GONE);
        }else if(editMemberType.equals(Constants.MemberType.SPOUSE)&& logedinMemberType.equals(Constants.MemberType.SPOUSE)){
          member = UserUtil.getLoggedInMember(getActivity());
          memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
          website.setVisibility(View.GONE);
        }  else {
          member = UserUtil.getLoggedInMembersSpouse(getActivity());
          memberForResidentialAddress = member;
        }

          Glide.with(getActivity().getApplicationContext())
                  .load(member.getImage())
                  .error(R.drawable.spouse_holder)
                  .into(memberImage);
          memberName.setText(member.getName());
          business.setText(member.getBusiness());
          bloodGroup.setSelection(((ArrayAdapter) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));
          emailAddress.setText(member.getEmail());
          mobile.setText(member.getMobile());
          facebookId.setText(member.getFacebook());
          TwitterId.setText(member.getTwitter());
          dateOfMarriage.setText(member.getDom());

          dateOfBirth.setText(member.getDob());
          website.setText(member.getWebsite());
          res_add1.setText(member.getRes_add1());
          res_add2.setText(member.getRes_add2());
          res_add3.setText(member.getRes_add3());
          res_city.setText(member.getRes_city());
          res_zip.setText(member.getRes_zip());
          res_phone.setText(member.getRes_phone());
          off_add1.setText(member.getOff_add1());
          off_add2.setText(member.getOff_add2());
          off_add3.setText(member.getOff_add3());
          off_city.setText(member.getOff_city());
          off_zip.setText(member.getOff_zip());
          off_phone.setText(member.getOff_phone());
      }
      else if(loginResponse.getStatus()==0){
        Log.d("response", loginResponse.toString());
      }
    }
  };
  /**
   * Shows a DatePicker without its calendar view inside a dialog. Cancel does nothing. Set writes
   * year, month plus one and day joined by "-", with no zero padding, so picker month 0 and day 7
   * give the suffix "-1-7".
   */
  private void showCalendar() {
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    final DatePicker picker = new DatePicker(getActivity());
    picker.setCalendarViewShown(false);
    alert.setView(picker);
    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
      }
    });
    alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        if (_btnDateId.equals(R.id.dob)) {
          dateOfBirth.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth()+1) + "-" + String.valueOf(picker.getDayOfMonth()));
        } else if (_btnDateId.equals(R.id.dom)) {
          dateOfMarriage.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth()+1) + "-" + String.valueOf(picker.getDayOfMonth()));
        } else {
          // Any other recorded id is looked up in the fragment view and filled with the same date
          // format.
          EditText txtDate = (EditText) getView().findViewById(_btnDateId);
          txtDate.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth()+1) + "-" + String.valueOf(picker.getDayOfMonth()));
        }
      }
    });
    alert.show();
  }
  @Override
  public void onResume() {
    super.onResume();
    // Reports the screen view under the name "MyProfile".
    ClubAppApplication.getInstance().trackScreenView("MyProfile");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Of these menu items, only member home stays visible on this screen.
    menu.findItem(R.id.action_sms_mail).setVisible(false);
    menu.findItem(R.id.action_member_home).setVisible(true);
    menu.findItem(R.id.action_member_search).setVisible(false);
    menu.findItem(R.id.action_history).setVisible(false);
    menu.findItem(R.id.action_notification).setVisible(false);
    menu.findItem(R.id.action_members).setVisible(false);
  }
}
