package com.solsarex.saas.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Square crop of a picture through the system crop screen.
 */
public class PhotoUtil {

    /** The crop result comes back to onActivityResult with this code, the bitmap in "data". */
    public static final int REQUEST_CROP = 24;

    private PhotoUtil() {
    }

    public static void crop(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
