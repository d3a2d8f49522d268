/*
 * Binds adjustment-history entities to item_adjust_history rows, with paging through
 * LoadMoreModule. Status text and color come from one of two field pairs selected by type. Set
 * type before rows bind, because rows already bound keep their look until they rebind.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AdjustHistoryEntity
import android.widget.TextView

class AdjustHistoryAdapter(data: MutableList<AdjustHistoryEntity>?) :
    BaseQuickAdapter<AdjustHistoryEntity, BaseViewHolder>(R.layout.item_adjust_history, data), LoadMoreModule {
    /**
     * A value of 1 reads state and state_name. Any other value, including the default 0, reads
     * state_type and state. In both cases color_0CC276 is used only when the chosen code is "0".
     */
    var type = 0
    override fun convert(helper: BaseViewHolder, item: AdjustHistoryEntity) {
        // A null or empty deal_user_name falls back to a fixed label: one for deal_user_type "3",
        // another for every other value.
        helper.setText(
            R.id.tv_customer_info,
            if (!item.deal_user_name.isNullOrEmpty()) item.deal_user_name else if (item.deal_user_type == "3") "货主" else "顾客"
        )
        val tvType = helper.getView<TextView>(R.id.tv_item_type)
        if (type == 1) {
            tvType.setTextColor(ContextCompat.getColor(context, if (item.state == "0") R.color.color_0CC276 else R.color.color_6b7280))
            tvType.text = item.state_name
        } else {
            tvType.setTextColor(ContextCompat.getColor(context, if (item.state_type == "0") R.color.color_0CC276 else R.color.color_6b7280))
            tvType.text = item.state
        }
        helper.setText(R.id.tv_good_name, item.product_name)
            .setText(R.id.tv_number, "数量：" + item.number)
            .setText(R.id.tv_house, "仓库：" + item.warehouse_name)
            .setText(R.id.tv_create_user_name, "制单人：" + item.create_user_name)
            .setText(R.id.tv_tdate, "业务日期：" + item.tdate)
    }
}
