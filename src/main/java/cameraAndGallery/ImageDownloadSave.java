/*
 * Saves a bitmap as a PNG under the external Download folder through MediaStore, starting as soon
 * as the object is constructed. A DownloadAsyncTask shows a progress dialog before the save and
 * dismisses it afterwards. The saved path, or null if the save failed, is passed to
 * ImageDownloadSave_interface.getImageURL on the UI thread. A green toast confirms success when
 * showToast is set. hasExternalStoragePublicPicture is a separate existence check.
 */
package cameraAndGallery;

import CustomViews.ProgressDialogCustom;

import Helper.CustomToastMessage;
import Helper.LogShowHide;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageDownloadSave {
    public Activity activity;
    public ImageDownloadSave_interface imageDownloadSave_interface;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialogCustom pdiDialog;
    private boolean showToast;


    public ImageDownloadSave(Activity activity, Bitmap bitmap, String cardname, ImageDownloadSave_interface imageDownloadSave_interface, boolean showToast) {
        this.activity = activity;
        this.imageDownloadSave_interface = imageDownloadSave_interface;
        this.showToast = showToast;
        // AsyncTask.execute must be called on the UI thread, so this constructor has to run there
        // too.
        new DownloadAsyncTask(bitmap, cardname).execute();
    }

    public class DownloadAsyncTask extends AsyncTask<String, String, Boolean> {
        /**
         * Starts true and is set from the save result. doInBackground returns whatever value it
         * holds at that moment; a later change made by the UI-thread runnable does not alter the
         * result passed to onPostExecute.
         */
        public boolean executedSuccefully = true;
        public Bitmap bitmap;
        String cardname;

        public DownloadAsyncTask(Bitmap bitmap, String cardname) {
            this.bitmap = bitmap;
            this.cardname = cardname;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pdiDialog = new ProgressDialogCustom(activity);
            pdiDialog.show();
        }

        @Override
        public Boolean doInBackground(final String... aurl) {
            try {
                // The save runs here, off the UI thread; only the callback is posted to the UI
                // thread. onPostExecute is posted to the same looper afterwards, so it runs after
                // the callback.
                final String savedFilepath = bitmap != null ? saveFile(bitmap, activity) : null;
                // A null bitmap or a failed save, both of which give a null path, makes the result
                // false.
                executedSuccefully = savedFilepath != null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null bitmap means getImageURL is never called; a failed save calls
                            // it with null.
                            if (bitmap != null) {
                                if (imageDownloadSave_interface != null)
                                    imageDownloadSave_interface.getImageURL(savedFilepath);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            executedSuccefully = false;
                        }
                    }
                });
            } catch (Throwable e) {
                LogShowHide.LogShowHideMethod("error-message", e.getMessage());
                executedSuccefully = false;
            }
            return executedSuccefully;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The toast appears when showToast is set and the picture was saved.
            if (showToast && result)
                CustomToastMessage.animGreenTextMethod(activity, "Download Completed.");

            if (pdiDialog != null)
                pdiDialog.dismiss();
        }
    }


    /**
     * Inserts a MediaStore row whose DATA column is the target path, then writes the PNG through
     * the resolver's output stream for that row. PNG is lossless, so the quality value of 100 has
     * no effect. Returns the absolute path, or null when the insert returns null or any exception
     * is thrown, since exceptions are printed and swallowed here.
     */
    public String saveFile(Bitmap myBitmap, Activity activity) {
        String file_path = null;
        try {
            final ContentValues values = new ContentValues();
            File dir = new File(Environment.getExternalStorageDirectory(), "Download");
            // Ensures the Download directory exists under the external storage root.
            dir.mkdirs();
            // Names are timestamps to the millisecond, so two saves within the same second get
            // different names.
            File image = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png");
            values.put(MediaStore.Images.Media.DATA, image.toString());
            values.put(MediaStore.Images.Media.TITLE, image.getName());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            final Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream fOut = activity.getContentResolver().openOutputStream(uri);
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                file_path = image.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file_path;
    }

    /**
     * Returns whether the file exists under "download"; the file is left as it is.
     */
    public boolean hasExternalStoragePublicPicture(String fullImagePath) {
        // fullImagePath is resolved as a child of this folder, so it should be a name or a
        // relative path.
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        File file = new File(folder, fullImagePath);
        return file.exists();
    }


    /**
     * getImageURL receives the saved file's absolute path, or null when the save failed.
     */
    public interface ImageDownloadSave_interface {
        void getImageURL(String imageUrl);
    }

}
