/*
 * Sends member feedback with optional attachments: text from a field, one PDF chosen through the
 * system picker, and one image from the camera or gallery. Picker results come back through
 * onActivityResult and are kept in shared fields: `uri`/`encrypted` for the PDF and `bitmap` for
 * the image. The upload button checks the text, then `sendFeedback` Base64-encodes whatever
 * attachments are set. It combines them with the member identity worked out in onCreate and sends
 * them with `SendFeedbackRequest`, or shows the callback's offline alert. `feedbackCallBack`
 * reports the server's answer.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.FeedbackResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.SendFeedbackRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.fenvidor.android.apps.clubapp.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SendFeedbackActivity extends AppCompatActivity {

    /**
     * encrypted holds the path taken from the chosen PDF's URI, which uri keeps for reading.
     */
    String strFeed,memname,encrypted,clubcode,memType,mid,userChoosenTask;
    EditText feedback;
    RelativeLayout relativeLayout;
    Button upload,pdf;
    TextView fileNameText;
    Uri uri;
    /**
     * Request codes that tell onActivityResult which picker returned; the three must stay
     * distinct.
     */
    int REQUEST_CAMERA = 0;
    int SELECT_FILE = 1;
    int SELECT_PDF = 2;
    Member member;
    ImageView userLogo;
    public Bitmap bitmap;
    /**
     * Request code used when asking for write access to external storage.
     */
    static final int SDCARD_PERMISSION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        // Asked for up front because onCaptureImageResult writes a copy of each photo to external
        // storage.
        storagePermission23();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Payments");
        member = UserUtil.getLoggedInMember(this);
        // The type's string form decides the id: "MEMBER" sends the member's id, any other type
        // sends mid, and sendFeedback maps the type to "m" or "s".
        memType = String.valueOf(UserUtil.getLoggedInMemberType(this));
        mid = memType.equals("MEMBER")? member.getId() : member.getMid();
        memname = member.getName();
        clubcode = member.getClub_code();
        pdf = (Button) findViewById(R.id.pdfButton);
        upload = (Button) findViewById(R.id.upload);
        feedback = (EditText) findViewById(R.id.feedback);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        fileNameText = (TextView) findViewById(R.id.fileName);
        final LinearLayout actionLayout = (LinearLayout) findViewById(R.id.action_feedbacklayout);
        // The camera and gallery row stays hidden until the change link is tapped; the close
        // button hides it and shows the link again.
        actionLayout.setVisibility(View.GONE);
        final TextView changePicture = (TextView) findViewById(R.id.change_logo);
        changePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.VISIBLE);
                changePicture.setVisibility(View.GONE);
            }
        });
        final ImageButton cameraBtn = (ImageButton) findViewById(R.id.img_feedback_camera);
        final ImageButton galleryBtn = (ImageButton) findViewById(R.id.img_feedback_gallery);
        final ImageButton closeActionBtn = (ImageButton) findViewById(R.id.img_feedback_close);
        userLogo=(ImageView) findViewById(R.id.feedback_logo);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that onRequestPermissionsResult can relaunch the same action once
                // access is granted.
                userChoosenTask ="Take Photo";
                cameraIntent();
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChoosenTask ="Choose from Library";
                galleryIntent();

            }
        });

        closeActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.GONE);
                changePicture.setVisibility(View.VISIBLE);
            }
        });
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Restricts the picker to PDFs; its result returns with SELECT_PDF.
                intent.setType("application/pdf");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_PDF);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that whitespace-only feedback counts as empty and is rejected with a
                // snackbar.
                strFeed = feedback.getText().toString().trim();
                if(strFeed.equals("") || strFeed == null){
                    Snackbar.make(relativeLayout,"Enter Feedback",Snackbar.LENGTH_SHORT).show();
                } else{

                    sendFeedback();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The URI is kept and later read through the content resolver in sendFeedback.
        if (requestCode == SELECT_PDF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (data.getData() != null) {
                uri = data.getData();
                // The displayed name is the last segment of the URI path, e.g.
                // "/document/report.pdf" shows "report.pdf".
                encrypted = uri.getPath();
                fileNameText.setVisibility(View.VISIBLE);
                File namefile = new File(encrypted);
                fileNameText.setText(namefile.getName());
            } else {
                Toast.makeText(this, "No file chosen", Toast.LENGTH_SHORT).show();
            }
        }
        // Image results are handled only on RESULT_OK; a SELECT_PDF result matches neither branch
        // here.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Reads the whole stream behind any content URI into memory, so it serves the PDF too;
     * Base64.DEFAULT inserts line breaks into the output.
     */
    private String encodeImage(Uri uri) throws IOException
    {
        InputStream is = getContentResolver().openInputStream(uri);
        byte[] b = ByteStreams.toByteArray(is);
        is.close();

        String encImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encImage;
    }

    /**
     * Reads until the array is full or the stream ends, e.g. a 10-byte file may arrive as 6 then 4
     * bytes; a short read throws, and the file length must fit in an int.
     */
    private static byte[] loadFile(File file) throws IOException {

        InputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;

        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }

        is.close();
        return bytes;
    }

    private void sendFeedback(){
        // If encoding throws, pdfString stays null. The ImmutableMap builder rejects null values,
        // so the build below throws, the user is told and nothing is sent.
        String pdfString = null;
        String imageString = "";
        try {
          // The PDF is encoded only when a path was recorded by onActivityResult; otherwise an
          // empty string is sent.
          if(encrypted != null && !encrypted.equals("")){
                pdfString = encodeImage(uri);
            }else {
              pdfString = "";
          }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The image comes from either the camera or the gallery, whichever set bitmap last,
            // and is sent as Base64 PNG.
            if(bitmap != null){
                imageString = BitMapToString(bitmap);
            }else
                imageString = "";
            Map<String,String> params = new HashMap<>();
            // Every value must be non-null for ImmutableMap; a null mid, club code or name ends
            // the send in the catch block, which tells the user.
            params = Maps.newHashMap(ImmutableMap.<String,String>builder()
                    .put("summary",strFeed)
                    .put("pdf",pdfString)
                    .put("image",imageString)
                    .put("mid",mid)
                    .put("mem_type",memType.equals("MEMBER")? "m" : "s")
                    .put("club_code",clubcode)
                    .put("mem_name",memname)
                    .build());
            Log.d("params",params.toString());
            // When offline, nothing is sent and the callback's alert is shown instead.
            if (ClubAppApplication.getInstance().isOnline()) {
                (new SendFeedbackRequest(this)).sendFeedback(params, feedbackCallBack);
            } else {
                feedbackCallBack.showAlertBox();
            }
        }catch (Exception e){
            Snackbar.make(relativeLayout,"Feedback could not be sent",Snackbar.LENGTH_LONG).show();
            Log.d("error",e.getMessage());
        }
    }

    /**
     * Asks only when access is not yet granted; the answer arrives in onRequestPermissionsResult.
     */
    void storagePermission23(){
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SDCARD_PERMISSION);
        }

    }

    /**
     * On status "1", confirming clears the text and hides the file name, but uri, encrypted and
     * bitmap stay set, so a later send repeats those attachments unless new ones are chosen.
     */
    private BaseCallBack<String> feedbackCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            FeedbackResponse feedbackResponse = (new Gson()).fromJson(data, FeedbackResponse.class);
            if (feedbackResponse.getStatus().equals("1")) {
                new SweetAlertDialog(SendFeedbackActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(feedbackResponse.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                feedback.setText("");
                                fileNameText.setVisibility(View.GONE);
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(SendFeedbackActivity.this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(feedbackResponse.getResponse())
                        .show();
            }
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Reacts only to the request code defined in Utility; on a grant it replays the action
        // stored in userChoosenTask.
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission granted: resume the pending image action
                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }



    private void onCaptureImageResult(Intent data)
    {
        // Without an output URI, the camera returns a small Bitmap in the "data" extra; that
        // bitmap is what gets uploaded.
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A JPEG copy at quality 90 is written to the external storage root as "<millis>.jpg";
        // write failures are only printed, and the bitmap is still shown and kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try
        {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        userLogo.setImageBitmap(bitmap);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data)
    {
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The deprecated managedQuery, hence the suppression, reads the DATA column to get a file
        // path for BitmapFactory.
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index); // getting image path
        int reqWidth, reqHeight;
        reqWidth = 200 ;
        reqHeight = 200;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the factor while halving still leaves at least 200 on both sides, e.g. 1600x1200
        // stops at 4 and decodes to about 400x300.
        while( (height/inSampleSize)/2>=reqHeight && (width/inSampleSize)/2>=reqWidth )
        inSampleSize *= 2;

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Second decode at the chosen scale; the result replaces any camera bitmap for upload.
        bitmap= BitmapFactory.decodeFile(selectedImagePath, options);

        userLogo.setImageBitmap(bitmap);

    }

    private void galleryIntent()
    {
        // Picks from the shared external image collection; the result returns with SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),SELECT_FILE);
    }

    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The result returns with REQUEST_CAMERA and is read by onCaptureImageResult.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored; the bytes are then Base64-encoded
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        byte [] arr=baos.toByteArray();
        return Base64.encodeToString(arr, Base64.DEFAULT);
    }
}
