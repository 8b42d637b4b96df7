/*
 * Rewrites a list of upload items in place, replacing each photo item with a JPEG copy at quality
 * 50, and reports progress, success or failure through a CompresImages callback. The work runs on
 * the calling thread and returns only after the whole list has been processed or an error has
 * stopped it. The returned Boolean matches the callback: true after SuccessFully, false after
 * fail.
 */
package cameraAndGallery;

import Model.UploadPhotoVideoModel;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImageCompress {
    /**
     * Set to the callback on each compress call. Inside compress, the parameter of the same name
     * is the one used.
     */
    CompresImages imageCompress;

    /**
     * Each item of type "1" or "3" is decoded, re-encoded as JPEG at quality 50 into a new
     * MediaStore entry, and its uri is repointed to the new file path. Other types are left
     * untouched. An item that cannot be decoded stops the run with fail.
     */
    public Boolean compress(Activity mainActivity, ArrayList<UploadPhotoVideoModel> cards, CompresImages imageCompress) {
        this.imageCompress = imageCompress;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getType().equalsIgnoreCase("1") || cards.get(i).getType().equalsIgnoreCase("3")) {
                Bitmap bitmap = BitmapFactory.decodeFile(cards.get(i).getUri().trim());
                if (bitmap == null) {
                    imageCompress.fail();
                    return false;
                }
                // The timestamp only resolves to the second, so the index i is what keeps names
                // apart within one run.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DIRECTORY" + "/Images/", "Images" + i + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");

                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.toString());
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                final Uri uri = mainActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // If the MediaStore insert returns null, the item is skipped silently: it keeps
                // its original uri and no progress is reported for it.
                if (uri != null) {
                    try {
                        OutputStream fOut = mainActivity.getContentResolver().openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                        fOut.flush();
                        fOut.close();
                        cards.get(i).setUri(file.getPath().trim());
                        // Integer progress: with 4 items, i = 0..3 gives 0, 25, 50 and 75, so 100
                        // is never reported here; completion comes only through SuccessFully.
                        imageCompress.compressCompeted((i * 100) / (cards.size()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        imageCompress.fail();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageCompress.fail();
                        return false;
                    }
                }
            }
        }
        // Receives the same list object that was passed in, with the uris of compressed items now
        // pointing at the new JPEG files.
        imageCompress.SuccessFully(cards);
        return true;
    }

    public interface CompresImages {
        void compressCompeted(int progress);

        void SuccessFully(ArrayList<UploadPhotoVideoModel> cards);

        void fail();
    }


}
