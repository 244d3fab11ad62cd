/*
 * Shows the board of directors screen. onCreate sets up the toolbar and, when online, requests the
 * board list with a progress dialog; when offline, it shows the callback's alert instead. Each
 * returned entry is rebuilt as a type 0 model with all its member fields and given a list of type
 * 1 sub-committee rows. It is then filed into lstGroup1 or lstGroup2 according to the value of its
 * BBM pin field. An empty reply shows a not-found warning, and the home arrow closes the activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.requests.BodRequest;

import java.util.ArrayList;
import java.util.List;

public class RaiPuriBodActivity extends AppCompatActivity {

    /**
     * Filled in the order the server returns entries. An entry whose BBM pin is neither GROUP1 nor
     * GROUP2 goes into neither list.
     */
    List<BodModel> lstGroup1;
    List<BodModel> lstGroup2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rai_puri_bod);


        // Created before the request is sent, so the callback always has lists to add to.
        lstGroup1 = new ArrayList<BodModel>();
        lstGroup2 = new ArrayList<BodModel>();

        Button mGroup1 = (Button) findViewById(R.id.btn_group_1);
        Button mGroup2 = (Button) findViewById(R.id.btn_group_2);

        mGroup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        mGroup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("BOD");

        // When offline, no request is made and only the callback's alert is shown.
        if(ClubAppApplication.getInstance().isOnline()){
            BodRequest mBodRequest = new BodRequest(this);
            bodListCallback.startProgressDialog();
            mBodRequest.list(bodListCallback);
        }else{
            bodListCallback.showAlertBox();
        }
    }
    /**
     * Field initializers run while the object is constructed, before onCreate, so this callback
     * exists by the time onCreate uses it.
     */
    private final BaseCallBack<List<BodModel>> bodListCallback = new BaseCallBack<List<BodModel>>(this) {
        @Override
        public void onDataReady(List<BodModel> responseModelList) {

            // The reply must be non-null. A list with zero entries takes the warning branch.
            if(responseModelList.size() > 0){

                List<BodModel> mUiBodList = new ArrayList<>();
                for(BodModel m : responseModelList){
                    // The copy with type 0 marks a chief row. Every member field is carried over
                    // except the sub-committee list, which is rebuilt below as invisibleMembers.
                    BodModel mChiefModel =
                            new BodModel.Builder().withType(0)
                                    .withMemberName(m.getMemberName())
                                    .withMid(m.getMId())
                                    .withPost(m.getPost())
                                    .withMemberType(m.getMemberType())
                                    .withDob(m.getDob())
                                    .withBusiness(m.getBusiness())
                                    .withMobile(m.getMobile())
                                    .withEmail(m.getEmail())
                                    .withFaceBook(m.getFaceBook())
                                    .withTwitter(m.getTwitter())
                                    .withBloodGroup(m.getBloodGroup())
                                    .withBbmPin(m.getBbmPin())
                                    .withDom(m.getDom())
                                    .withResAdd1(m.getResAdd1())
                                    .withResAdd2(m.getResAdd2())
                                    .withResAdd3(m.getResAdd3())
                                    .withResCity(m.getResCity())
                                    .withResZip(m.getResZip())
                                    .withResPhone(m.getResPhone())
                                    .withOffAdd1(m.getOffAdd1())
                                    .withOffAdd2(m.getOffAdd2())
                                    .withOffAdd3(m.getOffAdd3())
                                    .withOffCity(m.getOffCity())
                                    .withOffZip(m.getOffZip())
                                    .withOffPhone(m.getOffPhone())
                                    .withPhoto(m.getPhoto())
                                    .withWebSite(m.getWebSite())
                                    .withProfessionalCategory(m.getProfessionalCategory())
                                    .withHobbies(m.getHobbies())
                                    .withBusinessDetails(m.getBusinessDetails())
                                    .withFathersName(m.getFathersName())
                                    .withMemberVat(m.getMemberVat())
                                    .withMemberTin(m.getMemberTin())
                                    .build();

                    // Child rows of this chief: one type 1 entry per sub-committee member, holding
                    // only mid, name and photo.
                    mChiefModel.invisibleMembers = new ArrayList<BodModel>();
                    List<BodModel> lstSunCommitteeMember = m.getSubCommitteMember();

                    // getSubCommitteMember must be non-null. With no sub-members, a single "No
                    // Subcommittee" row with empty mid and photo is added, so every chief has at
                    // least one child row. For example, 2 sub-members give 2 rows, while 0 give 1
                    // placeholder row.
                    if(m.getSubCommitteMember().size() != 0) {
                        for(BodModel tm : lstSunCommitteeMember){

                            BodModel mSubMemberModel =
                                    new BodModel.Builder().withType(1)
                                            .withMid(tm.getMId())
                                            .withMemberName(tm.getMemberName())
                                            .withPhoto(tm.getPhoto())
                                            .build();
                            mChiefModel.invisibleMembers.add(mSubMemberModel);
                        }
                    }else{
                        BodModel mSubMemberModel =
                                new BodModel.Builder().withType(1)
                                        .withMid("")
                                        .withMemberName("No Subcommittee")
                                        .withPhoto("")
                                        .build();
                        mChiefModel.invisibleMembers.add(mSubMemberModel);
                    }
                    // The group tag is read from the BBM pin field. The two checks are separate,
                    // but one value can match only one of them.
                    if(mChiefModel.getBbmPin().equals("GROUP1")){
                        lstGroup1.add(mChiefModel);
                    }
                    if(mChiefModel.getBbmPin().equals("GROUP2")){
                        lstGroup2.add(mChiefModel);
                    }
                }

            }else{
                // Reached only when the server returned an empty list; the two group lists stay
                // empty.
                new SweetAlertDialog(RaiPuriBodActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.bod_not_found))
                        .show();
            }
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The up arrow enabled in onCreate finishes this activity rather than navigating to a
        // declared parent.
        if(itemId == android.R.id.home){
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
