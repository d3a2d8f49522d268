/*
 * Edits an owner's initial amount, note and date in one of two modes, chosen by the launching
 * intent. With an OwnerDetail extra, the form is seeded from it, and Done writes the fields back
 * into it and saves it through CargoManagerService, setting RESULT_OK only on success. Without
 * that extra, the form is seeded from plain string extras, and Done returns the values in the
 * result intent without any request. Both start() overloads use request code 111.
 */
package com.solsarex.saas.module.basic.owner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.StringUtils

class OwnerInitActivity : ToolbarActivity() {
    /**
     * Non-null only in save mode; whether it is set decides which branch requestSave takes.
     */
    private var ownerDetail: OwnerDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_owner_init)

        initToolBarView()

        // hasExtra picks the mode. In the other mode, any absent string extra leaves its field
        // empty.
        if (intent.hasExtra("ownerDetail")) {
            ownerDetail = getIntent().getSerializableExtra("ownerDetail") as OwnerDetail
            findViewById<EditText>(R.id.et_amount).setText(ownerDetail?.init_amount)
            findViewById<EditText>(R.id.et_note).setText(ownerDetail?.init_note)
            findViewById<TextView>(R.id.tv_date).text = ownerDetail?.tdate
        } else {
            findViewById<EditText>(R.id.et_amount).setText(intent.getStringExtra("init_amount"))
            findViewById<EditText>(R.id.et_note).setText(intent.getStringExtra("init_note"))
            findViewById<TextView>(R.id.tv_date).text = intent.getStringExtra("tdate")
        }

        // The tip describes what a positive and a negative amount mean, so either sign is meant to
        // be entered here.
        findViewById<TextView>(R.id.tv_tips).text = "提示：正数表示商家对货主期初有欠款，负数表示商家对货主有预存款"

        //小数位限制
        val floorValueFilter = FloorValueFilter().setDigits(2)
        // Assigning filters replaces any filters the layout declared, so only the digit filter
        // applies to the amount.
        findViewById<EditText>(R.id.et_amount).filters = arrayOf<InputFilter>(floorValueFilter)

        //限制最大字数,表情
        findViewById<EditText>(R.id.et_note).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())


        findViewById<LinearLayout>(R.id.vg_date).setOnClickListener {
            // The picker opens at the date currently shown and writes the chosen string back to
            // the same label, which requestSave reads later.
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    findViewById<TextView>(R.id.tv_date).text = date
                }
            }, findViewById<TextView>(R.id.tv_date).text.toString())
        }

    }

    private fun requestSave() {
        // While the amount is blank, nothing is returned or sent.
        if (!checkData()) return

        // Without a detail, the values go back under the same keys the second start() reads, so a
        // caller can pass a previous result straight back in for the next edit.
        if (ownerDetail == null) {
            val retIntent = Intent()
            retIntent.putExtra("init_amount", findViewById<EditText>(R.id.et_amount).text.toString())
            retIntent.putExtra("init_note", findViewById<EditText>(R.id.et_note).text.toString())
            retIntent.putExtra("tdate", findViewById<TextView>(R.id.tv_date).text.toString())
            setResult(Activity.RESULT_OK, retIntent)
            finish()
        } else {
            // Amount, date and note are copied as the raw text of their fields, so the amount
            // stays a string exactly as typed.
            if (ownerDetail != null) ownerDetail?.init_amount = findViewById<EditText>(R.id.et_amount).text.toString()
            if (ownerDetail != null) ownerDetail?.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
            if (ownerDetail != null) ownerDetail?.init_note = findViewById<EditText>(R.id.et_note).text.toString()

            // In this mode, onSucceed is the only place that sets a result and finishes, so the
            // screen stays open until the save succeeds.
            CargoManagerService.save(ownerDetail)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(t: Any?) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun showProgressDialog(): Context {
                            return activity
                        }
                    })
        }
    }

    private fun checkData(): Boolean {
        // Returns true only when the amount field is not blank. The message and the flag are
        // passed to StringUtils.isBlank for its handling of the blank case.
        return !StringUtils.isBlank(findViewById<EditText>(R.id.et_amount), "请输入期初欠款", true)
    }

    private fun initToolBarView() {
        val vgToolbar = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text, null)
        vgToolbar.findViewById<TextView>(com.solsarex.saas.R.id.toolbar_title).text = "期初应付"
        val tv_save = vgToolbar.findViewById<TextView>(R.id.toolbar_save)
        val ivClose = vgToolbar.findViewById<View>(R.id.toolbar_close)
        // Closing finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        ivClose.setOnClickListener { this@OwnerInitActivity.finish() }
        ivClose.visibility = View.VISIBLE
        tv_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        tv_save.text = "完成"
        tv_save.setOnClickListener { requestSave() }
        setToolbarContainer(vgToolbar, false)
    }

    companion object {
        /**
         * Save mode, used by OwnerCoverActivity, whose 111 branch reloads the owner on RESULT_OK.
         */
        fun start(context: Activity, ownerDetail: OwnerDetail) {
            val intent = Intent(context, OwnerInitActivity::class.java)
            intent.putExtra("ownerDetail", ownerDetail)
            context.startActivityForResult(intent, 111)
        }

        /**
         * Return-only mode; any of the three values may be null, which leaves that field empty.
         */
        fun start(context: Activity, init_amount: String?, init_note: String?, tdate: String?) {
            val intent = Intent(context, OwnerInitActivity::class.java)
            intent.putExtra("init_amount", init_amount)
            intent.putExtra("init_note", init_note)
            intent.putExtra("tdate", tdate)
            context.startActivityForResult(intent, 111)
        }
    }
}
