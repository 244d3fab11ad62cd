/*
 * Drives the club's feature screens end to end under Robolectric against the stub server. Each
 * test signs a member in through home(), opens a feature with open(), which calls
 * DrawerMainActivity.iconClick and drains the main looper, and then waits for the request's
 * progress dialog to close before reading rows. Rows are found by their text with row(), which
 * walks the window's view tree and returns the first RecyclerView child showing that text anywhere
 * inside it, ignoring case. A screen launched from a row is checked through the intent the drawer
 * started, and is then started separately from that same intent. PDF tests must call
 * installPdfViewer before clicking download, and assertIsPdf then reads the saved file's first
 * bytes.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The club's pages opened from the main screen: the board, sub-committees, notices, files,
 * celebrations, horoscope, team points, the TDS statement and feedback.
 */
public class ClubPagesTest extends AppTestCase {

    @Test
    public void boardShowsAndOpensADirector() throws Exception {
        // open has already signed in and shown the board; waitForReply blocks until the board
        // request's progress dialog closes, so the rows exist before the group button filters
        // them.
        final DrawerMainActivity drawer = open(FeatureType.BOD, "BOD");
        waitForReply();
        click(drawer, R.id.btn_group_1);
        // Group 1 holds the GROUP1 and BOTH directors.
        View president = row(drawer, "Arjun Mehta");
        assertNotNull(row(drawer, "Sunita Rao"));
        // row returns null when no list child shows the text, so this proves the group filter
        // removed a director outside group 1.
        assertNull(row(drawer, "Vikram Shah"));
        president.performClick();
        // The click only requests the detail screen; the intent is read back and started by hand,
        // so its extras alone must carry the post and mobile that the detail shows.
        Intent next = nextStarted(drawer);
        assertEquals(BodDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = start(BodDetailActivity.class, next);
        assertEquals("President", text(detail, R.id.postName));
        assertEquals("9876500001", text(detail, R.id.mobileNumber));
    }

    @Test
    public void subCommitteeShowsItsMembersAndOpensOne() throws Exception {
        final DrawerMainActivity drawer = open(FeatureType.SUBCOMMITTEE, "Committee");
        waitForReply();
        View sports = row(drawer, "Sports Committee");
        // The committee row expands in place through its toggle; idle runs the queued layout so
        // that the member rows exist before they are searched.
        sports.findViewById(R.id.btn_expand_toggle).performClick();
        idle();
        row(drawer, "ROHAN MEHTA").performClick();
        Intent next = nextStarted(drawer);
        assertEquals(SCMemberDetailActivity.class.getName(), next.getComponent().getClassName());
        final Activity member = start(SCMemberDetailActivity.class, next);
        // The mobile is checked inside waitFor, which keeps testing the condition until the detail
        // screen has filled the field, rather than reading it once.
        waitFor(() -> "9876500005".equals(text(member, R.id.mobileNumber)));
    }

    @Test
    public void noticesShowAPhotoFullSizeAndDownloadAPdf() throws Exception {
        // Registers a viewer for PDFs first, because the download button looks for one before
        // opening a file.
        installPdfViewer();
        DrawerMainActivity drawer = home();
        ((Toolbar) drawer.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        idle();
        waitForReply();
        row(drawer, "Swimming pool reopens").performClick();
        Notification pool = start(Notification.class, nextStarted(drawer));
        click(pool, R.id.backdrop);
        Intent full = nextStarted(pool);
        assertEquals(FullImageViewActivity.class.getName(), full.getComponent().getClassName());
        // The photo list holds exactly one URL, built from AppConfigNew.SERVER_URL and the upload
        // path, and the pager below therefore shows one page.
        assertEquals(Arrays.asList(AppConfigNew.SERVER_URL + "/uploads/photos/pool.png"), full.getStringArrayListExtra("pics"));
        Activity photo = start(FullImageViewActivity.class, full);
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.pager)).getAdapter().getCount());

