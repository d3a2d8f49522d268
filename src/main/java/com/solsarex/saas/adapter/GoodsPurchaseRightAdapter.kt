/*
 * Binds one Stock2 to a row of the warehouse goods panel used when buying in goods, showing name,
 * code, a fixed-type tag, quantity and weight lines, and a picture. The adapter keeps no state of
 * its own. BaseQuickAdapter calls convert for each row it binds, and LoadMoreModule lets the list
 * page in more items. The item's is_fixed value drives both the tag and which of the quantity and
 * weight lines are shown.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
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
 * 采购商品进货--仓库商品适配器
 */
class GoodsPurchaseRightAdapter(data: MutableList<Stock2>?) : BaseQuickAdapter<Stock2, BaseViewHolder>(
        R.layout.item_goods_purchase_right, data
), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Stock2) {
        val tvGoodsFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvWeight = helper.getView<TextView>(R.id.tv_weight)
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_code, "编码：" + item.sku)

        GoodUtil.setGoodFix(context, item.is_fixed, tvGoodsFixed)
        var packageMum = ""
        // The checks run in this order and the first match wins. The fixed branch and the final
        // branch build the same quantity text and differ only in whether the weight line shows.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            tvQuantity.visibility = View.VISIBLE
            tvWeight.visibility = View.GONE
            packageMum = item.stock_package_show
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            tvQuantity.visibility = View.GONE
            tvWeight.visibility = View.VISIBLE
            // Bulk goods hide the quantity line, so this "0" is set but not seen.
            packageMum = "0"
        } else {
            if (TransformUtil.isFixed(item.is_fixed)) {
                tvQuantity.visibility = View.VISIBLE
                tvWeight.visibility = View.GONE
                // If toStringDecimal gives "12" and package_unit_name is "箱", the line below reads
                // "数量：12箱".
                packageMum = "${NumberUtil.toStringDecimal(item.package_)}${item.package_unit_name}"
            } else {
                tvQuantity.visibility = View.VISIBLE
                tvWeight.visibility = View.VISIBLE
                packageMum = "${NumberUtil.toStringDecimal(item.package_)}${item.package_unit_name}"
            }
        }

        val weightUnit = UnitUtils2.getWeightUnit()
        // Both texts are set whatever their visibility, so a recycled row does not keep the
        // previous item's texts.
        tvQuantity.text = String.format("数量：%s", packageMum)
        tvWeight.text = String.format("重量：%s$weightUnit",
                UnitUtils.getWeightWithUnit(item.weight))

        // If building or starting the load throws, the catch cancels any pending request on the
        // view and shows the default stock picture.
        try {
            val creator = Picasso.with(context)
                    .load(item.img_url)
                    .placeholder(R.mipmap.ic_stock_image_default)
                    .error(R.mipmap.ic_stock_image_default)
            creator.into(helper.getView<RoundedImageView>(R.id.iv_pic))
        } catch (e: Exception) {
            val ivPic = helper.getView<RoundedImageView>(R.id.iv_pic)
            Picasso.with(context).cancelRequest(ivPic)
            ivPic.setImageResource(R.mipmap.ic_stock_image_default)
        }


    }
}
