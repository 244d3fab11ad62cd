/*
 * Renders a list of file entries as cards, each with an optional text summary and an optional PDF
 * section that offers view and download actions. onBindViewHolder hides or fills each part of a
 * card, and a summary passes through decodeString and then removeHtml before it is shown. Tapping
 * view hands a Google Docs viewer URL to an ACTION_VIEW intent. Tapping download runs download,
 * which streams the file on a background thread through downloadImage into the public Downloads
 * directory and, on success, passes the name to showPdf to open it. downloadImage and showPdf each
 * build the same Downloads path from the PDF name, so the two must stay in step.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.apps.clubapp.model.FilesModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FilesHolder> {

    private Context context;
    private List<FilesModel> filesModels;
    /**
     * Name of the private app directory that downloadImage passes to getDir.
     */
    private String filepath = "sampleclubapp";
    private String IMAGEUPLOAD_URL = "http://sampleclub.example/sampleclubapp_uploads/photos/";
    /**
     * Reassigned on every downloadImage call, so it holds only the most recent file's path.
     */
    File myInternalFile;

    /**
     * The list is kept by reference, not copied, so later changes to it show up only after the
     * adapter is notified.
     */
    FilesAdapter(Context context, List<FilesModel> filesModels){
        this.context = context;
        this.filesModels = filesModels;
    }

    @Override
    public FilesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View filesView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_files, parent, false);

        return new FilesHolder(filesView);
    }

    @Override
    public void onBindViewHolder(final FilesHolder holder, int position) {

        final FilesModel filesModel = filesModels.get(position);

        // A null or empty summary collapses the whole summary row with GONE, so the row takes no
        // space.
        if(filesModel.getSummary() == null || filesModel.getSummary().equals("")){
            holder.summaryLayout.setVisibility(View.GONE);
        }
        else {
            String summary = removeHtml(decodeString(filesModel.getSummary()));
            holder.summaryView.setText(summary);
        }

            // The image area is hidden on every row, whatever the model holds.
            holder.imageViewLayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);

        // The PDF section appears only when a file name is present; that name serves both as the
        // title and as the last path segment on the server.
        if(filesModel.getPdf() == null || filesModel.getPdf().equals("")){
            holder.documentCard.setVisibility(View.GONE);
            holder.documentLayout.setVisibility(View.GONE);
        }
        else {
            holder.documentCard.setVisibility(View.VISIBLE);
            holder.documentLayout.setVisibility(View.VISIBLE);
            holder.pdfTitle.setText(filesModel.getPdf());
            holder.pdfViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The backend file URL is appended as is to the viewer's url parameter, and
                    // the result is opened as an HTML page by whatever app handles ACTION_VIEW.
                    String url = "http://docs.google.com/viewer?url="+ClubAppApplication.getInstance().getBackendImageUrl()+"/pdf/"+filesModel.getPdf();
                    intent.setDataAndType(Uri.parse(url), "text/html");
                    context.startActivity(intent);
                }
            });
            holder.pdfDownloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Streams the same backend URL to local storage, using the bare PDF name as
                    // the local file name.
                    download(ClubAppApplication.getInstance().getBackendImageUrl()+"/pdf/"+filesModel.getPdf(), filesModel.getPdf());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return (filesModels == null) ? 0 : filesModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /* Replaces literal \\uXXXX escape sequences with the characters they stand for */
    static final String decodeString(String theString) {

        int index=theString.indexOf("\\u");
        // The bound index <= length-6 keeps the two marker characters plus four digits inside the
        // string, so a marker too close to the end stops the loop and stays as is. Digits that are
        // not hex make parseInt throw NumberFormatException to the caller.
        while(index > -1 && index <= theString.length()-6) {
            int charVal = Integer.parseInt(theString.substring(index+2,index+6),16);
            theString = theString.substring(0,index) + ((char)charVal) + theString.substring(index+6);
            index=theString.indexOf("\\u");
        }
        return theString;
    }

    /**
     * Shows a dialog that outside touches cannot dismiss, downloads off the main thread, then
     * reports the result back on the main thread.
     */
    private void download(String url, final String fileName) {

        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Downloading..");
        pDialog.setTitle("Please Wait..");
        pDialog.setCanceledOnTouchOutside(false);
        // A one-element array lets the anonymous task set success in doInBackground and read it in
        // onPostExecute, because locals captured by inner classes must be final.
        final boolean[] ok = {false};
        AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog.show();
                Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show();

            }
            @Override
            protected Void doInBackground(String... args) {
                Log.d("res", "res");
                try {
                    // downloadImage returns the name on success and null after a caught
                    // IOException or OutOfMemoryError, so ok stays false on failure; any other
                    // exception goes to the catch below and also leaves it false.
                    ok[0] = downloadImage(args[0], fileName) != null;

                } catch (Exception e) {
                    Log.d("error", e.getMessage());
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void file) {
                // Each branch dismisses the dialog before it finishes, so the dialog closes
                // whether the download worked or not.
                if (!ok[0]) {
                    Toast.makeText(context, "Download Failed...", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                    return;
                }
                Toast.makeText(context, "Download Complete...", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                // showPdf runs on the main thread after the dialog closes and opens the
                // downloaded file.
                showPdf(fileName);
            }
        };
        task.execute(url);
    }

    private void showPdf(String fileName){

        // The path must match the one downloadImage writes to: the public Downloads directory plus
        // the bare name, with no extension added.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);
        final PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // A type-only intent is used to check that some app can open PDFs before launching one, so
        // a missing viewer shows a toast instead of an ActivityNotFoundException.
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            Toast.makeText(context, "No PDF viewer found", Toast.LENGTH_LONG).show();
            return;
        }
            Intent objIntent = new Intent();
            objIntent.setAction(android.content.Intent.ACTION_VIEW);
            objIntent.setDataAndType( Uri.fromFile(file), "application/pdf");
            // NEW_TASK lets startActivity work even when context is not an Activity.
            objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(objIntent);
    }

    private String downloadImage(String fileUrl, String fileName) {

        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the named private directory if it does not exist yet.
        File directory = cw.getDir(filepath, Context.MODE_APPEND);
        myInternalFile = new File(directory, fileName+".pdf");

        try {
            // Resolving first means a name that escapes Downloads throws IOException before any
            // network traffic, and the catch below turns that into a null result.
            File target = resolveInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

            URL url = new URL(fileUrl);

            URLConnection conexion = url.openConnection();
            conexion.connect();

            conexion.getContentLength();

            // The bytes are read from a separate stream opened by url.openStream, not from the
            // connection opened above.
            InputStream input = new BufferedInputStream(url.openStream(),
                    8192);

            FileOutputStream output = new FileOutputStream(target);

            Log.d("FileDir", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + ".pdf");

            // Copies in 1 KB chunks. read returns -1 at end of stream, and the last chunk may be
            // shorter than 1024, so only count bytes are written each time.
            byte data[] = new byte[1024];

            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();

            output.close();

            input.close();

            // The name is returned as the success marker that download checks against null.
            return fileName;
        }
        catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects names that climb out of base through ".." or path separators by comparing canonical
     * paths.
     */
    private File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        // Appending the separator makes the prefix test exact: with base /x/Download, a target
        // /x/Download2/f would otherwise pass startsWith. Example: name ../a.pdf resolves to
        // /x/a.pdf, fails the check and throws.
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    private String removeHtml(String html) {

        // Example: "<p>Hi</p>" becomes " Hi " here and "Hi" after trim; the lazy .*? ends each
        // match at the first '>', so text between tags survives.
        html = html.replaceAll("<(.*?)\\>"," ");//Removes all items in brackets
        // Removes an unclosed '<' together with the rest of its line up to the newline, which
        // covers tags broken across lines.
        html = html.replaceAll("<(.*?)\\\n"," ");
        html = html.replaceFirst("(.*?)\\>", " ");//Removes text up to a leftover closing bracket
        html = html.replaceAll("&nbsp;"," ");
        // "&amp;" becomes a space, not an ampersand.
        html = html.replaceAll("&amp;"," ");
        return html.trim();
    }

    /**
     * Caches the child views of one item_files row so that binding does not repeat findViewById.
     */
    public static class FilesHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView pdfView, summaryView, pdfTitle;
        private LinearLayout pdfLayout, summaryLayout, documentLayout, pdfDownloadLayout, pdfViewLayout, imageViewLayout;
        private CardView documentCard;
        View eView;

        public FilesHolder(View itemView) {
            super(itemView);
            eView = itemView;

            imageView = (ImageView) eView.findViewById(R.id.imageView);
            pdfView = (TextView) eView.findViewById(R.id.pdf_title);
            summaryView = (TextView) eView.findViewById(R.id.summaryView);
            pdfLayout = (LinearLayout) eView.findViewById(R.id.pdfLayout);
            summaryLayout = (LinearLayout) eView.findViewById(R.id.summaryLayout);
            documentCard = (CardView) eView.findViewById(R.id.documentCard);
            pdfTitle = (TextView) eView.findViewById(R.id.pdf_title);
            documentLayout = (LinearLayout) eView.findViewById(R.id.documentLinearLayout);
            pdfDownloadLayout = (LinearLayout) eView.findViewById(R.id.pdf_download);
            pdfViewLayout = (LinearLayout) eView.findViewById(R.id.pdf_view);
            imageViewLayout = (LinearLayout) eView.findViewById(R.id.imageViewLayout);
        }

    }
}
