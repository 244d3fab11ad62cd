/*
 * Each test logs a member in through open, opens one feature from the main screen and works its
 * form against the stub server. Besides the base helpers it uses its own: choose for spinners,
 * pickDate for the hotel form's date dialogs, send for a submission that ends in a
 * SweetAlertDialog, and rowTexts to read a RecyclerView's rows as trimmed strings. The hotel and
 * hall tests then start the history screen from the menu and look for the booking there. Dates are
 * counted from today, so the tests do not depend on the day they run.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bookings: a hotel room and a conference hall booked through their forms and read back from their
 * histories, and the restaurant search near the default place and near a place typed in.
 */
public class BookingsTest extends AppTestCase {

    @Test
    public void hotelRoomIsBookedAndShowsInTheHistory() throws Exception {
        // Credentials that fail would leave no stored member, so open would time out after ten
        // seconds.
        DrawerMainActivity main = open("9876500001", "arjun123", FeatureType.HOTEL_BOOKING, "Hotel Booking");
        final Spinner group = (Spinner) main.findViewById(R.id.spnhotel_group);
        // The group spinner has no adapter until the screen's data arrives; waiting keeps choose
        // from reaching a null adapter.
        waitFor(() -> group.getAdapter() != null);
        // choose idles after each selection, so whatever the previous choice posted has run before
        // the next spinner is searched.
        choose(group, "Partner Hotels Chennai");
        choose((Spinner) main.findViewById(R.id.spnhotel_name), "Park Lane Inn");
        choose((Spinner) main.findViewById(R.id.spnhotel_rate), "2800");
        // Check-in is ten days after today.
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 10);
        pickDate(main, R.id.checkin_date, in);
        // Check-out becomes day 9, one day before check-in, so that the date error below can
        // appear.
        in.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(main, R.id.checkout_date, in);
        type(main, R.id.hotel_rooms, "2");
        type(main, R.id.hotel_adults, "3");
        type(main, R.id.hotel_child, "1");
        type(main, R.id.hotel_email, "Late arrival");

        // Five digits: the form reports the mobile error on this submit, before the reversed
        // dates.
        type(main, R.id.hotel_mobile, "98765");
        click(main, R.id.btn_submit);
        assertEquals("Not a Valid Mobile Number", ((EditText) main.findViewById(R.id.hotel_mobile)).getError());

        // With a valid mobile, the reversed dates are what the form refuses next.
        type(main, R.id.hotel_mobile, "9876500001");
        click(main, R.id.btn_submit);
        assertEquals("CheckOut Date must be after CheckIn Date", ((EditText) main.findViewById(R.id.checkout_date)).getError());

        // Check-out moves from day 9 to day 13, so the stay is 13 - 10 = 3 days, as hotel_days
        // shows.
        in.add(Calendar.DAY_OF_MONTH, 4);
        pickDate(main, R.id.checkout_date, in);
        assertEquals("3", text(main, R.id.hotel_days));
        // send waits for the reply's alert, so the booking has gone through the stub server before
        // the history is opened.
        assertEquals("Your booking request for Park Lane Inn has been received", send(main, R.id.btn_submit));

