/*
 * Robolectric tests of the review flow against the stub server. They cover the paged review list,
 * the login step before writing, posting and editing a review, a send with no rating, and a login
 * token the server refuses. login() performs a real HTTP sign-in at the stub server and returns
 * the data object from its reply. storeLogin writes the user id and token from that reply into the
 * app's private preferences, so a test can start already signed in. detail, listOf and openList
 * start screens and wait for their first reply, and send fills in and submits the write screen,
 * then follows it back to the list.
 */
package com.alvarix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.QUASATEC.LoginWithWeCards.Model.DefaultLoginRequestFactory;
import com.QUASATEC.LoginWithWeCards.dialog.LoginDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import Helper.Prefkeys;
import Model.OrganizationReviewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * The app's PREFS_PRIVATE file. storeLogin writes the user id and token here, and tests read
     * them back from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Frames run only as the test's clock moves (spinners would keep an idle() going).
        ShadowChoreographer.setPaused(true);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    /** The data of a real login at the stand-in's WeCards sign-in, as the login dialog hands it on. */
    private static String login(String phone, String password) throws Exception {
        // The login route goes to the stub server's base URL as a query parameter, and the request
        // is a POST with a JSON body.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + "?r=v1_1/open/user/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"country_code\":\"63\",\"phone_number\":\"" + phone + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only result.data is kept. A reply without it throws a JSONException and fails the
            // test.
            return new JSONObject(body).getJSONObject("result").getJSONObject("data").toString();
        }
    }

    private void storeLogin(String phone, String password) throws Exception {
        JSONObject data = new JSONObject(login(phone, password));
        // commit() writes at once, so the id and token are stored before the next screen reads
        // them.
        prefs.edit().putString(Prefkeys.LOGIN_USER.USER_ID, data.getString("user_id"))
                .putString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, data.getString("login_token")).commit();
    }

    private static ActivityController<ActOrganizationDetailScreen> detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActOrganizationDetailScreen.class);
        intent.putExtra("organization_id", id);
        // The title is just "Organization " plus the id; these tests read only the counts and
        // ratings.
        intent.putExtra("organization_title", "Organization " + id);
        // The controller is returned instead of the activity, so a test can drive the detail's
        // lifecycle later.
        ActivityController<ActOrganizationDetailScreen> controller = Robolectric.buildActivity(ActOrganizationDetailScreen.class, intent).setup();
        assertTrue(AppTestSupport.waitFor(() -> controller.get().findViewById(R.id.cvOrganizationDetail).getVisibility() == View.VISIBLE, 5000));
        return controller;
    }

    private static String reviewCount(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tvReviewCount)).getText().toString();
    }

    /** The review list as the detail's rating row opens it, once its first page has come. */
    private static ActOrganizationReviewList openList(Activity detail) {
        detail.findViewById(R.id.rlRatingAndReview).performClick();
        ActOrganizationReviewList list = (ActOrganizationReviewList) AppTestSupport.followStarted(detail);
        // Either an adapter or the no-result view marks that the first page has arrived. An
        // organization with no reviews never gets an adapter.
        assertTrue(AppTestSupport.waitFor(() -> list.rvReviews.getAdapter() != null || list.rlNoSearchFound.getVisibility() == View.VISIBLE, 5000));
        return list;
    }

    private static ActOrganizationReviewList listOf(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActOrganizationReviewList.class);
        intent.putExtra("organization_id", id);
        ActOrganizationReviewList list = Robolectric.buildActivity(ActOrganizationReviewList.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> list.rvReviews.getAdapter() != null || list.rlNoSearchFound.getVisibility() == View.VISIBLE, 5000));
        return list;
    }

    private static List<String> rowTexts(RecyclerView list, int position) {
        // Waits until the row is laid out before collecting its texts.
        assertTrue(AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(list.findViewHolderForAdapterPosition(position).itemView, texts);
        return texts;
    }

    /** Rates and sends on the write screen; returns the review list it goes back to. */
    private static ActOrganizationReviewList send(ActOrganizationWriteReview write, float rating, String comment) {
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(rating);
        EditText text = write.findViewById(R.id.etComment);
        text.setText(comment);
        write.findViewById(R.id.tvSend).performClick();
        // Sending finishes the write screen, and the list it starts is the one the test continues
        // with.
        assertTrue(AppTestSupport.waitFor(write::isFinishing, 5000));
        ActOrganizationReviewList list = (ActOrganizationReviewList) AppTestSupport.followStarted(write);
        assertTrue(AppTestSupport.waitFor(() -> list.rvReviews.getAdapter() != null, 5000));
        return list;
    }

    @Test
    public void listShowsTheSeededReviewsAndPages() {
        ActOrganizationReviewList list = openList(detail("1").get());
        // The first page holds 20 reviews. The scroll below asks for the rest, 23 in all.
        assertEquals(20, list.rvReviews.getAdapter().getItemCount());
        List<String> first = rowTexts(list.rvReviews, 0);
        assertTrue(first.toString(), first.size() >= 3);

        list.rvReviews.scrollToPosition(19);
        assertTrue(AppTestSupport.waitFor(() -> list.rvReviews.getAdapter().getItemCount() == 23, 5000));
        // Extra time shows that no further page is added after 23.
        AppTestSupport.runFor(200);
        assertEquals(23, list.rvReviews.getAdapter().getItemCount());

        // an organization nobody reviewed shows the no-result view
        ActOrganizationReviewList none = listOf("52");
        assertEquals(View.VISIBLE, none.rlNoSearchFound.getVisibility());
        // The list gets no adapter when there are no reviews.
        assertNull(none.rvReviews.getAdapter());
    }

    @Test
    public void writeAsksForLoginAndContinuesAfterIt() throws Exception {
        ActOrganizationReviewList list = listOf("46");
        list.tvWriteReview.performClick();
        // With no stored login, the tap opens the login dialog and starts no activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());

        // the dialog's successful login hands the user on, and the write screen follows, empty
        new DefaultLoginRequestFactory().performLogin(list, login("9181110002", "jose456"));
        // performLogin with the sign-in data stores user id 2 and then starts the write screen
        // from the list.
        assertEquals("2", prefs.getString(Prefkeys.LOGIN_USER.USER_ID, ""));
        ActOrganizationWriteReview write = (ActOrganizationWriteReview) AppTestSupport.followStarted(list);
        // A first review opens with zero stars and an empty comment.
        assertEquals(0f, ((RatingBar) write.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("", ((EditText) write.findViewById(R.id.etComment)).getText().toString());
    }

    @Test
    public void loggedInReviewIsPostedListedAndCountedOnTheDetail() throws Exception {
        storeLogin("9171110001", "maria123");
        ActivityController<ActOrganizationDetailScreen> detail = detail("47");
        // The count is read before posting, so the later check needs no fixed seed value: for
        // example, 5 before must become 6.
        int before = Integer.parseInt(reviewCount(detail.get()));
        ActOrganizationReviewList list = openList(detail.get());
        list.tvWriteReview.performClick();
        ActOrganizationWriteReview write = (ActOrganizationWriteReview) AppTestSupport.followStarted(list);
        assertEquals("", ((EditText) write.findViewById(R.id.etComment)).getText().toString());

        ActOrganizationReviewList after = send(write, 4, "Clear lenses, quick fitting.");
        // A new review shows this toast, while an edit shows a different one.
        assertEquals("Thank you for your review.", ShadowToast.getTextOfLatestToast());
        assertTrue(rowTexts(after.rvReviews, 0).contains("Clear lenses, quick fitting."));
        assertTrue(rowTexts(after.rvReviews, 0).contains("Maria Santos"));

        // back on the detail, its count follows
        detail.pause().stop().restart().start().resume();
        // After the pause-to-resume cycle, the count must rise by exactly one.
        assertTrue(AppTestSupport.waitFor(() -> Integer.parseInt(reviewCount(detail.get())) == before + 1, 5000));
        assertTrue(((RatingBar) detail.get().findViewById(R.id.rbRating)).getRating() > 0);
    }

    @Test
    public void editingChangesTheSameReview() throws Exception {
        storeLogin("9181110002", "jose456");
        ActOrganizationReviewList list = listOf("48");
        list.tvWriteReview.performClick();
        ActOrganizationReviewList posted = send((ActOrganizationWriteReview) AppTestSupport.followStarted(list), 2, "Slow enrolment.");
        // The number of rows after the first post; editing must leave it unchanged.
        int count = posted.rvReviews.getAdapter().getItemCount();

        // the write screen comes prefilled with the user's own review
        posted.tvWriteReview.performClick();
        ActOrganizationWriteReview write = (ActOrganizationWriteReview) AppTestSupport.followStarted(posted);
        assertEquals(2f, ((RatingBar) write.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Slow enrolment.", ((EditText) write.findViewById(R.id.etComment)).getText().toString());
        // The review handed to the write screen, kept to compare ids after the edit.
        OrganizationReviewModel own = write.getIntent().getParcelableExtra("your_comment");

        ActOrganizationReviewList edited = send(write, 5, "Enrolment was quick this time.");
        assertEquals("Your review has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(count, edited.rvReviews.getAdapter().getItemCount());
        assertTrue(rowTexts(edited.rvReviews, 0).contains("Enrolment was quick this time."));
        OrganizationReviewModel again = edited.getIntent().getParcelableExtra("organization_review_object");
        // The id stays the same, so the edit replaced the review rather than adding a second one.
        assertEquals(own.getId(), again.getId());

        // and a fresh list from the server gives the same single review as the user's own
        ActOrganizationReviewList fresh = listOf("48");
        fresh.tvWriteReview.performClick();
        ActOrganizationWriteReview third = (ActOrganizationWriteReview) AppTestSupport.followStarted(fresh);
        assertEquals("Enrolment was quick this time.", ((EditText) third.findViewById(R.id.etComment)).getText().toString());
        // A fresh list still has the same number of rows, so the server kept a single review from
        // this user.
        assertEquals(count, fresh.rvReviews.getAdapter().getItemCount());
    }

    @Test
    public void sendWithoutRatingIsRefused() throws Exception {
        storeLogin("9171110001", "maria123");
        ActOrganizationReviewList list = listOf("49");
        list.tvWriteReview.performClick();
        ActOrganizationWriteReview write = (ActOrganizationWriteReview) AppTestSupport.followStarted(list);
        ((EditText) write.findViewById(R.id.etComment)).setText("No stars given.");
        write.findViewById(R.id.tvSend).performClick();
        // Gives the refusal toast time to appear.
        AppTestSupport.runFor(500);
        assertEquals(write.getString(R.string.error_to_select_rating), ShadowToast.getTextOfLatestToast());
        // The screen stays open and starts nothing.
        assertFalse(write.isFinishing());
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void wrongTokenSaysOtherDeviceAndClearsTheLogin() throws Exception {
        storeLogin("9171110001", "maria123");
        // Overwrites the issued token with one the server never issued.
        prefs.edit().putString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, "not-issued").commit();
        ActOrganizationReviewList list = listOf("50");
        list.tvWriteReview.performClick();
        ActOrganizationWriteReview write = (ActOrganizationWriteReview) AppTestSupport.followStarted(list);
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(3);
        write.findViewById(R.id.tvSend).performClick();
        String message = write.getString(R.string.You_are_currently_logged_in_from_another_device);
        assertTrue(AppTestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Both keys become empty strings and are not removed; if they were gone, the "x" default
        // would come back instead.
        assertEquals("", prefs.getString(Prefkeys.LOGIN_USER.USER_ID, "x"));
        assertEquals("", prefs.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, "x"));
        // The write screen stays open after the refusal.
        assertFalse(write.isFinishing());
    }
}
