/*
 * Each bound row shows the expense type, account and amount of one DepartureOtherAmount, and
 * enables or hides its edit controls by canEdit. The amount EditText keeps its current watcher in
 * its tag, so a recycled row can drop that watcher before it is rebound to another item.
 */
package com.solsarex.saas.module.departure_order

import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureOtherAmount
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 发车费用列表：费用类别、金额、结算账户。canEdit为false时只读（不可输入金额、不可删除）。
 * 金额输入直接写回该行的DepartureOtherAmount。
 */
class OtherAmountAdapter(data: MutableList<DepartureOtherAmount>?, private val canEdit: Boolean) :
    BaseQuickAdapter<DepartureOtherAmount, BaseViewHolder>(R.layout.item_departure_other_amount, data) {

    override fun convert(holder: BaseViewHolder, item: DepartureOtherAmount) {
        holder.setText(R.id.tv_out_type, item.payment_type_name ?: "")
            .setText(R.id.tv_account, item.account_name ?: "")
            .setGone(R.id.iv_delete, !canEdit)
        val etAmount = holder.getView<EditText>(R.id.et_amount)
        // The watcher of the recycled row is removed first, so setting this row's amount does not
        // write into the previous row.
        (etAmount.tag as? SimpleTextWatcher)?.let { etAmount.removeTextChangedListener(it) }
        etAmount.setText(item.amount ?: "")
        // The amount field and the type and account pickers share the canEdit flag, and the
        // setGone above hides the delete icon when it is false.
        etAmount.isEnabled = canEdit
        holder.getView<android.view.View>(R.id.ll_out_type).isEnabled = canEdit
        holder.getView<android.view.View>(R.id.iv_account).isEnabled = canEdit
        val watcher = object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.amount = s?.toString()
            }
        }
        // The watcher is added after setText, so filling in the stored amount does not call
        // onTextChange. Tagging it lets the next bind of this view find and remove it.
        etAmount.addTextChangedListener(watcher)
        etAmount.tag = watcher
    }
}
