/*
 * Binds traceable products into item_source_product2 cells showing the name and a labelled trace
 * code, with load-more paging support. Each bind also resets the cell's right margin according to
 * its position.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.DensityUtil

class SourceProductAdapter2(data: MutableList<SourceProduct>) : BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_source_product2,data) ,LoadMoreModule {
  override fun convert(holder: BaseViewHolder, item: SourceProduct) {
      holder.getView<TextView>(R.id.tv_product_name).text = item.name
      holder.getView<TextView>(R.id.tv_batch_bumber).text = "溯源码: ${item.source_code}"
      val param = holder.getView<View>(R.id.ll_product).layoutParams as RecyclerView.LayoutParams
      // Only positions where layoutPosition % 3 == 2 (2, 5, 8…) get a 12dp right margin, and every
      // other position gets 0. This means a recycled holder that moves to another position never
      // keeps a stale margin.
      param.rightMargin = if (holder.layoutPosition % 3 == 2) DensityUtil.dip2px(context, 12f) else 0
  }
}
