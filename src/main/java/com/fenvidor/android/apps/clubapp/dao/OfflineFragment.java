/*
 * Downloads the club's full data set, saves each row's image into private app storage and replaces
 * the local SQLite tables, showing progress in a dialog. onAttach keeps the activity as context,
 * and onCreateDialog starts the request. offlineCallBack then passes the Offline payload to
 * downloadData, which starts one AsyncTask per non-null table. Member, spouse, child and
 * advertisement tasks fetch images through downloadImage before replacing their table; board and
 * committee tasks save directly. All tasks share progressDialog, context, screenName, fileLength
 * and count, and the committee task's completion hides the dialog and records the sync.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.DrawerMainActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.Offline;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.requests.OfflineDataRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class OfflineFragment extends DialogFragment {
    /**
     * Name of the private app directory that downloaded images go into; each image is saved there
     * under the file name taken from its own row.
     */
    private String filepath = "clubapp";
    File myInternalFile;
    ProgressDialog progressDialog;
    Context context;
    String screenName;
    long total = 0;
    /**
     * fileLength is the number of rows that will download an image and count is how many downloads
     * have started so far; together they give the progress percentage in downloadImage. count is
     * only ever increased.
     */
    int fileLength;
    int count;
    /**
     * Runs when OfflineDataRequest delivers the payload: it hides the Loading dialog created in
     * onCreateDialog, then starts the download and storage chain.
     */
    private BaseCallBack<Offline> offlineCallBack = new BaseCallBack<Offline>(this) {
        @Override
        public void onDataReady(Offline offline) {
            Log.d("res", "res");
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            downloadData(offline);
        }
    };

    /**
     * The outer task only counts rows and starts the per-table tasks; the image downloads and
     * database writes themselves happen inside those tasks.
     */
    public void downloadData(Offline offline) {
        AsyncTask<Offline, Void, Void> storeData = new AsyncTask<Offline, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // showDialog replaces the Loading dialog held in progressDialog with a horizontal
                // progress dialog before any per-table task reads that field.
                showDialog();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Offline... offline) {
                // Only member, spouse, advertisement and children rows are counted, because only
                // those go through downloadImage; board and committee rows add no progress steps.
                // A null list counts as zero here.
                fileLength = (offline[0].getMembersTable() == null ? 0 : offline[0].getMembersTable().size()) + (offline[0].getSpouseTable() == null ? 0 : offline[0].getSpouseTable().size()) + (offline[0].getAdvertisementTable() == null ? 0 : offline[0].getAdvertisementTable().size()) + (offline[0].getChildrenTable() == null ? 0 : offline[0].getChildrenTable().size());
                // Tables are started in this order: members, spouses, children, advertisements,
                // board, committee. Only the committee task's onPostExecute ends the sync, so a
                // payload without a committee table never hides the dialog or records the update
                // time.
                if (offline[0].getMembersTable() != null) {
                    storeMemberDetails(offline[0].getMembersTable());
                }
                if (offline[0].getSpouseTable() != null) {
                    storeSpouseDetails(offline[0].getSpouseTable());
                }
                if (offline[0].getChildrenTable() != null) {
                    storeChildrenDetails(offline[0].getChildrenTable());
                }
                if (offline[0].getAdvertisementTable() != null) {
                    storeAdvertismentDetails(offline[0].getAdvertisementTable());
                }
                if (offline[0].getBodTable() != null) {
                    storeBodDetails(offline[0].getBodTable());
                }
                if (offline[0].getCommitteeTable() != null) {
                    storeCommitteeDetails(offline[0].getCommitteeTable());
                }
                return null;
            }

            protected void onProgressUpdate(String... setpercent) {
                progressDialog.setProgress(Integer.parseInt(setpercent[0]));

            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }

        };
        storeData.execute(offline);

    }

    /**
     * Builds the progress dialog that downloadImage updates; both its positive button and
     * cancelling it set screenName to home and open DrawerMainActivity while the storage tasks
     * keep running.
     */
    private void showDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getString(R.string.downloading));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgress(0);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.download_background), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With screenName set to home, downloadImage also broadcasts progress to
                // DrawerMainActivity.offlineListener, and the committee task will not open
                // DrawerMainActivity a second time, because it only does so for login.
                screenName = "home";
                Toast.makeText(context, getString(R.string.download_running_bg), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(context, DrawerMainActivity.class);
                intent.setAction(DrawerMainActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        });
        // Touching outside is disabled, so this runs on back press and takes the same path as the
        // positive button.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                screenName = "home";
                Toast.makeText(context, getString(R.string.download_running_bg), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.setClass(context, DrawerMainActivity.class);
                intent.setAction(DrawerMainActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        });
        progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Store Member Data Details in local SQLLITE DataBase.
     */
    public void storeMemberDetails(final List<Member> memberList) {
        // Image downloads run in the background and set each Member's blob image; only after all
        // of them does onPostExecute clear the member table and save the list with those file
        // names filled in.
        AsyncTask<List<Member>, Void, Void> storeMemberData = new AsyncTask<List<Member>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(List<Member>... params) {
                Log.d("res", "res");
                // convertMemberImageBitMap catches its own exceptions, so this catch only sees
                // failures from the loop itself; if it fires, the remaining members are not
                // downloaded, yet onPostExecute still saves the whole list.
                try {
                    for (List<Member> memberList : params) {
                        for (Member member : memberList) {
                            Log.d("imgUrl", String.valueOf(member.getImage()));
                            convertMemberImageBitMap(member);
                        }
                    }
                } catch (Exception e) {
                    Log.d("res", String.valueOf(e.getMessage()));
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // deleteAll followed by save replaces the member table with exactly the downloaded
                // list; an empty list leaves the table empty.
                MemberDao objMemberDao = new MemberDao(context);
                objMemberDao.deleteAll();
                objMemberDao.save(memberList);
            }
        };
        storeMemberData.execute(memberList);

    }

    /**
     * to store Spouse Details in Local SqlLite DataBase
     */
    public void storeSpouseDetails(final List<Spouse> spouseList) {
        AsyncTask<List<Spouse>, Void, Void> storeSpouseData = new AsyncTask<List<Spouse>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Same flow as members: each spouse image is downloaded here, then the spouse table is
            // replaced in onPostExecute.
            @Override
            protected Void doInBackground(List<Spouse>... params) {
                Log.d("res", "res");
                try {
                    for (List<Spouse> spouseList : params) {
                        for (Spouse spouse : spouseList) {
                            Log.d("spouseImgUrl", spouse.getPhoto());
                            convertSpouseImageBitMap(spouse);
                        }
                    }
                } catch (Exception e) {
                    Log.d("res", e.getMessage());
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                SpouseDao objSpouseDao = new SpouseDao(context);
                objSpouseDao.deleteAll();
                objSpouseDao.save(spouseList);
            }
        };
        storeSpouseData.execute(spouseList);

    }

    /**
     * to store Children Details in Local SQLLITE DataBase
     */
    public void storeChildrenDetails(final List<Children> childrenList) {
        AsyncTask<List<Children>, Void, Void> storeChildrenData = new AsyncTask<List<Children>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Same flow as members: each child image is downloaded here, then the children table
            // is replaced in onPostExecute.
            @Override
            protected Void doInBackground(List<Children>... params) {
                Log.d("res", "res");
                try {
                    for (List<Children> childrenList : params) {
                        for (Children children : childrenList) {
                            Log.d("childImgUrl", children.getImage());
                            convertChildrenImageBitMap(children);
                        }
                    }
                } catch (Exception e) {
                    Log.d("res", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                ChildrenDao objChildrenDao = new ChildrenDao(context);
                objChildrenDao.deleteAll();
                objChildrenDao.save(childrenList);
            }
        };
        storeChildrenData.execute(childrenList);

    }

    /**
     * Store Advertismebt Details in Local DataBase
     */
    public void storeAdvertismentDetails(final List<AdvertisementDetails> adDetails) {
        AsyncTask<List<AdvertisementDetails>, Void, Void> storeAdDetails = new AsyncTask<List<AdvertisementDetails>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(List<AdvertisementDetails>... params) {
                Log.d("res", "res");
                try {
                    for (List<AdvertisementDetails> adDetails : params) {
                        for (AdvertisementDetails adDetail : adDetails) {
                            Log.d("adImgUrl", adDetail.getImage());
                            convertAdImageBitMap(adDetail);
                        }
                    }
                } catch (Exception e) {
                    Log.d("res", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                AdvertisementDao objAdvertisementDao = new AdvertisementDao(context);
                objAdvertisementDao.deleteAll();
                // All details are stored as a single Advertisement that wraps a copy of the list
                // and has no full-page ad, written after the old rows are deleted.
                List<Advertisement> advertisements = Lists.newArrayList();
                advertisements.add(new Advertisement(new Advertisement.Builder().withAdDetails(new ArrayList<>(adDetails)).withAdFullPage(null)));
                objAdvertisementDao.save(advertisements);
            }
        };
        storeAdDetails.execute(adDetails);
    }

    /**
     * Store BOD Details in Local SQLLITE DataBase
     */
    public void storeBodDetails(final List<BodModel> bodList) {
        AsyncTask<List<BodModel>, Void, Void> storeBodData = new AsyncTask<List<BodModel>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Board rows have no image step, so deleteAll and save run directly on the background
            // thread and onPostExecute has nothing left to do.
            @Override
            protected Void doInBackground(List<BodModel>... params) {
                Log.d("res", "res");
                try {
                    BodDao objBodDao = new BodDao(context);
                    objBodDao.deleteAll();
                    objBodDao.save(bodList);
                } catch (Exception e) {
                    Log.d("res", e.getMessage());
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {

            }
        };
        storeBodData.execute(bodList);
    }

    /**
     * Store Committee Details in Local SQLLITE DataBase
     */
    public void storeCommitteeDetails(final List<BodModel> committeeList) {
        // Committee rows are saved like board rows; the difference is onPostExecute, which
        // finishes the whole sync.
        AsyncTask<List<BodModel>, Void, Void> storeCommitteeData = new AsyncTask<List<BodModel>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(List<BodModel>... params) {
                Log.d("res", "res");
                try {
                    CommitteeDao objCommitteeDao = new CommitteeDao(context);
                    objCommitteeDao.deleteAll();
                    objCommitteeDao.save(committeeList);

                } catch (Exception e) {
                    Log.d("res", e.getMessage());
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                // Marks offline access as available and stores the current date and time,
                // formatted with the default locale's date-time style, as the last update time.
                hideDialog();
                UserUtil.putOfflineAccess(context);
                Toast.makeText(context, "All Data synced", Toast.LENGTH_LONG).show();
                Log.d("offline_current_date", DateFormat.getDateTimeInstance().format(new Date()));
                UserUtil.storeOfflineUpdateTime(context, DateFormat.getDateTimeInstance().format(new Date()));
                // Only a sync started from the login screen moves on to DrawerMainActivity here;
                // if the user already left through the progress dialog, screenName is home and
                // nothing is started.
                if (screenName.equals("login")) {
                    Intent intent = new Intent();
                    intent.setClass(context, DrawerMainActivity.class);
                    intent.setAction(DrawerMainActivity.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            }
        };
        storeCommitteeData.execute(committeeList);
    }

    /**
     * Called once per row from the background tasks, it advances the shared progress, checks the
     * target path, blocks until Glide delivers the bitmap and writes it as a JPEG at quality 100.
     * Example: with 40 image rows, the 10th call reports 10*100/40 = 25 percent.
     */
    private String downloadImage(String urlPath, String fileName) {
        count++;
        if ("home".equals(screenName)) {
            Intent intent = new Intent(context.getApplicationContext(), DrawerMainActivity.offlineListener.class);
            intent.putExtra("progress", String.valueOf(((count * 100) / fileLength)));
            context.getApplicationContext().sendBroadcast(intent);
        }
        progressDialog.setProgress(((count * 100) / fileLength));
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(filepath, Context.MODE_PRIVATE);
        // new File(directory, fileName) alone would let a name such as ../x resolve outside the
        // image directory, so the canonical-path check rejects it; the IllegalArgumentException is
        // caught by the calling convert method, which then stores an empty blob image.
        myInternalFile = new File(directory, fileName);
        if (!isInsideDirectory(directory, myInternalFile)) {
            throw new IllegalArgumentException("Invalid image file name: " + fileName);
        }
        Bitmap bmp = null;
        try {
            // get() blocks until the load finishes, so it belongs off the main thread, where every
            // caller in this class runs it; returning false from both listener methods lets Glide
            // carry on with its default handling.
            FutureTarget<Bitmap> bitmapFuture =
                    Glide.with(context)
                            .load(urlPath)
                            .asBitmap()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    e.printStackTrace();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(-1, -1);
            bmp = bitmapFuture.get();
            FileOutputStream fos = new FileOutputStream(myInternalFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            fos.write(bytes);
            fos.close();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError re) {
            re.printStackTrace();
        }
        // Download, IO and out-of-memory failures above are only printed, and the file name is
        // returned either way, so a row's blob image can name a file that was never written.
        return fileName;
    }

    /**
     * Downloads the Member image into internal storage and keeps its file name as blob image.
     */
    private Boolean convertMemberImageBitMap(Member objMember) {
        try {
            objMember.setBlobImage(downloadImage(objMember.getImage(), objMember.getPhoto()));
            return true;
        } catch (Exception e) {
            // Any failure, including a rejected path, leaves the empty string as the member's blob
            // image.
            objMember.setBlobImage(getEmptyStringForNulls(null));
            return false;
        }
    }

    /**
     * Downloads the Children image into internal storage and keeps its file name as blob image.
     */
    private Boolean convertChildrenImageBitMap(Children objChildren) {
        try {
            objChildren.setBlobImage(downloadImage(objChildren.getImage(), objChildren.getPhoto()));
            return true;
        } catch (Exception e) {
            //noinspection ConstantConditions
            objChildren.setBlobImage(getEmptyStringForNulls(null));
            return false;
        }
    }

    /**
     * Downloads the Spouse image into internal storage and keeps its file name as blob image.
     */
    private Boolean convertSpouseImageBitMap(Spouse objSpouse) {
        try {
            // Here the URL comes from getPhoto and the file name from getImage, the other way
            // round from the member, child and advertisement converters.
            objSpouse.setBlobImage(downloadImage(objSpouse.getPhoto(), objSpouse.getImage()));
            return true;
        } catch (Exception e) {
            //noinspection ConstantConditions
            objSpouse.setBlobImage(getEmptyStringForNulls(null));
            return false;
        }
    }

    /**
     * Downloads the Advertisement image into internal storage and keeps its file name as blob image.
     */

    private Boolean convertAdImageBitMap(AdvertisementDetails objAd) {
        try {
            objAd.setBlobImage(downloadImage(objAd.getImage(), objAd.getPhoto()));
            return true;
        } catch (Exception e) {
            objAd.setBlobImage(getEmptyStringForNulls(null));
            return false;
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test. The appended separator keeps a sibling directory whose name merely starts with the
     * same letters from passing, and an IOException counts as outside.
     */
    private boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private String getEmptyStringForNulls(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    /*
     * Converts a Bitmap to a Base64 encoded PNG string.
     */
    public String BitMapToString(Bitmap bitmap) {
        // PNG ignores the quality argument, so the 100 has no effect; Base64.DEFAULT breaks the
        // encoded text into lines.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The arguments must contain screen, whose value decides whether the sync ends by opening
        // DrawerMainActivity. The request starts only when online; offline, an error alert is
        // shown and no callback arrives, yet the Loading dialog is still returned.
        screenName = getArguments().getString("screen");
        if (ClubAppApplication.getInstance().isOnline()) {
            OfflineDataRequest impOfflineDataRequest = new OfflineDataRequest();
            impOfflineDataRequest.getOfflineData(offlineCallBack);
        } else {
            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(context.getString(R.string.network_failure)).show();
        }
        // This Loading dialog is what the fragment shows until offlineCallBack hides it; context
        // is already set here because onAttach runs before onCreateDialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");

        return progressDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every task, dialog and DAO in this class uses this activity as its context.
        context = activity;
    }
}
