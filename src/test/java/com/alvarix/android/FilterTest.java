/*
 * Robolectric tests drive the home screen's filter flow: the filter icon starts ActFilterOptions
 * for a result, which in turn starts the city and category pickers for results. Robolectric does
 * not deliver activity results, so each finished child's result is handed to its parent by
 * returnResult. Applying a filter reloads the government tab's list, and its adapter count and
 * first title are polled with AppTestSupport.waitFor until they match. Other tests check the
 * category sync into the SQLite tables, the city search, the reset icon, the refusal of an empty
 * filter, the toggling of sort rows and the near-me location path. The Database class's static
 * handle is cleared before each test.
 */
package com.alvarix.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import CustomAdapter.HomeListAdapter;
import Database.Database;
import Model.CategoryModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Set by openHome; apply, rowCount and firstTitle all read it, so openHome must run before
     * them.
     */
    private ActHomeScreen home;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // The database handle is static; drop the one a previous test's app left behind.
        Database.mdb = null;
        Database.mdbhelper = null;
    }

    @Test
    public void cityFilterNarrowsGovernmentTabAndReloadClearsIt() {
        openHome();
        ShadowActivity.IntentForResult toOptions = openFilterOptions();
        ActFilterOptions options = start(ActFilterOptions.class, toOptions.intent);

        // The cities row starts ActFilterCity for a result, captured next from the options
        // screen's shadow.
        options.findViewById(R.id.tvCities).performClick();
        ShadowActivity.IntentForResult toCity = shadowOf(options).getNextStartedActivityForResult();
        ActFilterCity city = start(ActFilterCity.class, toCity.intent);
        ((EditText) city.findViewById(R.id.etSearch)).setText("Davao City");
        RecyclerView cities = city.findViewById(R.id.rvFilterCity);
        // Typing narrows the list, so row 0 is the match for the search text.
        row(cities, 0).performClick();
        returnResult(options, toCity, city);
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(options.findViewById(R.id.rlCityAndProvince), texts);
        // Once the result is handed back, the options screen shows the chosen city with its
        // province.
        assertEquals(Arrays.asList("Davao City, Davao del Sur"), texts);

        apply(options, toOptions);
        // The city filter cuts the unfiltered 20 rows to 4 and shows the home reload icon.
        assertTrue(AppTestSupport.waitFor(() -> rowCount() == 4, 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivFilterReload).getVisibility());

        home.findViewById(R.id.ivFilterReload).performClick();
        // The reload icon clears the filter, bringing back the 20 rows and hiding itself.
        assertTrue(AppTestSupport.waitFor(() -> rowCount() == 20, 10000));
        assertEquals(View.GONE, home.findViewById(R.id.ivFilterReload).getVisibility());
    }

    @Test
    public void categoryFilterAndNameOrderChangeTheRows() {
        openHome();
        ShadowActivity.IntentForResult toOptions = openFilterOptions();
        ActFilterOptions options = start(ActFilterOptions.class, toOptions.intent);
        RecyclerView sortRows = options.findViewById(R.id.rvFilterSortBy);

        // Row 3 opens the categories, synced from the stand-in the first time (all of them).
        row(sortRows, 3).performClick();
        ShadowActivity.IntentForResult toCategory = shadowOf(options).getNextStartedActivityForResult();
        ActFilterCategory category = start(ActFilterCategory.class, toCategory.intent);
        RecyclerView categories = category.findViewById(R.id.rvFilterCategory);
        // 18 categories are listed once the first sync finishes.
        assertTrue(AppTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 18, 10000));
        ((EditText) category.findViewById(R.id.etSearch)).setText("health");
        // With "health" typed, row 0 is the Health category.
        row(categories, 0).performClick();
        returnResult(options, toCategory, category);
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(options.findViewById(R.id.rlCategory), texts);
        assertEquals(Arrays.asList("Health"), texts);

        // Sort row 0 is A-Z, so "DOH Central Visayas Regional Office" sorts ahead of "Southern
        // Philippines Regional Hospital".
        row(sortRows, 0).performClick();
        apply(options, toOptions);
        assertTrue(AppTestSupport.waitFor(() -> rowCount() == 2
                && "DOH Central Visayas Regional Office".equals(firstTitle()), 10000));

        toOptions = openFilterOptions();
        options = start(ActFilterOptions.class, toOptions.intent);
        // Reopening the options and picking row 1 (Z-A) reverses the same two rows; the count
        // stays at 2, so the category filter carries over.
        row(options.findViewById(R.id.rvFilterSortBy), 1).performClick();
        apply(options, toOptions);
        assertTrue(AppTestSupport.waitFor(() -> rowCount() == 2
                && "Southern Philippines Regional Hospital".equals(firstTitle()), 10000));
    }

    @Test
    public void categorySyncAppliesInsertsAndDeletesAfterTheStoredDate() {
        Database db = new Database(RuntimeEnvironment.getApplication()).open();
        // The stored sync date for type "1" and the two category rows are seeded before the screen
        // opens, so the sync must treat them as existing data.
        db.getSQLiteDatabase().execSQL("INSERT INTO sync_date (type, last_sync_date) VALUES (?, ?)", new Object[]{"1", "2024-01-20 00:00:00"});
        for (Object[] row : new Object[][]{{3, "Old LGU name", 1}, {20, "Removed category", 0}}) {
            db.getSQLiteDatabase().execSQL("INSERT INTO category_master (category_id, name, parent_category_id) VALUES (?, ?, ?)", row);
        }

        ActFilterCategory category = start(ActFilterCategory.class, new Intent().putExtra("filter_category", ""));
        // The changes after 2024-01-20: six categories changed on 2024-01-25, category 20 deleted.
        List<String> changes = Arrays.asList("Bakeries & Cafes", "Clinics", "Electronics", "Local Government Units",
                "Schools & Universities", "Telecoms");
        // The wait's result is ignored; the assertEquals after it reports a readable difference if
        // the list never matched.
        AppTestSupport.waitFor(() -> shownCategories(category).equals(changes), 10000);
        // Only the six changed names are shown, and neither seeded name is among them.
        assertEquals(changes, shownCategories(category));
        Cursor date = db.getSyncDateDetail("1");
        // The sync updates the single type "1" row instead of adding another, and moves its date
        // to the newest change time.
        assertEquals(1, date.getCount());
        date.moveToFirst();
        assertEquals("2024-01-25 09:00:00", date.getString(0));
        date.close();
    }

    @Test
    public void aRootCategoryWithANullParentIsSyncedAsATopCategory() {
        ActFilterCategory category = start(ActFilterCategory.class, new Intent().putExtra("filter_category", ""));
        RecyclerView categories = category.findViewById(R.id.rvFilterCategory);
        // Education (17) comes with parent_category_id null.
        assertTrue(AppTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 18, 10000));
        Cursor education = new Database(RuntimeEnvironment.getApplication()).getSQLiteDatabase()
                .rawQuery("SELECT parent_category_id FROM category_master WHERE category_id = 17", null);
        education.moveToFirst();
        // The stored parent reads back as 0.
        assertEquals(0, education.getInt(0));
        education.close();
    }

    @Test
    public void citySearchFindsACityOrSaysNoResult() {
        ActFilterCity city = start(ActFilterCity.class, new Intent().putExtra("filter_city", ""));
        RecyclerView cities = city.findViewById(R.id.rvFilterCity);
        // An empty filter_city lists all 1716 cities.
        assertEquals(1716, cities.getAdapter().getItemCount());
        EditText search = city.findViewById(R.id.etSearch);

        search.setText("tagum");
        // The call only waits for the second row to be laid out; its return value is unused.
        row(cities, 1);
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(cities, texts);
        // The match ignores case and can fall inside a word, as "Gitagum" shows.
        assertEquals(Arrays.asList("Tagum City, Davao del Norte", "Gitagum, Misamis Oriental"), texts);
        // The clear icon is shown while the search has text.
        assertEquals(View.VISIBLE, city.findViewById(R.id.ivCustomTitleBarClear).getVisibility());

        search.setText("Atlantis");
        // A search with no match shows the no-result panel.
        assertEquals(View.VISIBLE, city.findViewById(R.id.rlNoSearchFound).getVisibility());

        city.findViewById(R.id.ivCustomTitleBarClear).performClick();
        // Clearing restores the full list and hides the panel.
        assertEquals(1716, cities.getAdapter().getItemCount());
        assertEquals(View.GONE, city.findViewById(R.id.rlNoSearchFound).getVisibility());
    }

    @Test
    public void categoryResetIconFollowsTheSelectionNotTheSearch() {
        // Run once with no category chosen and once with category "3" chosen, typing and clearing
        // the search each time; the reset icon must follow only the chosen value.
        for (String chosen : new String[]{"", "3"}) {
            ActFilterCategory category = start(ActFilterCategory.class, new Intent().putExtra("filter_category", chosen));
            EditText search = category.findViewById(R.id.etSearch);
            search.setText("h");
            search.setText("");
            assertEquals(chosen.isEmpty() ? View.GONE : View.VISIBLE, category.findViewById(R.id.ivCustomTitleBarFilterReload).getVisibility());
        }
    }

    @Test
    public void applyWithNothingChosenIsRefused() {
        openHome();
        ShadowActivity.IntentForResult toOptions = openFilterOptions();
        ActFilterOptions options = start(ActFilterOptions.class, toOptions.intent);

        options.findViewById(R.id.bnApplyFilter).performClick();

        // With no filter chosen, Apply shows a toast, leaves the screen open and sets no result.
        assertEquals(options.getString(R.string.alert_to_select_at_least_one_search_filter), ShadowToast.getTextOfLatestToast());
        assertFalse(options.isFinishing());
        assertNull(shadowOf(options).getResultIntent());
    }

    @Test
    public void sortRowTapsToggleAndIndividualsTabRowsShowAgainWhenRecycled() {
        openHome();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        ActFilterOptions options = start(ActFilterOptions.class, openFilterOptions().intent);
        RecyclerView sortRows = options.findViewById(R.id.rvFilterSortBy);

        // A-Z chosen, cleared, chosen again
        for (int tap = 0; tap < 3; tap++) {
            row(sortRows, 0).performClick();
        }
        assertTrue(((CheckBox) row(sortRows, 0)).isChecked());
        // The options screen stores "2" as the filter type for A-Z on this tab.
        assertEquals("2", options.selectedFilterType);

        // Ratings is hidden on this tab; its holder reused for Z-A shows that row
        RecyclerView.ViewHolder ratings = sortRows.findViewHolderForAdapterPosition(2);
        assertEquals(View.GONE, ratings.itemView.getVisibility());
        // Rebinding that same holder to position 1 must make it visible again, so binding resets
        // the visibility a recycled row carries.
        sortRows.getAdapter().bindViewHolder(ratings, 1);
        assertEquals(View.VISIBLE, ratings.itemView.getVisibility());
    }

    @Test
    public void nearMeWithGrantedPermissionAndKnownPositionSendsLatAndLng() {
        // The permission, an enabled GPS provider and a last known fix are all set before the home
        // screen opens, so the near-me path finds a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location zamboanga = new Location(LocationManager.GPS_PROVIDER);
        zamboanga.setLatitude(6.92);
        zamboanga.setLongitude(122.08);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, zamboanga);

        openHome();
        ShadowActivity.IntentForResult toOptions = openFilterOptions();
        ActFilterOptions options = start(ActFilterOptions.class, toOptions.intent);
        CheckBox near = options.findViewById(R.id.cbFilterNear);
        near.performClick();
        assertTrue(near.isChecked());
        // Checking Near Me shows the options screen's reset icon.
        assertEquals(View.VISIBLE, options.findViewById(R.id.ivCustomTitleBarFilterReload).getVisibility());

        apply(options, toOptions);
        // Nearest first: the only government office in Zamboanga City heads the list.
        assertTrue(AppTestSupport.waitFor(() -> rowCount() == 20
                && "Home Development Mutual Fund".equals(firstTitle()), 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivFilterReload).getVisibility());
    }

    private void openHome() {
        home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        // The unfiltered government tab first loads 20 rows.
        assertTrue(AppTestSupport.waitFor(() -> rowCount() == 20, 10000));
    }

    private ShadowActivity.IntentForResult openFilterOptions() {
        home.findViewById(R.id.ivFilter).performClick();
        // The captured request carries the intent that apply later passes back to returnResult.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands what the child screen set on finishing back to the screen that asked for it. */
    private static void returnResult(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        // The child must already be finishing, or its result could still change.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps Apply, lets the filter broadcast arrive, then returns to home as Android would. */
    private void apply(ActFilterOptions options, ShadowActivity.IntentForResult request) {
        options.findViewById(R.id.bnApplyFilter).performClick();
        // Idling the main looper delivers what Apply posted before home receives the result.
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(home, request, options);
    }

    /** The shown row at the position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // The wait's result is ignored; if the row is not laid out within 2 seconds, the next line
        // throws a NullPointerException.
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private FraHomeListScreen governmentTab() {
        // Pager page 0 is the government tab.
        return (FraHomeListScreen) home.getCurrentPagerFragment(0);
    }

    private int rowCount() {
        HomeListAdapter adapter = governmentTab().homeListAdapter;
        // -1 stands for a list not loaded yet, so waits such as rowCount() == 20 stay false until
        // the adapter exists.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private String firstTitle() {
        RecyclerView rows = governmentTab().getView().findViewById(R.id.rv_recycler_view);
        // This reads the title from the laid-out view at position 0, so it depends on the list
        // having been laid out.
        return ((HomeListAdapter.MyViewHolder) rows.findViewHolderForAdapterPosition(0)).tvTitle.getText().toString();
    }

    private static List<String> shownCategories(ActFilterCategory category) {
        List<String> names = new ArrayList<>();
        // The screen's model list is read directly, so names are counted even for rows not laid
        // out.
        for (CategoryModel model : category.filterCategoryList) {
            names.add(model.getTitle());
        }
        return names;
    }
}
