/*
 * Queries the DATA column of external images, sorted by DATE_ADDED descending, and collects one
 * path per row. A null cursor yields an empty list rather than null.
 */
package com.zaltenex.utils.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the device's photos, newest first, from the media store.
 */
public class AndroidPhotoHelper {

    public static List<String> getPhotoPaths(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested; a row with no value adds null to
                // the list.
                paths.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return paths;
    }
}
