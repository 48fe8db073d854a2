/*
 * Turns a picture uri into a file-system path. A document uri (API 19 and later) is handled by its
 * authority: a media-store lookup by image id, a downloads lookup by numeric id, or a path under
 * primary external storage. Plain content uris are queried directly, and file uris give their own
 * path. Every database lookup goes through getDataColumn, which reads the DATA column of the first
 * row.
 */
package com.vellarex.ibd.base.model.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picture uri returned by the gallery or the document picker.
 */
public class RealPathFromUriUtils {

    private RealPathFromUriUtils() {
    }

    /**
     * @return the path, or null when the uri has none that can be read
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // DocumentsContract exists only from KITKAT on, so older devices fall through to the plain
        // content and file cases below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:1234"
                String id = documentId.contains(":") ? documentId.split(":")[1] : documentId;
                // The number after the colon is the row _ID in the external images table, so a
                // one-argument selection finds that single image.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{id});
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download document ids are parsed as numbers here; a non-numeric id throws
                    // NumberFormatException and gives null rather than a wrong query.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/x.jpg"
                String[] parts = documentId.split(":");
                // Only the "primary" volume is mapped to a path; ids on any other volume, or
                // without exactly one colon, give null.
                if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
            return null;
        }
        // A content uri that is not a document uri, such as one returned by the gallery, is
        // queried as it is.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns null when the query gives no cursor, no rows or no DATA column, or throws;
     * try-with-resources closes the cursor on every path.
     */
    @SuppressWarnings("deprecation")
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
