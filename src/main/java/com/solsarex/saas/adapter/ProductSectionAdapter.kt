/*
 * Binds a sectioned product list. Header items show the category title, and product items show a
 * tile whose margins follow its productIndex and whose look depends on whether its id is in
 * mSelectIds. Selection lives only in that list, so callers edit it and rebind to refresh the
 * tiles.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductSectionEntity
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class ProductSectionAdapter(data: MutableList<ProductSectionEntity>) : BaseSectionQuickAdapter<ProductSectionEntity,BaseViewHolder>(
    R.layout.item_product_title, R.layout.item_product, data){
    /**
     * Holds the ids of selected products; a product whose id appears here, once or more, is drawn
     * as selected.
     */
    var mSelectIds: ArrayList<String> = ArrayList()

    override fun convertHeader(helper: BaseViewHolder, item: ProductSectionEntity) {
        helper.getView<TextView>(R.id.tv_cate_header).text = item.header
    }

    override fun convert(holder: BaseViewHolder, item: ProductSectionEntity) {
        val product = item.t
        val title = holder.getView<TextView>(R.id.tv_name)
        title.text = product?.name
        holder.setGone(R.id.tv_cate, true)
        val viewContent = holder.getView<RoundRelativeLayout>(R.id.view_content)
        val imgSelect = holder.getView<View>(R.id.img_select)
        // Margins are written into the view's existing layout params, so left, right and top are
        // reassigned on every bind; otherwise recycled tiles would keep values from an earlier
        // item.
        val layoutParams = viewContent.layoutParams as RecyclerView.LayoutParams
        val margin = SizeUtils.dp2px(15f)
        layoutParams.leftMargin = margin
        // Every tile gets a 15dp left margin, and an odd productIndex adds a 15dp right margin.
        // For example, index 3 gets 15dp on left, right and top, while index 0 gets 15dp on the
        // left and zero right and top margins.
        if (item.productIndex % 2 == 1) {
            layoutParams.rightMargin = margin
        } else {
            layoutParams.rightMargin = 0
        }
        if (item.productIndex <= 1) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = margin
        }
        var isSelect = false
        for (s in mSelectIds) {
            if (s == product?.id) {
                isSelect = true
            }
        }
        // Selected tiles show the check image and a tinted, outlined background; unselected tiles
        // reset all three so recycled views lose any old selection.
        if (isSelect) {
            viewContent.setRvBackgroundColor(Color.parseColor("#f3f8ff"),
                Color.parseColor("#0062ff"))
            imgSelect.visibility = View.VISIBLE
            title.setTextColor(context.resources.getColor(R.color.color_36))
        } else {
            viewContent.setRvBackgroundColor(Color.parseColor("#f5f5f5"), 0)
            imgSelect.visibility = View.GONE
            title.setTextColor(Color.parseColor("#2f2f2f"))
        }
    }
}
