/*
 * Shows the board-of-directors entry screen with two group buttons. When online, onCreateView
 * starts a progress dialog and a BodRequest. The request's callback rebuilds each returned member
 * and sorts it into group 1, group 2 or both, using the value carried in its BBM pin field. Each
 * member gets type 0 and a list of type 1 sub-committee entries, or one placeholder entry when it
 * has none. A button tap serialises its group list to JSON and opens BodListFragment with it on
 * the back stack; a tap before the response arrives passes whatever the list holds, possibly
 * nothing.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.requests.BodRequest;

import java.util.ArrayList;
import java.util.List;

public class RaipuriaBodFragment extends Fragment {
    /**
     * Filled only by the list callback. Both lists are recreated in each onCreateView, so a
     * recreated view starts empty instead of adding the members a second time.
     */
    List<BodModel> lstGroup1;
    List<BodModel> lstGroup2;


    /**
     * Bound to this fragment at field initialisation. onDataReady receives the parsed member list
     * from BodRequest.
     */
    private final BaseCallBack<List<BodModel>> bodListCallback = new BaseCallBack<List<BodModel>>(RaipuriaBodFragment.this) {
        @Override
        public void onDataReady(List<BodModel> data) {
            // An empty response shows a warning dialog instead, and both lists stay empty, so
            // either button then opens an empty board list.
            if (data.size() > 0) {


                List<BodModel> fixedBodList = new ArrayList<>();

                for (BodModel aDatum : data) {
                    // Copies each listed profile field from the response item into a fresh model
                    // with type 0. Sub-committee members are not copied here; they are rebuilt
                    // below as type 1 entries.
                    final BodModel bodModel = new BodModel.Builder().withType(0).withMemberName(aDatum.getMemberName()).
                            withMid(aDatum.getMId()).
                            withPost(aDatum.getPost()).
                            withMemberType(aDatum.getMemberType()).
                            withDob(aDatum.getDob()).
                            withBusiness(aDatum.getBusiness()).
                            withMobile(aDatum.getMobile()).
                            withEmail(aDatum.getEmail()).
                            withFaceBook(aDatum.getFaceBook()).
                            withTwitter(aDatum.getTwitter()).
                            withBloodGroup(aDatum.getBloodGroup()).
                            withBbmPin(aDatum.getBbmPin()).
                            withDom(aDatum.getDom()).
                            withResAdd1(aDatum.getResAdd1()).
                            withResAdd2(aDatum.getResAdd2()).
                            withResAdd3(aDatum.getResAdd3()).
                            withResCity(aDatum.getResCity()).
                            withResZip(aDatum.getResZip()).
                            withResPhone(aDatum.getResPhone()).
                            withOffAdd1(aDatum.getOffAdd1()).
                            withOffAdd2(aDatum.getOffAdd2()).
                            withOffAdd3(aDatum.getOffAdd3()).
                            withOffCity(aDatum.getOffCity()).
                            withOffZip(aDatum.getOffZip()).
                            withOffPhone(aDatum.getOffPhone()).
                            withPhoto(aDatum.getPhoto()).
                            withWebSite(aDatum.getWebSite()).
                            withProfessionalCategory(aDatum.getProfessionalCategory()).
                            withHobbies(aDatum.getHobbies()).
                            withBusinessDetails(aDatum.getBusinessDetails()).
                            withFathersName(aDatum.getFathersName()).
                            withMemberVat(aDatum.getMemberVat()).
                            withMemberTin(aDatum.getMemberTin()).
                            build();
                    // Assigned directly after build, and the branch below always adds at least one
                    // entry to it.
                    bodModel.invisibleMembers = new ArrayList<>();

                    if (aDatum.getSubCommitteMember().size() != 0) {
                        for (BodModel subs : aDatum.getSubCommitteMember()) {

                            // Sub-committee entries keep only the member id, name and photo.
                            final BodModel subModel = new BodModel.Builder().withType(1).withMid(subs.getMId()).withMemberName(subs.getMemberName()).withPhoto(subs.getPhoto()).build();
                            bodModel.invisibleMembers.add(subModel);
                        }

                    } else {

                        // A member with no sub-committee gets a single placeholder entry named "No
                        // Subcommittee" with an empty id and photo.
                        final BodModel subModel = new BodModel.Builder().withType(1).withMid("").withMemberName("No Subcommittee").withPhoto("").build();
                        bodModel.invisibleMembers.add(subModel);


                    }

                    // The group tag is carried in the BBM pin field: "GROUP1" goes to group 1,
                    // "GROUP2" to group 2, "BOTH" to both lists, and any other value to neither. A
                    // null pin throws a NullPointerException here.
                    if (bodModel.getBbmPin().equals("GROUP1") || bodModel.getBbmPin().equals("BOTH")) {

                        lstGroup1.add(bodModel);

                    }
                    if (bodModel.getBbmPin().equals("GROUP2") || bodModel.getBbmPin().equals("BOTH")) {

                        lstGroup2.add(bodModel);

                    }


                }


            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.bod_not_found))
                        .show();

            }
        }


    };


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_raipuria_bod, viewGroup, false);

        lstGroup1 = new ArrayList<>();
        lstGroup2 = new ArrayList<>();
        Button btnGroup1 = (Button) view.findViewById(R.id.btn_group_1);
        Button btnGroup2 = (Button) view.findViewById(R.id.btn_group_2);

        // When offline, no request is made and the callback's alert is shown instead, leaving both
        // lists empty.
        if (ClubAppApplication.getInstance().isOnline()) {
            final BodRequest bodRequest = new BodRequest(getContext());
            bodListCallback.startProgressDialog();
            bodRequest.list(bodListCallback);
        } else {
            bodListCallback.showAlertBox();
        }


        btnGroup1.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                              gotoBod(lstGroup1);
                                         }
                                     }
        );

        btnGroup2.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                              gotoBod(lstGroup2);
                                         }
                                     }
        );


        return view;

    }

    private void gotoBod(List<BodModel> object)
    {
        BodListFragment bodListFragment = new BodListFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        Gson gson = new Gson();
        // Gson turns the whole list into one string so it can travel in the Bundle under the
        // "bodlist" key.
        final String bodList = gson.toJson(object);
        args.putString("bodlist", bodList);

        bodListFragment.setArguments(args);
        // Unlike the transition that opened this screen, this one is added to the back stack, so
        // Back returns to the group buttons.
        transaction.replace(R.id.container, bodListFragment).addToBackStack("my_fragment").commit();
    }

}
