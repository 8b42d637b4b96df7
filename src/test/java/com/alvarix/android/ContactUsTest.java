/*
 * Robolectric tests drive the contact-us screen from end to end: each one reaches it through the
 * settings list, picks gallery photos in the multi-photo picker, and sends a description whose
 * multipart request is read back from StubServer.contactMessages(). The helpers are used in order:
 * galleryPhoto fills the media store before any screen queries it, openFromSettings opens the
 * contact screen, choose opens the picker from the last tile and feeds its result back, and send
 * waits for a new recorded message. The photos differ in pixel size, so decoding an upload tells
 * which gallery photo landed under which field name. One test instead calls WebServerCall from two
 * threads, with latches holding an upload open while a second request runs.
 */
package com.alvarix.android;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import WebServiceCall.WebServerCall;
import WebServiceCall.WebServices_Url;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // After register(), MediaStoreStandIn.CURSORS records the cursors that are opened;
        // galleryClosesItsMediaCursor inspects them.
        MediaStoreStandIn.register();
        // The permissions are granted on the shadow application before any activity is built, so
        // every screen created later already holds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a real JPEG and puts it into the gallery as a camera app would. */
    private void galleryPhoto(String name, int width, int height) throws IOException {
        // The same path is stored in the DATA column below, so anything that opens the image by
        // path finds these real JPEG bytes.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        file.getParentFile().mkdirs();
        // The width and height come back unchanged through size(), e.g. galleryPhoto("first", 200,
        // 150) later decodes as {200, 150}.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // Each insert adds a newer row, and the tests rely on the picker showing the most recently
        // inserted photo at position 0.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Position 1 of the settings list is the row that opens the contact screen; the cast holds
     * only if that click started ActContactusScreen.
     */
    private ActContactusScreen openFromSettings() {
        ActSettingsScreen settings = Robolectric.buildActivity(ActSettingsScreen.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.rvSettingsOptions);
        // The list must be measured and laid out first, because a RecyclerView has no view holders
        // before layout and findViewHolderForAdapterPosition would return null.
        layout(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        return (ActContactusScreen) AppTestSupport.followStarted(settings);
    }

    private static void layout(View view) {
        // Fixed exact 1080x1920 specs give the list a full screen, enough room to lay out the rows
        // the tests tap.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private LinearLayout tiles(ActContactusScreen contact) {
        return contact.findViewById(R.id.llHorizontalImageList);
    }

    private ActMultiPhotoSelectScreen openGallery(ActContactusScreen contact) {
        // The strip holds one tile per chosen photo plus a trailing tile, e.g. 3 children after
        // two picks, and clicking that last tile opens the gallery.
        LinearLayout tiles = tiles(contact);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.image_rlayout).performClick();
        ActMultiPhotoSelectScreen gallery = (ActMultiPhotoSelectScreen) AppTestSupport.followStarted(contact);
        // The grid is laid out right away so galleryItem can find holders by position.
        layout(gallery.findViewById(R.id.recycler_view));
        return gallery;
    }

    private View galleryItem(ActMultiPhotoSelectScreen gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void choose(ActContactusScreen contact, int... positions) {
        ActMultiPhotoSelectScreen gallery = openGallery(contact);
        for (int position : positions) {
            // Each tap toggles one grid item, so positions listed twice would cancel out.
            galleryItem(gallery, position).findViewById(R.id.selection_img).performClick();
        }
        gallery.findViewById(R.id.act_ok_btn).performClick();
        // The OK button must finish the picker; otherwise no result has been set yet.
        assertTrue(gallery.isFinishing());
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are handed to the contact screen here.
        shadowOf(contact).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    private StubServer.ContactMessage send(ActContactusScreen contact, String text) {
        // The message count is taken before sending so the wait below only succeeds on a message
        // added by this call.
        int before = StubServer.contactMessages().size();
        ((EditText) contact.findViewById(R.id.etContactusDescription)).setText(text);
        contact.findViewById(R.id.tvSend).performClick();
        // A failed wait reports the latest toast text, showing what the screen said instead of
        // sending; the wait needs both a new message and the screen finishing.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                AppTestSupport.waitFor(() -> StubServer.contactMessages().size() > before && contact.isFinishing(), 10000));
        List<StubServer.ContactMessage> messages = StubServer.contactMessages();
        // The newest message is the one this send produced, since the count just grew past the
        // earlier total.
        return messages.get(messages.size() - 1);
    }

    private static int[] size(StubServer.StoredFile file) {
        // decodeByteArray returns null for bytes that are not an image, so a broken upload fails
        // here with a NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeByteArray(file.bytes, 0, file.bytes.length);
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    /** Notes each reply's message; an upload's first progress step opens sending and waits for go. */
    private static WebServerCall.onProgressUpdate replies(List<String> messages, CountDownLatch sending, CountDownLatch go) {
        return new WebServerCall.onProgressUpdate() {
            @Override
            public void update(int percentage) {
                // Every progress call counts down, but with a count of 1 only the first opens the
                // latch for the waiting thread.
                sending.countDown();
                try {
                    // The wait is bounded at 10 seconds, so a latch that is never released slows
                    // the test instead of hanging it.
                    go.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored because the interruption is swallowed here.
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void response(String status, String message, byte[] stream) {
                // Each reply is appended to the list the caller passed, so the two lists in the
                // concurrency test keep the two calls' replies apart.
                messages.add(message);
            }
        };
    }

    @Test
    public void anUploadGetsItsOwnReplyWhileAnotherThreadPostsMeanwhile() throws Throwable {
        ActContactusScreen contact = openFromSettings();
        List<String> uploaded = new CopyOnWriteArrayList<>();
        List<String> posted = new CopyOnWriteArrayList<>();
        CountDownLatch sending = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        Thread upload = new Thread(() -> {
            try {
                // The upload runs on its own thread; its first progress step blocks inside
                // replies() until answered is released.
                new WebServerCall(contact).multiPart(Collections.singletonList(new BasicNameValuePair("post_data", "{\"message\":\"Sent while a list loads\"}")),
                        WebServices_Url.URLS.COMPLAINT_CREATE, replies(uploaded, sending, answered));
            } catch (IOException e) {
                // IOException is checked and cannot leave a Runnable, so it is wrapped unchecked.
                throw new UncheckedIOException(e);
            }
        });
        upload.start();
        // The main thread continues only once the upload has reached its first progress step, so
        // the post below runs while the upload is still in flight.
        assertTrue(sending.await(10, TimeUnit.SECONDS));
        new WebServerCall(contact).putDataToServer(new JSONObject("{\"category_last_sync_date\":\"\"}"),
                WebServices_Url.URLS.CATEGORY_LIST, replies(posted, sending, answered));
        // Releasing answered after the post has returned lets the blocked upload finish.
        answered.countDown();
        upload.join(10000);

        // Each callback must have received exactly one reply, and the upload's must be the
        // contact-form reply, not the category list's.
        assertEquals(1, posted.size());
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0).startsWith("Thank you for contacting us"));
    }

    @Test
    public void emptyDescriptionIsRefused() {
        ActContactusScreen contact = openFromSettings();
        int before = StubServer.contactMessages().size();
        ((EditText) contact.findViewById(R.id.etContactusDescription)).setText("   ");
        contact.findViewById(R.id.tvSend).performClick();
        // The screen gets 300 ms to react before the checks, so a send it started would show up in
        // the count.
        AppTestSupport.runFor(300);
        assertEquals(contact.getString(R.string.PLEASE_DESCRIBE_YOUR_PROBLEM), ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
        assertEquals(before, StubServer.contactMessages().size());
    }

    @Test
    public void descriptionWithTwoPhotosReachesTheStandIn() throws IOException {
        // Three distinct sizes let each upload be matched to its photo after decoding.
        galleryPhoto("first", 200, 150);
        galleryPhoto("second", 120, 90);
        galleryPhoto("third", 60, 40);
        ActContactusScreen contact = openFromSettings();
        // the grid lists the newest first: third, second, first
        choose(contact, 1, 2);
        // Two chosen photos plus the trailing tile make 3.
        assertEquals(3, tiles(contact).getChildCount());

        StubServer.ContactMessage message = send(contact, "The map does not open");

        assertEquals("The map does not open", message.field("message"));
        assertEquals("2", message.field("photo_count"));
        assertEquals(2, message.files.size());
        // Positions 1 and 2 are "second" and "first", so photo1 decodes as 120x90 and photo2 as
        // 200x150, in the order they were tapped.
        assertArrayEquals(new int[]{120, 90}, size(message.files.get("photo1")));
        assertArrayEquals(new int[]{200, 150}, size(message.files.get("photo2")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for contacting us"));
    }

    @Test
    public void galleryKeepsEarlierChoicesAndRefusesAFourthPhoto() throws IOException {
        for (int i = 0; i < 4; i++) {
            // Widths 50 to 53 make the four photos distinct.
            galleryPhoto("photo" + i, 50 + i, 50);
        }
        ActContactusScreen contact = openFromSettings();
        choose(contact, 0, 1);

        ActMultiPhotoSelectScreen gallery = openGallery(contact);
        // Reopening the picker shows both earlier choices still checked.
        assertEquals(2, gallery.imageAdapter.getCheckedItems().size());
        galleryItem(gallery, 2).findViewById(R.id.selection_img).performClick();
        galleryItem(gallery, 3).findViewById(R.id.selection_img).performClick();

        // Selection stops at three: the third pick is kept, and the fourth raises the limit toast
        // and leaves item 3 unchecked.
        assertEquals(gallery.getString(R.string.image_selection_limit_msg_conatct_us), ShadowToast.getTextOfLatestToast());
        assertEquals(3, gallery.imageAdapter.getCheckedItems().size());
        assertFalse(gallery.imageUrls_array.get(3).ischeck());
    }

    @Test
    public void galleryClosesItsMediaCursor() throws IOException {
        galleryPhoto("only", 50, 50);
        openGallery(openFromSettings());
        // Opening the gallery once must open exactly one media cursor and leave it closed.
        assertEquals(1, MediaStoreStandIn.CURSORS.size());
        assertTrue(MediaStoreStandIn.CURSORS.get(0).isClosed());
    }

    @Test
    public void removingATileDropsItFromTheUpload() throws IOException {
        galleryPhoto("kept", 200, 150);
        galleryPhoto("removed", 120, 90);
        ActContactusScreen contact = openFromSettings();
        // With two photos, position 0 is "removed" and position 1 is "kept", so both end up as
        // tiles.
        choose(contact, 0, 1);
        // the first tile is the newest photo, "removed"; its cancel icon sits over the image
        ViewGroup tile = tiles(contact).getChildAt(0).findViewById(R.id.image_rlayout);
        tile.getChildAt(1).performClick();
        // One photo left plus the trailing tile makes 2.
        assertEquals(2, tiles(contact).getChildCount());

        StubServer.ContactMessage message = send(contact, "One photo is enough");

        assertEquals("1", message.field("photo_count"));
        assertEquals(1, message.files.size());
        // The remaining photo is "kept" at 200x150, renumbered as photo1.
        assertArrayEquals(new int[]{200, 150}, size(message.files.get("photo1")));
    }
}
