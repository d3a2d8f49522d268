/*
 * Builds a two- or three-row menu each time show runs and reports the tapped code once the menu
 * has closed.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.view.View

/** "More" menu of the stock loss detail. Codes: 0 new, 1 copy (when shown), 2 delete. */
class StockMenuSelectPop(context: Context, private val isShowCopy: Boolean) : MenuSelectPop(context) {
    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun show(anchor: View) {
        val items = ArrayList<Pair<String, Int>>()
        items.add("新建单据" to 0)
        // Without copy the rows are codes 0 and 2 only; delete always stays last.
        if (isShowCopy) items.add("复制单据" to 1)
        items.add("删除" to 2)
        showMenu(anchor, items) { listener?.OnClick(it) }
    }

    interface OnClickListener {
        fun OnClick(code: Int)
    }
}
