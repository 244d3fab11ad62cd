/*
 * Shows one notification in full. onCreate rebuilds a NotificationBO from the JSON string in the
 * NOTIFICATION extra, then fills the collapsing toolbar title, the date, an underlined live link,
 * an optional document card and an HTML description. The document card offers two actions on the
 * same server path. View opens it through the Google Docs viewer. Download fetches it on an
 * AsyncTask into the public Downloads folder, then opens it with an installed PDF app. Both the
 * writer (downloadImage) and the opener (showPdf) map the name to a file through downloadFile, so
 * both resolve the same path.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Notification extends AppCompatActivity {
    /**
     * Intent extra key whose value is parsed as JSON of NotificationBO, the form
     * NotificationRVAdapter sends.
     */
    public static final String NOTIFICATION = "notification";
    private AppBarLayout appbar;
    private NotificationBO notify;

    /**
     * Built during field initialisation with this activity, before onCreate runs;
     * shuffleAdvertisement is only called later, from onCreate.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    File myInternalFile;
    /**
     * Name of the private app directory that downloadImage requests from getDir.
     */
    private String filepath = "klonrrapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);

        Intent intent = getIntent();
        String event_json = intent.getStringExtra(NOTIFICATION);
        // The extra is required: Gson gives null for a missing string, and the notify calls below
        // would then throw.
        notify = new Gson().fromJson(event_json, NotificationBO.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        Log.d("title", notify.getTitle());
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(notify.getTitle());

        adHandler.shuffleAdvertisement();

        // Runs after appbar has been looked up, because loadNotificationImage expands or shrinks
        // it.
        loadNotificationImage();

        CardView documentCard = (CardView) findViewById(R.id.documentCard);
        TextView pdf_title = (TextView) findViewById(R.id.pdf_title);
        LinearLayout documentLayout = (LinearLayout) findViewById(R.id.documentLinearLayout);
        LinearLayout pdf_download = (LinearLayout) findViewById(R.id.pdf_download);
        LinearLayout pdf_view = (LinearLayout) findViewById(R.id.pdf_view);

        TextView date = (TextView) findViewById(R.id.notification_date);
        date.setText(notify.getDate());

        TextView email = (TextView) findViewById(R.id.email);

        // The u tags make Html.fromHtml render the URL underlined, marking it as the tap target.
        email.setText(Html.fromHtml("<u>" + notify.getLive_url() + "</u>"));

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notify.getLive_url()));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        });

        // The document card is shown only for a non-null, non-empty live_pdf; any other value
        // hides both the card and its inner layout.
        if(notify.getLive_pdf()!=null && !notify.getLive_pdf().equals("")){
            documentCard.setVisibility(View.VISIBLE);
            documentLayout.setVisibility(View.VISIBLE);

            pdf_title.setText(notify.getLive_pdf());
            pdf_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Wraps the server file URL (base image URL, then /pdf/, then the name) in the
                    // Google Docs viewer address and sends it as text/html, so a browser renders
                    // the document without a local download.
                    intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url="+ClubAppApplication.getInstance().getBackendImageUrl()+"/pdf/"+notify.getLive_pdf()), "text/html");
                    startActivity(intent);
                }
            });
            pdf_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same server URL as the viewer and passes live_pdf as the local file
                    // name, to which downloadFile appends .pdf.
                    download(ClubAppApplication.getInstance().getBackendImageUrl()+"/pdf/"+notify.getLive_pdf(),notify.getLive_pdf());
                }
            });

        }else {
            documentCard.setVisibility(View.GONE);
            documentLayout.setVisibility(View.GONE);

        }

        WebView description = (WebView) findViewById(R.id.notification_desc);

        // The description is an HTML string; the charset is named in the MIME type because the
        // encoding argument is null.
        description.loadData(notify.getDescription(), "text/html; charset=UTF-8", null);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the Calligraphy wrapper is already in place when setContentView
        // inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void loadNotificationImage() {

        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);

        // The image field decides whether the live photo is shown; a null or empty one hides it.
        if(notify.getImage()==null || notify.getImage().isEmpty()){
            appbar.setExpanded(false);
            backdrop.setVisibility(View.GONE);

            // Resolves the theme's actionBarSize attribute to a resource id and then to pixels,
            // because the toolbar height depends on the theme and the device.
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);

