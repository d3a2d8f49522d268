/*
 * Turns a picked picture's URI into a file path, and makes a smaller JPEG copy of a file for
 * upload. getRealPathFromUri sorts the URI by scheme and documents authority, and hands each
 * lookup to queryData, which reads the DATA column of the first matching row. compressImage
 * decodes twice: once for the size only, to choose a power-of-two sample, then for the pixels,
 * which it scales to MAX_SIDE and writes to the app cache.
 */
package com.solsarex.saas.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dralelin.cancertool.Util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures picked from the album or taken with the camera: the file path of a picked picture,
 * and a smaller JPEG copy for uploading.
 */
public class PhotoFromPhotoAlbum {

    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private PhotoFromPhotoAlbum() {
    }

    /**
     * The file path behind a picked picture's URI (file, media store or documents URI), or null.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // A media document id has the form type:number, and the part after the first colon
                // is the row id in the images table; with no colon, indexOf gives -1 and the whole
                // id is kept.
                String id = documentId.substring(documentId.indexOf(':') + 1);
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media._ID + "=?", new String[]{id});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download documents carry a bare numeric id; an id that does not parse gives
                    // null without a query.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.parseLong(documentId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * A JPEG copy of the picture in the cache, scaled down to at most 1280 pixels on its longest
     * side. When the picture cannot be read the original file is returned.
     */
    public static File compressImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample while the next halving still leaves the long side at 1280 or more:
        // for 5000 pixels, 5000/2 = 2500 gives sample 2, then 5000/4 = 1250 stops, so the decode
        // is about 2500 pixels and is scaled below.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Both sides are scaled by MAX_SIDE/longSide in integer math: 2500x1875 gives
            // 1280x960. Math.max keeps a very thin picture at least 1 pixel wide.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, bitmap.getWidth() * MAX_SIDE / longSide),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / longSide), true);
            // The source is recycled only when a distinct bitmap came back, so the bitmap still in
            // use is not freed.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // A millisecond timestamp names each copy, so earlier copies in the cache are not
        // overwritten.
        File target = new File(AppUtils.getContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target;
        } catch (IOException e) {
            return source;
        } finally {
            // Runs after the return value is chosen, so the pixels are freed on both the success
            // path and the IOException path.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // Only the DATA column is requested, so column 0 holds the path.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
