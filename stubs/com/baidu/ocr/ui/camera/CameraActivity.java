/*
 * Stand-in for Baidu OCR's ocr-ui module (com.baidu.ocr.ui, not served by Maven): the camera screen
 * that photographs an ID or bank card into the extra "outputFilePath" ("contentType" says which
 * card). Without the OCR camera module it takes no picture: it ends at once with RESULT_CANCELED.
 * Needs a manifest entry.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
