/*
 * Binds category rows on top of GoodsLeftNewTwoAdapter's own binding and paints the row at
 * selectIndex white and every other row light grey. currentItem returns the category at that
 * index.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsLeftNewTwoAdapter
import com.solsarex.saas.entity.GoodsCategory

class MoreGoodsLeftAdapter(data: MutableList<GoodsCategory>,selectIndex: Int):GoodsLeftNewTwoAdapter<GoodsCategory>(data,selectIndex) {

    override fun convert(holder: BaseViewHolder, item: GoodsCategory) {
        super.convert(holder, item)
        val view = holder.getView<TextView>(R.id.tv_name)
        view.text = item.name
        // The check uses layoutPosition, so a new selectIndex only repaints rows that are bound
        // again.
        if (selectIndex == holder.layoutPosition) {
            holder.itemView.setBackgroundResource(R.color.color_white)
        } else {
            holder.itemView.setBackgroundResource(R.color.color_F3F4F6)
        }
    }

    val currentItem: GoodsCategory
        get() = if (data.isEmpty()) {
            GoodsCategory()
        } else data[selectIndex]

}
