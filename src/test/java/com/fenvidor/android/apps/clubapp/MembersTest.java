/*
 * Exercises the members' directory end to end under Robolectric: the member list and its toolbar
 * search, a member's detail screen with spouse, children and the floating contact menu, advanced
 * search followed by a group enquiry, the offline download, requests answered from stored data
 * without a network, the group screens, and the DAOs. UI tests begin with mainScreen, which logs
 * in, dismisses the post-login question and starts DrawerMainActivity; list, advanceSearch and
 * place then put a screen in its container. Screens fill from replies that arrive later, so the
 * helpers idle the main looper and waitFor polls conditions. texts lays a RecyclerView out at a
 * fixed size so its rows exist as child views before they are read. Some expectations depend on
 * data that other tests can change.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.dao.ChildrenDao;
import com.fenvidor.android.apps.clubapp.dao.GenericEntityDao;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.dao.MemberDetailDao;
import com.fenvidor.android.apps.clubapp.dao.SpouseDao;
import com.fenvidor.android.apps.clubapp.model.Attendance;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.requests.AttendanceRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquiryListRequest;
import com.fenvidor.android.apps.clubapp.requests.KhadardhanMemberRequest;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members' directory: the list and its search, a member's detail with the family, the contact
 * actions, search, the offline copy and the group screens.
 */
public class MembersTest extends AppTestCase {

    @Test
    public void listNarrowsByNameAndOpensDetailWithFamily() throws Exception {
        DrawerMainActivity main = mainScreen("9876500001", "arjun123");
        RecyclerView list = list(main);
        // Online, the first member's list holds these three rows in this order.
        assertEquals(Arrays.asList("ARJUN MEHTA", "ROHAN MEHTA", "VIKRAM SHAH"), names(list));

        // menu idles first so the members screen has added its search item to the toolbar before
        // the action view is fetched.
        SearchView search = (SearchView) menu(main).findItem(R.id.action_search).getActionView();
        // With submit false the list filters as the query is typed. Matching ignores case and
        // accepts any part of the name: "vik" keeps one row, and lower-case "mehta" keeps the two
        // capitalised Mehta rows.
        search.setQuery("vik", false);
        assertEquals(Arrays.asList("VIKRAM SHAH"), names(list));
        search.setQuery("mehta", false);
        assertEquals(Arrays.asList("ARJUN MEHTA", "ROHAN MEHTA"), names(list));

        // Row 0 of the filtered list is the first of the two matching rows.
        MemberDetailActivity arjun = detailOf(list, 0);
        assertTrue("Priya Mehta".equalsIgnoreCase(text(arjun, R.id.spouseName)));
        assertEquals("Gotra : Kashyap", text(arjun, R.id.extra1));
        // Arjun has no third extra field; the server sends it empty.
        assertEquals(View.GONE, arjun.findViewById(R.id.extra3Layout).getVisibility());
        // Each child is a separate inflated row inside childLinearLayout; two rows are expected,
        // and the first child's name is checked.
        LinearLayout children = (LinearLayout) arjun.findViewById(R.id.childLinearLayout);
        assertEquals(2, children.getChildCount());
        assertEquals("Rohan Mehta", ((TextView) children.getChildAt(0).findViewById(R.id.childName)).getText().toString());
    }

