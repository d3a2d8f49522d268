/*
 * Shows one aquatic sales order, loaded by the id passed in the launching intent, and lets the
 * user share it or print it on a cloud printer. onCreate builds the views and toolbar, then
 * requests the detail; the success callback fills the status header, amounts, payment accounts,
 * product rows and totals, and keeps the selling amount for the share text. Sharing and printing
 * each send their own request with the same detailId. Printing first checks the saved printer
 * settings and opens the settings screen if they are incomplete, and a flag blocks overlapping
 * print requests.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AquaticOrderProductAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AquaticOrderDetailEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_aquatic_order_detail.*
import kotlinx.android.synthetic.main.layout_toolbar_common2.view.*

class AquaticOrderDetailActivity : ToolbarActivity() {

    // Read from the "ID" extra in initView and passed unchanged to every service call, so it is
    // null if the extra is absent.
    private var detailId: String? = null
    // True while a cloud print request is in flight. aquaticBatchPrint sets it and onFinish clears
    // it, so repeated taps do not send duplicate print jobs.
    private var cloudPrintFlag = false
    // Assigned only when the detail loads. shareOrder reads it, so sharing before the load
    // finishes formats null.
    private var sellingAmount: String? = null

    // Starts with no data; rows arrive through setNewData once the detail loads.
    private val goodAdapter: AquaticOrderProductAdapter by lazy {
        AquaticOrderProductAdapter(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aquatic_order_detail)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()
        // Must run before getAquaticOrderDetail, because it sets detailId, which the request uses.
        initView()
        getAquaticOrderDetail()
    }

    private fun initView() {
        initToolbar()
        detailId = intent.getStringExtra("ID")
        rcy_goods.layoutManager = LinearLayoutManager(this)
        rcy_goods.adapter = goodAdapter

        tv_share.setOnClickListener { shareOrder() }
    }

    private fun initToolbar() {
        // Inflated with no parent and handed to setToolbarContainer, which places it.
        val toolbar = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        val leftTxt = toolbar.toolbar_left_txt
        leftTxt.setOnClickListener { finish() }
        leftTxt.visibility = View.VISIBLE
        val titleTxt = toolbar.toolbar_title_txt
        titleTxt.text = "订单详情"
        val tvMore = toolbar.toolbar_more
        tvMore.visibility = View.VISIBLE
        tvMore.text = "打印"
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_print_flag2, 0, 0)
        tvMore.setOnClickListener { print() }
        setToolbarContainer(toolbar)
    }

    private fun getAquaticOrderDetail() {
        SalesOrderService.getAquaticOrderDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AquaticOrderDetailEntity?>() {
                // Returns this activity as the Context the observer uses for its progress dialog.
                override fun showProgressDialog(): Context {
                    return this@AquaticOrderDetailActivity
                }

                override fun onSucceed(t: AquaticOrderDetailEntity?) {
                    // A null body leaves every view at its layout default.
                    if (t != null) {
                        sellingAmount = t.selling_amount
                        tv_custom_name.text = t.name
                        tv_buyer_card_no.text = "(${t.buyer_card_no})"
                        tv_trace_no.text = "流水号：${t.trace_no}"
                        tv_tdate.text = "业务日期：${t.tdate}"
                        // Only ever 0 or 2. For example, received 100 against selling 100 gives 2
                        // (fully paid), and received 80 against 100 stays 0.
                        var state = 0
                        // 2: fully received
                        if (NumberUtils.toDouble(t.received_amount) >= NumberUtils.toDouble(t.selling_amount)) {
                            state = 2
                        }
                        // State "0" is a live order, shown as green "received" when paid or red
                        // "credit" otherwise. Any other state is shown grey as revoked.
                        if (t.state == "0") {
                            if (state == 2) {
                                ll_top.setBackgroundResource(R.drawable.shape_53d074_to_0cc276_gradient_bg)
                                tv_state.text = "已收款"
                                tv_state.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state2, 0, 0, 0)
                            } else {
                                ll_top.setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                                tv_state.text = "赊欠"
                                tv_state.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
                            }
                        } else {
                            ll_top.setBackgroundColor(ContextCompat.getColor(this@AquaticOrderDetailActivity, R.color.color_9CA3AF))
                            tv_state.text = "已撤销"
                            tv_state.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state3, 0, 0, 0)
                        }
                        // Depends only on payment, so a revoked order still switches between the
                        // owed line and the account lines.
                        if (state == 2) {
                            ll_owe_amount.visibility = View.GONE
                            ll_account_name.visibility = View.VISIBLE
                        } else {
                            ll_owe_amount.visibility = View.VISIBLE
                            ll_account_name.visibility = View.GONE
                        }
                        // Owed is selling minus received: 100 - 80 gives 20. If more was received
                        // than sold, the result is negative.
                        val owe_amount = NumberUtils.sub(NumberUtils.toString(t.selling_amount), NumberUtils.toString(t.received_amount))
                        tv_owe_amount.text = NumberUtils.toStringDecimal(owe_amount).formatMoneyText()
                        tv_receivable_amount.text = "¥${NumberUtils.toStringDecimal(t.selling_amount)}"
                        tv_service_amount.text = "${NumberUtils.toStringDecimal(t.service_amount)}元"

                        // Both are assigned inside the apply block of whichever branch runs. Each
                        // branch must set both colours, or they are unset when read below.
                        var bgColor: Int
                        var textColor: Int
                        // "1" (unsettled) and "2" (partial) share the red style. Any other value,
                        // null included, is shown as settled in green.
                        val text = when (t.service_settlement_status) {
                            "1" -> "未结算".apply {
                                bgColor = R.color.color_FFF5F5
                                textColor = R.color.color_EB4646
                            }
                            "2" -> "部分结算".apply {
                                bgColor = R.color.color_FFF5F5
                                textColor = R.color.color_EB4646
                            }
                            else -> "已结算".apply {
                                bgColor = R.color.color_E6FFF5
                                textColor = R.color.color_0CC276
                            }
                        }

                        tv_settled_flag.text = text
                        tv_settled_flag.setTextColor(ContextCompat.getColor(this@AquaticOrderDetailActivity,textColor))
                        tv_settled_flag.rvBackgroundColor = ContextCompat.getColor(this@AquaticOrderDetailActivity,bgColor)
                        val account = StringBuilder()
                        // Builds one "name(¥amount)" line per log, with a newline between entries
                        // but not after the last. Null logs leave the text empty.
                        t.logs?.forEachIndexed { index, logs ->
                            account.append(logs.account_name)
                            account.append("(¥${NumberUtils.toStringDecimal(logs.amount)})")
                            if (index!= (t.logs?.size ?: 0)-1) {
                                account.append("\n")
                            }
                        }
                        tv_account_name.text = account
                        tv_online_pay_flag.visibility = if ("1" == t.is_online_pay) View.VISIBLE else View.GONE

                        // Replaces any earlier rows; a null product list is passed through as
                        // null.
                        goodAdapter.setNewData(t.products?.toMutableList())
                        val s = StringBuilder()
                        s.append("合计：")
                        // A zero package count or zero weight is left out, so if both are zero
                        // only the "合计：" label remains.
                        if (NumberUtils.toDouble(t.total_package) != 0.0) {
                            s.append(NumberUtils.toStringDecimal(t.total_package))
                            s.append("件")
                        }
                        if (NumberUtils.toDouble(t.total_net_weight) != 0.0) {
                            s.append(NumberUtils.toStringDecimal(t.total_net_weight))
                            s.append("斤")
                        }
                        tv_product_total_number.text = s

                        // The product total is summed from each row's amount, not taken from
                        // selling_amount, so the two can differ.
                        var sum = 0.0
                        goodAdapter.data.forEach {
                            sum += NumberUtils.toDouble(it.amount)
                        }
                        tv_product_total_amount.text = NumberUtils.toStringDecimal(sum).formatMoneyText()
                        tv_weighing_number.text = t.weight_scale_no
                        tv_seller_card_number.text = "${t.seller_card_name}(${t.seller_card_no})"
                        tv_order_no.text = t.order_no
                        tv_create_time.text = t.create_time
                    }
                }

            })
    }


    private fun shareOrder() {
        SalesOrderService.aquaticShareOrder(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ShareOwedOrder?>() {
                override fun showProgressDialog(): Context {
                    return this@AquaticOrderDetailActivity
                }

                override fun onSucceed(t: ShareOwedOrder?) {
                    if (t != null) {
                        // Splits the title on "-" and uses the first piece, so "A-B" gives "A" and
                        // a title with no dash is used whole.
                        val title = t.title.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // The customer name comes from the view, so it is the loaded name, or the
                        // layout default if the detail has not arrived.
                        val description = String.format("%s-%s的销售单(金额:%s)，请查阅!", title[0], tv_custom_name.text.toString(), NumberUtils.toStringDecimal(sellingAmount))
                        ShareUtil.shareAquaticOrderDetailsProgram(description, t.image_base64, detailId)
                    }
                }

            })
    }


    private fun print() {
        // A missing or empty type opens the settings screen. Type "E" also needs a saved cloud
        // printer id. Any other type only shows an "unsupported" toast.
        val printerType = SpUtils.getString("sp_printer_type")
        if (printerType == null || printerType.isEmpty()) {
            PrintfSettingActivity.startActivity(this)
        } else {
            if ("E" == printerType) {
                if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                    PrintfSettingActivity.startActivity(this)
                    return
                }
                aquaticBatchPrint()
            } else {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }


    /**
     * 批量打印水产销售单
     */
    private fun aquaticBatchPrint() {
        // Returns silently while a previous print request has not finished.
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.aquaticSellDetailPrint(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                // Nothing to show on success; only the flag reset in onFinish matters.
                override fun onSucceed(t: Any?) {

                }

                // Clears the flag so the user can request printing again.
                override fun onFinish() {
                    cloudPrintFlag = false
                }

            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // print is retried only for request code 76 with RESULT_OK and a true
            // "intent_printer_connecting" extra. It re-checks the saved settings, so incomplete
            // settings open the settings screen again.
            if (requestCode == 76) {
                if (data != null) {
                    val isPrinterConnecting = data.getBooleanExtra("intent_printer_connecting", false)
                    if (isPrinterConnecting) {
                        print()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Puts s under "ID", the key initView reads. With a null activity nothing is started.
         */
        fun start(activity: Activity?, s: String?) {
            val intent = Intent(activity, AquaticOrderDetailActivity::class.java)
            intent.putExtra("ID", s)
            activity?.startActivity(intent)
        }
    }
}
