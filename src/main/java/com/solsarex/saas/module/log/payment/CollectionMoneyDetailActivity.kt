/*
 * Shows one payment record: it takes the record either ready-made from the launching intent or by
 * id from PaymentTypeService, and fills the text fields from it. refreshUi also rebuilds a list of
 * linked deal order numbers. Tapping an entry opens the matching order, after-sales, difference,
 * sales or receipt screen. The choice depends on is_custom_order, deal_type and type.
 */
package com.solsarex.saas.module.log.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.bean.PaymentDetail
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.store.StoreAfterSalesDetailActivity
import com.solsarex.saas.module.store.StoreDiffDetailActivity
import com.solsarex.saas.module.store.StoreOrderDetailActivity
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.util.HttpObserver

/**
 * 收款明细 详情
 */
class CollectionMoneyDetailActivity : Base2Activity() {
    /**
     * A non-empty "intent_object_id" extra takes priority and triggers a network load. Only when
     * it is missing or empty is the serialized "detail" extra used. If both are absent the layout
     * stays unfilled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_money_detail)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val payId = intent.getStringExtra("intent_object_id")
        if (payId.isNullOrEmpty()) {
            val detail = intent.getSerializableExtra("detail") as PaymentDetail?
            detail?.let {
                refreshUi(it)
            }
        } else
            getPayInfoDetail()
    }

    /**
     * Reads the id from the intent again rather than taking it as a parameter. bindUntilDestroy
     * ties the subscription to this activity's lifecycle. A null success payload is ignored, so
     * the screen is left as laid out.
     */
    private fun getPayInfoDetail() {
        PaymentTypeService.getPayInfoDetail(intent.getStringExtra("intent_object_id"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<PaymentDetail>() {
                // Supplies this activity as the Context that HttpObserver asks for through this
                // override.
                override fun showProgressDialog(): Context {
                    return this@CollectionMoneyDetailActivity
                }

                override fun onSucceed(t: PaymentDetail?) {
                    t?.let {
                        refreshUi(it)
                    }
                }
            })
    }

    /**
     * Can run more than once on the same screen, which is why the order list is cleared before
     * entries are added. The parameter is named it, so inside the click lambdas below, it still
     * means this PaymentDetail; those lambdas name their own argument _. Unmatched deal_type
     * values leave an entry that does nothing when tapped.
     */
    private fun refreshUi(it: PaymentDetail) {
        findViewById<TextView>(R.id.tv_type).text = it.deal_type_name
        findViewById<TextView>(R.id.tv_amount).text = it.amount
        findViewById<TextView>(R.id.tv_pay_type).text = it.pay_type_name
        findViewById<TextView>(R.id.tv_shop_name).text = it.shop_name
        findViewById<TextView>(R.id.tv_date).text = it.tdate
        findViewById<TextView>(R.id.tv_transaction_id).text = it.transaction_id

        // Without this clear, a second refreshUi call would append a duplicate set of order rows.
        findViewById<LinearLayout>(R.id.ll_deal_order).removeAllViews()
        when {
            // no order list: a single entry linking to the payment itself
            it.order.isNullOrEmpty() && it.is_custom_order == "1" && it.type == "2" -> {
                // Example: order is empty, is_custom_order = "1", type = "2" and deal_type = "7".
                // One underlined row shows deal_order_no, and tapping it opens
                // StoreDiffDetailActivity with pay_id rather than an order's deal_id.
                val inflate = layoutInflater.inflate(R.layout.item_deal_order, null)
                inflate.findViewById<TextView>(R.id.tv_deal_order_no).apply {
                    this.paint.isUnderlineText = true
                    this.text = it.deal_order_no
                }
                findViewById<LinearLayout>(R.id.ll_deal_order).addView(inflate, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Copied into a local so the click listener captures the id value directly.
                val id = it.pay_id
                inflate.setOnClickListener { _ ->
                    when (it.deal_type) {
                        "4" -> StoreAfterSalesDetailActivity.star(this, id)
                        "7" -> StoreDiffDetailActivity.star(this, id)
                    }
                }
            }
            // one entry per order
            else ->
                it.order?.forEach { order ->
                    val inflate = layoutInflater.inflate(R.layout.item_deal_order, null)
                    inflate.findViewById<TextView>(R.id.tv_deal_order_no).apply {
                        this.paint.isUnderlineText = true
                        this.text = order.deal_order_no
                    }
                    findViewById<LinearLayout>(R.id.ll_deal_order).addView(inflate, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    // Each row captures its own order's deal_id, so tapping row n opens order n.
                    val id = order.deal_id
                    inflate.setOnClickListener { _ ->
                        if ("1" == it.is_custom_order)
                            // For custom orders, deal_type "4" opens the store order detail. "7"
                            // opens the difference detail, as in the single-entry branch.
                            when (it.deal_type) {
                                "4" -> StoreOrderDetailActivity.star(this as Context, id!!)
                                "7" -> StoreDiffDetailActivity.star(this as Context, id)
                            }
                        else if ("1" == it.deal_type) {
                            // This local shadows the activity's intent property within this block.
                            val intent = Intent()
                            // The sp_version_type setting defaults to 1. Only when it equals 5
                            // does a sales deal open SalesDetailBasicActivity.
                            if (SpUtils.getInt("sp_version_type", 1) == 5) intent.setClass(this, SalesDetailBasicActivity::class.java)
                            else intent.setClass(this, SalesDetailActivity::class.java)
                            intent.putExtra("ID", id)
                            startActivity(intent)
                        } else if ("3" == it.deal_type) {
                            CustomerReceiptsDetailNewActivity.start(this, id)
                        }
                    }
                }
        }
    }

}
