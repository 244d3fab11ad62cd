/*
 * Robolectric tests that drive the profile screens through their views: each logs in, opens My
 * Profile from the drawer, fills fields, taps a button and waits for the snackbar, then reads the
 * saved values back. The read-back comes from a fresh login, the member data the app stores, or a
 * detail screen loaded from the stub server. Each screen is reached by taking the intent the last
 * one started and building the next activity from it. The main looper is idled after clicks and
 * dialogs so that posted work runs before the next step.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile (UPDATE_PROFILE): the member's own profile with a new photo, the spouse's profile
 * (edited, and added where there is none), a child, the business and its products, each saved to
 * the stub server and read back through the app; and the fields the screens refuse.
 */
public class ProfileTest extends AppTestCase {

    @Test
    public void memberEditsOwnProfileWithNewPhoto() throws Exception {
        final DrawerMainActivity drawer = openProfiles("9876500001", "arjun123");
        // The action bar is hidden while the profile types are listed, so seeing it appear after
        // the tap shows the member form has replaced the list.
        assertFalse(drawer.getSupportActionBar().isShowing());
        click(drawer, R.id.memberLayout);
        assertTrue(drawer.getSupportActionBar().isShowing());
        type(drawer, R.id.email, "arjun.mehta@riverside.example");
        type(drawer, R.id.residentialAddress, "14 Lake View Road");
        // Same day and month, so the birthday lists stay as they were.
        LocalDate dob = LocalDate.now().minusYears(46);
        // The read-back below compares against LocalDate.toString, which is ISO form, for example
        // 1980-03-14.
        pickDate(drawer, R.id.dob, dob);
        click(drawer, R.id.change_photo);
        click(drawer, R.id.img_gallery);
        pickFromGallery(drawer);
        click(drawer, R.id.btn_update_profile);
        waitFor(() -> "Profile Updated".equals(snackbarText(drawer)));

        // Logging out and back in makes the app fetch the member again, so the assertions see what
        // the server saved rather than what is still in the form.
        UserUtil.logoutUser(drawer);
        DrawerMainActivity again = openProfiles("9876500001", "arjun123");
        click(again, R.id.memberLayout);
        assertEquals("arjun.mehta@riverside.example", text(again, R.id.email));
        assertEquals(dob.toString(), text(again, R.id.dob));
        Member me = UserUtil.getLoggedInMember(again);
        // A photo name that differs from the seeded one shows the upload replaced the picture.
        assertNotEquals("arjun.png", me.getPhoto());
        try (InputStream image = new URL(me.getImage()).openStream()) {
            // A PNG stream always begins with the byte 0x89, so this shows the server serves the
            // uploaded PNG from pickFromGallery.
            assertEquals(0x89, image.read());
        }

        final MemberDetailActivity detail = arjunDetail();
        // The detail screen loads from the server after it starts, hence the wait before reading
        // its fields.
        waitFor(() -> text(detail, R.id.email).equals("arjun.mehta@riverside.example"));
        assertTrue(text(detail, R.id.residentialAddress).contains("14 Lake View Road"));
    }

    @Test
    public void memberEditsSpouseProfile() throws Exception {
        final DrawerMainActivity drawer = openProfiles("9876500001", "arjun123");
        click(drawer, R.id.spouseLayout);
        // The form is filled from the seeded spouse, whose name is shown in capitals.
        assertEquals("PRIYA MEHTA", text(drawer, R.id.member_name));
        type(drawer, R.id.twitter, "priya.designs");
        type(drawer, R.id.officeAddress, "10 Pondy Bazaar");
        click(drawer, R.id.btn_update_profile);
        waitFor(() -> "Spouse profile updated successfully".equals(snackbarText(drawer)));
        // The message shows as the login that refreshes the stored spouse starts.
        waitFor(() -> "priya.designs".equals(UserUtil.getLoggedInMembersSpouse(drawer).getTwitter()));

        UserUtil.logoutUser(drawer);
        DrawerMainActivity again = openProfiles("9876500001", "arjun123");
        click(again, R.id.spouseLayout);
        assertEquals("priya.designs", text(again, R.id.twitter));
        assertEquals("10 Pondy Bazaar", text(again, R.id.officeAddress));
    }

