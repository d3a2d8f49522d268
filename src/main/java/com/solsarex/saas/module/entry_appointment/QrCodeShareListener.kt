/*
 * When the share dialog's right-side action fires, shares the bitmap it supplies as an image to
 * the WeChat friends platform through ShareUtil, then dismisses the dialog.
 */
package com.solsarex.saas.module.entry_appointment

import android.graphics.Bitmap
import cn.sharesdk.wechat.friends.Wechat
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.view.dialog.QrCodeVehicleEntryShareDialog

class QrCodeShareListener(private val dialog: QrCodeVehicleEntryShareDialog) :
    QrCodeVehicleEntryShareDialog.RightListener {
    override fun onClick(bitmap: Bitmap?) {
        ShareUtil.shareImage(Wechat.NAME, bitmap)
        dialog.dismiss()
    }
}
