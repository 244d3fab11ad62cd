/*
 * Home screen that greets the logged-in member, shows a one-line summary of today's birthdays and
 * anniversaries, and sends tile taps to a shared IconClick handler. When the stored birthday cache
 * date equals today, onCreateView reuses the cached birthday and anniversary details. Otherwise it
 * requests birthdays, and the birthday callback then requests anniversaries; both are stored under
 * today's date once the anniversaries arrive. The summary is built in two steps: setBirthdays
 * writes the birthday part, and setAnniversaries appends to whatever text is already there, so
 * they must run in that order.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Anniversary;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthDay;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.requests.AnniversaryRequest;
import com.fenvidor.android.apps.clubapp.requests.BirthdayRequest;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;

public class HomeScreenFragment extends Fragment implements View.OnClickListener {
    View view;
    NestedScrollView scrollView;
    /**
     * Static and read on every tap, so it must be assigned before any tile is clicked.
     */
    public static IconClick iconClick;
    private TextView lblBdayAniv, lblMemberName;

    int layout = 1;
    /**
     * Counts from the last list shown; each is updated only when its list is non-empty.
     */
    int birthdayCount, anniversaryCount;
    TextView statusView;
    /**
     * Birthday result held between the two requests so both cache entries can be stored together
     * under one date.
     */
    BirthdayModel pendingBirthdayModel;

    public static HomeScreenFragment newInstance() {
        HomeScreenFragment fragment = new HomeScreenFragment();
        return fragment;
    }

    public HomeScreenFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_screen, container, false);
        lblMemberName = (TextView) view.findViewById(R.id.lblMemberName);
        statusView = (TextView) view.findViewById(R.id.statusView);

        lblMemberName.setText(UserUtil.getLoggedInMember(getContext()).getName());
        // The cache counts as fresh only when a birthday cache date exists and equals today, so
        // the first view of each day fetches again.
        if (!Strings.isNullOrEmpty(UserUtil.getCelebrationBirthdayCacheDate(getContext())) && UserUtil.getCurrentDate().equals(UserUtil.getCelebrationBirthdayCacheDate(getContext()))) {
            BirthdayModel birthdayDetails = UserUtil.getBirthdayDetails(getContext());
            AnniversaryModel anniversaryDetails = UserUtil.getAnniversaryDetails(getContext());
            // Birthdays go first because setAnniversaries appends to the text setBirthdays writes.
            setBirthdays(birthdayDetails.getPresent_bday());
            setAnniversaries(anniversaryDetails.getPresent_aday());
        } else {
            if (ClubAppApplication.getInstance().isOnline()) {
                new BirthdayRequest().get(birthdayModelBaseCallBack);
            } else {
                // Without a connection no request is sent, and the callback's alert path runs
                // instead.
                birthdayModelBaseCallBack.showAlertBox();
            }
        }
        LinearLayout memberLayout = (LinearLayout) view.findViewById(R.id.memberLayout);
        LinearLayout albumsLayout = (LinearLayout) view.findViewById(R.id.albumsLayout);
        LinearLayout eventsLayout = (LinearLayout) view.findViewById(R.id.eventsLayout);
        ImageView aboutusLayout = (ImageView) view.findViewById(R.id.about);
        LinearLayout walletLayout = (LinearLayout) view.findViewById(R.id.walletLayout);
        LinearLayout bedLayout = (LinearLayout) view.findViewById(R.id.bodLayout);
        LinearLayout clubappLayout = (LinearLayout) view.findViewById(R.id.clubscornerLayout);


        memberLayout.setOnClickListener(this);
        albumsLayout.setOnClickListener(this);
        eventsLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        bedLayout.setOnClickListener(this);
        // The summary line is itself a tap target that opens the celebrations feature.
        statusView.setOnClickListener(this);
        clubappLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Log.d("MyLog", "goto=" + v.getId());
        switch (v.getId()) {
            case R.id.memberLayout:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            case R.id.albumsLayout:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
            case R.id.eventsLayout:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            case R.id.about:
                iconClick.iconClick(BaseConfig.FeatureType.ABOUT_US, "About Us");
                break;
            case R.id.walletLayout:
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            case R.id.bodLayout:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            case R.id.clubscornerLayout:
                iconClick.iconClick(BaseConfig.FeatureType.CLUBS_CORNER, "Clubs Corner");
                break;
            case R.id.statusView:
                iconClick.iconClick(BaseConfig.FeatureType.BIRTHDAYS, "Celebrations");
                break;
        }
    }

    /**
     * Holds the birthday model until the anniversaries arrive; it is then stored against today's
     * date, which is the key checked on the next onCreateView.
     */
    private BaseCallBack<BirthdayModel> birthdayModelBaseCallBack = new BaseCallBack<BirthdayModel>(this) {
        @Override
        public void onDataReady(BirthdayModel birthdayModel) {
            ArrayList<BirthDay> birthDayList = birthdayModel.getPresent_bday();
            // Birthdays are stored and dated as today only after the anniversary fetch succeeds,
            // so a cache hit next time finds anniversary details from the same day.
            pendingBirthdayModel = birthdayModel;
            // The birthday half of the summary appears at once, before the anniversary request is
            // even sent.
            setBirthdays(birthDayList);
            if (ClubAppApplication.getInstance().isOnline()) {
                new AnniversaryRequest().get(anivBaseCallBack);
            } else {
                anivBaseCallBack.showAlertBox();
            }

        }
    };

    private BaseCallBack<AnniversaryModel> anivBaseCallBack = new BaseCallBack<AnniversaryModel>(this) {
        @Override
        public void onDataReady(AnniversaryModel anniversaryModel) {
            ArrayList<Anniversary> anniversaryList = anniversaryModel.getPresent_aday();
            // Both models are stored with the same current date; the birthday model is the one
            // held from the earlier callback.
            UserUtil.storeAnniversaryDetails(HomeScreenFragment.this.getContext(), UserUtil.getCurrentDate(), anniversaryModel);
            UserUtil.storeBirthdayDetails(HomeScreenFragment.this.getContext(), UserUtil.getCurrentDate(), pendingBirthdayModel);
            setAnniversaries(anniversaryList);
        }
    };

    void setBirthdays(ArrayList<BirthDay> birthdayList) {

        try {
            // A null list and an empty list both give the "no birthdays" text. Each branch ends
            // with ", " so the anniversary part can follow.
            if (birthdayList == null || birthdayList.isEmpty()) {
                statusView.setText(getActivity().getString(R.string.no) + " " +
                        getActivity().getString(R.string.birthdays) + ", ");
            } else {
                birthdayCount = birthdayList.size();
                Log.d("Bdays", "" + birthdayCount);
                // One birthday uses the singular string. Three give "3 ", then R.string.birthdays,
                // then ", ".
                if (birthdayCount == 1) {
                    statusView.setText("1 " + getString(R.string.birthday) + ", ");
                } else if (birthdayCount > 1) {
                    statusView.setText(birthdayCount + " " + getString(R.string.birthdays) + ", ");
                }
            }
        } catch (Exception e) {
            // Any exception while building the text is printed, and the status view keeps its
            // earlier text.
            e.printStackTrace();
        }

    }

    void setAnniversaries(ArrayList<Anniversary> anivList) {
        // The current text is read so the anniversary part is appended to the birthday part. For
        // example, with "2 " + birthdays + ", " already shown and one anniversary, the result adds
        // "1 " + R.string.anniversary + " ".
        String message = statusView.getText().toString();
        if (anivList == null || anivList.isEmpty()) {
            statusView.setText(message + getString(R.string.no) + " " + getString(R.string.anniversaries) + " ");
        } else {
            anniversaryCount = anivList.size();
            Log.d("Adays", "" + anniversaryCount);
            if (anniversaryCount == 1) {
                statusView.setText(message + "1 " + getString(R.string.anniversary) + " ");
            } else if (anniversaryCount > 1) {
                statusView.setText(message + anniversaryCount + " " + getString(R.string.anniversaries) + " ");
            }
        }
    }
}
