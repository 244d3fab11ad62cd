/*
 * Shows two buttons that split the member directory into groups. Creating the view starts a
 * progress dialog and requests the full member list. When the data arrives, the callback filters
 * it into a member list and a youth-wing list, with members tagged BOTH placed in each, and writes
 * the counts onto the buttons. Tapping a button stores the chosen list through UserUtil and
 * replaces the container with MemberBusinessFragment on the back stack. Until data arrives both
 * lists are empty, so an early tap stores an empty list.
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

public class MemberCredaiFragment extends Fragment {


    public MemberCredaiFragment() {
        // Required empty public constructor
    }

    public static MemberCredaiFragment newInstance() {
        MemberCredaiFragment fragment = new MemberCredaiFragment();
        return fragment;
    }

    private Button btnMember,btnYouth;
    private List<Member> allMembersList=new ArrayList<>();
    /**
     * Filled by the callback; empty until the request returns.
     */
    List<Member> memberMember = new ArrayList<>();
    List<Member> youthMember = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_member_credai, container, false);


        MemberRequest request = new MemberRequest(getContext());

        // The dialog is started before the request so it is already showing when the callback
        // fires.
        memberBusinessCallBack.startProgressDialog();

        request.list(memberBusinessCallBack);

        btnMember=(Button) view.findViewById(R.id.btn_member);
        btnMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen list is stored before the next fragment is created and shown.
                UserUtil.storeMemberListDetails(getContext(),memberMember);
                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                MemberBusinessFragment memberListFragment=new MemberBusinessFragment();
                fragmentTransaction.replace(R.id.container,memberListFragment);
                // Kept on the back stack so Back returns to this screen.
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();


            }
        });

        btnYouth=(Button) view.findViewById(R.id.btn_youth);
        btnYouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                UserUtil.storeMemberListDetails(getContext(),youthMember);
                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                MemberBusinessFragment memberListFragment=new MemberBusinessFragment();
                fragmentTransaction.replace(R.id.container,memberListFragment);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });
        return view;
    }



    /**
     * Bound to this fragment; the buttons it updates must already be set in onCreateView, which
     * happens because the request only completes later.
     */
    private BaseCallBack<List<Member>> memberBusinessCallBack= new BaseCallBack<List<Member>>(this){


        @Override
        public void onDataReady(List<Member> members) {
            allMembersList=members;

            // An empty result leaves both lists and the button labels unchanged.
            if(members.size()>0){

                // With tags MEMBER, YOUTHWING and BOTH on three members, this list gets two and
                // the youth-wing list also gets two.
                memberMember =filter(allMembersList,"MEMBER","BOTH");
                btnMember.setText("MEMBER"+" ( "+memberMember.size()+" )");


                youthMember =filter(allMembersList,"YOUTHWING","BOTH");
                btnYouth.setText("YOUTH WING"+" ( "+youthMember.size()+" )");


            }



        }


    };

    /**
     * Returns a new list, in input order, of the members whose tag matches either type; the input
     * list is not changed.
     */
    private List<Member> filter(List<Member> members, String type, String type2) {


        String lowerType = type.toLowerCase();
        String lowerType2 = type2.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();
        Log.d("filter", "members=" + members.size());
        for (Member model : members) {


            // The group tag is read from the BBM pin field; a missing value matches no group.
            final String pin = model.getBbmPin();
            // Lowercasing and trimming mean " Both " becomes "both" and matches the second type.
            final String text = pin == null ? "" : pin.toLowerCase().trim();
            Log.d("filter", "q=" + type + " text=" + text);
            // The else-if adds each member at most once, even when both types are equal.
            if (text.equalsIgnoreCase(lowerType)) {
                filteredModelList.add(model);
            } else if (text.equalsIgnoreCase(lowerType2)){
                filteredModelList.add(model);
            }



        }
        Log.d("filter", "filteredModelList=" + filteredModelList.size());
        return filteredModelList;
    }


}