// expand height by 100 automatically here
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            // Both terms are pixels: for example, a 56dp action bar at density 3 gives 168, so the
            // bar becomes 268 px high.
            params.height = actionBarHeight+100;
            appbar.setLayoutParams(params);
            appbar.requestLayout();
        }else {
            appbar.setExpanded(true);
            backdrop.setVisibility(View.VISIBLE);

            // The picture comes from live_photo, even though the image field decides visibility;
            // Glide shows img_not_available while loading and on failure.
            Glide.with(getApplicationContext()).load(notify.getLive_photo())
                    .error(R.drawable.img_not_available)
                    .placeholder(R.drawable.img_not_available)
                    .into(backdrop);

            backdrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FullImageViewActivity gets a one-item list under pics, so position 0 is the
                    // only valid entry.
                    ArrayList<String> images = new ArrayList<String>();
                    images.add(notify.getLive_photo());
                    Intent intent = new Intent(Notification.this, FullImageViewActivity.class);
                    intent.putExtra("position", 0);
                    intent.putStringArrayListExtra("pics", images);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // CLEAR_TOP makes an existing DrawerMainActivity in the task the top again by
            // finishing the activities above it, this one included, instead of leaving them in the
            // back stack.
            Intent intent = new Intent(this, DrawerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads on a background thread behind a non-dismissable dialog, then opens the result;
     * a failed download is reported and nothing is opened.
     */
    private void download(final String downloadUrl, final String file){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Downloading..");
        dialog.setTitle("Please Wait..");
        dialog.setCanceledOnTouchOutside(false);
        // A one-element array lets the anonymous task set the flag in doInBackground and read it
        // in onPostExecute; AsyncTask makes the background write visible to onPostExecute.
        final boolean[] ok = {false};
        new AsyncTask<String,Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
                Toast.makeText(Notification.this, "Downloading...", Toast.LENGTH_LONG).show();
            }
            @Override
            protected Void doInBackground(String... params) {
                Log.d("res", "res");
                try {
                    // params[0] is the downloadUrl passed to execute. Success means downloadImage
                    // returned a name, which it does only after the whole stream has been written
                    // and closed.
                    ok[0] = downloadImage(params[0],file) != null;

                } catch (Exception e) {

                    // Any exception that downloadImage does not handle itself lands here and
                    // leaves ok false, so onPostExecute takes the failure path.
                    Log.d("error",e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Runs on the UI thread after doInBackground. The dialog is dismissed on both
                // paths, and the file is opened only on success.
                if (!ok[0]) {
                    Toast.makeText(Notification.this, "Download Failed...", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(Notification.this, "Download Complete...", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                // showPdf gets only the name and derives the path again through downloadFile,
                // which yields the same file that was written.
                showPdf(file);
            }
        }.execute(downloadUrl);
    }

    private File downloadFile(String fileName) {
        // The target is the shared public Downloads directory, with .pdf appended to the given
        // name.
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(base, fileName + ".pdf");
        try {
            // The separator is appended so that a sibling directory whose name merely begins with
            // the same letters does not pass the prefix test.
            String basePath = base.getCanonicalPath() + File.separator;
            // Canonical paths resolve dot-dot parts. A name of ../x becomes x.pdf in the parent
            // directory, which fails the prefix test and gives null, so nothing outside Downloads
            // is written or opened.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            // If the canonical paths cannot be computed, the name is rejected as well.
            return null;
        }
        return file;
    }

    private void showPdf(String fileName){
        File file = downloadFile(fileName);
        // A rejected name opens nothing and shows no message.
        if (file == null) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        // A probe intent carrying only the PDF type checks that some activity can view PDFs before
        // the real intent is sent; with none, the user gets a toast instead.
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        if (packageManager.queryIntentActivities(testIntent,PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            Toast.makeText(this, "No PDF viewer found", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Streams the URL into the Downloads file in 1 KB chunks and returns the name, or null when
     * the transfer failed.
     */
    private String downloadImage(String downloadUrl, String fileName) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(filepath, Context.MODE_APPEND);

        myInternalFile = new File(directory, fileName+".pdf");
        try {
            URL url;
            URLConnection connection;
            BufferedInputStream inputStream;
            FileOutputStream outputStream;


            // The Downloads target is checked before any network work. A rejected name throws into
            // the catch below, and the method returns null without connecting.
            File target = downloadFile(fileName);
            if (target == null) {
                throw new IOException("Invalid file name: " + fileName);
            }

            url = new URL(downloadUrl);
            connection = url.openConnection();
            connection.connect();
            connection.getContentLength();

            // openStream opens its own connection to the URL; bytes are buffered from the network
            // 8192 at a time.
            inputStream = new BufferedInputStream(url.openStream(), 8192);
            outputStream=new FileOutputStream(target);
            Log.d("FileDir",target.getPath());
            byte[] buffer = new byte[1024];
            int bufferLength=0;

            // read returns -1 only at end of stream. Writing exactly bufferLength bytes keeps a
            // short final chunk from copying stale bytes; for example, 2500 bytes arrive as 1024,
            // 1024 and 452.
            while((bufferLength=inputStream.read(buffer))!=-1){

                outputStream.write(buffer, 0, bufferLength);

            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();


            // The name is returned only after both streams have closed without error.
            return fileName;

        } catch (IOException |OutOfMemoryError e) {
            e.printStackTrace();

        }

        return null;
    }

}
