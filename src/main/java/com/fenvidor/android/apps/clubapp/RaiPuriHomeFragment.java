/*
 * Builds the club home screen: it fills a member-name label and a celebration-count label, then
 * wires six tile layouts to their destinations. A stored "guest_login" preference decides the
 * mode. When it is empty, the member name and celebration count show and the celebrations tile
 * opens normally. Otherwise both labels are hidden and the celebrations tile only shows an "Access
 * denied" toast. Five tiles pass a feature type and a title to the IconClick field, while the
 * board tile swaps RaipuriaBodFragment into the activity's container directly.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.PreferencesUtil;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

public class RaiPuriHomeFragment extends Fragment {
    LinearLayout ll_members, ll_celebration, ll_events, ll_bod, ll_contact, ll_albums;
    TextView ic_raipuri_celebration_count, ic_raipuri_member_name;
    /**
     * The tile listeners read this at click time, not while the view is being created, and every
     * tile except the board tile goes through it.
     */
    IconClick iconClick;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_rai_puri_home, viewGroup, false);


        this.ic_raipuri_celebration_count = (TextView) inflate.findViewById(R.id.ic_raipuri_celebration_count);
        this.ic_raipuri_member_name = (TextView) inflate.findViewById(R.id.ic_raipuri_member_name);

        this.ll_members = (LinearLayout) inflate.findViewById(R.id.ll_raipuria_members);
        this.ll_bod = (LinearLayout) inflate.findViewById(R.id.ll_raipuria_bod);
        this.ll_events = (LinearLayout) inflate.findViewById(R.id.ll_raipuria_events);
        this.ll_celebration = (LinearLayout) inflate.findViewById(R.id.ll_raipuria_celebration);
        this.ll_albums = (LinearLayout) inflate.findViewById(R.id.ll_raipuria_albums);
        this.ll_contact = (LinearLayout) inflate.findViewById(R.id.ll_raipuria_contact_us);

        // The empty default means a missing key counts as a member login, and any non-empty stored
        // value switches the screen to guest mode. It is final so that the celebrations listener
        // below can capture it.
        final String prevSpName = PreferencesUtil.getFromPrefs(getActivity(), "guest_login", "");

        if(prevSpName.isEmpty()){
            // Only reached in member mode, so the logged-in member is looked up only when no guest
            // value is stored.
            this.ic_raipuri_member_name.setText(UserUtil.getLoggedInMember(getContext()).getName());
        }else {
            this.ic_raipuri_member_name.setVisibility(View.GONE);
        }

        Advertisement adObject = AdvertisementHandler.getAdvertisement(getActivity());
        if (adObject != null) {
            if (adObject.getCelebration() != null) {
                // Example: 3 birthdays and 2 anniversaries give "3Birthdays, 2 Anniversaries". If
                // the advertisement or its celebration part is missing, the label keeps the
                // layout's own text.
                String celebrationCount = adObject.getCelebration().getBday() + "Birthdays, " + adObject.getCelebration().getAniv() + " Anniversaries";
                this.ic_raipuri_celebration_count.setText(celebrationCount);
            }
        }

        // Runs after the count text is set, so in guest mode the text is still computed but never
        // shown.
        if(!prevSpName.isEmpty()){
            this.ic_raipuri_celebration_count.setVisibility(View.GONE);
        }

        this.ll_members.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RaiPuriHomeFragment.this.iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
            }
        });
        this.ll_bod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RaipuriaBodFragment raipuriaBodFragment = new RaipuriaBodFragment();
                // The replace is not added to the back stack, so Back from the board screen does
                // not return to this home screen.
                RaiPuriHomeFragment.this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, raipuriaBodFragment).commit();
            }
        });
        this.ll_events.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RaiPuriHomeFragment.this.iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
            }
        });
        this.ll_celebration.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Tests the same guest value captured when the view was created, not a fresh read
                // of the preference.
                if (prevSpName.isEmpty()) {
                    RaiPuriHomeFragment.this.iconClick.iconClick(BaseConfig.FeatureType.CELEBRATIONS, "Celebrations");

                } else {
                    Toast.makeText(RaiPuriHomeFragment.this.getActivity(), "Access denied", Toast.LENGTH_LONG).show();
                }
            }
        });

        this.ll_albums.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RaiPuriHomeFragment.this.iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
            }
        });

        this.ll_contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RaiPuriHomeFragment.this.iconClick.iconClick(BaseConfig.FeatureType.CONTACT_US, "Contact Us");
            }
        });
        return inflate;
    }
}
