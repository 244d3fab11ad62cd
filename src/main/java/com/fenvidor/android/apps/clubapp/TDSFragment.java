/*
 * Collects a TDS (tax deducted at source) entry: firm name, TAN and transfer date, plus a list of
 * expense rows added one at a time through a dialog. The rows live in myList, which TDSRVAdapter
 * displays and which OnRemoveClick shrinks when a row's cross icon is tapped. Submitting validates
 * the three header fields and serialises everything into one JSON string sent through TdsRequest.
 * tdsCallback parses the reply with Gson and shows either a success snackbar that can leave the
 * screen or an error dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TDSRecyclerData;
import com.fenvidor.android.apps.clubapp.model.TdsResponse;
import com.fenvidor.android.apps.clubapp.requests.TdsRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RemoveClickListner so the adapter can report which row the user asked to delete.
 */
public class TDSFragment extends Fragment implements RemoveClickListner{
    EditText firmName;
    EditText tanNo;
    EditText tdate;
    EditText amountTds;
    EditText Tds;
    EditText netTds;
    EditText date;
    private Spinner charges;
    AppCompatButton btnAdd;
    Button submit;

    /**
     * Initial date for the picker, refreshed to today on each tap of the date field.
     */
    private int mYear, mMonth, mDay;
    ImageView close;

