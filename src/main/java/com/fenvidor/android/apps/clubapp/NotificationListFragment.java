/*
 * Lists notifications in a RecyclerView backed by NotificationRVAdapter. onCreateView reads an
 * optional tag argument and creates the adapter. When the app reports being online, it sends a
 * NotificationRequest whose result arrives in notificationListCallback; offline, the callback's
 * alert box is shown and nothing is requested. With a non-empty tag, the result is narrowed to
 * notifications whose topic tag matches it, ignoring case, and an empty match shows a warning
 * dialog instead of rows.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.requests.NotificationRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment {
    public static final String TAG = "NotificationListFragment";
    private RecyclerView recyclerView;
    private String strTag;
    private NotificationRVAdapter adapter;
    /**
     * Sets no arguments, so strTag stays null and the full list is shown unless a caller adds a
     * bundle with a tag.
     */
    public static NotificationListFragment newInstance() {
        NotificationListFragment fragment = new NotificationListFragment();
        return fragment;
    }

    private List<NotificationBO> notification = Lists.newArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu below to be called; invalidateOptionsMenu makes the host
        // rebuild its menu with those visibilities.
        setHasOptionsMenu(true);
        Activity activity = getActivity();
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication.getInstance().trackScreenView("Notification");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Read before the request is sent, so the callback sees the tag as set here.
            strTag = bundle.getString("tag");
        }
        adapter = new NotificationRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        if (ClubAppApplication.getInstance().isOnline()) {
            NotificationRequest request = new NotificationRequest();
            // The progress dialog is started on the callback before the request goes out.
            notificationListCallback.startProgressDialog();
            request.list(notificationListCallback);
        }
        else
            notificationListCallback.showAlertBox();

        return view;
    }

    /**
     * Created with the fragment itself; onDataReady appends to the adapter built in onCreateView.
     */
    private final BaseCallBack<List<NotificationBO>> notificationListCallback = new BaseCallBack<List<NotificationBO>>(this) {
        @Override
        public void onDataReady(List<NotificationBO> data) {
            Log.d(TAG, "data=" + data.size());
            List<NotificationBO> members = new ArrayList<NotificationBO>();
            if (strTag != null && !strTag.isEmpty())
            {
                List<NotificationBO> filteredEvents = filter(data);

                // An empty match leaves the adapter unchanged and shows the warning dialog
                // instead.
                if (filteredEvents.size() > 0)
                    adapter.appendNotify(filteredEvents);
                else
                    new SweetAlertDialog(NotificationListFragment.this.getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText(NotificationListFragment.this.getString(R.string.oops)).setContentText(NotificationListFragment.this.getString(R.string.notification_not_found)).show();
            } else {
                adapter.appendNotify(data);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private List<NotificationBO> filter(List<NotificationBO> notifications) {
        // Both sides are lower-cased and then compared with equalsIgnoreCase, so only a whole-tag
        // match counts: tag sports matches Sports but not Sports Day. Matches keep their original
        // order.
        String query = strTag.toLowerCase();

        final List<NotificationBO> filteredModelList = new ArrayList<NotificationBO>();
        Log.d("filter", "members=" + notifications.size());
        for (NotificationBO model : notifications) {
            final String text = model.getTopic_tag().toLowerCase();
            Log.d("filter", "q=" + strTag + " text=" + text);
            if (text.equalsIgnoreCase(query)) {

                filteredModelList.add(model);
            }
        }
        Log.d("filter", "filteredModelList=" + filteredModelList.size());
        return filteredModelList;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Of these six items, only the home item stays visible while this list is shown.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }

}
