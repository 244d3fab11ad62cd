/*
 * Loads the halls once when the view is created and keeps them in halls. The spinner is filled
 * with their names in the same order, so a spinner position indexes straight into halls. The date
 * field opens a picker instead of taking typed text. book reads the selected hall and the form at
 * submit time, checks that halls were loaded and a date chosen, then posts the fields.
 * hallBookingCallBack turns the JSON reply into a success or warning dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenvidor.android.apps.clubapp.model.HallListModel;
import com.fenvidor.android.apps.clubapp.requests.HallBookingRequest;
import com.fenvidor.android.apps.clubapp.requests.HalllistRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Conference hall booking: a hall from the server's list, a date and the details, sent as form
 * fields named like the booking history fields. The toolbar's history item opens the history.
 */
public class HallBookingFragment extends Fragment {
    /**
     * Starts empty and is replaced whole by the list callback. While it is empty, whether the list
     * never arrived or had no halls, book refuses to submit.
     */
    private List<HallListModel> halls = new ArrayList<>();
    private Spinner spnHall;
    private EditText edtDate, edtHours, edtPeople, edtMobile, edtComments;

    public static HallBookingFragment newInstance() {
        return new HallBookingFragment();
    }

    public HallBookingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history item is made visible only by this fragment's onPrepareOptionsMenu, and it
        // opens the member's booking list.
        if (item.getItemId() == R.id.action_history) {
            startActivity(new Intent(getActivity(), HallBookingHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall_booking_screen, container, false);
        spnHall = (Spinner) view.findViewById(R.id.hall_spinner);
        edtDate = (EditText) view.findViewById(R.id.hall_date);
        edtHours = (EditText) view.findViewById(R.id.hall_hours);
        edtPeople = (EditText) view.findViewById(R.id.hall_people);
        edtMobile = (EditText) view.findViewById(R.id.hall_mobile);
        edtComments = (EditText) view.findViewById(R.id.hall_comments);

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current date taken from Calendar.getInstance.
                Calendar c = Calendar.getInstance();
                // The picker's month is zero-based, hence month + 1 in the format; year Y, month
                // 0, day 7 becomes "Y-01-07".
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // Year first, as HallBookingHistoryAdapter parses the dates it gets back.
                        edtDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        view.findViewById(R.id.hall_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book();
            }
        });

        // Offline, the alert box is shown and halls stays empty, so a later submit gets the
        // connection toast.
        if (ClubAppApplication.getInstance().isOnline()) {
            new HalllistRequest().list(hallListCallBack);
        } else {
            hallListCallBack.showAlertBox();
        }
        return view;
    }

    private void book() {
        // Checked first because it also keeps halls.get below from running on an empty list.
        if (halls.isEmpty()) {
            Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_LONG).show();
        } else if (edtDate.getText().toString().isEmpty()) {
            edtDate.setError("Date Required");
        } else {
            // Works because hallListCallBack added the names to the spinner in the same order as
            // halls.
            HallListModel hall = halls.get(spnHall.getSelectedItemPosition());
            String date = edtDate.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("mid", UserUtil.getLoggedInMember(getActivity()).getId());
            params.put("hallname", hall.getHallname());
            params.put("rate", hall.getRate());
            // The one chosen date is sent as both the start and the end.
            params.put("startdatetime", date);
            params.put("enddatetime", date);
            // Hours, people, mobile and comments go as typed, empty text included, with no check
            // here.
            params.put("noofhours", edtHours.getText().toString());
            params.put("noofpeople", edtPeople.getText().toString());
            params.put("mobileno", edtMobile.getText().toString());
            params.put("comments", edtComments.getText().toString());
            new HallBookingRequest(getActivity()).hallBooking(params, hallBookingCallBack);
        }
    }

    private final BaseCallBack<List<HallListModel>> hallListCallBack = new BaseCallBack<List<HallListModel>>(this) {
        @Override
        public void onDataReady(List<HallListModel> result) {
            // The list is stored before the spinner gets its names, so positions and list indexes
            // match from the start.
            halls = result;
            List<String> names = new ArrayList<>();
            for (HallListModel hall : result) {
                names.add(hall.getHallname());
            }
            spnHall.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, names));
        }
    };

    /**
     * The reply is {status, message}; status 1 means the hall was booked.
     */
    private final BaseCallBack<String> hallBookingCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String result) {
            // A status of 1 picks the success style and any other value the warning style; the
            // server's message is shown either way.
            JsonObject reply = new Gson().fromJson(result, JsonObject.class);
            new SweetAlertDialog(getActivity(), reply.get("status").getAsInt() == 1 ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.WARNING_TYPE)
                    .setContentText(reply.get("message").getAsString())
                    .show();
        }
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        // Visible only on this screen, matching the history handling in onOptionsItemSelected.
        menu.findItem(R.id.action_history).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
