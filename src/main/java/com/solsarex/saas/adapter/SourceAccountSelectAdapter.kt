/*
 * Shows accounts either as a pick list (mType 0) or as a read-only display (mType 1). Each row
 * gets its name, a divider, a type icon and a selection mark. selectId is read on each bind, so
 * changing it shows only after rows are rebound.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account

class SourceAccountSelectAdapter(data: MutableList<Account>?) :
    BaseQuickAdapter<Account, BaseViewHolder>(
        R.layout.item_source_account_select, data
    ) {

    /**
     * Compared with each item's account_id to mark the chosen row.
     */
    var selectId: String? = null
    var mType: Int = 0//0代表选择账户列表；1代表显示账户

    override fun convert(holder: BaseViewHolder, item: Account) {

        var ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val ivAccountType = holder.getView<ImageView>(R.id.iv_account_flag)

        // In mode 0 only divider_line can show, and in mode 1 only divider_all_line can show. The
        // last row hides both, and any other mType value hides both on every row.
        holder.setText(R.id.tv_account_name, item.name).setGone(
            R.id.divider_line,
            holder.layoutPosition == data.size - 1 || mType != 0
        ).setGone(R.id.divider_all_line, holder.layoutPosition == data.size - 1 || mType != 1)

        var iconRes = 0
        // Type ids "4" and "7" share one icon, as do "5" and "8", and unknown ids fall back to the
        // other icon. Mode 0 uses the _new icon set, and any other mode uses the 3 set.
        when (item.account_type_id) {

            "1" ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_cash_new
                else R.mipmap.ic_account_type_cash3

            "2" ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_bank_card_new
                else R.mipmap.ic_account_type_bank_card3

            //微信
            "4" ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_wx_pay_new
                else R.mipmap.ic_account_type_wx_pay3

            //支付宝
            "5" ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_ali_new
                else R.mipmap.ic_account_type_ali3

            // 微信
            "7" ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_wx_pay_new
                else R.mipmap.ic_account_type_wx_pay3

            // 支付宝
            "8" ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_ali_new
                else R.mipmap.ic_account_type_ali3

            else ->
                iconRes = if (mType == 0) R.mipmap.ic_account_type_other_new
                else R.mipmap.ic_account_type_other3
        }

        ivAccountType.setImageResource(iconRes)

        if (mType == 0) {
            if (selectId == item.account_id) {
                ivSelect.setImageResource(R.mipmap.button_select_02)
            } else {
                ivSelect.setImageResource(R.mipmap.button_select_01)
            }
        } else {
            // Display mode paints a white background and sets visibility in both branches, so a
            // recycled row never keeps a stale check mark.
            holder.itemView.setBackgroundResource(R.color.color_white)
            if (selectId == item.account_id) {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(R.mipmap.icon_select_20)
            } else {
                ivSelect.visibility = View.GONE
            }
        }
    }
}
