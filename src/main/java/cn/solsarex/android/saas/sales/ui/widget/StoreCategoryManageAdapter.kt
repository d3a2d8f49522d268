/*
 * Binds store category rows for a management list: name, image with a default picture while
 * loading and on error, and order number. A category_id of "0" hides delete, edit, the middle
 * line, the disabled badge and the order text. Every other row shows delete, edit and 序号: with
 * display_order, plus the disabled badge when state is "1". The listener given to setDragListener
 * is stored in dragListener.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreProductCategoryEntity

class StoreCategoryManageAdapter(data: MutableList<StoreProductCategoryEntity>?) : BaseQuickAdapter<StoreProductCategoryEntity, BaseViewHolder>(
    R.layout.item_store_category_manage, data) {

    /**
     * This is a callback that receives a row's ViewHolder.
     */
    interface DragListener {
        fun onDrag(holder: RecyclerView.ViewHolder)
    }

    private var dragListener: DragListener? = null

    override fun convert(helper: BaseViewHolder, item: StoreProductCategoryEntity) {
        helper.getView<TextView>(R.id.tv_name_storeCategoryManageItem).text = item.name.toString()
        val tvDelete = helper.getView<TextView>(R.id.tv_delete_storeCategoryManageItem)
        val tvEdit = helper.getView<TextView>(R.id.tv_edit_storeCategoryManageItem)
        if (item.category_id == "0") {
            tvDelete.visibility = View.GONE
            tvEdit.visibility = View.GONE
        } else {
            tvDelete.visibility = View.VISIBLE
            tvEdit.visibility = View.VISIBLE
        }
        // setGone hides line_mid for category "0" and shows it otherwise, matching the buttons
        // above.
        helper.setGone(R.id.line_mid, item.category_id == "0")
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        Glide.with(context).load(item.image).placeholder(R.mipmap.ic_store_category_default)
                .error(R.mipmap.ic_store_category_default).into(imageView)


        val ivDisable = helper.getView<ImageView>(R.id.iv_disable)
        // For example, category_id "5" with state "1" shows iv_disable. The same id with any other
        // state, or category_id "0", leaves it gone.
        if (item.category_id != "0") {
            ivDisable.visibility = if (item.state == "1") View.VISIBLE else View.GONE
        } else {
            ivDisable.visibility = View.GONE
        }

        val tvOrder = helper.getView<TextView>(R.id.tv_order_store_cat)
        if (item.category_id != "0") {
            tvOrder.visibility = View.VISIBLE
            // For example, display_order 3 reads 序号:3.
            tvOrder.text = "序号:${item.display_order}"
        } else {
            tvOrder.visibility = View.GONE
        }
    }

    fun setDragListener(dragListener: DragListener) {
        this.dragListener = dragListener
    }
}
