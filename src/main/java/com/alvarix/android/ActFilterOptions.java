/*
 * Edits a list filter made of a sort type, a category, a nearby location and a city, then sends it
 * back. iniControl reads the current filter from intent extras and builds four sort rows;
 * updateFilterOptions redraws the city and category labels and the category row. The change paths
 * finish with showHideApplyButton, which shows the reload icon while any of four fields is set. A
 * city pick goes through ActFilterCity and onActivityResult, and the nearby checkbox runs a
 * location-permission flow. Apply and reload call submitFilterData, which compares the fields with
 * the opening extras; only on a difference does it set RESULT_FILTER_OK, broadcast the filter
 * locally and finish.
 */
package com.alvarix.android;

import Controllers.CategoryController;

import CountryData.GetUserCoutryCode;

import CustomAdapter.FilterSortByAdapter;

import CustomViews.CustomImageView;

import Helper.Constants;
import Helper.CustomToastMessage;
import Helper.DeprecatedMethods;
import Helper.Methods;

import Model.FilterSortByModel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import marshMallowPermission.MarshMallowPermission;
import marshMallowPermission.MarshMallowPermissionListener;

public class ActFilterOptions extends BaseActivity {

    /**
     * Used as the request code when starting ActFilterCity. ActFilterCity also returns it as its
     * result code, but onActivityResult here matches only the request code.
     */
    public static int RESULT_FILTER_CITY_OK = 100;
    /**
     * onActivityResult treats a result for this request code as a category pick carried under
     * "filter_category".
     */
    public static int RESULT_FILTER_CATEGORY_OK = 101;
    /**
     * Static, so every instance shares it. checkFilterApply sets it to whether the current fields
     * differ from the extras this screen was opened with.
     */
    public static Boolean isFilterApply = false;
    Activity activity;
    RelativeLayout rlCustomTitleBar, rlCityAndProvince, rlCategory;
    CustomImageView ivCustomTitleBarBack, ivCustomTitleBarFilterReload;
    TextView tvCustomTitleBar, tvFilterSortBy, tvFilterLocation, tvCities, tvCategory, tvSelectedCity, tvSelectedCategory;
    CheckBox cbFilterNear;
    Button bnApplyFilter;
    FilterSortByAdapter filterSortByAdapter;
    ImageView ivFilterCity;
    RecyclerView rvFilterSortBy;
    /**
     * Holds four rows after prepareFilterSortByAdaptersData. Index 3 is the category row that
     * updateFilterOptions replaces.
     */
    private List<FilterSortByModel> FilterSortByList = new ArrayList<>();

    String[] selectedFilterTypes;

    /**
     * Every selection field uses the empty string for "not set", and the checks use isEmpty.
     * selectedNearBy is "1" when the nearby filter is on.
     */
    public String selectedCityProvince = "", selectedCategoryId = "", selectedNameSortBy = "", selectedNearBy = "",
            selectedNearLat = "", selectedNearLng = "", selectedFilterType = "";


