/*
 * Binds stock items into load-more cards showing SKU, fixed-type tag, picture, quantity and
 * weight. The if_fixed type decides which quantity text is built and whether the quantity and
 * weight views are visible. TransformUtil checks the types in order: multi-unit, then bulk, then
 * fixed, then everything else. The check mark follows each item's own isCheck flag.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class ExtensionStockAdapter(data: List<Stock_New>?) : BaseQuickAdapter<Stock_New, BaseViewHolder>(R.layout.item_extension_stock, data as MutableList<Stock_New>?), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Stock_New) {
        val tv_goods_fixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tv_goods_name = helper.getView<TextView>(R.id.tv_goods_name)
        val tv_goods_num = helper.getView<TextView>(R.id.tv_goods_num)
        val tv_goods_weight = helper.getView<TextView>(R.id.tv_goods_weight)
        val iv_goods_image = helper.getView<ImageView>(R.id.iv_goods_image)

        // The select icon is hidden whenever item.isCheck is false.
        helper.setText(R.id.tv_sku,"商品编号：" + item.sku)
            .setGone(R.id.iv_select, !item.isCheck)

        //固定
        GoodUtil.setGoodFix(context, item.if_fixed, tv_goods_fixed)
        //商品名称
        tv_goods_name.text = item.name



        // A null or empty img_url skips Picasso and shows the default image directly. Otherwise
        // that same default serves as both placeholder and error image.
        if (TextUtils.isEmpty(item.img_url)) {
            iv_goods_image.setImageResource(R.mipmap.ic_stock_image_default)
        } else {
            Picasso.with(context).load(item.img_url).placeholder(R.mipmap.ic_stock_image_default).error(R.mipmap.ic_stock_image_default).into(iv_goods_image) //加载图片
        }
        var dataNum = ""
        // The first matching test wins, so an if_fixed value that passes more than one check takes
        // the earliest branch. Multi-unit items use the stock_package_show text, or "" when it is
        // null.
        if (TransformUtil.isFixedMultiUnit(item.if_fixed)) {//不固定多规格量
            tv_goods_num.visibility = View.VISIBLE
            tv_goods_weight.visibility = View.GONE
            dataNum = item.stock_package_show ?: ""
        }else if (TransformUtil.isBulk(item.if_fixed)) {//散装
            tv_goods_num.visibility = View.GONE
            tv_goods_weight.visibility = View.VISIBLE
            // Bulk items get "0" as their count, but the count view is hidden, so only the weight
            // shows.
            dataNum = "0"
        } else if (TransformUtil.isFixed(item.if_fixed)) {// 固定
            tv_goods_num.visibility = View.VISIBLE
            tv_goods_weight.visibility = View.GONE
            dataNum = NumberUtil.toStringDecimal(item.package_) + item.package_unit_name
        } else {
            // Every other type shows both views. For example, if toStringDecimal renders package_
            // as "3" and the unit is 箱, the text is "数量：3箱".
            tv_goods_num.visibility = View.VISIBLE
            tv_goods_weight.visibility = View.VISIBLE
            dataNum = NumberUtil.toStringDecimal(item.package_) + item.package_unit_name //单数
        }
        tv_goods_num.text = String.format("数量：%s", dataNum)

        // The weight text is set for every type, even when its view is hidden. The raw weight is
        // converted by UnitUtils2 and suffixed with the current weight unit.
        tv_goods_weight.text = String.format("重量：%s%s", NumberUtil.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)), UnitUtils2.getWeightUnit())
    }
}
