/*
 * Routes the app's entry screen: a stored logged-in user goes straight to the main drawer screen,
 * and anyone else gets a swipeable intro that ends at the login screen. The intro slides are built
 * from three parallel resource arrays of icons, titles and hints. The ViewPager ties the parts
 * together: the inner adapter inflates one slide per icon, and the page transformer animates each
 * slide's contents. A page-change listener blends the background color and swaps the skip, next
 * and done controls, while a circle indicator follows the pager. The isSliderAnimation flag gates
 * the transformer's alpha and translation helpers and is kept across recreation through the
 * saved-instance bundle.
 */
package com.fenvidor.android.apps.clubapp.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.DrawerMainActivity;
import com.fenvidor.android.apps.clubapp.LoginActivity;
import com.fenvidor.android.apps.clubapp.R;

public class IntroActivity extends AppCompatActivity {

    /**
     * Bundle key under which isSliderAnimation is saved and restored.
     */
    private static final String SAVING_STATE_SLIDER_ANIMATION = "SliderAnimationSavingState";
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * While this is true, setAlpha and setTranslationX do nothing, so the transformer leaves
     * slides unmoved.
     */
    private boolean isSliderAnimation = true;
    /**
     * Decides whether the done control appears on the last page; when false it is made invisible
     * there instead.
     */
    private boolean showDone = true;
    /**
     * When false, onPageSelected hides the skip control on every page, after the per-page
     * visibility has been set.
     */
    private boolean showSkip = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPrefs = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);

        // A non-null stored user name counts as logged in; a missing key yields null, and the
        // intro is shown.
        String loggedInUser = sharedPrefs.getString("LOGGED_IN_USER", null);

        if (loggedInUser != null) {

            Intent mainActivityIntent = new Intent(IntroActivity.this, DrawerMainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so back from the main
            // screen does not return here.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainActivityIntent);

        } else {

            //make the status bar translucent
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            setContentView(R.layout.intro_activity);

            // Instantiate a ViewPager and a PagerAdapter.
            viewPager = (ViewPager) findViewById(R.id.pager);
            // The slide count comes from the icons array, so the titles and hints arrays need at
            // least as many entries or instantiateItem throws an index error.
            pagerAdapter = new ViewPagerAdapter(R.array.icons, R.array.titles, R.array.hints);
            viewPager.setAdapter(pagerAdapter);

            final TextView skipTextView = (TextView) findViewById(R.id.skip);
            final TextView doneTextView = (TextView) findViewById(R.id.done);
            final ImageView nextImageView = (ImageView) findViewById(R.id.next);

            nextImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Advances one page; onPageSelected hides this control on the last page.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });

            // Skip and done both open the login screen, and neither finishes this activity.
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent loginActivityIntent = new Intent(IntroActivity.this, LoginActivity.class);
                    startActivity(loginActivityIntent);
                }
            });

            doneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent loginActivityIntent = new Intent(IntroActivity.this, LoginActivity.class);
                    startActivity(loginActivityIntent);
                }
            });

            final CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            pageIndicator.setViewPager(viewPager);

            // Passing true asks the pager to draw pages from last to first, which suits a
            // transformer that counteracts the default slide.
            viewPager.setPageTransformer(true, new CustomPageTransformer());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    View landingBackgrodLayout = findViewById(R.id.landing_backgrond);
                    int[] colors = getResources().getIntArray(R.array.landing_bg);
                    ColorShades colorShades = new ColorShades();
                    // Blends from the current page's color toward the next one by the scroll
                    // fraction, and the indices wrap with modulo. For example, with three colors
                    // at position 2 and offset 0.25, the blend runs from colors[2] toward
                    // colors[0] at shade 0.25. The view and the color array are looked up again on
                    // every scroll callback.
                    colorShades.setFromColor(colors[position % colors.length])
                            .setToColor(colors[(position + 1) % colors.length])
                            .setShade(positionOffset);
                    int color = colorShades.generate();
                    landingBackgrodLayout.setBackgroundColor(color);
                }

                @Override
                public void onPageSelected(int position) {
                    // The last page is count minus one, e.g. position 3 with four icons. Skip
                    // becomes INVISIBLE so it keeps its layout space, while next becomes GONE.
                    if (position == (pagerAdapter.getCount() - 1)) {
                        skipTextView.setVisibility(View.INVISIBLE);
                        nextImageView.setVisibility(View.GONE);

                        if (showDone) {
                            doneTextView.setVisibility(View.VISIBLE);
                        } else {
                            doneTextView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        skipTextView.setVisibility(View.VISIBLE);
                        doneTextView.setVisibility(View.GONE);
                        nextImageView.setVisibility(View.VISIBLE);
                    }

                    // Runs after the branch above, so it overrides the VISIBLE that middle pages
                    // set for skip.
                    if (!showSkip) {
                        skipTextView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    private void setAlpha(View view, float alpha) {
        // Both helpers act only on API 11 and above, where View.setAlpha and setTranslationX
        // exist, and only while isSliderAnimation is false.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!(isSliderAnimation)) {
                view.setAlpha(alpha);
            }
        }
    }

    private void setTranslationX(View view, float value) {
        if (Build.VERSION.SDK_INT >= 11) {
            if (!(isSliderAnimation)) {
                view.setTranslationX(value);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(SAVING_STATE_SLIDER_ANIMATION, isSliderAnimation);
        }

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaulting to false means a bundle without the key turns the transformer's effects
            // on.
            isSliderAnimation = savedInstanceState.getBoolean(SAVING_STATE_SLIDER_ANIMATION, false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    // Pager adapter that builds the intro slides from the icon, title and hint arrays.
    public class ViewPagerAdapter extends PagerAdapter {

        private int iconResId;
        private int titleArrayResId;
        private int hintArrayResId;

        public ViewPagerAdapter(int iconResId, int titleArrayResId, int hintArrayResId) {
            super();
            this.iconResId = iconResId;
            this.titleArrayResId = titleArrayResId;
            this.hintArrayResId = hintArrayResId;
        }

        @Override
        public int getCount() {
            // The count is the length of the icons array read as integers, one entry per slide.
            return getResources().getIntArray(iconResId).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each slide reads the entry at position from all three arrays and inflates a fresh
            // item view. Inflating with attachToRoot false and then calling addView leaves the
            // adding of the view to this method.
            TypedArray iconsId = getResources().obtainTypedArray(iconResId);
            Drawable icon = iconsId.getDrawable(position);
            String title = getResources().getStringArray(titleArrayResId)[position];
            String hint = getResources().getStringArray(hintArrayResId)[position];

            View view = getLayoutInflater().inflate(R.layout.intro_viewpager_item, container, false);

            final ImageView imageView = (ImageView) view.findViewById(R.id.landing_img_slide);
            final TextView txtTitle = (TextView) view.findViewById(R.id.landing_txt_title);
            final TextView txtHint = (TextView) view.findViewById(R.id.landing_txt_hint);

            imageView.setImageDrawable(icon);
            txtTitle.setText(title);
            txtHint.setText(hint);

            container.addView(view);
            // The view itself serves as the page key, which isViewFromObject matches by identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // The cast assumes the item layout's root is a RelativeLayout; any other root type
            // throws ClassCastException here.
            container.removeView((RelativeLayout) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public class CustomPageTransformer implements ViewPager.PageTransformer {

        public CustomPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {

            // position is the page's offset from the centered spot in page widths: 0 is centered,
            // -1 is one page to the left and 1 is one page to the right.
            int pageWidth = view.getWidth();
            View imageview = view.findViewById(R.id.landing_img_slide);
            View hintTxt = view.findViewById(R.id.landing_txt_hint);
            View titleTxt = view.findViewById(R.id.landing_txt_title);


            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
            } else if (position <= 0) { // [-1,0]
                // Counteract the default slide transition
                setTranslationX(view, pageWidth * -position);

                // Example for a page leaving to the left at position -0.5 with width 1000: the
                // page is shifted by +500 so it stays in place. The texts are shifted by -500 so
                // they still slide out, and the texts and image fade to alpha 0.5.
                if (hintTxt != null) {
                    setTranslationX(hintTxt, pageWidth * position);
                    setTranslationX(titleTxt, pageWidth * position);

                    setAlpha(hintTxt, position + 1);
                    setAlpha(titleTxt, position + 1);
                }

                if (imageview != null) {
                    setAlpha(imageview, 1 + position);
                }

            } else if (position <= 1) { // (0,1]
                // Counteract the default slide transition
                setTranslationX(view, pageWidth * -position);

                // Mirror case for a page entering from the right: at position 0.25 the texts shift
                // by a quarter of the page width and alpha is 0.75, reaching full opacity when
                // centered.
                if (hintTxt != null) {
                    setTranslationX(hintTxt, pageWidth * position);
                    setTranslationX(titleTxt, pageWidth * position);

                    setAlpha(hintTxt, 1 - position);
                    setAlpha(titleTxt, 1 - position);
                }

                if (imageview != null) {
                    setAlpha(imageview, 1 - position);
                }

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
            }
        }
    }


}
