/*
 * Renders car type chips whose text, stroke and background colours show either a locked state or
 * each item's own is_check flag. isNotEdit applies to the whole adapter and overrides selection:
 * while it is true, every chip gets the same grey look whatever is_check holds. Each chip reads
 * only its own flag, so several chips can appear selected at once.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarTypeEntity
import com.solsarex.saas.view.roundview.RoundTextView

class CarTypeSelectAdapter(data: MutableList<CarTypeEntity>?) : BaseQuickAdapter<CarTypeEntity, BaseViewHolder>(
        R.layout.item_car_type_select, data) {
    /**
     * False by default, so chips show their selection colours. Set it before binding, or notify
     * the adapter after changing it.
     */
    var isNotEdit = false
    override fun convert(helper: BaseViewHolder, item: CarTypeEntity) {
        val mTvCommodityClass = helper.getView<RoundTextView>(R.id.tv_name)
        mTvCommodityClass.text = item!!.name
        mTvCommodityClass.text = item!!.label

        // Read-only chips get color_aa text, a transparent stroke and a color_f4f4f4 fill.
        if (isNotEdit) {
            mTvCommodityClass.setTextColor(ContextCompat.getColor(context, R.color.color_aa))
            mTvCommodityClass.setRvStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            mTvCommodityClass.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_f4f4f4))
        } else {
            // Selected chips use color_F40C0C for both text and stroke on a color_FFEEEE fill.
            // Unselected chips use color_F3F4F6 for both stroke and fill, so the border blends
            // into the background.
            if (item!!.is_check) {
                mTvCommodityClass.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                mTvCommodityClass.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                mTvCommodityClass.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFEEEE))
            } else {
                mTvCommodityClass.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
                mTvCommodityClass.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
                mTvCommodityClass.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            }
        }
    }
}
