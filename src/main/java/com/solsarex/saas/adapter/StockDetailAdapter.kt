/*
 * Binds StockLogsEvent.StockLog entries to stock change rows: bill type, business date and
 * creator, then the change amount and the resulting balance. The format of the two amounts depends
 * on the isFixed string set by the caller and on the fixed-weight setting read when the adapter is
 * built. A change amount that contains a minus sign is shown in red.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.StockLogsEvent
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils

class StockDetailAdapter(data: MutableList<StockLogsEvent.StockLog>?) : BaseQuickAdapter<StockLogsEvent.StockLog, BaseViewHolder>(R.layout.item_stock_detail, data), LoadMoreModule {
	private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
	/**
	 * Read on every bind, so it must be set before items are shown. Rows already on screen keep
	 * their old format until they are rebound. A null or unmatched value uses the else branch.
	 */
	var isFixed: String? = null
	override fun convert(helper: BaseViewHolder, data: StockLogsEvent.StockLog) {
		val changeAmount: String?
		val resultStock: String?
		helper.setText(R.id.tv_bill_type, data.type_name)
				.setText(R.id.tv_tdate, "业务日期：" + data.tdate)
				.setText(R.id.tv_operate, String.format("制单人：%s", data.create_user_name))
		val changeAmountTV = helper.getView<TextView>(R.id.tv_stock_change)
		val resultStockTV = helper.getView<TextView>(R.id.tv_result_stock)
		when (isFixed) {
			"1" -> {
				// With fixed-weight display on, the weight follows the unit name with no
				// separator: package 2, unit "X" and weight 5 give "2X5" followed by the weight
				// unit.
				changeAmount = StringBuilder().append(
					NumberUtils.toStringDecimal(
						data.change_package))
						.append(data.package_unit_name).append(if (isOpenFixedWeight) (NumberUtils.toStringDecimal(
							UnitUtils.getWeightWithUnit(
									data.change_weight)) + SystemSetting.getWeightUnit()) else "").toString()
				resultStock = StringBuilder().append(NumberUtils.toStringDecimal(data.package_))
						.append(data.package_unit_name).append(if (isOpenFixedWeight) NumberUtils.toStringDecimal(
							UnitUtils.getWeightWithUnit(
									data.weight)) + SystemSetting.getWeightUnit() else "").toString()
			}
			"2" -> {
				changeAmount = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(data.change_weight)) + SystemSetting.getWeightUnit()
				resultStock = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(data.weight)) + SystemSetting.getWeightUnit()
			}
			"3" -> {
				// Uses the display strings from the log entry as they are.
				changeAmount = data.change_package_show
				resultStock = data.stock_package_show
			}
			else -> {
				// Package and weight are always both shown here, joined the same way as in the "1"
				// case with weight on.
				changeAmount = NumberUtils.toStringDecimal(data.change_package) + data.package_unit_name + (NumberUtils.toStringDecimal(
					UnitUtils.getWeightWithUnit(data.change_weight)) + SystemSetting.getWeightUnit())
				resultStock = NumberUtils.toStringDecimal(data.package_) + data.package_unit_name + (NumberUtils.toStringDecimal(
					UnitUtils.getWeightWithUnit(
							data.weight)) + SystemSetting.getWeightUnit())
			}
		}
		changeAmountTV.text = changeAmount
		// a negative change is shown in red
		if (changeAmount != null && changeAmount.contains("-")) {
			changeAmountTV.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
		} else {
			changeAmountTV.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
		}
		resultStockTV.text = String.format("结存：%s", resultStock)
	}
}
