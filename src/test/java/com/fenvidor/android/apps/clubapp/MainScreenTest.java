/*
 * Drives the main drawer activity under Robolectric as a signed-in member or a guest, and checks
 * what each way into a feature shows: the home header, every side-menu row, the home tiles of each
 * home-screen style, the about dialog, settings, change password and contact us. mainAs signs in
 * and starts the activity. The menu, the tiles and open all reach the same iconClick dispatch, and
 * the main looper is idled afterwards so fragment transactions finish before shown reads the
 * container. Server replies arrive later, so waitFor polls until a view or the server's stored
 * data matches. The password test puts the seeded password back at its end because later tests
 * sign in with it.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.facebook.PageAlbumsActivity;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PreferencesUtil;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: the home screen, the side menu and tiles that open each feature, guests,
 * settings, change password, contact us and about us.
 */
public class MainScreenTest extends AppTestCase {

    /**
     * Signing in must come before the start, because the header assertions read the logged-in
     * member; the activity gets an empty intent.
     */
    private static DrawerMainActivity mainAs(String mobile, String password) throws Exception {
        signIn(mobile, password);
        return start(DrawerMainActivity.class, new Intent());
    }

    /**
     * Passes the enum's name as the title and then idles the main looper, so the replace or
     * activity start is done before the caller inspects the screen.
     */
    private static void open(DrawerMainActivity main, FeatureType feature) {
        main.iconClick(feature, feature.name());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment now in R.id.container, or null if nothing has been added there.
     */
    private static Fragment shown(DrawerMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void homeShowsTheMemberAndTheCelebrationCountFromTheAdvertisements() throws Exception {
        final DrawerMainActivity main = mainAs("9876500001", "arjun123");
        assertEquals("ARJUN MEHTA", ((TextView) main.findViewById(R.id.ic_raipuri_member_name)).getText().toString());
        // This is polled rather than read at once, because the count is filled only after the
        // advertisement reply arrives.
        waitFor(() -> ((TextView) main.findViewById(R.id.ic_raipuri_celebration_count)).getText().toString().contains("Birthdays"));

        // Sent to the background before the advertisements arrive, the screen shows them on return.
        main.getSharedPreferences("ClubappSharedPreference", 0).edit().remove("advertisement").commit();
        // With the cached "advertisement" entry removed, the non-null wait below can only pass
        // once a new reply has been stored, not because of an earlier one.
        ActivityController<DrawerMainActivity> away;
        // The server answers nothing while its data is held, so the reply comes after the stop.
        Field running = StubServer.class.getDeclaredField("running");
        // Because running is read with get(null), it is a static field; db is then read from the
        // instance it holds.
        Field data = StubServer.class.getDeclaredField("db");
        running.setAccessible(true);
        data.setAccessible(true);
        // Holding this monitor delays the server's answer until the activity has been built,
        // paused, stopped and has saved its state, so the reply reaches a stopped screen.
        synchronized (data.get(running.get(null))) {
            away = Robolectric.buildActivity(DrawerMainActivity.class, new Intent()).setup();
            away.pause().stop().saveInstanceState(new Bundle());
        }
        // Once the monitor is released the reply is stored even though the activity is stopped;
        // AdvertisementHandler returning non-null shows that.
        waitFor(() -> AdvertisementHandler.getAdvertisement(away.get()) != null);
        // Restart and resume run only after the reply is stored, so the resumed screen has to
        // build the count from data that arrived while it was away.
        away.restart().resume();
        waitFor(() -> ((TextView) away.get().findViewById(R.id.ic_raipuri_celebration_count)).getText().toString().contains("Birthdays"));
    }

    @Test
    public void eachSideMenuRowOpensItsScreenAndHomeComesBack() throws Exception {
        DrawerMainActivity main = mainAs("9876500002", "sunita123");
        // Maps each feature to the class that should open. Most are fragments shown in place;
        // ALBUMS, FEEDBACK and PREFERENCES are activities. Rows whose feature is not a key here
        // are skipped.
        Map<FeatureType, String> screens = new HashMap<>();
        screens.put(FeatureType.MEMBERS, MemberListFragment.class.getName());
        screens.put(FeatureType.EVENTS, EventsFragment.class.getName());
        screens.put(FeatureType.CLUBS_CORNER, NotificationListFragment.class.getName());
        screens.put(FeatureType.BOD, RaipuriaBodFragment.class.getName());
        screens.put(FeatureType.CELEBRATIONS, CelebrationsFragment.class.getName());
        screens.put(FeatureType.UPDATE_PROFILE, ProfileTypeFragment.class.getName());
        screens.put(FeatureType.CHANGE_PASSWORD, ChangePassword.class.getName());
        screens.put(FeatureType.CONTACT_US, ContactUs.class.getName());
        screens.put(FeatureType.ENQUIRY, EnquiryListFragment.class.getName());
        screens.put(FeatureType.HOTEL_BOOKING, HotelBookingFragment.class.getName());
        screens.put(FeatureType.FILES, FilesFragment.class.getName());
        screens.put(FeatureType.ALBUMS, PageAlbumsActivity.class.getName());
        screens.put(FeatureType.FEEDBACK, SendFeedbackActivity.class.getName());
        screens.put(FeatureType.PREFERENCES, SettingsActivity.class.getName());

        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Iterates over the adapter's items rather than the visible child views, so rows that have
        // not been laid out are checked too.
        for (int row = 0; row < menu.getCount(); row++) {
            BaseConfig.FeatureConfigMap feature = (BaseConfig.FeatureConfigMap) menu.getAdapter().getItem(row);
            String expected = screens.get(feature.getFeatureConfigType());
            if (expected == null) {
                continue;
            }
            // The drawer is opened before each click, so the closed-drawer assertion shows that
            // the click itself closed it.
            drawer.openDrawer(android.support.v4.view.GravityCompat.START);
            // The empty loop drains activities started by earlier rows, so the next read belongs
            // to this row alone.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // Drops what the screens opened before.
            }
            // A null view with the row's position and id 0 invokes the list's item click listener
            // directly.
            menu.performItemClick(null, row, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(drawer.isDrawerOpen(android.support.v4.view.GravityCompat.START));
            Intent started = shadowOf(main).getNextStartedActivity();
            while (started != null && started.getComponent() == null) {
                // A permission request, not a screen.
                started = shadowOf(main).getNextStartedActivity();
            }
            // When no activity was started, the feature opened as a fragment and its class is read
            // from the container. The row's config name serves as the assertion message.
            String opened = started != null ? started.getComponent().getClassName() : shown(main).getClass().getName();
            assertEquals(feature.getConfigName(), expected, opened);
            if (started == null) {
                // A screen shown in place also takes the row's config name as its action bar
                // title.
                assertEquals(feature.getConfigName(), main.getSupportActionBar().getTitle());
                // Lets the screen's own request answer while it is still shown.
                for (int i = 0; i < 40; i++) {
                    // Forty rounds of idle plus a 20 ms sleep allow about 800 ms for the screen's
                    // reply, so it is not delivered after the next row has replaced the screen.
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
            }
        }
        // The home action item puts RaiPuriHomeFragment back, showing that every screen opened
        // above can be left through it.
        shadowOf(main).clickMenuItem(R.id.action_member_home);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof RaiPuriHomeFragment);

        // A row marked unselected shows its line; the others keep it hidden.
        MenuAdapter rows = (MenuAdapter) menu.getAdapter();
        // A null convertView makes the adapter build a new row view, so the check sees the flag
        // just set and not a recycled row.
        rows.setViewSelected(2, false);
        assertEquals(View.VISIBLE, rows.getView(2, null, menu).findViewById(R.id.lineImage).getVisibility());
        assertEquals(View.GONE, rows.getView(1, null, menu).findViewById(R.id.lineImage).getVisibility());
    }

    @Test
    public void homeTilesOpenTheSameScreensAsTheMenu() throws Exception {
        DrawerMainActivity main = mainAs("9876500002", "sunita123");
        // Each tile click is followed by an idle so its replace has run before the container is
        // inspected.
        main.findViewById(R.id.ll_raipuria_events).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof EventsFragment);
        assertEquals("Events", main.getSupportActionBar().getTitle());
        // Back pops the events screen so the home tiles are in the container again for the next
        // click.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_raipuria_bod).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof RaipuriaBodFragment);
    }

    @Test
    public void everyHomeScreenStyleGivesItsHomeFragmentJoinedToTheDispatch() throws Exception {
        DrawerMainActivity main = mainAs("9876500002", "sunita123");
        // Every style is checked on its own, so HashMap iteration order makes no difference.
        Map<BaseConfig.HomeScreen, Class<?>> homes = new HashMap<>();
        homes.put(BaseConfig.HomeScreen.RAIPURI, RaiPuriHomeFragment.class);
        homes.put(BaseConfig.HomeScreen.SQUARE, SquareTileFragment.class);
        homes.put(BaseConfig.HomeScreen.TILES, HomeTileFragment.class);
        homes.put(BaseConfig.HomeScreen.WINDOW, HomeWindowFragment.class);
        homes.put(BaseConfig.HomeScreen.NOSLIDER, HomeNosliderFragment.class);
        homes.put(BaseConfig.HomeScreen.CIRCLE, HomeScreenFragment.class);
        homes.put(BaseConfig.HomeScreen.TAB, FirstFragment.class);
        for (BaseConfig.HomeScreen style : homes.keySet()) {
            assertEquals(style.name(), homes.get(style), main.homeFragment(style).getClass());
        }
        // RAIPURI's listener is an instance field of a freshly built fragment. The other five are
        // read as static fields of their classes, so they hold whatever activity assigned them
        // last.
        assertEquals(main, ((RaiPuriHomeFragment) main.homeFragment(BaseConfig.HomeScreen.RAIPURI)).iconClick);
        assertEquals(main, HomeTileFragment.iconClick);
        assertEquals(main, HomeWindowFragment.iconClick);
        assertEquals(main, HomeNosliderFragment.iconClick);
        assertEquals(main, HomeScreenFragment.iconClick);
        assertEquals(main, FirstFragment.iconClick);

        // A square tile goes through the same dispatch as the side menu.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, main.homeFragment(BaseConfig.HomeScreen.SQUARE)).commitNow();
        // commitNow ran the replace synchronously, so the grid is already in the view tree;
        // position 1 is expected to be the events tile.
        android.widget.GridView tiles = (android.widget.GridView) main.findViewById(R.id.list);
        tiles.performItemClick(null, 1, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof EventsFragment);
    }

    @Test
    public void aboutUsTileShowsTheClubsText() throws Exception {
        DrawerMainActivity main = mainAs("9876500002", "sunita123");
        // The CIRCLE style's fragment holds the about view, and commitNow makes it findable
        // straight away.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, main.homeFragment(BaseConfig.HomeScreen.CIRCLE)).commitNow();
        main.findViewById(R.id.about).performClick();
        // getLatestDialog returns the last dialog shown; the cast also checks that it is the
        // support AlertDialog.
        android.support.v7.app.AlertDialog about = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("The club brings its members and their families together.",
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void guestSeesNoMemberDataAndIsRefusedCelebrations() throws Exception {
        // The guest link on the login screen sets up a guest session before the main screen
        // starts.
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.link_guest_login);
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        // For a guest, both header views are hidden instead of being filled.
        assertEquals(View.GONE, main.findViewById(R.id.ic_raipuri_member_name).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ic_raipuri_celebration_count).getVisibility());
        // The celebrations tile answers a guest with a toast rather than opening a screen.
        main.findViewById(R.id.ll_raipuria_celebration).performClick();
        assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
        // Members is refused for a guest as well, so the home fragment stays in the container.
        main.iconClick(FeatureType.MEMBERS, "Members");
        assertTrue(shown(main) instanceof RaiPuriHomeFragment);
    }

    @Test
    public void largeFontChosenInSettingsShowsOnMemberDetailAndStays() throws Exception {
        DrawerMainActivity main = mainAs("9876500002", "sunita123");
        main.iconClick(FeatureType.PREFERENCES, "Settings");
        // PREFERENCES starts SettingsActivity for a result. Its intent is taken from the shadow
        // and the screen is built by hand with it.
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup();
        // Home pressed: the screen is kept, and comes back as it was.
        screen.pause().stop();
        // Stopping settings does not finish it, which is what lets it come back as it was.
        assertFalse(screen.get().isFinishing());
        SettingsActivity settings = screen.restart().resume().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference(settings.getString(R.string.selected_font_size))).setValue("2");
        // Back after a change returns a result whose prefs_changed extra is true.
        settings.onBackPressed();
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("prefs_changed", false));

