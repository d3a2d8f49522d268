/*
 * Lists customers as numbered, zebra-striped rows whose amount and count columns switch between
 * owed and received figures according to type; LoadMoreModule lets further pages be appended to
 * the same list.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.NumberUtils

class TodayCustomLogAdapter(data: MutableList<Custom>):BaseQuickAdapter<Custom,BaseViewHolder>(R.layout.item_list_customer_account,data),
    LoadMoreModule {
    /**
     * 1 selects today_amount_owed and owed_count for every row; any other value selects
     * today_receipt_amount and total_count.
     */
    var type: Int = 1//1 欠账 其他 收款

    override fun convert(helper: BaseViewHolder, item: Custom) {

        val layout = helper.getView<LinearLayout>(R.id.layout)
        // Even layout positions are white and odd ones grey, so position 0 is white and shows sort
        // number 1, because the number is layoutPosition + 1.
        if (helper.layoutPosition % 2 == 0) {
            layout.setBackgroundColor(Color.WHITE)
        } else {
            layout.setBackgroundColor(context.resources.getColor(R.color.color_F3F4F6))
        }
        helper.setText(R.id.tv_sort, "" + (helper.getLayoutPosition() + 1))
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_money, if(type == 1)(NumberUtils.toString(item.today_amount_owed).toString())else (NumberUtils.toString(item.today_receipt_amount)).toString())
                .setText(R.id.tv_count , if (type == 1) item.owed_count else item.total_count)
    }
}
