/*
 * Draws a pageable financial log as a vertical timeline. Each row shows a date and a description,
 * and the flag icon and connector line depend on where the row sits in the list.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomFinancialItemEntity

class CustomFinancialListAdapter (data: MutableList<CustomFinancialItemEntity>?) : BaseQuickAdapter<CustomFinancialItemEntity,BaseViewHolder>(R.layout.item_custom_financial_list,data),LoadMoreModule{

    override fun convert(holder: BaseViewHolder, item: CustomFinancialItemEntity) {
        val ivFlag:ImageView = holder.getView(R.id.iv_status_flag)
        val viewLineDividerLineTop: View = holder.getView(R.id.view_line_divider)

        holder.setText(R.id.tv_tdate,item.tdate)
                .setText(R.id.tv_log_desc,item.financial_log_desc)

        // Only the first row, layout position 0, gets the highlighted flag. Every later row gets
        // the unselected flag.
        if (holder.layoutPosition == 0) {
            ivFlag.setImageResource(R.mipmap.ic_progress_select_new_flag)
        } else {
            ivFlag.setImageResource(R.mipmap.ic_progress_un_select_new_flag)
        }
        // Compares the row with data.size - 1, so the connector line is hidden on the row bound as
        // the last data item.
        viewLineDividerLineTop.visibility = if (holder.layoutPosition == data.size - 1) View.GONE else View.VISIBLE

    }

}
