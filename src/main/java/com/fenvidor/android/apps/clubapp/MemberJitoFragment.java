/*
 * Fetches every member through MemberRequest and splits the result into FCP, LIFE and PATRON
 * groups by exact getBbmPin value. Each button's label shows its group's size. Pressing a button
 * saves that group through UserUtil.storeMemberListDetails, then replaces the container with a
 * MemberBusinessFragment on the back stack. onDataReady writes to the buttons, but onCreateView
 * looks them up only after sending the request.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberJitoFragment extends Fragment {


    public MemberJitoFragment() {
        // Required empty public constructor
    }

    /**
     * The group lists start empty, so pressing a button before the response arrives saves an empty
     * list.
     */
    private List<Member> allMembersList = new ArrayList<>();
    List<Member> fcpMember = new ArrayList<>();
    List<Member> lifeMember = new ArrayList<>();
    List<Member> patronMember = new ArrayList<>();


    private Button btnLife, btnPatron, btnFcp ;

    public static MemberJitoFragment newInstance() {
        return new MemberJitoFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_member_jito, container, false);

        final MemberRequest request = new MemberRequest(getContext());
        // The progress dialog is started on the callback before the request is sent.
        memberBusinessCallBack.startProgressDialog();
        request.list(memberBusinessCallBack);


        btnFcp = (Button)rootView.findViewById(R.id.btn_fcp);
        btnFcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved list changes with the button pressed; it must be saved before the
                // transaction so the next screen can read it from UserUtil.
                UserUtil.storeMemberListDetails(getContext(), fcpMember);
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                transaction2.replace(R.id.container, new MemberBusinessFragment());
                // With the back stack entry, pressing back returns to this screen.
                transaction2.addToBackStack("tag");
                transaction2.commit();


            }
        });

        btnLife = (Button)rootView.findViewById(R.id.btn_life);
        btnLife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the LIFE group. This button builds its fragment through newInstance and
                // uses the activity's support manager; the result is the same replace onto the
                // back stack.
                UserUtil.storeMemberListDetails(getContext(), lifeMember);

                MemberBusinessFragment memberBusinessFragment = MemberBusinessFragment.newInstance();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, memberBusinessFragment)
                        .addToBackStack("tag").commit();

            }
        });

        btnPatron = (Button)rootView.findViewById(R.id.btn_patron);
        btnPatron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the PATRON group, then opens the same business screen as the other
                // buttons.
                UserUtil.storeMemberListDetails(getContext(), patronMember);
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                transaction2.replace(R.id.container, new MemberBusinessFragment());
                transaction2.addToBackStack("tag");
                transaction2.commit();
            }
        });

        return rootView;
    }

    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(final List<Member> data) {
            // An empty response replaces allMembersList but leaves the three groups and button
            // labels as they were.
            allMembersList = data;
            if (data.size() > 0) {
                // Each group is a fresh filter of the whole list. For example, 12 members whose
                // pin is "fcp" or "FCP" give the label "FCP (12 Members)".
                fcpMember = filter(allMembersList, "FCP");
                btnFcp.setText("FCP ("+fcpMember.size()+" Members)");
                lifeMember = filter(allMembersList, "LIFE");
                btnLife.setText("LIFE ("+lifeMember.size()+" Members)");
                patronMember = filter(allMembersList, "PATRON");
                btnPatron.setText("PATRON ("+patronMember.size()+" Members)");
            }
        }
    };

    private List<Member> filter(List<Member> models, String query) {
        final String lowerQuery = query.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();
        Log.d("filter","members="+models.size());
        for (Member model : models) {
            // A member with a null pin throws here.
            final String text = model.getBbmPin().toLowerCase();
            Log.d("filter","q="+query+" text="+text);
            // The whole value must match, ignoring case. A substring or extra spaces do not count,
            // so "LIFE " is not counted as LIFE.
            if (text.equalsIgnoreCase(lowerQuery)) {
                filteredModelList.add(model);
            }
        }

        Log.d("filter","filteredModelList="+filteredModelList.size());
        return filteredModelList;
    }

}