    private NestedScrollView scrollView;
    private RecyclerView mRecyclerView;
    private TDSRVAdapter mRecyclerAdapter;
    /**
     * The single row list shared with mRecyclerAdapter: the dialog appends to it, OnRemoveClick
     * removes from it, and the submit handler reads it.
     */
    ArrayList<TDSRecyclerData> myList = new ArrayList<>();
    /**
     * Recreated on every tap of the add button.
     */
    private Dialog tdsDetailDialog;
    RelativeLayout mRelativeLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tds_expense, container, false);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Passing this as the listener routes row deletions to OnRemoveClick.
        mRecyclerAdapter = new TDSRVAdapter(myList,this);
        mRecyclerView.setAdapter(mRecyclerAdapter);


        firmName = (EditText) rootView.findViewById(R.id.firmName);
        tanNo = (EditText) rootView.findViewById(R.id.tanNo);
        tdate = (EditText) rootView.findViewById(R.id.transferDate);

        tdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1; the text is
                                // day-month-year without zero padding, so day 5 with monthOfYear 2
                                // gives "5-3-" followed by the year.
                                tdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });


        btnAdd = rootView.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new dialog for entering one expense row.
                tdsDetailDialog();
            }
        });

        submit = (Button) rootView.findViewById(R.id.btn_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String name= firmName.getText().toString();
               String id= tanNo.getText().toString();
               String date= tdate.getText().toString();

                // The logged-in member's name is sent with the form as member_name.
                String memberName= UserUtil.getLoggedInMember(getActivity()).getName();

                // Only the first empty field gets an error, in the order name, TAN, date. Expense
                // rows are not required, so an empty myList sends an empty details array.
                if (name.equals("") || name.isEmpty()) {
                    firmName.setError("Name Required");
                }
                else if (id.equals("") || id.isEmpty()) {
                    tanNo.setError("TAN Required");
                }
                else if (date.equals("") || date.isEmpty()) {
                    tdate.setError("Date Required");
                }

                else {
                    final JSONObject jsonObj1;

                        // When offline, nothing is built and the callback's alert is shown
                        // instead.
                        if (ClubAppApplication.getInstance().isOnline()) {
                                jsonObj1 = new JSONObject();
                                JSONArray Array = new JSONArray();
                                try {
                                    // Each row becomes one object with four keys, and the values
                                    // are the strings exactly as typed in the dialog.
                                    for (int i = 0; i < myList.size(); i++) {

                                        JSONObject expenseDet = new JSONObject();
                                        expenseDet.put("expense_name", myList.get(i).getCharges());
                                        expenseDet.put("gross_amount", myList.get(i).getGross_amount());
                                        expenseDet.put("tds", myList.get(i).getTds_amount());
                                        expenseDet.put("net_amount", myList.get(i).getNet_amount());
                                        Array.put(expenseDet);
                                    }

                                    // Top-level payload: the header fields plus the rows under
                                    // "details".
                                    jsonObj1.put("member_name", memberName)
                                            .put("firm_name", name)
                                            .put("tan",id)
                                            .put("date",date)
                                            .put("details", Array);

                                    Log.d("details", Array.toString());
                                    Log.d("params", jsonObj1.toString());
                                    HashMap<String, String> params = new HashMap();

                                    // The whole JSON object travels as one string under the "tds"
                                    // parameter, not as separate form fields.
                                    HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                            .put("tds", jsonObj1.toString())
                                            .build());
                                    Log.d("updateParams", updateParams.toString());
                                    if (ClubAppApplication.getInstance().isOnline()) {
                                        new TdsRequest().tds(updateParams, tdsCallback);
                                    } else {
                                        // Error
                                        tdsCallback.showAlertBox();
                                    }
                                } catch (Exception e) {
                                    // A failure while building the JSON or starting the request is
                                    // only logged; the form and rows stay as they are.
                                    Log.d("error", e.getMessage());

                                }

                        }
                        else {
                                // Error
                                 tdsCallback.showAlertBox();

                            }
                    }

            }

        });


        return rootView;

    }

    /**
     * Builds the dialog for adding an expense row; it stays open after each row is added, so
     * several rows can be entered before closing it.
     */
    private void tdsDetailDialog() {

        tdsDetailDialog = new Dialog(getActivity());
        tdsDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tdsDetailDialog.setContentView(R.layout.tds_dialog_detail);
        amountTds =  tdsDetailDialog.findViewById(R.id.amountTds);
        Tds=  tdsDetailDialog.findViewById(R.id.Tds);
        netTds=  tdsDetailDialog.findViewById(R.id.netAmount);
        charges = tdsDetailDialog.findViewById(R.id.charges);
        // Fills the spinner, whose position 0 is a hint row.
        bindCharges();
        // From here on the submit field refers to the dialog's button. The listener already
        // attached to the form's button in onCreateView stays on that button.
        submit = (Button) tdsDetailDialog.findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amountTDS = amountTds.getText().toString();
                final String tds = Tds.getText().toString();
                final String netAmount = netTds.getText().toString();

                // Checking null values
               if (charges.getAdapter() != null && charges.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Select the Nature of Payment !!!", Toast.LENGTH_LONG).show();
               }
                else if (amountTDS.trim().isEmpty()) {

                    amountTds.setError("Gross Amount Required");
                }
                else if (tds.trim().isEmpty()){

                    Tds.setError("Tds Required");
                }
                else if (netAmount.trim().isEmpty()){

                    netTds.setError("Net Amount Required");
                }
                else {
                    // The selected spinner text is stored as the row's nature of payment.
                    final String data = charges.getSelectedItem().toString();

                    TDSRecyclerData info = new TDSRecyclerData();
                    info.setCharges(data);
                    info.setGross_amount(amountTDS);
                    info.setTds_amount(tds);
                    info.setNet_amount(netAmount);
                    // Appending to the shared list and then notifying the adapter redraws the list
                    // with the new row.
                    myList.add(info);
                    mRecyclerAdapter.notifyData(myList);
                    // Resets the inputs so the next row can be entered without reopening the
                    // dialog.
                    clear();
                }
            }
        });
        close = (ImageView) tdsDetailDialog.findViewById(R.id.x_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdsDetailDialog.dismiss();
            }
        });
        tdsDetailDialog.show();

    }

    private void clear() {
        // Back to the hint row, so the next add fails the selection check until a real entry is
        // chosen.
        charges.setSelection(0);
        amountTds.setText("");
        Tds.setText("");
        netTds.setText("");
        amountTds.requestFocus();
    }

    /**
     * Loads the charge names from resources into a mutable list and attaches an adapter that draws
     * the first entry as a grey hint in the dropdown.
     */
    private void bindCharges() {
        charges = (Spinner) tdsDetailDialog.findViewById(R.id.charges);
        String[] chargesArray = getResources().getStringArray(R.array.charges_array);
        List<String> charge_array_list = new ArrayList<>(Arrays.asList(chargesArray));
        ArrayAdapter<String> mainChargesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, charge_array_list) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textViewForTitle = (TextView) view;
                    // Entry 0 is the hint; every other entry is black.
                    if (position == 0)
                        // Set the hint text color gray
                        textViewForTitle.setTextColor(Color.GRAY);
                    else
                        textViewForTitle.setTextColor(Color.BLACK);

                return view;
            }
        };
        mainChargesAdapter.setDropDownViewResource(R.layout.spinner_item);
        charges.setAdapter(mainChargesAdapter);
    }

    /**
     * The response string is parsed as a TdsResponse; status "1" means success, and any other
     * status shows the server's message in an error dialog.
     */
    private BaseCallBack<String> tdsCallback = new BaseCallBack<String>(TDSFragment.this) {
        @Override
        public void onDataReady(String response) {
            Gson gson = new Gson();
            TdsResponse actResponse = gson.fromJson(response, TdsResponse.class);
            if(actResponse.getStatus().equals("1")) {
                // The snackbar stays up for 100000 ms (100 seconds) unless closed; its close
                // action leaves the screen through the back navigation.
                Snackbar.make(scrollView, actResponse.getResponse(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                            }
                        }).setDuration(100000).setActionTextColor(getResources().getColor(R.color.white)).show();
            }
            else {
                new SweetAlertDialog(getActivity(), 1).setTitleText("Oops.").
                        setContentText(actResponse.getResponse()).show();
            }
        }
    };

    @Override
    public void OnRemoveClick(int position) {
        myList.remove(position);
        mRecyclerAdapter.notifyData(myList);
    }


}
