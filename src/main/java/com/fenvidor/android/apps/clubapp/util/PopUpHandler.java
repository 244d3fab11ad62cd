/*
 * Shows dialogs, popup menus and a floating action menu that let the user reach a club member:
 * dialling, SMS, the com.whatsapp app, adding a contact, or bulk SMS and email. Each public entry
 * method builds its UI and attaches listeners that capture the given context, name and number. The
 * actions they share go through openWhatsappContact, which first checks the package with
 * whatsappInstalledOrNot, and through insertContact, which asks for confirmation first. The two
 * message popups build a name array and a selection array in the same order as the list and hand
 * them to a select dialog, which reads them when OK is pressed. No state is kept between calls.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.io.File;
import java.util.List;

public class PopUpHandler {

    /**
     * Shows a title-less dialog with the member's photo and name and four action buttons, each
     * bound to MobileNumber and memberName. ProfilePic goes straight to Glide, so a failed or
     * missing load shows the placeholder instead.
     */
    public static void showOverlayPopup(final Context context, final String memberName, final String MobileNumber, String ProfilePic) {

        final Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_action_bar);
        ImageView image = (ImageView) dialog.findViewById(R.id.member_image);
        TextView text = (TextView) dialog.findViewById(R.id.member_name);

        // The random background stays visible behind the placeholder or any transparent part of
        // the photo, so each popup gets its own tint.
        image.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());
        text.setText(memberName);

        Glide.with(context).load(ProfilePic).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);

        ImageButton whatsapp_button = (ImageButton) dialog.findViewById(R.id.img_what);
        ImageButton call_button = (ImageButton) dialog.findViewById(R.id.img_call);
        ImageButton sms_button = (ImageButton) dialog.findViewById(R.id.img_sms);
        ImageButton contact_button = (ImageButton) dialog.findViewById(R.id.img_contact);

        whatsapp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpHandler.openWhatsappContact(context, MobileNumber);
            }
        });

        call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialler with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + MobileNumber));
                context.startActivity(intent);
            }
        });

        sms_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SmsIntent = new Intent(Intent.ACTION_VIEW);
                SmsIntent.setData(Uri.parse("sms:" + MobileNumber));
                // The SMS app opens with a greeting to the member already typed; nothing is sent
                // until the user confirms.
                SmsIntent.putExtra("sms_body", "Heartily Wishes To  " + memberName);
                context.startActivity(SmsIntent);
            }
        });

        contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a contact goes through a Yes/No confirmation before the contacts screen
                // opens.
                insertContact(context, memberName, MobileNumber);
            }
        });

        dialog.show();
    }

    /**
     * Same dialog shape as showOverlayPopup, but with no actions, and the image source depends on
     * connectivity. ImageFile is the local copy used offline and may be null.
     */
    public static void showChildrenOverlayPopup(final Context context, final String ChildName, String ChildImagePath, File ImageFile) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.children_quick_action_bar);

        ImageView image = (ImageView) dialog.findViewById(R.id.child_image);
        TextView text = (TextView) dialog.findViewById(R.id.child_name);

        image.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());
        text.setText(ChildName);

        // Online, the remote path is loaded. Offline, the local file is loaded, and if there is
        // none the placeholder is set directly without going through Glide.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(context).load(ChildImagePath).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        } else {
            if (ImageFile == null)
                image.setImageResource(R.drawable.person_placeholder_1);
            else
                Glide.with(context).load(Uri.fromFile(ImageFile)).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        }

        dialog.show();
    }

    /**
     * Each call returns a new random colour from the library's material palette, so the result
     * varies between calls.
     */
    public static int randomDrawableColorGenerator() {
        return ColorGenerator.MATERIAL.getRandomColor();
    }

    /**
     * Anchors a popup menu to v. The header item shows the member's name in red, and the other
     * items act on MobileNo and MemberName.
     */
    public static void showFilterPopup(View v, final Context context, final String MobileNo, final String MemberName) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.birthday_popup_menu, popup.getMenu());
        MenuItem menuItem = popup.getMenu().findItem(R.id.birthday_member);
        SpannableString spanString = new SpannableString(MemberName);
        // The colour span covers the whole name, from index 0 to length, so the entire title is
        // red.
        spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString.length(), 0);
        spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spanString);

        // Returning true marks the click as handled. Any id not listed falls through to false.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.birthday_whatsapp:
                        PopUpHandler.openWhatsappContact(context, MobileNo);
                        return true;
                    case R.id.birthday_call:
                        // If starting the dialler throws, the stack trace is printed and the menu
                        // still reports the click as handled.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + MobileNo));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    case R.id.birthday_sms:
                        Intent SmsIntent = new Intent(Intent.ACTION_VIEW);
                        SmsIntent.setData(Uri.parse("sms:" + MobileNo));
                        SmsIntent.putExtra("sms_body", "Heartily Wishes To " + MemberName);
                        context.startActivity(SmsIntent);
                        return true;
                    case R.id.birthday_contact:
                        insertContact(context, MemberName, MobileNo);
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Lists three actions under the upper-cased advertiser name. The index the dialog passes
     * matches the order of the array: 0 opens the link, 1 opens SMS, 2 opens the dialler.
     */
    public static void showAdvertisementPopup(View v, final Context context, final AdvertisementDetails details) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CharSequence colors[] = new CharSequence[]{"Website", "SMS", "Call"};
        builder.setTitle(details.getName().toUpperCase())
                .setItems(colors, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The link is handed to whatever app handles ACTION_VIEW for that
                                // URI, usually a browser for an http link.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getLinkout()));
                                context.startActivity(intent);
                                break;
                            case 1:
                                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                intent2.setData(Uri.parse("sms:" + details.getMobileno()));
                                context.startActivity(intent2);
                                break;

                            case 2:
                                try {
                                    Intent intent3 = new Intent(Intent.ACTION_DIAL);
                                    intent3.setData(Uri.parse("tel:" + details.getMobileno()));
                                    context.startActivity(intent3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Popup with an email or SMS choice for a list of BodModel entries; the choice opens
     * showBodSelectDialog.
     */
    public static void showMessagePopup(View view, final Context context, final List<BodModel> member) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.message_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // The arrays are rebuilt on every click, sized to the list and filled in its
                // order. Index i in both arrays therefore refers to member.get(i), and every entry
                // starts unchecked. An empty list gives empty arrays and an empty dialog.
                String[] bodNameList = new String[member.size()];
                boolean[] bodSelectedList = new boolean[member.size()];
                int i = 0;
                for (BodModel bod : member) {
                    bodNameList[i] = bod.getMemberName();
                    bodSelectedList[i] = false;
                    i++;
                }
                if (id == R.id.message_email) {
                    showBodSelectDialog(member, bodNameList, bodSelectedList, "EMAIL", context);
                } else if (id == R.id.message_sms) {
                    showBodSelectDialog(member, bodNameList, bodSelectedList, "SMS", context);
                }
                // Returns false even after opening the dialog; the menu still closes on the click.
                return false;
            }
        });
        popup.show();
    }

    /**
     * Same flow as showMessagePopup, but for Member objects, and it opens showMemberSelectDialog.
     */
    public static void showMemberMessagePopup(View view, final Context context, final List<Member> members) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.message_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                String[] memberNameList = new String[members.size()];
                boolean[] memberSelectedList = new boolean[members.size()];
                int j = 0;
                for (Member member : members) {
                    memberNameList[j] = member.getName();
                    memberSelectedList[j] = false;
                    j++;
                }
                if (id == R.id.message_email) {
                    showMemberSelectDialog(members, memberNameList, memberSelectedList, "EMAIL", context);
                } else if (id == R.id.message_sms) {
                    showMemberSelectDialog(members, memberNameList, memberSelectedList, "SMS", context);
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Multi-choice dialog whose rows are memberNameList. memberSelectedList is shared with the
     * row-click listener and the OK handler. bodList must have the same order and length as the
     * arrays, because OK looks up contact details with bodList.get(i). messageType is compared
     * against "SMS" and "EMAIL"; any other value closes the dialog on OK without sending anything.
     */
    private static void showMemberSelectDialog(final List<Member> bodList, final String[] memberNameList, final boolean[] memberSelectedList, final String messageType, final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // Each tick writes into the same boolean array the OK handler reads later, so the array
        // always holds the current selection.
        builder.setMultiChoiceItems(memberNameList, memberSelectedList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                memberSelectedList[which] = isChecked;
            }
        });
        // All three buttons get null listeners here and are wired up in onShow. A listener
        // attached directly to the button view replaces the dialog's automatic dismiss, so "Select
        // All" can leave the dialog open.
        final android.app.AlertDialog d = builder.setTitle(messageType)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null).create();

        // The buttons exist only once the dialog is shown, so getButton is called from this
        // listener and not right after create().
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
                Button neutralButton = d.getButton(DialogInterface.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // j numbers the chosen names from 1, e.g. "1. A", "2. C".
                        int j = 1;
                        String numberList = "";
                        String memberList = "";
                        String emailsList = "";
                        // Each checked row adds its number or email followed by a comma. For
                        // example, with A and C ticked in SMS mode the result is "mA,mC,", which
                        // gives the URI "sms:mA,mC,". With nothing ticked the URI is just "sms:".
                        for (int i = 0; i < memberNameList.length; i++) {
                            if (memberSelectedList[i]) {
                                memberList += j + ". " + memberNameList[i] + "\r\n";
                                j++;
                                if (messageType.equals("SMS"))
                                    numberList += bodList.get(i).getMobile() + ",";
                                else if (messageType.equals("EMAIL"))
                                    emailsList += bodList.get(i).getEmail() + ",";
                            }
                        }
                        if (messageType.equals("SMS")) {
                            Intent SmsIntent = new Intent(Intent.ACTION_VIEW);
                            SmsIntent.setData(Uri.parse("sms:" + numberList));
                            SmsIntent.putExtra("sms_body", "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(SmsIntent);
                        } else if (messageType.equals("EMAIL")) {
                            Log.d("bodEmail", emailsList);
                            // The comma-joined addresses become the recipient part of a mailto
                            // URI. ACTION_SENDTO is wrapped in a chooser so the user picks the
                            // mail app.
                            Intent EmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailsList, null));
                            EmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            EmailIntent.putExtra(Intent.EXTRA_TEXT, "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(Intent.createChooser(EmailIntent, "Send email..."));
                        }
                        // The dialog is dismissed by hand because the replaced listener bypasses
                        // the automatic close.
                        d.dismiss();
                    }
                });
                // Ticks every row in both the array and the ListView, so what the OK handler reads
                // matches what is shown.
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListView tempList = d.getListView();
                        for (int i = 0; i < memberNameList.length; i++) {
                            memberSelectedList[i] = true;
                            tempList.setItemChecked(i, true);
                        }
                    }
                });
            }
        });
        d.show();
    }

    /**
     * Parallels showMemberSelectDialog for BodModel entries. The same rules apply: the arrays and
     * bodList must line up by index, only "SMS" and "EMAIL" send anything, and OK dismisses
     * manually.
     */
    private static void showBodSelectDialog(final List<BodModel> bodList, final String[] bodNameList, final boolean[] bodSelectedList, final String messageType, final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMultiChoiceItems(bodNameList, bodSelectedList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                bodSelectedList[which] = isChecked;
            }
        });
        final android.app.AlertDialog d = builder.setTitle(messageType)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null).create();

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
                Button neutralButton = d.getButton(DialogInterface.BUTTON_NEUTRAL);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int j = 1;
                        String numberList = "";
                        String memberList = "";
                        String emailsList = "";
                        for (int i = 0; i < bodNameList.length; i++) {
                            if (bodSelectedList[i]) {
                                memberList += j + ". " + bodNameList[i] + "\r\n";
                                j++;
                                if (messageType.equals("SMS"))
                                    numberList += bodList.get(i).getMobile() + ",";
                                else if (messageType.equals("EMAIL"))
                                    emailsList += bodList.get(i).getEmail() + ",";
                            }
                        }
                        if (messageType.equals("SMS")) {
                            Intent SmsIntent = new Intent(Intent.ACTION_VIEW);
                            SmsIntent.setData(Uri.parse("sms:" + numberList));
                            SmsIntent.putExtra("sms_body", "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(SmsIntent);
                        } else if (messageType.equals("EMAIL")) {
                            Log.d("bodEmail", emailsList);
                            Intent EmailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailsList, null));
                            EmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            EmailIntent.putExtra(Intent.EXTRA_TEXT, "\r\nSend From  " + context.getString(R.string.app_name).toString());
                            context.startActivity(Intent.createChooser(EmailIntent, "Send email..."));
                        }
                        d.dismiss();
                    }
                });
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListView tempList = d.getListView();
                        for (int i = 0; i < bodNameList.length; i++) {
                            bodSelectedList[i] = true;
                            tempList.setItemChecked(i, true);
                        }
                    }
                });
            }
        });
        d.show();
    }


    /**
     * Asks before adding the contact. Yes opens the system contact-insert screen with name, phone
     * and a note filled in, where the user can still edit or cancel.
     */
    private static void insertContact(final Context context, final String contactName, final String contactNumber) {
        new AlertDialog.Builder(context)
                .setTitle("Warning!")
                .setMessage("Add " + contactName + " to Contacts?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                        // The note records the app's name, read from the string resource.
                        contactIntent.putExtra(ContactsContract.Intents.Insert.NOTES, "Added by " + context.getString(R.string.app_name).toString());
                        context.startActivity(contactIntent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // The empty handler still gives a "No" button, and the dialog closes on its
                    // own after the click.
                    public void onClick(DialogInterface dialog, int i) {
                    }
                })
                .show();
    }

    /**
     * Opens a chat with MobileNo in the com.whatsapp package if it is installed; otherwise it
     * shows a short toast. Exceptions from starting the activity are printed and ignored.
     */
    public static void openWhatsappContact(final Context context, String MobileNo) {
        if (PopUpHandler.whatsappInstalledOrNot(context, "com.whatsapp")) {
            try {
                // The smsto: scheme addresses the chat to the number.
                Uri uri = Uri.parse("smsto:" + MobileNo);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                // setPackage limits the intent to that one app, so other SMS apps are not offered.
                i.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a floating action button to the activity at the bottom right. It opens a menu of four
     * sub-buttons, in order: messaging app, dial, SMS and add contact, all bound to MobileNo and
     * MemberName.
     */
    public static void setupFAB(final Activity activity, final String MobileNo, final String MemberName) {

        ImageView fabIconNew = new ImageView(activity);
        fabIconNew.setImageResource(R.drawable.ic_apps_white_24dp);

        TextDrawable fabIconNew1 = TextDrawable.builder()
                .beginConfig()
                .width(5)
                .height(5)
                .endConfig()
                .buildRound("", PopUpHandler.fetchColor(activity));

        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(activity)
                .setContentView(fabIconNew)
                .setBackgroundDrawable(R.drawable.selector_button_red)
                .build();

        // Converts 50dp to pixels for the top margin. On a density of 2.0 this gives 100px.
        int newActionCenterSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (float) 50, activity.getResources()
                        .getDisplayMetrics());

        FloatingActionButton.LayoutParams lp1 = new FloatingActionButton.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                | Gravity.RIGHT);

        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d("ScreenWidth: ", String.valueOf(width));
        Log.d("ScreenHeight: ", String.valueOf(height));
        // Taller screens get a larger bottom margin. A 1920px-high screen is over 1000, so it gets
        // 150; an 800px screen gets 100.
        if (height > 1000)
            lp1.setMargins(0, newActionCenterSize, 20, 150);
        else
            lp1.setMargins(0, newActionCenterSize, 20, 100);
        rightLowerButton.setLayoutParams(lp1);

        ImageView rlIcon1 = new ImageView(activity);
        rlIcon1.setImageResource(R.drawable.ic_whatsapp_white_48dp);

        ImageView rlIcon2 = new ImageView(activity);
        rlIcon2.setImageResource(R.drawable.ic_phone_white_48dp);

        ImageView rlIcon3 = new ImageView(activity);
        rlIcon3.setImageResource(R.drawable.ic_wechat_white_48dp);

        ImageView rlIcon4 = new ImageView(activity);
        rlIcon4.setImageResource(R.drawable.ic_account_plus_white_48dp);


        // One builder makes all four sub-buttons. The shared background is set once, and
        // setContentView is called again before each build to swap the icon.
        SubActionButton.Builder rlSubBuilder = new SubActionButton.Builder(activity);
        rlSubBuilder.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_sub_button_gray));
        SubActionButton subActionButton1 = rlSubBuilder.setContentView(rlIcon1).build();
        SubActionButton subActionButton2 = rlSubBuilder.setContentView(rlIcon2).build();
        SubActionButton subActionButton3 = rlSubBuilder.setContentView(rlIcon3).build();
        SubActionButton subActionButton4 = rlSubBuilder.setContentView(rlIcon4).build();
        subActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpHandler.openWhatsappContact(activity, MobileNo);
            }
        });
        subActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + MobileNo));
                activity.startActivity(intent);
            }
        });
        subActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SmsIntent = new Intent(Intent.ACTION_VIEW);
                SmsIntent.setData(Uri.parse("sms:" + MobileNo));
                activity.startActivity(SmsIntent);
            }
        });
        subActionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpHandler.insertContact(activity, MemberName, MobileNo);
            }
        });
        // attachTo binds the menu to the main button, so tapping that button opens and closes the
        // four sub-actions.
        FloatingActionMenu rightLowerMenu = new FloatingActionMenu.Builder(activity)
                .addSubActionView(subActionButton1)
                .addSubActionView(subActionButton2)
                .addSubActionView(subActionButton3)
                .addSubActionView(subActionButton4)
                .attachTo(rightLowerButton)
                .build();
    }

    /**
     * Reads colorPrimary as a single styled attribute and returns 0 if it cannot be resolved.
     * recycle() releases the TypedArray once the value is copied out.
     */
    private static int fetchColor(Context context) {
        TypedValue typedValue = new TypedValue();
        int[] colors = {R.attr.colorPrimary};
        TypedArray a = context.obtainStyledAttributes(typedValue.data, colors);
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * Despite its name, uri takes a package name. getPackageInfo throws NameNotFoundException when
     * the package is absent, and that exception is the only thing that makes this return false.
     */
    public static boolean whatsappInstalledOrNot(Context context, String uri) {
        boolean app_installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
