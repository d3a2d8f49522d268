/*
 * Binds one editable recharge amount per door number and writes each edit straight back into that
 * row's entity, so the entity list always holds the current inputs for the caller to read.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class RechargeBatchAdapter(data: MutableList<MarketRechargeEntity>?) :
    BaseQuickAdapter<MarketRechargeEntity, BaseViewHolder>(R.layout.item_recharge_batch, data) {

    override fun convert(holder: BaseViewHolder, item: MarketRechargeEntity) {

        var rechargeAmount: ExtendedEditText = holder.getView(R.id.et_recharge_amount)
        holder.setText(R.id.tv_door_number, item.doorNo)
        val filter: InputFilter = FloorValueFilter().setDigits(2)
        // setFilters replaces the whole filter array, so this field keeps only this filter, which
        // is rebuilt on each bind.
        rechargeAmount.setFilters(arrayOf(filter))
        // A recycled view still carries the watcher of the item it showed before; without clearing
        // it, edits here would also overwrite that earlier item's amount.
        rechargeAmount.clearTextChangedListeners()
        rechargeAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.amount = s.toString()
            }
        })
        rechargeAmount.setText(item.amount)

    }
}
