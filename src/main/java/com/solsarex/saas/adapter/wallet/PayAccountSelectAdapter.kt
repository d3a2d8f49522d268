/*
 * Shows payment accounts as a single-choice list. The row at selectPosition gets the selected
 * button image, and every other row gets the unselected one. Only the first row shows the
 * tv_recommend label.
 */
package com.solsarex.saas.adapter.wallet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.Account

class PayAccountSelectAdapter(data: MutableList<Account>) :
    BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_pay_account_select, data) {

    /**
     * Index of the chosen row. It starts at 0, so the first, recommended row begins selected;
     * changing it does not notify the adapter.
     */
    var selectPosition = 0

    override fun convert(holder: BaseViewHolder, item: Account) {
        holder.setGone(R.id.tv_recommend, holder.layoutPosition != 0)
        val imgSelect = holder.getView<ImageView>(R.id.img_select)
        if(holder.layoutPosition == selectPosition) {
            imgSelect.setImageResource(R.mipmap.button_select_02)
        } else {
            imgSelect.setImageResource(R.mipmap.button_select_01)
        }
        holder.setText(R.id.tv_name, item.name)
        // item.icon is passed as a drawable resource id for img_account.
        holder.setImageResource(R.id.img_account, item.icon)
    }
}
