/*
 * Shows each category as a row with its name and a three-column grid of its apps, drawn by
 * AppCategoryTwoAdapter. isEdit is copied into the grid adapter when a row is bound, so a change
 * to it shows only after the rows are bound again. Taps in the grid reach one listener as a type
 * code, the row position and the app's position within that row.
 */
package com.solsarex.saas.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.AppsEvent

class AppCategoryOneAdapter(data: MutableList<AppsEvent.Model>?) :
    BaseQuickAdapter<AppsEvent.Model, BaseViewHolder>(R.layout.item_app_category_one, data) {

    private var onItemChildClickListener: OnItemChildClickListener? = null

    //是否正在编辑
    var isEdit: Boolean = false


    override fun convert(holder: BaseViewHolder, item: AppsEvent.Model) {
        //分类名称
        val cate = item.cate
        holder.setText(R.id.tv_cate_name, cate.name)
        val rvData = holder.getView<RecyclerView>(R.id.rv_data)
        rvData.layoutManager = GridLayoutManager(context, 3)
        val list = mutableListOf<AppsEvent.Model.App>()
        // A null app list gives an empty grid, and the grid gets its own new list rather than the
        // model's list.
        item.list?.let { list.addAll(it) }
        val adapter = AppCategoryTwoAdapter(list).apply {
            isEdit = this@AppCategoryOneAdapter.isEdit
        }
        rvData.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            onItemChildClickListener?.onClick(0, holder.adapterPosition, position)
        }
        adapter.addChildClickViewIds(R.id.iv_app_status)
        adapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.iv_app_status -> {
                    // Type 1 marks a tap on the add/remove icon, while a tap elsewhere on an app
                    // sends type 0 from the item click above.
                    onItemChildClickListener?.onClick(1, holder.adapterPosition, position)
                }
            }
        }
    }

    interface OnItemChildClickListener {
        /**
         * @param type 0跳转到应用，1点击添加或删除
         */
        fun onClick(type: Int, parentPosition: Int, position: Int)
    }

    fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener) {
        onItemChildClickListener = childClickListener
    }

}
