/*
 * Sets up the custom picker layout by attaching a close listener to ivCancel and a confirm
 * listener to tv_finish, passing them the same selectText holder so confirm reads its value at tap
 * time.
 */
package com.solsarex.saas.module.car_service.carNew

import android.view.View
import android.widget.ImageView

import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R

import kotlin.jvm.internal.Ref

class CustomerDateLayoutListener(
    private val activity: CarServiceConfirmOrderNewActivity,
    private val selectText: Ref.ObjectRef<String?>,
) : CustomListener {

    // 选择时间布局
    override fun customLayout(v: View) {
        val tvSubmit = v.findViewById<View>(R.id.tv_finish) as View
        val ivCal = v.findViewById<View>(R.id.ivCancel) as ImageView
        ivCal.setOnClickListener(CustomerDateCloseListener(activity))

        tvSubmit.setOnClickListener(CustomerDateConfirmListener(activity, selectText))
    }
}
