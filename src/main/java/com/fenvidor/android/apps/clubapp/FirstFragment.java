/*
 * Drives the club home screen: a search bar, a grid of feature icons and a status line that
 * summarises today's birthdays and anniversaries. Search input goes through search, which sends
 * name or phone parameters and, through searchCallBack, opens a SearchResult fragment with the
 * results as JSON. Icon taps go to the static iconClick listener with a feature type and a title.
 * The status line is filled from a cache saved today; otherwise birthdays are fetched and cached,
 * and their callback then fetches and caches anniversaries. Birthday text must be set before
 * anniversary text, because setAnniversaries appends to the text already shown.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Anniversary;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthDay;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.requests.AnniversaryRequest;
import com.fenvidor.android.apps.clubapp.requests.BirthdayRequest;
import com.fenvidor.android.apps.clubapp.requests.SearchRequest;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstFragment extends Fragment implements View.OnClickListener {

    /**
     * Static and shared by every instance; it must be assigned before any icon tap, because
     * onClick calls it without a null check.
     */
    public static IconClick iconClick;
    View rootView;
    WebView myWebView;
    ProgressBar progressBar;
    TextView statusView;
    ScrollView scrollView;
    RelativeLayout rl;
    EditText searchBar;

    SharedPreferences sprefs;
    /**
     * Counts from the most recent list shown; they stay 0 when a list is null or empty.
     */
    int birthdayCount=0, anniversaryCount=0;
    int layout = 1;

    public static FirstFragment newInstance() {
        return new FirstFragment();
    }

    private BaseCallBack<Search> searchCallBack = new BaseCallBack<Search>(this) {

        @Override
        public void onDataReady(Search objects) {
            try {
                // An empty result list shows a Snackbar, while a null response or null result list
                // throws and is only printed by the catch below.
                if (objects.getSearch_results().size() > 0) {
                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    // The whole Search object is passed as a JSON string under the bundle key
                    // "result".
                    String json = gson.toJson(objects);
                    bundle.putString("result", json.toString());
                    SearchResult searchResult = SearchResult.newInstance();
                    searchResult.setArguments(bundle);
                    // replace swaps SearchResult into R.id.container, and addToBackStack lets Back
                    // return to this home screen.
                    getFragmentManager().beginTransaction().replace(R.id.container, searchResult).addToBackStack("search").commit();
                }
                else {
                    Snackbar.make(scrollView, "No Data Found", Snackbar.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.club_home, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        searchBar = (EditText) rootView.findViewById(R.id.searchBar);
        statusView = (TextView) rootView.findViewById(R.id.statusView);

        searchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable, since getCompoundDrawables returns them in the
                // order left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the search icon when its raw x lies within the
                    // right drawable's width of the bar's right edge; other releases return false,
                    // so normal editing goes on.
                    if(event.getRawX() >= (searchBar.getRight() - searchBar.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // Empty text still consumes the tap but starts no search.
                        if(searchBar.getText().toString()==null || searchBar.getText().toString().isEmpty()) {
                            return true;
                        }

                        search(searchBar.getText().toString());
                        return true;
                    }

                    return false;
                }
                return false;
            }
        });

        searchBar.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("MyLog", "Editor Action");
                // Only the keyboard's search action starts a search; other actions return false
                // and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("MyLog", "Action Search");

                    search(searchBar.getText().toString());
                    return true;
                }
                return false;
            }
        });

        ImageView membersView = (ImageView) rootView.findViewById(R.id.membersView);
        ImageView albumsView = (ImageView) rootView.findViewById(R.id.albumsView);
        ImageView eventsView = (ImageView) rootView.findViewById(R.id.eventsView);
        ImageView aboutView = (ImageView) rootView.findViewById(R.id.aboutView);
        ImageView facebookView = (ImageView) rootView.findViewById(R.id.facebookView);
        ImageView circularView = (ImageView) rootView.findViewById(R.id.bodView);
        ImageView searchView = (ImageView) rootView.findViewById(R.id.searchView);

        membersView.setOnClickListener(this);
        albumsView.setOnClickListener(this);
        eventsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        circularView.setOnClickListener(this);
        searchView.setOnClickListener(this);

        statusView.setOnClickListener(this);

        // Cached celebrations are reused only when the stored birthday cache date equals today's
        // date; a missing or empty date forces a fetch. The anniversary data is read under the
        // same condition, and the callbacks below store both with today's date.
        if(!Strings.isNullOrEmpty(UserUtil.getCelebrationBirthdayCacheDate(getContext()))
                && UserUtil.getCurrentDate().equals(UserUtil.getCelebrationBirthdayCacheDate(getContext()))){

            BirthdayModel birthdayModel = UserUtil.getBirthdayDetails(getContext());
            AnniversaryModel anniversaryModel = UserUtil.getAnniversaryDetails(getContext());
            ArrayList<BirthDay> list = birthdayModel.getPresent_bday();
            ArrayList<Anniversary> anniversaries = anniversaryModel.getPresent_aday();
            setBirthdays(list);
            setAnniversaries(anniversaries);

        }
        else {
            if (ClubAppApplication.getInstance().isOnline()) {
                BirthdayRequest birthdayTask = new BirthdayRequest();
                birthdayTask.get(birthdayModelBaseCallBack);

            } else {
                // When offline, neither request is sent and the callback's alert is shown, so the
                // status line keeps the text it already had.
                birthdayModelBaseCallBack.showAlertBox();
            }
        }


        return rootView;

    }

    void search(String name){
        // Null or empty input does nothing.
        if(name != null && !name.isEmpty()){
            String phone = "";
            // Input starting with a digit is treated as a phone number
            if(Character.isDigit(name.charAt(0))) {
                // Example: "42 Main" becomes phone "42 Main" with an empty name, while "Ann" stays
                // a name with an empty phone.
                phone = name;
                name = "";
            }
            Log.d("MyLog", "name="+name+" phone= "+phone);
            // blood and business are sent empty here, so this quick search filters on name or
            // phone only.
            HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("name", name)
                    .put("phone", phone)
                    .put("blood", "")
                    .put("business", "")
                    .build());

            if(ClubAppApplication.getInstance().isOnline()) {
                SearchRequest searchRequest = new SearchRequest(getContext());
                searchRequest.get(searchCallBack, params);
            }
            else {
                searchCallBack.showAlertBox();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("MyLog", "goto="+v.getId());
        // Taps on views with any other id fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.membersView:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            case R.id.albumsView:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
            case R.id.eventsView:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            case R.id.aboutView:
                iconClick.iconClick(BaseConfig.FeatureType.ABOUT_US, "About Us");
                break;
            case R.id.facebookView:
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            case R.id.bodView:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            case R.id.searchView:
                iconClick.iconClick(BaseConfig.FeatureType.ADVANCE_SEARCH, "Advance Search");
                break;

            case R.id.statusView:
                // The status line opens the birthdays feature under the title Celebrations.
                iconClick.iconClick(BaseConfig.FeatureType.BIRTHDAYS, "Celebrations");
                break;
        }
    }

    void setBirthdays(ArrayList<BirthDay> list){

        // Any exception while building the text is printed and swallowed, so the status line keeps
        // its previous text.
        try {
            if (list == null || list.isEmpty()){
                // Example: with no birthdays the text becomes the "no" and "birthdays" strings
                // joined by a space, then ", ", ready for setAnniversaries to append to.
                statusView.setText(getActivity().getString(R.string.no) + " "
                 + getActivity().getString(R.string.birthdays) + ", ");
            }
            else {

                birthdayCount = list.size();
                Log.d("Bdays", "" + birthdayCount);
                // The list holds at least one item here, so the singular and plural branches
                // between them cover every case.
                if (birthdayCount == 1) {
                    statusView.setText("1" + " "
                     + getString(R.string.birthday) +", ");
                } else if (birthdayCount > 1) {
                    statusView.setText(birthdayCount + " "
                            + getString(R.string.birthdays) + ", ");
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    void setAnniversaries(ArrayList<Anniversary> list){

        // The current text is read so that the anniversary part follows the birthday part; calling
        // this first would drop the birthday part, and calling it twice would append twice.
        String oldText = statusView.getText().toString();

        if (list == null || list.isEmpty()){
            statusView.setText(oldText + getString(R.string.no) + " "
                    + getString(R.string.anniversaries) + ", ");
        }
        else {
            anniversaryCount = list.size();
            Log.d("Adays", "" + anniversaryCount);
            if (anniversaryCount == 1) {
                statusView.setText(oldText + "1" + " "
                        + getString(R.string.anniversary) +", ");
            } else if (anniversaryCount > 1) {
                // Example: after "2 birthdays, " with three anniversaries the text becomes "2
                // birthdays, 3 anniversaries, ", where the words stand for the string resources.
                statusView.setText(oldText + anniversaryCount + " "
                        + getString(R.string.anniversaries) + ", ");
            }
        }
    }

    private BaseCallBack<BirthdayModel> birthdayModelBaseCallBack = new BaseCallBack<BirthdayModel>(this) {

        @Override
        public void onDataReady(BirthdayModel objects) {

            ArrayList<BirthDay> list = objects.getPresent_bday();

            // Stores the full model under today's date, which is the date the cache check in
            // onCreateView compares against.
            UserUtil.storeBirthdayDetails(getContext(), UserUtil.getCurrentDate(), objects);
            setBirthdays(list);

            // Anniversaries are requested only after birthdays arrive, so the anniversary text is
            // always appended after the birthday text.
            if(ClubAppApplication.getInstance().isOnline()){
                AnniversaryRequest anniversaryRequest = new AnniversaryRequest();
                anniversaryRequest.get(anivBaseCallBack);
            }
            else {
                anivBaseCallBack.showAlertBox();
            }
        }

    };

    private BaseCallBack<AnniversaryModel> anivBaseCallBack = new BaseCallBack<AnniversaryModel>(this) {

        @Override
        public void onDataReady(AnniversaryModel objects) {

            ArrayList<Anniversary> anniversaries = objects.getPresent_aday();
            // Cached with today's date next to the birthday data, so a later visit on the same day
            // skips both requests.
            UserUtil.storeAnniversaryDetails(getContext(), UserUtil.getCurrentDate(), objects);
            setAnniversaries(anniversaries);
        }

    };

}
