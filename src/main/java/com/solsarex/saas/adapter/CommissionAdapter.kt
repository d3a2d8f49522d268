package com.solsarex.saas.adapter

import android.text.InputFilter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 按商品 commission rows of the batch-detail commission dialog: the product, its sold net weight
 * and a field for its commission unit price, written straight into owner_commission_price. The
 * dialog works on a copy of the products, so cancelling drops these edits.
 */
class CommissionAdapter(data: MutableList<AquaticBatchDetailSummaryEntity>?) :
    BaseQuickAdapter<AquaticBatchDetailSummaryEntity, BaseViewHolder>(R.layout.item_commission, data) {

    override fun convert(helper: BaseViewHolder, item: AquaticBatchDetailSummaryEntity) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_net_weight, NumberUtils.toStringDecimal(item.net_weight) + (item.weight_unit_str ?: ""))
        val etPrice = helper.getView<ExtendedEditText>(R.id.et_price)
        etPrice.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // The recycled row's watcher still points at the product it showed before.
        etPrice.clearTextChangedListeners()
        etPrice.setText(item.owner_commission_price)
        etPrice.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.owner_commission_price = s?.toString()
            }
        })
    }
}
