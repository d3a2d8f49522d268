/*
 * Shows one customer's detail screen. onInit reads the Custom from the launching intent and wires
 * the click handlers, and onLoad uses that customer's id to fetch a CustomDetail. On success,
 * updateView fills the labels and switches the recent-sale and recent-receipt rows between their
 * content and empty placeholders. The click handlers open related screens with the customer or its
 * id. A RESULT_OK reply to request 78 is passed up to this screen's caller, and the screen then
 * either closes or reloads.
 */
package com.solsarex.saas.module.basic_version.customer_manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.setTextWithEmpty
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity
import com.solsarex.saas.module.summary.sales_statistics.SalesStatisticsProductDetailActivity
import com.solsarex.saas.module.summary.sell_new.SellSummaryActivity
import com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity as SellSummaryActivityByAEMS
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.UserInfoCRUD
import kotlinx.android.synthetic.main.activity_basic_custom_detail.*

/**
 * 客户明细界面
 */
class BasicCustomDetailActivity : ProgressActivity() {

    // Customer taken from the launching intent; onLoad later overwrites its amount_owed with the
    // fetched total_owed.
    private var customer: Custom? = null

    // Most recently loaded detail, or null before the first successful load.
    private var detail: CustomDetail? = null

    override fun onInit(savedInstanceState: Bundle?) {

        // The intent must carry a Custom under "customer", as start does; if the extra is missing,
        // this non-null cast throws.
        customer = intent.getSerializableExtra("customer") as Custom

        initToolbar()

        tv_name.paint.isFakeBoldText = true
        tv_analysis_label.paint.isFakeBoldText = true

        tv_analysis.setOnClickListener {
            AnalysisActivity.start(this, customer?.custom_id)
        }

        view_share.setOnClickListener {
            customer?.run {
                // The share title joins the customer name, total_owed formatted by NumberUtils,
                // and the company name from UserInfoCRUD; custom_id is passed separately.
                ShareUtil.shareBuyersToOweProgram(this@BasicCustomDetailActivity, "${name}的账单（欠款¥${NumberUtils.toStringDecimal(total_owed)}）-${UserInfoCRUD.getmCompanyName()}", custom_id)
            }
        }

        tv_receipt.setOnClickListener {
            CustomerAmountsDetailActivity.start(this, customer, null, null)
        }

        tv_phone.setOnClickListener {
            PhoneUtil.callPhone(this, tv_phone.text.toString())
        }

        ll_owe_info.setOnClickListener {
            customer?.let {
                CustomerAmountsDetailActivity.start(this, it, null, null)
            }
        }

        ll_last_buy.setOnClickListener {
            customer?.let {
                CustomerAmountsDetailActivity.start(this, it, null, null, 0)
            }
        }

        ll_statistic_info.setOnClickListener {
            customer?.let {
                // Stored version type 5 opens product sales statistics for this customer, with a
                // date range built by TimeUtil; when the key is unset it defaults to 1, which
                // takes the else branch.
                if (5 == SpUtils.getInt("sp_version_type", 1)) {
                   SalesStatisticsProductDetailActivity.start(this,
                           2,
                           it.custom_id,
                           it.name,
                           "1",
                           TimeUtil.getPastDate(6),
                           TimeUtil.getDate())
                } else {
                    // Login user type "1" opens the sell_new summary, and any other value (default
                    // "0") opens the sell_aems one; both receive type 3 plus the customer id and
                    // name.
                    val intent = Intent(this, if (SpUtils.getString("sp_login_user_type", "0") == "1") SellSummaryActivity::class.java else SellSummaryActivityByAEMS::class.java)
                    intent.putExtra("type", 3)
                    intent.putExtra("customId", it.custom_id)
                    intent.putExtra("customName", it.name)
                    startActivity(intent)
                }
            }
        }

        ll_last_receive.setOnClickListener {
            customer?.let {
                CustomerAmountsDetailActivity.start(this, it, null, null, 2)
            }
        }
    }

