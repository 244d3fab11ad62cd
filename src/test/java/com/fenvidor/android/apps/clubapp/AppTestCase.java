/*
 * Shared base for the Robolectric screen tests, run with a paused main looper, so nothing posted
 * to it happens until a helper idles it. startServer brings up StubServer before each test class,
 * and stopRequests cancels and stops Volley's queue after each test. The static helpers drive
 * screens: typing, clicking, waiting on conditions, reading Snackbars and menu rows, logging in
 * and starting activities. waitFor is the core, and most helpers either idle the looper once or
 * poll through it.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the club's stub server runs once per JVM on the port the app's
 * configuration names, and the helpers let Volley's threads work while the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            // The port comes from SERVER_URL, so the app and the stub agree on it; a URL without
            // an explicit port gives -1.
            StubServer.start(new URI(AppConfigNew.SERVER_URL).getPort());
        } catch (BindException e) {
            // Already started by the tests of another sandbox in this JVM.
        }
    }

    /** Replies still on their way must not reach the next test's screens. */
    @After
    public void stopRequests() {
        // Cancelling by the application's TAG drops pending replies; stop then halts the queue's
        // dispatcher threads.
        ClubAppApplication.getInstance().getRequestQueue().cancelAll(ClubAppApplication.TAG);
        ClubAppApplication.getInstance().getRequestQueue().stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of an idle and a 20 ms sleep make the ten-second limit. The sleep lets
        // Volley's worker threads post replies to the looper, and the looper is idled once before
        // the condition is first checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws, so an unmet condition ends the test here.
        Assert.fail("timed out");
    }

    /**
     * Sets the text directly, so text watchers run but no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener, and the idle that follows runs whatever it posted
        // to the main looper.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand back the intent it finds.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so only this call sees it.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Reads a path of the club's server directly, to check what it has stored. */
    static String get(String path) throws Exception {
        // A plain HTTP read outside Volley. The \A delimiter makes next() return the whole body at
        // once, and an empty body throws NoSuchElementException.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(AppConfigNew.SERVER_URL + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The text of the Snackbar the activity shows, or null. */
    static String snackbarText(Activity activity) {
        // findViewById returns the first match, so where several Snackbars have shown,
        // lastSnackbarText is needed.
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Logs the member in through the login screen, as a user would, and answers the offline
     * question with No. The member is then stored as the logged-in one.
     */
    static void signIn(String mobile, String password) throws Exception {
        LoginTest.logIn(mobile, password);
        // Closes the dialog shown last, which the login leaves as the offline question.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
    }

    /** The text of the Snackbar shown last, where several have been shown. */
    static String lastSnackbarText(Activity activity) {
        String last = null;
        // Walks the whole tree parent-first and keeps the last match, so the result is the
        // Snackbar placed latest in the hierarchy.
        for (View view : allViews(activity.getWindow().getDecorView())) {
            if (view.getId() == android.support.design.R.id.snackbar_text) {
                last = ((TextView) view).getText().toString();
            }
        }
        return last;
    }

    /**
     * Depth-first, parent before children, with the root itself included.
     */
    private static java.util.List<View> allViews(View view) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.addAll(allViews(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** Taps the side menu's row of that name, as a user does. */
    static void tapMenuRow(DrawerMainActivity main, String name) {
        android.widget.ListView menu = (android.widget.ListView) main.findViewById(R.id.menu_list);
        for (int row = 0; row < menu.getCount(); row++) {
            // Rows are compared by their FeatureConfigMap config name, so the name must match
            // exactly, case included.
            if (name.equals(((com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureConfigMap) menu.getAdapter().getItem(row)).getConfigName())) {
                menu.performItemClick(null, row, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        Assert.fail("no menu row " + name);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        // The dialog count before setup, so that below only the dialogs the new screen opened are
        // examined.
        int shown = ShadowDialog.getShownDialogs().size();
        // setup drives the activity through create, start, resume and visible.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        if (started instanceof DrawerMainActivity) {
            // The main screen asks for its advertisements as it starts, and their full-page one
            // shows over it; the reply is awaited so that it can't cover a later dialog. Other
            // dialogs (Play services') may show above the request's progress dialog meanwhile.
            final List<Dialog> setupDialogs = new ArrayList<>(
                    ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()));
            // Polls until no ProgressDialog opened during setup is still showing; with none opened
            // it returns after the first idle.
            waitFor(() -> {
                for (Dialog dialog : setupDialogs) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            });
        }
        return started;
    }
}
