/*
 * Each test starts an activity through the AppTestCase helpers and clicks views by id. It then
 * checks the class named in the intent that nextStarted returns, so the next screen is identified
 * without being run. Tests that need a member call signIn before the activity starts.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fenvidor.android.apps.clubapp.intro.IntroActivity;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start path: intro slides, entering as a guest, and logging out from the side menu.
 */
public class StartTest extends AppTestCase {

    @Test
    public void introPagesForwardAndSkipOpensLogin() throws Exception {
        IntroActivity intro = start(IntroActivity.class, new Intent());
        click(intro, R.id.next);
        // The page index is zero-based, so 1 means one press of next moved to the second slide.
        assertEquals(1, ((ViewPager) intro.findViewById(R.id.pager)).getCurrentItem());
        click(intro, R.id.skip);
        assertEquals(LoginActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void storedMemberOpensStraightOnTheMainScreen() throws Exception {
        signIn("9876500003", "vikram123");
        IntroActivity intro = start(IntroActivity.class, new Intent());
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void guestEntersWithoutAMember() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.link_guest_login);
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The intent alone shows no screen state, so DrawerMainActivity is started on its own to
        // check the guest view: member name hidden and no user logged in.
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.ic_raipuri_member_name).getVisibility());
        assertFalse(UserUtil.isUserLoggedIn(main));
    }

    @Test
    public void logoutFromTheSideMenuShowsLoginAgainAfterARestart() throws Exception {
        signIn("9876500003", "vikram123");
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        // Logout is taken to be the last menu item. The click goes by position, with a null view
        // and id 0, so moving logout elsewhere in the menu breaks this test.
        menu.performItemClick(null, menu.getCount() - 1, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        IntroActivity intro = start(IntroActivity.class, new Intent());
        assertTrue(intro.findViewById(R.id.skip).isShown());
        // The file name and keys must match those the app writes. contains is checked, so a key
        // left behind with an empty value still fails.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ClubappSharedPreference",
                Context.MODE_PRIVATE);
        assertFalse(prefs.contains("LOGGED_IN_USER"));
        assertFalse(prefs.contains("LOGGED_IN_PWD"));
    }
}