    @Test
    public void detailContactActionsAndFamily() throws Exception {
        MemberDetailActivity arjun = detailOf(list(mainScreen("9876500001", "arjun123")), 0);
        // A package is installed under this name so the chat action finds an app to address.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(arjun.getPackageManager()).installPackage(whatsapp);
        // contactActions returns the floating menu's sub-buttons in view order: chat, call, SMS
        // and add contact.
        List<View> actions = contactActions(arjun);

        actions.get(0).performClick();
        // The started intent wraps the real one in EXTRA_INTENT. That inner intent targets the
        // installed package with an smsto: URI for the member's mobile.
        Intent chat = shadowOf(arjun).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("smsto:9876500001", chat.getDataString());
        actions.get(1).performClick();
        assertIntent(Intent.ACTION_DIAL, "tel:9876500001", shadowOf(arjun).getNextStartedActivity());
        actions.get(2).performClick();
        assertIntent(Intent.ACTION_VIEW, "sms:9876500001", shadowOf(arjun).getNextStartedActivity());
        arjun.findViewById(R.id.email).performClick();
        // Tapping the shown email address opens a mailto: URI for that same text.
        assertIntent(Intent.ACTION_VIEW, "mailto:" + text(arjun, R.id.email), shadowOf(arjun).getNextStartedActivity());
        actions.get(3).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the add-contact dialog starts the insert intent; the idle runs it before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent contact = shadowOf(arjun).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("ARJUN MEHTA", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("9876500001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        arjun.findViewById(R.id.spouseNameLayout).performClick();
        // nextStarted takes the intent the spouse row started, and start builds SpouseActivity
        // from it.
        SpouseActivity priya = start(SpouseActivity.class, nextStarted(arjun));
        assertEquals("9876500011", text(priya, R.id.mobileNumber));
        ((LinearLayout) arjun.findViewById(R.id.childLinearLayout)).getChildAt(0).performClick();
        final Childmemberdetail rohan = start(Childmemberdetail.class, nextStarted(arjun));
        // The child's screen fetches its own data, so its mobile is polled for.
        waitFor(() -> "9876500005".equals(text(rohan, R.id.mobileNumber)));

        // A child who is a member opens the same way from a member's own detail screen.
        final Childmemberdetail parent = start(Childmemberdetail.class, new Intent().putExtra("memberid", "1"));
        final LinearLayout children = (LinearLayout) parent.findViewById(R.id.childLinearLayout);
        waitFor(() -> children.getChildCount() == 2);
        children.getChildAt(0).performClick();
        final Childmemberdetail son = start(Childmemberdetail.class, nextStarted(parent));
        waitFor(() -> "9876500005".equals(text(son, R.id.mobileNumber)));
    }

    @Test
    public void searchByProfessionAndNameThenEnquireToTwoResults() throws Exception {
        final DrawerMainActivity main = mainScreen("9876500002", "sunita123");
        // advanceSearch returns once the profession spinner holds more than one entry.
        Spinner profession = advanceSearch(main);
        type(main, R.id.search_name, "nobody");
        click(main, R.id.btn_search);
        // A name that matches no one ends in a "No Data Found" snackbar rather than a results
        // screen.
        waitFor(() -> "No Data Found".equals(snackbarText(main)));

        // The name is cleared so that only the profession filters this search.
        type(main, R.id.search_name, "");
        // Position 3 of the spinner is "Doctor", and searching with it returns a single member.
        profession.setSelection(3);
        assertEquals("Doctor", profession.getSelectedItem());
        assertEquals(Arrays.asList("VIKRAM SHAH"), searchResults(main));
        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        // Tapping a result opens SearchDetailActivity with that member's details.
        SearchDetailActivity vikram = start(SearchDetailActivity.class, nextStarted(main));
        assertEquals("9876500003", text(vikram, R.id.mobileNumber));

        // The form is opened again because searchResults left the results screen in the container.
        advanceSearch(main);
        type(main, R.id.search_name, "mehta");
        assertEquals(Arrays.asList("ARJUN MEHTA", "ROHAN MEHTA"), searchResults(main));

        // The enquiry button shows a picker; NEUTRAL is pressed before POSITIVE to select every
        // result, as bulkMessage also does.
        click(main, R.id.fabAddEnquiry);
        android.app.AlertDialog pick = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        pick.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The support dialog that follows holds the message field.
        android.support.v7.app.AlertDialog enquiry = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) enquiry.findViewById(R.id.message)).setText("Do you stock silk for a wedding order?");
        enquiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The SweetAlertDialog appears only after the server answers, and its title counts the
        // receivers: 2, one for each result.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Enquiry sent to 2 members", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // Both receivers find it among the enquiries sent to them.
        for (String receiver : new String[]{"1", "5"}) {
            // A one-element array lets the anonymous callback hand the reply back to this loop.
            final EnquiryModel[] received = new EnquiryModel[1];
            new EnquiryListRequest().getEnquiryList(receiver, new BaseCallBack<EnquiryModel>(main) {
                @Override
                public void onDataReady(EnquiryModel data) {
                    received[0] = data;
                }
            });
            waitFor(() -> received[0] != null);
            List<String> messages = new ArrayList<>();
            // getTo_me lists the enquiries addressed to the receiver, and the first message of
            // each is collected.
            for (EnquiryListDetails e : received[0].getTo_me()) {
                messages.add(e.getEnquiries().get(0).getMessage());
            }
            assertTrue(messages.contains("Do you stock silk for a wedding order?"));
        }
    }

