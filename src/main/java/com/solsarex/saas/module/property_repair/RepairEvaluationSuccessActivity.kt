/*
 * Shown after a repair evaluation succeeds. start opens it with no extras, onCreate sets the
 * title, and the complete button simply closes the screen.
 */
package com.solsarex.saas.module.property_repair

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import kotlinx.android.synthetic.main.activity_repair_evaluation_success.*

/**
 * 评价成功
 */
class RepairEvaluationSuccessActivity : ToolbarActivity() {

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, RepairEvaluationSuccessActivity::class.java)
            // If context is null, startActivity is skipped.
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_evaluation_success)
        initView()
    }

    private fun initView() {
        setToolbarTitle("评价成功")
        // The screen finishes without setting a result.
        tv_complete.setOnClickListener { finish() }
    }

}
