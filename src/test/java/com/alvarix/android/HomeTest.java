/*
 * Robolectric tests that drive the home screen's three pager tabs against the server started in
 * setUp. They check each tab's first page, paging, filtering, the offline cache, the no-result
 * text and the back-to-exit toast. The helpers page, list and rows each build on the one before:
 * they go from the activity to a tab's fragment, then its RecyclerView, then its HomeListAdapter.
 * Those helpers only work once the fragment's view exists. Rows load asynchronously, so startHome
 * and showTab poll with AppTestSupport.waitFor until something is drawn, and the tests assert only
 * after one of those waits.
 */
package com.alvarix.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Consumer;

import CustomAdapter.HomeListAdapter;
import Database.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before each test so the server the app calls is up before any activity is built;
        // the returned value is not needed here.
        AppTestSupport.server();
    }

    /**
     * The cast is unchecked: each tab index used here, 0 to 2, is expected to hold a
     * FraHomeListScreen, and getView stays null until that fragment's view is made.
     */
    private static FraHomeListScreen page(ActHomeScreen home, int tab) {
        return (FraHomeListScreen) home.getCurrentPagerFragment(tab);
    }

    private static RecyclerView list(ActHomeScreen home, int tab) {
        return page(home, tab).getView().findViewById(R.id.rv_recycler_view);
    }

    /**
     * The adapter is null until the fragment sets it, which is why the waits test rows(...) !=
     * null before they read the child count.
     */
    private static HomeListAdapter rows(ActHomeScreen home, int tab) {
        return (HomeListAdapter) list(home, tab).getAdapter();
    }

    private static ActHomeScreen startHome() {
        // setup() drives the activity through create, start and resume and makes it visible; the
        // list still fills later, from the server's reply.
        ActHomeScreen home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        // Waits up to 10000 ms for tab 0 to have an adapter and at least one laid-out row, and
        // fails the test if the first page never arrives.
        assertTrue(AppTestSupport.waitFor(() -> rows(home, 0) != null && list(home, 0).getChildCount() > 0, 10000));
        return home;
    }

    /** Taps a tab and keeps drawing, as a device does, so the pager's scroll settles. */
    private static void showTab(ActHomeScreen home, int tab) {
        // The tab layout's first child is the strip that holds one view per tab, so child number
        // tab is the one to tap.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        View decor = home.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so each poll's draw covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        AppTestSupport.waitFor(() -> {
            decor.draw(new Canvas(bitmap));
            // The wait ends when the tab shows either its no-result panel or at least one row.
            // Unlike in startHome, the result is not asserted, so a tab that never settles shows
            // up in the caller's next assertion.
            return page(home, tab).getView().findViewById(R.id.rlNoSearchFound).getVisibility() == View.VISIBLE
                    || (rows(home, tab) != null && list(home, tab).getChildCount() > 0);
        }, 10000);
    }

    private static String firstTitle(ActHomeScreen home, int tab) {
        // Reads the first laid-out child rather than adapter position 0, so the title is what is
        // on screen.
        return ((TextView) list(home, tab).getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Opens Filter Options, chooses as given, and comes back with Apply's result. */
    private static void applyFilter(ActHomeScreen home, Consumer<ActFilterOptions> choice) {
        // Under Robolectric the click only records the intent it starts, so the test builds
        // ActFilterOptions itself instead of running that screen.
        home.findViewById(R.id.ivFilter).performClick();
        Intent filterRequest = shadowOf(home).getNextStartedActivity();
        // Made with new rather than through Robolectric, so no lifecycle runs; only the fields the
        // consumer sets and the call below are used.
        ActFilterOptions filter = new ActFilterOptions();
        choice.accept(filter);
        filter.broadCastFilterData(home);
        // Idling the main looper runs whatever broadCastFilterData posted, before the result below
        // is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Replies to the recorded request with RESULT_FILTER_OK and the ActFilterOptions extra set
        // to true, as Apply would.
        shadowOf(home).receiveResult(filterRequest, ActHomeScreen.RESULT_FILTER_OK, new Intent().putExtra("ActFilterOptions", true));
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void eachTabListsTheFirstPageFromTheServer() {
        ActHomeScreen home = startHome();
        // A full first page is 20 rows on every tab.
        assertEquals(20, rows(home, 0).getItemCount());
        assertEquals("Department of Health", firstTitle(home, 0));

        // Tabs 1 and 2 are only read after showTab has selected them and their content has
        // appeared.
        showTab(home, 1);
        assertEquals(20, rows(home, 1).getItemCount());
        assertEquals("Mabuhay Grill", firstTitle(home, 1));

        showTab(home, 2);
        assertEquals(20, rows(home, 2).getItemCount());
        assertEquals("Maria Santos", firstTitle(home, 2));
    }

    @Test
    public void aCardWithAnEmptyPhoneListIsListedWithTheRestOfItsPage() {
        ActHomeScreen home = startHome();
        showTab(home, 2);
        // Card 1042 comes with phone_number [].
        assertEquals(20, rows(home, 2).getItemCount());
        // subList(13, 16) covers positions 13 to 15, so the card with the empty phone list must
        // sit between the same neighbours, neither dropped nor moved.
        assertEquals(Arrays.asList("1014", "1042", "1016"), rows(home, 2).getAllCardIdx().subList(13, 16));
    }

    @Test
    public void loadMoreAppendsPageTwo() {
        ActHomeScreen home = startHome();
        // Scrolling to the last of the 20 rows starts load-more; the wait needs both 26 rows and
        // loading false, so counting happens after the load finishes.
        list(home, 0).scrollToPosition(19);
        assertTrue(AppTestSupport.waitFor(() -> rows(home, 0).getItemCount() == 26 && !rows(home, 0).loading, 10000));
        // A HashSet of the ids still sized 26 shows that every appended row is new.
        assertEquals(26, new HashSet<>(rows(home, 0).getAllCardIdx()).size());
    }

    @Test
    public void aFilteredTabOfExactlyTwentyEndsWithoutALoadingRow() {
        ActHomeScreen home = startHome();
        // Kept to tell when the filter has replaced the list, since the filtered list comes in a
        // different adapter instance.
        HomeListAdapter unfiltered = rows(home, 0);
        // "National Agencies" holds exactly 20 offices, so page 2 comes back empty.
        applyFilter(home, filter -> filter.selectedCategoryId = "2");
        assertTrue(AppTestSupport.waitFor(() -> rows(home, 0) != unfiltered && list(home, 0).getChildCount() > 0, 10000));
        assertEquals(20, rows(home, 0).getItemCount());

        list(home, 0).scrollToPosition(19);
        // flag_load_more turning false marks the end of the load-more attempt; runFor(300) then
        // lets any late update land before counting.
        assertTrue(AppTestSupport.waitFor(() -> !page(home, 0).governmentController.flag_load_more, 10000));
        AppTestSupport.runFor(300);
        assertEquals(20, rows(home, 0).getItemCount());
        // The id list also at 20 shows that no placeholder or extra row was added after the empty
        // second page.
        assertEquals(20, rows(home, 0).getAllCardIdx().size());
    }

    @Test
    public void offlineLoadMoreAddsNoRowThatIsAlreadyListed() {
        // Tab 1 is loaded online first, so its rows are cached before the network goes away.
        showTab(startHome(), 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActHomeScreen home = startHome();
        showTab(home, 1);
        assertEquals(20, rows(home, 1).getItemCount());

        list(home, 1).scrollToPosition(19);
        // page_number reaching 2 shows that load-more ran while offline; the counts after the
        // pause show it added nothing.
        assertTrue(AppTestSupport.waitFor(() -> page(home, 1).businessController.page_number == 2, 10000));
        AppTestSupport.runFor(300);
        assertEquals(20, rows(home, 1).getItemCount());
        assertEquals(20, new HashSet<>(rows(home, 1).getAllCardIdx()).size());
    }

    @Test
    public void aTabWhoseViewIsMadeAgainListsItsRowsAgain() {
        ActHomeScreen home = startHome();
        FraHomeListScreen government = page(home, 0);
        // As a back stack or a pager does: the view goes, the fragment stays.
        home.getSupportFragmentManager().beginTransaction().detach(government).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(government).commitNow();
        assertTrue(AppTestSupport.waitFor(() -> rows(home, 0) != null && list(home, 0).getChildCount() > 0, 10000));
        assertEquals(20, rows(home, 0).getItemCount());
        assertEquals("Department of Health", firstTitle(home, 0));
    }

    @Test
    public void aDatabaseThatGoesAwayLeavesTheSharedHandleOpen() {
        // Opens and closes one Database, then opens a second; the assertion reads Database.mdb
        // statically, so both share that handle.
        Database first = new Database(RuntimeEnvironment.getApplication()).open();
        first.close();
        // This one reopens the shared handle, which the controllers then write in.
        new Database(RuntimeEnvironment.getApplication()).open();
        // Dropping the only reference and running GC and finalization three times gives any
        // finalizer on the first instance the chance to run before the check.
        first = null;
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        assertTrue(Database.mdb.isOpen());
    }

    @Test
    public void offlineShowsTheCachedRowsAndTheOfflineToast() {
        ActHomeScreen first = startHome();
        // The ids listed while online are the rows expected back from the cache.
        ArrayList<String> cached = rows(first, 0).getAllCardIdx();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActHomeScreen home = startHome();

        // List equality compares element by element, so the cached rows must come back in the same
        // order.
        assertEquals(cached, rows(home, 0).getAllCardIdx());
        assertEquals("Department of Health", firstTitle(home, 0));
        assertEquals(home.getString(R.string.The_internet_connection_appears_to_be_offline), toastText());
    }

    @Test
    public void anEmptyResultShowsTheNoResultText() {
        ActHomeScreen home = startHome();
        // A place filter with no matching rows on the server leaves the tabs empty.
        applyFilter(home, filter -> filter.selectedCityProvince = "Basco, Batanes");

        TextView noResult0 = page(home, 0).getView().findViewById(R.id.tvNoSearchFound);
        assertTrue(AppTestSupport.waitFor(() -> noResult0.isShown(), 10000));
        // Tab 0 shows the organization message, while tab 2 below shows the card message.
        assertEquals(home.getString(R.string.NO_ORG_FOUND), noResult0.getText().toString());

        showTab(home, 2);
        TextView noResult2 = page(home, 2).getView().findViewById(R.id.tvNoSearchFound);
        // No extra wait is needed: showTab already ends once the no-result panel is visible.
        assertTrue(noResult2.isShown());
        assertEquals(home.getString(R.string.NO_CARD_FOUND), noResult2.getText().toString());
    }

    @Test
    public void firstBackShowsTheExitMessageAndTheSecondLeaves() {
        // Built without startHome, since the back key does not need any rows.
        ActHomeScreen home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // The first back keeps the activity running and shows the exit message, a space and then
        // the app name; a second back right after finishes it.
        assertEquals(home.getString(R.string.exit_app_messsage) + " " + home.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
