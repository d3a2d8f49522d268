/*
 * Lets the user pick one of two bill-entry modes, stored as the strings "0" and "1", and send the
 * choice to the server. initView() reads the current mode into selectModel, marks the matching row
 * and wires the clicks. Row clicks only change selectModel and the two check icons, and the
 * preview tiles open sample images. Nothing is saved until the switch button runs
 * updateSystemSettings(), which stores the mode locally, uploads the whole settings object and, on
 * success, returns RESULT_OK to the caller that opened this screen through start().
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.util.ArrayList

class SettingSaleBillModeActivity : ToolbarActivity() {

    /**
     * Holds the mode shown as chosen, starting from the stored one; only "0" and "1" are compared,
     * so any other value leaves both rows unchecked.
     */
    private var selectModel: String = SalesSettingsUtils.getSellMode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_sale_bill_mode)

        initView()
    }

    private fun initView() {
        setToolbarTitle("开单模式")

        findViewById<ImageView>(R.id.iv_select_mode_one).setImageResource(if (selectModel == "0") R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
        findViewById<RoundTextView>(R.id.tv_select_mode_one).visibility = if (selectModel == "0") View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_mode_one).setOnClickListener {
            // Clicking the row that is already chosen returns early; otherwise both icons are set
            // explicitly so only this row shows the selected image.
            if (selectModel == "0") return@setOnClickListener
            selectModel = "0"
            findViewById<ImageView>(R.id.iv_select_mode_one).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<ImageView>(R.id.iv_select_mode_two).setImageResource(R.mipmap.ic_button_select_01)
        }
        findViewById<RoundRelativeLayout>(R.id.rl_sale_bill_mode_img_one).setOnClickListener { previewImg(0, 0) }
        findViewById<RoundRelativeLayout>(R.id.rl_sale_bill_mode_img_two).setOnClickListener { previewImg(0, 1) }
        findViewById<RoundRelativeLayout>(R.id.rl_sale_bill_mode_img_three).setOnClickListener { previewImg(0, 2) }

        findViewById<ImageView>(R.id.iv_select_mode_two).setImageResource(if (selectModel == "1") R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
        findViewById<RoundTextView>(R.id.tv_select_mode_two).visibility = if (selectModel == "1") View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_mode_two).setOnClickListener {
            if (selectModel == "1") return@setOnClickListener
            selectModel = "1"
            findViewById<ImageView>(R.id.iv_select_mode_one).setImageResource(R.mipmap.ic_button_select_01)
            findViewById<ImageView>(R.id.iv_select_mode_two).setImageResource(R.mipmap.ic_button_select_02)
        }
        findViewById<RoundRelativeLayout>(R.id.rl_sale_bill_mode_img_four).setOnClickListener { previewImg(1, 0) }
        findViewById<RoundRelativeLayout>(R.id.rl_sale_bill_mode_img_five).setOnClickListener { previewImg(1, 1) }

        findViewById<RoundTextView>(R.id.tv_switch).setOnClickListener { updateSystemSettings() }
    }

    /**
     * Opens the full-screen preview over one mode's sample images: type 0 gives a list of three,
     * any other type a list of two, and position is the index shown first, so previewImg(1, 1)
     * starts at the fifth sample.
     */
    private fun previewImg(type: Int, position: Int) {
        val list = ArrayList<Int>()
        if (type == 0) {
            list.add(R.mipmap.ic_sale_bill_mode_img_one)
            list.add(R.mipmap.ic_sale_bill_mode_img_two)
            list.add(R.mipmap.ic_sale_bill_mode_img_three)
        } else {
            list.add(R.mipmap.ic_sale_bill_mode_img_four)
            list.add(R.mipmap.ic_sale_bill_mode_img_five)
        }
        PhotoPreviewActivity.start(this, position, list)
    }

    private fun updateSystemSettings() {
        // The mode is stored as a boolean, true only for "1", before the request, so the settings
        // object read on the next line already carries the new mode.
        SalesSettingsUtils.setSellMode(selectModel == "1")
        SystemConfigService.updateSalesSettings(SalesSettingsUtils.getSystemSettings())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // Runs only when the request succeeds: the caller gets RESULT_OK and this
                    // screen closes, while bindUntilDestroy() ties the subscription to this
                    // activity's lifetime.
                    override fun onSucceed(t: Any?) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return this@SettingSaleBillModeActivity
                    }
                })
    }

    companion object {
        /**
         * Opens this screen for a result with request code 156; a null activity starts nothing.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, SettingSaleBillModeActivity::class.java)
            context?.startActivityForResult(intent, 156)
        }
    }
}
