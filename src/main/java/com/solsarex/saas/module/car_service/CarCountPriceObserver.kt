/*
 * Fills the price bar of CarServiceDeliverFragment when a price calculation request succeeds. It
 * reveals the price panel, shows the amount to pay, wires the detail, confirm and appointment
 * buttons to the fragment's state, and shows or hides the refund label from return_amount. A null
 * result leaves every view untouched.
 */
package com.solsarex.saas.module.car_service

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarCountPriceResultEntity
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class CarCountPriceObserver(private val fragment: CarServiceDeliverFragment) : HttpObserver<CarCountPriceResultEntity>() {

    /**
     * Each success sets the three click listeners again, replacing the earlier ones, so they act
     * on the latest result t.
     */
    override fun onSucceed(t: CarCountPriceResultEntity?) {
        t?.let {
            val rl_price = fragment.requireView().findViewById<RoundLinearLayout>(R.id.rl_price)
            rl_price.visibility = View.VISIBLE
            val tv_amount = fragment.requireView().findViewById<TextView>(R.id.tv_amount)
            tv_amount.text = t.need_pay_price
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener {
                ExpenseDetailActivity.start(fragment.context, 0, t)
            }
            fragment.requireView().findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
                val params = fragment.buildParams()
                // Reads the vehicle image from cityCarList at selectPosition when the button is
                // tapped; list indexing throws if selectPosition is outside the list.
                params.order_vehicle_img = fragment.cityCarList[fragment.selectPosition]?.image_url
                CarServiceConfirmOrderActivity.start(fragment.activity, params)
            }
            fragment.requireView().findViewById<RoundTextView>(R.id.tv_appointment).setOnClickListener {
                // Passing true marks the picker as an appointment, so confirming a time in
                // CustomerDateDialogLayout also opens the confirm order screen.
                fragment.showCustomerDateDialog(true)
            }
            //退款处显示 return_amount
            if (NumberUtils.toDouble(t.return_amount) > 0) {
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_refund_amount).visibility = View.VISIBLE
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_refund_amount).text = "返 ¥ " + NumberUtils.toString(t.return_amount)
            } else {
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_refund_amount).visibility = View.GONE
            }
        }
    }

    /**
     * Hands HttpObserver the fragment's context, which is null once the fragment is detached.
     */
    override fun showProgressDialog(): Context? = fragment.context
}
