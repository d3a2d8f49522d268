/*
 * Binds a sectioned customer list. Header entries show their header text in bold, and the other
 * entries show a customer's name and a masked phone number, with stopped customers grayed and
 * flagged.
 */
package com.solsarex.saas.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.CustomerListItemEntity

class BasicCustomerListAdapter(data: MutableList<CustomerListItemEntity>) :
    BaseSectionQuickAdapter<CustomerListItemEntity, BaseViewHolder>(
        R.layout.item_basic_custom_list_header,
        R.layout.item_customer_list_basic,
        data
    ), LoadMoreModule {

    override fun convertHeader(helper: BaseViewHolder, item: CustomerListItemEntity) {
        val tv_header = helper.getView<TextView>(R.id.tv_header)
        tv_header.text = item.header
        tv_header.paint.isFakeBoldText = true
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CustomerListItemEntity) {
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        val tv_mobile = holder.getView<TextView>(R.id.tv_mobile)

        tv_name.text = item.customer?.name
        tv_name.paint.isFakeBoldText = true

        // A state of "1" grays the name here and shows tv_stop_flag below. Every other state,
        // including a null customer, uses the normal dark color and hides the flag.
        if (item.customer?.state == "1") {
            tv_name.setTextColor(context.resources.getColor(R.color.color_9CA3AF))
        } else {
            tv_name.setTextColor(context.resources.getColor(R.color.color_111928))
        }

        if (item.customer?.phone.isNullOrEmpty()) {
            tv_mobile.visibility = View.GONE
        } else {
            tv_mobile.visibility = View.VISIBLE
            // Only 11-character numbers are masked, keeping the first three and last four
            // characters, so 12345678901 shows as 123****8901. Any other length clears the text
            // but leaves the view visible.
            if (item.customer!!.phone.length == 11) {
                tv_mobile.text = item.customer!!.phone.substring(0, 3) + "****" + item.customer!!.phone.subSequence(7, 11)
            } else {
                tv_mobile.text = ""
            }
        }
        holder.setVisible(R.id.tv_stop_flag, item.customer?.state == "1")
    }
}
