/*
 * Robolectric tests of the organization detail screen against the stub server. They cover its
 * fields, a tap on the phone number, the sub-organization breadcrumbs, the designation card list
 * and its paging, a reused card holder and the photo pager. Each test opens the detail either from
 * a home row or by starting it with the organization id and title extras, and waits until the
 * detail card is visible before reading any views. The helpers texts, row, shown and findText
 * search the view tree for visible text or for list rows that have been laid out. setUp runs
 * before every test, so each one starts with frames paused and the splash-animation flag stored as
 * false.
 */
package com.alvarix.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import CustomAdapter.OrganizationDetailDesignationCardAdapter;
import CustomDialogs.FullScreenImageViewWithIndicatorDialog;
import Helper.Prefkeys;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Frames run only as the test's clock moves: the video thumbnails' spinners would
        // otherwise keep an idle() of the looper going for ever.
        ShadowChoreographer.setPaused(true);
        // commit() writes at once, so the flag is stored before the first activity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE)
                .edit().putBoolean(Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION, false).commit();
    }

    /**
     * Collects the visible texts under a view, in the order AppTestSupport.visibleTexts adds them.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(view, texts);
        return texts;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Opens the detail as a home row does, and waits until it has loaded. */
    private static ActOrganizationDetailScreen open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActOrganizationDetailScreen.class);
        intent.putExtra("organization_id", id);
        intent.putExtra("organization_title", title);
        intent.putExtra("isHomeTab", true);
        // setup() runs create, start, post-create, resume and visible in turn, so the screen's
        // request is already on its way when loaded() starts waiting.
        ActOrganizationDetailScreen detail = Robolectric.buildActivity(ActOrganizationDetailScreen.class, intent).setup().get();
        loaded(detail);
        return detail;
    }

    private static void loaded(Activity detail) {
        // The detail card turning visible marks that the reply has arrived. If it never arrives,
        // the test fails here and not at some later assertion.
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.cvOrganizationDetail).getVisibility() == View.VISIBLE, 5000));
    }

    /** The row at that position, once the list has laid it out. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A view holder exists only after the RecyclerView has laid out that position, so the test
        // waits for it before reading itemView.
        assertTrue(AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View shown(Activity activity, String text) {
        // The text also serves as the failure message, naming the text that never appeared.
        assertTrue(text, AppTestSupport.waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null, 5000));
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first, through children in index order, and returns the first TextView whose
     * whole text equals the given text and which isShown() (the view and all its parents are
     * visible). A partial match does not count. Returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeRowOpensDetailWithTheSeededOrganizationsFields() {
        ActHomeScreen home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> findText(home.getWindow().getDecorView(), "Department of Education") != null, 8000));
        View title = findText(home.getWindow().getDecorView(), "Department of Education");
        // Climbs from the title TextView up to the row's clickable card, whose id is cvHomeList.
        // This assumes the title sits inside such a card.
        while (title.getId() != R.id.cvHomeList) {
            title = (View) title.getParent();
        }
        title.performClick();
        // followStarted(home) gives back the activity that the row click started.
        Activity detail = AppTestSupport.followStarted(home);
        loaded(detail);

        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Department of Education"));
        // This organization has no reviews, so the count reads 0 and the label is singular.
        assertEquals("0", ((TextView) detail.findViewById(R.id.tvReviewCount)).getText().toString());
        assertEquals("Review", ((TextView) detail.findViewById(R.id.tvReviewText)).getText().toString());
        // Only the country prefix is checked, so the rest of the number can change freely.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("+63 ")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlOrganizationAddress).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlOrganizationEmail).getVisibility());
        // no photos, videos, designations or sub-organizations for this one
        assertEquals(View.GONE, detail.findViewById(R.id.cvPhotosAndVideos).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cvOrganizationDesignation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cvDepartmentDivisionText).getVisibility());

        // The second organization fills every section: several numbers joined by commas,
        // designations, a sub-organization, 3 photos and 2 videos.
        ActOrganizationDetailScreen health = open("1", "Department of Health");
        // The sub-organization row appears after the main fields, so the test waits for its text
        // before reading all texts.
        shown(health, "DOH Central Visayas Regional Office");
        List<String> all = texts(health);
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("23", "Reviews",
                "+63 28000137, +63 9170000011, +63 28100007", "Secretary", "Public Health Staff", "DOH Central Visayas Regional Office")));
        assertTrue(((RatingBar) health.findViewById(R.id.rbRating)).getRating() > 0);
        assertEquals(3, ((RecyclerView) health.findViewById(R.id.rvOrganizationsPhotos)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) health.findViewById(R.id.rvOrganizationsVideos)).getAdapter().getItemCount());
    }
    @Test
    public void replyWithoutPhotosOrReviewCountStillShowsTheRest() {
        // The set is static, so the finally block empties it even when an assertion fails, and the
        // next test gets whole replies again.
        StubServer.OMITTED_DETAIL_KEYS.addAll(java.util.Arrays.asList("photos", "ratingcount"));
        try {
            ActOrganizationDetailScreen health = open("1", "Department of Health");
            // Videos alone keep the photos-and-videos card visible, while the photos list gets no
            // adapter at all.
            assertEquals(View.VISIBLE, health.findViewById(R.id.cvPhotosAndVideos).getVisibility());
            assertEquals(2, ((RecyclerView) health.findViewById(R.id.rvOrganizationsVideos)).getAdapter().getItemCount());
            assertNull(((RecyclerView) health.findViewById(R.id.rvOrganizationsPhotos)).getAdapter());
            // With no rating count, the label falls back to the singular form.
            assertEquals("Review", ((TextView) health.findViewById(R.id.tvReviewText)).getText().toString());
        } finally {
            StubServer.OMITTED_DETAIL_KEYS.clear();
        }
    }

    @Test
    public void phoneTapDialsOneNumberAndListsSeveral() {
        ActOrganizationDetailScreen one = open("2", "Department of Education");
        TextView phone = one.findViewById(R.id.tvOrganizationPhoneNumber);
        // A single number dials at once: the scheme-specific part of the dial URI equals the text
        // shown.
        phone.performClick();
        Intent dial = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(phone.getText().toString(), dial.getData().getSchemeSpecificPart());

        ActOrganizationDetailScreen several = open("1", "Department of Health");
        several.findViewById(R.id.tvOrganizationPhoneNumber).performClick();
        // Gives the dialog fragment time to be added before the test looks it up by its tag.
        AppTestSupport.runFor(300);
        // Several numbers start nothing; they open a chooser dialog first.
        assertEquals(null, shadowOf(several).getNextStartedActivity());
        DialogFragment fragment = (DialogFragment) several.getFragmentManager().findFragmentByTag("phoneNumberDialog");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        // The dialog has three items, one for each comma-separated number, so item 1 is the second
        // number.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog.getListView()).performItemClick(1);
        Intent second = shadowOf(several).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, second.getAction());
        assertEquals("+63 9170000011", second.getData().getSchemeSpecificPart());
    }

    @Test
    public void subOrganizationOpensItsDetailAndTheBreadcrumbWalksBack() {
        ((MyApplication) RuntimeEnvironment.getApplication()).getBreadcrumbsOrganizations().clear();
        // The app-wide breadcrumb list was just emptied, so the trail starts at this organization.
        ActOrganizationDetailScreen parent = open("1", "Department of Health");
        shown(parent, "DOH Central Visayas Regional Office").performClick();
        // Opening a sub-organization finishes the parent instead of stacking it on top.
        assertTrue(parent.isFinishing());
        Activity child = AppTestSupport.followStarted(parent);
        loaded(child);
        assertEquals("24", child.getIntent().getStringExtra("organization_id"));
        LinearLayout crumbs = child.findViewById(R.id.llOrganizationBreadcrums);
        // The crumbs are the parent, a ">" separator and the current organization, in that order.
        assertEquals(java.util.Arrays.asList("Department of Health", ">", "DOH Central Visayas Regional Office"), texts(crumbs));

        // a crumb goes back to its organization, and the trail ends there again
        findText(crumbs, "Department of Health").performClick();
        Activity back = AppTestSupport.followStarted(child);
        assertEquals("1", back.getIntent().getStringExtra("organization_id"));
        // Tapping a crumb cuts the app's trail back to that entry, leaving one item.
        assertEquals(1, ((MyApplication) RuntimeEnvironment.getApplication()).getBreadcrumbsOrganizations().size());

        // back walks the trail: from the sub-organization to its parent
        loaded(back);
        shown(back, "Southern Philippines Regional Hospital").performClick();
        Activity hospital = AppTestSupport.followStarted(back);
        // Back from a sub-organization starts its parent again instead of only finishing this
        // screen.
        hospital.onBackPressed();
        Activity again = AppTestSupport.followStarted(hospital);
        assertTrue(hospital.isFinishing());
        assertEquals("1", again.getIntent().getStringExtra("organization_id"));
    }

    @Test
    public void designationListsItsPeopleAndLoadMorePagesThem() {
        ActOrganizationDetailScreen detail = open("1", "Department of Health");
        // Taps row 2 of the designation list. Its people list first shows 20 rows, and 23 after
        // the next page loads.
        row(detail, R.id.rvOrganizationDesignation, 2).performClick();
        Activity people = AppTestSupport.followStarted(detail);
        assertEquals(ActOrganizationDetailDesignationCardListScreen.class, people.getClass());
        RecyclerView list = people.findViewById(R.id.rvOrganizationDetailCardList);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 5000));
        assertTrue(texts(people).contains("Public Health Staff"));

        // Waits until row 0 is laid out before scrolling, so the scroll acts on a filled list.
        row(people, R.id.rvOrganizationDetailCardList, 0);
        // Scrolling to the last of the 20 rows asks for the next page, which adds 3 more for 23.
        list.scrollToPosition(19);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 23, 5000));
        // Lets any late callback run before checking that the no-result view is still hidden.
        AppTestSupport.runFor(300);
        assertEquals(View.GONE, people.findViewById(R.id.rlNoSearchFound).getVisibility());

        // a row opens the card pager on that card
        list.scrollToPosition(0);
        AppTestSupport.runFor(100);
        row(people, R.id.rvOrganizationDetailCardList, 0).findViewById(R.id.cvOrganizationDesignationList).performClick();
        Intent card = shadowOf(people).getNextStartedActivity();
        assertEquals(ActCardDetailScreen.class.getName(), card.getComponent().getClassName());
        // The pager gets the ids of all 23 cards in the list and starts at the card that was
        // tapped.
        assertEquals(23, card.getStringArrayListExtra("card_idx").size());
        assertEquals(card.getStringArrayListExtra("card_idx").get(0), card.getStringExtra("card_id"));
    }

    @Test
    public void aCardWithoutPhoneShowsNeitherTheNumberNorThePictureOfTheRowItReuses() {
        ActOrganizationDetailScreen detail = open("1", "Department of Health");
        row(detail, R.id.rvOrganizationDesignation, 1).performClick();
        Activity people = AppTestSupport.followStarted(detail);
        RecyclerView list = people.findViewById(R.id.rvOrganizationDetailCardList);
        row(people, R.id.rvOrganizationDetailCardList, 0);
        // The holder of the first card. Below, it is rebound in place, the way a RecyclerView
        // reuses a holder.
        OrganizationDetailDesignationCardAdapter.MyViewHolder first =
                (OrganizationDetailDesignationCardAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("+63 9171001012", first.tvOrganizationDesignationPhoneNumber.getText().toString());
        // The photo arrives later, as a RoundedBitmapDrawable, so the test waits for it.
        assertTrue(AppTestSupport.waitFor(() -> first.ivOrganizationDesignationCardLogo.getDrawable() instanceof RoundedBitmapDrawable, 5000));
        Drawable firstPhoto = first.ivOrganizationDesignationCardLogo.getDrawable();

        // the holder reused for the second card, which has no phone number
        list.getAdapter().bindViewHolder(first, 1);
        // After the second card is bound into this holder, the name changes, the phone text is
        // emptied and the first card's picture is replaced rather than left behind.
        assertEquals("Cristina Castillo", first.tvOrganizationDesignationCardName.getText().toString());
        assertEquals("", first.tvOrganizationDesignationPhoneNumber.getText().toString());
        assertNotSame(firstPhoto, first.ivOrganizationDesignationCardLogo.getDrawable());
    }

    @Test
    public void photoOpensTheFullScreenPager() {
        ActOrganizationDetailScreen detail = open("1", "Department of Health");
        // Taps the second photo, so the pager should open on index 1 of 3.
        row(detail, R.id.rvOrganizationsPhotos, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullScreenImageViewWithIndicatorDialog);
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.full_imageview_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The done button dismisses the dialog.
        dialog.findViewById(R.id.full_imageview_done_btn).performClick();
        assertTrue(!dialog.isShowing());
    }
}
