/*
 * Collects a spouse enquiry (name, mobile, email and comments) and validates it one field at a
 * time. It then sends the form as a single JSON string under the key spousedata through
 * SpouseEnquiryRequest. The reply reaches SpouseenquiryCallBack, which on status 1 opens an OTP
 * dialog for the mobile number returned by the server. The code typed into that dialog goes out
 * through SpouseEntryOtpRequest. otpCallBack handles that second reply: on success it dismisses
 * the shared otpDialog and clears the form, and on failure it clears only the mobile field. While
 * this screen is shown, the options menu hides every listed action except member home.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.SpouseEnquiryResponse;
import com.fenvidor.android.apps.clubapp.model.SpouseOtpResponse;
import com.fenvidor.android.apps.clubapp.requests.SpouseEnquiryRequest;
import com.fenvidor.android.apps.clubapp.requests.SpouseEntryOtpRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SpouseEnquiryFragment extends Fragment {
  /**
   * The form fields are bound in onCreateView and read again by the callbacks, which clear and
   * refocus them after a server reply.
   */
  EditText edtName, edtMobile, edtEmail, edtDescription;
  AppCompatButton btnSubmit;
  String spouseMobileNumber;
  /**
   * Holds the most recently built OTP dialog. otpDialog() replaces it on each call, and
   * otpCallBack dismisses it after a successful verification.
   */
  AlertDialog otpDialog;
  CoordinatorLayout coordinatorLayout;

  public SpouseEnquiryFragment () {
  }

  @Override public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Opting into the options menu makes the framework call onPrepareOptionsMenu below, and
    // invalidating the host's menu makes it rebuild at once for this screen.
    setHasOptionsMenu(true);
    getActivity().invalidateOptionsMenu();
  }

  @Override public View onCreateView (LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.spouse_enquiry, container, false);

    edtName = (EditText) rootView.findViewById(R.id.women_name);
    edtMobile = (EditText) rootView.findViewById(R.id.women_mobile);
    edtEmail = (EditText) rootView.findViewById(R.id.women_email);
    edtDescription = (EditText) rootView.findViewById(R.id.women_description);
    btnSubmit = (AppCompatButton) rootView.findViewById(R.id.btn_enquiry);
    UserUtil.getLoggedInMember(getActivity()).getId().toString();
    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick (View v) {

        String name = edtName.getText().toString();
        String mobileNumber = edtMobile.getText().toString();
        String email = edtEmail.getText().toString();
        String description = edtDescription.getText().toString();
        spouseMobileNumber = edtMobile.getText().toString();
        // The payload is built before any validation, so it carries the raw untrimmed text even
        // when a later check rejects the input.
        JSONObject objectSet = new JSONObject();
        HashMap<String, String> mapSet = new HashMap<String, String>();
        try {
          objectSet.put("name", name).put("mobile", mobileNumber).put("email", email)
              .put("updatedby",
                  UserUtil.getLoggedInMember(getActivity()).getName()).put("comments",
              description);
          // The request receives one entry, spousedata, whose value is the whole JSON object as a
          // string, for example {"name":"A","mobile":"9876543210",...,"comments":"..."}.
          mapSet = Maps.newHashMap(
              new ImmutableMap.Builder<String, String>().put("spousedata", objectSet.toString())
                  .build());
          Log.d("updateParams", mapSet.toString());
        } catch (Exception ex) {
          Log.d("error", ex.getMessage());
        }

        // The checks run in a fixed order and stop at the first failure. Each failing branch sets
        // one error and clears the others, so one field is flagged at a time.
        if (name.trim().isEmpty()) {
          edtName.setError("Name Required");
          edtMobile.setError(null);
          edtEmail.setError(null);
          edtDescription.setError(null);
        } else if (mobileNumber.trim().isEmpty()) {
          edtMobile.setError("Mobile Number Required");
          edtName.setError(null);
          edtEmail.setError(null);
          edtDescription.setError(null);
        } else if (
            (mobileNumber.length() >= 10 && mobileNumber.length() <= 10)) {
          // This branch is reached only when the untrimmed mobile text is exactly ten characters
          // long. For example, "98765" (length 5) falls through to the final else.
          if (email.trim().isEmpty()) {
            edtEmail.setError("Email Required");
            edtName.setError(null);
            edtMobile.setError(null);
            edtDescription.setError(null);
          } else if (!isValidEmail(email.trim())) {
            edtEmail.setError("Not a Valid Email");
            edtName.setError(null);
            edtMobile.setError(null);
            edtDescription.setError(null);
          } else {
            // The enquiry is sent only when online. Otherwise the callback's own alert is shown
            // and no request is made.
            if (ClubAppApplication.getInstance().isOnline()) {
              SpouseEnquiryRequest spouseEnquiryRequest = new SpouseEnquiryRequest(getActivity());
              spouseEnquiryRequest.spouseEnquiry(mapSet, SpouseenquiryCallBack);
            } else {
              SpouseenquiryCallBack.showAlertBox();
            }
          }


        } else {

          // This branch sets the mobile error without clearing errors already shown on the other
          // fields.
          edtMobile.setError("Not a Valid Mobile Number");
        }
      }
    });

    return rootView;
  }

  /**
   * Builds and shows a dialog with one text field for the code sent to mobileNumber. Its caller
   * passes the number from the enquiry response rather than the form.
   */
  public void otpDialog (final String mobileNumber) {
    otpDialog = new AlertDialog.Builder(getActivity()).setTitle("Enter OTP")
        .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
        .setNegativeButton(android.R.string.cancel, null).create();

    final EditText et = new EditText(getActivity());
    otpDialog.setView(et);
    otpDialog.setTitle("Enter OTP");
    otpDialog.setCanceledOnTouchOutside(false);

    // The positive button exists only once the dialog is shown, so its listener is replaced here.
    // Replacing it also stops AlertDialog from dismissing itself on OK, so the dialog stays open
    // for an empty-code error or a failed verification.
    otpDialog.setOnShowListener(new DialogInterface.OnShowListener() {

      @Override public void onShow (DialogInterface dialog) {

        Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {

          @Override public void onClick (View v) {
            if (et.getText().toString().isEmpty()) {
              et.setError("OTP Required");
            } else {
              et.setError(null);
              SpouseEntryOtpRequest spouseEntryOtpRequest =
                  new SpouseEntryOtpRequest(getActivity());
              // Sends the number together with the typed code. The dialog stays open until
              // otpCallBack receives a status of 1.
              spouseEntryOtpRequest.login(mobileNumber, et.getText().toString(), otpCallBack);
            }
          }
        });
      }
    });

    otpDialog.show();
  }

  /**
   * Handles the OTP verification reply. Status 1 means success; any other value shows the server's
   * message as an error.
   */
  private BaseCallBack<SpouseOtpResponse> otpCallBack =
      new BaseCallBack<SpouseOtpResponse>(SpouseEnquiryFragment.this) {

        @Override public void onDataReady (SpouseOtpResponse response) {
          if (response.getStatus() == 1) {

            if (otpDialog != null) {
              otpDialog.dismiss();
            }
            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(
                "Success !!!")
                .setContentText(response.getMessage())
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override public void onClick (SweetAlertDialog sweetAlertDialog) {
                    // On success the whole form is cleared and focus returns to the name field,
                    // ready for a new enquiry.
                    clearText();
                    sweetAlertDialog.dismiss();
                    edtName.setFocusableInTouchMode(true);
                    edtName.setFocusable(true);
                    edtName.requestFocus();
                  }
                })
                .show();
          } else {

            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(
                "Error !!!")
                .setContentText(response.getMessage())
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override public void onClick (SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // On failure only the mobile field is emptied and focused, and the OTP dialog
                    // is left open behind this alert.
                    edtMobile.setText("");
                    edtMobile.setFocusableInTouchMode(true);
                    edtMobile.setFocusable(true);
                    edtMobile.requestFocus();
                  }
                })
                .show();
          }
        }
      };

  /**
   * Receives the enquiry reply as a raw string and parses it with Gson into SpouseEnquiryResponse
   * before branching on its status.
   */
  private BaseCallBack<String> SpouseenquiryCallBack =
      new BaseCallBack<String>(SpouseEnquiryFragment.this) {

        @Override public void onDataReady (String response) {

          Log.d("updateBusinessRes", response.toString());
          coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
          Gson gson = new Gson();

          SpouseEnquiryResponse spouseEnquiryResponse =
              gson.fromJson(response, SpouseEnquiryResponse.class);
          if (spouseEnquiryResponse.getStatus() == 1) {
            // Status 1 opens the OTP dialog for the mobile number the server sent back.
            otpDialog(spouseEnquiryResponse.getMobile());
          } else {

            // Any other status shows the server's message and empties the mobile field for
            // re-entry.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText(
                "Error !!!")
                .setContentText(spouseEnquiryResponse.getMessage())
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override public void onClick (SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    edtMobile.setText("");
                    edtMobile.setFocusableInTouchMode(true);
                    edtMobile.setFocusable(true);
                    edtMobile.requestFocus();
                  }
                })
                .show();
          }
        }
      };

  /**
   * Returns false for null. Otherwise the whole text must match the platform's EMAIL_ADDRESS
   * pattern, so an address followed by extra words fails. The caller trims the input before
   * passing it in.
   */
  public static final boolean isValidEmail (CharSequence target) {
    if (target == null) {
      return false;
    }
    return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * Empties all four fields. In this class it is called only after a successful OTP verification.
   */
  private void clearText () {
    edtName.setText("");
    edtMobile.setText("");
    edtEmail.setText("");
    edtDescription.setText("");
  }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Of these six actions only member home stays visible. Each id must exist in the menu the
        // host inflates, because findItem returns null for an unknown id.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