    @Test
    public void memberWithoutSpouseAddsOne() throws Exception {
        final DrawerMainActivity drawer = openProfiles("9876500003", "vikram123");
        // With no spouse stored, the tile shows the placeholder label instead of a name.
        assertEquals("Spouse", text(drawer, R.id.spouseName));
        click(drawer, R.id.spouseLayout);
        // Before a spouse exists only the add button is offered; the update button appears once
        // the refreshing login fills the form, as checked further down.
        assertEquals(View.GONE, drawer.findViewById(R.id.btn_update_profile).getVisibility());
        type(drawer, R.id.member_name, "Kavya Shah");
        type(drawer, R.id.mobile, "9876500033");
        // LocalDate months run from 1, so this is July; pickDate converts the value for the
        // picker.
        pickDate(drawer, R.id.dob, LocalDate.of(1984, 7, 9));
        pickDate(drawer, R.id.dom, LocalDate.of(2008, 11, 20));
        click(drawer, R.id.btn_add_profile);
        waitFor(() -> "Spouse added successfully".equals(snackbarText(drawer)));
        // The login made after adding fills the form from the stored spouse.
        waitFor(() -> text(drawer, R.id.dob).equals("1984-07-09"));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.btn_update_profile).getVisibility());

        UserUtil.logoutUser(drawer);
        DrawerMainActivity again = openProfiles("9876500003", "vikram123");
        assertEquals("KAVYA SHAH", text(again, R.id.spouseName));
    }

    @Test
    public void memberEditsChildFromTheList() throws Exception {
        DrawerMainActivity drawer = openProfiles("9876500001", "arjun123");
        click(drawer, R.id.childLayout);
        // Starting the list from the intent the drawer fired keeps the extras that intent carries.
        ChildProfileActivity list = start(ChildProfileActivity.class, nextStarted(drawer));
        clickRow(list, "Anaya Mehta", R.id.updateLayout);
        final ChildUpdateActivity edit = start(ChildUpdateActivity.class, nextStarted(list));
        assertEquals("Anaya Mehta", text(edit, R.id.child_name));
        type(edit, R.id.child_relation, "Youngest daughter");
        click(edit, R.id.btn_update_profile);
        // Saving starts the child list again rather than just finishing, so the test checks the
        // target and starts a fresh list from that intent.
        Intent back = nextStarted(edit);
        assertEquals(ChildProfileActivity.class.getName(), back.getComponent().getClassName());

        ChildProfileActivity relisted = start(ChildProfileActivity.class, back);
        assertTrue(rowText(relisted, "Anaya Mehta").contains("Youngest daughter"));
        final MemberDetailActivity detail = arjunDetail();
        // The detail screen fetches from the server, so the new relation appearing there proves it
        // was stored.
        waitFor(() -> text(detail, R.id.childCardView).contains("Youngest daughter"));
    }

    @Test
    public void memberEditsBusinessWithNewLogo() throws Exception {
        DrawerMainActivity drawer = openProfiles("9876500001", "arjun123");
        click(drawer, R.id.businessLayout);
        final BusinessActivity business = start(BusinessActivity.class, nextStarted(drawer));
        assertEquals("Mehta Textiles", text(business, R.id.businessName));
        type(business, R.id.businessFacebook, "mehta.textiles");
        type(business, R.id.businessLinkedin, "mehta-textiles");
        click(business, R.id.change_logo);
        click(business, R.id.img_business_camera);
        // The tap on the camera button starts an image capture for result; it is answered with a
        // bitmap under "data", the thumbnail form that action returns.
        ShadowActivity.IntentForResult camera = shadowOf(business).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(business).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", redSquare()));
        click(business, R.id.btn_update_business);
        waitFor(() -> "Business profile Updated".equals(snackbarText(business)));
        // The stored logo name no longer being the seeded one shows the captured image was
        // uploaded.
        assertNotEquals("mehta_logo.png", UserUtil.getLoggedInMemberBusinessInfo(business).getComp_logo());

        BusinessDetailActivity card = businessDetail();
        // android.R.id.content is the root frame, so text gathers every visible text on the card.
        assertTrue(text(card, android.R.id.content).contains("mehta.textiles"));
        assertTrue(text(card, android.R.id.content).contains("mehta-textiles"));
    }

    @Test
    public void memberAddsOneProductAndEditsAnother() throws Exception {
        DrawerMainActivity drawer = openProfiles("9876500001", "arjun123");
        click(drawer, R.id.businessLayout);
        BusinessActivity business = start(BusinessActivity.class, nextStarted(drawer));
        click(business, R.id.btn_add_product);
        ProductsActivity products = start(ProductsActivity.class, nextStarted(business));
        click(products, R.id.btn_add);
        final AddProductActivity add = start(AddProductActivity.class, nextStarted(products));
        type(add, R.id.product_name, "Banarasi Dupatta");
        type(add, R.id.product_desc, "Silk with gold weave");
        click(add, R.id.btn_update_profile);
        // The snackbar appears before the stored product list is refreshed, so the second wait is
        // needed before reading it.
        waitFor(() -> "Banarasi Dupatta saved".equals(snackbarText(add)));
        waitFor(() -> storedProducts(add).contains("Banarasi Dupatta"));
        // Going back from the add screen starts the product list, which the next line picks up.
        add.onBackPressed();

        ProductsActivity list = start(ProductsActivity.class, nextStarted(add));
        clickRow(list, "Cotton Dhoti", R.id.updateLayout);
        final AddProductActivity edit = start(AddProductActivity.class, nextStarted(list));
        type(edit, R.id.product_desc, "Handloom cotton, nine yards");
        click(edit, R.id.btn_update_profile);
        waitFor(() -> "Cotton Dhoti saved".equals(snackbarText(edit)));
        waitFor(() -> storedProducts(edit).contains("nine yards"));
        edit.onBackPressed();
        ProductsActivity relisted = start(ProductsActivity.class, nextStarted(edit));
        assertTrue(rowText(relisted, "Banarasi Dupatta").contains("gold weave"));
        assertTrue(rowText(relisted, "Cotton Dhoti").contains("nine yards"));

        BusinessDetailActivity card = businessDetail();
        // The product tile on the business card opens the read-only product list.
        card.findViewById(R.id.productLayout).performClick();
        ProductInfoActivity info = start(ProductInfoActivity.class, nextStarted(card));
        assertTrue(rowText(info, "Banarasi Dupatta").contains("gold weave"));
        assertTrue(rowText(info, "Cotton Dhoti").contains("nine yards"));
    }

    @Test
    public void emptyRequiredFieldsAreRefusedBeforeSending() throws Exception {
        DrawerMainActivity drawer = openProfiles("9876500001", "arjun123");
        click(drawer, R.id.spouseLayout);
        // Clearing the required name must stop the update with an alert before any request is
        // sent.
        type(drawer, R.id.member_name, "");
        click(drawer, R.id.btn_update_profile);
        assertEquals("Spouse Name Required", sweetAlertText());

        Member arjun = UserUtil.getLoggedInMember(drawer);
        // The child screen is started directly in create mode for Arjun, with the relation left
        // empty so it is refused.
        ChildUpdateActivity child = start(ChildUpdateActivity.class, new Intent()
                .putExtra("memberType", "MEMBER").putExtra("actionType", "create").putExtra("mid", arjun.getId()));
        type(child, R.id.child_name, "Ira Mehta");
        // The date is typed as text here rather than picked.
        type(child, R.id.child_dob, "2020-01-05");
        click(child, R.id.btn_update_profile);
        assertEquals(child.getString(R.string.child_relation_req), sweetAlertText());

        AddProductActivity product = start(AddProductActivity.class, new Intent()
                .putExtra("memberType", "MEMBER").putExtra("actionType", "create").putExtra("mid", arjun.getId()));
        // The description is left blank, which is the field the alert names.
        type(product, R.id.product_name, "Linen Kurta");
        click(product, R.id.btn_update_profile);
        assertEquals(product.getString(R.string.product_desc_req), sweetAlertText());
    }

    @Test
    public void productScreenGoesBackToMyProfile() throws Exception {
        DrawerMainActivity drawer = openProfiles("9876500002", "sunita123");
        AddProductActivity product = start(AddProductActivity.class, new Intent().putExtra("memberType", "MEMBER")
                .putExtra("actionType", "create").putExtra("mid", UserUtil.getLoggedInMember(drawer).getId()));
        // The name is read from the same activity, so the back button must show the profile form
        // within it.
        click(product, R.id.btn_back_profile);
        assertEquals("SUNITA RAO", text(product, R.id.member_name));
    }

    /** Logs in and opens My Profile from the menu, showing the profile types. */
    private static DrawerMainActivity openProfiles(String mobile, String password) throws Exception {
        // Storage permissions are granted up front so choosing a photo never stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LoginActivity login = LoginTest.logIn(mobile, password);
        // Login finishes asynchronously; the drawer is only started once a member is stored.
        waitFor(() -> UserUtil.isUserLoggedIn(login));
        DrawerMainActivity drawer = start(DrawerMainActivity.class, new Intent());
        drawer.iconClick(FeatureType.UPDATE_PROFILE, "My Profile");
        // Idling runs the work posted by the menu click so the profile types are showing when the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    /** Taps the date field and sets the date in the calendar dialog it opens. */
    private static void pickDate(Activity activity, int id, LocalDate date) {
        click(activity, id);
        // The date field opens the calendar, which is the latest alert dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date listener write the chosen date into the field before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the gallery picker with a picture from a document provider, which serves the
     * picture's bytes and has no file path column.
     */
    private static void pickFromGallery(Activity activity) throws Exception {
        // A real PNG is written to the cache so the stream served below holds decodable image
        // bytes.
        final File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            redSquare().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A41");
        // Each read of the URI gets a new stream on the file, so the app can open it more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw checked exceptions, so the missing-file case is
                // wrapped.
                throw new UncheckedIOException(e);
            }
        });
        // This takes the picker intent the gallery tap started, so the helper must be called after
        // that click.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static Bitmap redSquare() {
        // One 40 by 40 red bitmap serves both the gallery file and the camera result.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** Arjun's detail screen, as the board list opens it: loaded from the server. */
    private static MemberDetailActivity arjunDetail() throws Exception {
        // These extras mimic the board list opening member 1, so the screen loads Arjun from the
        // server.
        return start(MemberDetailActivity.class, new Intent()
                .putExtra("memberid", "1").putExtra("membername", "ARJUN MEHTA").putExtra("screen", "bod"));
    }

    /** Arjun's detail, then a tap on its business card. */
    private static BusinessDetailActivity businessDetail() throws Exception {
        final MemberDetailActivity detail = arjunDetail();
        // The business title shows only once the server data has loaded, so the card is tapped
        // after that.
        waitFor(() -> text(detail, R.id.businessDetailsTitle).equals("Mehta Textiles"));
        detail.findViewById(R.id.businessLinearLayout).performClick();
        return start(BusinessDetailActivity.class, nextStarted(detail));
    }

    /** All the texts under the view, joined. */
    private static String text(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    private static String texts(View view) {
        // A TextView returns its own text alone, without a trailing newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only visible children are joined, each followed by a newline, so hidden
                // placeholders never match; a group with "A" visible and "B" gone gives "A\n". A
                // view that is neither a TextView nor a group gives "".
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    out.append(texts(group.getChildAt(i))).append('\n');
                }
            }
        }
        return out.toString();
    }

    /** The row of the screen's list that shows the name. */
    private static View row(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The list is measured and laid out so the RecyclerView binds rows; the 4000-pixel height
        // leaves room for every row of a short list, since only laid-out children are searched.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // A missing name fails the test with that name in the message.
        throw new AssertionError(name + " is not listed");
    }

    private static String rowText(Activity activity, String name) {
        return texts(row(activity, name));
    }

    private static void clickRow(Activity activity, String name, int button) {
        row(activity, name).findViewById(button).performClick();
        // Idling lets the row button's click start its next screen before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String storedProducts(Activity activity) {
        // The stored products are turned into JSON so a plain contains can find names and
        // descriptions.
        return new Gson().toJson(UserUtil.getLoggedInMemberProductInfo(activity));
    }

    private static String sweetAlertText() {
        // The latest dialog is taken as the validation alert, and its message is read from the
        // library's content text view.
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }
}
