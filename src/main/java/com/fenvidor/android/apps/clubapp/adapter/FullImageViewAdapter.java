/*
 * Shows full-screen pages of images from a list of URL strings, with buttons to close the screen
 * or save the page's picture. instantiateItem builds one page per position and has Glide load its
 * URL, and destroyItem removes that page again. A save tap first passes the storage permission
 * check on API 23 and above. getImage then downloads the picture again through the application's
 * Volley queue, and saveToFile writes it as a JPEG under the public Pictures folder. The hosting
 * Activity serves every page for inflation, loading, toasts, permissions and finishing.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.facebook.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class FullImageViewAdapter extends PagerAdapter {
    /**
     * Request code given to requestPermissions; the hosting activity's permission-result callback
     * receives it.
     */
    static final int SDCARD_PERMISSION = 3;
    private Activity _activity;
    private ArrayList<String> _pictureslist;
    private LayoutInflater inflater;
    private String albumid;

    public FullImageViewAdapter(Activity activity, ArrayList<String> pictureslist) {
        this._activity = activity;
        this._pictureslist = pictureslist;
    }

    @Override
    public int getCount() {
        return this._pictureslist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so the match is by identity.
        // This cast and the one in destroyItem need the root of notify_image_view to be a
        // RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added to the pager explicitly at the end of
        // this method; adding a view that already has a parent would throw.
        View viewLayout = inflater.inflate(R.layout.notify_image_view, container,
                false);

        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Final so that the save listener below keeps the URL of this position.
        final String lUrl = _pictureslist.get(position);

        Log.d("url", lUrl);

        Glide.with(_activity)
                .load(lUrl) // image url
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgDisplay);

        ImageButton btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the whole hosting activity, not just this page.
                _activity.finish();
            }
        });

        ImageButton btnSave = (ImageButton) viewLayout.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Below API 23 the storage permission is granted at install time, so no runtime
                // check is needed.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (storagePermission23()) {

                        getImage(lUrl);
                    }
                } else {
                    getImage(lUrl);
                }


            }


        });


        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    /**
     * Returns true only if write access is already granted. Otherwise it starts the system request
     * and returns false at once, so this tap saves nothing and the user must tap save again after
     * granting.
     */
    boolean storagePermission23() {
        if (ContextCompat.checkSelfPermission(_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(_activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SDCARD_PERMISSION);
            Toast.makeText(_activity, "Allow permissions and download again", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Downloads the URL again through Volley rather than reusing the image Glide loaded; a max
     * width and height of 0 mean no downscaling. Success hands the bitmap to saveToFile, while
     * failure is only logged, with no message to the user.
     */
    public void getImage(String lUrl) {
        ImageRequest imgReq = new ImageRequest(lUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                saveToFile(response);


                Log.d("imgreq", "onResponse");
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("imageRequest err", error.toString());

            }
        });
        ClubAppApplication.getInstance().addToRequestQueue(imgReq);
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public void saveToFile(Bitmap b) {

        if (isExternalStorageWritable()) {
            try {
                File rootPath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), _activity.getResources().getString(R.string.app_name));

                // The result of mkdir is not checked; if the folder is still missing,
                // createNewFile throws and the catch block reports it.
                if (!rootPath.exists()) {
                    rootPath.mkdir();
                }
                //getting random number
                Random rand = new Random();
                // File names start from a random number between events_0.jpg and events_999.jpg.
                // If that name is already in use, the number is stepped up until a free name is found.
                int randNum = rand.nextInt(1000);

                String fileName = "events_" + randNum + ".jpg";

                File objFile = new File(rootPath, fileName);

                // The stepped number has no upper bound: starting at 998 with events_998.jpg and
                // events_999.jpg taken, the loop ends at events_1000.jpg.
                while (!objFile.createNewFile()) {
                    randNum++;
                    fileName = "events_" + randNum + ".jpg";
                    objFile = new File(rootPath, fileName);
                }

                FileOutputStream out = new FileOutputStream(objFile);
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Log.d("savetoFile success=", objFile.toString());
                Toast.makeText(_activity, "Picture Saved!",
                        Toast.LENGTH_SHORT).show();
                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(_activity, new String[]{objFile.getPath()}, new String[]{"image/jpeg"}, null);

            } catch (Exception e) {
                // Any exception from creating or writing the file ends here and is shown to the
                // user with its message.
                Log.d("savetoFile err=", e.toString());
                Toast.makeText(_activity, "Error saving picture \n" + e.getMessage(),
                        Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(_activity, "External storage not available", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
