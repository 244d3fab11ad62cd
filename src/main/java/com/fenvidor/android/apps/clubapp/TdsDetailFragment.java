/*
 * Presents a form for a transferor's TDS details, checks it on submit, sends it to the server and
 * reports the server's answer. onCreateView looks up the views, fills the expense spinner through
 * bindCharges and wires the submit button. The button packs the six values into one JSON object,
 * puts its text under the key "tds" and hands it to TdsDetailRequest together with
 * appointmentCallback. The callback decodes the reply with Gson and shows either a Snackbar whose
 * close action empties the form, or an error dialog. The callback and the button share the view
 * fields, so both rely on onCreateView having run first.
 */
package com.fenvidor.android.apps.clubapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.AppointmentResponse;
import com.fenvidor.android.apps.clubapp.requests.TdsDetailRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TdsDetailFragment extends Fragment {
    /**
     * Form inputs assigned in onCreateView; the callback's close action also writes to them to
     * reset the form.
     */
    EditText tds_tranferor_name, tds_pan_no, tds_gross, tds_tds, tds_net;
    Button submit;
    private Spinner spnName;
    NestedScrollView scrollView;
    /**
     * Receives the raw reply to the TDS submission. A status of exactly "1" counts as success; any
     * other status shows the reply text as an error.
     */
    private BaseCallBack<String> appointmentCallback = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String response) {
            // Gson maps the JSON reply onto AppointmentResponse. getStatus() is dereferenced right
            // away, so the reply is expected to carry a status.
            final AppointmentResponse data = new Gson().fromJson(response, AppointmentResponse.class);
            if (data.getStatus().equals("1")) {
                // setDuration(100000) below overrides LENGTH_LONG and keeps the bar up for 100
                // seconds unless it is closed or replaced.
                Snackbar.make(scrollView, data.getResponse(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping close clears every text field and returns the spinner to
                                // its hint entry at position 0, ready for a new entry.
                                tds_tranferor_name.setText("");
                                tds_pan_no.setText("");
                                tds_gross.setText("");
                                tds_tds.setText("");
                                tds_net.setText("");
                                spnName.setSelection(0);
                            }
                        })
                        .setDuration(100000)
                        .setActionTextColor(getResources().getColor(R.color.white))
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(data.getResponse())
                        .show();
            }
        }
    };
    public TdsDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tds_detail, container, false);
        tds_tranferor_name = (EditText) view.findViewById(R.id.tds_transfer_name);
        tds_pan_no = (EditText) view.findViewById(R.id.tds_pan_number);
        tds_gross = (EditText) view.findViewById(R.id.tds_gross);
        tds_tds = (EditText) view.findViewById(R.id.tds_tds);
        tds_net = (EditText) view.findViewById(R.id.tds_net);
        spnName = (Spinner) view.findViewById(R.id.spnName);
        submit = (Button) view.findViewById(R.id.btn_submit);
        scrollView = (NestedScrollView) view.findViewById(R.id.login_view);
        // bindCharges reads spnName, so it has to run after the lookups above.
        bindCharges();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 of the charges list is the hint, so leaving it selected counts as no
                // choice; this check is skipped when there is no adapter. The checks run in order
                // and only the first failure is reported per tap. For example, with a name typed
                // and the PAN left blank, only the PAN field gets an error.
                if (spnName.getAdapter() != null && spnName.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(),
                            "Select Nature of Expense !!!",
                            Toast.LENGTH_LONG).show();
                } else if (tds_tranferor_name.getText().toString().isEmpty()) {
                    tds_tranferor_name.setError("Transferor Name Required");
                } else if (tds_pan_no.getText().toString().isEmpty()) {
                    tds_pan_no.setError("PAN no Required");
                } else if (tds_gross.getText().toString().isEmpty()) {
                    tds_gross.setError("gross Required");
                } else if (tds_tds.getText().toString().isEmpty()) {
                    tds_tds.setError("TDS Required");
                } else if (tds_net.getText().toString().isEmpty()) {
                    tds_net.setError("Net Required");
                } else {
                    // When offline, the callback's alert is shown and no request is built.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        try {
                            // The server reads these keys; the gross value travels under the key
                            // "grocess".
                            JSONObject objectParam = new JSONObject();
                            objectParam.put("name", tds_tranferor_name.getText().toString())
                                    .put("pan_no", tds_pan_no.getText().toString())
                                    .put("nature_of_exp", spnName.getSelectedItem().toString())
                                    .put("grocess", tds_gross.getText().toString())
                                    .put("tds", tds_tds.getText().toString())
                                    .put("net", tds_net.getText().toString());
                            Log.d("params", objectParam.toString());
                            HashMap<String, String> params = new HashMap<>();
                            // The whole JSON object goes out as one string under the single
                            // parameter "tds", so the request carries one entry rather than six.
                            params = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                    .put("tds", objectParam.toString())
                                    .build());
                            Log.d("updateParams", params.toString());
                            // Connectivity is checked again right before the request is sent.
                            if (ClubAppApplication.getInstance().isOnline()) {
                                new TdsDetailRequest().tdsDetail(
                                        params,
                                        appointmentCallback
                                );
                            } else {
                                appointmentCallback.showAlertBox();
                            }
                        } catch (Exception e) {
                            Log.d("error", e.getMessage());
                        }
                    } else {
                        appointmentCallback.showAlertBox();
                    }
                }
            }
        });
        return view;

    }

    private void bindCharges() {
        // Entry 0 of charges_array serves as the hint shown before a choice is made, which is why
        // submit rejects position 0.
        String[] array = getResources().getStringArray(R.array.charges_array);
        List<String> expense = new ArrayList<>(Arrays.asList(array));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, expense) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Only the drop-down rows are recolored here; the collapsed spinner shows
                // spinner_item as inflated.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnName.setAdapter(adapter);
    }

}
