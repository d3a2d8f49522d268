/*
 * Binds employee rows in a load-more list. Each row shows the employee's name. The row whose
 * user_id equals selectId gets a highlight colour and a visible tick image.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Employee

/**
 * selectId is read only while a row is bound, so after changing it the caller must refresh the
 * rows before the new choice shows.
 */
class EmployeeSelectAdapter(list: MutableList<Employee>?,
                            var selectId: String?) : BaseQuickAdapter<Employee, BaseViewHolder>(R.layout.item_list_text1, list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Employee) {
        val selectName: TextView = helper.getView(R.id.tv_name)
        val selectImg: ImageView = helper.getView(R.id.img_select)

        selectName.text = item.name
        // The divider is hidden only when the holder's layout position is the last data index. For
        // example, with 3 items, position 2 hides it.
        helper.setGone(R.id.view_line, helper.layoutPosition == data.size - 1)
        // Both branches set the colour and the tick, so a recycled holder never keeps the previous
        // row's selection.
        if (item.user_id == selectId) {
            selectName.setTextColor(context.resources.getColor(R.color.color_36))
            selectImg.visibility = View.VISIBLE
        }else{
            selectName.setTextColor(context.resources.getColor(R.color.color_line_value))
            selectImg.visibility = View.GONE
        }
    }
}