        // The detail screen receives the logged-in member as Gson JSON under member_info, together
        // with its id, name and screen type.
        Intent detail = new Intent().putExtra("memberid", "2").putExtra("membername", "SUNITA RAO").putExtra("screen", "member")
                .putExtra("member_info", new Gson().toJson(UserUtil.getLoggedInMember(main)));
        MemberDetailActivity member = Robolectric.buildActivity(MemberDetailActivity.class, detail).setup().get();
        // Size "2" is expected to mean 20sp. applyDimension converts 20sp to pixels with this
        // display's metrics, the unit getTextSize returns, and a 0.1 tolerance allows for
        // rounding.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, member.getResources().getDisplayMetrics());
        assertEquals(large, ((TextView) member.findViewById(R.id.email)).getTextSize(), 0.1f);
        // The choice persists in the default shared preferences; the "1" default would apply only
        // if the key were missing.
        assertEquals("2", android.preference.PreferenceManager.getDefaultSharedPreferences(member)
                .getString(member.getString(R.string.selected_font_size), "1"));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAMatchingConfirmation() throws Exception {
        final DrawerMainActivity main = mainAs("9876500002", "sunita123");
        open(main, FeatureType.CHANGE_PASSWORD);
        type(main, R.id.input_old_password, "sunita123");
        type(main, R.id.input_new_password, "sunita456");
        type(main, R.id.input_confirm_new_password, "sunita457");
        click(main, R.id.btn_change_password);
        // A confirmation that differs from the new password is refused at once with a snackbar,
        // without waiting for a reply.
        assertEquals(main.getString(R.string.confirm_password_no_match), snackbarText(main));

        // A wrong old password is refused by the server; the same helper then makes the real
        // change.
        changePassword(main, "wrong", "sunita456", "The old password is not correct");
        changePassword(main, "sunita123", "sunita456", "Password changed successfully");
        // A successful change also rewrites the stored LOGGED_IN_PWD.
        assertEquals("sunita456", main.getSharedPreferences("ClubappSharedPreference", 0).getString("LOGGED_IN_PWD", null));
        UserUtil.logoutUser(main);
        // Logging in with the new password succeeds; the AlertDialog shown afterwards is the
        // post-login question, and it is dismissed below.
        LoginTest.logIn("9876500002", "sunita456");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // Back to the seeded password for the other tests.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // After logout a fresh main screen is needed to change the password back.
        DrawerMainActivity again = start(DrawerMainActivity.class, new Intent());
        open(again, FeatureType.CHANGE_PASSWORD);
        changePassword(again, "sunita456", "sunita123", "Password changed successfully");
    }

