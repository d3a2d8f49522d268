/*
 * Lists owners in sections. Header rows show header text. Body rows show a one-character tag, the
 * name, a disabled flag and the payable balance, which is colored when
 * BigDecimalUtils.greaterOther(amount_remain, 0) holds.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.owner.OwnerListItemEntity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.SpanUtil

class OwnerListAdapter(data: MutableList<OwnerListItemEntity>) : BaseSectionQuickAdapter<OwnerListItemEntity, BaseViewHolder>
    (R.layout.item_agent_list_header, R.layout.item_owner_list, data) {
        override fun convertHeader(helper: BaseViewHolder, item: OwnerListItemEntity) {
            helper.getView<TextView>(R.id.tv_content).text = item.header
        }

    override fun convert(helper: BaseViewHolder, item: OwnerListItemEntity) {
        item.item?.let {
            val tv_tag = helper.getView<TextView>(R.id.tv_tag)
            // The tag is the first character of the name, e.g. "North Store" gives "N"; a null or
            // empty name gives an empty tag.
            tv_tag.text = if (it.name.isNullOrEmpty()) "" else it.name?.substring(0, 1)
            helper.getView<TextView>(R.id.tv_name).text = it.name
            // Shown only for state "1"; setVisible toggles visibility, so the flag keeps its space
            // in the row either way.
            helper.setVisible(R.id.tv_disable_flag,it.state == "1")
            val tv_amount_remain = helper.getView<TextView>(R.id.tv_amount_remain)
            // Assigning a new plain string drops any color span left from an earlier binding of
            // this recycled row.
            tv_amount_remain.text = "应付余额: ¥${it.amount_remain}"

            if (BigDecimalUtils.greaterOther(it.amount_remain,0)){
                SpanUtil.setTextColorSpan(tv_amount_remain,Color.parseColor("#D65540"),"¥${it.amount_remain}")
            }
        }
    }

}
