/*
 * Robolectric tests for the camera and gallery helpers: the choice dialog, the gallery screen's
 * pick, crop and save path, saving a bitmap to the Download folder with a MediaStore row, and the
 * compressor's failure report. setUp starts the AppTestSupport server so the service URL
 * properties are set, prepares MediaStore and grants the camera and storage permissions. It then
 * builds a plain AppCompatActivity as host. Files are written under Robolectric's external storage
 * directory. Results are read back from decoded bitmaps, result intents and MediaStore queries.
 */
package com.alvarix.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cameraAndGallery.Act_Take_Ima_Gallery_Screen;
import Model.UploadPhotoVideoModel;
import cameraAndGallery.Custom_Camera_Gallery_Dialog;
import cameraAndGallery.ImageCompress;
import cameraAndGallery.ImageDownloadSave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraGalleryTest {

    private Activity host;

    @Before
    public void setUp() {
        AppTestSupport.server();
        MediaStoreStandIn.register();
        // Granted to the application, so any check of these permissions in the code under test
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Each listener method only appends its name to calls, so a test can check which row fired and
     * in what order. 120 and 80 are the width and height the gallery test later expects of the
     * saved image.
     */
    private Custom_Camera_Gallery_Dialog dialog(boolean showRemove, List<String> calls) {
        Custom_Camera_Gallery_Dialog dialog = new Custom_Camera_Gallery_Dialog(host, 7, 120, 80, false,
                new Custom_Camera_Gallery_Dialog.setRemoveClickListener() {
                    @Override
                    public void camera() {
                        calls.add("camera");
                    }

                    @Override
                    public void gallery() {
                        calls.add("gallery");
                    }

                    @Override
                    public void remove() {
                        calls.add("remove");
                    }
                }, showRemove);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void dialogRowsCallTheListenerAndClose() {
        List<String> calls = new ArrayList<>();
        int[] rows = {R.id.dialog_cg_camera_txt, R.id.dialog_cg_gallery_txt, R.id.dialog_cg_remove_txt};
        // A new dialog for each row, since each click closes the dialog it was made on.
        for (int row : rows) {
            Custom_Camera_Gallery_Dialog dialog = dialog(true, calls);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cg_remove_txt).getVisibility());
            dialog.findViewById(row).performClick();
            assertFalse(dialog.isShowing());
        }
        // Three rows and three dialogs give one call each, in row order.
        assertEquals("[camera, gallery, remove]", calls.toString());

        // With showRemove false the remove row is GONE. Cancel then closes the dialog without any
        // listener call, so the count stays at 3.
        Custom_Camera_Gallery_Dialog withoutRemove = dialog(false, calls);
        assertEquals(View.GONE, withoutRemove.findViewById(R.id.dialog_cg_remove_txt).getVisibility());
        withoutRemove.findViewById(R.id.dialog_cg_cancel_txt).performClick();
        assertFalse(withoutRemove.isShowing());
        assertEquals(3, calls.size());
    }

    @Test
    public void galleryScreenReturnsTheSavedImageOfTheAskedSize() throws IOException {
        // A real 400x300 JPEG on disk, plus a MediaStore row whose DATA column holds its path, so
        // the picker result can carry a content Uri for it.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        Uri picked = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        List<String> calls = new ArrayList<>();
        dialog(false, calls).choosePhotoFromGallery();
        // The dialog starts the screen for a result, and followStarted builds that screen from the
        // intent. The screen in turn fires its ACTION_PICK intent.
        Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
        Act_Take_Ima_Gallery_Screen screen = (Act_Take_Ima_Gallery_Screen) AppTestSupport.followStarted(host);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Delivering the picked Uri as the picker's result drives the screen through saving to
        // finishing with RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra(Custom_Camera_Gallery_Dialog.imageFilePath);
        assertTrue(path.contains("DIRECTORY/Images/"));
        // inJustDecodeBounds reads only the header, so the saved size is checked without decoding
        // pixels: 400x300 in, 120x80 expected out.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(120, size.outWidth);
        assertEquals(80, size.outHeight);
        assertEquals(Act_Take_Ima_Gallery_Screen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void imageDownloadSaveStoresABitmapInTheGallery() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String[] saved = new String[1];
        new ImageDownloadSave(host, bitmap, "card", new ImageDownloadSave.ImageDownloadSave_interface() {
            @Override
            public void getImageURL(String imageUrl) {
                saved[0] = imageUrl;
            }
        }, true);
        // The picture is written off the UI thread: it is there before the main looper runs again.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // Polls with plain sleeps, which run no main-looper tasks, for up to 150 × 20 ms = 3 s.
        for (int i = 0; i < 150 && !(download.isDirectory() && download.list().length > 0); i++) {
            Thread.sleep(20);
        }
        assertTrue(download.isDirectory() && download.list().length == 1);
        // The callback and the toast come through the main looper, so waitFor advances it until
        // both are seen.
        assertTrue(AppTestSupport.waitFor(() -> saved[0] != null && "Download Completed.".equals(ShadowToast.getTextOfLatestToast()), 3000));

        Bitmap stored = BitmapFactory.decodeFile(saved[0]);
        assertNotNull(stored);
        assertEquals(64, stored.getWidth());
        assertEquals(48, stored.getHeight());
        // The single MediaStore row must hold the same path the callback reported, typed as PNG.
        try (Cursor rows = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(saved[0], rows.getString(0));
            assertEquals("image/png", rows.getString(1));
        }
    }

    @Test
    public void checkingForADownloadedPictureKeepsIt() throws IOException {
        File picture = new File(Environment.getExternalStorageDirectory(), "download/card.png");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        // Built with no bitmap or callback, since only the lookup is exercised. The file sits in
        // lower-case download, and the lookup must find it and leave it in place.
        ImageDownloadSave save = new ImageDownloadSave(host, null, "card", null, false);
        assertTrue(save.hasExternalStoragePublicPicture("card.png"));
        assertTrue(picture.exists());
    }

    @Test
    public void compressingAPictureThatCannotBeReadReportsAFailure() {
        // As on a device, a file that holds no picture decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // One card whose path names a file that was never created.
        ArrayList<UploadPhotoVideoModel> cards = new ArrayList<>();
        String gone = new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg").getPath();
        cards.add(new UploadPhotoVideoModel(gone, "", "1", "", false));
        List<String> calls = new ArrayList<>();
        assertFalse(new ImageCompress().compress(host, cards, new ImageCompress.CompresImages() {
            @Override
            public void compressCompeted(int progress) {
                calls.add("progress");
            }

            @Override
            public void SuccessFully(ArrayList<UploadPhotoVideoModel> compressed) {
                calls.add("success");
            }

            @Override
            public void fail() {
                calls.add("fail");
            }
        }));
        // Only fail is reported, with no progress or success, and compress returns false. The card
        // keeps its original path, so a failed compression rewrites no Uri.
        assertEquals("[fail]", calls.toString());
        assertEquals(gone, cards.get(0).getUri());
    }
}
