/*
 * Binds each GoodsItem to a cost-price adjustment row. The row shows the current cost unit price,
 * with the unit chosen by the item's ifFixed mode, and an input field whose text is written into
 * item.cost_price_adjust as the user types. Rows are recycled, so convert removes old watchers
 * before adding a new one and then refills the field from the item. The list data, not the view,
 * therefore keeps what was entered. The field's border drawable changes with focus.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class CostPriceAdjustAdapter (list: MutableList<GoodsItem>?): BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_cost_price_adjust, list){

    override fun convert(helper: BaseViewHolder, item: GoodsItem) {
        val tvCostPrice: TextView = helper.getView(R.id.tv_cost_price)
        val llInput: LinearLayout = helper.getView(R.id.ll_input)
        val etCostPrice: ExtendedEditText = helper.getView(R.id.et_cost_price)

        val price : String
        val unit : String
        // Fixed and fixed-multi-unit items show cost_price as stored: per package_unit_name for
        // fixed items, and per "件" for multi-unit items. All other items convert the price with
        // UnitUtils2.getPriceWithUnit and show it per the weight unit from SystemSetting.
        if (TransformUtil.isFixedMultiUnit(item.ifFixed) || TransformUtil.isFixed(item.ifFixed)){
            price = NumberUtils.toStringDecimal(item.cost_price)
            unit = "元/"+(if(TransformUtil.isFixed(item.ifFixed))item.package_unit_name else "件")
        } else {
            price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false,item.cost_price))
            unit = "元/"+SystemSetting.getWeightUnit()
        }

        tvCostPrice.text = "当前成本单价：¥"+price+unit
        // Colours only the "¥" part of the label.
        SpanUtil.setTextColorSpan(tvCostPrice, ContextCompat.getColor(context, R.color.color_ed),"¥")

        helper.setText(R.id.tvName, item.name)
                .setText(R.id.tv_cost_price_unit, unit)

        // Replaces any earlier input filters with a single FloorValueFilter configured for 2
        // digits.
        etCostPrice.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // Without this, a recycled view would keep watchers bound to earlier rows' items and copy
        // typed text into them as well.
        etCostPrice.clearTextChangedListeners()
        etCostPrice.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                item.cost_price_adjust = s.toString()
            }
        })

        etCostPrice.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                llInput.setBackgroundResource(R.drawable.shape_rec_str_1_f40c0c_r6)
            } else {
                llInput.setBackgroundResource(R.drawable.shape_rec_str_1_c2_r6)
            }
        }

        // The field is refilled after the watcher is attached. A stored adjustment that parses to
        // zero, such as "0" or "0.00", shows as an empty field rather than as a number.
        if (NumberUtils.toDouble(item.cost_price_adjust) != 0.0) {
            etCostPrice.setText(NumberUtils.toStringDecimal(item.cost_price_adjust))
        } else {
            etCostPrice.setText(null as String?)
        }
    }

}