    @Override
    public void iniControl() {
        activity = this;

        // These extras seed the fields, and later code calls isEmpty and equalsIgnoreCase on them.
        // Callers need to pass each one, as an empty string when unset.
        selectedCityProvince = getIntent().getStringExtra(Constants.FILTER_KEYS.selectedCityProvince);
        selectedCategoryId = getIntent().getStringExtra(Constants.FILTER_KEYS.selectedCategoryId);
        selectedFilterType = getIntent().getStringExtra(Constants.FILTER_KEYS.selectedFilterType);
        selectedNearLat = getIntent().getStringExtra(Constants.FILTER_KEYS.selectedNearLat);
        selectedNearLng = getIntent().getStringExtra(Constants.FILTER_KEYS.selectedNearLng);

        rlCustomTitleBar = findViewById(R.id.rlCustomTitleBar);
        rlCityAndProvince = findViewById(R.id.rlCityAndProvince);
        rlCategory = findViewById(R.id.rlCategory);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        tvCustomTitleBar = findViewById(R.id.tvCustomTitleBar);
        tvFilterSortBy = findViewById(R.id.tvFilterSortBy);
        tvFilterLocation = findViewById(R.id.tvFilterLocation);
        tvCities = findViewById(R.id.tvCities);
        ivFilterCity = findViewById(R.id.ivFilterCity);
        bnApplyFilter = findViewById(R.id.bnApplyFilter);
        ivCustomTitleBarFilterReload = findViewById(R.id.ivCustomTitleBarFilterReload);

        cbFilterNear = findViewById(R.id.cbFilterNear);

        rvFilterSortBy = findViewById(R.id.rvFilterSortBy);
        filterSortByAdapter = new FilterSortByAdapter(activity, FilterSortByList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        rvFilterSortBy.setLayoutManager(mLayoutManager);
        rvFilterSortBy.setItemAnimator(new DefaultItemAnimator());
        rvFilterSortBy.setAdapter(filterSortByAdapter);

        prepareFilterSortByAdaptersData();

    }

    @Override
    public int setLayout() {
        return R.layout.act_filter_options;
    }

    private void prepareFilterSortByAdaptersData() {
        FilterSortByList.clear();
        // A sort row starts selected when its id equals selectedFilterType ignoring case;
        // selectedFilterType "3" marks Z-A. The category row is marked by whether a category id is
        // set, not by the type.
        FilterSortByList.add(new FilterSortByModel("2", "A-Z", selectedFilterType.equalsIgnoreCase("2")));
        FilterSortByList.add(new FilterSortByModel("3", "Z-A", selectedFilterType.equalsIgnoreCase("3")));
        FilterSortByList.add(new FilterSortByModel("4", "Ratings", selectedFilterType.equalsIgnoreCase("4")));
        FilterSortByList.add(new FilterSortByModel("5", "Category / Sub Category", !selectedCategoryId.isEmpty()));

        filterSortByAdapter.notifyDataSetChanged();

        // A stored latitude means nearby was on. If the box was unchecked, checking it here fires
        // its change listener, which starts the permission and location flow again.
        if (!selectedNearLat.isEmpty()) {
            cbFilterNear.setChecked(true);
            selectedNearBy = "1";
        } else {
            cbFilterNear.setChecked(false);
            selectedNearBy = "";
        }
        // updateFilterOptions replaces index 3, so it needs the four rows added above.
        updateFilterOptions();
        showHideApplyButton();
    }

    @Override
    public void setPreview() {
        DeprecatedMethods.setBackgroundDrawable(activity, rlCustomTitleBar, R.color.white);
        ivCustomTitleBarBack.setImageDeafultColor(ContextCompat.getColor(activity, R.color.dark_gray));
        tvCustomTitleBar.setTextColor(Methods.getColor(activity, R.color.dark_background));

        cbFilterNear.setTypeface(getTypeface().getRegularFont());
        tvFilterSortBy.setTypeface(getTypeface().getRegularFont());
        tvFilterLocation.setTypeface(getTypeface().getRegularFont());
        tvCities.setTypeface(getTypeface().getRegularFont());

        bnApplyFilter.setTypeface(getTypeface().getRegularFont());
        bnApplyFilter.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, R.color.dark_background), DeprecatedMethods.getColor(activity, R.color.dark_background), 2, 20, 20, 20, 20));

    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, "Filter Options");
    }

    @Override
    public void setListener() {

        bnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitFilterData(true) always exits through method_exit_activity. When no field
                // changed, it exits without setting a result.
                if (validateFilterOptions())
                    submitFilterData(true);
            }
        });

        tvCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current city to ActFilterCity; the answer comes back through
                // onActivityResult under request code RESULT_FILTER_CITY_OK.
                Intent intent = new Intent(activity, ActFilterCity.class);
                intent.putExtra("filter_city", selectedCityProvince);
                startActivityForResult(intent, RESULT_FILTER_CITY_OK);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        cbFilterNear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only asks for permission: selectedNearBy becomes "1" later, in the
                // permission callback, once a location is read. Unchecking clears the three nearby
                // fields at once.
                if (isChecked) {
                    askLatLngPermission();
                } else {
                    selectedNearBy = "";
                    selectedNearLat = "";
                    selectedNearLng = "";
                }
                showHideApplyButton();
            }
        });

        ivCustomTitleBarFilterReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking first fires the listener, which clears the nearby fields;
                // clearFilterVariable empties the rest and the rows are rebuilt unselected.
                // submitFilterData(false) then closes the screen only if this differs from the
                // opening filter. Opened with a city set, reload broadcasts an empty filter and
                // finishes; opened with nothing set, the screen stays.
                cbFilterNear.setChecked(false);
                clearFilterVariable();
                prepareFilterSortByAdaptersData();
                submitFilterData(false);
            }
        });


    }

    private boolean validateFilterOptions() {
        // Same four-field test as showHideApplyButton; latitude and longitude alone do not count.
        if (selectedFilterType.isEmpty() && selectedCategoryId.isEmpty() && selectedNearBy.isEmpty() && selectedCityProvince.isEmpty()) {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.alert_to_select_at_least_one_search_filter));
            return false;
        } else {
            return true;
        }
    }

    private void getLatLngPermission() {
        // Stores the coordinates as decimal strings; askLatLngPermission checks them right after.
        LatLng latLng = GetUserCoutryCode.GetCurrentLocation(activity, false);
        selectedNearLat = String.valueOf(latLng.latitude);
        selectedNearLng = String.valueOf(latLng.longitude);
    }

    private void checkFilterApply(){
        // Only these four fields are compared, ignoring case. Latitude and longitude are not, so a
        // new location while selectedNearBy stays "1" leaves isFilterApply false.
        if(getIntent().getStringExtra(Constants.FILTER_KEYS.selectedFilterType).equalsIgnoreCase(selectedFilterType)
                && getIntent().getStringExtra(Constants.FILTER_KEYS.selectedCategoryId).equalsIgnoreCase(selectedCategoryId)
                && getIntent().getStringExtra(Constants.FILTER_KEYS.selectedNearBy).equalsIgnoreCase(selectedNearBy)
                && getIntent().getStringExtra(Constants.FILTER_KEYS.selectedCityProvince).equalsIgnoreCase(selectedCityProvince)){
            isFilterApply = false;
        }else {
            isFilterApply = true;
        }
    }

    private void submitFilterData(Boolean isExit) {
        checkFilterApply();
        if(isFilterApply){
            Intent intent = new Intent();
            intent.putExtra("ActFilterOptions",true);
            // The result only marks that something changed; the local broadcast carries the values
            // themselves.
            setResult(ActHomeScreen.RESULT_FILTER_OK, intent);
            broadCastFilterData(activity);
            // A detected change always closes the screen, even when reload called this with isExit
            // false.
            isExit = true;
        }
        if (isExit) {
            method_exit_activity(activity);
        }
    }

    private void askLatLngPermission() {
        MarshMallowPermissionListener listener = new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                getLatLngPermission();
                // A reading of zero in either coordinate counts as no location and unchecks the
                // box. Unchecking fires the listener, which empties the nearby fields.
                if (Float.valueOf(selectedNearLat)!=0 && Float.valueOf(selectedNearLng)!=0) {
                    selectedNearBy = "1";
                    // CompoundButton notifies only on a real change, so re-checking an already
                    // checked box does not restart the permission flow, nor update the reload icon.
                    cbFilterNear.setChecked(true);
                    showHideApplyButton();
                } else {
                    cbFilterNear.setChecked(false);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedpermmissions) {
                // Unchecking on denial fires the change listener, which clears the nearby fields.
                cbFilterNear.setChecked(false);
            }
        };
        new MarshMallowPermission(activity).setPermissionListener(listener).setDeniedMessage("To discover events around you on Ph-Directory, allow Ph-Directory access to your location.\n\nTap Settings > Permissions, and turn Location on.").setPermissions("android.permission.ACCESS_FINE_LOCATION").check();
    }

    public void clearFilterVariable() {
        selectedCityProvince = "";
        selectedCategoryId = "";
        selectedNameSortBy = "";
        selectedNearBy = "";
        selectedNearLng = "";
        selectedNearLat = "";
        selectedFilterType = "";
        // selectedFilterTypes gets an empty array rather than null.
        selectedFilterTypes = new String[0];
    }

    public void broadCastFilterData(Activity activity) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // the filter action get the six values.
        Intent intent = new Intent(Constants.BROADCAST_RECEIVER.filter);
        intent.putExtra(Constants.FILTER_KEYS.selectedFilterType, selectedFilterType);
        intent.putExtra(Constants.FILTER_KEYS.selectedNearBy, selectedNearBy);
        intent.putExtra(Constants.FILTER_KEYS.selectedNearLat, selectedNearLat);
        intent.putExtra(Constants.FILTER_KEYS.selectedNearLng, selectedNearLng);
        intent.putExtra(Constants.FILTER_KEYS.selectedCategoryId, selectedCategoryId);
        intent.putExtra(Constants.FILTER_KEYS.selectedCityProvince, selectedCityProvince);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public void updateFilterOptions() {
        // Removing the old labels first keeps repeated calls from stacking text views.
        rlCityAndProvince.removeAllViews();
        rlCategory.removeAllViews();
        if (!selectedCityProvince.isEmpty()) {
            ivFilterCity.setBackground(Methods.getDrawable(activity, R.drawable.filter_right_check));
            TextView tvSelectedCity = new TextView(activity);
            tvSelectedCity.setTypeface(getTypeface().getRegularFont());
            tvSelectedCity.setPadding((int) getResources().getDimension(R.dimen._10sdp), 0, 0, 0);
            tvSelectedCity.setText(selectedCityProvince);
            rlCityAndProvince.addView(tvSelectedCity);
        } else {
            ivFilterCity.setBackground(Methods.getDrawable(activity, R.drawable.filter_right_uncheck));
        }
        Boolean isFilterCategory = true;
        if (selectedCategoryId.isEmpty()) {
            isFilterCategory = false;
        } else {
            TextView tvSelectedCategory = new TextView(activity);
            tvSelectedCategory.setTypeface(getTypeface().getRegularFont());
            tvSelectedCategory.setPadding((int) getResources().getDimension(R.dimen._10sdp), 0, 0, 0);
            // The label shows the category name looked up from the id, not the id itself.
            tvSelectedCategory.setText(new CategoryController(activity).getCategoryName(selectedCategoryId));
            rlCategory.addView(tvSelectedCategory);
        }

        // Rebuilds the category row to match selectedCategoryId and notifies only that row, for
        // example after a category pick arrives in onActivityResult.
        FilterSortByList.set(3, new FilterSortByModel("5", "Category / Sub Category", isFilterCategory));
        filterSortByAdapter.notifyItemChanged(3);

        showHideApplyButton();
    }

    public void showHideApplyButton() {
        // The reload icon appears as soon as any of the four filter fields is set and hides when
        // all are empty.
        if (selectedFilterType.isEmpty() && selectedCategoryId.isEmpty() && selectedNearBy.isEmpty() && selectedCityProvince.isEmpty())
            ivCustomTitleBarFilterReload.setVisibility(View.GONE);
        else
            ivCustomTitleBarFilterReload.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_FILTER_CITY_OK) {
            // A missing intent or extra clears the city instead of keeping the previous one.
            if (data != null && data.getStringExtra("filter_city") != null) {
                selectedCityProvince = data.getStringExtra("filter_city");
            } else {
                selectedCityProvince = "";
            }
        }
        if (requestCode == RESULT_FILTER_CATEGORY_OK) {
            if (data != null && data.getStringExtra("filter_category") != null) {
                selectedCategoryId = data.getStringExtra("filter_category");
            } else {
                selectedCategoryId = "";
            }
        }
        // Runs for every request code and redraws the labels and the category row from the current
        // fields.
        updateFilterOptions();
    }


}
