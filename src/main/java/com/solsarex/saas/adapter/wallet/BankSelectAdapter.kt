/*
 * Lists banks grouped under letter headers. Header entities write their header text into tv_title.
 * Other entities show the bank name, in red when its bankCode equals mSelectCode and in dark grey
 * otherwise.
 */
package com.solsarex.saas.adapter.wallet

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BankInfoMutiEntity

class BankSelectAdapter(data: MutableList<BankInfoMutiEntity>?) :
    BaseSectionQuickAdapter<BankInfoMutiEntity, BaseViewHolder>(R.layout.item_char_header, R.layout.item_bank, data) {

    /**
     * A plain property with no notify call, so rows change color only when they are rebound.
     */
    var mSelectCode: String? = null

    override fun convertHeader(helper: BaseViewHolder, item: BankInfoMutiEntity) {
        helper.getView<TextView>(R.id.tv_title).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: BankInfoMutiEntity) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val bankInfo = item.bankInfo
        tvName.text = bankInfo?.bankName
        // When bankInfo is null the left side is null, so the row is highlighted if mSelectCode is
        // also null.
        if(bankInfo?.bankCode == mSelectCode) {
            tvName.setTextColor(Color.parseColor("#ef2505"))
        } else {
            tvName.setTextColor(Color.parseColor("#2f2f2f"))
        }
    }
}
