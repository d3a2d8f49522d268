/*
 * Binds stock search results into rows with an image, name, fixed-type badge, batch and board
 * numbers, owner, quantity and cost price. The fields read depend on the item's isSell flag, on
 * whether the board setting is on in SystemSetting, and on which unit mode if_fixed selects
 * through TransformUtil. Weight units come from UnitUtils2 and numbers are formatted by
 * NumberUtil.
 */
package com.solsarex.saas.adapter.function_search

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.FlowLayout

class StockSearchAdapter(data: MutableList<Stock_New>) : BaseQuickAdapter<Stock_New, BaseViewHolder>(R.layout.item_home_stock_search, data) {

    override fun convert(helper: BaseViewHolder, item: Stock_New) {
        val ivStock = helper.getView<ImageView>(R.id.iv_stock)
        val tvFix = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val flowLayout = helper.getView<FlowLayout>(R.id.flow_layout)
        val tvOwner = helper.getView<TextView>(R.id.tv_owner_name)
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvStock = helper.getView<TextView>(R.id.tv_stock)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        // An empty URL skips Picasso and sets the default image directly; otherwise the same
        // default serves as both the placeholder and the error image.
        if (TextUtils.isEmpty(item.img_url)) {
            ivStock.setImageResource(R.mipmap.ic_stock_image_default)
        } else {
            Picasso.with(context)
                    .load(item.img_url)
                    .placeholder(R.mipmap.ic_stock_image_default)
                    .error(R.mipmap.ic_stock_image_default)
                    .into(ivStock)

        }
        tvName.text = item.name

        GoodUtil.setGoodFix(context, item.if_fixed, tvFix)
        var batch: String
        var price: String
        var gross: String
        var board = ""
        // The flow layout hides only when the row is not isSell, has no batch number and has no
        // board number to show (board off or board_number empty); for example, isSell false, an
        // empty batch, board on and board_number "B1" keeps it visible.
        if (!item.isSell && TextUtils.isEmpty(item.batch_number) && (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.board_number))) {
            flowLayout.visibility = View.GONE
        } else {
            flowLayout.visibility = View.VISIBLE
        }
        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.board_number)) {
            board = "  板号：${item.board_number}"
        }
        // isSell rows get wider 6dp spacing in the flow layout, always show the batch number and
        // show the owner line. Other rows use 1dp spacing, hide the owner, and replace the batch
        // text with a fixed label when is_merge is "1".
        if (item.isSell) {
            flowLayout.SetMarginHorizontal(DisplayUtil.dip2px(context, 6f))
            flowLayout.SetMarginVertical(DisplayUtil.dip2px(context, 6f))
            batch = "批次号: " + item.batch_number
            tvOwner.visibility = View.VISIBLE
            tvOwner.text = String.format("货主: %s", item.owner_name)
        } else {
            flowLayout.SetMarginHorizontal(DisplayUtil.dip2px(context, 1f))
            flowLayout.SetMarginVertical(DisplayUtil.dip2px(context, 1f))
            batch = if ("1" == item.is_merge) "自营批" else "批次号: " + item.batch_number
            tvOwner.visibility = View.GONE
        }
        tvNum.text = String.format("%s%s", batch, board)

        // Quantity and price text depend on the unit mode, checked in this order: fixed multi-unit
        // uses the preformatted package string and a per-piece price, bulk uses weight, fixed uses
        // the package count and package unit, and anything else shows package count plus weight
        // with a per-weight price.
        if (TransformUtil.isFixedMultiUnit(item.if_fixed)) {
            gross = item.stock_package_show
            price = String.format("¥%s/件", item.cost_price)
        } else if (TransformUtil.isBulk(item.if_fixed)) {
            gross = NumberUtil.toStringDecimal(item.weight) + UnitUtils2.getWeightUnit()
            price = String.format("¥%s/%s", item.cost_price, UnitUtils2.getWeightUnit())
        } else if (TransformUtil.isFixed(item.if_fixed)) {
            gross = NumberUtil.toString(item.package_, 0) + item.package_unit_name
            price = String.format("¥%s/%s", item.cost_price, item.package_unit_name)
        } else {
            gross = NumberUtil.toString(item.package_, 0) + item.package_unit_name + "/" + NumberUtil.toStringDecimal(item.weight) + UnitUtils2.getWeightUnit()
            price = String.format("¥%s/%s", item.cost_price, UnitUtils2.getWeightUnit())
        }
        tvStock.text = String.format("库存: %s", gross)
        // A cost_price of "-" blanks the price view rather than showing a string such as "¥-/件".
        if (!TextUtils.isEmpty(item.cost_price) && item.cost_price == "-") {
            tvPrice.text = null
        } else {
            tvPrice.text = price
        }
    }
}
