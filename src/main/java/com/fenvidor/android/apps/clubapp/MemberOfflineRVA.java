/*
 * Lists members by name and profession in a RecyclerView and, when a row is tapped, opens a dialog
 * with the member's and spouse's details plus buttons to dial, text, open WhatsApp or add a
 * contact. Callers feed rows through appendOffline, which grows the offline list and announces
 * only the new range, while onBindViewHolder reads the same list by position. The dialog fills
 * each detail view from the tapped Member, formats dates through getIndianDate, and sends every
 * button tap to an Android intent started from the stored Activity. The Member must carry a
 * non-null spouse object, because spouse fields are read before the spouse name is checked.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MemberOfflineRVA extends RecyclerView.Adapter<MemberOfflineRVA.OfflineViewHolder> {

    /**
     * Backing rows, indexed by adapter position; starts empty and grows through appendOffline.
     */
    List<Member> offline = Lists.newArrayList();
    /**
     * Replaced on every row tap; the close icon dismisses whatever dialog this field refers to at
     * the moment it is clicked.
     */
    private Dialog offlineDialog;
    /**
     * Serves as the dialog's context and as the launcher for every intent the dialog's buttons
     * start.
     */
    private Activity activity;

    MemberOfflineRVA(Activity activity) {
        this.activity = activity;
    }

    /**
     * The old size is taken before adding so the insert notice covers exactly the new positions:
     * with 10 rows and 3 new items, positions 10 to 12 are reported.
     */
    public void appendOffline(List<Member> items) {
        int start = offline.size();
        offline.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public OfflineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_offline_row_item, viewGroup, false);
        return new OfflineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OfflineViewHolder holder, int i) {
        // Final so the click listener captures it; each bind sets a fresh listener, so a recycled
        // holder opens the member it now shows.
        final Member member = offline.get(i);
        // Serializes the whole member to JSON for the debug log on every bind.
        Log.d("member", new Gson().toJson(member));
        holder.member_name.setText(member.getName());
        holder.member_profession.setText(member.getBusiness());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfflineDialog(member);
            }
        });

    }

    private void showOfflineDialog(final Member member) {
        // A new Dialog is built per tap; the title feature has to be requested before
        // setContentView, as Android rejects window feature requests after content is set.
        offlineDialog = new Dialog(activity);
        offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offlineDialog.setContentView(R.layout.member_offline_detail);
        TextView membername = (TextView) offlineDialog.findViewById(R.id.membername);
        TextView spousename = (TextView) offlineDialog.findViewById(R.id.spousename);
        TextView dob = (TextView) offlineDialog.findViewById(R.id.dob);
        TextView dom = (TextView) offlineDialog.findViewById(R.id.dom);
        TextView profession = (TextView) offlineDialog.findViewById(R.id.profession);
        TextView mobile = (TextView) offlineDialog.findViewById(R.id.mobile);
        TextView email = (TextView) offlineDialog.findViewById(R.id.email);
        TextView spousedob = (TextView) offlineDialog.findViewById(R.id.spouseDob);
        TextView spouseprofession = (TextView) offlineDialog.findViewById(R.id.spouseprofession);
        TextView spousemobile = (TextView) offlineDialog.findViewById(R.id.spousemobile);

        TextView res_add1 = (TextView) offlineDialog.findViewById(R.id.addrln_1);
        TextView res_add2 = (TextView) offlineDialog.findViewById(R.id.addrln_2);
        TextView res_add3 = (TextView) offlineDialog.findViewById(R.id.addrln_3);
        TextView res_city = (TextView) offlineDialog.findViewById(R.id.addr_city);
        TextView res_zip = (TextView) offlineDialog.findViewById(R.id.addrln_zip);
        TextView res_phone = (TextView) offlineDialog.findViewById(R.id.addrln_phone);

        membername.setText(member.getName());

        // A null or unparsable date ends up as empty text rather than an error.
        dob.setText(getIndianDate(member.getDob()));
        dom.setText(getIndianDate(member.getDom()));
        profession.setText(member.getBusiness());
        mobile.setText(member.getMobile());
        email.setText(member.getEmail());

        // getSpouse() is dereferenced with no null check, so a member without a spouse object
        // would throw here.
        spousedob.setText(getIndianDate(member.getSpouse().getDob()));
        spouseprofession.setText(member.getSpouse().getBusiness());
        spousemobile.setText(member.getSpouse().getMobile());

        res_add1.setText(member.getRes_add1());
        res_add2.setText(member.getRes_add2());
        res_add3.setText(member.getRes_add3());
        res_city.setText(member.getRes_city());
        res_zip.setText(member.getRes_zip());
        res_phone.setText(member.getRes_phone());

        CardView spousecardview = (CardView) offlineDialog.findViewById(R.id.spouse_cardview);

        // Only the spouse name decides visibility: a null or empty name hides the whole spouse
        // card even if other spouse fields hold values, and the spouse buttons below are wired
        // either way.
        if (member.getSpouse().getName() != null && !member.getSpouse().getName().isEmpty()) {
            spousename.setText(member.getSpouse().getName());
        } else {
            spousecardview.setVisibility(View.GONE);
        }

        ImageButton member_whatsapp = (ImageButton) offlineDialog.findViewById(R.id.mem_what);
        ImageButton member_call = (ImageButton) offlineDialog.findViewById(R.id.mem_call);
        ImageButton member_sms = (ImageButton) offlineDialog.findViewById(R.id.mem_sms);
        ImageButton member_contact = (ImageButton) offlineDialog.findViewById(R.id.mem_contact);

        // Each listener reads the mobile number when clicked, not when the dialog is built.
        member_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsappContact(activity, member.getMobile());
            }
        });
        member_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed,
                // so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + member.getMobile()));
                activity.startActivity(intent);
            }
        });
        member_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an "sms:" URI opens a messaging app addressed to the number.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + member.getMobile()));
                activity.startActivity(intent);
            }
        });
        member_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertContact(activity, member.getName(), member.getMobile());
            }
        });

        // Spouse buttons mirror the member's, using the spouse's name and mobile instead.
        ImageButton spouse_whatsapp = (ImageButton) offlineDialog.findViewById(R.id.spouse_what);
        ImageButton spouse_call = (ImageButton) offlineDialog.findViewById(R.id.spouse_call);
        ImageButton spouse_sms = (ImageButton) offlineDialog.findViewById(R.id.spouse_sms);
        ImageButton spouse_contact = (ImageButton) offlineDialog.findViewById(R.id.spouse_contact);

        spouse_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsappContact(activity, member.getSpouse().getMobile());
            }
        });
        spouse_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + member.getSpouse().getMobile()));
                activity.startActivity(intent);
            }
        });
        spouse_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + member.getSpouse().getMobile()));
                activity.startActivity(intent);
            }
        });
        spouse_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertContact(activity, member.getSpouse().getName(), member.getSpouse().getMobile());
            }
        });
        ImageView imageView = (ImageView) offlineDialog.findViewById(R.id.x_button);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineDialog.dismiss();
            }
        });
        offlineDialog.show();
    }

    /**
     * Asks for confirmation first; only "Yes" opens the system contact-insert screen prefilled
     * with name, number and a note built from the app_name string, and "No" just closes the alert.
     */
    private static void insertContact(final Context context, final String contactName, final String contactNumber) {
        new AlertDialog.Builder(context)
                .setTitle("Warning!")
                .setMessage("Add " + contactName + " to Contacts?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, "Added by " + context.getString(R.string.app_name).toString());
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * If the WhatsApp package is missing, a short toast is shown instead. Otherwise an "smsto:"
     * ACTION_SENDTO intent limited to that package is wrapped in a chooser with an empty title;
     * any exception while starting it is printed and swallowed.
     */
    public static void openWhatsappContact(Context context, String mobile) {
        if (whatsappInstalledOrNot(context, "com.whatsapp")) {
            try {
                Uri uri = Uri.parse("smsto:" + mobile);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The parameter is a package name; getPackageInfo throws NameNotFoundException when that
     * package is not installed, so reaching the assignment below means it is present.
     */
    public static boolean whatsappInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing if the list field is null.
        return offline == null ? 0 : offline.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Turns a "yyyy-MM-dd" string into day and short month, dropping the year: "1985-03-07" gives
     * "07-Mar" (month text follows the default locale). Null returns "" before parsing, and a
     * ParseException is printed and also yields "". parse(String) reads from the start of the
     * text, so trailing characters such as a time part do not cause a failure.
     */
    String getIndianDate(String isoDate) {
        try {
            if (isoDate == null) {
                return "";
            }
            String oldstring = isoDate;
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(oldstring);
            return new SimpleDateFormat("dd-MMM").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Caches the two row TextViews so binding skips repeated lookups; eView keeps the row root.
     */
    public static class OfflineViewHolder extends RecyclerView.ViewHolder {

        public final View eView;
        TextView member_name,
                member_profession;

        OfflineViewHolder(View v) {

            super(v);
            eView = v;

            member_name = (TextView) v.findViewById(R.id.memberName);
            member_profession = (TextView) v.findViewById(R.id.memberProfession);

        }
    }
}