    // Builds a custom toolbar: its left button finishes this screen, and "编辑" opens
    // BasicCustomerAddActivity.edit for the current customer id.
    private fun initToolbar() {
        val view = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        view.findViewById<View>(R.id.toolbar_left).visibility = View.VISIBLE
        (view.findViewById<View>(R.id.toolbar_left) as TextView).setOnClickListener {
            finish()
        }
        (view.findViewById<View>(R.id.toolbar_title) as TextView).text = "客户详情"
        (view.findViewById<View>(com.dralelin.common.R.id.toolbar_more) as TextView).apply {
            visibility = View.VISIBLE
            text = "编辑"
            setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_edit_black_20, 0, 0)
            setOnClickListener {
                //编辑客户
                BasicCustomerAddActivity.edit(this@BasicCustomDetailActivity, customer?.custom_id)
            }
        }
        setToolbarContainer(view)
    }

    override fun onLoad() {
        // A null customer or id is passed straight through to the request; bindUntilDestroy ties
        // the subscription to this screen's lifetime.
        CustomerService.getBasicDetail(customer?.custom_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomDetail>() {
                    override fun onSucceed(t: CustomDetail?) {
                        detail = t
                        // Copies the fresh owed total into customer, so later taps on the owed,
                        // last-buy and last-receive rows pass the updated Custom on.
                        customer?.amount_owed = detail?.total_owed

                        // A null response stores null in detail but leaves the views showing their
                        // earlier values.
                        t?.run {
                            updateView(this)
                        }
                    }
                })
    }


    private fun updateView(detail: CustomDetail) {
        tv_name.text = detail.name
        tv_custom_type.text = detail.type_name
        tv_phone.text = detail.phone

        //联系人
        tv_contact_name.setTextWithEmpty(detail.charge_man)

        tv_address.setTextWithEmpty(detail.address)
        tv_note.setTextWithEmpty(detail.note)
        //统计信息
        tv_total_owed_amount.text = formatMoneyText(detail.total_owed)
        // A zero count leaves the label blank; for example, total_count "3" shows "3笔".
        if (0 == NumberUtils.toInt(detail.total_count)) {
            tv_total_owed_count.text = ""
        } else {
            tv_total_owed_count.text = "${detail.total_count}笔"
        }

        tv_sell_amount.text = formatMoneyText(detail.sell_amount)
        if (0 == NumberUtils.toInt(detail.sell_count)) {
            tv_sell_count.text = ""
        } else {
            tv_sell_count.text = "${detail.sell_count}笔"
        }

        tv_create_time.text = detail.create_time

        //最近一单
        if (detail.recent_sell_info?.amount.isNullOrEmpty()) {
            // A null recent_sell_info or an empty amount hides the row with INVISIBLE, which keeps
            // its layout space, and shows the empty placeholder instead.
            ll_last_buy.visibility = View.INVISIBLE
            ll_last_buy_empty.visibility = View.VISIBLE
        } else {
            ll_last_buy.visibility = View.VISIBLE
            ll_last_buy_empty.visibility = View.GONE
            tv_recent_sell_amount.text = formatMoneyText(detail.recent_sell_info?.amount)
            // Date and time text are joined with no separator between them.
            tv_recent_sell_date.text = "${detail.recent_sell_info?.tdate}${detail.recent_sell_info?.time_text}"
        }

        //最近一次收款
        if (detail.recent_receipt_info?.amount.isNullOrEmpty()) {
            // Same rule as the last-sale row: no receipt amount shows the empty placeholder.
            ll_last_receive.visibility = View.INVISIBLE
            ll_last_receive_empty.visibility = View.VISIBLE
        } else {
            ll_last_receive.visibility = View.VISIBLE
            ll_last_receive_empty.visibility = View.GONE
            tv_recent_receipt_amount.text = formatMoneyText(detail.recent_receipt_info?.amount)
            tv_recent_receipt_date.text = "${detail.recent_receipt_info?.tdate}${detail.recent_receipt_info?.time_text}"
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result is ignored. RESULT_OK is set first, so whatever path
        // follows, the caller of this screen also receives RESULT_OK.
        if (Activity.RESULT_OK == resultCode && 78 == requestCode) {
            setResult(Activity.RESULT_OK)
            when (data?.getIntExtra("flag", 0)) {
                // Flag 1 closes the screen; any other flag, or no data at all, reloads the detail
                // through onLoad.
                1 -> finish()
                else -> onLoad()
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_basic_custom_detail
    }

    companion object {

        /**
         * Entry point: passes the Custom as a Serializable extra under "customer", which onInit
         * reads back.
         */
        fun start(context: Activity, customer: Custom) {
            val intent = Intent(context, BasicCustomDetailActivity::class.java)
            intent.putExtra("customer", customer)
            // Started with request code 0x51 (81), so the caller receives the RESULT_OK that
            // onActivityResult may set.
            context.startActivityForResult(intent, 0x51)
        }

    }

}
