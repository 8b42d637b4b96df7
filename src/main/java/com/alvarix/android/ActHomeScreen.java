/*
 * Hosts the home screen: a tab strip over a ViewPager of FraHomeListScreen pages, plus title-bar
 * buttons for search, settings and filtering. Filter values arrive through a local broadcast
 * receiver and are held in the six public selected* fields. Those fields are sent back out when
 * the filter screen is opened. A filter result clears every page's homeListAdapter and reloads the
 * visible page. Any other page whose adapter is null reloads once a swipe settles on it.
 * setPreview must run before setListener, because the listeners use pager and tabs.
 */
package com.alvarix.android;

import Controllers.BusinessController;
import Controllers.GovernmentController;
import Controllers.IndividualController;

import CustomAdapter.HomeAdapter;

import CustomViews.CustomImageView;
import CustomViews.PagerSlidingTabStrip;

import Helper.Constants;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;

public class ActHomeScreen extends BaseActivity {

    public Activity activity;
    private CustomImageView ivCustomTitleBarSearch;
    private ImageView ivCustomTitleBarBack, ivCustomTitleBarIcon;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private HomeAdapter homeAdapter;
    private LinearLayout mTabsLinearLayout;
    private CustomImageView ivFilter, ivFilterReload;

    private TextView tvFilterText;

    /**
     * Used as the request code when opening the filter screen. onActivityResult compares the
     * result code, not the request code, with this value.
     */
    public static int RESULT_FILTER_OK = 100;

    int position;
    private FraHomeListScreen fraHomeListScreen;

    public String selectedFilterType = "";
    public String selectedCategoryId = "";

    public String selectedCityProvince = "";
    public String selectedNearBy = "";
    public String selectedNearLat = "";
    public String selectedNearLng = "";


    @Override
    public void iniControl() {
        activity = ActHomeScreen.this;

        ivCustomTitleBarSearch = findViewById(R.id.ivCustomTitleBarSearch);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        ivCustomTitleBarIcon = findViewById(R.id.ivCustomTitleBarIcon);
        ivFilter = findViewById(R.id.ivFilter);
        ivFilterReload = findViewById(R.id.ivFilterReload);
        tvFilterText = findViewById(R.id.tvFilterText);

        // Paired with the unregister call in onDestroy. Until a broadcast arrives, the filter
        // fields keep their empty defaults.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter(Constants.BROADCAST_RECEIVER.filter));
    }

    @Override
    public void setPreview() {
        tvFilterText.setTypeface(getTypeface().getRegularFont());
        homeAdapter = new HomeAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        pager.setAdapter(homeAdapter);

        // Keeps every page in memory, so getCurrentPagerFragment can reach each page's fragment
        // when resetAdapter walks all positions.
        pager.setOffscreenPageLimit(homeAdapter.getCount());

        tabs = findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setTypeface(getTypeface().getRegularFont(), Typeface.NORMAL);
        tabs.setTextSize((int) getResources().getDimension(R.dimen._14sdp));
        tabs.setViewPager(pager);

        // Also called from onResume, so the application's breadcrumb map is replaced with an empty
        // one each time this screen comes back into view.
        setBreadcrumbsOrganizations();
    }

    private void setBreadcrumbsOrganizations() {
        //set crumb views
        LinkedHashMap<String, String> breadcrumbsOrganizations = new LinkedHashMap<>();
        ((MyApplication) getApplication()).setBreadcrumbsOrganizations(breadcrumbsOrganizations);
    }

