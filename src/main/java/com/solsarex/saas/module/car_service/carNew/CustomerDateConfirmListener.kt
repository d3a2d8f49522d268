/*
 * Handles the date picker's finish tap: a null or empty selection only shows a toast and leaves
 * the picker open; otherwise the text is written to tv_time, the picker is dismissed and the price
 * is recalculated.
 */
package com.solsarex.saas.module.car_service.carNew

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.ToastUtil

import kotlin.jvm.internal.Ref

class CustomerDateConfirmListener(
    private val activity: CarServiceConfirmOrderNewActivity,
    private val selectText: Ref.ObjectRef<String?>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 点确认的时候--设置时间区间
        if (selectText.element.isNullOrEmpty()){
            ToastUtil.show("请选择时间")
            return
        }
        // 设置文字时间
        val textTime = activity.findViewById<TextView>(R.id.tv_time)
        textTime.text = selectText.element
        // 消失
        activity.mPickView?.dismiss()
        // 重新计算价格
        activity.carCountPrice()
    }
}
