/*
 * Binds one Stock to a row of the sold-goods stock panel and highlights rows whose goods are
 * already in salesOrderItemList. That list is held by reference and swapped through
 * setCheckStates, which redraws every row. convert asks GoodUtil.isSameGood whether any entry
 * matches the row. Each bind sets the picture, tag, batch label, quantity and weight lines, and
 * then the selection look, so a recycled row has these fields set again.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 售出商品-库存商品适配器
 */
class GoodsRightStockNewAdapter(data: MutableList<Stock>?, private var salesOrderItemList: MutableList<ProductBean>) :
        BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_goods_right_stock_new, data), LoadMoreModule {

    /**
     * 设置标记集合
     */
    fun setCheckStates(salesOrderItemList: MutableList<ProductBean>) {
        // Only the reference is kept, so later edits to the caller's list show when each row is
        // next bound.
        this.salesOrderItemList = salesOrderItemList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Stock) {
        val rlItem = helper.getView<RoundRelativeLayout>(R.id.rlItem)
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvGoodsFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tvCode = helper.getView<TextView>(R.id.tv_code)
        val tvBatch = helper.getView<TextView>(R.id.tv_batch)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvWeight = helper.getView<TextView>(R.id.tv_weight)
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)

        // Pictures load through ImageLoader, with the default stock image used both as placeholder
        // and on error.
        ImageLoader.getInstance().load(item.img_url)
                .placeholderId(R.mipmap.ic_stock_image_default)
                .errorId(R.mipmap.ic_stock_image_default)
                .into(ivPic)

        GoodUtil.setGoodFix(context, item.ifFixed, tvGoodsFixed)
        tvName.text = item.name.trim()
        tvCode.text = String.format("编码：%s", item.sku)

        // Agent goods show container_no and other goods show batch_number. The label is hidden
        // when that value is null or empty, so "批次：" never appears without a value.
        if (item.isAgent()) {
            if (item.container_no.isNullOrEmpty()) {
                tvBatch.visibility = View.GONE
            } else {
                tvBatch.visibility = View.VISIBLE
                tvBatch.text = String.format("批次：%s", item.container_no)
            }
        } else {
            if (item.batch_number.isNullOrEmpty()) {
                tvBatch.visibility = View.GONE
            } else {
                tvBatch.visibility = View.VISIBLE
                tvBatch.text = String.format("批次：%s", item.batch_number)
            }
        }

        // The quantity and weight choice follows the same order as the other goods adapters: fixed
        // multi-unit, then bulk, then fixed, then the rest. Bulk hides the quantity line, so its
        // "0" is not seen.
        var packageMum: String? = ""
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            tvQuantity.visibility = View.VISIBLE
            tvWeight.visibility = View.GONE
            packageMum = item.stock_package_show
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            tvQuantity.visibility = View.GONE
            tvWeight.visibility = View.VISIBLE
            packageMum = "0"
        } else {
            if (TransformUtil.isFixed(item.ifFixed)) {
                tvQuantity.visibility = View.VISIBLE
                tvWeight.visibility = View.GONE
                packageMum = "${NumberUtils.toStringDecimal(item.packageValue)}${item.package_unit_name}"
            } else {
                tvQuantity.visibility = View.VISIBLE
                tvWeight.visibility = View.VISIBLE
                packageMum = "${NumberUtils.toStringDecimal(item.packageValue)}${item.package_unit_name}"
            }
        }

        val weightUnit = SystemSetting.getWeightUnit()
        // The weight unit from SystemSetting is appended after the formatted value inside the
        // format string.
        tvWeight.text = String.format("重量：%s$weightUnit",UnitUtils.getWeightWithUnit(item.weight))
        tvQuantity.text = String.format("数量：%s", packageMum)

        // any stops at the first entry that isSameGood accepts, and an empty list leaves the row
        // unselected.
        val isCheck = salesOrderItemList.any {
            GoodUtil.isSameGood(it, item);
        }

        // Selected rows pass white and F40C0C to setRvBackgroundColor and show the check icon.
        // Unselected rows pass F3F4F6 for both colours and hide the icon.
        if (isCheck) {
            rlItem.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_white), ContextCompat.getColor(context, R.color.color_F40C0C))
            ivCheck.visibility=View.VISIBLE
        } else {
            rlItem.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6), ContextCompat.getColor(context, R.color.color_F3F4F6))
            ivCheck.visibility=View.GONE
        }
    }
}
