/*
 * Shows the product management list with paging. Each row has the trimmed product name, a
 * sale-type badge set by GoodUtil, and a suggested price formatted by sale type. When status is
 * "1", the row is greyed and shows a flag icon. The price branches test TransformUtil in the order
 * multi-unit, bulk, fixed, and any other type is priced by weight like bulk.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class ProductManageAdapter(data: MutableList<ProductManager>) : BaseQuickAdapter<ProductManager, BaseViewHolder>(R.layout.item_product_manage, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: ProductManager) {
        val mTvProductName = helper.getView<TextView>(R.id.tv_product_name)
        val mTvGoodsFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val mTvOrderPrice = helper.getView<TextView>(R.id.tv_price)
        val mIvLabelIcon = helper.getView<ImageView>(R.id.iv_product_block_flag)
        // A null name stays null rather than failing.
        mTvProductName.text = item.name?.trim()
        GoodUtil.setGoodFix(context, item.is_fixed, mTvGoodsFixed)
        mTvOrderPrice.text =
                //固定件+量
                if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
                    NumberUtil.toStringDecimal(item.suggest_price) + "元/件"
                }
                //散
                else if (TransformUtil.isBulk(item.is_fixed)) {
                    // Bulk prices are converted by UnitUtils2, and the weight unit label comes
                    // from SystemSetting.
                    NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.suggest_price)) + "元/" + SystemSetting.getWeightUnit()
                }
                //固定
                else if (TransformUtil.isFixed(item.is_fixed)) {
                    // Fixed products are priced per their own package unit name.
                    NumberUtil.toStringDecimal(item.suggest_price) + "元/" + item.package_unit_name
                } else {
                    NumberUtil.toStringDecimal(UnitUtils2.getPriceWithUnit(item.suggest_price)) + "元/" + SystemSetting.getWeightUnit()
                }
        // Status "1" greys the name, badge and price and shows the flag. Any other status,
        // including null, restores the normal colors, so recycled rows are reset.
        if ("1" == item.status) {
            mTvProductName.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            mTvGoodsFixed.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            mTvOrderPrice.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            mIvLabelIcon.visibility = View.VISIBLE
        } else {
            mTvProductName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            mTvGoodsFixed.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
            mTvOrderPrice.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            mIvLabelIcon.visibility = View.GONE
        }
    }
}
