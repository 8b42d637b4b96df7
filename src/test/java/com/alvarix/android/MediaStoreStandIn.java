/*
 * Keeps image rows in a list inside a content provider registered under the media store authority,
 * so app code that inserts, queries and deletes images can run under Robolectric. insert() stores
 * a copy of the values with an id and a DATA path. It then registers stream suppliers on the
 * shadow resolver for the returned item URI, so opening a stream on that URI reaches the file at
 * the path. query() copies the requested columns of each live row into a MatrixCursor and records
 * it in CURSORS, and delete() blanks a row by its id. register() has to run before the code under
 * test, so that the authority resolves and CURSORS starts empty.
 */
package com.alvarix.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's media provider (Robolectric has none): images rows kept in memory,
 * each file read and written at its DATA path, as the media provider of SDK 29 and earlier does.
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * Row i holds id i+1. Deleted rows stay in the list as null, so the list never shrinks and no
     * id is handed out twice.
     */
    private final List<ContentValues> rows = new ArrayList<>();
    /** The cursors handed out since register(), so a test can see that their readers closed them. */
    static final List<Cursor> CURSORS = new ArrayList<>();

    public static void register() {
        // The list is static, so it is emptied first; otherwise cursors from an earlier test would
        // carry over.
        CURSORS.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // The size never goes down, so ids count up from 1. For example, a third insert gets id 3
        // even when id 2 was deleted.
        long id = rows.size() + 1;
        row.put(MediaStore.Images.Media._ID, id);
        // A DATA path given by the caller is kept. Without one, the file goes under Pictures/ in
        // external storage and is named by its id, for example Pictures/3.jpg.
        if (row.get(MediaStore.Images.Media.DATA) == null) {
            row.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), "Pictures/" + id + ".jpg").getPath());
        }
        rows.add(row);
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        // The files are opened at their DATA path (ParcelFileDescriptors can't close on this JDK).
        final File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(item, () -> {
            // The parent folders are made only when a stream is opened, because the default
            // Pictures folder may not exist yet.
            file.getParentFile().mkdirs();
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        resolver.registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return item;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks from the end, so the newest rows come first. The selection, its arguments and the
        // sort order are not applied.
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            if (row == null) {
                continue;
            }
            // A column a row lacks comes out as null, since ContentValues.get returns null for an
            // absent key.
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = row.get(projection[c]);
            }
            cursor.addRow(values);
        }
        CURSORS.add(cursor);
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // The id is the last path segment, and id 3 maps to index 2. A segment that is not a
        // number makes parseId throw.
        int index = (int) ContentUris.parseId(uri) - 1;
        // An unknown id, or a row already deleted, deletes nothing and returns 0, so deleting the
        // same row twice returns 0 the second time.
        if (index < 0 || index >= rows.size() || rows.get(index) == null) {
            return 0;
        }
        // The row is set to null rather than removed, which keeps every later row at index id−1.
        rows.set(index, null);
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No row is changed, so every caller gets 0 rows updated.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same type for every URI, whether it names one item or the whole collection.
        return "image/*";
    }
}
