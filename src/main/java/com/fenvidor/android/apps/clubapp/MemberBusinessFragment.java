/*
 * Builds a pager with one or two tabs from the BUSINESS_FRAGMENT flag, which is read once each
 * time the view is created. That one captured flag sets both the pager's page count and whether
 * the tab bar shows, so the two always agree. The page titles are fixed strings, and each page is
 * a new fragment that the pager asks for only when it needs one.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

/**
 * Shows the member group that MemberJitoFragment or MemberCredaiFragment stored with
 * UserUtil.storeMemberListDetails: MemberFragment as the first tab and, where BUSINESS_FRAGMENT is
 * set, BusinessListFragment as the second. Both tabs read the stored group themselves, so this
 * screen takes no arguments. With one tab the tab bar is hidden.
 */
public class MemberBusinessFragment extends Fragment {

    public MemberBusinessFragment() {
        // Required empty public constructor
    }

    public static MemberBusinessFragment newInstance() {
        return new MemberBusinessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_business, container, false);
        // Kept as a final local so that the adapter's getCount and the tab visibility below use
        // the same value for the life of this view.
        final boolean showBusiness = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager keeps the tabs inside this fragment, so they go with it when
        // Back pops it; the pager shows only the current tab's options menu.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the child manager has no fragment
                // stored for that position, so a new instance here does not replace a live one.
                // Any position other than 0 gives the business list.
                return position == 0 ? new MemberFragment() : new BusinessListFragment();
            }

            @Override
            public int getCount() {
                // When the flag is false, the count is 1, so the pager never asks for position 1
                // and the business list is never created.
                return showBusiness ? 2 : 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Members" : "Business";
            }
        });

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // This must come after setAdapter, because setupWithViewPager builds one tab per page from
        // the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // GONE rather than INVISIBLE, so a single-tab screen gives no space to an empty tab bar.
        tabLayout.setVisibility(showBusiness ? View.VISIBLE : View.GONE);
        return view;
    }
}
