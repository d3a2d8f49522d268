/*
 * Shows the delivery track for one order. start passes the order id as an extra, and onCreate sets
 * up the list before requesting the track for that id. A successful response fills the driver
 * labels, stores the driver phone number and hands the track points to the adapter. The call
 * button reads the stored number, so it does nothing until a response with a phone number has
 * arrived.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.LogisticsTrackingAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.PathTrackEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import kotlinx.android.synthetic.main.activity_logistics_tracking.*

class LogisticsTrackingActivity : ToolbarActivity() {

    // Set only in onSucceed, and it stays null until then; while it is null, tapping the call
    // button does nothing.
    private var driverPhoneNo : String? = null

    // Created with null data, so the list shows no rows until setNewData receives path_track_list
    // from the response.
    private var trackAdapter = LogisticsTrackingAdapter(null)

    companion object {
        fun start(context: Activity?, orderId: String?) {
            val starter = Intent(context, LogisticsTrackingActivity::class.java)
            starter.putExtra("orderId", orderId)
            context?.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_tracking)
        initView()
        getPathTrack()
    }

    private fun initView() {
        setToolbarTitle("物流跟踪")
        rcy_track.layoutManager = LinearLayoutManager(this)
        rcy_track.adapter = trackAdapter

        tv_call.setOnClickListener {
            driverPhoneNo?.let {
                PhoneUtil.callPhone(this, it)
            }
        }
    }

    private fun getPathTrack() {
        // The order id is read from the extra that start puts in; if that extra is absent, null is
        // passed to getPathTrack.
        CarService.getPathTrack(intent.getStringExtra("orderId"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<PathTrackEntity>() {
                override fun onSucceed(t: PathTrackEntity?) {
                    t?.let {
                        driverPhoneNo = it.driver_info?.driver_phone_no
                        tv_driver_name.text = it.driver_info?.name
                        // Both values go through a string template, so a missing driver_info or
                        // field shows the text null rather than an empty label.
                        tv_vehicle_name.text = "${it.driver_info?.license_plate}  ${it.driver_info?.physics_vehicle_name}"
                        trackAdapter.setNewData(it.path_track_list)
                    }
                }

                override fun showProgressDialog(): Context? {
                    return this@LogisticsTrackingActivity
                }
            })
    }
}
