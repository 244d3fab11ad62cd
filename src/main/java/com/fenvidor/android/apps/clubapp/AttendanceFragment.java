/*
 * When the view is created it asks the server for the logged-in member's attendance, or shows the
 * offline alert instead. The reply fills the summary line and a plain list adapter. The fragment
 * also trims the host activity's options menu down to the home item.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.Attendance;
import com.fenvidor.android.apps.clubapp.model.AttendanceList;
import com.fenvidor.android.apps.clubapp.requests.AttendanceRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows how many events the logged-in member attended, and lists them by name and date.
 */
public class AttendanceFragment extends Fragment {
    private TextView summary;
    private ListView listView;

    public static AttendanceFragment newInstance() {
        return new AttendanceFragment();
    }

    public AttendanceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Asks the activity to rebuild its menu so that onPrepareOptionsMenu below runs for this
        // fragment.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_screen, container, false);
        summary = (TextView) view.findViewById(R.id.attendance_summary);
        listView = (ListView) view.findViewById(R.id.attendance_list);

        if (ClubAppApplication.getInstance().isOnline()) {
            // Requires a stored logged-in member, whose id selects whose attendance is counted.
            new AttendanceRequest().attendanceRequest(UserUtil.getLoggedInMember(getActivity()).getId(), attendanceCallBack);
        } else {
            // When offline, the summary and list stay empty, and nothing here retries when the
            // connection returns.
            attendanceCallBack.showAlertBox();
        }
        return view;
    }

    /**
     * This is a field, made when the fragment is constructed, and is bound to this fragment, so
     * its alerts appear on the host activity.
     */
    private final BaseCallBack<Attendance> attendanceCallBack = new BaseCallBack<Attendance>(this) {
        @Override
        public void onDataReady(Attendance attendance) {
            // The format string takes attended first, then total; 3 of 10 events, for example,
            // passes 3 and then 10.
            summary.setText(getString(R.string.attendance_summary, attendance.getEvents_attended(), attendance.getTotal_events()));
            List<String> rows = new ArrayList<>();
            // events stays null when the reply has none.
            if (attendance.getEvents() != null) {
                for (AttendanceList event : attendance.getEvents()) {
                    // Each row is two lines in one simple_list_item_1 text view: the event name,
                    // then its date.
                    rows.add(event.getName() + "\n" + event.getEventdate());
                }
            }
            // A new adapter is set on each reply, so the list is replaced rather than appended to.
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id missing from the host menu, so that menu must hold all
        // six ids; only the member-home item stays visible.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
