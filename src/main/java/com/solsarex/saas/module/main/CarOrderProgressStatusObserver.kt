/*
 * Fills the home fragment's car-order status card from a CarOrderProgressStatusEntity (progress
 * text, driver avatar, driver name and licence plate) and makes the card open the order detail
 * screen for that order id. A null entity or an empty id hides the card instead. Each view lookup
 * uses a safe call, so a layout without one of these ids skips only that step.
 */
package com.solsarex.saas.module.main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarOrderProgressStatusEntity
import com.solsarex.saas.module.car_service.carNew.CarServiceOrderDetailNewActivity
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.widget.CircleImageView

class CarOrderProgressStatusObserver(private val fragment: HomeFragmentNew) : HttpObserver<CarOrderProgressStatusEntity>() {

    override fun onSucceed(t: CarOrderProgressStatusEntity?) {

        // t?.id is null when t is null, so this one check covers a missing entity as well as a
        // null or empty id.
        if (!t?.id.isNullOrEmpty()) {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_car_order_status)?.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_progress_name)?.text = t?.order_status_text
            fragment.requireView().findViewById<CircleImageView>(R.id.iv_driver_img)?.let {
                // The default driver avatar is shown while the image loads and when loading fails.
                ImageLoader.getInstance().load(t?.avatar)
                        .placeholderId(R.mipmap.ic_driver_default_avatar)
                        .errorId(R.mipmap.ic_driver_default_avatar)
                        .into(it as ImageView)
            }
            fragment.requireView().findViewById<TextView>(R.id.tv_driver_name)?.text = t?.name
            fragment.requireView().findViewById<TextView>(R.id.tv_car_number)?.text = t?.license_plate
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_car_order_status)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    CarServiceOrderDetailNewActivity.start(fragment.activity as Activity?, t?.id)
                }
            })
        } else {
            fragment.requireView().findViewById<RelativeLayout>(R.id.rl_car_order_status)?.visibility = View.GONE
        }
    }

    override fun showToast(): Boolean {
        return false
    }
}
