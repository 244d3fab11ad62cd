/*
 * Lists restaurants in a two-column grid and lets the user search for restaurants near a chosen
 * place. onCreateView sets up the places autocomplete, the grid and a SearchHotelRVA, then
 * requests restaurants for fixed coordinates. Choosing a suggestion asks the autocomplete view for
 * that place's details, which arrive in onSuccess, and onSuccess requests restaurants at the
 * place's latitude and longitude. Both requests report to searchHotelListCallback, which refills
 * the adapter. Both first check ClubAppApplication.isOnline and show the callback's alert box
 * instead when the device is offline.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.SearchHotelModel;
import com.fenvidor.android.apps.clubapp.requests.SearchHotelRequest;
import com.seatgeek.placesautocomplete.DetailsCallback;
import com.seatgeek.placesautocomplete.OnPlaceSelectedListener;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

public class SearchHotelFragment extends Fragment implements DetailsCallback {
    private PlacesAutocompleteTextView searchAutocomplete;
    /**
     * Created in onCreateView before either request starts, so the callback always finds it set.
     */
    private SearchHotelRVA adapter;
    private SearchHotelModel search = new SearchHotelModel();
    private RecyclerView recyclerView;

    /**
     * Shared by the first load and by every place search. Results replace the rows already
     * shown, so the list holds the restaurants near the last place chosen.
     */
    private final BaseCallBack<SearchHotelModel> searchHotelListCallback = new BaseCallBack<SearchHotelModel>(SearchHotelFragment.this) {
        @Override
        public void onDataReady(SearchHotelModel object) {
            // An empty result only shows a warning, and the rows from the previous search stay in
            // the list.
            if (object.getRestaurants().size() > 0) {
                adapter.searchHotelModels.clear();
                adapter.appendSearchhotel(object.getRestaurants());
                adapter.notifyDataSetChanged();
                Log.d("onDataReady: ", String.valueOf(object.getRestaurants().size()));
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops..")
                        .setContentText("Restaurant Details Not Found !!!")
                        .show();
            }
        }
    };

    public SearchHotelFragment() {
    }

    public static SearchHotelFragment newInstance() {
        SearchHotelFragment fragment = new SearchHotelFragment();
        return fragment;
    }

    /**
     * setHasOptionsMenu makes onPrepareOptionsMenu run for this fragment; invalidateOptionsMenu
     * makes the activity rebuild its menu so the visibility changes apply at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen on every resume, including returns from other screens.
        ClubAppApplication.getInstance().trackScreenView("Hotels List");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hotel, container, false);
        searchAutocomplete = (PlacesAutocompleteTextView) view.findViewById(R.id.places_autocomplete);

        // A selection yields only a Place without coordinates; getDetailsFor fetches them and
        // calls onSuccess or onFailure on this fragment.
        searchAutocomplete.setOnPlaceSelectedListener(
                new OnPlaceSelectedListener() {
                    @Override
                    public void onPlaceSelected(final Place place) {
                        Log.d("lat", place.description);
                        searchAutocomplete.getDetailsFor(place, SearchHotelFragment.this);
                    }
                });
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spacing is dpToPx(-5), so the offsets computed below are negative and pull
        // neighbouring cells together instead of separating them.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(-5), true));
        adapter = new SearchHotelRVA(getActivity());
        recyclerView.setAdapter(adapter);
        if (ClubAppApplication.getInstance().isOnline()) {
            SearchHotelRequest request = new SearchHotelRequest();

            // The first load uses fixed coordinates and no progress dialog; the leading "0" is
            // passed to getHotels just as the place search passes it.
            request.getHotels("0", "13.0827", "80.2707", searchHotelListCallback);
        } else {
            searchHotelListCallback.showAlertBox();
        }
        return view;
    }


    @Override
    public void onSuccess(PlaceDetails placeDetails) {
        Log.d("placede", placeDetails.formatted_address);
        Log.d("latitude", String.valueOf(placeDetails.geometry.location.lat));
        Log.d("langtitude", String.valueOf(placeDetails.geometry.location.lng));
        if (ClubAppApplication.getInstance().isOnline()) {
            SearchHotelRequest request = new SearchHotelRequest();
            // Only place searches start the progress dialog; no code in this file stops it.
            searchHotelListCallback.startProgressDialog();
            // The coordinates travel as text, e.g. a latitude of 12.5 becomes "12.5".
            request.getHotels("0", String.valueOf(placeDetails.geometry.location.lat), String.valueOf(placeDetails.geometry.location.lng), searchHotelListCallback);
        } else {
            searchHotelListCallback.showAlertBox();
        }
    }

    /**
     * A failed details lookup is ignored: no request is made and the list keeps its rows.
     */
    @Override
    public void onFailure(Throwable throwable) {

    }

    /**
     * Converts density-independent pixels to whole pixels: at a density of 2.0, -5 dp becomes
     * -10.0, which rounds to -10.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gives each grid cell offsets based on its column so that every column gets the same total
     * horizontal spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the position within its row, e.g. with two spans position 5 falls in
            // column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, spacing s is split so that the outer sides get the full s. For two
                // columns and s = 10, column 0 gets left 10 and right 5 and column 1 gets left 5
                // and right 10, 15 per cell. Integer division truncates, so when the span count
                // does not divide s, cells can differ by a pixel.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows end up s apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing: for two columns and s = 10, column 0
                // gets left 0 and right 5, column 1 gets left 5 and right 0, and only rows after
                // the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Leaves only the home action visible; the host activity's menu must contain all six ids,
     * because each findItem result is used without a check.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
