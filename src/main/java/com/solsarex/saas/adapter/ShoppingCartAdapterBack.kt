/*
 * Renders each GoodsItem cart row with its board number, name, total, and either agent or self
 * info. It compares each item's board_id with that of the item before it to decide where board
 * dividers and headers appear. The number, weight and price columns come from the item's ifFixed
 * kind, and the price may also depend on the system sell template. Taps on the content view go to
 * the adapter's item click listener.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class ShoppingCartAdapterBack(data: MutableList<GoodsItem>?) : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_shopping_cart, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsItem) {
        // Exactly one of the two info views shows: agent items show container number and owner
        // name, and other items show the batch number.
        helper.setText(R.id.tv_board_number, "板号：" + item.board_number)
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_goods_total, NumberUtil.numberDeal2(item.amount))
                .setGone(R.id.tv_self_info, item.isAgent)
                .setGone(R.id.tv_agent_info, !item.isAgent)
                .setText(R.id.tv_self_info, item.batch_number)
                .setText(R.id.tv_agent_info, String.format("%s  %s", *arrayOf<Any?>(item.container_no, item.owner_name)))

        val lineClassify = helper.getView<View>(R.id.view_line_classify)
        val ll_board_classify = helper.getView<LinearLayout>(R.id.ll_board_classify)
        val tvGoodsNumber = helper.getView<TextView>(R.id.tv_goods_number)
        val tvGoodsWeight = helper.getView<TextView>(R.id.tv_goods_weight)
        val tvGoodsPrice = helper.getView<TextView>(R.id.tv_goods_price)

        // The first row never has a divider, and it shows the board header only when board_id is
        // non-empty and not "0".
        if (helper.layoutPosition == 0) {
            lineClassify.visibility = View.GONE
            if (!TextUtils.isEmpty(item.board_id) && "0" != item.board_id) {
                ll_board_classify.visibility = View.VISIBLE
            } else {
                ll_board_classify.visibility = View.GONE
            }
        } else {
            // When both this item and the previous one have real board ids and they differ, for
            // example "5" after "3", the row gets a divider and a header. A "0" board after a real
            // board gets only the divider. Every other case, such as the same board again or a
            // previous board that is empty or "0", gets neither.
            if (!TextUtils.isEmpty(item.board_id) && "0" != item.board_id
                    && !TextUtils.isEmpty(data[helper.layoutPosition - 1].board_id) && "0" != data[helper.layoutPosition - 1].board_id
                    && item.board_id != data[helper.layoutPosition - 1].board_id) {
                lineClassify.visibility = View.VISIBLE
                ll_board_classify.visibility = View.VISIBLE
            } else if ("0" == item.board_id && !TextUtils.isEmpty(data[helper.layoutPosition - 1].board_id) && "0" != data[helper.layoutPosition - 1].board_id) {
                lineClassify.visibility = View.VISIBLE
                ll_board_classify.visibility = View.GONE
            } else {
                lineClassify.visibility = View.GONE
                ll_board_classify.visibility = View.GONE
            }
        }

        // Stays false unless the sell template id is "2"; then it needs a calibration ifFixed
        // value and a compute_price_unit_id other than "0".
        var isFixedPurchase = false
        if ("2" == SystemSetting.getSellTemplateId()) {
            isFixedPurchase = TransformUtil.isCalibration(item.ifFixed) && "0" != item.compute_price_unit_id
        }

        val number: String?
        val weight: String
        val price: String?
        if (TransformUtil.isFixedMultiUnit(item.ifFixed) || item.isFixed()) {
            number = item.packageValue
            weight = "-"
            price = item.price
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            number = "-"
            weight = NumberUtils.toStringDecimal(item.netWeightWithUnit)
            price = UnitUtils2.getPriceWithUnit(false, item.price)
        } else {
            number = item.packageValue
            weight = NumberUtils.toStringDecimal(item.netWeightWithUnit)
            price = if (isFixedPurchase) item.sales_price else UnitUtils2.getPriceWithUnit(false, item.price)
        }

        tvGoodsNumber.text = number
        tvGoodsWeight.text = weight
        // Whichever branch chose the price, it is formatted with NumberUtils.toStringDecimal.
        tvGoodsPrice.text = NumberUtils.toStringDecimal(price)

        helper.getView<View>(R.id.content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // helper.layoutPosition is read when the tap happens, not when the row is bound,
                // so the listener gets the row's current position even after rows above it move.
                getOnItemClickListener()?.onItemClick(this@ShoppingCartAdapterBack, v, helper.layoutPosition)
            }
        })
    }
}
