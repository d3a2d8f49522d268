/*
 * Lists package usage records, showing each record's customer name and creation time. The price
 * and arrow views of the row layout are hidden. LoadMoreModule lets the list fetch more records
 * page by page.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.recharges.PackageUseRecordBean

/*** 套餐使用记录列表Adapter*/class CertUseAdapter(data: MutableList<PackageUseRecordBean>) : BaseQuickAdapter<PackageUseRecordBean, BaseViewHolder>(
        R.layout.item_package_use_record,data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: PackageUseRecordBean) {
        val mPrice = helper.getView<TextView>(R.id.price)
        // The row layout includes a price field and an arrow; both are hidden on every row here,
        // the arrow through setGone with true below.
        mPrice.visibility= View.GONE
        val moperators=helper.getView<TextView>(R.id.operators)
        moperators.text="客户:  ${item.custom_name}"
        val mtime=helper.getView<TextView>(R.id.time)
        mtime.text=item.create_time
        helper .setGone(R.id.img_arrow, true)
    }
}
