/*
 * Lists the logged-in member's relation profiles in a RecyclerView, showing name, date of birth,
 * relation and either a photo or a letter icon, and lets each row be edited or deleted. Edit
 * passes the row to ChildUpdateActivity as JSON and finishes the hosting activity. Delete asks for
 * confirmation, then posts a payload with updatetype "delete" through ChildUpdateProfileRequest.
 * On a success status it logs in again with the mobile number and password kept in shared
 * preferences, stores the new login response through UserUtil, rereads the children from it and
 * swaps them in with updateChildren. The context is cast to Activity for callbacks, UserUtil calls
 * and finish, so it must be an Activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.ChildUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildsAdapter extends RecyclerView.Adapter<ChildsAdapter.ChildViewHolder> {

    /**
     * Used for Glide, starting activities, opening shared preferences and showing dialogs.
     */
    private Context context;
    /**
     * Replaced as a whole by updateChildren; getItemCount reads its size, so it must not be null.
     */
    public List<Children> children;
    /**
     * Runs at the end of the delete flow, after the success dialog's confirm sends a fresh login
     * request; statuses other than 1 leave the list as it is.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>((Activity) context) {
        @Override
        public void onDataReady(LoginResponse loginResponse) {
            if (loginResponse.getStatus() == 1) {
                SharedPreferences sharedPreferences = ChildsAdapter.this.context.getSharedPreferences(Constants.CLUBAPP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
                // The stored password is handed to UserUtil.loginUser together with the response.
                String password = sharedPreferences.getString(Constants.LOGGED_IN_USER_PWD, null);
                UserUtil.loginUser((Activity) ChildsAdapter.this.context ,loginResponse, password);
                // The children are reread from what loginUser just stored, so the list now matches
                // the server's copy after the delete.
                List<Children> children1 = UserUtil.getLoggedInMemberChildren((Activity) ChildsAdapter.this.context);
                updateChildren(children1);
                notifyDataSetChanged();
            }


        }
    };

    ChildsAdapter(List<Children> children, Context context) {
        this.context = context;
        this.children = children;
        ChildsAdapter.this.notifyDataSetChanged();
    }

    /**
     * Swaps in a new list and redraws every row, with no per-item change events.
     */
    public void updateChildren(List<Children> children) {
        this.children = children;
        ChildsAdapter.this.notifyDataSetChanged();

    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_view,
                parent, false);
        return new ChildViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ChildViewHolder holder, int position) {
        // Each bind reads the row's child afresh; the listeners below capture this child, so a
        // click acts on the row as it was last bound.
        final Children child = children.get(position);
        holder.nameText.setText(child.getName());
        holder.dateText.setText(child.getDob());
        holder.relationText.setText(child.getRelation());
        // An empty photo field gives a round letter icon from the first character of the name (for
        // example, name "Asha" gives "A"), so charAt(0) needs a non-empty name; otherwise getImage
        // is loaded, with the placeholder shown on error.
        if (child.getPhoto().equals("")) {
            String letter = String.valueOf(child.getName().charAt(0));
            holder.circleImageView.setImageDrawable(generateTextDrawable(letter));
        } else {
            Glide.with(context)
                    .load(child.getImage())
                    .error(R.drawable.member_placeholder)
                    .into(holder.circleImageView);
        }

        // Member and member type are read once per bind and captured by both click listeners.
        final Member member = UserUtil.getLoggedInMember(context);
        // String.valueOf of the MemberType enum gives its name, "MEMBER" or "SPOUSE", which the
        // listeners compare with "MEMBER".
        final String memType = String.valueOf(UserUtil.getLoggedInMemberType((Activity) context));


        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChildUpdateActivity.class);
                intent.putExtra("memberType",memType);
                intent.putExtra("actionType","edit");
                // A MEMBER sends member.getId() as mid, and a SPOUSE sends member.getMid(); the
                // delete payload uses the same rule.
                intent.putExtra("mid",memType.equals("MEMBER") ? member.getId() : member.getMid());
                // The whole child is serialised with Gson, so the edit screen receives every field
                // the model holds.
                intent.putExtra("childDetails", new Gson().toJson(child));
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms; cancel only closes the dialog.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you Sure?")
                        .setContentText("Do you want to delete relation profile?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                JSONObject params = new JSONObject();
                                try {

                                    // If a put fails, the stack trace is printed and the keys
                                    // added so far are still sent.
                                    params.put("id", child.getId())
                                            .put("mid", memType.equals("MEMBER") ? member.getId() : member.getMid())
                                            .put("name", child.getName())
                                            .put("child_dob", child.getDob())
                                            .put("updatetype", "delete")
                                            .put("marital", child.getMarital())
                                            .put("relation", child.getRelation());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.d("params", params.toString());
                                Log.d("imageParma", child.getImage());

                                HashMap<String, String> map = new HashMap<>();
                                // Two form entries are sent: the image and the JSON payload as a
                                // string. ImmutableMap rejects null values, so a null image throws
                                // here before any request is made.
                                map = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                        .put("image", child.getImage())
                                        .put("update_child_details", params.toString())
                                        .build());
                                Log.d("updateParams", map.toString());
                                // When offline, no request is made and the delete callback's alert
                                // is shown instead.
                                if (ClubAppApplication.getInstance().isOnline()) {
                                    ChildUpdateProfileRequest childUpdateProfileActivity = new ChildUpdateProfileRequest(context);
                                    childUpdateProfileActivity.childUpdateProfile(map, childDeleteCallBack);
                                } else {
                                    childDeleteCallBack.showAlertBox();
                                }
                                // The dialog closes as soon as the request is started, without
                                // waiting for the reply.
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });


    }

    /**
     * Parses the raw reply with Gson. Status "1" shows the server's message, and confirming it
     * starts the re-login that refreshes the list. Any other status shows the message as an error,
     * and the list is left unchanged.
     */
    private BaseCallBack<String> childDeleteCallBack = new BaseCallBack<String>((Activity) context) {
        @Override
        public void onDataReady(String s) {
            Log.d("deleteProfileRes", s.toString());
            UpdateProfileResponse updateProfileResponse = new Gson().fromJson(s, UpdateProfileResponse.class);
            // The status is compared as text, so a numeric 1 and a string "1" both count as
            // success.
            if (updateProfileResponse.getStatus().toString().equals("1")) {
                new SweetAlertDialog(ChildsAdapter.this.context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(updateProfileResponse.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                LoginRequest loginRequest = new LoginRequest(getActivity());
                                SharedPreferences sharedPreferences = ChildsAdapter.this.context.getSharedPreferences(Constants.CLUBAPP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
                                // The stored mobile number and password are sent again, and the
                                // reply goes to loginResponseBaseCallBack.
                                loginRequest.login(sharedPreferences.getString(Constants.LOGGED_IN_MOBILE_NO, null), sharedPreferences.getString(Constants.LOGGED_IN_USER_PWD, null), loginResponseBaseCallBack);
                                sDialog.dismissWithAnimation();

                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(ChildsAdapter.this.context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(updateProfileResponse.getResponse())
                        .show();
            }
        }
    };


    @Override
    public int getItemCount() {
        // One row per child.
        return children.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the row views once per inflated row, so binding only sets values and listeners.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, dateText, relationText;
        public CircleImageView circleImageView;
        private RelativeLayout update, delete;
        public final View eView;


        ChildViewHolder(View v) {
            super(v);
            eView = v;
            circleImageView = (CircleImageView) eView.findViewById(R.id.circle_imageChild);
            nameText = (TextView) eView.findViewById(R.id.nameText);
            dateText = (TextView) eView.findViewById(R.id.dateText);
            update = (RelativeLayout) eView.findViewById(R.id.updateLayout);
            delete = (RelativeLayout) eView.findViewById(R.id.deleteLyout);
            relationText = (TextView) eView.findViewById(R.id.relationText);
        }
    }

    //To generate a letter Icon
    public TextDrawable generateTextDrawable(String letter) {
        // One value is used for both width and height, so the icon is a circle 50 units across.
        int width = 50;
        // A new random colour is picked on every call, so a child's icon can change colour when
        // its row is bound again.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        return TextDrawable.builder().beginConfig().width(width).height(width).endConfig()
                .buildRound(letter, color);
    }
}
