/*
 * Shows one wallet record on a detail screen, filled from one of three sources chosen in initView
 * from the launch intent. With no "id" extra, a WalletExpendEntity carried in the intent is
 * rendered locally by updateView. With an id and orderType "-2", getLaKaLaAquaticOrderDetail
 * fetches a service-fee record, and any other id goes to getLaKaLaWithdrawDetail. The detailId
 * field is set in initView before either request reads it. Each path switches visibility of shared
 * layout sections and fills them, building clickable order-number links that open other detail
 * screens.
 */
package com.solsarex.saas.module.lakala

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketServiceFeeAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.MarketServiceFeeEntity
import com.solsarex.saas.entity.WalletAquaticOrderDetailEntity
import com.solsarex.saas.entity.WalletExpendEntity
import com.solsarex.saas.entity.WalletWithdrawRecordDetailEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.store.StoreAfterSalesDetailActivity
import com.solsarex.saas.module.store.StoreDiffDetailActivity
import com.solsarex.saas.module.store.StoreOrderDetailActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 钱包详情页
 */

class WalletLogDetailActivity : ToolbarActivity() {
    /**
     * Holds the "id" extra. A null or empty value selects local rendering; otherwise it is the key
     * both fetch methods send to WalletService.
     */
    private var detailId: String? = null

