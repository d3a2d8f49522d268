/*
 * Lists date choice strings. The row at currentIndex gets a highlight text color and the others
 * get a default color, and a divider shows under every row except the last.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class DateAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_date_select, data) {
    /**
     * Read only during binding, so after changing it the caller must refresh the list for the
     * highlight to move.
     */
    var currentIndex: Int = 0
    override fun convert(helper: BaseViewHolder, item: String) {
        val tvDate: TextView = helper.getView(R.id.tv_name)
        tvDate.text = item
        if(helper.layoutPosition == currentIndex){
            tvDate.setTextColor(Color.parseColor("#f40c0c"))
        }else{
            tvDate.setTextColor(Color.parseColor("#2f2f2f"))
        }
        helper.setVisible(R.id.split_line, helper.layoutPosition != data.size - 1)
    }
}
