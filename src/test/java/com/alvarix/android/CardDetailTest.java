/*
 * Robolectric tests for the card detail screen, reached the way a user reaches it: from a row of
 * the home screen's third tab, or from the first search result. followStarted builds the screen
 * from the intent the tapped row started. Data comes from the StubServer that AppTestSupport runs.
 * Lists and pages fill asynchronously, so checks go through waitFor, which runs the main looper in
 * real time. The helpers find the current card page, collect visible texts and wait for the social
 * icon row. post sends raw JSON to the server directly, to log in and to read back server state.
 */
package com.alvarix.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import CustomDialogs.CustomDialogClass;
import Helper.Prefkeys;
import stubserver.StubServer;

import static com.alvarix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // The app's private preferences; the login test writes its stored user here before opening
        // a screen.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    /** Opens the Individuals tab of the home screen and taps the row at the given position. */
    private ActCardDetailScreen openFromIndividuals(int row) {
        ActHomeScreen home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        ViewPager tabs = home.findViewById(R.id.pager);
        // The tab is swiped and waited on until idle before the fragment of item 2 is fetched.
        swipeTo(tabs, 2);
        FraHomeListScreen individuals = (FraHomeListScreen) home.getCurrentPagerFragment(2);
        RecyclerView list = individuals.getView().findViewById(R.id.rv_recycler_view);
        // The adapter fills from the server, so wait until it holds more than row items.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > row, 5000));
        list.scrollToPosition(row);
        // Scrolling does not bind the holder by itself; waiting lets layout run until the row's
        // holder exists.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(row) != null, 3000));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cvHomeList).performClick();
        return (ActCardDetailScreen) AppTestSupport.followStarted(home);
    }

    /** Searches the cards tab for the key and taps the first result. */
    private ActCardDetailScreen openFromSearch(String key) {
        ActSearchOrganization search = Robolectric.buildActivity(ActSearchOrganization.class).setup().get();
        ViewPager tabs = search.findViewById(R.id.pager);
        // Set without animation, so the cards tab is current at once.
        tabs.setCurrentItem(1);
        ((EditText) search.findViewById(R.id.etSearch)).setText(key);
        FraSearchListScreen cards = (FraSearchListScreen) search.getCurrentPagerFragment(1);
        // Waits until the first result is bound, which needs the search response from the server.
        assertTrue(waitFor(() -> cards.rvSearch.findViewHolderForAdapterPosition(0) != null, 5000));
        cards.rvSearch.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvSearchList).performClick();
        return (ActCardDetailScreen) AppTestSupport.followStarted(search);
    }

    /**
     * Moves the pager to the item as a swipe does; a device's frames advance the settling scroll
     * (computeScroll), which Robolectric does not draw, so the wait does it.
     */
    private static void swipeTo(ViewPager pager, int item) {
        boolean[] settled = {false};
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Each state change overwrites the flag, so it is true only once the pager is idle
                // after the smooth scroll.
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        pager.setCurrentItem(item, true);
        assertTrue(waitFor(() -> {
            pager.computeScroll();
            return settled[0];
        }, 3000));
    }

    private FraCardDetail page(ActCardDetailScreen screen) {
        ViewPager pager = screen.findViewById(R.id.vpCardDetail);
        // The fragment of the pager's current item, so after a swipe this is the newly shown card.
        return (FraCardDetail) screen.getCurrentPagerFragment(pager.getCurrentItem());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(view, texts);
        return texts;
    }

    /** The contact icons of the shown card, once the social row has been built. */
    private static ViewGroup socialIcons(FraCardDetail card) {
        // The row fills in after the card loads; its first child is the group holding the icons.
        assertTrue(waitFor(() -> card.llCardSocial.getChildCount() > 0, 3000));
        return (ViewGroup) card.llCardSocial.getChildAt(0);
    }

    /**
     * A plain POST outside the app's own client. Reading the input stream sends the request, and
     * it throws on an HTTP error status.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void cachedCardShowsNameJobTitleAndRowsAndSwipesToTheNext() {
        ActCardDetailScreen screen = openFromIndividuals(0);
        FraCardDetail card = page(screen);

        assertEquals("Maria Santos", card.tvCardFullName.getText().toString());
        assertEquals("Accountant", card.tvCardJobTitle.getText().toString());
        // Matching by content, not position, lets phone, email and address rows be checked in any
        // order.
        List<String> body = texts(card.llCardDetailBody);
        assertTrue(body.toString(), body.contains("+63 9171001001"));
        assertTrue(body.toString(), body.contains("+63 28123456"));
        assertTrue(body.toString(), body.contains("maria.santos@mail.example"));
        assertTrue(body.toString(), body.stream().anyMatch(text -> text.contains("Mabini Street")));

        ViewPager pager = screen.findViewById(R.id.vpCardDetail);
        // The name is waited on because the next card's page binds asynchronously after the swipe.
        swipeTo(pager, 1);
        assertTrue(waitFor(() -> "Jose Torres".equals(page(screen).tvCardFullName.getText().toString()), 3000));
        assertTrue(texts(page(screen).llCardDetailBody).contains("jose.torres@mail.example"));
    }

    @Test
    public void arrowsAndSwipesStopAtTheFirstAndLastPage() {
        FraCardDetail card = page(openFromIndividuals(0));
        socialIcons(card);
        // More than one page is needed for the arrows to have somewhere to go.
        assertTrue(card.cardDetailPage > 1);
        // One tap more than there are pages to go, all before the first scroll ends.
        for (int i = 0; i < card.cardDetailPage; i++) {
            card.ivBottomArrow.performClick();
        }
        // Reaching the last page hides the down arrow as INVISIBLE, despite the extra tap.
        assertTrue(waitFor(() -> card.ivBottomArrow.getVisibility() == View.INVISIBLE, 3000));
        // cardDetailPage - 1 taps back up; the top arrow is GONE only once scrollY is back at 0.
        for (int i = 1; i < card.cardDetailPage; i++) {
            card.ivTopArrow.performClick();
        }
        assertTrue(waitFor(() -> card.svCardDetailBody.getScrollY() == 0 && card.ivTopArrow.getVisibility() == View.GONE, 3000));

        // A swipe to the right on the social row's first page stays there; the right arrow then moves on.
        View social = card.getView().findViewById(R.id.hsvCardDetailSocial);
        assertEquals(View.VISIBLE, card.ivRightArrow.getVisibility());
        long time = SystemClock.uptimeMillis();
        // A down, three moves and an up: x goes 10, 50, 90, 130, 130, a 120-pixel drag to the
        // right at y 10, one millisecond apart.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            social.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], 10 + 40 * Math.min(i, 3), 10, 0));
        }
        // Lets any fling or snap from the drag finish before the arrow is tapped.
        AppTestSupport.runFor(1200);
        card.ivRightArrow.performClick();
        // One tap moves the row by exactly its width, to its second page.
        assertTrue(waitFor(() -> social.getScrollX() == social.getWidth(), 3000));
    }

    @Test
    public void aRecreatedScreenShowsTheCardAgain() {
        String[][] cards = {{"Maria Santos", "maria.santos@mail.example"}, {"Grace Cruz", "grace.cruz@mail.example"}};
        // Intents come from screens opened through the UI, then are replayed into freshly built
        // screens.
        Intent[] opened = {openFromIndividuals(0).getIntent(), openFromSearch("Grace Cruz").getIntent()};
        for (int i = 0; i < opened.length; i++) {
            ActivityController<ActCardDetailScreen> screen = Robolectric.buildActivity(ActCardDetailScreen.class, opened[i]).setup();
            // recreate() destroys and rebuilds the activity, so the new instance must show the
            // card again by itself.
            screen.recreate();
            FraCardDetail card = page(screen.get());
            // Waits for both the body rows and the spinner to clear, so the assertions see a
            // loaded card.
            assertTrue(waitFor(() -> card.llCardDetailBody.getChildCount() > 0 && card.pbLoading.getVisibility() == View.GONE, 5000));
            assertEquals(cards[i][0], card.tvCardFullName.getText().toString());
            assertTrue(texts(card.llCardDetailBody).contains(cards[i][1]));
        }
    }

    @Test
    public void searchCardLoadsFromTheStandIn() {
        ActCardDetailScreen screen = openFromSearch("Grace Cruz");
        FraCardDetail card = page(screen);
        assertTrue(waitFor(() -> card.llCardDetailBody.getChildCount() > 0, 5000));
        assertEquals("Grace Cruz", card.tvCardFullName.getText().toString());
        assertTrue(texts(card.llCardDetailBody).contains("grace.cruz@mail.example"));
        assertTrue(waitFor(() -> card.pbLoading.getVisibility() == View.GONE, 3000));
    }

    @Test
    public void phoneIconListsTheCardsNumbersAndAChoiceStartsTheDialer() {
        ActCardDetailScreen screen = openFromIndividuals(0);
        // The first social icon opens a CustomDialogClass listing the card's numbers.
        socialIcons(page(screen)).getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass);
        RecyclerView numbers = ((CustomDialogClass) dialog).rv;
        // Both numbers, in the same order as in the card body.
        assertTrue(waitFor(() -> numbers.getChildCount() == 2, 3000));
        assertTrue(texts(numbers).toString(), texts(numbers).get(0).endsWith("+63 9171001001"));
        assertTrue(texts(numbers).toString(), texts(numbers).get(1).endsWith("+63 28123456"));

        // Picking the second row dials that number with a tel Uri and closes the dialog.
        numbers.getChildAt(1).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+63 28123456", dial.getData().getSchemeSpecificPart());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withAStoredLoginAddToWeCardsRecordsTheCardAndTheButtonChanges() throws Exception {
        // Logs in at the server directly to get a real user_id and login_token. They are stored
        // before the screen opens, so it treats that user as logged in.
        JSONObject login = new JSONObject(post(server.baseUrl() + "?r=v1_1/open/user/login",
                "{\"country_code\":\"63\",\"phone_number\":\"9181110002\",\"password\":\"jose456\"}"))
                .getJSONObject("result").getJSONObject("data");
        prefs.edit().putString(Prefkeys.LOGIN_USER.USER_ID, login.getString("user_id"))
                .putString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, login.getString("login_token")).commit();

        ActCardDetailScreen screen = openFromIndividuals(7);
        FraCardDetail card = page(screen);
        assertEquals("Miguel Navarro", card.tvCardFullName.getText().toString());
        Button button = screen.findViewById(R.id.bnWecardsButton);
        assertTrue(waitFor(() -> "Add to WeCards".equals(button.getText().toString()), 3000));

        button.performClick();
        // The tap reaches the server; then the label switches and a confirmation dialog shows the
        // added message.
        assertTrue(waitFor(() -> "View on WeCards".equals(button.getText().toString()), 5000));
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(confirmation.isShowing());
        assertEquals(screen.getString(R.string.WECARDS_ADDED_RESPONSE_STRING),
                ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
        // Reads the card back from the server to confirm card_receive is now 1, so the change
        // reached the server and not only the label.
        String detail = post(server.webServiceUrl() + "card/detail", "{\"card_id\":\"1008\",\"user_id\":\"2\"}");
        assertEquals("1", new JSONObject(detail).getJSONObject("result").getJSONObject("data").getString("card_receive"));

        // Once the card is added, the same button opens the card's page under the server's base
        // URL.
        button.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "card/1008", view.getData().toString());
    }
}
