/*
 * Collects a new member's registration details, checks them one field at a time and sends them to
 * the server. When the screen is created it requests the list of professions and clubs.
 * getOtherCallBack turns that reply into two spinner lists, each with a placeholder at position 0,
 * while clubCodeArray keeps the club ids in the same order as the names. The spinner listeners
 * store the chosen profession name in sPro and the chosen club id in sClub. The register button
 * reads every text field and shows a snackbar for the first check that fails; otherwise it posts
 * the data as JSON, and registerBaseCallBack shows the server's reply in a success or error
 * dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.OthersPojo;
import com.fenvidor.android.apps.clubapp.model.RegisterPojo;
import com.fenvidor.android.apps.clubapp.requests.OthersDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.RegisterRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Form inputs, read only when the register button is pressed; edDob is filled by the date
     * dialog that opens when it is clicked.
     */
    private EditText edName, edMobile, edEmail, edAdd1, edAdd2, edAdd3, edCity, edCode, edPhone, edDob;
    private Spinner spinPro, spinClub;
    /**
     * Spinner choices: sPro holds the profession's display text, while sClub holds the club id
     * taken from clubCodeArray, not the club name. Both stay null until a listener fires, and the
     * register checks treat null as missing.
     */
    private String sPro, sClub;
    private OthersPojo othersPojo;
    /**
     * Spinner backing lists that getOtherCallBack appends to. clubArray and clubCodeArray grow
     * together, so index i in one matches index i in the other, and index 0 of each is the
     * placeholder entry.
     */
    private ArrayList<String> proArray = new ArrayList<>(), clubArray = new ArrayList<>(), clubCodeArray = new ArrayList<>();
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts loading the profession and club lists; getOtherCallBack fills spinPro and
        // spinClub, which are looked up further down in this method.
        new OthersDetailRequest().getOthersDetail(getOtherCallBack);
        Button btnRegister = (Button) findViewById(R.id.btn_login);
        TextView linkLogin = (TextView) findViewById(R.id.input_email);
        scrollView = (ScrollView) findViewById(R.id.login_view);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        edName = (EditText) findViewById(R.id.input_name);
        edMobile = (EditText) findViewById(R.id.input_mobile);
        edEmail = (EditText) findViewById(R.id.input_email);
        edAdd1 = (EditText) findViewById(R.id.input_res1);
        edAdd2 = (EditText) findViewById(R.id.input_res2);
        edAdd3 = (EditText) findViewById(R.id.input_res3);
        edCity = (EditText) findViewById(R.id.input_city);
        edCode = (EditText) findViewById(R.id.input_code);
        edPhone = (EditText) findViewById(R.id.input_phone);
        edDob = (EditText) findViewById(R.id.input_dob);
        spinPro = (Spinner) findViewById(R.id.input_pro);
        spinClub = (Spinner) findViewById(R.id.input_club);
        // Clicking the date field opens the picker dialog, whose Set button writes the date back
        // into edDob.
        edDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });
        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("spin1", spinPro.getSelectedItem().toString());
                // Stores the visible text itself, so choosing position 0 stores the placeholder
                // "Select Professional"; the register check rejects position 0 separately.
                sPro = spinPro.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("spin2", spinClub.getSelectedItem().toString());
                // Uses the position to take the id from clubCodeArray instead of the name.
                // Example: with one club A whose id is 7, position 1 shows "A" and sets sClub to
                // "7", while position 0 gives "0".
                sClub = clubCodeArray.get(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sName = edName.getText().toString(), sMobile = edMobile.getText().toString(), sEmail = edEmail.getText().toString(),
                        sAdd1 = edAdd1.getText().toString(), sAdd2 = edAdd2.getText().toString(), sAdd3 = edAdd3.getText().toString(),
                        sCity = edCity.getText().toString(), sCode = edCode.getText().toString(), sPhone = edPhone.getText().toString(),
                        sDob = edDob.getText().toString();
                // The checks run in order and only the first failure is shown; nothing is sent
                // until all of them pass.
                if (Strings.isNullOrEmpty(sName)) {
                    Snackbar.make(relativeLayout, "Enter Valid Name", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sMobile) || sMobile.length() > 10 || sMobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                } else if (!emailValidator(sEmail)) {
                    Snackbar.make(relativeLayout, "Enter Valid Email Address", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sAdd1)) {
                    Snackbar.make(relativeLayout, "Enter Valid Address 1", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sCity)) {
                    Snackbar.make(relativeLayout, "Enter Valid City", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sCode)) {
                    Snackbar.make(relativeLayout, "Enter Valid Zip Code", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sPhone)) {
                    Snackbar.make(relativeLayout, "Enter Valid Phone Number", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sDob)) {
                    Snackbar.make(relativeLayout, "Enter Valid Date of Birth", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sPro) || spinPro.getSelectedItemPosition() == 0) {
                    Snackbar.make(relativeLayout, "Select Professional", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sClub) || spinClub.getSelectedItemPosition() == 0) {
                    Snackbar.make(relativeLayout, "Select Family", Snackbar.LENGTH_LONG).show();
                } else {
                    // When offline, the callback's alert box is shown instead of sending.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The keys are the field names sent to the server; professional
                            // carries the profession name and club_code carries the club id from
                            // sClub.
                            jsonObject.put("name", sName).put("mobile", sMobile).put("email", sEmail).put("res_add1", sAdd1)
                                    .put("res_add2", sAdd2).put("res_add3", sAdd3).put("res_city", sCity).put("res_zip", sCode)
                                    .put("professional", sPro).put("res_phone", sPhone).put("dob", sDob).put("club_code", sClub);

                            Log.d("params", jsonObject.toString());
                            Map<String, String> updateParams = new HashMap<>();
                            // The whole JSON text goes under the single form key "detail", so the
                            // request carries one parameter rather than one per field.
                            updateParams = Maps.newHashMap((new ImmutableMap.Builder<String, String>())
                                    .put("detail", jsonObject.toString()).build());
                            Log.d("updateParams", updateParams.toString());
                            if (ClubAppApplication.getInstance().isOnline()) {
                                new RegisterRequest().register(updateParams, registerBaseCallBack);
                            } else {
                                registerBaseCallBack.showAlertBox();
                            }
                        } catch (Exception e) {
                            // A failure while building or sending the request is only logged, and
                            // the user sees no message.
                            Log.d("error", e.getMessage());
                        }

                    } else {
                        registerBaseCallBack.showAlertBox();
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to the views
        // of this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back opens LoginActivity instead of the default back handling; super is not called, so
        // this activity is not finished here.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
    }

    /**
     * Handles the register reply. Gson parses the raw string into RegisterPojo; a status of "1"
     * shows a success dialog and any other status shows an error dialog, both with the server's
     * response text. The form is left as it was in both cases.
     */
    private final BaseCallBack<String> registerBaseCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String string) {
            RegisterPojo pojo = (new Gson()).fromJson(string, RegisterPojo.class);
            if (pojo.getStatus().equals("1")) {
                new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(pojo.getResponse())
                        .show();
            } else {
                new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(pojo.getResponse())
                        .show();
            }
        }
    };

    /**
     * Returns true only when the entire string matches the pattern, because matches() ignores
     * partial hits; the pattern is compiled afresh on every call.
     */
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Shows a DatePicker without its calendar view inside a dialog; Cancel leaves edDob unchanged.
     */
    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes year-month-day, adding one to the picker's 0-based month and using no
                // zero padding, so 5 March 1990 becomes "1990-3-5".
                edDob.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
            }
        });
        builder.show();
    }

    /**
     * Builds the spinner lists from the server reply. Each list gets its placeholder first whether
     * or not the reply has entries, so an empty reply leaves each spinner with only its
     * placeholder. The lists are appended to, not cleared, before the adapters are set.
     */
    private BaseCallBack<OthersPojo> getOtherCallBack = new BaseCallBack<OthersPojo>(this) {
        @Override
        public void onDataReady(final OthersPojo otherPojo) {
            othersPojo = otherPojo;
            Log.d("others", "" + othersPojo.getClubs().size());
            if (othersPojo.getProfessional().size() > 0) {
                proArray.add("Select Professional");
                for (int i = 0; i < othersPojo.getProfessional().size(); i++) {
                    proArray.add(othersPojo.getProfessional().get(i).getProf_name());
                }
            } else {
                proArray.add("Select Professional");
            }
            if (othersPojo.getClubs().size() > 0) {
                clubArray.add("Select Family");
                // The placeholder id "0" keeps clubCodeArray aligned with the "Select Family" name
                // at index 0.
                clubCodeArray.add("0");
                for (int i = 0; i < othersPojo.getClubs().size(); i++) {
                    clubArray.add(othersPojo.getClubs().get(i).getClub_name());
                    clubCodeArray.add(othersPojo.getClubs().get(i).getId());
                }
            } else {
                clubArray.add("Select Family");
                clubCodeArray.add("0");
            }
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_item, proArray);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinPro.setAdapter(dataAdapter1);

            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_item, clubArray);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinClub.setAdapter(dataAdapter2);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow opens LoginActivity, and the item is still passed on to super afterwards.
        if (id == android.R.id.home) {
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

}
