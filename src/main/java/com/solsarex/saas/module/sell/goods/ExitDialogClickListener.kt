/*
 * Stateless MaterialDialog button callback; pressing its button runs no code of its own.
 */
package com.solsarex.saas.module.sell.goods

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object ExitDialogClickListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // 取消退出，不做处理
    }
}
