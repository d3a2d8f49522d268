/*
 * Binds each Stock_New record to a row of a load-more stock list. convert fills in the name,
 * source code, picture, fixed-type badge, a flow layout of batch/board and owner tags, remaining
 * stock, unit ratio, cost price, the not-for-sale tag and pre-sale stock. The stock and price text
 * follow whichever TransformUtil check matches data.if_fixed, and some parts also depend on
 * SystemSetting flags. Rows are recycled, so every view that is shown only under a condition is
 * reset on each bind.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.FlowLayout

class StockAdapter_New(data: MutableList<Stock_New>?) : BaseQuickAdapter<Stock_New, BaseViewHolder>(R.layout.item_list_stock_new, data), LoadMoreModule {
	/**
	 * Read once when the adapter is built, so a later change to this setting only shows up in a
	 * new adapter instance.
	 */
	private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
	override fun convert(helper: BaseViewHolder, data: Stock_New) {
		// The source code line is hidden when it is empty or when either merge flag is "1"; its
		// text is still set but not visible.
		helper.setText(R.id.tv_name, data.name)
				.setGone(R.id.tv_source_code, TextUtils.isEmpty(data.source_code) || "1" == data.is_merge || "1" == data.is_agent_merge)
				.setText(R.id.tv_source_code, String.format("溯源码：%s", data.source_code))
		val ivPic = helper.getView<ImageView>(R.id.iv_stock)
		val tvGoodsFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
		val flStockTag = helper.getView<FlowLayout>(R.id.fl_stock_tag)
		val tvCode = helper.getView<TextView>(R.id.tv_code)
		val tvStock = helper.getView<TextView>(R.id.tv_stock)
		val tvSellBookingPackageShow = helper.getView<TextView>(R.id.tv_sell_booking_package_show)
		val tvUnitInfo = helper.getView<TextView>(R.id.tv_unit_info)
		val tvCostPrice: TextView = helper.getView(R.id.tv_cost_price)
		val tvState: TextView = helper.getView(R.id.tv_un_sale_tag)
		// Both branches set an image so a recycled row never keeps the previous item's picture;
		// Picasso also shows the default image while loading and on error.
		if (TextUtils.isEmpty(data.img_url)) {
			ivPic.setImageResource(R.mipmap.ic_stock_image_default)
		} else {
			Picasso.with(context).load(data.img_url)
					.placeholder(R.mipmap.ic_stock_image_default)
					.error(R.mipmap.ic_stock_image_default).into(ivPic)
		}
		GoodUtil.setGoodFix(context, data.if_fixed, tvGoodsFixed)
		flStockTag.SetMarginHorizontal(SizeUtils.dp2px(8f))
		flStockTag.SetMarginVertical(SizeUtils.dp2px(4f))
		// The tag row is hidden only when none of these is present: the sell owner tag, a batch
		// number, the merged self-run batch label, or a board number with boards enabled.
		if (!data.isSell() && "1" != data.is_merge && TextUtils.isEmpty(data.batch_number) && (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(data.board_number))) {
			flStockTag.setVisibility(View.GONE)
		} else {
			flStockTag.setVisibility(View.VISIBLE)
		}
		// A recycled row still holds the tags of its previous item, so they are cleared before new
		// ones are added.
		flStockTag.removeAllViews()
		// The leading spaces separate the board number from the batch text, since both go into one
		// tag.
		val boardTag =
			if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(data.board_number)) "  板号：" + data.board_number else ""
		// For sell records with is_agent_merge "1" the batch part is empty, so the tag appears
		// only if a board number adds text.
		val batchNum = if (data.isSell()) {
			if ("1" == data.is_agent_merge) "" else "批次号: ${data.batch_number}"
		} else if ("1" == data.is_merge) {
			"自营批"
		} else {
			"批次号: ${data.batch_number}"
		}
		// Batch and board text share one single-line tag that is cut off at the end when it is too
		// wide.
		if (batchNum.isNullOrEmpty().not() || boardTag.isNullOrEmpty().not()) {
			val batchTag = TextView(context).apply {
				layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				this.setBackgroundResource(R.drawable.shape_rec_eafaf2_str_0_null_r4)
				setSingleLine()
				setTextColor(ContextCompat.getColor(context, R.color.color_1dc07c))
				setPadding(
					SizeUtils.dp2px(4f),
					SizeUtils.dp2px(2f),
					SizeUtils.dp2px(4f),
					SizeUtils.dp2px(2f)
				)
				textSize = 12f
				ellipsize = TextUtils.TruncateAt.END
				text = batchNum + boardTag
			}
			flStockTag.addView(batchTag)
		}
		// The owner tag is added after the batch tag, so it is always the second tag when both are
		// present.
		if (data.isSell()) {
			val ownerName = TextView(context).apply {
				layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				this.setBackgroundResource(R.drawable.shape_rec_ebf5ff_str_0_null_r4)
				setSingleLine()
				setTextColor(ContextCompat.getColor(context, R.color.color_13a8d9))
				setPadding(
					SizeUtils.dp2px(4f),
					SizeUtils.dp2px(2f),
					SizeUtils.dp2px(4f),
					SizeUtils.dp2px(2f)
				)
				textSize = 12f
				ellipsize = TextUtils.TruncateAt.END
				text = String.format("货主：%s", data.owner_name)
			}
			flStockTag.addView(ownerName)
		}
		// Reset first because only the multi-unit branch below can show the unit ratio.
		tvUnitInfo.setVisibility(View.GONE)
		val packageShow: String?
		val costPrice: String?
		if (TransformUtil.isFixedMultiUnit(data.if_fixed)) {
			packageShow = data.stock_package_show
			costPrice = String.format("¥%s/件", data.cost_price)
			// unit ratio text built from the first three units of the multi-unit list
			val u = StringBuilder()
			// Only indexes 0 to 2 are read. For example, units A, B, C with relation values 10 and
			// 5 at indexes 1 and 2 give "(1A=10B,1B=5C)", and just A and B with 10 give
			// "(1A=10B)".
			data.unit_list?.forEachIndexed { index, unitListBean ->
				if (index == 0) {
					u.append("(").append("1").append(unitListBean.name)
				}
				if (index == 1) {
					u.append("=").append(
						NumberUtils.toStringDecimal(
							unitListBean.relation_value
						)
					).append(unitListBean.name)
					val unitListSize = data.unit_list?.size?:0
					if (unitListSize > 2) {
						u.append(",").append("1").append(unitListBean.name)
							.append("=")
					} else {
						u.append(")")
					}
				}
				if (index == 2) {
					u.append(
						NumberUtils.toStringDecimal(
							unitListBean.relation_value
						)
					).append(unitListBean.name).append(")")

				}
			}
			// An empty or null unit list leaves the builder empty, so the line stays hidden.
			if (u.isNotEmpty()) {
				tvUnitInfo.setVisibility(View.VISIBLE)
				tvUnitInfo.text = "单位比例：$u"
			} else {
				tvUnitInfo.setVisibility(View.GONE)
			}
		} else if (TransformUtil.isBulk(data.if_fixed)) {
			// Bulk stock shows the converted weight with the configured weight unit and is priced
			// per that unit.
			packageShow = NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(data.weight)) + UnitUtils2.getWeightUnit()
			costPrice = String.format("¥%s/%s", NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(data.cost_price)), UnitUtils2.getWeightUnit())
		} else if (TransformUtil.isFixed(data.if_fixed)) {
			// The weight suffix is added only when fixed-weight display is on. The price is always
			// per package unit.
			packageShow = StringBuilder().append(NumberUtil.toStringDecimal(data.package_)).append(
				data.package_unit_name
			).append(
				if (isOpenFixedWeight) "/" + NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(data.weight)) + UnitUtils2.getWeightUnit() else ""
			).toString()
			costPrice = String.format("¥%s/%s", data.cost_price, data.package_unit_name)
		} else {
			// The fallback branch always shows both the package count and the weight, and it
			// prices by weight.
			packageShow = NumberUtil.toStringDecimal(data.package_) + data.package_unit_name + "/" + NumberUtil.toStringDecimal(
				UnitUtils2.getWeightWithUnit(data.weight)
			) + UnitUtils2.getWeightUnit()
			costPrice = String.format("¥%s/%s", NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(data.cost_price)), UnitUtils2.getWeightUnit())
		}
		tvStock.text = String.format("剩余库存：%s", packageShow)
		SpanUtil.setTextColorSpanAfter(
			tvStock, ContextCompat.getColor(context, R.color.color_2f), "："
		)
		// status "0" hides the not-for-sale tag
		if ("0" == data.status) {
			tvState.setVisibility(View.GONE)
		} else {
			tvState.setVisibility(View.VISIBLE)
		}
		tvCode.text = String.format("商品编号: %s", data.sku)
		// A cost price of "-" clears the price line instead of showing text such as "¥-/件".
		if (!TextUtils.isEmpty(data.cost_price) && "-" == data.cost_price) {
			tvCostPrice.text = null
		} else {
			tvCostPrice.text = costPrice
		}
		// The pre-sale line is shown only when a value is present and is set back to gone
		// otherwise, for recycled rows.
		if (TextUtils.isEmpty(data.sell_booking_package_show)) {
			tvSellBookingPackageShow.setVisibility(View.GONE)
		} else {
			tvSellBookingPackageShow.setVisibility(View.VISIBLE)
			tvSellBookingPackageShow.text =
				"预售库存：${data.sell_booking_package_show ?: ""}"
			SpanUtil.setTextColorSpanAfter(
				tvSellBookingPackageShow,
				ContextCompat.getColor(context, R.color.color_2f),
				"："
			)
		}
	}
}
