/*
 * Lets the user pick one category from a list that a search box narrows by case-insensitive title
 * match, then returns the choice to the caller. iniControl builds the adapter with the incoming
 * "filter_category" selection and asks CategoryController for data. The controller reports back
 * through the CategoryListDataInterface methods here: offlineData stores the full list and its
 * size, noSearch shows the empty view. Search text, the clear button and the reload button all
 * feed prepareFilterCategoryAdaptersData. This method rewrites the adapter's list in place.
 * method_exit_activity sends the adapter's selectedCategory back as the result.
 */
package com.alvarix.android;

import Controllers.CategoryController;

import CustomAdapter.FilterCategoryAdapter;

import CustomViews.CustomImageView;

import Helper.DeprecatedMethods;

import Model.CategoryModel;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActFilterCategory extends BaseActivity implements CategoryController.CategoryListDataInterface {

    Activity activity;
    RelativeLayout rlCustomTitleBar, rlFilterCategoryLayout, rlNoSearchFound, rlSearch;
    RecyclerView rvFilterCategory;
    CustomImageView ivCustomTitleBarBack, ivCustomTitleBarSearch, ivCustomTitleBarFilterReload;
    ImageView ivCustomTitleBarClear;

    CategoryController categoryController;
    EditText etSearch;
    /**
     * This list object is passed to the adapter's constructor and is only ever cleared and
     * refilled, never reassigned.
     */
    List<CategoryModel> filterCategoryList = new ArrayList<>();
    FilterCategoryAdapter filterCategoryAdapter;
    CategoryModel category;
    String searchKey = "";
    /**
     * categoriesData stays null until offlineData runs; searchData is refilled on every search.
     */
    List<CategoryModel> searchData = new ArrayList<>(), categoriesData;
    /**
     * Stays 0 until offlineData runs, which keeps filterCategories from reading the still-null
     * categoriesData.
     */
    int size = 0;
    TextView tvNoSearchFound;

    @Override
    public int setLayout() {
        return R.layout.act_filter_category;
    }

    @Override
    public void iniControl() {
        activity = this;
        rlCustomTitleBar = findViewById(R.id.rlCustomTitleBar);
        rvFilterCategory = findViewById(R.id.rvFilterCategory);
        rlNoSearchFound = findViewById(R.id.rlNoSearchFound);
        rlFilterCategoryLayout = findViewById(R.id.rlFilterCategoryLayout);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        ivCustomTitleBarSearch = findViewById(R.id.ivCustomTitleBarSearch);
        ivCustomTitleBarClear = findViewById(R.id.ivCustomTitleBarClear);
        rlSearch = findViewById(R.id.rlSearch);
        etSearch = findViewById(R.id.etSearch);
        ivCustomTitleBarFilterReload = findViewById(R.id.ivCustomTitleBarFilterReload);
        tvNoSearchFound = findViewById(R.id.tvNoSearchFound);

        // adapter
        filterCategoryAdapter = new FilterCategoryAdapter(activity, filterCategoryList,
                getIntent().getStringExtra("filter_category"));
        LinearLayoutManager filterCategoryManager = new LinearLayoutManager(activity);
        rvFilterCategory.setLayoutManager(filterCategoryManager);
        rvFilterCategory.setItemAnimator(new DefaultItemAnimator());
        rvFilterCategory.setAdapter(filterCategoryAdapter);

        // Starts from an empty list; since the list is empty, the visibility of the views is left
        // as the layout defines it.
        prepareFilterCategoryAdaptersData(new ArrayList<CategoryModel>());
        categoryController = new CategoryController(activity);
        categoryController.setGetCategoryListDataInterface(this);
        // The controller reports back through this activity, which is registered on the line
        // above.
        categoryController.getData();

        // Shows the reload button at once if the caller passed in a selection.
        shoHideClearButton();
    }

    private void prepareFilterCategoryAdaptersData(List<CategoryModel> categoryModels) {
        filterCategoryList.clear();
        filterCategoryList.addAll(categoryModels);
        filterCategoryAdapter.notifyDataSetChanged();
        // An empty list changes no visibility. filterCategories and noSearch handle the empty state
        // themselves.
        if (categoryModels.size() != 0) {
            rvFilterCategory.setVisibility(View.VISIBLE);
            rlNoSearchFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPreview() {
        etSearch.setTypeface(getTypeface().getRegularFont());
        tvNoSearchFound.setTypeface(getTypeface().getRegularFont());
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
    }

    @Override
    public void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //after the change calling the method and passing the search input
                if (!searchKey.trim().equals(s.toString().trim())) {
                    searchKey = etSearch.getText().toString().trim();
                    filterCategories();
                }
                // shows hide clear button
                if (!searchKey.trim().isEmpty()) {
                    ivCustomTitleBarClear.setVisibility(View.VISIBLE);
                    ivCustomTitleBarFilterReload.setVisibility(View.GONE);
                } else {
                    ivCustomTitleBarClear.setVisibility(View.GONE);
                    shoHideClearButton();
                    clearSearch();
                }
            }
        });

        // reset search
        ivCustomTitleBarClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                clearSearch();
            }
        });

        // reset filter
        ivCustomTitleBarFilterReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection and restores the full list; the search text is left as it
                // is.
                filterCategoryAdapter.selectedCategory = "";
                prepareFilterCategoryAdaptersData(categoriesData);
                shoHideClearButton();
            }
        });
    }

    /**
     * Keeps each category whose lower-cased title contains the lower-cased key, e.g. key "Sh"
     * matches "Fish"; an empty key matches every category.
     */
    private void filterCategories() {
        searchData.clear();
        for (int i = 0; i < size; i++) {
            category = categoriesData.get(i);
            if (category.getTitle().toLowerCase().trim().contains(searchKey.toLowerCase().trim())) {
                searchData.add(category);
            }
            category = null;
        }
        // change visibility according to search result
        if (searchData.size() > 0) {
            rlFilterCategoryLayout.setVisibility(View.VISIBLE);
            rlNoSearchFound.setVisibility(View.GONE);
        } else {
            rlFilterCategoryLayout.setVisibility(View.GONE);
            rlNoSearchFound.setVisibility(View.VISIBLE);
        }
        prepareFilterCategoryAdaptersData(searchData);
    }

    private void clearSearch() {
        searchKey = "";
    }

    @Override
    public void offlineData(List<CategoryModel> offLineData) {
        // size is cached here and is the bound used by filterCategories.
        categoriesData = offLineData;
        // size is set only here, so categories that arrive later go through this method again.
        size = categoriesData.size();
        prepareFilterCategoryAdaptersData(categoriesData);
    }

    @Override
    public void noSearch() {
        rvFilterCategory.setVisibility(View.GONE);
        rlNoSearchFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void method_exit_activity(Activity activity) {
        // Returns the current selection under the same "filter_category" key that was passed in;
        // an empty string means no category is selected.
        Intent intent = new Intent();
        intent.putExtra("filter_category", filterCategoryAdapter.selectedCategory);
        activity.setResult(ActFilterOptions.RESULT_FILTER_CATEGORY_OK, intent);
        activity.finish();
    }

    // show the reload button only while a category is selected
    public void shoHideClearButton() {
        // Named for the clear button, but it sets only the reload button's visibility.
        if (filterCategoryAdapter.selectedCategory.isEmpty()) {
            ivCustomTitleBarFilterReload.setVisibility(View.GONE);
        } else {
            ivCustomTitleBarFilterReload.setVisibility(View.VISIBLE);
        }
    }
}
