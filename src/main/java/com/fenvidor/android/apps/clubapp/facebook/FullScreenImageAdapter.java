/*
 * Pages through album photos full screen in a ViewPager, one inflated layout per photo with its
 * image, like and comment counts, a close button and a save button. The adapter keeps its own copy
 * of the photo list and listens to PicturesLoader. When the pager builds the page five before the
 * end it requests more, and onFinish appends the batch and refreshes the pager. Saving fetches the
 * image through Volley, writes it as a JPEG into an app-named folder under the public Pictures
 * directory and asks the media scanner to index it. On API 23 and above a save first needs the
 * storage permission.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class FullScreenImageAdapter extends PagerAdapter implements PicturesLoader.iFinishInformer {
    String TAG = getClass().getSimpleName();

    /**
     * The constructor copies the caller's list into this one, so later appends here do not change
     * the caller's list.
     */
    private ArrayList<FbPhoto> imagePaths = new ArrayList<FbPhoto>();
    String albumId = "";
    String albumName = "IMG";
    /**
     * After a request for more, this is set. Reaching the trigger page again while it is set
     * starts a two-second timer that clears it instead of requesting again.
     */
    boolean delayLoad;
    private Activity activity;
    private LayoutInflater inflater;
    PicturesLoader picturesLoader;
    /**
     * This request code is passed to requestPermissions and comes back to the activity's
     * permission result callback.
     */
    final static int SDCARD_PERMISSION=3;
    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<FbPhoto> imagePaths, String albumId, String albumName) {
        this.activity = activity;
        this.imagePaths.addAll(imagePaths);
        picturesLoader = new PicturesLoader(this);
        this.albumId = albumId;
        this.albumName = albumName;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root itself, so the page view and its key are the
        // same object. The cast expects that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        TextView likesView = (TextView) viewLayout.findViewById(R.id.likesView);

        try {
            ImageLoader loader = ClubAppApplication.getInstance().getImageLoader();
            // The image listener shows the loading drawable until the image arrives and the error
            // drawable if it fails. Exceptions are caught so the page still gets its buttons.
            loader.get(imagePaths.get(position).getPhoto(), ImageLoader.getImageListener(imgDisplay, R.drawable.loading_image, R.drawable.error_image));
            likesView.setText(imagePaths.get(position).getTotalLikes() + " likes \n" + imagePaths.get(position).getTotalComments() + " comments");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ImageButton btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        ImageButton btnSave = (ImageButton)viewLayout.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 storage access needs a runtime grant. Below that, the save goes
                // ahead directly.
                if (Build.VERSION.SDK_INT>=23){
                    if (storagePermission23())
                        getImage(imagePaths.get(position).getPhoto());

                }
                else
                    getImage(imagePaths.get(position).getPhoto());
            }
        });

        ((ViewPager) container).addView(viewLayout);
        // The check is an equality, so it fires only when that exact page is built. With 30 photos
        // the trigger is position 25, and after 25 more arrive it moves to 50.
        if (position == imagePaths.size() - 5) {
            if (!delayLoad) {
                Log.d(TAG, "position=" + position + " calling for more");
                picturesLoader.getMorePictures(albumId);
                delayLoad = true;
            } else {

                // The timer runs two seconds with one-second ticks. Only its finish matters, and
                // it re-enables requests.
                new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        delayLoad = false;
                    }
                }.start();
            }
        }

        return viewLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
    boolean storagePermission23() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission request is asynchronous and its result is not awaited here, so the
            // user must tap save again once it is granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, SDCARD_PERMISSION);
            android.widget.Toast.makeText(activity,"Allow permissions and download again",android.widget.Toast.LENGTH_LONG).show();

            return false;
        }
        else
            return true;
    }

    public void getImage(String url) {


            // The two zero sizes ask Volley to decode the bitmap without scaling it down. A
            // successful response is passed straight to saveToFile.
            ImageRequest imgreq = new ImageRequest(url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            saveToFile(response);
                            Log.d("imgreq", "onResponse");

                        }
                    }, 0, 0, null,
                    new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            Log.d("imageRequest err", error.toString());
                        }
                    });
            ClubAppApplication.getInstance().addToRequestQueue(imgreq);

    }

    /** Method to check whether external media available and writable.
     */

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts. A read-only or absent card returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }


    public void saveToFile(Bitmap bitmap){
        if (isExternalStorageWritable()) {
            try {

                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getResources().getString(R.string.app_name));
                // mkdir creates only the app-named level under the Pictures directory.
                if (!folder.exists()) {
                    folder.mkdir();
                }
                Random random = new Random();
                // Names use the current time and a random number from 0 to 999, so earlier
                // saved pictures keep their own files.
                String newName = albumName+"_"+System.currentTimeMillis()+"_"+random.nextInt(1000)+".jpg";
                File nmFile = new File(folder, newName);
                nmFile.createNewFile();
                 FileOutputStream fileOutputStream =
                        new FileOutputStream(nmFile);
                // Quality 100 is the highest JPEG setting the compressor accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                Log.d("savetoFile success=", nmFile.toString());
                Toast.makeText(activity,"Picture Saved!",Toast.LENGTH_SHORT).show();

                // Scanning the new file makes it appear in gallery apps. No completion callback is
                // used.
                MediaScannerConnection.scanFile(activity,
                        new String[]{nmFile.getPath()},
                        new String[]{"image/jpeg"}, null);

            } catch (Exception ex) {
                Log.d("savetoFile err=", ex.toString());
                Toast.makeText(activity,"Error saving picture \n"+ex.getMessage(),Toast.LENGTH_SHORT).show();

            }
        }
        else{
            Toast.makeText(activity,"External storage not available",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFinish(ArrayList<FbPhoto> paramPicturesList) {
        Log.d(TAG, "received more pics");
        // Appending grows getCount. Clearing delayLoad lets the next trigger request again, and
        // notifyDataSetChanged makes the pager pick up the new pages.
        imagePaths.addAll(paramPicturesList);
        delayLoad = false;
        notifyDataSetChanged();
    }
}
