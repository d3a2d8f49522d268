/*
 * Starts the camera screen once a mode is picked in the picture-mode dialog. It reads the activity
 * through the consumer that created it. The intent carries three things: an output file path under
 * the app's save location, the picked mode, and a content type chosen from the activity's
 * mUploadType. The screen is started for a result.
 */
package com.solsarex.saas.module.wallet.authentication

import android.content.Intent
import com.baidu.ocr.ui.camera.CameraActivity
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.view.dialog.SelectPicModeDialog

class CameraSelectListener(private val consumer: AlbumPermissionConsumer) : SelectPicModeDialog.Listener {
    override fun onSelect(type: Int) {
        val intent = Intent(consumer.activity, CameraActivity::class.java)
        intent.putExtra(
            "outputFilePath",
            FileUtils.getSaveFile(consumer.activity.application).absolutePath
        )
        // mUploadType 1 gives IDCardFront, 2 gives IDCardBack and 3 gives general. Any other
        // value, such as 0 or 4, falls through to bankCard.
        val contentType = if (consumer.activity.mUploadType == 1) {
            "IDCardFront"
        } else if (consumer.activity.mUploadType == 2) {
            "IDCardBack"
        } else if (consumer.activity.mUploadType == 3) {
            "general"
        } else {
            "bankCard"
        }
        intent.putExtra("type", type)
        intent.putExtra("contentType", contentType)
        // Every content type uses the same request code, REQUEST_CODE_BANKCARD.
        consumer.activity.startActivityForResult(intent, consumer.activity.REQUEST_CODE_BANKCARD)
    }
}
