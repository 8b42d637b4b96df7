/*
 * Runs a tabbed search over organizations and cards. Text typed in the title bar is debounced,
 * stored as searchKey and pushed to the FraSearchListScreen on the visible tab, which restarts its
 * paging. oldSearchKeys remembers the key each tab last searched, so switching tabs triggers a
 * request only when that tab's results are stale. clearSearch resets the key, the remembered keys
 * and, if asked, each tab's filters and result panels. The fragments are fetched through the
 * pager's adapter and cast to FraSearchListScreen for every page.
 */
package com.alvarix.android;

import CustomAdapter.SearchAdapter;

import CustomViews.CustomImageView;
import CustomViews.PagerSlidingTabStrip;

import Helper.AppTypeface;
import Helper.DeprecatedMethods;
import Helper.Methods;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActSearchOrganization extends BaseActivity {

    /**
     * Trimmed text last taken from the search box. The empty string means no search.
     */
    public String searchKey = "";
    Activity activity;
    public static final String searchBrodcast = "com.directory.search";
    private EditText etSearch;
    private ImageView ivCustomTitleBarSearch, ivCustomTitleBarClear;
    private CustomImageView ivCustomTitleBarBack;
    private RelativeLayout rlCustomTitleBar, rlSearch;
    private LinearLayout mTabsLinearLayout;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    AppTypeface typeface;
    SearchAdapter searchAdapter;
    /**
     * Maps a tab position to the key that tab last searched. A missing entry reads as null, which
     * never equals a non-empty key, so a tab not yet visited searches on its first selection.
     */
    Map<Integer, String> oldSearchKeys = new HashMap<>();
    Handler myHandler = new Handler();
    /**
     * The debounced search step. The text watcher posts it and removes it again on every
     * keystroke.
     */
    Runnable myRun = new Runnable() {
        @Override
        public void run() {
            editTextChange(etSearch.getText().toString());
        }
    };
    public static Boolean isFilterClear = false;
    private FraSearchListScreen fraSearchListScreen;

    @Override
    public int setLayout() {
        return R.layout.act_search_organization;
    }

    @Override
    public void iniControl() {
        activity = this;
        typeface = new AppTypeface(activity);
    }

    @Override
    public void setPreview() {
        ivCustomTitleBarSearch = findViewById(R.id.ivCustomTitleBarSearch);
        etSearch = findViewById(R.id.etSearch);
        rlCustomTitleBar = findViewById(R.id.rlCustomTitleBar);
        rlSearch = findViewById(R.id.rlSearch);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        ivCustomTitleBarClear = findViewById(R.id.ivCustomTitleBarClear);
        etSearch.setTypeface(typeface.getRegularFont());
        setAdapter();
    }

    private void setAdapter() {
        searchAdapter = new SearchAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(searchAdapter);
        // The limit equals the page count, so ViewPager keeps every page's fragment created
        // instead of destroying pages far from the current one.
        pager.setOffscreenPageLimit(searchAdapter.getCount());
        tabs = findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setTypeface(typeface.getRegularFont(), Typeface.NORMAL);
        tabs.setTextSize((int) getResources().getDimension(R.dimen._14sdp));
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // Assumes the strip's first child is the row of tab title TextViews. On each
                // scroll callback the title at position is made bold, which during a drag is the
                // page on the left, and the others are set to regular.
                mTabsLinearLayout = ((LinearLayout) tabs.getChildAt(0));
                for (int j = 0; j < mTabsLinearLayout.getChildCount(); j++) {
                    TextView tvTitle = (TextView) mTabsLinearLayout.getChildAt(j);
                    if (j == position) {
                        tvTitle.setTypeface(typeface.getBoldFont());
                    } else {
                        tvTitle.setTypeface(typeface.getRegularFont());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Example: the user types "bank" on tab 0, giving {0:"bank"}. Swiping to tab 1
                // reads null, which differs from "bank", so tab 1 searches and {1:"bank"} is
                // stored. Swiping back to tab 0 matches "bank", so no request is sent.
                if (!searchKey.isEmpty() && !searchKey.equals(oldSearchKeys.get(position))) {
                    getCurrentFragmentAndApiCall();
                }
                // Recorded even when nothing was searched, so a tab that saw an empty key will
                // search once a real key is typed.
                oldSearchKeys.put(position, searchKey);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A search still waiting for its delay is dropped with the screen.
        myHandler.removeCallbacks(myRun);
        super.onDestroy();
    }

    /**
     * As on the home screen, an organization opened from here starts a new trail, so back from it
     * returns to this list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).setBreadcrumbsOrganizations(new LinkedHashMap<>());
    }

    public void layoutVisibility() {
        if (etSearch.getText().toString().isEmpty()) {
        }
    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, "");
        DeprecatedMethods.setBackgroundDrawable(activity, rlCustomTitleBar, R.color.white);
        ivCustomTitleBarBack.setImageDeafultColor(ContextCompat.getColor(activity, R.color.dark_gray));
        ivCustomTitleBarSearch.setColorFilter(ContextCompat.getColor(activity, R.color.dark_gray));
        ivCustomTitleBarClear.setColorFilter(ContextCompat.getColor(activity, R.color.dark_gray));
        rlSearch.setVisibility(View.VISIBLE);
        ivCustomTitleBarSearch.setVisibility(View.GONE);
        etSearch.requestFocus();
    }

    @Override
    public void setListener() {
        ivCustomTitleBarClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fraSearchListScreen = (FraSearchListScreen) getCurrentPagerFragment(pager.getCurrentItem());
                // Scrolls the current tab's filter strip back to its start before the filters are
                // reset.
                fraSearchListScreen.hsvSearchFilter.setScrollX(0);
                // Emptying the text fires the watcher. 200 ms later editTextChange finds the box
                // equal to the already empty searchKey and only hides this clear button.
                clearSearch(true, true);
                isFilterClear = true;
            }
        });
        etSearch.addTextChangedListener(editSearchTextWatcher);
    }

    private void editTextChange(String s) {
        // The trimmed key is compared with the untrimmed text. When they differ, the trimmed text
        // becomes the new key, is recorded for the current tab, and the current tab is asked to
        // search.
        if (!searchKey.trim().equals(s)) {
            searchKey = etSearch.getText().toString().trim();
            if (pager != null) {
                oldSearchKeys.put(pager.getCurrentItem(), searchKey);
            }

            // Skipped when the adapter is missing or has no pages, since there is then no fragment
            // to search in.
            if (searchAdapter != null && searchAdapter.getCount() > 0) {
                getCurrentFragmentAndApiCall();
            }
        }
        // The clear button is visible only while a non-blank key is stored.
        if (!searchKey.trim().isEmpty()) {
            ivCustomTitleBarClear.setVisibility(View.VISIBLE);
        } else {
            ivCustomTitleBarClear.setVisibility(View.GONE);
        }
    }

    public void clearSearch(Boolean clearEditText, Boolean clearFilters) {
        searchKey = "";
        // Every tab searches again for the key typed next.
        oldSearchKeys.clear();
        if (clearEditText) {
            etSearch.setText("");
        }
        // Every page is reset, not just the visible one. With clearFilters false the filters stay,
        // and only the result, loading and no-result panels are hidden.
        for (int i = 0; i < searchAdapter.getCount(); i++) {
            fraSearchListScreen = (FraSearchListScreen) getCurrentPagerFragment(i);
            if (clearFilters) {
                fraSearchListScreen.organizationFilterTypeHash = new HashMap<>();
                fraSearchListScreen.cardFilterTypeHash = new HashMap<>();

                fraSearchListScreen.organizationFilterType = "";
                fraSearchListScreen.cardFilterType = "";
                fraSearchListScreen.searchKey = "";
                fraSearchListScreen.setFilters();
            }
            fraSearchListScreen.rlNoSearchFound.setVisibility(View.GONE);
            fraSearchListScreen.rlLoadingPanel.setVisibility(View.GONE);
            fraSearchListScreen.rvSearch.setVisibility(View.GONE);
        }
        Methods.ShowSoftKeyboard(activity, etSearch);
    }

    /**
     * Gives the tab index and key to the visible tab's fragment, then restarts its paging at page
     * 1 with more pages allowed. Tab 0 uses the organization controller and every other tab the
     * card controller, before tabPosition(true) is called.
     */
    public void getCurrentFragmentAndApiCall() {
        fraSearchListScreen = (FraSearchListScreen) getCurrentPagerFragment(pager.getCurrentItem());
        fraSearchListScreen.tabPositionAndSearchKey(pager.getCurrentItem(), searchKey);

        if (pager.getCurrentItem() == 0) {
            fraSearchListScreen.searchOrganizationController.flag_load_more = true;
            fraSearchListScreen.searchOrganizationController.page_number = 1;
        } else {
            fraSearchListScreen.searchCardController.flag_load_more = true;
            fraSearchListScreen.searchCardController.page_number = 1;
        }
        fraSearchListScreen.tabPosition(true);
    }

    /**
     * Gets the fragment for a position from the adapter through instantiateItem. Callers cast the
     * result to FraSearchListScreen.
     */
    public Fragment getCurrentPagerFragment(int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private TextWatcher editSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke cancels the pending search and afterTextChanged posts it again, so
            // the search runs only 200 ms after the last change. Typing "bank" quickly sends one
            // search, not four.
            myHandler.removeCallbacks(myRun);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            myHandler.postDelayed(myRun, 200);
        }
    };
}
