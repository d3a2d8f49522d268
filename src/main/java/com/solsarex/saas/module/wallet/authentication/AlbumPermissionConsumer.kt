/*
 * Handles the Boolean result of a permission request. When granted, it saves the agreement in
 * shared preferences and opens a picture-mode dialog whose choice goes to CameraSelectListener.
 * When denied, it only shows a toast.
 */
package com.solsarex.saas.module.wallet.authentication

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.view.dialog.SelectPicModeDialog
import io.reactivex.rxjava3.functions.Consumer

class AlbumPermissionConsumer(val activity: AuthenticationActivity) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            // The flag is written before the dialog opens, so it is stored even if the user then
            // closes the dialog without choosing.
            SpUtils.put("sp_is_album_permission_agree", true)
            val dialog = SelectPicModeDialog(activity)
            dialog.setListener(CameraSelectListener(this))
            dialog.show()
        } else {
            ToastUtils.showShort("读取内存卡权限被拒绝")
        }
    }
}
