/*
 * Creates a DIRECTORY folder at the root of external storage, with Images, Videos, txt and zip
 * subfolders. The mkdirs results are ignored, and mkdirs returns false without error for folders
 * that already exist, so calling it again changes nothing.
 */
package cameraAndGallery;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static void createApplicationFolder() {
        File f = new File(Environment.getExternalStorageDirectory(), File.separator + "DIRECTORY");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "DIRECTORY" + "/Images/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "DIRECTORY" + "/Videos/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "DIRECTORY" + "/txt/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "DIRECTORY" + "/zip/");
        f.mkdirs();

    }
}
