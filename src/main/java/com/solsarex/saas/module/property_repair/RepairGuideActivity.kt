/*
 * Repair guide screen with a translucent status bar and light-content status text. The title bar
 * is pushed down by the status bar height. The button opens RepairAddActivity with the market id.
 * A RESULT_OK result with request code 12 opens RepairHistoryActivity and closes this guide.
 */
package com.solsarex.saas.module.property_repair

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.util.StatusBarUtils
import kotlinx.android.synthetic.main.activity_repair_guide.*

/**
 * 报修指引
 */
class RepairGuideActivity : Base2Activity() {
    // This is read from the intent in onCreate and is null if the caller passed none.
    private var marketId: String? = null

    companion object {
        fun start(context: Context?, marketId: String?) {
            val intent = Intent(context, RepairGuideActivity::class.java)
            intent.putExtra("marketId", marketId)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_guide)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, false)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val params = rl_title.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin, in pixels, is the status bar height, or 28 when that height is reported
        // as 0. For example, a height of 63 gives a 63 margin, and 0 gives 28.
        params.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        rl_title.layoutParams = params
        iv_back.setOnClickListener { finish() }
        marketId = intent.getStringExtra("marketId")
        // The marketId read above is passed on to the add screen.
        tv_now.setOnClickListener { RepairAddActivity.start(this@RepairGuideActivity, marketId) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, and any cancelled result, leaves the guide open.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            RepairHistoryActivity.start(activity, marketId)
            finish()
        }
    }

}
