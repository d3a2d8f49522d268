package com.solsarex.saas.view.pop

import android.content.Context
import android.view.View

/**
 * "More" menu of the car service home. Types: 0 coupons, 1 common routes, 2 address book, 3 orders (the last
 * only when isShowOrder).
 */
class CarServiceMorePop(context: Context, private val isShowOrder: Boolean = true) : MenuSelectPop(context) {
    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun show(anchor: View) {
        val items = ArrayList<Pair<String, Int>>()
        items.add("优惠券" to 0)
        items.add("常用路线" to 1)
        items.add("地址簿" to 2)
        if (isShowOrder) items.add("订单" to 3)
        showMenu(anchor, items) { listener?.onClick(it) }
    }

    interface OnClickListener {
        fun onClick(type: Int)
    }
}
