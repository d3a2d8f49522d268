/*
 * Confirm handler for a CommonConfirmDialog that only dismisses the dialog it was constructed
 * with.
 */
package com.solsarex.saas.module.car_service.carNew

import com.solsarex.saas.view.dialog.CommonConfirmDialog

// 未支付时的确认按钮
class UnPayTipConfirmListener(
    private val dialog: CommonConfirmDialog
) : CommonConfirmDialog.OnClickListener{
    override fun onConfirm() {
        // 关闭弹窗
        dialog.dismiss()
    }

}
