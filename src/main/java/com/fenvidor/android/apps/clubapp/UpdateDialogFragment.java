/*
 * Shows a small dialog with the names and photos of the logged-in member and their spouse, both
 * read through UserUtil from the host activity. onCreateView drops the title bar, inflates the
 * layout and fills the two text views and the two image views. onStart then sizes the window to
 * wrap its content.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpdateDialogFragment extends DialogFragment {

    CircleImageView img_member, img_spouse;
    TextView txt_member, txt_spouse;

    public UpdateDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature only takes effect before the dialog's content is set, which is why it
        // comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.update_dialog, container, false);

        Constants.MemberType memberType;
        img_member = (CircleImageView) rootView.findViewById(R.id.member_image_view);
        img_spouse = (CircleImageView) rootView.findViewById(R.id.spouse_image_view);
        txt_member = (TextView) rootView.findViewById(R.id.member_name);
        txt_spouse = (TextView) rootView.findViewById(R.id.spouse_name);
        // Both results are dereferenced right away, so a logged-in member and a spouse are
        // expected to exist.
        Member loggedInMemberType = UserUtil.getLoggedInMember(getActivity());
        Member loggedInSpouse = UserUtil.getLoggedInMembersSpouse(getActivity());
        memberType = UserUtil.getLoggedInMemberType(getActivity());
        memberType = Constants.MemberType.MEMBER;
        txt_member.setText(loggedInMemberType.getName());
        txt_spouse.setText(loggedInSpouse.getName());
        // The application context ties these Glide loads to the app rather than to the activity. A
        // failed load shows the happy_birthday_balloon drawable instead.
        Glide.with(getActivity().getApplicationContext()).load(loggedInMemberType.getImage()).error(R.drawable.happy_birthday_balloon).into(img_member);
        Glide.with(getActivity().getApplicationContext()).load(loggedInSpouse.getImage()).error(R.drawable.happy_birthday_balloon).into(img_spouse);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting the layout in onStart, once the dialog window exists, makes the dialog wrap its
        // content instead of taking the default dialog width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
