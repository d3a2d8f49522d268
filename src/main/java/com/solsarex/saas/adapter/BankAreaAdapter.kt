/*
 * Lists bank card home regions with a radio-style marker. Each row shows the region name and picks
 * the selected or unselected icon by comparing its shortNo with mselectId.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.BankArea

/**
 * 银行卡归属地
 */
class BankAreaAdapter(data: List<BankArea>) :
    BaseQuickAdapter<BankArea, BaseViewHolder>(R.layout.item_area_select, data as MutableList<BankArea>?) {
    /**
     * Short number of the chosen region. The icons only change when rows are rebound, for example
     * after notifyDataSetChanged.
     */
    var mselectId: String? = null
    override fun convert(holder: BaseViewHolder, item: BankArea) {
        holder.getView<TextView>(R.id.tv_good_source_name).text = item.itemName
        val mImgSelect = holder.getView<ImageView>(R.id.img_select)
        if (item.shortNo == mselectId) {
            mImgSelect.setImageResource(R.mipmap.button_select_02)
        } else {
            mImgSelect.setImageResource(R.mipmap.button_select_01)
        }
    }
}
