/*
 * Shows a list of club members, parsed from a JSON `Search` passed in the fragment arguments, and
 * lets the user send one enquiry to several of them. Tapping the floating button builds one
 * `BusinessEnquiryModel` per search result. It then opens a multi-choice dialog (`showDialog`)
 * whose checkbox array is indexed the same as that list. Confirming copies the checked entries
 * into the `businessEnquiryModels` field and opens `OpenEnquiryDialogBox`. That dialog reads the
 * message, serializes every receiver into one JSON request for `MultipleEnquiryAddRequest`, and
 * `enquiryCallBack` shows the server's answer.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.primitives.Booleans;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.BusinessEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult extends Fragment {

    /**
     * Argument key holding the search result as a JSON string; it must be set with setArguments
     * before the view is created, because onCreateView reads it unconditionally.
     */
    public static final String SEARCH_RESULT = "result";
    private RecyclerView recyclerView;
    private MemberRVAdapter adapter;
    private AlertDialog enquiryDialog;
    private FloatingActionButton fabAddEnquiry;
    private LinearLayoutManager layoutManager;
    /**
     * Filled by the OK button of showDialog with the checked entries only; showDialog replaces it
     * with a new list each time, so earlier picks never carry over.
     */
    private List<BusinessEnquiryModel> businessEnquiryModels = new ArrayList<>();

    /**
     * Sets no arguments; the caller must add SEARCH_RESULT itself, or getArguments() returns null
     * in onCreateView.
     */
    public static SearchResult newInstance() {
        return new SearchResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, including when returning from another screen.
        ClubAppApplication.getInstance().trackScreenView("SearchResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, container,
                false);
        // Gson maps the JSON string onto Search; its search_results list drives both the visible
        // list and the enquiry dialog.
        Search members = new Gson().fromJson(getArguments().getString(SEARCH_RESULT), Search.class);
        // Final so the floating button's listener can capture it; the dialog is rebuilt from this
        // same list on every tap.
        final ArrayList<Member> search_results = members.getSearch_results();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        fabAddEnquiry = (FloatingActionButton) rootView.findViewById(R.id.fabAddEnquiry);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The config value is unboxed as a Boolean, so it must be present and of that type; when
        // false the enquiry button is hidden.
        if (!(Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT)){
            fabAddEnquiry.setVisibility(View.GONE);
        }
        adapter = new MemberRVAdapter(getActivity(), MemberRVAdapter.Mode.SEARCH_MEMBER);
        adapter.setLayout(R.layout.member_recycler_view_row);
        recyclerView.setAdapter(adapter);
        adapter.appendMembers(search_results);
        fabAddEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local list that shadows the field; it holds every search result, while the
                // field later receives only the checked ones.
                List<BusinessEnquiryModel> businessEnquiryModels = new ArrayList<>();
                List<String> nameslist = new ArrayList<>();
                List<Boolean> selectlist = new ArrayList<>();
                businessEnquiryModels.clear();
                for (Member member : search_results
                        ) {
                    nameslist.add(member.getName());
                    selectlist.add(false);
                    // A member with a non-null mid is tagged "spouse", any other "member"; the
                    // business id is empty and the sender name is the logged-in member's, e.g. a
                    // result with mid "12" yields memberType "spouse".
                    businessEnquiryModels.add(member.getMid() != null ?
                            new BusinessEnquiryModel("", member.getName(), member.getId(), UserUtil.getLoggedInMember(getContext()).getName(), member.getEmail(), "spouse") :
                            new BusinessEnquiryModel("", member.getName(), member.getId(), UserUtil.getLoggedInMember(getContext()).getName(), member.getEmail(), "member"));
                }
                // The multi-choice API needs plain arrays; every flag starts false, so the dialog
                // opens with nothing checked.
                String[] names = new String[nameslist.size()];
                nameslist.toArray(names);
                boolean[] selectedlist = Booleans.toArray(selectlist);
                showDialog(businessEnquiryModels, names, selectedlist, "");
            }
        });
        return rootView;
    }

    private void showDialog(List<BusinessEnquiryModel> businessEnquiryList, String[] businessNameList, final boolean[] businessSelectedList, String message) {
        // Reset here so that entries added by a previous dialog are not sent again.
        businessEnquiryModels = new ArrayList<>();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(businessNameList, businessSelectedList,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        // Keeps the array in step with the checkboxes, because the OK handler
                        // reads the array rather than the list view.
                        businessSelectedList[which] = isChecked;
                    }
                });
        // All three buttons get null listeners here and real ones in onShow; attaching them to the
        // Button views replaces the dialog's automatic dismiss, so the dialog stays open on an
        // empty pick or on Select All.
        final android.app.AlertDialog d = builder.setTitle("Business")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null)
                .create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons exist only once the dialog is shown, which is why they are wired
                // inside the show listener.
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                Button selectall = d.getButton(AlertDialog.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String businesslist = "";
                        int count = 1;
                        for (int i = 0; i < businessNameList.length; i++) {
                            if (businessSelectedList[i]) {
                                businesslist = businesslist + (count++ + ". " + businessNameList[i] + "\r\n");
                                // Copies each checked entry by index, e.g. names [A, B, C] with
                                // flags [true, false, true] add A and C in that order.
                                businessEnquiryModels.add(new BusinessEnquiryModel(businessEnquiryList.get(i).getBusinessId(), businessEnquiryList.get(i).getBusinessName(), businessEnquiryList.get(i).getReceiverId(), businessEnquiryList.get(i).getSenderName(), businessEnquiryList.get(i).getReceiverEmail(), businessEnquiryList.get(i).getMemberType()));
                            }
                        }
                        // The dialog is dismissed only after at least one receiver is chosen;
                        // otherwise a warning appears and the choices stay on screen.
                        if (businessEnquiryModels.size() > 0) {
                            OpenEnquiryDialogBox(businessEnquiryModels, "", "");
                            d.dismiss();
                        } else {
                            new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Select Atlease One Enquirer !!!")
                                    .show();
                        }
                    }
                });
                selectall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the visible check state and the flag array are set, since OK reads
                        // only the array.
                        ListView list = d.getListView();
                        for (int i = 0; i < businessNameList.length; i++) {
                            businessSelectedList[i] = true;
                            list.setItemChecked(i, true);
                        }
                    }
                });
            }
        });
        d.show();
    }

    /**
     * businessMemberId and businessId come from the caller; the shown caller passes empty strings
     * for both.
     */
    private void OpenEnquiryDialogBox(final List<BusinessEnquiryModel> businessEnquiryModels, final String businessMemberId, final String businessId) {
        LayoutInflater li = LayoutInflater.from(getContext());
        final View promptsView = li.inflate(R.layout.enquiry_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Enquiry");

        alertDialogBuilder.setView(promptsView);
        String message = "";
        int count = 0;
        TextView businessName = (TextView) promptsView.findViewById(R.id.businessName);
        // Builds a numbered HTML list, e.g. two picks A and C give "1.A<br/>2.C<br/>", rendered by
        // Html.fromHtml.
        for (BusinessEnquiryModel model : businessEnquiryModels
                ) {
            count++;
            message += (count + "." + model.getBusinessName() + "<br/>");
        }
        businessName.setText(Html.fromHtml(message));
        final EditText editText = (EditText) promptsView.findViewById(R.id.message);
        editText.requestFocus();
        editText.setHint("Enter Enquiry");
        editText.setTextColor(Color.BLACK);
        // The builder's OK button closes the dialog even when a check below fails, so the user
        // then sees only the error and the typed text is gone.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String message = editText.getText().toString();
                String senderId = UserUtil.getLoggedInMember(getContext()).getId();
                // The receiver compared with the sender is businessMemberId, not the ids of the
                // picked members.
                String receiverId = businessMemberId;
                Calendar cal = Calendar.getInstance();
                // The timestamp is the device's local time, formatted like "yyyy-MM-dd HH:mm:ss".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Checks run in order: an empty message is rejected first, then a sender equal to
                // receiverId; only then is the request built.
                if (!message.equals("")) {
                    if (!senderId.equals(receiverId)) {
                        try {
                            JSONObject multipleEnquiryRequest = new JSONObject();
                            JSONArray receiverdetails = new JSONArray();
                            JSONObject receiverInfo;
                            // One JSON object per picked receiver, carrying id, email, name and
                            // member type from the model.
                            for (BusinessEnquiryModel businessEnquiryModel : businessEnquiryModels
                                    ) {
                                receiverInfo = new JSONObject();
                                receiverInfo.put("receiver_id", businessEnquiryModel.getReceiverId());
                                receiverInfo.put("business_id", "1");
                                receiverInfo.put("receiver_email", businessEnquiryModel.getReceiverEmail());
                                receiverInfo.put("receiver_name", businessEnquiryModel.getBusinessName());
                                receiverInfo.put("receiver_mem_type", businessEnquiryModel.getMemberType());
                                receiverdetails.put(receiverInfo);
                            }
                            multipleEnquiryRequest
                                    .put("club_code", UserUtil.getClubCode(getContext()))
                                    .put("sender_id", UserUtil.getLoggedInMember(getContext()).getId())
                                    .put("message", message)
                                    .put("receiver_details", receiverdetails)
                                    .put("datetime", sdf.format(cal.getTime()));
                            Map<String, String> params = new HashMap<>();
                            // The whole request goes as a single form value, e.g.
                            // multiple_enquiry_details={"club_code":…,"receiver_details":[…],…}.
                            params = Maps.newHashMap(ImmutableMap.<String, String>builder()
                                    .put("multiple_enquiry_details", multipleEnquiryRequest.toString())
                                    .build());
                            Log.d("MultiEnqParams", params.toString());
                            (new MultipleEnquiryAddRequest()).addEnquiry(params, enquiryCallBack);
                        } catch (JSONException e) {
                            // A JSON failure is only logged; no request is sent and the user sees
                            // nothing.
                            e.printStackTrace();
                        }
                    } else {
                        new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Can't Enquiry your own business !!")
                                .show();
                    }
                } else {
                    new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enquiry Message Required !!")
                            .show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Kept in a field; the cancel button has an empty handler because the builder's buttons
        // already close the dialog.
        enquiryDialog = alertDialogBuilder.create();
        enquiryDialog.show();
    }

    /**
     * A status of "1" shows the server's response as title and its message as text; any other
     * status shows the message as an error.
     */
    private BaseCallBack<String> enquiryCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("MultEnqRes", data);
            SingleEnquiryAddResponse response = (new Gson()).fromJson(data, SingleEnquiryAddResponse.class);
            if (response.getStatus().equals("1")) {
                new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(response.getResponse())
                        .setContentText(response.getMessage())
                        .show();
            } else {
                new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(response.getMessage())
                        .show();
            }
        }
    };
}
