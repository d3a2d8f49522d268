/*
 * Edits a leave-detail search filter (customer, product and a date range) and returns it to the
 * caller. start opens the screen for a result with request code 138, passing a market id and the
 * current Search. Customer and product are chosen on other screens whose results come back through
 * onActivityResult. The dates come from a picker. Every choice is written into mSearch and shown
 * through refreshUi, and Confirm returns mSearch under the "search" key.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dralelin.cancertool.Util.DatePickerUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.util.TimeUtil
import kotlinx.android.synthetic.main.activity_leave_detail_search.*
import java.io.Serializable

class LeaveDetailSearchActivity : ToolbarActivity() {
    /**
     * This is null when the caller passed no filter. The ?. writes below then do nothing until
     * Clear creates a Search.
     */
    var mSearch: Search? = null

    companion object {
        fun start(activity: Activity, marketId: String?, search: Search?) {
            var intent = Intent(activity, LeaveDetailSearchActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("search", search)
            activity.startActivityForResult(intent, 138)
        }
    }

    /**
     * Serializable so it can travel as an Intent extra in both directions. Both dates are set from
     * TimeUtil.getDate() when an instance is built, so a cleared filter gets those dates rather
     * than empty ones.
     */
    class Search : Serializable {
        var custom_id: String? = null
        var custom_name: String? = null
        var products: String? = null
        var products_name: String? = null
        var begin_date: String? = TimeUtil.getDate()       //起始时间
        var end_date: String? = TimeUtil.getDate()         //结束时间
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_detail_search)
        setToolbarTitle("搜索")
        mSearch = intent.getSerializableExtra("search") as Search?
        refreshUi()
        ti_custom.setOnClickListener {
            var intent = Intent()
            intent.setClass(this@LeaveDetailSearchActivity, CustomSelectActivity::class.java)
            startActivityForResult(intent, 1)
        }
        ti_product.setOnClickListener {
            // Inside this listener, intent is the activity's launching Intent, so the marketId
            // given to start is passed on to the product list.
            ProductListActivity.start(this@LeaveDetailSearchActivity, intent.getStringExtra("marketId"), null, 3)
        }
        ti_date_start.setOnClickListener {
            val d = { view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val dateStr = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                ti_date_start.setContent(dateStr)
                mSearch?.begin_date = dateStr
            }
            // Seeds the picker with the start date now displayed. The end-date row below works the
            // same way.
            DatePickerUtils.initTime(activityFragmentManager, d, ti_date_start.getContent())
        }
        ti_date_end.setOnClickListener {
            val d = { view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val dateStr = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                ti_date_end.setContent(dateStr)
                mSearch?.end_date = dateStr
            }
            DatePickerUtils.initTime(activityFragmentManager, d, ti_date_end.getContent())
        }
        tv_clear.setOnClickListener {
            mSearch = Search()
            refreshUi()
        }
        tv_confirm.setOnClickListener {
            var intent = Intent()
            // Returns the edited filter, or null if none was ever set, under the same key that
            // start uses.
            intent.putExtra("search", mSearch)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun refreshUi() {
        ti_custom.setContent(mSearch?.custom_name)
        ti_product.setContent(mSearch?.products_name)
        ti_date_start.setContent(mSearch?.begin_date)
        ti_date_end.setContent(mSearch?.end_date)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A customer result counts only when the result code is literally 1. A screen that returns
        // RESULT_OK (-1) would not match. Product results are taken on request code 137 with
        // RESULT_OK.
        if (resultCode == 1 && requestCode == 1) {     //客户列表
            mSearch?.custom_id = data?.getStringExtra("customId")
            mSearch?.custom_name = data?.getStringExtra("customName")
            ti_custom.setContent(mSearch?.custom_name)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 137) {
            mSearch?.products = data?.getStringExtra("productId")
            mSearch?.products_name = data?.getStringExtra("productName")
            ti_product.setContent(mSearch?.products_name)
        }
    }
}
