/*
 * Binds product rows in the appointment cart. Each row shows the name, an optional type tag, a
 * quantity built from packages plus unit, and the pack type. Any label whose value is empty is
 * hidden.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductCatInfo

class EntryAppointGoodCartAdapter(data: MutableList<ProductCatInfo>) :
    BaseQuickAdapter<ProductCatInfo, BaseViewHolder>(
        R.layout.item_entry_appoint_good_cart, data
    ) {

    override fun convert(holder: BaseViewHolder, item: ProductCatInfo) {

        // A null packages or unit adds nothing. Packages 2 and unit kg give "2kg", and both null
        // give an empty string.
        val numberText = StringBuilder().append(item.packages ?: "").append(item.unit ?: "").toString()
        val tvNumber=holder.getView<TextView>(R.id.tv_number)
        val tvPackType=holder.getView<TextView>(R.id.tv_pack_type)

        // tv_type is hidden whenever tName is null or empty, yet its text is still set.
        holder.setText(R.id.tv_name,item.productName).setGone(R.id.tv_type,item.tName.isNullOrEmpty()).setText(R.id.tv_type,item.tName)

        // When both are empty, the number view becomes INVISIBLE instead of GONE, so it keeps its
        // space while the pack type view collapses.
        if(numberText.isNullOrEmpty()&&item.packTypeName.isNullOrEmpty()){
            tvNumber.visibility=View.INVISIBLE
            tvPackType.visibility=View.GONE
        }else{
            tvNumber.visibility=if(numberText.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvPackType.visibility=if(item.packTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The texts are set even on a view that was just made GONE. Only the visibility
            // decides what the user sees.
            tvNumber.text="数量："+ numberText
            tvPackType.text="包装类型："+item.packTypeName
        }
    }



}
