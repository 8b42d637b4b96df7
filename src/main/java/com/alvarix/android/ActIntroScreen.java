/*
 * Shows a one-time intro of two slide layouts in a ViewPager, with a row of dot indicators and
 * Skip/Next buttons. The page-change listener redraws the dots and relabels the buttons. Skip,
 * Next on the last page, or a drag that starts on the last page all call launchHomeScreen. That
 * method opens ActHomeScreen and finishes this activity. The pager adapter inflates each slide
 * from the layouts array.
 */
package com.alvarix.android;

import Helper.LogShowHide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ActIntroScreen extends BaseActivity {

    Activity activity;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button btnSkip, btnNext;
    private TextView[] dots;
    private int[] layouts;
    private MyViewPagerAdapter myViewPagerAdapter;


    @Override
    public void iniControl() {
        activity = this;

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
    }

    @Override
    public void setPreview() {

        // layouts of all welcome sliders
        layouts = new int[]{R.layout.intro_slide1, R.layout.intro_slide2};

        // Builds the dot row before any page change, so the first slide's dot starts out active.
        addBottomDots(0);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);

        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnNext.setTypeface(getTypeface().getBoldFont());
        btnSkip.setTypeface(getTypeface().getBoldFont());
    }


    @Override
    public void setCustomTitleBar() {

    }

    @Override
    public void setListener() {
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchHomeScreen();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checking for last page
                // if last page home screen will be launched
                int current = getItem(+1);
                // Next moves one page forward, or leaves the intro past the last page. With two
                // layouts, page 0 gives 1, which is below 2, so the pager moves. Page 1 gives 2,
                // which launches the home screen.
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        startActivity(new Intent(this, ActHomeScreen.class));
        // Finishing removes the intro from the back stack. The transition override after
        // startActivity sets the slide animation for the switch.
        finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

    }

    private void addBottomDots(int currentPage) {
        // Rebuilds all dots on each call. Every dot gets the inactive colour for the current page,
        // then the current dot gets the active colour. Both colour arrays are indexed by page, so
        // each needs at least layouts.length entries.
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // changing the next button text
            if (position == layouts.length - 1) {
                // last page
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                // still pages are left
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the first onPageScrolled after a drag begins is examined. If that scroll is on
            // the last index, the intro ends at once; checkDirection is then cleared until the
            // next drag.
            if (checkDirection) {
                if (myViewPagerAdapter.getCount() - 1 == position) {
                    launchHomeScreen();
                    LogShowHide.LogShowHideMethod("======", "going right");
                }

                checkDirection = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Arms checkDirection once per drag. Any later state change, such as settling or idle,
            // clears scrollStarted so the next drag can arm it again.
            if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                checkDirection = true;
                scrollStarted = true;
            } else {
                scrollStarted = false;
            }
        }
    };

    private boolean checkDirection;
    private boolean scrollStarted;


    @Override
    public int setLayout() {
        return R.layout.act_intro_screen;
    }

    private static final float thresholdOffset = 0.5f;


    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without attaching and then added by hand. This lets the same
            // view be both placed in the container and returned as the page key.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Page keys are the inflated views themselves, so identity comparison is enough.
            return view == obj;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
