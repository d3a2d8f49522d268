/*
 * Binds each stock row of a selectable goods list to its layout. The row shows the name, an owner,
 * container or batch line chosen by the agent and FIFO flags, and a stock figure chosen by the
 * fixed type. It then applies a sold-out, no-stock or normal style and finally a selected
 * highlight. The selected items come from setSelectList, which stores the list and redraws every
 * row. convert reads that list on each bind and matches rows with GoodUtil.isSameGood, so
 * selection is recomputed for every row and never cached per row.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 单前拥有库存adapter
 */
class GoodsSelectCommonAdapter_New(data: MutableList<Stock>?) :
    BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_good_select_fifo, data), LoadMoreModule {
    /**
     * Items already picked elsewhere. The init block starts it as an empty list, and the setter
     * may store null, which convert treats as nothing selected.
     */
    private var selectProduct: List<GoodsItem?>?
    fun setSelectList(selectProduct: List<GoodsItem?>?) { //已选择的list
        this.selectProduct = selectProduct
        // The highlight is computed only inside convert, so without a full redraw the visible rows
        // keep their old selection marks.
        notifyDataSetChanged()
    }

    protected override fun convert(helper: BaseViewHolder, item: Stock) {
        val vg_root: ViewGroup = helper.getView(R.id.vg_root)
        val tv_name: TextView = helper.getView(R.id.tv_name)
        val tv_fix: RoundTextView = helper.getView(R.id.tv_goods_fixed)
        val tv_batch_number: TextView = helper.getView(R.id.tv_product_batch)
        val tv_container_number: TextView = helper.getView(R.id.tv_container_number)
        val tv_stock: TextView = helper.getView(R.id.tv_stock)
        val iv_select_tag: ImageView = helper.getView(R.id.iv_select_tag)
        val tv_stock_tag: TextView = helper.getView(R.id.tv_stock_tag)
        // Leading and trailing whitespace in the stored name is dropped for display only.
        tv_name.setText(item.name.trim())
        // Agent FIFO rows put the owner in the container view and hide the batch view. Other agent
        // rows show the owner in the batch view and container_no beside it. Self-operated rows
        // show either the fixed FIFO label or batch_number.
        if (item.isAgent()) {
            if (item.isAgentFifo()) {
                // INVISIBLE rather than GONE keeps the view's space, so the row layout does not
                // shift between cases.
                tv_batch_number.setVisibility(View.INVISIBLE)
                tv_container_number.setText(String.format("货主: %s", item.owner_name))
            } else {
                tv_batch_number.setVisibility(View.VISIBLE)
                tv_batch_number.setText(String.format("货主: %s", item.owner_name))
                tv_container_number.setText(item.container_no)
            }
        } else {
            tv_batch_number.setVisibility(View.INVISIBLE)
            if (item.isSelfFifo()) {
                tv_container_number.setText("自营批")
            } else {
                tv_container_number.setText(item.batch_number)
            }
        }
        // Exactly one branch assigns the text. Fixed multi-unit uses the package breakdown, bulk
        // uses weight plus the system weight unit, fixed uses the package count plus its unit
        // name, and any other type joins count and weight with a slash.
        var show_stock: String
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            show_stock = GoodUtil.getMultiUnitStockAttr2(
                item.packageValue,
                item.first_number,
                item.second_number,
                item.unit_list
            ).toString()
            // An empty multi-unit breakdown falls back to a zero-piece label instead of an empty
            // stock field.
            if (TextUtils.isEmpty(show_stock)) {
                show_stock = "0件"
            }
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            show_stock = NumberUtil.toStringDecimal(item.getWeightWithUnit())
                .toString() + SystemSetting.getWeightUnit()
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            show_stock = NumberUtil.toStringDecimal(item.packageValue)
                .toString() + item.package_unit_name
        } else {
            show_stock = (NumberUtil.toStringDecimal(item.packageValue)
                .toString() + item.package_unit_name
                    + "/" + NumberUtil.toStringDecimal(item.getWeightWithUnit()) + SystemSetting.getWeightUnit())
        }
        GoodUtil.setGoodFix(context, item.ifFixed, tv_fix)
        tv_stock.setText(show_stock)
        var isSelected = false
        // A local copy of the mutable field lets the null check smart-cast for the loop. The loop
        // stops at the first matching entry.
        val selectProduct = this.selectProduct
        if (selectProduct != null) {
            for (select in selectProduct) {
                if (GoodUtil.isSameGood(select, item)) {
                    isSelected = true
                    break
                }
            }
        }
        // A finished row is greyed out with the sold-out tag regardless of stock or shop settings.
        if ("1" == item.is_finish) {
            tv_stock_tag.setVisibility(View.VISIBLE)
            tv_stock_tag.setText("已售罄")
            tv_name.setTextColor(context.getResources().getColor(R.color.color_aa))
            tv_batch_number.setTextColor(context.getResources().getColor(R.color.color_aa))
            tv_container_number.setTextColor(context.getResources().getColor(R.color.color_aa))
            tv_stock.setTextColor(context.getResources().getColor(R.color.color_aa))
            vg_root.setBackgroundResource(R.drawable.shape_rec_f0f0f0_str_1_cdcdcd_r0)
        } else {
            // Shop settings are read from stored preferences on each bind of a row that is not
            // sold out.
            val setEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            //判断是否库存用完-》无0禁止销售配置
            if (GoodUtil.checkProductNoStock(item) && "1" != setEntity.no_batch_cancel_stock) {
                tv_stock_tag.setVisibility(View.VISIBLE)
                tv_stock_tag.setText("无库存")
                tv_name.setTextColor(context.getResources().getColor(R.color.color_aa))
                tv_batch_number.setTextColor(context.getResources().getColor(R.color.color_aa))
                tv_container_number.setTextColor(context.getResources().getColor(R.color.color_aa))
                tv_stock.setTextColor(context.getResources().getColor(R.color.color_aa))
                vg_root.setBackgroundResource(R.drawable.shape_rec_f0f0f0_str_1_cdcdcd_r0)
            } else {
                // Every color and the background are set again here because recycled views may
                // still carry the grey style from an earlier row.
                tv_stock_tag.setVisibility(View.GONE)
                tv_name.setTextColor(context.getResources().getColor(R.color.color_text_dark))
                tv_batch_number.setTextColor(context.getResources().getColor(R.color.color_88))
                tv_stock.setTextColor(context.getResources().getColor(R.color.color_30))
                vg_root.setBackgroundResource(R.drawable.shape_rec_str_0_5_cd_r0)
                if (item.isAgentFifo()) {
                    tv_container_number.setTextColor(context.getResources().getColor(R.color.color_30))
                } else {
                    tv_container_number.setTextColor(context.getResources().getColor(R.color.color_67))
                }
            }
        }
        // This runs last, so its background replaces the sold-out, no-stock or normal background
        // chosen above. Rows that are not selected keep the sold-out or no-stock background, and
        // otherwise end with the plain border.
        if (isSelected) {
            vg_root.setBackgroundResource(R.drawable.shape_rec_ffffff_str_4_f40c0c_r0)
            iv_select_tag.setVisibility(View.VISIBLE)
        } else {
            // The tag's visibility was set earlier in this same call, so it reliably tells whether
            // this row is sold out or out of stock.
            if (tv_stock_tag.getVisibility() != View.VISIBLE) {
                vg_root.setBackgroundResource(R.drawable.shape_rec_str_0_5_cd_r0)
            }
            iv_select_tag.setVisibility(View.GONE)
        }
    }

    /**
     * The property has no initializer, so this block gives it its starting empty list when the
     * adapter is built.
     */
    init {
        selectProduct = ArrayList()
    }
}
