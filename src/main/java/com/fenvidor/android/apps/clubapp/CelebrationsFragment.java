/*
 * Shows the cached lists when both caches are dated today. Otherwise it fetches birthdays and then
 * anniversaries, storing each reply under today's date before drawing it. Each reply is flattened
 * into header and child Items and given to a fresh ExpandableListAdapter in BIRTHDAY or
 * ANNIVERSARY mode.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.model.Anniversary;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthDay;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.requests.AnniversaryRequest;
import com.fenvidor.android.apps.clubapp.requests.BirthdayRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Birthdays and anniversaries, each grouped under Today, Next Week and Last Week headers that
 * collapse and expand. Like the home screens, the replies are cached for the day.
 */
public class CelebrationsFragment extends Fragment {
    private RecyclerView birthdayList, anniversaryList;

    public static CelebrationsFragment newInstance() {
        return new CelebrationsFragment();
    }

    public CelebrationsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_celebrations_screen, container, false);
        birthdayList = (RecyclerView) view.findViewById(R.id.birthday_list);
        birthdayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        anniversaryList = (RecyclerView) view.findViewById(R.id.anniversary_list);
        anniversaryList.setLayoutManager(new LinearLayoutManager(getActivity()));

        String today = UserUtil.getCurrentDate();
        // Both caches must be dated today; if only birthdays are, as after a failed anniversary
        // request, both are fetched again. When offline with an old cache, only the alert is
        // shown.
        if (today.equals(UserUtil.getCelebrationBirthdayCacheDate(getContext())) && today.equals(UserUtil.getCelebrationAnniversaryCacheDate(getContext()))) {
            showBirthdays(UserUtil.getBirthdayDetails(getContext()));
            showAnniversaries(UserUtil.getAnniversaryDetails(getContext()));
        } else if (ClubAppApplication.getInstance().isOnline()) {
            // The anniversary request is chained from the birthday callback, as on the home screens.
            new BirthdayRequest().get(birthdayCallBack);
        } else {
            birthdayCallBack.showAlertBox();
        }
        return view;
    }

    private final BaseCallBack<BirthdayModel> birthdayCallBack = new BaseCallBack<BirthdayModel>(this) {
        @Override
        public void onDataReady(BirthdayModel birthdayModel) {
            // getContext here resolves to the fragment's, since BaseCallBack declares none.
            // Storing comes before drawing and before the anniversary request, so a later failure
            // still leaves birthdays cached.
            UserUtil.storeBirthdayDetails(getContext(), UserUtil.getCurrentDate(), birthdayModel);
            showBirthdays(birthdayModel);
            // Anniversaries are requested only after birthdays arrive, so a failed birthday
            // request leaves both lists without an adapter.
            new AnniversaryRequest().get(anniversaryCallBack);
        }
    };

    private final BaseCallBack<AnniversaryModel> anniversaryCallBack = new BaseCallBack<AnniversaryModel>(this) {
        @Override
        public void onDataReady(AnniversaryModel anniversaryModel) {
            // Stamped with today's date, which together with the birthday stamp lets the next
            // visit use the cache.
            UserUtil.storeAnniversaryDetails(getContext(), UserUtil.getCurrentDate(), anniversaryModel);
            showAnniversaries(anniversaryModel);
        }
    };

    private void showBirthdays(BirthdayModel model) {
        List<Item> items = new ArrayList<>();
        // Groups are added in the order Today, Next Week, Last Week. For example, two birthdays
        // today, none next week and one last week give seven items: header, 2 children, header,
        // "No Birthdays", header, 1 child.
        addBirthdays(items, "Today", model.getPresent_bday());
        addBirthdays(items, "Next Week", model.getFuture_bday());
        addBirthdays(items, "Last Week", model.getPast_bday());
        birthdayList.setAdapter(new ExpandableListAdapter(getActivity(), items, ExpandableListAdapter.Mode.BIRTHDAY));
    }

    private void showAnniversaries(AnniversaryModel model) {
        List<Item> items = new ArrayList<>();
        addAnniversaries(items, "Today", model.getPresent_aday());
        addAnniversaries(items, "Next Week", model.getFuture_aday());
        addAnniversaries(items, "Last Week", model.getPast_aday());
        anniversaryList.setAdapter(new ExpandableListAdapter(getActivity(), items, ExpandableListAdapter.Mode.ANNIVERSARY));
    }

    /**
     * The adapter upper-cases names and logs mobiles, so no text may be null; an empty group gets
     * the "No Birthdays" row, which the adapter opens no popup for.
     */
    private void addBirthdays(List<Item> items, String header, List<BirthDay> birthdays) {
        // Header Items carry only the title, and the other seven text fields are empty.
        items.add(new Item(ExpandableListAdapter.HEADER, header, "", "", "", "", "", "", ""));
        if (birthdays == null || birthdays.isEmpty()) {
            items.add(new Item(ExpandableListAdapter.CHILD, "No Birthdays", "", "", "", "", "", "", ""));
            return;
        }
        for (BirthDay b : birthdays) {
            // Item fields are positional: birthdays fill name, mobile, photo and the date of birth
            // in the fifth slot, leaving the spouse slots empty, and photo and date are passed as
            // received.
            items.add(new Item(ExpandableListAdapter.CHILD, Strings.nullToEmpty(b.getMem_name()), Strings.nullToEmpty(b.getMem_mobile()),
                    b.getPhoto(), "", b.getDob(), "", "", ""));
        }
    }

    /**
     * Built the same way as addBirthdays, with "No Anniversaries" for an empty or null group.
     */
    private void addAnniversaries(List<Item> items, String header, List<Anniversary> anniversaries) {
        items.add(new Item(ExpandableListAdapter.HEADER, header, "", "", "", "", "", "", ""));
        if (anniversaries == null || anniversaries.isEmpty()) {
            items.add(new Item(ExpandableListAdapter.CHILD, "No Anniversaries", "", "", "", "", "", "", ""));
            return;
        }
        for (Anniversary a : anniversaries) {
            // Anniversaries put the spouse photo in the fourth slot, leave the fifth empty, and
            // end with spouse name, spouse mobile and the getDom value; the spouse texts are made
            // non-null like the member's.
            items.add(new Item(ExpandableListAdapter.CHILD, Strings.nullToEmpty(a.getMem_name()), Strings.nullToEmpty(a.getMem_mobile()),
                    a.getPhoto(), a.getSp_photo(), "", Strings.nullToEmpty(a.getSp_name()), Strings.nullToEmpty(a.getSp_mobile()), a.getDom()));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu trim matches the attendance screen: of these six items only member-home is
        // shown, and each id must exist in the host menu.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
