package com.solsarex.saas.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account

/**
 * Account filter rows of the ledger's account drop-down: the account name, with the shop it
 * belongs to when it has one, and a check on the account whose is_select is set.
 */
class AccountDialogSelectAdapter(context: Context) : SimpleOneViewHolderBaseAdapter<Account>(context) {

    override fun getItemResource(): Int {
        return R.layout.item_lv_account_dialog_select
    }

    override fun getView(position: Int, convertView: View, holder: SimpleOneViewHolderBaseAdapter<Account>.ViewHolder): View {
        val account = getItem(position)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvShopName = holder.getView<TextView>(R.id.tv_shop_name)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        tvName.text = account.name
        // Shop "0" (or none) is the public scope, so no shop line is shown for it.
        if (account.shop_id.isNullOrEmpty() || account.shop_id == "0") {
            tvShopName.visibility = View.GONE
        } else {
            tvShopName.visibility = View.VISIBLE
            tvShopName.text = account.shop_name
        }
        if (account.is_select) {
            ivSelect.visibility = View.VISIBLE
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_F40C0C))
        } else {
            ivSelect.visibility = View.GONE
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_1F2A37))
        }
        return convertView
    }
}
