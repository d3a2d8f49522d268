/*
 * Shows the coupon row of CarServiceDeliverFragment from a coupon lookup result. A coupon to claim
 * (to_get) wins over one already claimed (to_use): its title and subtitle are shown with a claim
 * button and, while the stored flag allows, a claim dialog. With only to_use, the claim button is
 * hidden and that coupon's text is shown. With neither, the row is hidden and the divider line is
 * shown instead. A null result changes nothing.
 */
package com.solsarex.saas.module.car_service

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.CouponMsgEntity
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ObjectUtils
import com.solsarex.saas.view.roundview.RoundTextView

class CouponMsgObserver(private val fragment: CarServiceDeliverFragment) : HttpObserver<CouponMsgEntity>() {
    @Throws(IllegalAccessException::class)
    override fun onSucceed(t: CouponMsgEntity?) {
        t?.let {
            // The divider and the coupon row swap visibility, so exactly one of view_line and
            // rl_coupon is visible after either branch.
            if (ObjectUtils.isNotNullObject(it.to_get) || ObjectUtils.isNotNullObject(it.to_use)) {
                fragment.requireView().findViewById<View>(R.id.view_line).visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.VISIBLE
                //可领优惠券
                if (ObjectUtils.isNotNullObject(it.to_get)) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_title).text = it.to_get?.title
                    fragment.requireView().findViewById<TextView>(R.id.tv_subtitle).text = it.to_get?.subtitle
                    fragment.requireView().findViewById<RoundTextView>(R.id.tv_get).visibility = View.VISIBLE
                    // Claiming uses the code_id of the result this listener was set with; a later
                    // success replaces the listener.
                    fragment.requireView().findViewById<RoundTextView>(R.id.tv_get)?.setOnClickListener {
                        fragment.pickCoupon(t.to_get?.code_id)
                    }
                    // The flag defaults to true, so the claim dialog opens on every to_get result
                    // until false is stored; this class only reads the flag.
                    if (SpUtils.getBoolean("sp_is_first_hll_coupon", true)) {
                        fragment.showCouponGetDialog(it.to_get?.code_id, it.to_get?.image_url)
                    }
                } else {
                    // Hides the claim button because an earlier to_get result may have left it
                    // visible.
                    fragment.requireView().findViewById<RoundTextView>(R.id.tv_get).visibility = View.GONE
                    //已领优惠券
                    if (ObjectUtils.isNotNullObject(it.to_use)) {
                        fragment.requireView().findViewById<TextView>(R.id.tv_title).text = it.to_use?.title
                        fragment.requireView().findViewById<TextView>(R.id.tv_subtitle).text = it.to_use?.subtitle
                    }
                }
            } else {
                fragment.requireView().findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
            }
        }
    }
}