    /**
     * Types the old password and a new one with a matching confirmation, submits, and polls
     * lastSnackbarText until it equals the expected answer, since the reply arrives later.
     */
    private static void changePassword(final Activity main, String old, String changed, final String answer) throws Exception {
        type(main, R.id.input_old_password, old);
        type(main, R.id.input_new_password, changed);
        type(main, R.id.input_confirm_new_password, changed);
        click(main, R.id.btn_change_password);
        waitFor(() -> answer.equals(lastSnackbarText(main)));
    }

    @Test
    public void contactUsSendsTheMessageAndRefusesAnEmptyOne() throws Exception {
        final DrawerMainActivity main = mainAs("9876500002", "sunita123");
        open(main, FeatureType.CONTACT_US);
        // An empty message is refused with a snackbar before any request is sent.
        click(main, R.id.btn_feedback);
        assertEquals(main.getString(R.string.please_enter_feedback), snackbarText(main));
        type(main, R.id.feedback, "Please add a parking map");
        click(main, R.id.btn_feedback);
        // StubServer.stored("mails") holds what the server recorded; the sent text has to appear
        // in it.
        waitFor(() -> StubServer.stored("mails").contains("Please add a parking map"));
        // The stored mail also contains the sender's mobile followed by an underscore.
        assertTrue(StubServer.stored("mails").contains("9876500002_"));
    }
}
