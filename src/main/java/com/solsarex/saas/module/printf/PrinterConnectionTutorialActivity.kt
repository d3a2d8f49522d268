/*
 * Shows a connection tutorial screen with four tappable rows. Each row opens VideoPlayActivity
 * with its own fixed number. The title is set in code, and start() opens the screen without
 * expecting a result.
 */
package com.solsarex.saas.module.printf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.basic.system.VideoPlayActivity

class PrinterConnectionTutorialActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_connection_tutorial)
        initView()
    }

    private fun initView() {
        setToolbarTitle("连接教程")
        // The rows pass 7, 8, 5 and 6 in that order rather than in sequence, so changing one row
        // means editing only its own number.
        findViewById<RelativeLayout>(R.id.rl_tutorial_one).setOnClickListener { VideoPlayActivity.start(this, 7) }
        findViewById<RelativeLayout>(R.id.rl_tutorial_two).setOnClickListener { VideoPlayActivity.start(this, 8) }
        findViewById<RelativeLayout>(R.id.rl_tutorial_three).setOnClickListener { VideoPlayActivity.start(this, 5) }
        findViewById<RelativeLayout>(R.id.rl_tutorial_four).setOnClickListener { VideoPlayActivity.start(this, 6) }
    }

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, PrinterConnectionTutorialActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
