/*
 * Collects a club member's family, contact and address details on one form, checks some of them,
 * and posts the result as a JSON signup request. Each date field opens its own date-picker dialog,
 * which writes the chosen date back into that field as year-month-day text. The submit button
 * reads every field at click time and runs the checks in a fixed order, stopping at the first
 * failure with a Snackbar. If all pass, it builds one JSON document and sends it through
 * SignupRequest. The result comes back to registerBaseCallBack, which shows a success or error
 * dialog. Back and toolbar-up both start LoginActivity.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.OthersPojo;
import com.fenvidor.android.apps.clubapp.model.SignupPojo;
import com.fenvidor.android.apps.clubapp.requests.SignupRequest;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The state is the view references bound in onCreate plus one callback instance. Nothing here is
 * saved across configuration changes; the typed text lives only in the EditText widgets.
 */
public class SignupActivity extends AppCompatActivity {
    private OthersPojo othersPojo;
    /**
     * Member inputs. The father and mother fields bind to the input_member_father_* and
     * input_member_mother_* ids in onCreate.
     */
    private EditText edMYoj;
    private EditText edMName;
    private EditText edMMobile;
    private EditText edMEmail;
    private EditText edMDob;
    private EditText edMNative;
    private EditText edMProf;
    private EditText edMBlood;
    private EditText edMfname;
    private EditText edMfdob;
    private EditText edMfmobile;
    private EditText edMfprof;
    private EditText edMmname;
    private EditText edMmdob;
    private EditText edMmmobile;
    private EditText edMmprof;
    private EditText edMmdom;
    /**
     * Spouse inputs, including the spouse's parents, bound to the input_spouse* ids.
     */
    private EditText edSName;
    private EditText edSMobile;
    private EditText edSdob;
    private EditText edSprof;
    private EditText edSdom;
    private EditText edSnative;
    private EditText edSblood;
    private EditText edSfname;
    private EditText edSfdob;
    private EditText edSfmobile;
    private EditText edSfprof;
    private EditText edSmname;
    private EditText edSmdob;
    private EditText edSmmobile;
    private EditText edSmprof;
    private EditText edSmdom;
    /**
     * Office and residence inputs. Both address fields are required at submit; the phone fields
     * are sent without checks.
     */
    private EditText edoffaddr;
    private EditText edoffphone;
    private EditText edresaddr;
    private EditText edresphone;
    private EditText edoffmobile;
    private EditText edoffphone2;
    /**
     * Inputs for exactly two children. Both are always sent, even when left empty.
     */
    private EditText edch1name;
    private EditText edch1dob;
    private EditText edch1mobile;
    private EditText edch2name;
    private EditText edch2dob;
    private EditText edch2mobile;
    private ScrollView scrollView;
    /**
     * Anchor view for every validation Snackbar shown by the submit handler.
     */
    private RelativeLayout relativeLayout;
    /**
     * Receives the signup reply as a JSON string, parses it into SignupPojo with Gson and shows a
     * SweetAlert dialog. The same instance also supplies showAlertBox for the offline branches of
     * the submit handler.
     */
    private final BaseCallBack<String> registerBaseCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String jsonResponse) {
            final SignupPojo signupPojoResponse = new Gson().fromJson(jsonResponse, SignupPojo.class);
            // Calls toString on both status and response, so this line expects the reply to
            // contain both values.
            Log.d("register", signupPojoResponse.getStatus().toString() + signupPojoResponse.getResponse().toString());
            // Only the exact string "1" counts as success. Any other status, for example "0",
            // takes the error branch, which still shows the server's response text.
            if (signupPojoResponse.getStatus().equals("1")) {
                new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(signupPojoResponse.getResponse())
                        .show();

            } else {
                new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(signupPojoResponse.getResponse())
                        .show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before any findViewById call below; otherwise each lookup returns
        // null.
        setContentView(R.layout.activity_signup);
        Toolbar toolbar;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clearing the title before setSupportActionBar leaves the toolbar showing only the up
        // arrow enabled on the next lines.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before. The up arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This button, with id btn_login, acts as the submit button for the form. Its listener is
        // attached at the end of onCreate.
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        scrollView = (ScrollView) findViewById(R.id.login_view);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        edMYoj = (EditText) findViewById(R.id.join_year);
        edMName = (EditText) findViewById(R.id.input_name);
        edMMobile = (EditText) findViewById(R.id.input_mobile);
        edMEmail = (EditText) findViewById(R.id.input_email);
        edMDob = (EditText) findViewById(R.id.input_dob);
        edMNative = (EditText) findViewById(R.id.input_native);
        edMProf = (EditText) findViewById(R.id.input_profession);
        edMBlood = (EditText) findViewById(R.id.input_member_blood);
        edMfname = (EditText) findViewById(R.id.input_member_father_name);
        edMfdob = (EditText) findViewById(R.id.input_member_father_dob);
        edMfmobile = (EditText) findViewById(R.id.input_member_father_mobile_no);
        edMfprof = (EditText) findViewById(R.id.input_member_father_profession);
        edMmname = (EditText) findViewById(R.id.input_member_mother_name);
        edMmdob = (EditText) findViewById(R.id.input_member_mother_dob);
        edMmmobile = (EditText) findViewById(R.id.input_member_mother_mobile_no);
        edMmprof = (EditText) findViewById(R.id.input_member_mother_profession);
        edMmdom = (EditText) findViewById(R.id.input_member_mother_dom);
        edSName = (EditText) findViewById(R.id.input_spousename);
        edSMobile = (EditText) findViewById(R.id.input_spousemobile);
        edSdob = (EditText) findViewById(R.id.input_spousedob);
        edSprof = (EditText) findViewById(R.id.input_spouseprofession);
        edSdom = (EditText) findViewById(R.id.input_spousedom);
        edSnative = (EditText) findViewById(R.id.input_spousenative);
        edSblood = (EditText) findViewById(R.id.input_spouse_blood);
        edSfname = (EditText) findViewById(R.id.input_spouse_father_name);
        edSfdob = (EditText) findViewById(R.id.input_spouse_father_dob);
        edSfmobile = (EditText) findViewById(R.id.input_spouse_father_mobile_no);
        edSfprof = (EditText) findViewById(R.id.input_spouse_father_profession);
        edSmname = (EditText) findViewById(R.id.input_spouse_mother_name);
        edSmdob = (EditText) findViewById(R.id.input_spouse_mother_dob);
        edSmmobile = (EditText) findViewById(R.id.input_spouse_mother_mobile_no);
        edSmprof = (EditText) findViewById(R.id.input_spouse_mother_profession);
        edSmdom = (EditText) findViewById(R.id.input_spouse_mother_dom);
        edoffaddr = (EditText) findViewById(R.id.input_off1);
        edoffphone = (EditText) findViewById(R.id.input_offphone);
        edresaddr = (EditText) findViewById(R.id.input_res1);
        edresphone = (EditText) findViewById(R.id.input_resphone);
        edoffmobile = (EditText) findViewById(R.id.input_offmobile);
        edoffphone2 = (EditText) findViewById(R.id.input_offphone2);
        edch1name = (EditText) findViewById(R.id.input_child1_name);
        edch1dob = (EditText) findViewById(R.id.child1_dob);
        edch1mobile = (EditText) findViewById(R.id.child1_mobile_no);
        edch2name = (EditText) findViewById(R.id.input_child2_name);
        edch2dob = (EditText) findViewById(R.id.child2_dob);
        edch2mobile = (EditText) findViewById(R.id.child2_mobile_no);
        // Tapping a date field opens a picker instead of relying only on typing. Each of the
        // eleven date fields below gets its own show*Calendar method, and that method writes back
        // only to its own field.
        edMDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMDobCalendar();
            }

        });
        edMfdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMfDobCalendar();
            }

        });

        edMmdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMmdobCalendar();
            }

        });
        edMmdom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMmdomCalendar();
            }

        });
        edSdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSdobCalendar();
            }

        });

        edSdom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSdomCalendar();
            }

        });
        edSfdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSfdobCalendar();
            }

        });
        edSmdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSmdobCalendar();
            }

        });
        edSmdom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSmdomCalendar();
            }

        });
        edch1dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showch1Calendar();

            }

        });
        edch2dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showch2Calendar();

            }

        });

        // Runs the whole submit path: snapshot all fields, validate in order, build the JSON,
        // check connectivity, then send.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is read once into locals, so the checks and the JSON all use the same
                // snapshot. getText().toString() yields an empty string, not null, for a blank
                // field.
                String myoj = edMYoj.getText().toString();
                String mname = edMName.getText().toString();
                String mmobile = edMMobile.getText().toString();
                String memail = edMEmail.getText().toString();
                String mdob = edMDob.getText().toString();
                String mnatplace = edMNative.getText().toString();
                String mprof = edMProf.getText().toString();
                String mblood = edMBlood.getText().toString();
                String mfname = edMfname.getText().toString();
                String mfdob = edMfdob.getText().toString();
                String mfmobile = edMfmobile.getText().toString();
                String mfprof = edMfprof.getText().toString();
                String mmname = edMmname.getText().toString();
                String mmdob = edMmdob.getText().toString();
                String mmmobile = edMmmobile.getText().toString();
                String mmprof = edMmprof.getText().toString();
                String mmdom = edMmdom.getText().toString();
                String sname = edSName.getText().toString();
                String smobile = edSMobile.getText().toString();
                String sdob = edSdob.getText().toString();
                String sprof = edSprof.getText().toString();
                String sdom = edSdom.getText().toString();
                String snatplace = edSnative.getText().toString();
                String sblood = edSblood.getText().toString();
                String sfname = edSfname.getText().toString();
                String sfdob = edSfdob.getText().toString();
                String sfmobile = edSfmobile.getText().toString();
                String sfprof = edSfprof.getText().toString();
                String smname = edSmname.getText().toString();
                String smdob = edSmdob.getText().toString();
                String smmobile = edSmmobile.getText().toString();

                String smprof = edSmprof.getText().toString();
                String smdom = edSmdom.getText().toString();
                String offaddr = edoffaddr.getText().toString();
                String offphone = edoffphone.getText().toString();
                String resaddr = edresaddr.getText().toString();
                String resphone = edresphone.getText().toString();
                String offmobile = edoffmobile.getText().toString();
                String offphone2 = edoffphone2.getText().toString();
                String ch1name = edch1name.getText().toString();
                String ch1dob = edch1dob.getText().toString();
                String ch1mobile = edch1mobile.getText().toString();
                String ch2name = edch2name.getText().toString();
                String ch2dob = edch2dob.getText().toString();
                String ch2mobile = edch2mobile.getText().toString();
                // Each check shows one Snackbar and returns, so the user sees only the first
                // problem. Fields not checked anywhere, such as spouse name, children and phones,
                // are sent as typed, including empty.
                if (Strings.isNullOrEmpty(mname)) {
                    Snackbar.make(relativeLayout, "Enter Valid Name", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Mobile numbers are required and must have exactly 10 characters
                if (Strings.isNullOrEmpty(mmobile) || mmobile.length() > 10 || mmobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // The blood group only has to be non-empty; its content is not checked.
                if (Strings.isNullOrEmpty(mblood)) {
                    Snackbar.make(relativeLayout, "Enter Blood Group", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // emailValidator requires a full match of the pattern, so an empty email fails
                // here and the email is in effect required.
                if (!emailValidator(memail)) {
                    Snackbar.make(relativeLayout, "Enter Valid Email Address", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Only checks that a date is present. A value chosen through the picker is already
                // in year-month-day form, but typed text is not checked.
                if (Strings.isNullOrEmpty(mdob)) {
                    Snackbar.make(relativeLayout, "Enter Valid Date of Birth", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (Strings.isNullOrEmpty(mnatplace)) {
                    Snackbar.make(relativeLayout, "Enter Native Place", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (Strings.isNullOrEmpty(mprof)) {
                    Snackbar.make(relativeLayout, "Enter Member Profession", Snackbar.LENGTH_LONG).show();
                    return;
                }


                // The father's mobile uses the same exact-length rule as the member's. For
                // example, 9 characters fails, 10 passes, and 11 fails. The message text is the
                // same as for the member's own number.
                if (Strings.isNullOrEmpty(mfmobile) || mfmobile.length() > 10 || mfmobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // The mother's mobile uses the same ten-character rule and the same message.
                if (Strings.isNullOrEmpty(mmmobile) || mmmobile.length() > 10 || mmmobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // The spouse's mobile is required under the same rule, so this form cannot be
                // submitted without spouse details.
                if (Strings.isNullOrEmpty(smobile) || smobile.length() > 10 || smobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // The spouse's father's mobile is required under the same ten-character rule.
                if (Strings.isNullOrEmpty(sfmobile) || sfmobile.length() > 10 || sfmobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // The spouse's mother's mobile is required under the same ten-character rule. This
                // is the last mobile check before the address checks.
                if (Strings.isNullOrEmpty(smmobile) || smmobile.length() > 10 || smmobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // The office and residence addresses are the final checks. The office and
                // residence phone numbers are sent unchecked.
                if (Strings.isNullOrEmpty(offaddr)) {
                    Snackbar.make(relativeLayout, "Enter Office Address", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (Strings.isNullOrEmpty(resaddr)) {
                    Snackbar.make(relativeLayout, "Enter Residence Address", Snackbar.LENGTH_LONG).show();
                    return;
                }


                // Checked before any JSON is built. If the app reports offline, the callback's
                // alert box is shown and nothing is sent.
                if ((ClubAppApplication.getInstance()).isOnline()) {
                    try {
                        // The document has two parts. member_details is a flat object of all
                        // member, spouse and address fields. child_details is an array of two
                        // child objects with name, dob and mobile keys.
                        JSONObject mainObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        JSONObject params = new JSONObject();
                        // Each put returns the same JSONObject, which allows the chain. The key
                        // strings, including their uneven suffixes such as member_father_mobile_no
                        // against member_mother_mobile, are the names the receiving side sees, so
                        // renaming one changes the request.
                        params.put("member_name", mname).put("member_dob", mdob).put("member_mobile", mmobile).put("member_profession", mprof).put("member_native_place", mnatplace).
                                put("member_email", memail).put("member_father_name", mfname).put("member_father_dob", mfdob).put("member_father_mobile_no", mfmobile)
                                .put("member_father_profession", mfprof).put("member_mother_name", mmname).put("member_mother_dob", mmdob).put("member_mother_mobile", mmmobile)
                                .put("member_mother_profession", mmprof).put("member_mother_dom", mmdom).put("spouse_name", sname).put("spouse_dob", sdob).
                                put("spouse_mobile", smobile).put("spouse_profession", sprof).put("spouse_dom", sdom).put("spouse_native_place", snatplace)
                                .put("spouse_father_name", sfname).put("spouse_father_dob", sfdob).put("spouse_father_mobile", sfmobile).put("spouse_father_profession", sfprof)
                                .put("spouse_mother_name", smname).put("spouse_mother_dob", smdob).put("spouse_mother_mobile", smmobile).put("spouse_mother_profession", smprof)
                                .put("spouse_mother_dom", smdom).put("member_office_address", offaddr).put("member_office_landline_no", offphone).put("member_residence_address", resaddr)
                                .put("member_residence_landline_no", resphone).put("member_blood_group", mblood).put("member_year_of_joining", myoj)
                                .put("spouse_blood_group", sblood).put("member_office_mobile_no", offmobile).put("member_office_landline_no2", offphone2);

                        Log.d("params", params.toString());
                        JSONObject child2 = new JSONObject();
                        JSONObject child1 = new JSONObject();
                        child1.put("name", ch1name);
                        child1.put("dob", ch1dob);
                        child1.put("mobile", ch1mobile);
                        child2.put("name", ch2name);
                        child2.put("dob", ch2dob);
                        child2.put("mobile", ch2mobile);

                        // Children go in array order, child1 first. Both entries are added even
                        // when every child field is blank.
                        jsonArray.put(child1);
                        jsonArray.put(child2);
                        mainObject.put("member_details", params);
                        mainObject.put("child_details", jsonArray);
                        // The whole document travels as one string value under the single form key
                        // "details". It is copied into a mutable HashMap because signup takes a
                        // HashMap.
                        HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                .put("details", mainObject.toString())
                                .build());
                        Log.d("updateParams", updateParams.toString());

                        // Connectivity is checked again right before sending. If it fails now, the
                        // result is the same alert box as the outer branch.
                        if ((ClubAppApplication.getInstance()).isOnline()) {
                            new SignupRequest().signup(updateParams, registerBaseCallBack);
                        } else {
                            registerBaseCallBack.showAlertBox();
                        }
                    } catch (Exception e) {
                        Log.d("error", e.getMessage());
                    }
                } else {
                    registerBaseCallBack.showAlertBox();

                }

            }

        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Starts LoginActivity without calling super or finish, so this signup screen stays in the
     * back stack below the new login screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Builds a fresh dialog with a DatePicker each time the member date-of-birth field is tapped.
     * setCalendarViewShown(false) hides the calendar pane of the picker.
     */
    private void showMDobCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        // Cancel has an empty handler. The dialog closes and the field keeps its previous text.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // DatePicker months are zero-based, so 1 is added. Parts are joined without zero
                // padding: month index 2 and day 5 give year-3-5, not year-03-05.
                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edMDob.setText(year + "-" + month + "-" + day);
            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern as showMDobCalendar, writing to the member father's date-of-birth field.
     */
    private void showMfDobCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                // Overwrites any text already in the field with the picked date in the same
                // unpadded year-month-day form.
                edMfdob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the member mother's date-of-birth field.
     */
    private void showMmdobCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int day = picker.getDayOfMonth();
                // getMonth is zero-based, so index 0 becomes month 1.
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edMmdob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the field sent as member_mother_dom.
     */
    private void showMmdomCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                // Produces the same unpadded year-month-day text as the other pickers, so every
                // date in the request shares one format.
                edMmdom.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }


    /**
     * Same dialog pattern, writing to the spouse date-of-birth field.
     */
    private void showSdobCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edSdob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the field sent as spouse_dom.
     */
    private void showSdomCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edSdom.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the spouse father's date-of-birth field.
     */
    private void showSfdobCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edSfdob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the spouse mother's date-of-birth field.
     */
    private void showSmdobCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edSmdob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the field sent as spouse_mother_dom.
     */
    private void showSmdomCalendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edSmdom.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the first child's date field, which goes into
     * child_details[0].dob.
     */
    private void showch1Calendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                edch1dob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }

    /**
     * Same dialog pattern, writing to the second child's date field, which goes into
     * child_details[1].dob.
     */
    private void showch2Calendar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        alert.setView(picker);

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                // The second child's date uses the same month+1 and unpadded joining as every
                // other picker.
                edch2dob.setText(year + "-" + month + "-" + day);

            }
        });

        alert.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the toolbar up arrow enabled in onCreate. Like onBackPressed, it
        // starts LoginActivity without finishing this activity.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, LoginActivity.class);

            startActivity(intent);

        }

        // Runs for every item, including home after LoginActivity has been started, so the
        // superclass result decides the return value.
        return super.onOptionsItemSelected(item);
    }

}