        // The drawer is still the activity under test, so its list can be clicked again for the
        // second notice.
        row(drawer, "AGM agenda").performClick();
        Notification agenda = start(Notification.class, nextStarted(drawer));
        assertEquals("agm_agenda.pdf", text(agenda, R.id.pdf_title));
        click(agenda, R.id.pdf_download);
        // The download has to end in an ACTION_VIEW intent for a PDF whose file really starts with
        // the PDF signature.
        assertIsPdf(nextStarted(agenda));
    }

    @Test
    public void filesListAndOpenAPdf() throws Exception {
        installPdfViewer();
        DrawerMainActivity drawer = open(FeatureType.FILES, "Files");
        final RecyclerView list = (RecyclerView) drawer.findViewById(R.id.list);
        // This list is waited on by its row count rather than by a progress dialog; two rows mean
        // the server's reply has been laid out.
        waitFor(() -> list.getChildCount() == 2);
        View bylaws = row(drawer, "bylaws.pdf");
        // The expected summary is compared character for character, including its double space.
        assertEquals("Club bylaws  as amended last year", text(bylaws.findViewById(R.id.summaryView)));
        bylaws.findViewById(R.id.pdf_download).performClick();
        assertIsPdf(nextStarted(drawer));
    }

    @Test
    public void celebrationsGroupBirthdaysAndAnniversariesUnderCollapsibleHeaders() throws Exception {
        // A tall screen, so that both lists show all their rows.
        RuntimeEnvironment.setQualifiers("+h3000dp");
        DrawerMainActivity drawer = open(FeatureType.CELEBRATIONS, "Celebrations");
        final RecyclerView birthdays = (RecyclerView) drawer.findViewById(R.id.birthday_list);
        final RecyclerView anniversaries = (RecyclerView) drawer.findViewById(R.id.anniversary_list);
        // Only the anniversary list is waited on before both lists are read.
        waitFor(() -> anniversaries.getChildCount() > 0);
        // Today Arjun's birthday and Sunita and Ravi's anniversary; Vikram's birthday is in 4 days.
        assertEquals(Arrays.asList("Today", "ARJUN MEHTA", "Next Week", "VIKRAM SHAH", "MEERA IYER", "RAVI RAO",
                "Last Week", "SUNITA RAO", "PRIYA MEHTA"), names(birthdays));
        assertEquals(Arrays.asList("Today", "SUNITA RAO", "Next Week", "ARJUN MEHTA", "Last Week", "VIKRAM SHAH"),
                names(anniversaries));
        // Child 1 is the first member row under the Today header, and its spouse field is read
        // from that row.
        assertEquals("RAVI RAO", text(anniversaries.getChildAt(1).findViewById(R.id.spouseName)));

        // Child 2 is the Next Week header, because child 0 is Today and child 1 is its single
        // member.
        View nextWeek = birthdays.getChildAt(2);
        nextWeek.findViewById(R.id.btn_expand_toggle).performClick();
        idle();
        // Collapsing Next Week hides its 3 members, leaving 9 - 3 = 6 rows with the header itself
        // still shown.
        assertEquals(Arrays.asList("Today", "ARJUN MEHTA", "Next Week", "Last Week", "SUNITA RAO", "PRIYA MEHTA"),
                names(birthdays));
        nextWeek.findViewById(R.id.btn_expand_toggle).performClick();
        idle();
        // Expanding again brings the count back to the full 9.
        assertEquals(9, birthdays.getChildCount());
    }

    @Test
    public void horoscopeSignOpensItsText() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.HOROSCOPE, "Horoscope");
        waitForReply();
        assertNotNull(row(drawer, "Cancer"));
        row(drawer, "Taurus").performClick();
        // A sign opens a dialog rather than an activity, so it is taken from ShadowDialog's latest
        // dialog.
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("Taurus", text(sign.findViewById(R.id.title)));
        assertEquals("Money matters look steady.", text(sign.findViewById(R.id.details)));
    }

    @Test
    public void teamPointsOpenAnEventsTeamsWithTheirPoints() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.TEAM_POINT, "Team Points");
        waitForReply();
        row(drawer, "Annual Sports Meet").performClick();
        Activity points = start(PointsDetailActivity.class, nextStarted(drawer));
        // The team row is located by its name, and its event title and total are read from inside
        // that same row.
        View hawks = row(points, "Red Hawks");
        assertEquals("Cricket", text(hawks.findViewById(R.id.title_1)));
        assertEquals("Total - 7", text(hawks.findViewById(R.id.total)));
        assertEquals("Total - 8", text(row(points, "Blue Sharks").findViewById(R.id.total)));
    }

    @Test
    public void tdsStatementIsSentWithTheRowsLeft() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.TDS, "TDS");
        fillTdsHeader(drawer, "Lakshmi Traders", "CHEN01234A");
        click(drawer, R.id.btn_add);
        // The add button opens one dialog that is reused for both rows; each addTdsRow submits
        // into it, and x_button closes it afterwards.
        Dialog rowDialog = ShadowDialog.getLatestDialog();
        addTdsRow(rowDialog, "10000", "1000", "9000");
        addTdsRow(rowDialog, "5000", "500", "4500");
        rowDialog.findViewById(R.id.x_button).performClick();
        RecyclerView rows = (RecyclerView) drawer.findViewById(R.id.list);
        idle();
        assertEquals(2, rows.getChildCount());
        // Removing child 0 drops the first entry, so the one that remains must be the 5000 row.
        rows.getChildAt(0).findViewById(R.id.x_button).performClick();
        idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("Gross Amount : 5000", text(rows.getChildAt(0).findViewById(R.id.gross_amount)));

        click(drawer, R.id.btn_submit);
        // The submit reply's message counts only the rows still in the list, here 1.
        waitFor(() -> snackbarText(drawer) != null);
        assertEquals("TDS details of Lakshmi Traders submitted with 1 entry", snackbarText(drawer));
    }

    @Test
    public void tdsStatementWithoutTanIsRefused() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.TDS, "TDS");
        fillTdsHeader(drawer, "Lakshmi Traders", "");
        click(drawer, R.id.btn_submit);
        // The missing TAN is caught at the click, before any request; idle then runs anything
        // queued to confirm that no snackbar follows.
        assertEquals("TAN Required", ((EditText) drawer.findViewById(R.id.tanNo)).getError().toString());
        idle();
        assertNull(snackbarText(drawer));
    }

    @Test
    public void tdsDeductionIsSent() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.TDS_DETAIL, "TDS Detail");
        ((Spinner) drawer.findViewById(R.id.spnName)).setSelection(2);
        type(drawer, R.id.tds_transfer_name, "Ramesh Kumar");
        type(drawer, R.id.tds_pan_number, "ABCDE1234F");
        type(drawer, R.id.tds_gross, "20000");
        type(drawer, R.id.tds_tds, "2000");
        type(drawer, R.id.tds_net, "18000");
        click(drawer, R.id.btn_submit);
        waitFor(() -> snackbarText(drawer) != null);
        assertEquals("TDS deduction for Ramesh Kumar submitted", snackbarText(drawer));
    }

    @Test
    public void feedbackWithAPhotoReachesTheClub() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.FEEDBACK, "Feedback");
        // The Feedback feature starts SendFeedbackActivity through an intent instead of changing
        // the drawer's page, so that screen is started from the intent.
        SendFeedbackActivity feedback = start(SendFeedbackActivity.class, nextStarted(drawer));
        type(feedback, R.id.feedback, "The pool water is too cold");
        click(feedback, R.id.change_logo);
        // The camera choice must launch ACTION_IMAGE_CAPTURE, and the test reads that request back
        // to answer it.
        click(feedback, R.id.img_feedback_camera);
        Intent camera = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8 by 8 bitmap is returned in the "data" extra, the way the camera returns a thumbnail
        // when no output file is given.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        attachPdf(feedback, new ByteArrayInputStream("%PDF-1.4 minutes".getBytes()));
        // The name shown is the last path segment of the content URI that attachPdf hands back.
        assertEquals("minutes.pdf", text(feedback, R.id.fileName));
        click(feedback, R.id.upload);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Thank you for your feedback, with its photo",
                text(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)));
        // StubServer.stored exposes what the server kept for feedback; a ".pdf" entry shows that
        // the attachment was uploaded with the text.
        assertTrue(StubServer.stored("feedback").contains(".pdf"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        DrawerMainActivity drawer = open(FeatureType.FEEDBACK, "Feedback");
        SendFeedbackActivity feedback = start(SendFeedbackActivity.class, nextStarted(drawer));
        // Text made only of spaces counts as empty and is refused before sending.
        type(feedback, R.id.feedback, "   ");
        click(feedback, R.id.upload);
        assertEquals("Enter Feedback", snackbarText(feedback));

        // A PDF that can't be read is reported, not dropped.
        type(feedback, R.id.feedback, "See the attached minutes");
        // Every read throws, so the attachment fails only at upload time, after it has been
        // accepted by the picker.
        attachPdf(feedback, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        click(feedback, R.id.upload);
        // The screen already showed a snackbar for the empty text earlier in this test, so the
        // latest one is read here.
        assertEquals("Feedback could not be sent", lastSnackbarText(feedback));
    }

    /** Picks a PDF in the document chooser, which hands back a content URI. */
    private static void attachPdf(SendFeedbackActivity feedback, InputStream content) {
        // The URI uses the downloads documents authority, as a real picker result would; its
        // content is only the stream registered below.
        Uri pdf = Uri.parse("content://com.android.providers.downloads.documents/document/minutes.pdf");
        // After this, the activity's content resolver serves the given stream whenever that URI is
        // opened.
        shadowOf(feedback.getContentResolver()).registerInputStream(pdf, content);
        click(feedback, R.id.pdfButton);
        // The pdf button starts a chooser; the test answers it with RESULT_OK and the URI as data,
        // as the document picker does.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pdf));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the feature as its tile or menu row does. */
    private static DrawerMainActivity open(FeatureType feature, String title) throws Exception {
        // home signs in again on every call, so each feature opens on a fresh login and a new
        // drawer.
        DrawerMainActivity drawer = home();
        drawer.iconClick(feature, title);
        // iconClick may post its page change, and idle runs it so the caller sees the feature's
        // screen.
        idle();
        return drawer;
    }

    /** Signs Arjun in, opens the main screen and closes its advertisement. */
    private static DrawerMainActivity home() throws Exception {
        // The login screen's progress dialog can end LoginTest.logIn's wait before the reply; the
        // offline question shows once the login is stored.
        LoginTest.logIn("9876500001", "arjun123");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The drawer is started with an empty intent, so it depends on the login having finished
        // before it.
        DrawerMainActivity drawer = start(DrawerMainActivity.class, new Intent());
        // The home screen's full-page advertisement shows as soon as the advertisements arrive.
        ShadowDialog.getLatestDialog().dismiss();
        return drawer;
    }

    /** Waits until the progress dialog the screen showed for its request is gone. */
    private static void waitForReply() throws Exception {
        // Takes whichever dialog is latest at call time, so it must run right after the request
        // starts and before any other dialog shows; a dialog that has already closed satisfies the
        // wait at once.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static void idle() {
        // Runs the tasks now due on the main looper, such as posted view updates and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillTdsHeader(DrawerMainActivity drawer, String firm, String tan) {
        type(drawer, R.id.firmName, firm);
        type(drawer, R.id.tanNo, tan);
        // The date field opens a DatePickerDialog; pressing its positive button accepts the preset
        // date, so the header gets a transfer date without one being chosen.
        click(drawer, R.id.transferDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void addTdsRow(Dialog dialog, String gross, String tds, String net) {
        ((Spinner) dialog.findViewById(R.id.charges)).setSelection(1);
        ((TextView) dialog.findViewById(R.id.amountTds)).setText(gross);
        ((TextView) dialog.findViewById(R.id.Tds)).setText(tds);
        ((TextView) dialog.findViewById(R.id.netAmount)).setText(net);
        // Submitting adds the row; idle runs the queued list update before the next row or the
        // close.
        dialog.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    /** A PDF viewer on the device, which the download buttons look for before opening a file. */
    private static void installPdfViewer() {
        // Only the intent match matters: the package and class names just have to form an
        // ActivityInfo that PackageManager returns for a PDF view intent.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer.pdf";
        viewer.activityInfo.name = "viewer.pdf.ViewActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
    }

    private static void assertIsPdf(Intent opened) throws Exception {
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // The data URI's path is read as a local file, so the download must have been saved where
        // the test JVM can open it; the first 4 bytes are compared as ASCII.
        byte[] pdf = Files.readAllBytes(new File(opened.getData().getPath()).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // The view must be a TextView; a missing id fails with a NullPointerException and any
        // other view type with a ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /** The row of a list on the screen that shows the text, or null. */
    private static View row(Activity activity, String text) {
        // The search starts at the activity's decor view, so dialogs are not searched; it returns
        // the whole list child so callers can click it or look inside it.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // RecyclerView is checked before ViewGroup because it is one; only direct children of a
        // list can match, and a list without a match is not searched any deeper.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first in child order, so the first matching row in that order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Names may come back upper-cased once a member has saved their profile.
            return text.equalsIgnoreCase(((TextView) view).getText().toString());
        }
        // Searches every descendant of the row; buttons match too, since Button extends TextView.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The header titles and member names of a celebrations list, in the order shown. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as a header when it has header_title, otherwise its memberName is read;
            // only laid-out children are seen, hence the tall screen in the celebrations test.
            View title = list.getChildAt(i).findViewById(R.id.header_title);
            names.add(text(title != null ? title : list.getChildAt(i).findViewById(R.id.memberName)));
        }
        return names;
    }
}
