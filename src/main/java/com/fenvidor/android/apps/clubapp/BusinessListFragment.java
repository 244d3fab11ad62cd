/*
 * Shows the club's member businesses in a vertical list read from locally stored member details,
 * and narrows that list as the user types in the toolbar search view, matching member name or
 * business name without regard to case. A multi-choice picker collects businesses; its OK button
 * rebuilds the shared businessEnquiryModels list and opens an enquiry dialog. That dialog's OK
 * button checks the message and posts one request whose JSON payload names every selected receiver
 * and business. The reply reaches enquiryCallBack, which parses it with Gson and shows a success
 * or error alert according to its status.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.BusinessListAdapter;
import com.fenvidor.android.apps.clubapp.model.BusinessEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the query listener so the search view added in onCreateOptionsMenu can filter the
 * list directly.
 */
public class BusinessListFragment extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView rv;
    private BusinessListAdapter adapter;
    /**
     * Full member list read in onCreateView; every search starts again from it, and the sms/mail
     * popup receives it unfiltered.
     */
    List<Member> member;
    List<Member> members;
    /**
     * Holds the dialog most recently built by OpenEnquiryDialogBox and is replaced on each call.
     */
    private AlertDialog enquiryDialog;
    /**
     * Rebuilt on each positive-button press of the business picker from the rows currently
     * selected.
     */
    private List<BusinessEnquiryModel> businessEnquiryModels=new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this flag the framework would not call onCreateOptionsMenu or
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // Asks the activity to rebuild its menu so the visibility set in onPrepareOptionsMenu
        // takes effect for this screen.
        getActivity().invalidateOptionsMenu();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_list, container, false);
        rv = (RecyclerView) view.findViewById(R.id.businessRV);
        adapter = new BusinessListAdapter(getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
        // The stored list is handed to the adapter only when it has at least one member.
        member = UserUtil.getMemberListDetails(getContext());
        if (member.size() > 0) {
            adapter.appendBusiness(member);
        }
        return view;

    }
    /**
     * Builds a multi-choice picker over businessNameList. businessSelectedList is shared with the
     * dialog and changed in place by the checkbox listener and by Select All, so the caller's
     * array reflects the picks. businessEnquiryList must line up with the name array index for
     * index, because position n is read from both.
     */
    private void showDialog(final List<BusinessEnquiryModel> businessEnquiryList, final String[] businessNameList, final boolean[] businessSelectedList, String title) {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMultiChoiceItems(businessNameList, businessSelectedList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                businessSelectedList[which] = isChecked;
            }
        });
        // The buttons get null listeners here and real ones in the show listener. A listener given
        // through the builder closes the dialog on every press, but one set on the Button itself
        // lets OK keep the picker open when nothing is selected.
        final android.app.AlertDialog d = dialogBuilder.setTitle("Business")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null)
                .create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // The dialog's buttons exist only once it is being shown, so they are wired in
                // onShow rather than after create.
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                Button c = d.getButton(AlertDialog.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectedstr="";
                        businessEnquiryModels.clear();
                        int i=1;
                        for(int n=0; n < businessNameList.length; n++) {
                            if(businessSelectedList[n]){
                                selectedstr=selectedstr+ i+". " + businessNameList[n] +"\r\n";
                                i++;
                                // Each selected business is copied into a new model holding its
                                // id, name and receiver id, with the last three fields empty.
                                businessEnquiryModels.add(new BusinessEnquiryModel(businessEnquiryList.get(n).getBusinessId(),businessEnquiryList.get(n).getBusinessName(),businessEnquiryList.get(n).getReceiverId(),"","",""));
                        }
                    }
                    // The enquiry dialog opens only when this press has at least one business
                    // selected.
                    if(businessEnquiryModels.size() > 0){
                    // The enquiry dialog opens with an empty member id and message, and the picker
                    // is dismissed only after that.
                    OpenEnquiryDialogBox(businessEnquiryModels,"","");
                    d.dismiss();
                    }
                    else{
                        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Select Atlease One Enquirer !!!")
                                .show();
                    }
                }});
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select All sets both the shared array, which OK reads, and the
                        // ListView's checked state, which the user sees; setting only one would
                        // leave the two out of step.
                        ListView lv =  d.getListView();
                        for(int i=0; i< businessNameList.length; i++) {
                            businessSelectedList[i]=true;
                            lv.setItemChecked(i, true);
                        }
                    }
                });
            }
        });
        d.show();
    }
    /**
     * Shows the chosen businesses as a numbered list above a message field. On OK it checks the
     * message and, if the checks pass, sends one request that covers every model in
     * businessEnquiryModels.
     */
    private void OpenEnquiryDialogBox(final List<BusinessEnquiryModel> businessEnquiryModels, final String businessMemberId, final String enquiryMessage){
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.enquiry_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Enquiry");
        builder.setView(dialogView);
        TextView businessName = (TextView) dialogView.findViewById(R.id.businessName);
        String businessname = "";
        int i =0;
        for(BusinessEnquiryModel businessEnquiryModel : businessEnquiryModels){
            i++;
            // Entries are joined with <br/> because the text is rendered through Html.fromHtml;
            // two models named A and B give "1.A<br/>2.B".
            businessname = businessname + i +"." + businessEnquiryModel.getBusinessName()+"<br/>";
        }
        businessName.setText(Html.fromHtml(businessname));
        final EditText input = (EditText) dialogView.findViewById(R.id.message);
        input.requestFocus();
        input.setHint("Enter Enquiry");
        input.setTextColor(Color.BLACK);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputMessage = input.getText().toString();
                String memberId =UserUtil.getLoggedInMember(getContext()).getId();
                String receiverId=businessMemberId;
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // An empty message and a self-enquiry each show an error alert and send
                    // nothing.
                    if(inputMessage.equals("")){
                        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Enquiry Message Required !!")
                                .show();
                    }
                    else if(memberId.equals(receiverId)){
                        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Can't Enquiry your own business !!")
                                .show();
                    }
                    else{
                        try{
                            JSONObject jsonObject = new JSONObject();
                            JSONArray businesses = new JSONArray();
                            // Each selected business becomes one object holding receiver_id and
                            // business_id inside the receiver_details array.
                            for (BusinessEnquiryModel businessEnquiryModel : businessEnquiryModels){
                                JSONObject businessdetail = new JSONObject();
                                businessdetail.put("receiver_id",businessEnquiryModel.getReceiverId());
                                businessdetail.put("business_id",businessEnquiryModel.getBusinessId());
                                businesses.put(businessdetail);
                            }
                            // The sender id is read again from the logged-in member here,
                            // alongside the club code and the device's local time formatted as
                            // yyyy-MM-dd HH:mm:ss.
                            jsonObject.put("club_code",UserUtil.getClubCode(getContext()))
                                    .put("sender_id",UserUtil.getLoggedInMember(getContext()).getId())
                                    .put("message",inputMessage)
                                    .put("receiver_details",businesses)
                                    .put("datetime",dateFormat.format(cal.getTime()));
                            HashMap<String, String> paramMap = new HashMap<>();
                            // The whole JSON object travels as one string parameter named
                            // multiple_enquiry_details.
                            paramMap = Maps.newHashMap(new ImmutableMap.Builder<String,String>()
                                    .put("multiple_enquiry_details", jsonObject.toString()).build());
                            // The result arrives later through enquiryCallBack, not as a return
                            // value.
                            new MultipleEnquiryAddRequest().
                                    addEnquiry(paramMap, enquiryCallBack);
                        }catch (JSONException je){
                            // On a JSONException the stack trace is printed and no request or
                            // alert follows.
                            je.printStackTrace();;
                        }
                    }
                }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        enquiryDialog = builder.create();
        // display dialog
        enquiryDialog.show();
    }

    /**
     * Shared by every send. It reads the reply as SingleEnquiryAddResponse, treats status "1" as
     * success and any other status as an error, and shows the server's message in both cases.
     */
    private BaseCallBack<String> enquiryCallBack=new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            SingleEnquiryAddResponse singleEnquiryAddResponse = new Gson().fromJson(data,SingleEnquiryAddResponse.class);
            if(singleEnquiryAddResponse.getStatus().equals("1")){
                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(singleEnquiryAddResponse.getMessage())
                        .show();
            }else{
                new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(singleEnquiryAddResponse.getMessage())
                        .show();
            }

        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);
        // Retrieve the SearchView and listen for query changes
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Every text change now reaches onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The sms/mail action anchors a popup at its menu view and passes it the full member list.
        if (id == R.id.action_sms_mail) {
                        PopUpHandler.showMemberMessagePopup(getActivity().findViewById(R.id.action_sms_mail),getActivity(),member);
            return true;
            }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Always filters the full list, so deleting characters widens the results again.
        List<Member> filteredModelList = filter(member, newText);
        adapter.updateCharacters(filteredModelList);
        return true;
    }
    /**
     * Keeps a member when the lower-cased query appears in its lower-cased name or business; a
     * query "bak" matches business "Grand Bakery". Members with a null or empty name are skipped,
     * and an empty query keeps every named member.
     */
    private List<Member> filter(List<Member> models, String query) {
        query = query.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();
        for (Member model : models) {
            if(model.getName()!=null && !model.getName().equals("")) {
                final String text = model.getName().toLowerCase();
                final String business = model.getBusiness().toLowerCase();
                if (text.contains(query) || business.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        }
        return filteredModelList;
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of these actions only member home stays visible; sms/mail, member search, history,
        // notification and members are hidden.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
