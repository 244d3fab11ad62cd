/*
 * Loads the board members and their subcommittees and shows them in a list. onCreateView starts a
 * SubCommitteeRequest unless the device is offline and no offline-access value is stored, in which
 * case it shows the callback's alert instead. bodListCallback keeps the raw list for the SMS/mail
 * popup. It rebuilds each member as a type-0 row whose invisibleMembers hold type-1 child rows,
 * then hands those rows to SubCommitteeAdapter. The options menu is enabled in onCreate, and
 * onPrepareOptionsMenu decides which actions are visible.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.requests.SubCommitteeRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display Subcommittee list
 */
public class SubCommitteeFragment extends Fragment {
    /**
     * Assigned in onCreateView before the request is started, so bodListCallback can rely on it
     * when data arrives.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the list exactly as received, not the rebuilt rows, and is replaced only by a
     * non-empty response; until then the SMS/mail popup receives this empty list.
     */
    public List<BodModel> bodCommitteList = new ArrayList<>();
    public static final String TAG = SubCommitteeFragment.class.getSimpleName();

    /**
     * Create instance of the Fragment
     *
     * @return instance of the fragment
     */
    public static SubCommitteeFragment newInstance() {
        return new SubCommitteeFragment();
    }

    /**
     * onCreate callback
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment; invalidating the activity's menu makes it rebuild so the visibility set below
        // takes effect.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * onResume callback
     */
    @Override
    public void onResume() {
        super.onResume();
        // Screen view tracking
        ClubAppApplication.getInstance().trackScreenView("BOD");
    }

    /**
     * onOptionsItemSelected callback
     *
     * @param item items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_sms_mail) {
            // The popup is anchored to the on-screen view of the action item, looked up in the
            // activity because the toolbar belongs to it.
            View menuItemView = getActivity().findViewById(R.id.action_sms_mail);
            PopUpHandler.showMessagePopup(menuItemView, getActivity(), bodCommitteList);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the parsed member list; the same object also supplies the progress dialog and the
     * offline alert used in onCreateView.
     */
    private final BaseCallBack<List<BodModel>> bodListCallback = new BaseCallBack<List<BodModel>>(SubCommitteeFragment.this) {
        @Override
        public void onDataReady(List<BodModel> bodModels) {
            // An empty response shows the warning dialog below and leaves bodCommitteList and the
            // list view unchanged.
            if (bodModels.size() > 0) {
                bodCommitteList = bodModels;
                // The layout manager is set here, not in onCreateView, so it is only installed
                // once there is data to show.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                List<BodModel> itemList = new ArrayList<>();
                for (BodModel model : bodModels) {
                    // Copies every field of the member into a new row with type 0, the parent row
                    // type, so the adapter's list holds fresh objects with their own
                    // invisibleMembers.
                    BodModel currentModel = new BodModel.Builder().withType(0).withMemberName(model.getMemberName()).withMid(model.getMId()).withPost(model.getPost()).withMemberType(model.getMemberType()).
                                                                  withDob(model.getDob()).withBusiness(model.getBusiness()).
                                                                  withMobile(model.getMobile()).withEmail(model.getEmail()).withFaceBook(model.getFaceBook()).withTwitter(model.getTwitter()).
                                                                  withBloodGroup(model.getBloodGroup()).withBbmPin(model.getBbmPin()).withDom(model.getDom()).withResAdd1(model.getResAdd1()).
                                                                  withResAdd2(model.getResAdd2()).withResAdd3(model.getResAdd3()).withResCity(model.getResCity()).withResZip(model.getResZip()).
                                                                  withResPhone(model.getResPhone()).withOffAdd1(model.getOffAdd1()).withOffAdd2(model.getOffAdd2()).withOffAdd3(model.getOffAdd3()).
                                                                  withOffCity(model.getOffCity()).withOffZip(model.getOffZip()).withOffPhone(model.getOffPhone()).withPhoto(model.getPhoto()).
                                                                  withWebSite(model.getWebSite()).withProfessionalCategory(model.getProfessionalCategory()).withHobbies(model.getHobbies()).
                                                                  withBusinessDetails(model.getBusinessDetails()).withFathersName(model.getFathersName()).withMemberVat(model.getMemberVat()).
                                                                  withMemberTin(model.getMemberTin()).build();
                    // Each parent gets a fresh child list. A member with two subcommittee members
                    // yields one type-0 row holding two type-1 rows.
                    currentModel.invisibleMembers = new ArrayList<>();
                    if (model.getSubCommitteMember().size() != 0) {
                        for (BodModel subCommitteMemberModel : model.getSubCommitteMember()) {
                            // Child rows carry only id, name and photo; the adapter can tell them
                            // from parents by type 1.
                            BodModel subCommitteModel = new BodModel.Builder().withType(1).withMid(subCommitteMemberModel.getMId()).withMemberName(subCommitteMemberModel.getMemberName()).
                                                                              withPhoto(subCommitteMemberModel.getPhoto()).build();
                            currentModel.invisibleMembers.add(subCommitteModel);
                        }
                    } else {
                        // With no subcommittee members, a single placeholder child with empty id
                        // and photo is added, so every parent has at least one child.
                        BodModel emptySubCommitteModel = new BodModel.Builder().withType(1).withMid("").withMemberName("No Subcommittee").withPhoto("").build();
                        currentModel.invisibleMembers.add(emptySubCommitteModel);
                    }
                    itemList.add(currentModel);
                }
                // A new adapter is created on each response; itemList has one row per member in
                // bodModels.
                recyclerView.setAdapter(new SubCommitteeAdapter(getActivity(), itemList));
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.cg_not_found))
                        .show();
            }
        }
    };

    /**
     * onCreateView callback
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState bundle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subcommittee_list, container, false);

        // Must be assigned before the request below, because the callback sets the layout manager
        // and adapter on it.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);

        String offlineAccess = UserUtil.getOfflineAccess(getContext());
        // Null becomes "", so the trim check below cannot fail on a missing value.
        String data = getEmptyStringForNulls(offlineAccess);

        // The alert is shown only when both conditions hold; offline with a non-blank
        // offline-access value still sends the request.
        if (!ClubAppApplication.getInstance().isOnline() && data.trim().isEmpty()) {
            bodListCallback.showAlertBox();
        } else {
            SubCommitteeRequest subCommitteeRequest = new SubCommitteeRequest(getContext());
            // The progress dialog is started before the request so it is already visible when the
            // callback runs.
            bodListCallback.startProgressDialog();
            subCommitteeRequest.list(bodListCallback);
        }
        return rootView;
    }

    /**
     * Returns the argument unchanged unless it is null.
     */
    private String getEmptyStringForNulls(String fathersName) {
        return fathersName == null ? "" : fathersName;
    }


    /**
     * onPrepareOptionsMenu callback
     *
     * @param menu menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each findItem assumes the activity's menu defines that id. Only the SMS/mail and home
        // actions stay visible on this screen.
        menu.findItem(R.id.action_sms_mail).setVisible(true);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
