/*
 * Renders permission entries as tiles whose look follows item.isChecked. Checked tiles get red
 * text and a visible check image, and unchecked tiles get a grey fill with the title colour and no
 * image. Both branches set the background, the text colour and the image visibility, so a recycled
 * row never keeps the other state.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.EmployeePermissionPortEntity
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class EmployeePermissionPortNewAdapter(list: MutableList<EmployeePermissionPortEntity>?) :
    BaseQuickAdapter<EmployeePermissionPortEntity, BaseViewHolder>(R.layout.item_employee_permission_port_new, list) {
    override fun convert(helper: BaseViewHolder, item: EmployeePermissionPortEntity) {
        val rv = helper.getView<RoundRelativeLayout>(R.id.rv)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val imageView = helper.getView<ImageView>(R.id.iv_employee)
        tvName.text = item.name
        if (item.isChecked) {
            // Checked state passes transparent as the first colour and color_F40C0C as the second,
            // matching the red name text.
            rv.setRvBackgroundColor(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.color_F40C0C))
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            imageView.visibility = View.VISIBLE
        } else {
            // Unchecked state passes color_F3F4F6 first and transparent second, and the check
            // image is removed from layout with GONE.
            rv.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6), ContextCompat.getColor(context, R.color.transparent))
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            imageView.visibility = View.GONE
        }
    }
}
