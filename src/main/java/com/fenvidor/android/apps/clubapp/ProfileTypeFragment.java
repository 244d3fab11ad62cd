/*
 * Lets the logged-in user pick which profile to open: member, spouse, children or business. When
 * the view is built, it reads the stored member, spouse and member type, and shows names with
 * either a photo or a round initial badge. Each tile either replaces the fragment in
 * R.id.container or starts an activity. The business tile is visible only when the
 * BUSINESS_FRAGMENT config flag is true and the type is MEMBER. The action bar is hidden while the
 * fragment is resumed and shown again when it stops.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileTypeFragment extends Fragment {

    private RelativeLayout childLayout;
    private RelativeLayout memberLayout;
    private RelativeLayout spouseLayout;
    private RelativeLayout businessLayout;
    private Member memberModel;
    private Member spouseModel;
    private TextView memberName;
    private TextView spouseName;
    private TextView dismiss;
    public static  ProfileTypeClick callBack;

    // Fragment Listener
    public ProfileTypeClick profileTypeClick;

    // Fragment Factory
    public static ProfileTypeFragment newInstance() {

        ProfileTypeFragment fragment = new ProfileTypeFragment();

        return fragment;
    }

    // Fragment Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes part in the options menu and asks the host to rebuild its menu.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Either value may be null. A null member leaves the member tile with its layout defaults,
        // while a null spouse falls into the placeholder branch below.
        memberModel = UserUtil.getLoggedInMember(getActivity());
        spouseModel = UserUtil.getLoggedInMembersSpouse(getActivity());
        String memberType = String.valueOf(UserUtil.getLoggedInMemberType(getActivity()));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_type, container, false);
        childLayout = (RelativeLayout) view.findViewById(R.id.childLayout);
        memberLayout  = (RelativeLayout) view.findViewById(R.id.memberLayout);
        spouseLayout = (RelativeLayout) view.findViewById(R.id.spouseLayout);
        businessLayout =  (RelativeLayout)view.findViewById(R.id.businessLayout);

        CircleImageView  memimage  = (CircleImageView)view.findViewById(R.id.circle_imageMem);
        CircleImageView  splimage  = (CircleImageView)view.findViewById(R.id.circle_imageSpou);

        memberName = (TextView) view.findViewById(R.id.memberName);
        spouseName = (TextView) view.findViewById(R.id.spouseName);
        dismiss = (TextView) view.findViewById(R.id.dismissText);

        if(memberModel!=null) {

            memberName.setText(memberModel.getName());
            // An empty photo field draws a badge from the first character of the name, so getPhoto
            // must be non-null and the name non-empty.
            if (memberModel.getPhoto().equals("")) {

                String first = String.valueOf(memberModel.getName().charAt(0));
                TextDrawable textDrawable = this.generateTextDrawableMember(first);
                memimage.setImageDrawable(textDrawable);

            } else {
                // Glide is bound to the application context here, so this load follows the app's
                // lifecycle rather than the fragment's.
                Glide.with(getActivity().getApplicationContext()).load(memberModel.getImage()).error(R.drawable.member_placeholder).into(memimage);
            }
        }

        if(spouseModel!=null) {

            spouseName.setText(spouseModel.getName());
            if (spouseModel.getPhoto().equals("")) {

                String first = String.valueOf(spouseModel.getName().charAt(0));
                TextDrawable textDrawable = this.generateTextDrawable(first);
                splimage.setImageDrawable(textDrawable);

            } else {
                Glide.with(getActivity()).load(spouseModel.getImage()).error(R.drawable.spouse_holder).into(splimage);
            }
        }else{
            // With no spouse stored, the tile still shows an "S" badge and the label Spouse, and
            // it stays clickable.
            String first = "S";
            TextDrawable textDrawable = this.generateTextDrawable(first);
            splimage.setImageDrawable(textDrawable);
            spouseName.setText("Spouse");
        }

        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ChildProfileActivity.class);
                startActivity(intent);
            }
        });

        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The replace is not added to the back stack, so pressing back from the member
                // profile does not return to this chooser.
                MyProfileFragment profileFragment = MyProfileFragment.newInstance("MEMBER");

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, profileFragment)

                        .commit();
            }
        });

        spouseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpouseProfileFragment spouseProfileFragment = SpouseProfileFragment.newInstance("SPOUSE");

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, spouseProfileFragment)
                        .commit();

            }
        });



        // The config value is unboxed to boolean, so the entry must be a non-null Boolean. A null
        // member type becomes the string "null" and hides the tile.
        if(((boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT)) && memberType.equals("MEMBER")){
            businessLayout.setVisibility(RelativeLayout.VISIBLE);

        }else{
            businessLayout.setVisibility(RelativeLayout.GONE);
        }


        businessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member and type are read again at click time instead of reusing the values read
                // when the view was built.
                Member mem = UserUtil.getLoggedInMember(getActivity());
                String memType = String.valueOf(UserUtil.getLoggedInMemberType(getActivity()));
                Intent intent = new Intent(getActivity(), BusinessActivity.class);

                intent.putExtra("memberType",memType);
                intent.putExtra("actionType", "create");
                // A MEMBER sends its own id; other types send the member's mid field.
                intent.putExtra("mid", memType.equals("MEMBER") ? mem.getId() : mem.getMid());

                startActivity(intent);
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The dismiss text behaves like the host activity's back button.
                 getActivity().onBackPressed();

            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication.getInstance().trackScreenView("Profile Type Fragment");
        // Assumes the host is an AppCompatActivity with a support action bar; if that bar is null,
        // this throws.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.show();
    }

    /**
     * Profile kinds that ProfileTypeClick reports.
     */
    public enum Profile {
        MEMBER, SPOUSE, CHILD,BUSINESS,HOME
    }


    public TextDrawable generateTextDrawable(String Initial){
        ColorGenerator generator = ColorGenerator.MATERIAL;

        return TextDrawable.builder().beginConfig().width(50).height(50).endConfig().buildRound(Initial, generator.getRandomColor());
    }

    /**
     * Same as generateTextDrawable: a 50x50 round badge whose colour is picked at random on each
     * call.
     */
    public TextDrawable generateTextDrawableMember(String Initial){
        ColorGenerator generator = ColorGenerator.MATERIAL;

        return TextDrawable.builder().beginConfig().width(50).height(50).endConfig().buildRound(Initial, generator.getRandomColor());
    }


    /**
     * Callback contract carrying the chosen profile kind and any extra arguments in a Bundle.
     */
    public interface ProfileTypeClick {

        void profileTypeClick(Profile type, Bundle bundle);
    }


}
