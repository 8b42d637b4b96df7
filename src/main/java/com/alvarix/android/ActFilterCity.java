/*
 * Lets the user search an offline list of cities and pick one, then returns the pick to the
 * caller. iniControl loads every city from CityController once. It binds them to a
 * FilterCityAdapter seeded with the "filter_city" extra and shows the whole list; the other hooks
 * use the views it finds, so they need it to run first. Typing in etSearch narrows the list by
 * substring, the clear icon empties the search, and the reload icon drops the adapter's selection.
 * On exit, the adapter's selectedCityProvince goes back under "filter_city" with result code
 * RESULT_FILTER_CITY_OK.
 */
package com.alvarix.android;

import Controllers.CityController;

import CustomAdapter.FilterCityAdapter;

import CustomViews.CustomImageView;

import Helper.DeprecatedMethods;

import Model.CityModel;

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

public class ActFilterCity extends BaseActivity {

    Activity activity;
    RelativeLayout rlCustomTitleBar;
    RecyclerView rvFilterCity;
    RelativeLayout rlNoSearchFound,rlFilterCityLayout;
    CustomImageView ivCustomTitleBarBack;
    CustomImageView ivCustomTitleBarSearch,ivCustomTitleBarFilterReload;
    FilterCityAdapter filterCityAdapter;
    TextView tvNoSearchFound;
    /**
     * The adapter is built on this list. prepareFilterCityAdaptersData refills it in place and
     * then notifies, rather than assigning a new list.
     */
    List<CityModel> filterCityList = new ArrayList<>();
    EditText etSearch;
    RelativeLayout rlSearch;
    ImageView ivCustomTitleBarClear;
    /**
     * Last trimmed search text acted on. afterTextChanged compares the field against it, so only a
     * real change in the trimmed text refilters.
     */
    String searchKey = "";
    CityController cityController;
    /**
     * Full city list, loaded once in iniControl. Each search filters this list, never the shown
     * one, so widening the key after narrowing it brings cities back.
     */
    List<CityModel> citiesData;
    /**
     * Count of citiesData, taken once in iniControl and used as the loop bound in filterCities.
     */
    int size;
    CityModel city;
    /**
     * Reused buffer for matches, cleared at the start of each filterCities call.
     */
    List<CityModel> searchData = new ArrayList<>();

    @Override
    public void iniControl() {
        activity = this;
        rlCustomTitleBar = findViewById(R.id.rlCustomTitleBar);
        rvFilterCity = findViewById(R.id.rvFilterCity);
        rlNoSearchFound = findViewById(R.id.rlNoSearchFound);
        rlFilterCityLayout = findViewById(R.id.rlFilterCityLayout);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        ivCustomTitleBarSearch = findViewById(R.id.ivCustomTitleBarSearch);
        ivCustomTitleBarFilterReload = findViewById(R.id.ivCustomTitleBarFilterReload);
        tvNoSearchFound = findViewById(R.id.tvNoSearchFound);
        ivCustomTitleBarClear = findViewById(R.id.ivCustomTitleBarClear);
        rlSearch = findViewById(R.id.rlSearch);
        etSearch = findViewById(R.id.etSearch);
        cityController = new CityController(activity);
        citiesData = cityController.getOfflineData();
        size = citiesData.size();
        // The "filter_city" extra passes the caller's current choice to the adapter, which exposes
        // it as selectedCityProvince.
        filterCityAdapter = new FilterCityAdapter(activity, filterCityList,getIntent().getStringExtra("filter_city"));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        rvFilterCity.setLayoutManager(mLayoutManager);
        rvFilterCity.setItemAnimator(new DefaultItemAnimator());
        rvFilterCity.setAdapter(filterCityAdapter);

        prepareFilterCityAdaptersData(citiesData);
        shoHideClearButton();
    }

    @Override
    public int setLayout() {
        return R.layout.act_filter_city;
    }