        // The history opens from the options menu, and start then runs the intent the main screen
        // fired.
        shadowOf(main).clickMenuItem(R.id.action_history);
        HotelBookingHistoryActivity history = start(HotelBookingHistoryActivity.class, nextStarted(main));
        List<String> row = rowTexts(history, R.id.hotellist);
        // containsAll ignores order and extra texts: hotel, rate, group, the 3 and the room count
        // 2 must each appear in some row.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("Park Lane Inn", "2800", "Partner Hotels Chennai", "3", "2")));
    }

    @Test
    public void hallIsBookedForADateOnceOnly() throws Exception {
        DrawerMainActivity main = open("9876500002", "sunita123", FeatureType.CONFERENCE_BOOKING, "Conference Hall");
        final Spinner hall = (Spinner) main.findViewById(R.id.hall_spinner);
        waitFor(() -> hall.getAdapter() != null);
        choose(hall, "Board Room");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 20);
        // The hall date field opens a DatePickerDialog, not the hotel form's AlertDialog holding a
        // DatePicker, so it is driven directly here.
        main.findViewById(R.id.hall_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener, which writes the chosen date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        // The date is read back from the field, so the expected messages use the screen's own date
        // format.
        String date = text(main, R.id.hall_date);
        type(main, R.id.hall_hours, "3");
        type(main, R.id.hall_people, "12");
        type(main, R.id.hall_mobile, "9876500002");

        assertEquals("Board Room is booked for " + date, send(main, R.id.hall_submit));
        // The same form is sent twice; the second send is refused for the same hall and date,
        // showing that the first booking was kept.
        assertEquals("Board Room is already booked on " + date, send(main, R.id.hall_submit));

        shadowOf(main).clickMenuItem(R.id.action_history);
        HallBookingHistoryActivity history = start(HallBookingHistoryActivity.class, nextStarted(main));
        List<String> rows = rowTexts(history, R.id.list);
        // contains needs exact, trimmed row texts, so "Board Room" and "12" must each be a whole
        // TextView.
        assertTrue(rows.toString(), rows.contains("Board Room") && rows.contains("12"));
    }

    @Test
    public void restaurantsNearTheDefaultPlaceThenNearAChosenPlace() throws Exception {
        DrawerMainActivity main = open("9876500005", "rohan123", FeatureType.SEARCH_RESTAURANTS, "Restaurants");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // Waits for at least one row before reading the results for the default place.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> chennai = rowTexts(main, R.id.list);
        assertTrue(chennai.toString(), chennai.containsAll(Arrays.asList("Green Leaf Bhavan", "Lotus Pure Veg", "Idli Corner")));

        final PlacesAutocompleteTextView place = (PlacesAutocompleteTextView) main.findViewById(R.id.places_autocomplete);
        place.requestFocus();
        place.setText("MG Road");
        // Suggestions load asynchronously, so the adapter count is polled before the drop-down is
        // shown.
        waitFor(() -> place.getAdapter().getCount() > 0);
        place.showDropDown();
        ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup's list is laid out before its first row is clicked.
        layOut(dropDown.getListView());
        dropDown.performItemClick(0);
        // Waiting on a row name from the new place keeps the old Chennai rows from being read.
        waitFor(() -> rowTexts(main, R.id.list).contains("Udupi Garden"));
        assertEquals("MG Road, Bengaluru, Karnataka, India", place.getText().toString());
        // Exactly one restaurant is listed near the chosen place.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyHistoryAndAFormWithoutAHotelAreRefused() throws Exception {
        DrawerMainActivity main = open("9876500005", "rohan123", FeatureType.HOTEL_BOOKING, "Hotel Booking");
        final Spinner group = (Spinner) main.findViewById(R.id.spnhotel_group);
        waitFor(() -> group.getAdapter() != null);
        // Only the mobile is filled, so the missing hotel group is refused, as a toast rather than
        // a field error.
        type(main, R.id.hotel_mobile, "9876500005");
        click(main, R.id.btn_submit);
        assertEquals("Select the Hotel Group !!!", ShadowToast.getTextOfLatestToast());

        // Started directly with an empty intent. This member has no hall bookings, so the screen
        // shows the not-found alert and an empty list.
        final HallBookingHistoryActivity history = start(HallBookingHistoryActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(history.getString(R.string.booking_not_found), alertText(ShadowDialog.getLatestDialog()));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /**
     * Logs the member in, then opens the feature from the main screen as its menu row does.
     * signIn can return on the login's progress dialog, before the reply, so this waits for the
     * stored member.
     */
    static DrawerMainActivity open(String mobile, String password, FeatureType feature, String title) throws Exception {
        signIn(mobile, password);
        // The login stores the member in the ClubappSharedPreference file, opened here in private
        // mode (0); the key appears only once the login reply has been handled.
        final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ClubappSharedPreference", 0);
        waitFor(() -> prefs.contains("LOGGED_IN_MEMBER_INFO"));
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        // iconClick opens the feature the way its menu row does, without tapping the drawer.
        main.iconClick(feature, title);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Sends the form and returns the message of the alert the server's reply brings up. */
    private static String send(DrawerMainActivity main, int button) throws Exception {
        // Remembers the current top dialog, so an earlier alert is not mistaken for the reply.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(main, button);
        // A new dialog alone is not enough; it must also be a SweetAlertDialog, the kind the reply
        // brings up.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return alertText(ShadowDialog.getLatestDialog());
    }

    /** Selects the spinner row with the text, as a tap in its list would. */
    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // String.valueOf matches rows of any type by their text, for example the rate row
            // "2800".
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The error names the missing item, and the test fails.
        throw new AssertionError(item + " is not in the list");
    }

    /** Taps a date field of the hotel form and sets the date in the picker it shows. */
    private static void pickDate(DrawerMainActivity main, int field, Calendar date) {
        main.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The hotel form's picker is a DatePicker set as the AlertDialog's view, reached through
        // the dialog's shadow.
        DatePicker picker = (DatePicker) ((ShadowAlertDialog) Shadow.extract(dialog)).getView();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alertText(Dialog dialog) {
        // Reads the SweetAlert content text view; a dialog without one would give a
        // NullPointerException here.
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out the list and returns the texts of all its rows, once it has rows. */
    static List<String> rowTexts(Activity activity, int id) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Waits for rows before laying out; a list that stays empty times out after ten seconds.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only when laid out; without this, getChildCount would
        // be 0.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void layOut(View list) {
        // Height spec 0 is UNSPECIFIED, so the list takes the height its content needs and lays
        // out every row; the width is exactly 1000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Texts are trimmed, so comparisons ignore surrounding spaces, and an empty TextView
            // still adds "".
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
