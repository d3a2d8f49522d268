/*
 * Builds the order detail menu from flags set before show; rows keep the order they are added in,
 * and the listener gets the tapped row's code after the menu closes.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.view.View

/**
 * "More" menu of the sales, purchase and allot order details. Codes: 0 new, 1 copy, 2 delete, 3 share,
 * 4 share to the extension, 7 modify (or create an allot order), 8 print, 9 turn into a sales order.
 */
class SalesMenuSelectPop(context: Context) : MenuSelectPop(context) {
    /**
     * Public so callers set it directly; when true it renames the first row and hides share,
     * extension share, print and convert.
     */
    var isAllotOrder = false
    private var isPurchaseOrder = false
    private var isCanChange = false
    private var isCreateAllotShow = false
    private var isNotShowShareOrder = false
    private var isShowDelete = false
    private var isShowModify = false
    private var listener: OnClickListener? = null

    /**
     * The one-argument form leaves isCanChange as it was.
     */
    fun setPurchaseOrder(isPurchaseOrder: Boolean) {
        this.isPurchaseOrder = isPurchaseOrder
    }

    fun setPurchaseOrder(isPurchaseOrder: Boolean, isCanChange: Boolean) {
        this.isPurchaseOrder = isPurchaseOrder
        this.isCanChange = isCanChange
    }

    fun setCreateAllotShow(show: Boolean) {
        isCreateAllotShow = show
    }

    fun setNotShowShareOrder(notShow: Boolean) {
        isNotShowShareOrder = notShow
    }

    fun showSalesOrderDelete(show: Boolean) {
        isShowDelete = show
    }

    fun showPurchaseOrderModify(show: Boolean) {
        isShowModify = show
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun show(anchor: View) {
        val items = ArrayList<Pair<String, Int>>()
        items.add((if (isAllotOrder) "开单" else "新建单据") to 0)
        items.add("复制单据" to 1)
        if (isShowModify) items.add("修改单据" to 7)
        if (!isAllotOrder && !isNotShowShareOrder) items.add("分享" to 3)
        if (isPurchaseOrder && !isAllotOrder) items.add("扩散分享" to 4)
        if (isCreateAllotShow) items.add("创建调拨单" to 7)
        // Print and convert show only for a purchase order that is neither an allot order nor in
        // modify mode. For example isPurchaseOrder and isShowModify both true, with the other
        // flags off, gives new, copy, modify, share and extension share.
        if (isPurchaseOrder && !isAllotOrder && !isShowModify) {
            items.add("打印" to 8)
            items.add("转为销售单" to 9)
        }
        // Delete is added last, so it always sits at the bottom of the menu.
        if (isShowDelete) items.add("删除" to 2)
        showMenu(anchor, items) { listener?.OnClick(it) }
    }

    interface OnClickListener {
        fun OnClick(state: Int)
    }
}
