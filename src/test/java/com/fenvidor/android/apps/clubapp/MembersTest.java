package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members' directory: the list and its search, a member's detail with the family, the contact
 * actions, search, the offline copy and the group screens.
 */
public class MembersTest extends AppTestCase {

    @Test
    public void listNarrowsByNameAndOpensDetailWithFamily() throws Exception {
        DrawerMainActivity main = mainScreen("9876500001", "arjun123");
        main.iconClick(FeatureType.MEMBERS, "Members");
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        waitFor(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("ARJUN MEHTA", "ROHAN MEHTA", "VIKRAM SHAH"), names(list));

        SearchView search = (SearchView) menu(main).findItem(R.id.action_search).getActionView();
        search.setQuery("vik", false);
        assertEquals(Arrays.asList("VIKRAM SHAH"), names(list));
        search.setQuery("mehta", false);
        assertEquals(Arrays.asList("ARJUN MEHTA", "ROHAN MEHTA"), names(list));
        list.getChildAt(0).performClick();

        Intent detail = nextStarted(main);
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        MemberDetailActivity arjun = start(MemberDetailActivity.class, detail);
        assertEquals("Priya Mehta", text(arjun, R.id.spouseName));
        LinearLayout children = (LinearLayout) arjun.findViewById(R.id.childLinearLayout);
        assertEquals(2, children.getChildCount());
        assertEquals("Rohan Mehta", ((TextView) children.getChildAt(0).findViewById(R.id.childName)).getText().toString());
    }

    /**
     * Logs in and opens the main screen. The login screen's progress dialog comes first, so this
     * waits for the offline question before answering it with No.
     */
    static DrawerMainActivity mainScreen(String mobile, String password) throws Exception {
        LoginTest.logIn(mobile, password);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        return start(DrawerMainActivity.class, new Intent());
    }

    /** The toolbar's menu, as the screens in the container have filled it. */
    static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names the list shows, after laying it out. */
    static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.member_name)).getText().toString());
        }
        return names;
    }
}
