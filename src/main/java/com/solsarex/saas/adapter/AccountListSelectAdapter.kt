package com.solsarex.saas.adapter

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * Account picker rows. In single mode the account whose id is selectAccountId is checked and a tap
 * picks it (the screen's list listener). In multi mode ("is_more") every row gets an amount field
 * whose text is written straight into that account's amount.
 */
class AccountListSelectAdapter(context: Context) : SimpleOneViewHolderBaseAdapter<Account>(context) {

    private var selectAccountId: String? = null
    private var isMore = false
    private var isSupportMinus = false

    fun setSelectAccountId(selectAccountId: String?) {
        this.selectAccountId = selectAccountId
        notifyDataSetChanged()
    }

    /**
     * Switches between single and multi mode. isSupportMinus lets the amount fields take a minus
     * sign.
     */
    fun setIs_more(isMore: Boolean, isSupportMinus: Boolean) {
        this.isMore = isMore
        this.isSupportMinus = isSupportMinus
        notifyDataSetChanged()
    }

    override fun getItemResource(): Int {
        return R.layout.item_lv_account_list_select
    }

    override fun getView(position: Int, convertView: View, holder: SimpleOneViewHolderBaseAdapter<Account>.ViewHolder): View {
        val account = getItem(position)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val etAmount = holder.getView<ExtendedEditText>(R.id.et_amount)
        tvName.text = account.name
        // Rows are recycled, so the watcher of the account shown before goes first; otherwise
        // typing here would also change that account's amount.
        etAmount.clearTextChangedListeners()
        if (isMore) {
            ivSelect.visibility = View.GONE
            etAmount.visibility = View.VISIBLE
            etAmount.inputType = if (isSupportMinus) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            } else {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            etAmount.setText(account.amount)
            etAmount.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence?) {
                    account.amount = s?.toString()
                }
            })
        } else {
            etAmount.visibility = View.GONE
            ivSelect.visibility = if (selectAccountId != null && selectAccountId == account.account_id) View.VISIBLE else View.GONE
        }
        return convertView
    }
}
