package com.solsarex.saas.adapter

import android.text.InputType
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * Settlement accounts of a purchase. In single mode the account whose id is selectAccountId is
 * checked and a tap picks an account (the screen's item listener). In multiple mode every row has
 * an amount field whose text goes straight into that account's price.
 */
class PurchaseAccountListSelectAdapter(data: MutableList<Account>?) : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_purchase_account_list_select, data) {

    private var isMultipleAccount = false
    private var selectAccountId: String? = null

    /**
     * Only stored; the caller refreshes the list after it.
     */
    fun setMultipleAccount(isMultipleAccount: Boolean) {
        this.isMultipleAccount = isMultipleAccount
    }

    fun setSelectAccountId(selectAccountId: String?) {
        this.selectAccountId = selectAccountId
    }

    override fun convert(holder: BaseViewHolder, item: Account) {
        holder.setText(R.id.tv_name, item.name)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val etAmount = holder.getView<ExtendedEditText>(R.id.et_amount)
        // A recycled row still has the watcher of the account it showed before; without this,
        // typing here would change that account's amount too.
        etAmount.clearTextChangedListeners()
        if (isMultipleAccount) {
            ivSelect.visibility = View.GONE
            etAmount.visibility = View.VISIBLE
            etAmount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            etAmount.setText(item.price)
            etAmount.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence?) {
                    item.price = s?.toString()
                }
            })
        } else {
            etAmount.visibility = View.GONE
            ivSelect.visibility = if (selectAccountId != null && selectAccountId == item.account_id) View.VISIBLE else View.GONE
        }
    }
}
