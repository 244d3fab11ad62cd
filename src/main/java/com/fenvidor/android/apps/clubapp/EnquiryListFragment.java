package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.adapter.EnquiryFromMeAdapter;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.requests.EnquiryListRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

/**
 * The ENQUIRY feature's list: the enquiries the logged-in member sent and those sent to the
 * member, each list shown through EnquiryFromMeAdapter, whose rows open EnquiryReplyFragment in
 * R.id.container. The reply of EnquiryListRequest is kept with UserUtil.storeEnquiryDetails.
 */
public class EnquiryListFragment extends Fragment {

    private RecyclerView fromMeList;
    private RecyclerView toMeList;

    private final BaseCallBack<EnquiryModel> enquiryListCallBack = new BaseCallBack<EnquiryModel>(this) {
        @Override
        public void onDataReady(EnquiryModel enquiryModel) {
            UserUtil.storeEnquiryDetails(getContext(), enquiryModel);
            // Either list may be missing from the reply.
            if (enquiryModel.getFrom_me() != null) {
                showEnquiries(fromMeList, enquiryModel.getFrom_me());
            }
            if (enquiryModel.getTo_me() != null) {
                showEnquiries(toMeList, enquiryModel.getTo_me());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry_list, container, false);
        fromMeList = (RecyclerView) view.findViewById(R.id.fromMeList);
        fromMeList.setLayoutManager(new LinearLayoutManager(getContext()));
        toMeList = (RecyclerView) view.findViewById(R.id.toMeList);
        toMeList.setLayoutManager(new LinearLayoutManager(getContext()));

        // EnquiryListRequest has no offline store, so nothing is asked for when offline.
        if (ClubAppApplication.getInstance().isOnline()) {
            new EnquiryListRequest().getEnquiryList(UserUtil.getLoggedInMember(getContext()).getId(), enquiryListCallBack);
        } else {
            enquiryListCallBack.showAlertBox();
        }
        return view;
    }

    /**
     * The adapter is set after it is filled, since its append notice counts one item short and
     * would not show a single enquiry on an adapter already attached.
     */
    private void showEnquiries(RecyclerView recyclerView, List<EnquiryListDetails> enquiries) {
        EnquiryFromMeAdapter adapter = new EnquiryFromMeAdapter(getActivity());
        adapter.appendEnquiries(enquiries);
        recyclerView.setAdapter(adapter);
    }
}
