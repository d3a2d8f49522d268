/*
 * Opens the order behind one sale-detail row of the self-batch profit table. The adapter sets a
 * new listener on each row it binds, and a tap passes that row's deal_type_id and sell_id to
 * OrderJumpUtils.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout

import com.solsarex.saas.entity.BuySummarySelfBatchProfitSellDetailEntity
import com.solsarex.saas.util.OrderJumpUtils

import kotlin.jvm.internal.Ref

internal class BuySummarySelfBatchProfitSellOrderClickListener(private val adapter: BuySummarySelfBatchProfitSellAdapter, private val item: BuySummarySelfBatchProfitSellDetailEntity, private val dp90: Int, private val llRoot: LinearLayout, private val paddingStart: Int, private val paddingEnd: Int, private val dp120: Int, private val numberUnit: Ref.ObjectRef<String>, private val dp60: Int, private val number: Ref.ObjectRef<String>, private val netWeight: Ref.ObjectRef<String>, private val tare: Ref.ObjectRef<String>, private val priceUnit: Ref.ObjectRef<String>, private val dp100: Int, private val dp70: Int, private val dp190: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each bind replaces the row's listener, so a recycled row opens the order it shows now.
        OrderJumpUtils.jump(adapter.context, item.deal_type_id, item.sell_id)
    }
}
