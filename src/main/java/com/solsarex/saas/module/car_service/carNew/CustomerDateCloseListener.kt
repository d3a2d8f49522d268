/*
 * Dismisses the activity's picker view, if one exists, when the close control is tapped.
 */
package com.solsarex.saas.module.car_service.carNew

import android.view.View

class CustomerDateCloseListener(
    private val activity:CarServiceConfirmOrderNewActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 关闭
        activity.mPickView?.dismiss()
    }
}
