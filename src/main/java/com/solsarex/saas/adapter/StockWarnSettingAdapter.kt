/*
 * Edits the low and high stock-warning thresholds for each warehouse of one product. The isFixed
 * and packageUnitName fields must be set before binding, because convert reads them to choose the
 * unit labels for every row. Typed values are written straight back into each
 * ProductStockWarnEntity through text watchers, so the data list itself holds the edits.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductStockWarnEntity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class StockWarnSettingAdapter(data:  MutableList<ProductStockWarnEntity>?) : BaseQuickAdapter<ProductStockWarnEntity, BaseViewHolder>(R.layout.item_stock_warn_setting, data) {

    /**
     * This is the unit mode that TransformUtil reads in convert. Changing it only affects rows
     * bound afterwards unless the adapter is refreshed.
     */
    var isFixed: String? = null
    var packageUnitId: String? = null
    var packageUnitName: String? = null

    override fun convert(helper: BaseViewHolder, item: ProductStockWarnEntity) {
        val tvWarehouseName = helper.getView<TextView>(R.id.tv_warehouse_name)
        val etBottom = helper.getView<ExtendedEditText>(R.id.et_bottom)
        val tvBottomUnit = helper.getView<TextView>(R.id.tv_bottom_unit)
        val etTop = helper.getView<ExtendedEditText>(R.id.et_top)
        val tvTopUnit = helper.getView<TextView>(R.id.tv_top_unit)

        // Both fields share one filter array: FloorValueFilter set to 2 digits, plus an Android
        // length limit of 8 characters.
        val digitsFilter = FloorValueFilter().setDigits(2)
        val inputFilters = arrayOf<InputFilter>(digitsFilter, InputFilter.LengthFilter(8))
        etBottom.filters = inputFilters
        etTop.filters = inputFilters

        //仓库
        tvWarehouseName.text = item.warehouse_name
        //单位
        if (TransformUtil.isFixedMultiUnit(isFixed)){
            // Fixed multi-unit products show each row's own low and top unit names, styled as a
            // left-aligned bordered box with a trailing icon.
            tvBottomUnit.text = item.low_unit_name
            tvTopUnit.text = item.top_unit_name
            tvBottomUnit.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            tvTopUnit.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            tvBottomUnit.setBackgroundResource(R.drawable.shape_rec_str_cd_f3_r4)
            tvTopUnit.setBackgroundResource(R.drawable.shape_rec_str_cd_f3_r4)
            tvBottomUnit.setCompoundDrawablesWithIntrinsicBounds(null,null,context.resources.getDrawable(R.mipmap.ic_multi_unit_open),null)
            tvTopUnit.setCompoundDrawablesWithIntrinsicBounds(null,null,context.resources.getDrawable(R.mipmap.ic_multi_unit_open),null)
        }else{
            // Otherwise, calibration and fixed products label both fields with the package unit
            // name, and every other mode uses the weight unit.
            if (TransformUtil.isCalibration(isFixed) || TransformUtil.isFixed(isFixed)){
                tvBottomUnit.text = packageUnitName
                tvTopUnit.text = packageUnitName
            }else{
                tvBottomUnit.text = UnitUtils2.getWeightUnit()
                tvTopUnit.text = UnitUtils2.getWeightUnit()
            }
            // This branch resets the gravity, background and drawables that the multi-unit branch
            // sets, so a recycled view does not keep that styling.
            tvBottomUnit.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            tvTopUnit.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            tvBottomUnit.setBackgroundResource(R.color.transparent)
            tvTopUnit.setBackgroundResource(R.color.transparent)
            tvBottomUnit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            tvTopUnit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        }

        //预警
        etBottom.clearTextChangedListeners()
        // Rows are recycled, so the old watchers are cleared and new ones are bound to this item.
        // Each change stores the raw text in warn_number_low.
        etBottom.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.warn_number_low = s.toString()
            }
        })

        etTop.clearTextChangedListeners()
        etTop.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.warn_number_top = s.toString()
            }
        })
        if (NumberUtils.toDouble(item.warn_number_low) != 0.0) etBottom.setText(NumberUtils.toStringDecimal(item.warn_number_low)) else etBottom.setText(null)

        if (NumberUtils.toDouble(item.warn_number_top) != 0.0) etTop.setText(NumberUtils.toStringDecimal(item.warn_number_top)) else etTop.setText(null)

    }
}
