/*
 * Robolectric tests of the search screen against the stub server. The screen has an organizations
 * tab at position 0 and a cards tab at position 1, each a FraSearchListScreen. Tests enter a key
 * with type(), which appends one letter at a time with short clock steps, then wait for the tab's
 * rows, filter chips or no-result text. rows() reads the adapter's dataset directly, so a null
 * entry shows up in titles(), and the paging tests wait for it to go away. The last tests drive
 * Search_AsyncTask by hand: two requests on one object each get their own reply, cancelling closes
 * the progress dialog, and an empty request is still answered.
 */
package com.alvarix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import CustomAdapter.SearchListAdapter;
import Model.HomeListModel;
import WebServiceCall.Search_AsyncTask;
import WebServiceCall.WebServices_Url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The screen and its search field that the helpers act on. open() sets both, and it has to be
     * called again after a recreate.
     */
    private ActSearchOrganization search;
    private EditText field;

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private void open() {
        open(Robolectric.buildActivity(ActSearchOrganization.class).setup().get());
    }

    private void open(ActSearchOrganization screen) {
        search = screen;
        field = search.findViewById(R.id.etSearch);
    }

    /** Empties the field and types the key one letter at a time, quicker than the 200 ms pause. */
    private void type(String key) {
        // The field is emptied first, so each call searches only the new key.
        field.setText("");
        for (char letter : key.toCharArray()) {
            field.append(String.valueOf(letter));
            // For example, "city hall" takes 9 × 30 = 270 ms of clock time in all, yet no single
            // gap between letters reaches 200 ms.
            AppTestSupport.runFor(30);
        }
    }

    private void showTab(int position) {
        // The first child of the tab strip holds one view per tab title, and clicking one selects
        // that tab.
        ViewGroup titles = (ViewGroup) ((ViewGroup) search.findViewById(R.id.tabs)).getChildAt(0);
        titles.getChildAt(position).performClick();
    }

    private FraSearchListScreen tab(int position) {
        return (FraSearchListScreen) search.getCurrentPagerFragment(position);
    }

    private List<HomeListModel> rows(int position) {
        FraSearchListScreen tab = tab(position);
        // A hidden list, or one with no adapter, counts as having no rows, so waits on size() or
        // isEmpty() work before the first reply comes.
        if (tab.rvSearch.getVisibility() != View.VISIBLE || tab.rvSearch.getAdapter() == null) {
            return new ArrayList<>();
        }
        // Returns the adapter's own list, so pages loaded later show up in it.
        return ((SearchListAdapter) tab.rvSearch.getAdapter()).mDataset;
    }

    private List<String> titles(int position) {
        List<String> titles = new ArrayList<>();
        for (HomeListModel row : rows(position)) {
            // A null row stays null in the titles, so tests can wait for it to be removed.
            titles.add(row == null ? null : row.getTitle());
        }
        return titles;
    }

    private void tapChip(int position, String label) {
        ViewGroup chips = tab(position).llSearchFilter;
        for (int i = 0; i < chips.getChildCount(); i++) {
            // A chip is matched by its exact label.
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(label)) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        // Fails at once if the label is not among the tab's chips.
        throw new AssertionError("no chip " + label);
    }

    private boolean showsNoResult(int position, int message) {
        FraSearchListScreen tab = tab(position);
        // Both the visibility and the message are checked, since organizations and cards use
        // different strings.
        return tab.rlNoSearchFound.getVisibility() == View.VISIBLE
                && ((TextView) tab.getView().findViewById(R.id.tvNoSearchFound)).getText().toString().equals(search.getString(message));
    }

    @Test
    public void keyFindsOrganizationsByNameAndWithTheAddressChipByAddress() {
        ActHomeScreen home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        home.findViewById(R.id.ivCustomTitleBarSearch).performClick();
        open((ActSearchOrganization) AppTestSupport.followStarted(home));
        type("city hall");
        // Four matches, in this order.
        assertTrue(AppTestSupport.waitFor(() -> titles(0).equals(Arrays.asList(
                "Baguio City Hall", "Cebu City Hall", "Davao City Hall", "Quezon City Hall")), 5000));

        type("Mabini");
        // The address key matches no name, so the search finds nothing until the Address chip is
        // turned on.
        assertTrue(AppTestSupport.waitFor(() -> showsNoResult(0, R.string.NO_ORG_FOUND), 5000));
        tapChip(0, "Address");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).contains("Social Security System"), 5000));
        // An organization whose address doesn't match drops out of the results.
        assertFalse(titles(0).contains("Department of Education"));

        tab(0).rvSearch.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvSearchList).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActOrganizationDetailScreen.class.getName(), detail.getComponent().getClassName());
        // The detail receives the id of the first row, the one that was tapped.
        assertEquals(rows(0).get(0).getId(), detail.getStringExtra("organization_id"));
    }

    @Test
    public void cardsTabFindsACardByJobTitle() {
        open();
        type("Architect");
        ViewGroup titles = (ViewGroup) ((ViewGroup) search.findViewById(R.id.tabs)).getChildAt(0);
        titles.getChildAt(1).performClick();
        // The cards tab finds nothing for a job title until its Job Title chip is tapped.
        assertTrue(AppTestSupport.waitFor(() -> showsNoResult(1, R.string.NO_CARD_FOUND), 5000));

        tapChip(1, "Job Title");
        assertTrue(AppTestSupport.waitFor(() -> titles(1).equals(Arrays.asList("Carlo Rivera")), 5000));

        tab(1).rvSearch.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvSearchList).performClick();
        Intent pager = shadowOf(search).getNextStartedActivity();
        assertEquals(ActCardDetailScreen.class.getName(), pager.getComponent().getClassName());
        // The pager gets only the one card id that was found.
        assertEquals(Arrays.asList("1006"), pager.getStringArrayListExtra("card_idx"));
    }

    @Test
    public void loadMoreLoadsPage2() {
        open();
        type("a");
        // A page holds 20 rows; scrolling to the last one fetches page 2, for 40.
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 20, 5000));
        List<String> first = new ArrayList<>(titles(0));

        tab(0).rvSearch.scrollToPosition(19);
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 40 && !titles(0).contains(null), 5000));
        // Page 2 is appended, leaving the first 20 rows as they were.
        assertEquals(first, titles(0).subList(0, 20));
    }

    @Test
    public void anEmptyLaterPageRemovesTheLoadingRow() {
        open();
        // "h" is in exactly 20 organization names, so page 2 comes back empty.
        type("h");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 20, 5000));

        tab(0).rvSearch.scrollToPosition(19);
        // page_number reaching 2 shows that the second request went out. After that the list must
        // settle back to 20 rows with no null row.
        assertTrue(AppTestSupport.waitFor(() -> tab(0).searchOrganizationController.page_number == 2, 5000));
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 20 && !titles(0).contains(null), 5000));
    }

    @Test
    public void afterTheClearIconEachTabSearchesTheNextKeyAgain() {
        open();
        List<String> cards = Arrays.asList("Maria Santos", "Mark Reyes");
        type("mar");
        // Lets the search finish before switching tabs.
        AppTestSupport.runFor(300);
        showTab(1);
        assertTrue(AppTestSupport.waitFor(() -> titles(1).equals(cards), 5000));
        showTab(0);
        // After the clear icon, typing the same key again has to search anew in each tab.
        search.findViewById(R.id.ivCustomTitleBarClear).performClick();
        AppTestSupport.runFor(300);

        type("mar");
        AppTestSupport.runFor(300);
        showTab(1);
        assertTrue(AppTestSupport.waitFor(() -> titles(1).equals(cards), 5000));
    }

    @Test
    public void backFromAnOrganizationOpenedHereReturnsToThisList() {
        ActivityController<ActSearchOrganization> screen = Robolectric.buildActivity(ActSearchOrganization.class).setup();
        open(screen.get());
        for (String name : Arrays.asList("Department of Education", "Department of Tourism")) {
            type(name);
            assertTrue(AppTestSupport.waitFor(() -> titles(0).size() > 0 && name.equals(titles(0).get(0)), 5000));
            tab(0).rvSearch.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvSearchList).performClick();
            // Paused, as the real screen would be while the detail is in front.
            screen.pause();
            Activity detail = AppTestSupport.followStarted(search);
            assertEquals(name, detail.getIntent().getStringExtra("organization_title"));
            detail.onBackPressed();
            assertTrue(detail.isFinishing());
            // Back only finishes the detail and starts nothing, which leaves this list on top.
            assertNull(shadowOf(detail).getNextStartedActivity());
            screen.resume();
        }
    }

    /** Keeps the text of each reply that reaches the callback. */
    private static Search_AsyncTask.Webservice_Call into(List<String> replies) {
        return new Search_AsyncTask.Webservice_Call() {
            @Override
            public void doInBackground(byte[] resultBuffer) {
            }

            @Override
            public void webservice_responce(byte[] resultBuffer) {
                // Each reply is decoded as UTF-8 text.
                replies.add(new String(resultBuffer, StandardCharsets.UTF_8));
            }
        };
    }

    private static JSONObject cityHall() throws Exception {
        // A search request for "city hall", page 1.
        return new JSONObject("{\"type\":\"1\",\"org_filter_type\":\"1\",\"search_key\":\"city hall\",\"page_number\":1,\"ISO_code\":\"PH\"}");
    }

    @Test
    public void aSearchAndAnUploadStartedRightAfterOnOneTaskObjectEachGetTheirOwnReply() throws Exception {
        open();
        List<String> found = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        Search_AsyncTask task = new Search_AsyncTask(cityHall(), WebServices_Url.URLS.SEARCH_ORGANIZATION_OR_CARD, search, into(found), false);
        // A second request on the same object, started before the first one has replied. Each
        // callback must get only its own reply.
        task.startRequest(Collections.singletonList(new BasicNameValuePair("post_data", "{\"message\":\"Sent after a search\"}")),
                WebServices_Url.URLS.COMPLAINT_CREATE, search, into(sent), false);
        // Each list must end up with exactly one reply; the wait is longer because two requests
        // are running.
        assertTrue(AppTestSupport.waitFor(() -> found.size() == 1 && sent.size() == 1, 10000));
        assertTrue(found.get(0).contains("Quezon City Hall"));
        assertTrue(sent.get(0).contains("Thank you for contacting us"));
    }

    @Test
    public void cancellingARequestClosesItsProgressDialog() throws Exception {
        open();
        // Passing true shows a progress dialog as soon as the request starts.
        Search_AsyncTask task = new Search_AsyncTask(cityHall(), WebServices_Url.URLS.SEARCH_ORGANIZATION_OR_CARD, search, into(new ArrayList<>()), true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        task.cancelWebserviceCall();
        assertTrue(AppTestSupport.waitFor(() -> !dialog.isShowing(), 5000));
    }

    @Test
    public void anEmptyRequestObjectIsSentAndAnswered() {
        open();
        List<String> replies = new ArrayList<>();
        // An empty JSONObject body still gets a reply, in this case a category list.
        new Search_AsyncTask(new JSONObject(), WebServices_Url.URLS.CATEGORY_LIST, search, into(replies), false);
        assertTrue(AppTestSupport.waitFor(() -> replies.size() == 1, 5000));
        assertTrue(replies.get(0).contains("category_id"));
    }

    @Test
    public void aRecreatedScreenSearchesItsKeyAgain() {
        ActivityController<ActSearchOrganization> screen = Robolectric.buildActivity(ActSearchOrganization.class).setup();
        open(screen.get());
        type("city hall");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 4, 5000));
        // recreate() replaces the activity, so open() is called again to point at the new screen
        // and its field.
        screen.recreate();
        open(screen.get());
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 4, 5000));
    }

    @Test
    public void aTabWhoseViewIsMadeAgainKeepsItsChipsAndListsTheNextKey() {
        open();
        type("Mabini");
        tapChip(0, "Address");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).contains("Social Security System"), 5000));
        // As a pager does for a tab past its limit: the view goes, the fragment stays.
        FraSearchListScreen organizations = tab(0);
        // Detaching and then attaching destroys and rebuilds the fragment's view while the
        // fragment object stays the same.
        search.getSupportFragmentManager().beginTransaction().detach(organizations).commitNow();
        search.getSupportFragmentManager().beginTransaction().attach(organizations).commitNow();

        ViewGroup chips = organizations.llSearchFilter;
        // There are still five chips, with the first two white, matching the two filter types
        // joined by a comma.
        assertEquals(5, chips.getChildCount());
        int white = search.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) chips.getChildAt(0)).getCurrentTextColor());
        assertEquals(white, ((TextView) chips.getChildAt(1)).getCurrentTextColor());
        // Splitting on the comma gives two filter types: the default one plus Address.
        assertEquals(2, organizations.organizationFilterType.split(",").length);

        type("city hall");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).contains("Cebu City Hall"), 5000));
    }

    @Test
    public void keyWithNoMatchShowsTheNoResultText() {
        open();
        type("zzqx");
        assertTrue(AppTestSupport.waitFor(() -> showsNoResult(0, R.string.NO_ORG_FOUND), 5000));
        // No match also leaves no rows at all.
        assertTrue(titles(0).isEmpty());
    }

    @Test
    public void clearingTheKeyClearsTheList() {
        open();
        type("city hall");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).size() == 4, 5000));
        // Typing an empty key clears the list.
        type("");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).isEmpty(), 5000));

        type("Mabini");
        tapChip(0, "Address");
        assertTrue(AppTestSupport.waitFor(() -> titles(0).contains("Social Security System"), 5000));
        search.findViewById(R.id.ivCustomTitleBarClear).performClick();
        AppTestSupport.runFor(300);
        assertEquals("", field.getText().toString());
        assertTrue(titles(0).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.ivCustomTitleBarClear).getVisibility());
        // The clear icon also resets the filter to "1", which drops the Address chip.
        assertEquals("1", tab(0).organizationFilterType);
    }
}