    companion object {
        /**
         * Packs the arguments under the keys "detail", "id" and "orderType", which initView reads
         * back, so renaming a key here means renaming it there too.
         */
        fun start(context: Context?, detail: WalletExpendEntity?, id: String?, orderType: String? = null) {
            val intent = Intent(context, WalletLogDetailActivity::class.java).apply {
                putExtra("detail", detail)
                putExtra("id", id)
                putExtra("orderType", orderType)
            }
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView, because every findViewById in this class
        // resolves against it.
        setContentView(R.layout.activity_wallet_log_detail)
        initView()
    }

    private fun initView() {
        detailId = intent.getStringExtra("id")
        // isNullOrEmpty treats an empty string the same as a missing extra, so both lead to local
        // rendering.
        if (detailId.isNullOrEmpty()) {
            setToolbarTitle("订单详情")
            findViewById<TextView>(R.id.tv_amount_label).text = "收款金额"
            // The safe cast yields null for a missing or differently typed extra, in which case
            // only the title and amount label are set.
            val entity = intent.getSerializableExtra("detail") as? WalletExpendEntity
            entity ?.let { updateView(it) }
        }else {
            // The literal is on the left, so a null orderType compares false and falls through to
            // the withdrawal branch.
            if ("-2" == intent.getStringExtra("orderType")){
                setToolbarTitle("订单详情")
                // 市场服务费
                findViewById<TextView>(R.id.tv_amount_label).text = "市场服务费"
                // Service-fee mode keeps the collect card and hides the fee, receivable and second
                // note rows, which this record type does not fill.
                findViewById<RoundLinearLayout>(R.id.ll_collect_info).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.rl_draw_fee).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_receivable_amount).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_note2).visibility = View.GONE
                // The layout manager is attached now so the adapter assigned later in the network
                // callback can lay out its rows.
                findViewById<RecyclerView>(R.id.rcy_market_service_fee).layoutManager = LinearLayoutManager(this)
                getLaKaLaAquaticOrderDetail()
            }else {
                // 拉卡拉到账详情
                setToolbarTitle("到账详情")
                findViewById<TextView>(R.id.tv_amount_label).text = "到账金额"
                // Withdrawal mode swaps the collect card for the two expend cards that onSucceed
                // fills.
                findViewById<RoundLinearLayout>(R.id.ll_collect_info).visibility = View.GONE
                findViewById<RoundLinearLayout>(R.id.ll_expend_info_one).visibility = View.VISIBLE
                findViewById<RoundLinearLayout>(R.id.ll_expend_info_two).visibility = View.VISIBLE
                getLaKaLaWithdrawDetail()
            }
        }
    }

    /**
     * Renders the intent entity into the collect card and hides both expend cards. The amount is
     * formatted with NumberUtils.toStringDecimal and suffixed with the unit before being handed to
     * SpanUtil.
     */
    private fun updateView(entity: WalletExpendEntity) {
        SpanUtil.setTextSizeSpan(
            this,
            findViewById(R.id.tv_amount),
            "${NumberUtils.toStringDecimal(entity.amount)}元",
            "元",
            18f
        )
        findViewById<RoundLinearLayout>(R.id.ll_collect_info).visibility = View.VISIBLE
        findViewById<RoundLinearLayout>(R.id.ll_expend_info_one).visibility = View.GONE
        findViewById<RoundLinearLayout>(R.id.ll_expend_info_two).visibility = View.GONE
        findViewById<TextView>(R.id.tv_bill_type).text = entity.scene
        findViewById<TextView>(R.id.tv_deal_user_name).text = entity.deal_user_name
        // order_type "12" hides both the counterparty row and the linked-order row. Any other type
        // shows linked orders and hides the counterparty row only for custom orders.
        if ("12" == entity.order_type) {
            findViewById<LinearLayout>(R.id.ll_deal_user_name).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_contact_order).visibility = View.GONE
        } else {
            if ("1" == entity.is_custom_order) {
                findViewById<LinearLayout>(R.id.ll_deal_user_name).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_deal_user_name).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.ll_contact_order).visibility = View.VISIBLE
            // Cleared first so that a repeated call does not stack duplicate links.
            findViewById<LinearLayout>(R.id.ll_contact_order_list).removeAllViews()
            val orderList = entity.order_list
            // Fallback when there is no order list: a custom order with type "2" gets a single
            // link built from deal_order_no and pay_id. For example, empty order_list,
            // is_custom_order "1", type "2" and order_type "-4" give one link opening
            // StoreDiffDetailActivity with pay_id. If any condition fails, the else branch runs,
            // and a null list adds no links.
            if (orderList.isNullOrEmpty() && "1" == entity.is_custom_order && "2" == entity.type) {
                val detailTextView = TextView(this)
                detailTextView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                detailTextView.gravity = Gravity.CENTER_VERTICAL
                detailTextView.textSize = 14f
                detailTextView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    R.mipmap.ic_arrow_right3, 0
                )
                detailTextView.setCompoundDrawablePadding(SizeUtils.dp2px(2f))
                detailTextView.setTextColor(resources.getColor(R.color.color_1A89FF))
                detailTextView.text = entity.deal_order_no
                findViewById<LinearLayout>(R.id.ll_contact_order_list).addView(detailTextView)
                // Copied into locals so the listener uses the values read when the link was built.
                val dealID = entity.pay_id
                val type = entity.order_type
                detailTextView.setOnClickListener{
                    if (type == "-4") {
                        StoreDiffDetailActivity.star(this, dealID)
                    }else {
                        StoreAfterSalesDetailActivity.star(this, dealID)
                    }
                }
            } else {
                // One link per order entry. The index only drives spacing; navigation depends on
                // the entry and the parent entity.
                orderList?.forEachIndexed { index, item ->
                    val detailTextView = TextView(this)
                    detailTextView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    detailTextView.gravity = Gravity.CENTER_VERTICAL
                    detailTextView.textSize = 14f
                    detailTextView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.mipmap.ic_arrow_right3, 0
                    )
                    detailTextView.setCompoundDrawablePadding(SizeUtils.dp2px(2f))
                    detailTextView.setTextColor(resources.getColor(R.color.color_1A89FF))
                    detailTextView.text = item.deal_order_no
                    // The first link has no top padding and each later one gets 6dp, so three
                    // orders give 0, 6 and 6 dp.
                    if (index > 0) {
                        detailTextView.setPadding(0, SizeUtils.dp2px(6f), 0, 0)
                    }
                    findViewById<LinearLayout>(R.id.ll_contact_order_list).addView(detailTextView)
                    detailTextView.setOnClickListener{
                        // Custom orders with a deal_id route by order_type: "-4" opens the diff
                        // screen, "-3" the store order screen, and anything else the after-sales
                        // screen. Non-custom orders go through OrderJumpUtils with deal_type_id.
                        // An entry with an empty deal_id does nothing when tapped.
                        if ("1" == entity.is_custom_order && !item.deal_id.isNullOrEmpty()) {
                            if (entity.order_type == "-4") {
                                StoreDiffDetailActivity.star(this, item.deal_id!!)
                            } else if (entity.order_type == "-3") {
                                StoreOrderDetailActivity.star(this, item.deal_id!!)
                            } else {
                                StoreAfterSalesDetailActivity.star(this, item.deal_id!!)
                            }
                        } else {
                            if (!item.deal_id.isNullOrEmpty()) {
                                OrderJumpUtils.jump(
                                    this,
                                    entity.deal_type_id,
                                    item.deal_id
                                )
                            }
                        }
                    }
                }
            }
        }
        // These rows are written on every call, even in modes that hide them. trade_fee and fees
        // combine into one string, so a fee of 1.5 and rate 0.6 read as the formatted fee followed
        // by "元(费率0.6%)".
        findViewById<TextView>(R.id.tv_draw_fee).text = NumberUtils.toStringDecimal(entity.trade_fee)+"元(费率${entity.fees}%)"
        findViewById<TextView>(R.id.tv_receivable_amount).text = NumberUtils.toStringDecimal(entity.receivable_amount)+"元"
        findViewById<TextView>(R.id.tv_create_time).text = entity.create_time
        findViewById<TextView>(R.id.tv_note2).text = toTransform(entity.remark)
    }


    /**
     * Requests the withdrawal record for detailId through ResponseTransformer.transform and the
     * activity's bindUntilDestroy, then fills the amount, progress steps, bank account and fee
     * rows in onSucceed.
     */
    private fun getLaKaLaWithdrawDetail() {
        WalletService.getLaKaLaWithdrawDetail(
            detailId
        ).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<WalletWithdrawRecordDetailEntity?>() {
                override fun onSucceed(entity: WalletWithdrawRecordDetailEntity?) {
                    // A null entity leaves the layout as inflated, with no flag image shown.
                    entity ?.let {
                        // The header shows receivable_amount here, while the settle row further
                        // down shows draw_amt.
                        SpanUtil.setTextSizeSpan(
                            this@WalletLogDetailActivity,
                            findViewById(R.id.tv_amount),
                            "${NumberUtils.toStringDecimal(entity.receivable_amount)}元",
                            "元",
                            18f
                        )
                        // The flag image is made visible for every status, then its drawable is
                        // chosen by status below.
                        findViewById<ImageView>(R.id.iv_withdrawal_fail_flag).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_progress_three_time).text = entity.create_time // 这个是申请时间、也是第三条进度的时间
                        // Status "0" collapses the first progress row and highlights the second
                        // step in bold with the title colour.
                        val isWaiting = entity.status == "0"
                        if (isWaiting) {
                            findViewById<ImageView>(R.id.iv_withdrawal_fail_flag).setImageResource(R.mipmap.ic_withdrawal_waitl_flag)
                            findViewById<RelativeLayout>(R.id.rl_progress_one).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_progress_two).setImageResource(R.mipmap.ic_progress_select_new_flag)
                            findViewById<TextView>(R.id.tv_progress_two).setTextColor(ContextCompat.getColor(this@WalletLogDetailActivity ,R.color.color_line_title))
                            findViewById<TextView>(R.id.tv_progress_two).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        }else {
                            // Any non-waiting status other than "1" gets the fail icon and fail
                            // label, so unexpected values display as failures.
                            findViewById<ImageView>(R.id.iv_withdrawal_fail_flag).setImageResource(
                                if (entity.status == "1") R.mipmap.ic_withdrawal_success_flag else R.mipmap.ic_withdrawal_fail_flag)
                            findViewById<RelativeLayout>(R.id.rl_progress_one).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_progress_one_name).text = if(entity.status == "1")"到账成功" else "到账失败"
                            findViewById<TextView>(R.id.tv_progress_one_time).text = entity.complete_time
                            // The reason appears only for status "2" with a non-empty return_msg.
                            // Status "3", for example, shows the fail icon and label but no
                            // reason.
                            findViewById<RoundTextView>(R.id.tv_fail_reason).visibility = if (entity.status == "2" && !entity.return_msg.isNullOrEmpty()) View.VISIBLE else View.GONE
                            // Reads back the visibility just set, so the text is written only when
                            // the reason is shown.
                            if (findViewById<RoundTextView>(R.id.tv_fail_reason).visibility == View.VISIBLE) {
                                findViewById<RoundTextView>(R.id.tv_fail_reason).text = "失败原因："+entity.return_msg
                            }
                        }
                        findViewById<TextView>(R.id.tv_bank_user_name).text = entity.acct_name
                        findViewById<TextView>(R.id.tv_bank_name).text = entity.nbk_name
                        findViewById<TextView>(R.id.tv_bank_account).text = entity.acct_no
                        findViewById<TextView>(R.id.tv_apply_time).text = entity.create_time
                        // The receive-time row is visible only for status "1", though its text is
                        // still set from complete_time in every case.
                        findViewById<LinearLayout>(R.id.ll_receive_time).visibility = if (entity.status == "1") View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.tv_receive_time).text = entity.complete_time
                        findViewById<TextView>(R.id.tv_settle_amount).text = NumberUtils.toStringDecimal(entity.draw_amt)+"元"
                        findViewById<TextView>(R.id.tv_draw_fee_two).text = NumberUtils.toStringDecimal(entity.draw_fee)+"元"
                        findViewById<TextView>(R.id.tv_order_no).text = entity.draw_jnl
                        findViewById<TextView>(R.id.tv_note).text = toTransform(entity.remark)
                    }
                }

                // Supplies this activity to HttpObserver as the context it asks for.
                override fun showProgressDialog(): Context {
                    return this@WalletLogDetailActivity
                }

            })
    }


    /**
     * Requests the service-fee record for detailId through the same transformer and lifecycle
     * binding. It then renders either inline order links or the fee list, depending on how many
     * products come back.
     */
    private fun getLaKaLaAquaticOrderDetail() {
        WalletService.getLaKaLaAquaticOrderDetail(
            detailId
        ).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<WalletAquaticOrderDetailEntity?>() {
                override fun onSucceed(entity: WalletAquaticOrderDetailEntity?) {
                    entity ?.let {
                        SpanUtil.setTextSizeSpan(
                            this@WalletLogDetailActivity,
                            findViewById(R.id.tv_amount),
                            "${NumberUtils.toStringDecimal(entity.service_amount)}元",
                            "元",
                            18f
                        )
                        findViewById<TextView>(R.id.tv_bill_type).text = entity.scene
                        findViewById<TextView>(R.id.tv_deal_user_name).text = entity.market_name
                        // Null, empty or single-product lists use inline links, so at most one
                        // link is built here. Two or more products switch to the recycler view and
                        // hide the linked-order row.
                        if (entity.products.isNullOrEmpty() || (entity.products?.size ?: 0) <= 1) {
                            findViewById<TextView>(R.id.tv_service_amount_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_contact_order).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_contact_order_list).removeAllViews()
                            entity.products?.forEachIndexed { index, item ->
                                val detailTextView = TextView(this@WalletLogDetailActivity)
                                detailTextView.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                detailTextView.gravity = Gravity.CENTER_VERTICAL
                                detailTextView.textSize = 14f
                                detailTextView.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0,
                                    R.mipmap.ic_arrow_right3, 0
                                )
                                detailTextView.setCompoundDrawablePadding(SizeUtils.dp2px(2f))
                                detailTextView.setTextColor(resources.getColor(R.color.color_1A89FF))
                                detailTextView.text = item.order_no
                                if (index > 0) {
                                    detailTextView.setPadding(0, SizeUtils.dp2px(6f), 0, 0)
                                }
                                findViewById<LinearLayout>(R.id.ll_contact_order_list).addView(detailTextView)
                                detailTextView.setOnClickListener{
                                    // Every product link passes the fixed deal type "49" with its
                                    // order_id. A product with an empty order_id does nothing when
                                    // tapped.
                                    if (!item.order_id.isNullOrEmpty()) {
                                        OrderJumpUtils.jump(
                                            this@WalletLogDetailActivity,
                                            "49",
                                            item.order_id
                                        )
                                    }
                                }
                            }
                        }else {
                            findViewById<LinearLayout>(R.id.ll_contact_order).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_service_amount_number).visibility = View.VISIBLE
                            // The count text comes from products_count, not from the size of the
                            // products list.
                            findViewById<TextView>(R.id.tv_service_amount_number).text = "(包含${entity.products_count}笔销售单的服务费)"
                            findViewById<RoundLinearLayout>(R.id.ll_market_service_fee).visibility = View.VISIBLE
                            // The expand button is needed only beyond five products, matching the
                            // show flags set next. With 7 products, indices 0 to 4 get show = true
                            // and indices 5 and 6 get false, and the button appears. With 5
                            // products, all are true and the button stays hidden.
                            if ((entity.products?.size ?: 0) > 5) {
                                findViewById<TextView>(R.id.tv_market_service_fee_more).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.tv_market_service_fee_more).visibility = View.GONE
                            }
                            entity.products?.forEachIndexed { index, item ->
                                item.show = index <= 4
                            }
                            // The adapter is built after the show flags are set, so it starts from
                            // those flag values.
                            val adapter = MarketServiceFeeAdapter(entity.products)
                            findViewById<RecyclerView>(R.id.rcy_market_service_fee).adapter = adapter
                            adapter.setOnItemClickListener(object : OnItemClickListener {
                                override fun onItemClick(
                                    adapter: BaseQuickAdapter<*, *>,
                                    view: View,
                                    position: Int
                                ) {
                                    // The cast relies on the adapter holding the
                                    // MarketServiceFeeEntity items from entity.products. An entry
                                    // with an empty order_id is ignored.
                                    val itemEntity = adapter.getItem(position) as MarketServiceFeeEntity
                                    if (!itemEntity.order_id.isNullOrEmpty()) {
                                        OrderJumpUtils.jump(
                                            this@WalletLogDetailActivity,
                                            "49",
                                            itemEntity.order_id
                                        )
                                    }
                                }
                            })
                            // Expanding sets every item's show flag to true, refreshes the whole
                            // list and hides the button, so it can be used only once per load.
                            findViewById<TextView>(R.id.tv_market_service_fee_more).setOnClickListener {
                                adapter.data.forEach {
                                    it.show = true
                                }
                                adapter.notifyDataSetChanged()
                                findViewById<TextView>(R.id.tv_market_service_fee_more).visibility = View.GONE
                            }
                        }
                        // The creation time is written in both branches, after the product section
                        // is built.
                        findViewById<TextView>(R.id.tv_create_time).text = entity.create_time
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@WalletLogDetailActivity
                }

            })
    }
}
