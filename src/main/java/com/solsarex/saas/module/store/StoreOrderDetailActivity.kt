/*
 * Shows one store order loaded by its id and lets the user act on it: cancel it, confirm shipping
 * or pickup, open after-sales, transfer it to a sale, open the sale, and set or view weight
 * differences. onCreate reads the order id and attaches every click handler once in initView.
 * onLoad fetches the detail, stores it in orderDetail and rebinds every view from it. It runs from
 * onResume and again after each successful action request. Click handlers read orderDetail at
 * click time, so they see the last loaded order, or null before the first load succeeds. For state
 * "0" orders onLoad starts a one-second ticker through timer(), whose single Disposable is cleared
 * on reload, when the countdown reaches zero, and in onDestroy.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.ui.widget.StoreOrderDetailProductAdapter
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.entity.StoreOrderDetailResultProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.StoreSetDiffSuccessDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class StoreOrderDetailActivity : ToolbarActivity() {

    /**
     * Last detail that loaded successfully. It is null until the first onLoad succeeds and is only
     * replaced by a non-null result, so a failed reload keeps the previous order for the click
     * handlers and the countdown text.
     */
    var orderDetail: StoreOrderDetailResult? = null
    /**
     * Countdown subscription created by timer(). At most one runs, because onLoad and timer() both
     * dispose the previous one before a new one can start.
     */
    private var timer: Disposable? = null
    /**
     * Order id from the launching intent, sent with every request. It stays empty if the extra is
     * missing.
     */
    var order_id = ""
    /**
     * The adapter is built once over this list. onLoad clears and refills the same list object and
     * then notifies the adapter; it never assigns a new list.
     */
    var productList: ArrayList<StoreOrderDetailResultProduct> = arrayListOf()
    var productAdapter: StoreOrderDetailProductAdapter =
        StoreOrderDetailProductAdapter(productList)
    /**
     * Seconds left when the countdown starts. The default 900 (15 × 60) is overwritten in onLoad
     * with the remaining time before timer() is called.
     */
    var countSecond = 900L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_detail)

        // The key matches the one written by star in the companion object.
        order_id = intent?.getStringExtra("order_id") ?: ""

        // Listeners are attached once here. Data binding waits for onResume, which follows
        // onCreate.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the order after the user returns from any screen
        // opened from here.
        onLoad()
    }

    /**
     * Inflates a custom toolbar with a light grey background, a fixed title and a back icon that
     * closes the screen, then hands it to setToolbarContainer.
     */
    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.setBackgroundColor(Color.parseColor("#F3F4F6"))
        view.findViewById<TextView>(R.id.tv_title_toolbarCommon).text = "订单详情"
        val backView = view.findViewById<ImageView>(R.id.iv_cancel_toolbarCommon)
        backView.setImageResource(R.mipmap.ic_back_black)
        backView.setOnClickListener {
            finish()
        }

        setToolbarContainer(view)
    }

    /**
     * Only attaches listeners. The visibility and labels of these buttons are set later by onLoad
     * from the order's actions list and order_type.
     */
    fun initView() {
        initToolBarView()
        // The number is read from the TextView at click time, so it dials whatever onLoad last put
        // there. For non-"1" orders onLoad disables this view, so the listener does not fire.
        findViewById<TextView>(R.id.tv_phone_storeOrderDetailActivity).setOnClickListener {
            PhoneUtil.callPhone(this, findViewById<TextView>(R.id.tv_phone_storeOrderDetailActivity).text.toString())
        }
        findViewById<RoundTextView>(R.id.tv_copy_order_no_storeOrderDetailActivity)
            .setOnClickListener {
                // order_sn is null until the detail has loaded.
                CommonUtils.copyText(this, orderDetail?.order_sn)
            }
        findViewById<RecyclerView>(R.id.rv_product_storeOrderDetailActivity).adapter = productAdapter
        findViewById<RecyclerView>(R.id.rv_product_storeOrderDetailActivity).layoutManager = LinearLayoutManager(this)

        // Cancelling asks for confirmation first. On success the detail is reloaded, so the state,
        // actions and buttons reflect the cancelled order.
        findViewById<RoundTextView>(R.id.tv_cancel_storeOrderDetailActivity).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("","是否取消订单？")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    StoreService.cancelOrder(order_id)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any?>() {
                            override fun onSucceed(t: Any?) {
                                onLoad()
                            }
                        })
                }
            })

        }
        findViewById<RoundTextView>(R.id.tv_return_detail_storeOrderDetailActivity).setOnClickListener {
            // after_id comes from the last loaded detail and is null before the first load.
            StoreAfterSalesDetailActivity.star(this, orderDetail?.after_id)
        }
        findViewById<RoundTextView>(R.id.tv_transfer_sales_storeOrderDetailActivity).setOnClickListener {
            StoreTransferSaleOrderActivity.star(this, orderDetail)
        }
        findViewById<RoundTextView>(R.id.tv_go_sales_detail_storeOrderDetailActivity).setOnClickListener {
            // The stored version type picks the sale detail screen. Value 5 opens the
            // basic-version screen; any other value, including the default 1 when nothing is
            // stored, opens the regular one.
            if (SpUtils.getInt("sp_version_type",1) == 5){
                SalesDetailBasicActivity.startActivity(activity, orderDetail?.sell_id, true)
            }else{
                SalesDetailActivity.startActivity(this, orderDetail?.sell_id, true)
            }
        }
        findViewById<RoundTextView>(R.id.tv_confirm_storeOrderDetailActivity).setOnClickListener {
            // The prompt and the request below both branch on order_type at click time. If
            // orderDetail is still null, order_type is null and the non-"1" branch is used.
            val dialog = CommonConfirmDialog.newInstance("","是否${if (orderDetail?.order_type == "1") "确认发货" else "确认提货"}？")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    // order_type "1" calls orderSend and any other value calls orderTake. Whether
                    // TAKE or SEND appears in actions only decides if the button is visible, not
                    // which request runs.
                    if (orderDetail?.order_type == "1") {
                        StoreService.orderSend(order_id)
                            .compose(ResponseTransformer.transform())
                            .compose(bindUntilDestroy())
                            .subscribe(object : HttpObserver<Any?>() {
                                override fun onSucceed(t: Any?) {
                                    onLoad()
                                }
                            })
                    } else {
                        StoreService.orderTake(order_id)
                            .compose(ResponseTransformer.transform())
                            .compose(bindUntilDestroy())
                            .subscribe(object : HttpObserver<Any?>() {
                                override fun onSucceed(t: Any?) {
                                    onLoad()
                                }
                            })
                    }
                }
            })
        }
        findViewById<RoundTextView>(R.id.tv_diff_storeOrderDetailActivity).setOnClickListener {
            // Passes the whole loaded detail, which is still null if the first load has not
            // succeeded.
            StoreSetDiffActivity.star(this, orderDetail)
        }
        findViewById<RoundLinearLayout>(R.id.ll_diff).setOnClickListener {
            // Uses only order_id, so it works even before the detail has loaded.
            StoreDiffRecordActivity.star(this,order_id)
        }
    }

    /**
     * The running countdown is disposed first, so a reload never leaves an old ticker writing to
     * the status line. A new one starts only if the fresh detail still qualifies.
     */
    fun onLoad() {
        timer?.dispose()
        StoreService.getOrderDetail(order_id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreOrderDetailResult?>() {
                override fun onSucceed(t: StoreOrderDetailResult?) {
                    // A null body leaves orderDetail and every view as they were.
                    if (t != null) {
                        orderDetail = t
                        findViewById<TextView>(R.id.tv_status_storeOrderDetailActivity).text =
                            t.state_text
                        if (t.state == "0") {
                            // The current time is formatted in the same pattern used to parse
                            // create_time, so TimeUtil compares like with like.
                            val now = TimeUtil.getTime("yyyy-MM-dd HH:mm:ss")
                            val timeDiff = TimeUtil.compareTime(
                                now,
                                t.create_time,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                            // unpaid orders count down 15 minutes from creation
                            val limitTime = 1000 * 15 * 60L
                            // timeDiff is handled as milliseconds since creation. Example: an
                            // order created 3 minutes ago gives 180000, so countSecond = (900000 −
                            // 180000) / 1000 = 720. At 900000 or more no ticker starts and the
                            // status keeps the plain state_text.
                            if (timeDiff < limitTime) {
                                countSecond = (limitTime - timeDiff) / 1000

                                timer()
                            }

                        }
                        // The cancel-reason line appears only for state "4" with a non-empty
                        // cancel_text. Every other case hides it, so the view never keeps a reason
                        // from an earlier load.
                        if (t.state == "4") {
                            if (t.cancel_text.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_reason_storeOrderDetailActivity).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_reason_storeOrderDetailActivity).text =
                                    "取消原因：${t.cancel_text}"
                                findViewById<TextView>(R.id.tv_reason_storeOrderDetailActivity).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_reason_storeOrderDetailActivity).visibility =
                                View.GONE
                        }
                        // order_type "1" shows address with one label. Any other value shows
                        // mention_info's name with another label. The name and phone lines below
                        // follow the same split.
                        findViewById<TextView>(R.id.tv_address_storeOrderDetailActivity).text =
                            "${if(t.order_type=="1") "配送至：" else "自提点："}${if(t.order_type=="1")t.address else t.mention_info?.name}"
                        findViewById<TextView>(R.id.tv_custom_name_storeOrderDetailActivity).text =
                            if (t.order_type == "1") t.received_user_name else t.mention_info?.charge_man
                        findViewById<TextView>(R.id.tv_phone_storeOrderDetailActivity).text =
                            if (t.order_type == "1") t.received_phone else t.mention_info?.phone
                        // "1" orders get a call icon, a highlight color and an enabled view. Other
                        // orders get no icon, grey text and a disabled view, so the dial listener
                        // from initView cannot fire.
                        findViewById<TextView>(R.id.tv_phone_storeOrderDetailActivity)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                if (t.order_type == "1") R.mipmap.ic_store_order_call else 0,
                                0,
                                0,
                                0
                            )

                        findViewById<TextView>(R.id.tv_phone_storeOrderDetailActivity).setTextColor(
                            ContextCompat.getColor(
                                this@StoreOrderDetailActivity,
                                if (t.order_type=="1")R.color.color_1A89FF else R.color.color_6b7280
                            )
                        )

                        findViewById<TextView>(R.id.tv_phone_storeOrderDetailActivity).isEnabled =
                            t.order_type == "1"
                        // The name-and-phone row is hidden only for non-"1" orders whose
                        // mention_info has neither charge_man nor phone. "1" orders always show
                        // it.
                        val hideName = (t.order_type != "1") && (t.mention_info?.charge_man.isNullOrEmpty()) &&(t.mention_info?.phone.isNullOrEmpty())
                        findViewById<LinearLayout>(R.id.ll_name_and_phone).visibility = if(hideName) View.GONE else View.VISIBLE
                        // The expected take time row appears only when expect_take_time is
                        // non-empty.
                        if (!t.expect_take_time.isNullOrEmpty()){
                            findViewById<RoundLinearLayout>(R.id.ll_except_take_time).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_except_take_time).text = t.expect_take_time
                        }else{
                            findViewById<RoundLinearLayout>(R.id.ll_except_take_time).visibility = View.GONE
                        }
                        // If product_info is null, the previous rows stay as they are. If it
                        // exists but its list is null or empty, the table is cleared.
                        t.product_info?.let {
                            productList.clear()
                            if (!it.list.isNullOrEmpty())
                                productList.addAll(it.list as ArrayList<StoreOrderDetailResultProduct>)
                            productAdapter.notifyDataSetChanged()

                        }
                        // All three money lines share one format: toStringDecimal, then
                        // formatMoneyText, then the unit suffix appended. That suffix is also
                        // passed to SpanUtil as the tag with size 13f. The discount line only adds
                        // a leading minus sign.
                        SpanUtil.setTextSizeSpanContainTag(
                            activity,
                            findViewById<TextView>(R.id.tv_amount_storeOrderDetailActivity),
                            formatMoneyText(
                                NumberUtils.toStringDecimal(t.total_amount),
                                isTabletDevice = false
                            ) + "元",
                            "元",
                            13f
                        )
                        SpanUtil.setTextSizeSpanContainTag(
                            activity,
                            findViewById<TextView>(R.id.tv_discount_storeOrderDetailActivity),
                            "-${formatMoneyText(
                                NumberUtils.toStringDecimal(t.coupon_amount),
                                isTabletDevice = false
                            ) + "元"}",
                            "元",
                            13f
                        )
                        SpanUtil.setTextSizeSpanContainTag(
                            activity,
                            findViewById<TextView>(R.id.tv_total_amount_storeOrderDetailActivity),
                            formatMoneyText(
                                NumberUtils.toStringDecimal(t.payable_amount),
                                isTabletDevice = false
                            ) + "元",
                            "元",
                            13f
                        )

                        // An empty or null note shows a dash instead of a blank value.
                        findViewById<TextView>(R.id.tv_note_storeOrderDetailActivity).text = if (t.note.isNullOrEmpty()) "-" else t.note
                        findViewById<TextView>(R.id.tv_order_maker_storeOrderDetailActivity).text =
                            t.custom_user_name
                        findViewById<TextView>(R.id.tv_order_time_storeOrderDetailActivity).text =
                            t.create_time
                        findViewById<TextView>(R.id.tv_order_no_storeOrderDetailActivity).text =
                            t.order_sn
                        // The payment rows need a pay_time that is neither empty nor "0". pay_type
                        // "3" keeps the pay-type row with its own label but hides the pay-time
                        // row. Any other pay_type shows both rows with the other label.
                        if ((!t.pay_time.isNullOrEmpty()) && t.pay_time != "0") {
                            findViewById<RelativeLayout>(R.id.rl_pay_time_storeOrderDetailActivity).visibility = if (t.pay_type=="3") View.GONE else View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_pay_type_storeOrderDetailActivity).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_pay_time_storeOrderDetailActivity).text =
                                t.pay_time
                            findViewById<TextView>(R.id.tv_pay_type_storeOrderDetailActivity).text =
                                if (t.pay_type == "3") "现场支付" else "在线支付"
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_pay_time_storeOrderDetailActivity).visibility =
                                View.GONE
                            findViewById<RelativeLayout>(R.id.rl_pay_type_storeOrderDetailActivity).visibility =
                                View.GONE
                        }
                        // receive_time "0" hides the receive row. Otherwise the row title switches
                        // on order_type, the same way the address block does.
                        if (t.receive_time == "0") {
                            findViewById<RelativeLayout>(R.id.rl_get_time_storeOrderDetailActivity).visibility =
                                View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_get_time_storeOrderDetailActivity).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_get_time_storeOrderDetailActivity).text =
                                t.receive_time
                            findViewById<TextView>(R.id.tv_get_time_title_storeOrderDetailActivity).apply {
                                if (t.order_type == "1") {
                                    text = "收货时间"
                                } else {
                                    text = "提货时间"
                                }
                            }
                        }
                        // Each button appears only if its action code is in the server's actions
                        // list, and a null or empty list hides the whole bottom bar. The confirm
                        // button shows for either TAKE or SEND, and its label follows order_type
                        // just like its click handler.
                        if (!t.actions.isNullOrEmpty()){
                            findViewById<LinearLayout>(R.id.ll_bottom_storeOrderDetailActivity).visibility = View.VISIBLE
                            findViewById<RoundTextView>(R.id.tv_cancel_storeOrderDetailActivity).visibility = if(t.actions!!.contains("CANCEL"))View.VISIBLE else View.GONE
                            findViewById<RoundTextView>(R.id.tv_return_detail_storeOrderDetailActivity).visibility = if(t.actions!!.contains("RETURN_DETAIL"))View.VISIBLE else View.GONE
                            findViewById<RoundTextView>(R.id.tv_transfer_sales_storeOrderDetailActivity).visibility = if(t.actions!!.contains("TRANSFER_SELL"))View.VISIBLE else View.GONE
                            findViewById<RoundTextView>(R.id.tv_go_sales_detail_storeOrderDetailActivity).visibility = if(t.actions!!.contains("SELL"))View.VISIBLE else View.GONE
                            findViewById<RoundTextView>(R.id.tv_confirm_storeOrderDetailActivity).apply {
                                visibility = if(t.actions!!.contains("TAKE")||t.actions!!.contains("SEND"))View.VISIBLE else View.GONE
                                text = if(t.order_type=="1") "确认发货" else "确认提货"
                            }
                            findViewById<RoundTextView>(R.id.tv_diff_storeOrderDetailActivity).visibility = if(t.actions!!.contains("DIFF")) View.VISIBLE else View.GONE

                        }else{
                            findViewById<LinearLayout>(R.id.ll_bottom_storeOrderDetailActivity).visibility = View.GONE

                        }
                        // The diff block is visible only when is_diff_order is "1". Its summary
                        // text is still filled on every load, joining total_diff_weight with the
                        // configured weight unit and total_diff_amount in the shared money format.
                        findViewById<RoundLinearLayout>(R.id.ll_diff).visibility = if(t.is_diff_order == "1") View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.tv_diff_info).text = "共${NumberUtils.toStringDecimal(t.total_diff_weight)}${SystemSetting.getWeightUnit()}，${formatMoneyText(
                            NumberUtils.toStringDecimal(t.total_diff_amount),
                            isTabletDevice = false
                        ) + "元"}"
                    }
                }

                // Only the detail load overrides this, handing HttpObserver the activity as its
                // Context. The action requests keep the base behaviour.
                override fun showProgressDialog(): Context {
                    return this@StoreOrderDetailActivity
                }
            })
    }

    /**
     * Ticks once per second with no initial delay, and results are delivered on the main thread. t
     * counts 0, 1, 2 and so on, and the time left is countSecond − t. Example: with countSecond 3,
     * the ticks show 3, 2 and 1 seconds left; at t = 3 the ticker disposes itself and restores the
     * plain status.
     */
    private fun timer() {
        // Prevents two tickers from running if timer() is called while one is still active.
        timer?.dispose()
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    val s = countSecond - t
                    if (s > 0) {
                        // Time left is shown as minutes and seconds from integer division and
                        // remainder by 60 (754 s gives 12:34), with the clock icon on the left.
                        findViewById<TextView>(R.id.tv_status_storeOrderDetailActivity).text =
                            orderDetail?.state_text + "，还剩" + (s / 60) + ":" + (s % 60)
                        findViewById<TextView>(R.id.tv_status_storeOrderDetailActivity).setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.ic_store_order_time,
                            0,
                            0,
                            0
                        )
                    } else {
                        // Disposing inside the consumer stops further ticks. The status text and
                        // icon are then reset so the label no longer shows a countdown.
                        timer?.dispose()
                        findViewById<TextView>(R.id.tv_status_storeOrderDetailActivity).text =
                            orderDetail?.state_text.toString()
                        findViewById<TextView>(R.id.tv_status_storeOrderDetailActivity).setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                        )
                    }
                }

            })
    }

    /**
     * Only a RESULT_OK reply carrying StoreSetDiffActivity.REQUEST_CODE is handled, and missing
     * extras become empty strings. The success dialog shows the customer, weight and amount, and
     * its right button opens the diff detail for the returned diff_id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == StoreSetDiffActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val customerName = data?.getStringExtra("customer_name") ?: ""
            val diffWeight = data?.getStringExtra("diff_weight") ?: ""
            val diffAmount = data?.getStringExtra("diff_amount") ?: ""
            val diffId = data?.getStringExtra("diff_id") ?: ""
            val dialog = StoreSetDiffSuccessDialog.newInstance(customerName, diffWeight, diffAmount)
            dialog.setRightListener(object : StoreSetDiffSuccessDialog.RightListener{
                override fun onClick() {
                    StoreDiffDetailActivity.star(this@StoreOrderDetailActivity, diffId)
                }
            })
            dialog.show(supportFragmentManager,"setDiffSuccessDialog")
        }
    }

    /**
     * The countdown is not composed with bindUntilDestroy, so it is disposed here by hand before
     * the activity is torn down.
     */
    override fun onDestroy() {
        timer?.dispose()
        super.onDestroy()
    }
    companion object {
        /**
         * Entry point used by other screens. The order_id extra written here is the one onCreate
         * reads back.
         */
        fun star(context: Context, order_id: String) {
            val intent = Intent(context, StoreOrderDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }
    }

}
