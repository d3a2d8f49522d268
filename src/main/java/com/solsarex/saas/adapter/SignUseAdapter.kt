/*
 * Fills a paged usage-record list, with load-more enabled, showing the order number, customer name
 * and creation time in each row.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.recharges.PackageUseRecordBean

class SignUseAdapter(data: MutableList<PackageUseRecordBean>) :
    BaseQuickAdapter<PackageUseRecordBean, BaseViewHolder>(
        R.layout.item_package_use_record, data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PackageUseRecordBean) {

        holder.getView<TextView>(R.id.tv_order_no).text = "订单号:  ${item.order_no}"
        holder.getView<TextView>(R.id.tv_customer_name).text = "客户:  ${item.custom_name}"
        holder.getView<TextView>(R.id.tv_date).text = item.create_time

        // The arrow icon is forced visible on every bind, so a recycled view never keeps it
        // hidden.
        holder.setGone(R.id.img_arrow, false)

    }
}
