/*
 * Gives the buttons of the fragment's custom time picker their behaviour. selectText and orderTime
 * are shared Ref holders that are read only when confirm is tapped, so the values the picker fills
 * in after this object is made are the ones used. Confirm copies the chosen time into the
 * fragment's tv_time view and orderTime field, then closes the picker. For an appointment it also
 * opens the confirm order screen.
 */
package com.solsarex.saas.module.car_service

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.listener.CustomListener
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.SpanUtil
import kotlin.jvm.internal.Ref

internal class CustomerDateDialogLayout(private val fragment: CarServiceDeliverFragment,
                                        private val selectText: Ref.ObjectRef<String?>,
                                        private val orderTime: Ref.ObjectRef<String?>,
                                        private val isAppointment: Boolean?) : CustomListener {
    override fun customLayout(v: View) {
        //提交按钮
        val tvConfirm = v.findViewById<View>(R.id.tv_confirm) as View
        //取消
        val ivCancel = v.findViewById<View>(R.id.tv_cancel) as ImageView
        // Cancel only closes the picker; the fragment's time and text stay as they were.
        ivCancel.setOnClickListener { fragment.mPickView?.dismiss() }
        tvConfirm.setOnClickListener {
            // A null or empty selection shows a toast and keeps the picker open, leaving the
            // fragment unchanged.
            if (selectText.element.isNullOrEmpty()) {
                ToastUtils.showShort("请选择时间")
                return@setOnClickListener
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_time).text = selectText.element
            // orderTime is stored before buildParams runs below, so appointment params are built
            // while the fragment holds the new time.
            fragment.orderTime = orderTime.element
            // fragment.context!! throws if the fragment is detached when confirm is tapped.
            SpanUtil.setTextColorSpanAfter(fragment.requireView().findViewById<TextView>(R.id.tv_time), ContextCompat.getColor(fragment.context!!, R.color.color_26), "：")
            fragment.mPickView?.dismiss()
            // A null isAppointment counts as false, so only an explicit true opens the confirm
            // order screen.
            if (isAppointment == true) {
                val params = fragment.buildParams()
                params.order_vehicle_img = fragment.cityCarList[fragment.selectPosition]?.image_url
                CarServiceConfirmOrderActivity.start(fragment.activity, params)
            }
        }
    }

}
