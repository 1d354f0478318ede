/*
 * Test support for the DIY screens. FakeMediaStore is a ContentProvider that tests register under
 * the "media" authority; it answers queries from two static row lists and opens image files for
 * their ids. writeJpeg makes a solid-colour picture, and clickShutter finds the camera view's
 * shutter by its label. Tests fill the row lists before the album queries them and clear them
 * between tests.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device's media store for the DIY tests, plus waiting for background work and screen pictures. */
final class DiyTestSupport {
    private DiyTestSupport() {
    }

    /** MediaStore stand-in registered under the "media" authority: rows of _id, _data, duration. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Each row is {Long _id, String path, duration}. images is searched by openFile, and
         * videos is used when the uri has a "video" segment.
         */
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> columns = Arrays.asList("_id", "_data", "duration", "date_added", "date_modified");
            String[] names = projection != null ? projection : columns.toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(names);
            boolean video = uri.getPathSegments().contains("video");
            // One row by the id in the uri, or (thumbnail lookups) by the first selection argument.
            String id = uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment()
                    : args != null && args.length > 0 ? args[0] : null;
            for (Object[] row : video ? videos : images) {
                // The row id is compared as a string, so an id of 1L matches "1".
                if (id == null || row[0].toString().equals(id)) {
                    Object[] values = new Object[names.length];
                    for (int i = 0; i < names.length; i++) {
                        int column = columns.indexOf(names[i]);
                        // Only the first three known columns have stored values.
                        values[i] = column < 3 ? row[column] : 0;
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            for (Object[] row : images) {
                if (row[0].equals(ContentUris.parseId(uri))) {
                    return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates the parent folders, fills the whole bitmap with one ARGB colour and writes it as a
     * JPEG at quality 90.
     */
    static File writeJpeg(File file, int w, int h, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Presses the camera stand-in's shutter (the button with a word on it). */
    static void clickShutter(CameraActivity activity) {
        // The shutter is a direct child TextView labelled "SHOT" or "REC". Only the first match is
        // clicked, and the test fails if there is none.
        ViewGroup camera = activity.findViewById(R.id.jcameraview);
        for (int i = 0; i < camera.getChildCount(); i++) {
            if (camera.getChildAt(i) instanceof TextView
                    && Arrays.asList("SHOT", "REC").contains(((TextView) camera.getChildAt(i)).getText().toString())) {
                StartSupport.click(camera.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no shutter");
    }
}