    @Test
    public void offlineCopyServesListAndDetailWithoutNetwork() throws Exception {
        final DrawerMainActivity main = mainScreen("9876500003", "vikram123");
        // The download has finished when getOfflineAccess reports "offline" and the member table
        // holds at least six rows.
        main.iconClick(FeatureType.OFFLINE, "Offline Members");
        waitFor(() -> "offline".equals(UserUtil.getOfflineAccess(main)) && new MemberDao(main).readFromDb().size() >= 6);
        List<String> progress = new ArrayList<>();
        // Progress is sent as broadcasts to the offlineListener receiver, so those are picked out
        // of every broadcast sent.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (DrawerMainActivity.offlineListener.class.getName().equals(broadcast.getComponent().getClassName())) {
                progress.add(broadcast.getStringExtra("progress"));
            }
        }
        // The last progress value is "100", and more than five steps were reported on the way
        // there.
        assertEquals("100", progress.get(progress.size() - 1));
        assertTrue(progress.size() > 5);
        // The download also writes a member's photo into the install directory with non-zero
        // length.
        assertTrue(new File(ClubAppApplication.getInstance().getInstallDirectoryPath(main), "meera.png").length() > 0);

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app treats the device as offline, so the list below comes
        // from the stored copy.
        shadowOf(network).setActiveNetworkInfo(null);
        // Online, Vikram's list is his group of three; the offline copy holds every member.
        RecyclerView list = list(main);
        // Other tests may have signed up more members.
        assertTrue(names(list).containsAll(Arrays.asList("ARJUN MEHTA", "KAVYA NAIR", "MEERA IYER", "ROHAN MEHTA", "SUNITA RAO", "VIKRAM SHAH")));
        // The offline detail gives the same spouse and the same two children as the online one.
        MemberDetailActivity arjun = detailOf(list, 0);
        assertTrue("Priya Mehta".equalsIgnoreCase(text(arjun, R.id.spouseName)));
        assertEquals(2, ((LinearLayout) arjun.findViewById(R.id.childLinearLayout)).getChildCount());
    }

    @Test
    public void bulkSmsAndEmailToTheListedMembers() throws Exception {
        DrawerMainActivity main = mainScreen("9876500005", "rohan123");
        // list opens MEMBERS, whose toolbar holds the SMS / Email item.
        list(main);
        // Every listed mobile is joined in list order, each one followed by a comma, including the
        // last.
        assertEquals("sms:9876500001,9876500005,9876500003,", bulkMessage(main, R.id.message_sms).getDataString());
        Intent mail = bulkMessage(main, R.id.message_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        // Arjun's address is the one his profile test may have changed.
        assertTrue(mail.getData().getSchemeSpecificPart().matches("arjun[.a-z]*@riverside.example,rohan@riverside.example,vikram@riverside.example,"));
    }

    /** Picks SMS or e-mail from the toolbar's SMS / Email item, selects all and sends. */
    static Intent bulkMessage(DrawerMainActivity main, int kind) {
        // The toolbar item opens a popup, and the latest popup is then asked for the SMS or email
        // entry.
        menu(main).performIdentifierAction(R.id.action_sms_mail, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(kind, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog select = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        select.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nothing is drained before this read, so callers must already have cleared earlier
        // starts, as list does.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void groupScreensShowJustTheChosenGroupAndSearchItsBusinesses() throws Exception {
        DrawerMainActivity main = mainScreen("9876500001", "arjun123");
        // The group buttons show their member counts only once the reply arrives, so the label is
        // polled for.
        tapMenuRow(main, "Member Groups");
        final Button patron = (Button) main.findViewById(R.id.btn_patron);
        waitFor(() -> patron.getText().toString().equals("PATRON (1 Members)"));
        // Each group button pushes a member list onto the back stack; groupNames reads it and pops
        // back.
        click(main, R.id.btn_patron);
        assertEquals(Arrays.asList("VIKRAM SHAH"), groupNames(main));
        click(main, R.id.btn_life);
        assertEquals(Arrays.asList("ROHAN MEHTA", "SUNITA RAO"), groupNames(main));

        click(main, R.id.btn_life);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView businesses = (RecyclerView) main.findViewById(R.id.businessRV);
        assertEquals(2, texts(businesses, R.id.businessName).size());
        ((SearchView) menu(main).findItem(R.id.action_search).getActionView()).setQuery("accountant", false);
        assertEquals(Arrays.asList("Rao & Associates"), texts(businesses, R.id.businessName));
        // Popping back to the group buttons before the container is replaced keeps the back stack
        // short.
        main.getSupportFragmentManager().popBackStackImmediate();

        // MemberCredaiFragment is placed directly; its youth button shows its count in a different
        // format.
        final Button youth = (Button) place(main, new MemberCredaiFragment(), R.id.btn_youth);
        waitFor(() -> youth.getText().toString().equals("YOUTH WING ( 1 )"));
        click(main, R.id.btn_youth);
        assertEquals(Arrays.asList("KAVYA NAIR"), groupNames(main));
    }

    /**
     * Places a screen that another flavour opens (its MEMBERS or HOME) in the main screen's
     * container, and returns its view with the id.
     */
    static View place(DrawerMainActivity main, Fragment screen, int id) {
        // commit is asynchronous, and the idle that follows runs the transaction before
        // findViewById looks for the view.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(id);
    }

    /** The names MemberBusinessFragment's members tab shows, then Back to the group buttons. */
    static List<String> groupNames(DrawerMainActivity main) {
        // Idling first lets the group click's transaction add the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = texts((RecyclerView) main.findViewById(R.id.recyclerview), R.id.itemText);
        // popBackStackImmediate returns to the group buttons, so the caller's next click finds
        // them.
        main.getSupportFragmentManager().popBackStackImmediate();
        return names;
    }

    @Test
    public void daoStoresAMemberWithFamilyAndFindsItById() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        storeFamily(context);
        // storeFamily has written member 77 with a spouse and a child, and the detail for that id
        // joins all three.
        MemberDetail detail = (MemberDetail) fromDao(new MemberDetailDao(context), "77");
        assertEquals("LATA DESAI", detail.getMember().getName());
        assertEquals("9000000077", detail.getMember().getMobile());
        assertEquals("Mohan Desai", detail.getSpouse().getName());
        assertEquals("Tara Desai", detail.getChildren().get(0).getName());
        // An unknown id still yields a MemberDetail, with a null member and an empty children list
        // rather than null.
        MemberDetail unknown = (MemberDetail) fromDao(new MemberDetailDao(context), "78");
        assertNull(unknown.getMember());
        assertTrue(unknown.getChildren().isEmpty());
    }

    @Test
    public void withoutNetworkRequestsAnswerFromTheDaoAndPostsAreRefused() throws Exception {
        final DrawerMainActivity main = mainScreen("9876500002", "sunita123");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Nothing stored yet: an empty list and a hint to sync.
        final List<List<Member>> lists = new ArrayList<>();
        BaseCallBack<List<Member>> listed = new BaseCallBack<List<Member>>(main) {
            @Override
            public void onDataReady(List<Member> data) {
                lists.add(data);
            }
        };
        // With no network and nothing stored, the request answers with an empty list and shows a
        // toast.
        new KhadardhanMemberRequest(main).getKhadardhanList("9876500002", "Bharadwaj", listed);
        waitFor(() -> lists.size() == 1);
        assertTrue(lists.get(0).isEmpty());
        assertEquals("No offline data found. Please sync when you are online", ShadowToast.getTextOfLatestToast());

        storeFamily(main);
        // After storeFamily the same request reads member 77 from the DAO. The name was stored in
        // mixed case and comes back in capitals.
        new KhadardhanMemberRequest(main).getKhadardhanList("9876500002", "Bharadwaj", listed);
        waitFor(() -> lists.size() == 2);
        assertEquals("LATA DESAI", lists.get(1).get(0).getName());

        // A post without a network never reaches its callback, which throws so that any call fails
        // the test; a SweetAlertDialog shows no_internet instead.
        new MultipleEnquiryAddRequest().addEnquiry(new HashMap<String, String>(), new BaseCallBack<String>(main) {
            @Override
            public void onDataReady(String data) {
                throw new AssertionError("sent while offline");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_internet), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // A request with no offline copy says so too.
        ShadowDialog.reset();
        // The dialog reset just before this means getLatestDialog can only return the dialog
        // caused by this request.
        new AttendanceRequest().attendanceRequest("2", new BaseCallBack<Attendance>(main) {
            @Override
            public void onDataReady(Attendance data) {
                throw new AssertionError("answered while offline");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_internet), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    /** Saves member 77 with a spouse and a child through the DAOs, as the offline download does. */
    static void storeFamily(Context context) {
        // The spouse and the child carry mid 77, which ties them to the member when the detail for
        // id 77 is built.
        new MemberDao(context).save(Arrays.asList(new Member.Builder().withId("77").withName("Lata Desai")
                .withMobile("9000000077").build()));
        new SpouseDao(context).save(Arrays.asList(new Spouse.Builder().withId("177").withMid("77")
                .withName("Mohan Desai").build()));
        new ChildrenDao(context).save(Arrays.asList(new Children.Builder().withId("277").withMid("77")
                .withName("Tara Desai").withRelation("Daughter").build()));
    }

    /** What the DAO's search hands its callback for the id. */
    static Object fromDao(GenericEntityDao dao, String id) throws Exception {
        // One-element arrays let the anonymous callback write its results. done is kept apart from
        // found so that a null result still ends the wait.
        final Object[] found = new Object[1];
        final boolean[] done = new boolean[1];
        dao.search(new BaseCallBack<Object>() {
            @Override
            public void onDataReady(Object data) {
                found[0] = data;
                done[0] = true;
            }
        }, Collections.singletonMap("id", id));
        waitFor(() -> done[0]);
        return found[0];
    }

    @Test
    public void homeSearchBarOpensTheResults() throws Exception {
        final DrawerMainActivity main = mainScreen("9876500002", "sunita123");
        final TextView status = (TextView) place(main, FirstFragment.newInstance(), R.id.statusView);
        // The celebrations line is filled first, so no reply comes after the results replace it.
        waitFor(() -> status.getText().toString().contains("nniversar"));
        EditText bar = (EditText) main.findViewById(R.id.searchBar);
        // onEditorAction with IME_ACTION_SEARCH submits the query as the keyboard's search key
        // would.
        bar.setText("rao");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results screen is recognised by its enquiry button appearing.
        waitFor(() -> main.findViewById(R.id.fabAddEnquiry) != null);
        assertEquals(Arrays.asList("SUNITA RAO"), names((RecyclerView) main.findViewById(R.id.list)));
    }

    /** Opens ADVANCE_SEARCH and waits for its professions. */
    static Spinner advanceSearch(DrawerMainActivity main) throws Exception {
        // Idling runs the fragment replace before the spinner is looked up.
        main.iconClick(FeatureType.ADVANCE_SEARCH, "Advance Search");
        shadowOf(Looper.getMainLooper()).idle();
        final Spinner profession = (Spinner) main.findViewById(R.id.search_profession);
        waitFor(() -> profession.getAdapter().getCount() > 1);
        return profession;
    }

    /** Searches and returns the names SearchResult shows. */
    static List<String> searchResults(final DrawerMainActivity main) throws Exception {
        click(main, R.id.btn_search);
        // The results screen is recognised by its enquiry button before the rows are read.
        waitFor(() -> main.findViewById(R.id.fabAddEnquiry) != null);
        return names((RecyclerView) main.findViewById(R.id.list));
    }

    /** Opens the detail of the member on the given row of the list. */
    static MemberDetailActivity detailOf(RecyclerView list, int row) throws Exception {
        // names lays the list out first, so getChildAt(row) has a view to click.
        names(list);
        list.getChildAt(row).performClick();
        // The list's context is the activity that started the detail.
        Intent detail = nextStarted((Activity) list.getContext());
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        return start(MemberDetailActivity.class, detail);
    }

    /** Opens MEMBERS and waits for its list to fill. */
    static RecyclerView list(DrawerMainActivity main) throws Exception {
        main.iconClick(FeatureType.MEMBERS, "Members");
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // names lays the list out on every poll, so the wait ends as soon as rows exist.
        waitFor(() -> names(list).size() > 0);
        // The list asks for the call permission first.
        shadowOf(main).clearNextStartedActivities();
        return list;
    }

    /** Opens the floating contact menu and returns its WhatsApp, call, SMS and contact buttons. */
    static List<View> contactActions(Activity activity) {
        // The floating button and its sub-buttons are direct children of the content frame, not of
        // the screen's own layout.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) {
                content.getChildAt(i).performClick();
            }
        }
        // After the main button is clicked, the idle lets the menu add its sub-buttons before they
        // are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> actions = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SubActionButton) {
                actions.add(content.getChildAt(i));
            }
        }
        return actions;
    }

    /**
     * Only the action and the data string are compared; extras and the component are not checked.
     */
    static void assertIntent(String action, String data, Intent intent) {
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    /**
     * Logs in and opens the main screen. The login screen's progress dialog comes first, so this
     * waits for the offline question before answering it with No, and then for the main screen's
     * advertisements, so that no reply is left to reach a later test.
     */
    static DrawerMainActivity mainScreen(String mobile, String password) throws Exception {
        LoginTest.logIn(mobile, password);
        // The question appears only after the login reply, so its dialog is polled for before
        // being dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        return start(DrawerMainActivity.class, new Intent());
    }

    /** The toolbar's menu, as the screens in the container have filled it. */
    static Menu menu(Activity activity) {
        // Idling first applies any pending menu changes from the screens in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names the list shows. */
    static List<String> names(RecyclerView list) {
        return texts(list, R.id.member_name);
    }

    /** The texts of the view with the id in each row the list shows, after laying it out. */
    static List<String> texts(RecyclerView list, int id) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create child
        // views for the rows that fit; rows beyond that height are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
