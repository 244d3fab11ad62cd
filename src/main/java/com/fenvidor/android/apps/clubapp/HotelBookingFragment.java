/*
 * Runs a hotel booking form. When the view is created it requests the hotel group list, or shows
 * the callback's alert when offline, and fills three cascading spinners: group, then hotel, then
 * rate. Each spinner has a grey hint at position 0, so model index equals spinner position minus
 * one. The date fields open picker dialogs that store a day-first string for date arithmetic and a
 * year-first string for the request, and a shared text watcher recomputes the number of days.
 * Submit validates the fields in a fixed order, wraps a JSON object under the single key
 * "hotelbooking" and posts it; the booking callback parses the reply with Gson and either shows a
 * success dialog that resets the form or a Snackbar.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.HotelBookingResponse;
import com.fenvidor.android.apps.clubapp.model.HotelGroupModel;
import com.fenvidor.android.apps.clubapp.model.HotelListModel;
import com.fenvidor.android.apps.clubapp.model.HotelRateModel;
import com.fenvidor.android.apps.clubapp.requests.HotelBookingRequest;
import com.fenvidor.android.apps.clubapp.requests.HotellistRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HotelBookingFragment extends Fragment {

    AppCompatButton btnSubmit;
    /**
     * Replaced by the list callback's result; until then it is empty, and submit reads an empty
     * list as "no hotel data arrived".
     */
    private List<HotelGroupModel> hotelGroupModels = Lists.newArrayList();
    private List<HotelListModel> hotelListModels = Lists.newArrayList();
    Spinner spnHotelGroup;
    Spinner spnHotelName;
    Spinner spnHotelRate;
    EditText edtMobile;
    EditText edtInDate;
    EditText edtOutDate;
    EditText edtDays;
    EditText edtRooms;
    EditText edtAdults;
    EditText edtChilds;
    EditText edtEmail;
    /**
     * Day-first strings in "d-M-yyyy" form, set only by the picker dialogs and parsed with the
     * "dd-M-yyyy" pattern; null until a date is picked.
     */
    String inDate, outDate;
    private String hotelGroup,hotelName,hotelRate;
    /**
     * View ids recorded by the date field clicks; each picker's Set handler writes its date only
     * when the matching id was recorded.
     */
    public Integer _btnDateIn, _btnDateOut;

    /**
     * Year-first forms of the same dates, sent as "checkin" and "checkout" in the booking JSON;
     * null until a date is picked.
     */
    private String strcheckIn,strcheckOut;
    CoordinatorLayout coordinatorLayout;

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onPrepareOptionsMenu for this fragment; the invalidate asks for
        // that to happen now.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history item is the only one handled here; it opens the booking history screen.
        if (item.getItemId() == R.id.action_history) {
            Intent intent = new Intent(getActivity(), HotelBookingHistoryActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hotel_booking, container, false);
        edtInDate = (EditText) view.findViewById(R.id.checkin_date);
        edtDays= (EditText) view.findViewById(R.id.hotel_days);
        edtRooms= (EditText) view.findViewById(R.id.hotel_rooms);
        edtAdults= (EditText) view.findViewById(R.id.hotel_adults);
        edtChilds= (EditText) view.findViewById(R.id.hotel_child);
        edtMobile= (EditText) view.findViewById(R.id.hotel_mobile);
        edtEmail= (EditText) view.findViewById(R.id.hotel_email);
        spnHotelGroup = (Spinner) view.findViewById(R.id.spnhotel_group);
        spnHotelName = (Spinner) view.findViewById(R.id.spnhotel_name);
        spnHotelRate = (Spinner) view.findViewById(R.id.spnhotel_rate);

        // Offline, no request is made and the spinners get no adapters, which submit later
        // detects.
        if (!ClubAppApplication.getInstance().isOnline()) {
            hotellistCallBack.showAlertBox();
        } else {
            new HotellistRequest().list(hotellistCallBack);
        }

        edtOutDate = (EditText) view.findViewById(R.id.checkout_date);
        // One watcher serves both date fields, so any text change recomputes the day count from
        // inDate and outDate, not from the field text.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //leave blank
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //leave blank
            }

            @Override
            public void afterTextChanged(Editable editable) {
                subtractDates();
            }
        };
        edtInDate.addTextChangedListener(textWatcher);
        edtOutDate.addTextChangedListener(textWatcher);

        edtInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is only shown here, and its Set handler runs after a later tap, by
                // which time _btnDateIn has been assigned.
                showCalendar_InDate();
                _btnDateIn = view.getId();
            }
        });

        edtOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar_OutDate();
                _btnDateOut = view.getId();
            }
        });
        btnSubmit = (AppCompatButton) view.findViewById(R.id.btn_submit);
        // Read once when the view is built and captured by the submit listener.
        final String memberMid = UserUtil.getLoggedInMember(getActivity()).getId().toString();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String mobile = edtMobile.getText().toString();
                String email = edtEmail.getText().toString();
                String checkin = edtInDate.getText().toString();
                String checkout = edtOutDate.getText().toString();
                String days = edtDays.getText().toString();
                String rooms = edtRooms.getText().toString();
                String adults = edtAdults.getText().toString();
                String childs = edtChilds.getText().toString();

                // An empty group list means the list request never returned data, so nothing else
                // is checked.
                if (hotelGroupModels.size() == 0) {
                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    // The name and rate spinners get adapters only after a group and a hotel are
                    // chosen.
                    if (spnHotelName.getAdapter() == null && spnHotelGroup.getAdapter() == null && spnHotelRate.getAdapter() == null) {
                        hotellistCallBack.showAlertBox();
                    }else {
                        // Position 0 is the hint entry, so it counts as no choice; the first
                        // unchosen spinner is the only one reported.
                        if (spnHotelGroup.getAdapter() != null && spnHotelGroup.getSelectedItemPosition() == 0) {
                            Toast.makeText(getActivity(), "Select the Hotel Group !!!", Toast.LENGTH_LONG).show();
                        } else if (spnHotelName.getAdapter() != null && spnHotelName.getSelectedItemPosition() == 0) {
                            Toast.makeText(getActivity(), "Select the Hotel Name !!!", Toast.LENGTH_LONG).show();
                        } else if (spnHotelRate.getAdapter() != null && spnHotelRate.getSelectedItemPosition() == 0) {
                            Toast.makeText(getActivity(), "Select the Room Details !!!", Toast.LENGTH_LONG).show();
                        } else {
                            // Checks stop at the first failure, so only one field shows an error
                            // per tap.
                            if (mobile.trim().isEmpty()) {
                                edtMobile.setError("Mobile Number Required");
                            } else if ((mobile.length() < 10) || (mobile.length() > 10)) {
                                edtMobile.setError("Not a Valid Mobile Number");
                            } else if (checkin.trim().isEmpty()) {
                                edtInDate.setError("CheckIn Date Required");
                            } else if (checkout.trim().isEmpty()) {
                                edtOutDate.setError("CheckOut Date Required");
                            } else if (!isCheckOutAfterCheckIn()) {
                                edtOutDate.setError("CheckOut Date must be after CheckIn Date");
                            } else if (rooms.trim().isEmpty()) {
                                edtRooms.setError("Number of Rooms Required");
                            } else if (adults.trim().isEmpty()) {
                                edtAdults.setError("Number of Adults Required");
                            } else if (childs.trim().isEmpty()) {
                                edtChilds.setError("Number of Childs Required");
                            } else {
                                // The spinners' display texts are what gets sent, not model ids.
                                hotelGroup = spnHotelGroup.getSelectedItem().toString();
                                hotelName= spnHotelName.getSelectedItem().toString();
                                hotelRate= spnHotelRate.getSelectedItem().toString();
                                HashMap<String, String> updateParams = Maps.newHashMap();
                                try {
                                    JSONObject json = new JSONObject();
                                    // The day count is whatever the watcher last wrote to edtDays,
                                    // and the email field's text is sent under "comments".
                                    json.put("mid", memberMid)
                                            .put("mobile", mobile)
                                            .put("checkin", strcheckIn)
                                            .put("checkout",strcheckOut)
                                            .put("noofdays", days)
                                            .put("noofrooms", rooms)
                                            .put("noofadults", adults)
                                            .put("hotelname", hotelName)
                                            .put("rate", hotelRate)
                                            .put("groupname", hotelGroup)
                                            .put("comments", email)
                                            .put("noofchild",childs);
                                    // The whole booking is a single string value under
                                    // "hotelbooking", copied into a mutable HashMap for the
                                    // request.
                                    updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                            .put("hotelbooking", json.toString())
                                            .build());
                                    Log.d("updateParams", updateParams.toString());
                                    new HotelBookingRequest(getActivity()).hotelBooking(updateParams, HotelBookingCallBack);
                                } catch (Exception e) {
                                    Log.d("error", e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        });



        // Choosing a group rebuilds the hotel spinner from that group's hotels; re-selecting the
        // hint leaves the hotel and rate spinners as they were.
        spnHotelGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position>0){
                    List<HotelListModel> hotelLists= hotelGroupModels.get(position-1).getHotels();
                    bindHotelNameCategory(hotelLists);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both positions are shifted past their hints; for example group position 2 and hotel
        // position 1 read hotelGroupModels.get(1).getHotels().get(0).
        spnHotelName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position>0 && spnHotelGroup.getSelectedItemPosition() > 0) {
                    HotelGroupModel hotelGroupModel = hotelGroupModels.get(spnHotelGroup.getSelectedItemPosition() - 1);
                    HotelListModel hotelListModel = hotelGroupModel.getHotels().get(position - 1);
                    List<HotelRateModel> hotelRateModels = hotelListModel.getRates();
                    bindHotelRateCategory(hotelRateModels);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Strictly after: the same day gives false, and null or unparseable strings fall into the
     * catch and also give false.
     */
    private boolean isCheckOutAfterCheckIn() {
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy");
        try {
            return format.parse(outDate).after(format.parse(inDate));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Milliseconds between the two midnights, integer-divided by 86,400,000; for example
     * 259,200,000 ms gives 3. Until both dates parse, the exception is printed and edtDays keeps
     * its value.
     */
    private void subtractDates() {
        String d1 = inDate;
        String d2 = outDate;

        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy");
        try {
            Date date1 = format.parse(d1);
            Date date2 = format.parse(d2);

            long difference = date2.getTime() - date1.getTime();
            difference = difference / (24 * 60 * 60 * 1000);

            System.out.print(difference + " days, " );
            edtDays.setText(difference+"");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A new DatePicker in a plain dialog; its minimum is the current moment, so earlier days
     * cannot be picked.
     */
    private void showCalendar_InDate() {
        DatePicker picker;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        picker.setMinDate(new Date().getTime());
        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (_btnDateIn.equals(R.id.checkin_date)) {
                    // DatePicker months are zero-based, hence +1; for example day 5, month index 2
                    // and year Y give "5-3-Y", which "dd-M-yyyy" parses back.
                    inDate = String.valueOf(picker.getDayOfMonth()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getYear());
                    edtInDate.setText(inDate);
                    // Same date in year-first order with unpadded month and day, for the request
                    // only.
                    strcheckIn= String.valueOf(picker.getYear()+"-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                }
            }
        });
        builder.show();
    }

    private void showCalendar_OutDate() {
        DatePicker picker;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);

        // When a check-in date exists, its midnight becomes the picker's minimum; a parse failure
        // is printed and leaves the picker unrestricted.
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy");
        // the check-out date can't precede the chosen check-in date
        if (inDate != null) {
            try {
                Date mydate = format.parse(inDate);
                Log.d("inDate",""+inDate);
                Log.d("mydate",""+mydate);
                picker.setMinDate(mydate.getTime());
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (_btnDateOut.equals(R.id.checkout_date)) {
                    outDate = String.valueOf(picker.getDayOfMonth()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getYear());
                    edtOutDate.setText(outDate);
                    strcheckOut= String.valueOf(picker.getYear()+"-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                }
            }
        });
        builder.show();
    }

    /**
     * Receives the raw booking reply as a string; status 1 is success, and any other status shows
     * the server message in a Snackbar.
     */
    private BaseCallBack<String> HotelBookingCallBack = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String result) {
            Log.d("HotelBooking", result.toString());
            // Looked up on each reply and used only by the failure Snackbar.
            coordinatorLayout=(CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            HotelBookingResponse hotelBookingResponse = gson.fromJson(result, HotelBookingResponse.class);
            if (hotelBookingResponse.getStatus() == 1) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(hotelBookingResponse.getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Resetting happens only when the user confirms, then focus goes to the
                        // hotel spinner.
                        clearText();
                        sDialog.dismiss();
                        spnHotelName.setFocusableInTouchMode(true);
                        spnHotelName.setFocusable(true);
                        spnHotelName.requestFocus();
                    }
                }).show();
            } else {
                Snackbar.make(coordinatorLayout,hotelBookingResponse.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Fills the group spinner, then stores the list that submit and both selection listeners index
     * into.
     */
    private BaseCallBack<List<HotelGroupModel>> hotellistCallBack = new BaseCallBack<List<HotelGroupModel>>(this) {
        @Override
        public void onDataReady(final List<HotelGroupModel> result) {
            // An empty result list skips this log line; the group spinner then shows only the hint.
            if (!result.isEmpty()) {
                Log.d("hotel result {0}", result.get(0).getId());
            }
            bindHotelGroupCategory(getView(), result);
            hotelGroupModels = result;
        }
    };

    /**
     * Builds the hint plus one entry per group in list order, keeping spinner position minus one
     * equal to list index; the dropdown greys the hint and shows the rest in black.
     */
    private void bindHotelGroupCategory(View view, List<HotelGroupModel> result) {
        List<String> spinnerArrays = Lists.newArrayList();
        spinnerArrays.add(0, getString(R.string.hotel_group));

        for (HotelGroupModel hotels : result) {
            spinnerArrays.add(hotels.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, spinnerArrays) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnHotelGroup.setAdapter(adapter);
    }
    /**
     * Same hint-first layout as the group spinner, for one group's hotels.
     */
    private void bindHotelNameCategory(List<HotelListModel> result) {
        List<String> spinnerArrays = Lists.newArrayList();
        spinnerArrays.add(0, getString(R.string.hotel_name));

        for (HotelListModel hotels : result) {
            spinnerArrays.add(hotels.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, spinnerArrays) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnHotelName.setAdapter(adapter);
    }
    /**
     * Same hint-first layout, showing each rate's text, for one hotel's rates.
     */
    private void bindHotelRateCategory(List<HotelRateModel> result) {
        List<String> spinnerArrays = Lists.newArrayList();
        spinnerArrays.add(0, getString(R.string.hotel_rate));

        for (HotelRateModel hotels : result) {
            spinnerArrays.add(hotels.getRate());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, spinnerArrays) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnHotelRate.setAdapter(adapter);
    }
    /**
     * Selecting position 0 shows the hints, but the hotel and rate spinners keep their last lists.
     * edtDays is cleared after the date fields because clearing them fires the watcher, which
     * recomputes days from the still-set inDate and outDate.
     */
    private void clearText() {
        spnHotelGroup.setSelection(0);
        spnHotelName.setSelection(0);
        spnHotelRate.setSelection(0);
        edtMobile.setText("");
        edtInDate.setText("");
        edtOutDate.setText("");
        edtDays.setText("");
        edtRooms.setText("");
        edtAdults.setText("");
        edtEmail.setText("");
        edtChilds.setText("");

    }
    /**
     * The history and member home items are shown while this form is visible; the other listed
     * items are hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }

}
