package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.adapter.EnquiryReplyAdapter;
import com.fenvidor.android.apps.clubapp.model.EnquiryDetails;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.EnquiryListRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquirySuccessRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquiryUpdateRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One enquiry opened from EnquiryListFragment: its messages through EnquiryReplyAdapter, a reply
 * sent with EnquiryUpdateRequest, and closing it with the amount it closed for through
 * EnquirySuccessRequest. Arguments, as EnquiryFromMeAdapter puts them: "enquiryList" (JSON of the
 * enquiry's EnquiryDetails), "enquiryClosed" ("1" once closed) and "enquiryAmount".
 */
public class EnquiryReplyFragment extends Fragment {

    private RecyclerView recyclerView;
    private View replyLayout;
    private TextView closedText;
    private EditText replyMessage;
    private EditText closedAmount;
    private String enquiryId;

    /**
     * After a reply is stored, the enquiry is read again so the reply shows under the others.
     */
    private final BaseCallBack<String> replyCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            if (succeeded(response)) {
                replyMessage.setText("");
                new EnquiryListRequest().getEnquiryList(UserUtil.getLoggedInMember(getContext()).getId(), enquiryListCallBack);
            }
        }
    };

    private final BaseCallBack<EnquiryModel> enquiryListCallBack = new BaseCallBack<EnquiryModel>(this) {
        @Override
        public void onDataReady(EnquiryModel enquiryModel) {
            List<EnquiryListDetails> enquiries = new ArrayList<>();
            if (enquiryModel.getFrom_me() != null) {
                enquiries.addAll(enquiryModel.getFrom_me());
            }
            if (enquiryModel.getTo_me() != null) {
                enquiries.addAll(enquiryModel.getTo_me());
            }
            for (EnquiryListDetails enquiry : enquiries) {
                if (enquiry.getEnquiryId().equals(enquiryId)) {
                    showEnquiries(enquiry.getEnquiries());
                }
            }
        }
    };

    private final BaseCallBack<String> closeCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            if (succeeded(response)) {
                showClosed(closedAmount.getText().toString());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry_reply, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.replyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        replyLayout = view.findViewById(R.id.replyLayout);
        closedText = (TextView) view.findViewById(R.id.closedText);
        replyMessage = (EditText) view.findViewById(R.id.replyMessage);
        closedAmount = (EditText) view.findViewById(R.id.closedAmount);

        List<EnquiryDetails> enquiryDetails = new Gson().fromJson(getArguments().getString("enquiryList"), new TypeToken<List<EnquiryDetails>>() {
        }.getType());
        // Every message of the list carries the id of the enquiry it belongs to.
        enquiryId = enquiryDetails.get(0).getEnquiry_id();
        showEnquiries(enquiryDetails);
        if ("1".equals(getArguments().getString("enquiryClosed"))) {
            showClosed(getArguments().getString("enquiryAmount"));
        }

        view.findViewById(R.id.btn_send_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = replyMessage.getText().toString();
                if (message.equals("")) {
                    showError("Reply Message Required !!");
                } else {
                    // The sender is the logged-in member, and the time is the device's, as for a
                    // new enquiry.
                    new EnquiryUpdateRequest(getContext()).updateEnquiry(Maps.newHashMap(ImmutableMap.of(
                            "enquiry_id", enquiryId,
                            "mid", UserUtil.getLoggedInMember(getContext()).getId(),
                            "message", message,
                            "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))), replyCallBack);
                }
            }
        });

        view.findViewById(R.id.btn_close_enquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = closedAmount.getText().toString();
                if (amount.equals("")) {
                    showError("Closed Amount Required !!");
                } else {
                    new EnquirySuccessRequest(getContext()).Request(Maps.newHashMap(ImmutableMap.of(
                            "enquiry_id", enquiryId,
                            "amount", amount)), closeCallBack);
                }
            }
        });
        return view;
    }

    /**
     * The adapter is set after it is filled, since its append notice counts one item short and
     * would not show a single message on an adapter already attached.
     */
    private void showEnquiries(List<EnquiryDetails> enquiries) {
        EnquiryReplyAdapter adapter = new EnquiryReplyAdapter(getActivity());
        adapter.appendEnquiries(enquiries);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A closed enquiry takes no more replies and shows the amount it closed for.
     */
    private void showClosed(String amount) {
        replyLayout.setVisibility(View.GONE);
        closedText.setVisibility(View.VISIBLE);
        closedText.setText("Enquiry closed, amount " + amount);
    }

    /**
     * Both replies carry Status "1" on success; any other status shows the server's message.
     */
    private boolean succeeded(String response) {
        SingleEnquiryAddResponse enquiryResponse = new Gson().fromJson(response, SingleEnquiryAddResponse.class);
        if (!enquiryResponse.getStatus().equals("1")) {
            showError(enquiryResponse.getMessage());
        }
        return enquiryResponse.getStatus().equals("1");
    }

    private void showError(String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops !!!")
                .setContentText(message)
                .show();
    }
}
