/*
 * Builds the purchase detail's menu rows from flags set before show and hands them to the shared
 * menu builder; a tapped code reaches the listener after the menu closes. Codes 2, 5 and 6 never
 * appear here.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.view.View

/**
 * "More" menu of the purchase order detail. Codes: 0 new, 1 copy, 3 share, 4 share to the extension,
 * 7 create an allot order, 8 print, 9 turn into a sales order.
 */
class PurchaseMenuSelectPop(context: Context) : MenuSelectPop(context) {
    private var isPurchaseOrder = false
    private var isShowCopy = true
    private var isCanChange = false
    private var isCreateAllotShow = false
    private var listener: OnClickListener? = null

    fun setPurchaseOrder(isPurchaseOrder: Boolean, isShowCopy: Boolean, isCanChange: Boolean) {
        this.isPurchaseOrder = isPurchaseOrder
        this.isShowCopy = isShowCopy
        this.isCanChange = isCanChange
    }

    fun setCreateAllotShow(show: Boolean) {
        isCreateAllotShow = show
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun show(anchor: View) {
        // With every flag at its default the rows are new, copy, share, print and convert, codes
        // 0, 1, 3, 8 and 9, since isShowCopy starts true.
        val items = ArrayList<Pair<String, Int>>()
        items.add("新建采购单" to 0)
        if (isShowCopy) items.add("复制采购单" to 1)
        items.add("分享" to 3)
        if (isPurchaseOrder) items.add("扩散分享" to 4)
        if (isCreateAllotShow) items.add("创建调拨单" to 7)
        items.add("打印" to 8)
        items.add("转为销售单" to 9)
        showMenu(anchor, items) { listener?.OnClick(it) }
    }

    interface OnClickListener {
        fun OnClick(state: Int)
    }
}
