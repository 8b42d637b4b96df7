package cameraAndGallery;

import android.content.Context;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class DeleteImg {

    public static void DeleteRecursive(File fileOrDirectory, Context context) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteRecursive(child, context);
            }
        }
        fileOrDirectory.delete();
    }
}
