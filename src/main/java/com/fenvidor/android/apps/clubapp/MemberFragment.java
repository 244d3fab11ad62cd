/*
 * Shows a member list saved earlier through UserUtil in a fast-scroll RecyclerView with sticky
 * section headers, or a warning dialog if that saved list is empty. onCreateView loads the list
 * into members and builds the adapter. Typing in the action-bar SearchView then calls
 * onQueryTextChange, which filters the full members list by name or business and hands the matches
 * to the adapter. The sms/mail menu item opens a message popup for the full list. A search can
 * arrive when no adapter exists, so onQueryTextChange checks adapter first.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends Fragment implements SearchView.OnQueryTextListener {

    private LinearLayoutManager layoutManager;
    private FastScrollRecyclerView recyclerView;
    private MemberAdapter adapter;

    List<Member> members;

    private final BaseCallBack<List<Member>> memberListCallback = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> data) {
            data.size();
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Makes the activity rebuild its menu, so this fragment's onCreateOptionsMenu and
        // onPrepareOptionsMenu run now that setHasOptionsMenu is on.
        getActivity().invalidateOptionsMenu();

    }

    public MemberFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_member, container, false);

        recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.recyclerview);
        // The list stays hidden until the saved list is known to have at least one member.
        recyclerView.setVisibility(View.GONE);
        List<Member> useme = UserUtil.getMemberListDetails(getContext());
        // members keeps the full unfiltered list for the whole fragment; searches always filter
        // from it, so deleting typed characters widens the results again.
        members = useme;

        // An empty stored list leaves the list hidden and shows a warning dialog; adapter then
        // stays null, so onQueryTextChange skips filtering if a search runs.
        if (members.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            layoutManager = new LinearLayoutManager(getContext());

            adapter = new MemberAdapter(getContext());
            // The adapter gets the same list object that members holds.
            adapter.appendCharacters(useme);

            // The decoration draws sticky headers from the adapter, so the adapter must implement
            // the library's StickyRecyclerHeadersAdapter.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);


            recyclerView.addItemDecoration(headersDecor);

            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
        }else {
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.no_members))
                    .show();
        }



        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // Takes the SearchView declared on the search item and routes its text changes to this
        // fragment.
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(myActionMenuItem);

        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_sms_mail) {

            // The toolbar view for this menu item serves as the popup's anchor.
            View v = getActivity().findViewById(R.id.action_sms_mail);
            // The popup gets the whole saved list, not the current search result.
            PopUpHandler.showMemberMessagePopup(v, getActivity(), members);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (adapter == null) {
            return true;
        }
        // For example, the query "SHA" becomes "sha" and matches a member named "Ravi Shah" even
        // if the business is "Textiles".
        final List<Member> filteredModelList = filter(members, query);
        Log.d("originalsize {0}", String.valueOf(members.size()));
        Log.d("filtersize {0}", String.valueOf(filteredModelList.size()));
        adapter.updateCharacters(filteredModelList);
        return true;
    }

    private List<Member> filter(List<Member> models, String query) {
        // Matching ignores case because the query and both fields are lower-cased. A member whose
        // name or business is null throws here.
        query = query.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();
        for (Member model : models) {
            final String text = model.getName().toLowerCase();
            final String text2 = model.getBusiness().toLowerCase();
            // A substring hit in either field keeps the member. An empty query matches everyone,
            // since every string contains "".
            if (text.contains(query) || text2.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle a submit in its default way.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Hides the other screens' actions on this screen and shows only the member home item.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }

}
