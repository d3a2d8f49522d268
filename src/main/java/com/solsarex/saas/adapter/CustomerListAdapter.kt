/*
 * Binds a sectioned customer list. Header entries show only their header text. Other entries show
 * a customer row with the name, an optional masked certified name, an initial tag, a stop flag, a
 * certification mark and an owed balance that is shown only when positive. Paging comes from
 * LoadMoreModule.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.CustomerListItemEntity
import com.solsarex.saas.util.BigDecimalUtils

class CustomerListAdapter(data: MutableList<CustomerListItemEntity>?) : BaseSectionQuickAdapter<CustomerListItemEntity, BaseViewHolder>(R.layout.item_agent_list_header, R.layout.item_customer_list, data), LoadMoreModule {

    override fun convertHeader(helper: BaseViewHolder, item: CustomerListItemEntity) {
        helper.getView<TextView>(R.id.tv_header).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: CustomerListItemEntity) {
        val tvRealName = helper.getView<TextView>(R.id.tv_name)
        // A certified customer is shown as name(masked). For example, a cert_name of "Alice" drops
        // its first character and becomes "*lice".
        if (item.customer?.isCerted == true) {
            val realName = "*${item.customer?.cert_name?.drop(1)}"
            tvRealName.text = "${item.customer?.name}($realName)"
        } else {
            tvRealName.text = item.customer?.name
        }
        // The tag is the first character of the name. A null or empty name gives an empty tag,
        // which also keeps substring from throwing.
        helper.getView<TextView>(R.id.tv_tag).text = if (item.customer?.name.isNullOrEmpty()) "" else "${item.customer?.name?.substring(0, 1)}"
        helper.setVisible(R.id.tv_stop_flag, item.customer?.state?.equals("1") ?: false)
                .setVisible(R.id.ll_cert, item.customer?.isCerted == true)
                .setGone(R.id.ll_daichuli, true)
        helper.setGone(R.id.tv_debt, !BigDecimalUtils.greaterOther(item.customer?.total_owed, 0))
        helper.setText(R.id.tv_debt, "欠款余额: ¥${item.customer?.total_owed}")
    }
}
