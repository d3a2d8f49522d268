/*
 * Shows a guide screen titled 物流叫车 with one button. Tapping the button opens
 * CarServiceHomeNewActivity and closes this screen. The companion start method is the way in.
 */
package com.solsarex.saas.module.car_service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.car_service.carNew.CarServiceHomeNewActivity
import kotlinx.android.synthetic.main.activity_car_service_guide.*

class CarServiceGuideActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_service_guide)
        initView()
    }

    private fun initView() {
        setToolbarTitle("物流叫车")

        tv_go.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CarServiceHomeNewActivity.start(this@CarServiceGuideActivity)
                // Finishing right after starting the new screen takes the guide off the back
                // stack. Pressing Back on the new home screen therefore does not return to the
                // guide; it skips past it.
                this@CarServiceGuideActivity.finish()
            }
        })
    }

    companion object {
        fun start(context: Context?) {
            val starter = Intent(context, CarServiceGuideActivity::class.java)
            context?.startActivity(starter)
        }
    }
}
