/*
 * Lists bank branches with a radio-style marker. Each row shows ylBankBranchName and picks the
 * selected or unselected icon by comparing ylBankBranchCode with mselectId.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.BankBranch

/**
 * 银行开户支行
 */
class BankBranchAdapter(data: List<BankBranch>) :
    BaseQuickAdapter<BankBranch, BaseViewHolder>(R.layout.item_area_select, data as MutableList<BankBranch>?) {
    /**
     * Code of the chosen branch. The icons only change when rows are rebound, for example after
     * notifyDataSetChanged.
     */
    var mselectId: String? = null
    override fun convert(holder: BaseViewHolder, item: BankBranch) {
        holder.getView<TextView>(R.id.tv_good_source_name).text = item.ylBankBranchName
        val mImgSelect = holder.getView<ImageView>(R.id.img_select)
        if (item.ylBankBranchCode == mselectId) {
            mImgSelect.setImageResource(R.mipmap.button_select_02)
        } else {
            mImgSelect.setImageResource(R.mipmap.button_select_01)
        }
    }
}
