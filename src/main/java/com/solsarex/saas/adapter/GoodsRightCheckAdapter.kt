/*
 * Binds one Stock2 to a row of the sold-goods list and shows a check icon when the goods are
 * already in checkStates. checkStates holds ProductBean entries. setCheckStates swaps in a new
 * list and redraws every row, and convert looks each row up through queryIndexFormItemList. A row
 * matches an entry on product_id, plus container_no for agent goods or batch_number for other
 * goods. dealType is read on each bind, so a change to it shows only when rows are bound again.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 售出商品-商品适配器
 */
class GoodsRightCheckAdapter(data: MutableList<Stock2>?, private var checkStates: MutableList<ProductBean>) :
        BaseQuickAdapter<Stock2, BaseViewHolder>(R.layout.item_list_goods_right_check, data), LoadMoreModule {
    /**
     * When 6, convert leaves the check icon's visibility as it was; any other value, including the
     * default 0, shows or hides it.
     */
    var dealType: Int = 0

    override fun convert(helper: BaseViewHolder, item: Stock2) {
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        val tvGoodsFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val ivAgent = helper.getView<ImageView>(R.id.iv_agent)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvCode = helper.getView<TextView>(R.id.tv_code)
        val tvBatch = helper.getView<TextView>(R.id.tv_batch)
        val tvQuantity = helper.getView<TextView>(R.id.tv_quantity)
        val tvWeight = helper.getView<TextView>(R.id.tv_weight)
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        ivPic.scaleType=ImageView.ScaleType.CENTER_CROP

        try {
            val imgUrl = item.img_url
            // img_url may hold several addresses separated by ";". Trailing empty entries are
            // dropped and only the first entry is loaded, so "a.jpg;b.jpg;" loads a.jpg. If no
            // entry is left, string[0] throws and the catch shows the default picture.
            val string = imgUrl.split(";".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            val creator = Picasso.with(context)
                    .load(string[0])
                    .resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f))
                    .placeholder(R.mipmap.ic_stock_image_default)
                    .error(R.mipmap.ic_stock_image_default)
            creator.into(ivPic)
        } catch (e: Exception) {
            Picasso.with(context).cancelRequest(ivPic)
            ivPic.setImageResource(R.mipmap.ic_stock_image_default)
        }

        GoodUtil.setGoodFix(context, item.is_fixed, tvGoodsFixed)

        ivAgent.visibility = if (item.isAgent) View.VISIBLE else View.GONE
        tvName.text = item.name.trim()
        tvCode.text = String.format("速记码：%s", item.sku)

        // Agent goods are labelled by container_no and other goods by batch_number, the same keys
        // queryIndexFormItemList matches on.
        if (item.isAgent) {
            tvBatch.text = String.format("代卖批次：%s", item.container_no)
        } else {
            tvBatch.text = String.format("自营批次：%s", item.batch_number)
        }

        var packageMum: String? = ""
        // The same order applies as in the other goods adapters: fixed multi-unit, then bulk, then
        // fixed, then the rest. Bulk hides the quantity line, so its "0" is not seen.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            tvQuantity.visibility = View.VISIBLE
            tvWeight.visibility = View.GONE
            packageMum = item.stock_package_show
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            tvQuantity.visibility = View.GONE
            tvWeight.visibility = View.VISIBLE
            packageMum = "0"
        } else {
            if (TransformUtil.isFixed(item.is_fixed)) {
                tvQuantity.visibility = View.VISIBLE
                tvWeight.visibility = View.GONE
                packageMum = "${NumberUtil.toStringDecimal(item.package_)}${item.package_unit_name}"
            } else {
                tvQuantity.visibility = View.VISIBLE
                tvWeight.visibility = View.VISIBLE
                packageMum = "${NumberUtil.toStringDecimal(item.package_)}${item.package_unit_name}"
            }
        }

        val weightUnit = UnitUtils2.getWeightUnit()
        tvWeight.text = String.format("重量：%s$weightUnit",
                UnitUtils.getWeightWithUnit(item.weight))
        tvQuantity.text = String.format("数量：%s", packageMum)
        // 类型 6 不显示选中标记
        if (dealType != 6) {
            // An index of 0 or more means the goods are in checkStates.
            val index = queryIndexFormItemList(item, checkStates)


            if (index >= 0) {
                ivCheck.visibility = View.VISIBLE
            } else {
                ivCheck.visibility = View.GONE
            }
        }
    }

    /**
     * 设置标记集合
     */
    fun setCheckStates(checkStates: MutableList<ProductBean>) {
        // Only the reference is kept, so later edits to the caller's list show at the next bind.
        this.checkStates = checkStates
        notifyDataSetChanged()
    }

    /**
     * 查询商品在集合中的位置
     *
     * @param item
     * @param list
     * @return 未找到时为 -1
     */
    fun queryIndexFormItemList(item: Stock2, list: MutableList<ProductBean>): Int {
        // Stays -1 when no entry matches, including for an empty list.
        var index = -1
        // Each match overwrites index, so the last matching entry wins. indexOf returns the first
        // entry equal to it, which is the same entry unless the list holds equal duplicates. For
        // example, with the list [pid 5 batch X, pid 5 batch Y], a non-agent item with pid 5 and
        // batch Y gives 1.
        list.asSequence().filter {
            it.product_id == item.product_id
        }.forEach {
            if (item.isAgent) {
                if (it.container_no == item.container_no) {
                    index = list.indexOf(it);
                }
            } else {
                if (it.batch_number == item.batch_number) {
                    index = list.indexOf(it);
                }
            }
        }

        return index
    }

}
