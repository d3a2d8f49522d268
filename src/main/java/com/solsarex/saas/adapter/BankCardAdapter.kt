/*
 * Binds one saved bank card row. Glide loads the bank logo from bankLogo into the icon, and the
 * bank name is shown as is. The card number is cut to its last four characters. The card
 * background is tinted from the bankColor string parsed by Color.parseColor, and the default tag
 * depends on isDefault being 1.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BankCardInfo
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class BankCardAdapter(data: List<BankCardInfo>) :
    BaseQuickAdapter<BankCardInfo, BaseViewHolder>(R.layout.item_bank_card, data as MutableList<BankCardInfo>?) {

    override fun convert(holder: BaseViewHolder, item: BankCardInfo) {
        val bankIcon = holder.getView<ImageView>(R.id.iv_bank_icon)
        Glide.with(context).load(item.bankLogo).into(bankIcon)
        holder.setText(R.id.tv_bank_name, item.bankName)
        // A null or empty number skips the card-number update. For example, "6222001234" is shown
        // as "1234".
        item.bankAcctNo?.let {
            if (it.isNotEmpty()) {
                // 只显示卡号后四位
                val tempNo = it.substring(it.length - 4)
                holder.setText(R.id.tv_card_no, tempNo)
            }
        }
        val roundBg = holder.getView<RoundRelativeLayout>(R.id.c_card)
        roundBg.setRvBackgroundColor(Color.parseColor(item.bankColor))

        // setVisible hides the tag without removing its space, so the layout does not shift
        // between default and other cards.
        holder.setVisible(R.id.tv_default, item.isDefault == 1)
    }
}
