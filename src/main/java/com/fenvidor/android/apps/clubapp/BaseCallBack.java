/*
 * Requests hand results to onDataReady and failures to onError, which only logs unless overridden.
 * The progress dialog is built on first show and reused. The screen is looked up on every call,
 * never stored, so a fragment callback follows its fragment's current activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Result callback of every request and DAO call. It also owns the progress dialog and the offline
 * and network-failure alerts of the screen it was made for. The screen may be absent (services,
 * adapters built before their context is set), and then nothing is shown.
 */
public abstract class BaseCallBack<T> {
    private static final String TAG = BaseCallBack.class.getSimpleName();
    private Activity activity;
    private Fragment fragment;
    private ProgressDialog progressDialog;

    public BaseCallBack() {
    }

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onDataReady(T data);

    public void onError(String message) {
        Log.e(TAG, "Request failed: " + message);
    }

    public Activity getActivity() {
        // When built with a fragment, the fragment wins; a detached fragment yields null, and the
        // methods that show a dialog then do nothing.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void startProgressDialog() {
        Activity screen = getActivity();
        if (screen == null || screen.isFinishing()) {
            return;
        }
        // Built once per callback and reused, so it stays tied to the first screen it was shown
        // on; since Back cannot cancel it, only hideProgressDialog removes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(screen);
            progressDialog.setMessage(screen.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shown when there is no connection, so nothing was sent.
     */
    public void showAlertBox() {
        showError(R.string.no_internet);
    }

    public void showNetworkFailureAlertBox() {
        showError(R.string.network_failure);
    }

    private void showError(int message) {
        Activity screen = getActivity();
        // A finishing activity can no longer host a dialog window, so alerts are skipped there.
        if (screen == null || screen.isFinishing()) {
            return;
        }
        new SweetAlertDialog(screen, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(screen.getString(R.string.oops))
                .setContentText(screen.getString(message))
                .show();
    }
}
