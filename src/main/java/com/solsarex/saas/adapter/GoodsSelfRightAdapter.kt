/*
 * Binds Stock2 rows for a goods list marked as deprecated. Each row gets an image loaded with
 * Picasso, falling back to a default icon, plus the fixed-type tag, name, shorthand code and a
 * batch line. Quantity and weight labels are shown or hidden according to the fixed type. No state
 * is kept between binds, so each call sets every view it uses.
 */
package com.solsarex.saas.adapter

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 商品选择右侧列表
 * 已废弃
 */
@Deprecated("已废弃")
class GoodsSelfRightAdapter(data: MutableList<Stock2>) :
    BaseQuickAdapter<Stock2, BaseViewHolder>(R.layout.item_goods_self_right, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Stock2) {
        val iv_pic = holder.getView<ImageView>(R.id.iv_pic)
        val tv_fix = holder.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        val tv_stock_number = holder.getView<TextView>(R.id.tv_number_stock)
        val tv_stock_weight = holder.getView<TextView>(R.id.tv_weight_stock)

        // If building the Picasso request throws, any pending load into this view is cancelled and
        // the default image is shown. This stops a recycled view from keeping the previous row's
        // picture.
        try {
            Picasso.with(context).load(item.img_url)
                .placeholder(R.mipmap.ic_stock_image_default)
                .error(R.mipmap.ic_stock_image_default).into(iv_pic)
        } catch (ignored: Exception) {
            Picasso.with(context).cancelRequest(iv_pic)
            iv_pic.setImageResource(R.mipmap.ic_stock_image_default)
        }

        GoodUtil.setGoodFix(context, item.is_fixed, tv_fix)
        tv_name.text = item.name

        // Agent stock is labelled by container_no and self-operated stock by batch_number, each
        // with its own prefix.
        val tv_batch_number: String = if (item.isAgent) {
            "批次号：" + item.container_no
        } else {
            "自营批次：" + item.batch_number
        }

        // The agent icon is hidden for non-agent rows. The same chain fills the shorthand-code and
        // batch texts.
        holder.setGone(R.id.iv_agent, !item.isAgent)
            .setText(R.id.tv_sku, "速记码：" + item.sku)
            .setText(R.id.tv_batch_number, tv_batch_number)

        // Both values start at "0", so a label hidden by its branch still holds a defined text. A
        // bulk row, for example, leaves number as "0" in a GONE view.
        var number = "0"
        var weight = "0"
        when {
            TransformUtil.isFixedMultiUnit(item.is_fixed) -> {
                tv_stock_number.visibility = VISIBLE
                tv_stock_weight.visibility = GONE
                number = item.stock_package_show
            }
            TransformUtil.isBulk(item.is_fixed) -> {
                tv_stock_number.visibility = GONE
                tv_stock_weight.visibility = VISIBLE
                weight = UnitUtils.getWeightWithUnit(item.weight) + UnitUtils2.getWeightUnit()
            }
            // Fixed and any unmatched type produce the same output: both labels visible, the
            // package count followed by the piece unit, and the weight with the system unit.
            TransformUtil.isFixed(item.is_fixed) -> {
                tv_stock_number.visibility = VISIBLE
                tv_stock_weight.visibility = VISIBLE
                number = NumberUtil.numberDeal0(item.getPackage_()) + " 件"
                weight = UnitUtils.getWeightWithUnit(item.weight) + UnitUtils2.getWeightUnit()

            }
            else -> {
                tv_stock_number.visibility = VISIBLE
                tv_stock_weight.visibility = VISIBLE
                number = NumberUtil.numberDeal0(item.getPackage_()) + " 件"
                weight = UnitUtils.getWeightWithUnit(item.weight) + UnitUtils2.getWeightUnit()
            }
        }
        // Both labels are written even when hidden, with the quantity and weight prefixes added
        // here.
        tv_stock_number.text = "数量：" + number
        tv_stock_weight.text = "重量：" + weight

    }

}
