/*
 * Fetches the member list for the logged-in member with KhadardhanMemberRequest and shows it in a
 * RecyclerView. The response goes either to the plain MemberRVAdapter or, when online with the
 * PAGINATION config on, to MemberPaginationRvAdapter, which then replaces the plain adapter. A
 * copy of each non-empty response is kept in filterMembers for the search box, whose matches
 * always go to the plain adapter. The PAGINATION config also hides the search item. onCreate asks
 * for the CALL_PHONE permission with request code 1, which onRequestPermissionsResult matches.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.KhadardhanMemberRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberListFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static final String TAG = "MemberListFragment";
    /**
     * Decides in the callback whether the last row is dropped before appending. This class sets it
     * only to 0.
     */
    private int pageLimit = 0;

    private MemberRVAdapter adapter;
    private MemberPaginationRvAdapter pageAdapter;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * The same list object is given to the paging adapter when it is built, so both share it until
     * setMembers swaps the field.
     */
    private List<Member> members = Lists.newArrayList();
    /**
     * The search source: a copy of the last non-empty response, independent of the response list
     * object.
     */
    private List<Member> filterMembers = Lists.newArrayList();

    private void setMembers (List<Member> data) {
        // Swaps only the field; the paging adapter keeps the list it was built with.
        members = data;
    }

    private final BaseCallBack<List<Member>> memberListCallback = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> data) {
            // An empty response shows a dialog and keeps whatever was shown before.
            if (data.size() > 0) {
                filterMembers = new ArrayList<>(data);
                Boolean pagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
                // Paging needs both a connection and the config flag; otherwise the whole response
                // goes to the plain adapter.
                if (ClubAppApplication.getInstance().isOnline() && pagination) {
                    if (pageLimit > 1) {
                        // For example, with 11 rows this removes index 10. The notify call then
                        // gets the new size, 10, which is the index of the removed row.
                        members.remove(members.size() - 1);
                        pageAdapter.notifyItemRemoved(members.size());
                    }
                    if (data.size() > 0) {
                        pageAdapter.appendMembers(data);
                        pageAdapter.notifyItemInserted(members.size());
                        pageAdapter.setLoaded();
                        // Replaces the plain adapter attached in onCreateView with the paging
                        // adapter.
                        recyclerView.setAdapter(pageAdapter);
                    }
                } else {
                    setMembers(data);
                    // The plain adapter gets the list that setMembers has just stored in members.
                    adapter.appendMembers(members);
                }
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Members Not Found !!!")
                        .show();
            }

        }
    };

    public MemberListFragment() {
    }

    public static MemberListFragment newInstance() {
        return new MemberListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code 1 here is the code that onRequestPermissionsResult switches on.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Both a grant and a denial simply return.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }

                return;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the "Member" screen view through the application object each time the fragment
        // resumes.
        ClubAppApplication.getInstance().trackScreenView("Member");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        Boolean pagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        // The search item is hidden whenever the config flag is on, online or not.
        if (pagination) {
            menu.findItem(R.id.action_search).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_sms_mail) {
            View v = getActivity().findViewById(R.id.action_sms_mail);
            // In paging mode, members is the list shared with the paging adapter.
            PopUpHandler.showMemberMessagePopup(v, getActivity(), members);
            return true;
        } else {
            // Any other item rebuilds the layout manager and reattaches the plain adapter with the
            // row layout. In paging mode this replaces the paging adapter.
            layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            adapter.setLayout(R.layout.member_recycler_view_row);
            // The adapter is detached before the new layout manager is set, then attached again.
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Built with the application context, not the activity.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberRVAdapter(getActivity(), MemberRVAdapter.Mode.MEMBER);
        adapter.setLayout(R.layout.member_recycler_view_row);
        // Given the recycler view as well as the shared members list.
        pageAdapter = new MemberPaginationRvAdapter(getContext(), members, recyclerView);
        getEmptyStringForNulls(UserUtil.getOfflineAccess(getContext()));
        // The plain adapter is attached before the request. When paging is on, responses go to
        // pageAdapter, which the callback attaches in its place.
        recyclerView.setAdapter(adapter);

        KhadardhanMemberRequest request = new KhadardhanMemberRequest(getActivity());
        memberListCallback.startProgressDialog();
        Member loggedInMember = UserUtil.getLoggedInMember(getActivity());
        // Requests the list for the logged-in member's mobile number and the value in
        // getExtra_column1; offline, BaseRequest reads the whole offline copy from the MemberDao.
        // A missing logged-in member throws.
        request.getKhadardhanList(loggedInMember.getMobile(), loggedInMember.getExtra_column1(), memberListCallback);


        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // For example, the query "an" keeps "Anand" and "Kiran". The result always goes to the
        // plain adapter.
        final List<Member> filteredModelList = filter(members, filterMembers, query);
        Log.d("originalsize {0}", String.valueOf(members.size()));
        Log.d("filtersize {0}", String.valueOf(filteredModelList.size()));
        adapter.updateMembers(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * The originalModels argument is ignored. Only models is searched, by name as a substring,
     * ignoring case. If no response has arrived, models is empty and nothing matches.
     */
    private List<Member> filter(List<Member> originalModels, List<Member> models, String query) {
        query = query.toLowerCase();
        final List<Member> filteredModelList = new ArrayList<>();
        for (Member model : models) {
            final String text = model.getName().toLowerCase();
            // A member with a null name throws at the toLowerCase call just above.
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Turns null into "" and returns any other string unchanged.
     */
    private String getEmptyStringForNulls(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }
}
