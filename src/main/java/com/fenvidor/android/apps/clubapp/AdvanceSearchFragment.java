/*
 * Builds the search form and fills the profession spinner from the server when online. On Search
 * it sends the four fields as a query map. A non-empty reply is turned into JSON and handed to
 * SearchResult, which replaces this form and goes on the back stack. Both callbacks are made with
 * this fragment, so their dialogs and alerts show on its current activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.ProfessionalCategory;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.requests.ProfessionalCategoryRequest;
import com.fenvidor.android.apps.clubapp.requests.SearchRequest;

import java.util.List;

/**
 * The ADVANCE_SEARCH screen: searches the members by name, phone, blood group and professional
 * category (the first entry, "All", sends none) and shows the matches in SearchResult.
 */
public class AdvanceSearchFragment extends Fragment {
    private View rootView;
    /**
     * Starts holding only "All", and the category reply appends names after it, so position 0
     * always means no filter.
     */
    private ArrayAdapter<String> professionAdapter;

    public static AdvanceSearchFragment newInstance() {
        return new AdvanceSearchFragment();
    }

    private BaseCallBack<List<ProfessionalCategory>> professionCallBack = new BaseCallBack<List<ProfessionalCategory>>(this) {
        @Override
        public void onDataReady(List<ProfessionalCategory> categories) {
            // Names are appended in reply order, and ArrayAdapter.add notifies the spinner, so
            // they appear without setting the adapter again.
            for (ProfessionalCategory category : categories) {
                professionAdapter.add(category.getProf_name());
            }
        }
    };

    private BaseCallBack<Search> searchCallBack = new BaseCallBack<Search>(this) {
        @Override
        public void onDataReady(Search search) {
            if (search.getSearch_results().size() > 0) {
                Bundle bundle = new Bundle();
                // The Search object travels as a JSON string under SEARCH_RESULT because fragment
                // arguments must fit in a Bundle.
                bundle.putString(SearchResult.SEARCH_RESULT, new Gson().toJson(search));
                SearchResult searchResult = SearchResult.newInstance();
                searchResult.setArguments(bundle);
                // Being on the back stack, the result list gives way to this form on Back.
                getFragmentManager().beginTransaction().replace(R.id.container, searchResult).addToBackStack("search").commit();
            } else {
                Snackbar.make(rootView, "No Data Found", Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advance_search, container, false);
        final EditText name = (EditText) rootView.findViewById(R.id.search_name);
        final EditText phone = (EditText) rootView.findViewById(R.id.search_phone);
        final EditText blood = (EditText) rootView.findViewById(R.id.search_blood);
        final Spinner profession = (Spinner) rootView.findViewById(R.id.search_profession);
        professionAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        professionAdapter.add("All");
        profession.setAdapter(professionAdapter);
        // When offline no categories are fetched, and the spinner offers only "All" until the view
        // is built again.
        if (ClubAppApplication.getInstance().isOnline()) {
            new ProfessionalCategoryRequest().list(professionCallBack);
        }

        rootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked on every tap rather than once, so a lost connection
                // shows the alert and nothing is sent.
                if (!ClubAppApplication.getInstance().isOnline()) {
                    searchCallBack.showAlertBox();
                    return;
                }
                // Position 0 is "All" and is sent as an empty business value; picking the third
                // entry, for example, sends the second category name fetched.
                String business = profession.getSelectedItemPosition() > 0 ? (String) profession.getSelectedItem() : "";
                // ImmutableMap.Builder rejects duplicate keys when built, so the four keys must
                // stay distinct; Maps.newHashMap copies the result into a mutable map for the
                // request.
                new SearchRequest(getContext()).get(searchCallBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                        .put("name", name.getText().toString())
                        .put("phone", phone.getText().toString())
                        .put("blood", blood.getText().toString())
                        .put("business", business)
                        .build()));
            }
        });
        return rootView;
    }
}