    /**
     * Copies the given list into the adapter's list and notifies. An empty list hides the
     * RecyclerView and shows the no-results layout instead.
     */
    private void prepareFilterCityAdaptersData(List<CityModel> citiesData) {
        filterCityList.clear();
        filterCityList.addAll(citiesData);
        filterCityAdapter.notifyDataSetChanged();
        if(citiesData.size() == 0){
            rvFilterCity.setVisibility(View.GONE);
            rlNoSearchFound.setVisibility(View.VISIBLE);

        }else{
            rvFilterCity.setVisibility(View.VISIBLE);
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
        DeprecatedMethods.setBackgroundDrawable(activity, rlCustomTitleBar,R.color.white);
        ivCustomTitleBarBack.setImageDeafultColor(ContextCompat.getColor(activity,R.color.dark_gray));
        ivCustomTitleBarSearch.setColorFilter(ContextCompat.getColor(activity,R.color.dark_gray));
        ivCustomTitleBarClear.setColorFilter(ContextCompat.getColor(activity,R.color.dark_gray));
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
                // With key "man", typing a trailing space leaves the trimmed texts equal, so
                // nothing refilters. Clearing the field from "man" to "" is a change, so
                // filterCities runs with an empty key; contains("") is true for every city, so the
                // full list returns.
                if(!searchKey.trim().equals(s.toString().trim())){
                    searchKey = etSearch.getText().toString().trim();
                    filterCities();
                }
                // An empty key hides the clear icon and leaves the reload icon to
                // shoHideClearButton, which shows it only while a city is selected.
                if(!searchKey.trim().isEmpty()){
                    ivCustomTitleBarClear.setVisibility(View.VISIBLE);
                    ivCustomTitleBarFilterReload.setVisibility(View.GONE);
                }else {
                    ivCustomTitleBarClear.setVisibility(View.GONE);
                    shoHideClearButton();
                    clearSearch();
                }

            }
        });

        ivCustomTitleBarClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which refilters with an empty key and
                // restores the full list.
                etSearch.setText("");
                clearSearch();
            }
        });

        ivCustomTitleBarFilterReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the adapter's selection and shows every city again; shoHideClearButton
                // then hides the reload icon because the selection is now empty.
                filterCityAdapter.selectedCityProvince = "";
                prepareFilterCityAdaptersData(citiesData);
                shoHideClearButton();
            }
        });

    }

    /**
     * Case-insensitive substring match on trimmed strings: key " MAN " matches a city "Newman".
     * The rlFilterCityLayout toggle here comes on top of the RecyclerView toggle inside
     * prepareFilterCityAdaptersData.
     */
    private void filterCities(){
        searchData.clear();
        for (int position = 0; position<size; position++){
            city = citiesData.get(position);
            if(city.getCity().toLowerCase().trim().contains(searchKey.toLowerCase().trim())){
                searchData.add(city);
            }
            city = null;
        }
        if (searchData.size() > 0) {
            rlFilterCityLayout.setVisibility(View.VISIBLE);
            rlNoSearchFound.setVisibility(View.GONE);
        }else{
            rlFilterCityLayout.setVisibility(View.GONE);
            rlNoSearchFound.setVisibility(View.VISIBLE);
        }
        prepareFilterCityAdaptersData(searchData);
    }

    private void clearSearch(){
        searchKey = "";
    }

    @Override
    public void method_exit_activity(Activity act) {
        Intent intent = new Intent();
        intent.putExtra("filter_city", filterCityAdapter.selectedCityProvince);
        act.setResult(ActFilterOptions.RESULT_FILTER_CITY_OK, intent);
        act.finish();
    }

    /**
     * Toggles the reload icon, not a clear button: it is shown only while the adapter holds a
     * non-empty selection.
     */
    public void shoHideClearButton(){
        if (filterCityAdapter.selectedCityProvince.isEmpty()){
            ivCustomTitleBarFilterReload.setVisibility(View.GONE);
        }else {
            ivCustomTitleBarFilterReload.setVisibility(View.VISIBLE);
        }
    }

}
