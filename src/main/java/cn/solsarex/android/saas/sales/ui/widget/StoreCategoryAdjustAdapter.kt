/*
 * Lists store categories for reordering, each shown as its name followed by product_count in
 * parentheses; for example, count 12 appends (12). A long press on a row's handle image passes
 * that row's holder to the DragListener. setDragListener must be called before the press, or the
 * press does nothing.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreProductCategoryEntity

class StoreCategoryAdjustAdapter(data: MutableList<StoreProductCategoryEntity>?) : BaseQuickAdapter<StoreProductCategoryEntity, BaseViewHolder>(R.layout.item_store_category_adjust,
    data) {

    interface DragListener {
        fun onDrag(holder: RecyclerView.ViewHolder)
    }

    private var dragListener: DragListener? = null

    override fun convert(helper: BaseViewHolder, item: StoreProductCategoryEntity) {
        helper.getView<TextView>(R.id.tv_name_storeCategoryAdjustItem).text =
            item.name + "(" + item.product_count + ")"
        // Long-pressing the handle starts dragging this row
        helper.getView<ImageView>(R.id.img_switch_storeCategoryAdjustItem).setOnLongClickListener {
            // The long click is reported as handled by returning true even when no listener is
            // set.
            if (dragListener != null) dragListener!!.onDrag(
                helper
            ); true
        }
    }

    fun setDragListener(dragListener: DragListener) {
        this.dragListener = dragListener
    }
}