    @Override
    public void setCustomTitleBar() {
        ivCustomTitleBarBack.setVisibility(View.GONE);
        ivCustomTitleBarSearch.setVisibility(View.VISIBLE);
        ivCustomTitleBarIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        ivCustomTitleBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iSearch = new Intent(activity, ActSearchOrganization.class);
                iSearch.putExtra("isScreenSlidingAnimation", false);
                startActivity(iSearch);
                activity.overridePendingTransition(0, 0);
            }
        });

        ivCustomTitleBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iSetting = new Intent(activity, ActSettingsScreen.class);
                iSetting.putExtra("isScreenSlidingAnimationNoChange", true);
                startActivity(iSetting);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iFiler = new Intent(activity, ActFilterOptions.class);
                iFiler.putExtra("isScreenSlidingAnimationNoChange", true);
                // Sends the current tab and all six current filter values so the filter screen can
                // start from the present selection.
                iFiler.putExtra(Constants.FILTER_KEYS.homeSelectedTab, pager.getCurrentItem());
                iFiler.putExtra(Constants.FILTER_KEYS.selectedFilterType, selectedFilterType);
                iFiler.putExtra(Constants.FILTER_KEYS.selectedCategoryId, selectedCategoryId);
                iFiler.putExtra(Constants.FILTER_KEYS.selectedCityProvince, selectedCityProvince);
                iFiler.putExtra(Constants.FILTER_KEYS.selectedNearBy, selectedNearBy);
                iFiler.putExtra(Constants.FILTER_KEYS.selectedNearLat, selectedNearLat);
                iFiler.putExtra(Constants.FILTER_KEYS.selectedNearLng, selectedNearLng);

                startActivityForResult(iFiler, RESULT_FILTER_OK);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Restyles the tab titles on every scroll step. The tab at the reported position
                // gets the bold font and all others get the light font. This assumes each child of
                // the strip's first child is a TextView.
                mTabsLinearLayout = (LinearLayout) tabs.getChildAt(0);

                for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                    TextView tvTitle = (TextView) mTabsLinearLayout.getChildAt(i);

                    if (i == position) {
                        tvTitle.setTypeface(getTypeface().getBoldFont());
                    } else {
                        tvTitle.setTypeface(getTypeface().getLightFont());
                    }

                    tvTitle.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen._15sdp));
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Only acts once scrolling has stopped. A page whose homeListAdapter was cleared
                // by resetAdapter is reloaded the first time the user settles on it, and not while
                // swiping past it.
                if (i == ViewPager.SCROLL_STATE_IDLE) {

                    int currentTab = pager.getCurrentItem();

                    fraHomeListScreen = (FraHomeListScreen) getCurrentPagerFragment(currentTab);

                    if (fraHomeListScreen.homeListAdapter == null) {
                        updateCurrentTab();
                    }
                }
            }
        });

        ivFilterReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //update screen
                ivFilterReload.setVisibility(View.GONE);

                //clear filters stored variables
                ActFilterOptions actFilterOptions = new ActFilterOptions();
                actFilterOptions.clearFilterVariable();
                actFilterOptions.broadCastFilterData(activity);

                resetAdapter();

                // The reload is posted 10 ms later instead of running inline. It therefore runs
                // after messages already queued on the main thread.
                Handler mhandler = new Handler();
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCurrentTab();
                    }
                }, 10);
            }
        });

    }

    /**
     * Loads the visible page by giving its fragment the current index and calling
     * tabPosition(true). Callers must be sure the page at that index is a FraHomeListScreen, or
     * the cast fails.
     */
    public void updateCurrentTab() {
        //update adapter
        position = pager.getCurrentItem();

        fraHomeListScreen = (FraHomeListScreen) getCurrentPagerFragment(position);
        fraHomeListScreen.tabPosition = position;
        fraHomeListScreen.tabPosition(true);
    }

    public Fragment getCurrentPagerFragment(int currentPosition) {
        // Takes the page object for a position from the pager's adapter through instantiateItem.
        // Callers cast the result to FraHomeListScreen.
        return (Fragment) pager.getAdapter().instantiateItem(pager, currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setBreadcrumbsOrganizations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload icon rule: it is shown when any of the type, category, near-latitude or
        // city/province values is non-empty. For example, if only selectedCategoryId is "5", the
        // icon is visible. selectedNearBy and selectedNearLng are not checked.
        if (resultCode == RESULT_FILTER_OK) {

            if (selectedFilterType.isEmpty()
                    && selectedCategoryId.isEmpty()
                    && selectedNearLat.isEmpty()
                    && selectedCityProvince.isEmpty()) {
                ivFilterReload.setVisibility(View.GONE);
            } else {
                ivFilterReload.setVisibility(View.VISIBLE);
            }

            // Every page is marked stale first, then only the visible one is reloaded at once. The
            // others reload through the idle check in onPageScrollStateChanged.
            resetAdapter();
            updateCurrentTab();
        }
    }

    private void resetAdapter() {
        // Walks positions 0 to getCount()-1 and nulls each fragment's homeListAdapter; a null
        // adapter is the signal that the page must reload.
        for (int count = 0; count < homeAdapter.getCount(); count++) {
            fraHomeListScreen = (FraHomeListScreen) getCurrentPagerFragment(count);
            fraHomeListScreen.homeListAdapter = null;
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectedFilterType = intent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType);
            selectedCategoryId = intent.getStringExtra(Constants.FILTER_KEYS.selectedCategoryId);
            selectedNearBy = intent.getStringExtra(Constants.FILTER_KEYS.selectedNearBy);
            selectedCityProvince = intent.getStringExtra(Constants.FILTER_KEYS.selectedCityProvince);
            selectedNearLat = intent.getStringExtra(Constants.FILTER_KEYS.selectedNearLat);
            selectedNearLng = intent.getStringExtra(Constants.FILTER_KEYS.selectedNearLng);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in iniControl.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);

        new BusinessController(activity).onDestroy();
        new GovernmentController(activity).onDestroy();
        new IndividualController(activity).onDestroy();
    }

    /**
     * Set by the first back-exit request and never cleared afterwards.
     */
    private boolean isCloseApp = false;

    @Override
    public void method_exit_activity(Activity activity) {
        // This is a two-step exit. The first call only shows the exit message toast. Every later
        // call goes to the base implementation, whatever time has passed.
        if (!isCloseApp) {
            Toast tostMsg = Toast.makeText(activity, getResources().getString(R.string.exit_app_messsage) + " " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT);
            // A text toast's view, where it has one, is a LinearLayout whose first child is the
            // message TextView; where the system draws the text itself, getView() is null.
            LinearLayout linearLayout = (LinearLayout) tostMsg.getView();
            if (linearLayout != null) {
                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                messageTextView.setTypeface(getTypeface().getRegularFont());
            }
            tostMsg.show();
            isCloseApp = true;
        } else {
            super.method_exit_activity(activity);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.act_home_screen;
    }
}
