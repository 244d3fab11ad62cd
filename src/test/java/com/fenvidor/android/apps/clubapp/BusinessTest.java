/*
 * Drives the business directory against the stub server, from a signed-in member's point of view.
 * Each test walks the main screen's side menu to a member group's Business tab, opens a business
 * row and checks what the detail screen and the screens it starts show. openBusiness, sendEnquiry
 * and answer wrap those navigation and dialog steps. waitForRow polls a RecyclerView, scrolling
 * one position per pass, until a row holding the wanted text is laid out. The enquiry and rating
 * tests check both sides: what the sender is told, and what a later reader loads back from the
 * server.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The business directory: a business's detail and website, an enquiry to its owner, a rating
 * with a review, and its products.
 */
public class BusinessTest extends AppTestCase {

    @Test
    public void directoryOpensBusinessAndItsWebsite() throws Exception {
        signIn("9876500005", "rohan123");
        BusinessDetailActivity detail = openBusiness(R.id.btn_fcp, "Mehta Textiles");
        assertEquals("Silk and cotton since 1985", text(detail, R.id.content));
        click(detail, R.id.website);
        Intent browser = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.mehtatextiles.example", browser.getDataString());
    }

    @Test
    public void enquiryReachesTheOwnerAndAnEmptyOneIsRefused() throws Exception {
        signIn("9876500005", "rohan123");
        BusinessDetailActivity detail = openBusiness(R.id.btn_fcp, "Mehta Textiles");
        // Both calls go through the same dialog. The empty one gets the refusal text and the
        // filled one the confirmation naming the owner, so one helper covers both answers.
        assertEquals("Enquiry Message Required !!", sendEnquiry(detail, ""));
        assertEquals("Enquiry sent to Arjun Mehta", sendEnquiry(detail, "Do you ship sarees abroad?"));

        // Logging out and signing in as the owner lets the same test read the enquiry from the
        // receiving side, in the owner's to-me list.
        UserUtil.logoutUser(detail);
        signIn("9876500001", "arjun123");
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        main.iconClick(FeatureType.ENQUIRY, "Enquiries");
        View row = waitForRow(main, R.id.toMeList, R.id.enquiryMessage, "Do you ship sarees abroad?");
        assertEquals("Rohan Mehta", text(row, R.id.enquiryMemberName));
        // The row's enquiryDate view is checked against the business name, which is what that view
        // shows for this row.
        assertEquals("Mehta Textiles", text(row, R.id.enquiryDate));
    }

    @Test
    public void ratingAndReviewShowInTheBusinessReviews() throws Exception {
        signIn("9876500005", "rohan123");
        BusinessDetailActivity detail = openBusiness(R.id.btn_life, "Rao & Associates");
        click(detail, R.id.ratingBarLayout);
        RatingReviewInfoActivity reviews = start(RatingReviewInfoActivity.class, nextStarted(detail));
        ((RatingBar) reviews.findViewById(R.id.ratingBar)).setRating(4);
        type(reviews, R.id.txtComments, "Quick and careful audit");
        click(reviews, R.id.btn_submit);
        // Waiting for the confirming toast keeps the reopen below from racing the rating's submit
        // request.
        waitFor(() -> "Thank you for rating Rao & Associates".equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the business reads its reviews from the server.
        detail = openBusiness(R.id.btn_life, "Rao & Associates");
        // The check is contains, not equals, so only the average's leading part of the summary is
        // pinned.
        assertTrue(text(detail, R.id.ratingDetails).contains("4.0 /"));
        click(detail, R.id.ratingBarLayout);
        reviews = start(RatingReviewInfoActivity.class, nextStarted(detail));
        View row = waitForRow(reviews, R.id.list, R.id.comments, "Quick and careful audit");
        assertEquals("Rohan Mehta", text(row, R.id.name));
        // A zero delta means the row must show exactly the four stars set before the submit.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void productOpensItsInformation() throws Exception {
        signIn("9876500005", "rohan123");
        BusinessDetailActivity detail = openBusiness(R.id.btn_fcp, "Mehta Textiles");
        click(detail, R.id.productLayout);
        ProductInfoActivity products = start(ProductInfoActivity.class, nextStarted(detail));
        View row = waitForRow(products, R.id.list, R.id.name, "Kanchipuram Silk Saree");
        assertEquals("Pure silk with zari border", text(row, R.id.product_desc));
    }

    /**
     * Opens a business from the directory: the side menu's member groups, the group, the
     * Business tab, then the business's row.
     */
    static BusinessDetailActivity openBusiness(final int group, String name) throws Exception {
        // Every call starts a fresh main screen, so a test can reopen a business after other
        // screens without navigating back.
        final DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        tapMenuRow(main, "Member Groups");
        // The group button's label gains its members count only once the groups have loaded.
        // Clicking earlier would hit a button with nothing behind it.
        waitFor(() -> text(main, group).contains("Members)"));
        click(main, group);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1, selected just above, holds the businesses. The matching row's click starts
        // the detail screen, and nextStarted hands that intent to start.
        waitForRow(main, R.id.businessRV, R.id.businessName, name).performClick();
        return start(BusinessDetailActivity.class, nextStarted(main));
    }

    /** Types the message in the enquiry dialog and returns the text of the answer shown. */
    static String sendEnquiry(BusinessDetailActivity detail, String message) throws Exception {
        click(detail, R.id.enquiryButton);
        // The enquiry dialog is taken as the latest one shown right after the button click. The
        // cast fails if the button showed any other dialog.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // answer skips the request's progress dialog, so the text read is the content of the
        // SweetAlertDialog that follows.
        return ((SweetAlertDialog) answer(dialog)).getContentText();
    }

    /** Waits for the dialog that answers an action, past the request's progress dialog. */
    static Dialog answer(final Dialog before) throws Exception {
        // Both conditions are needed. The latest dialog must differ from the one the action came
        // from, and it must not be the ProgressDialog shown while the request runs, or its text
        // would be read too early.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Scrolls the list until the row whose view holds the text shows, and returns it. */
    static View waitForRow(final Activity screen, final int list, final int id, final String text) throws Exception {
        // Single-element arrays let the lambda record the found row and the scroll position, since
        // locals captured by a lambda must be effectively final.
        final View[] found = new View[1];
        final int[] next = new int[1];
        waitFor(() -> {
            RecyclerView rows = (RecyclerView) screen.findViewById(list);
            // rows is null until the screen inflates the list. The loop then does nothing and
            // waitFor tries again.
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                // If several laid-out rows match, the last one wins.
                if (text.equals(text(rows.getChildAt(i), id))) {
                    found[0] = rows.getChildAt(i);
                }
            }
            if (found[0] == null && rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) {
                // Scrolls one position further on each pass and wraps with the modulo, so rows
                // beyond the visible ones get laid out in turn. For five items the positions go 0,
                // 1, 2, 3, 4, 0.
                rows.scrollToPosition(next[0]++ % rows.getAdapter().getItemCount());
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Activity screen, int id) {
        // Casts without a check, so an id whose view is not a TextView throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
