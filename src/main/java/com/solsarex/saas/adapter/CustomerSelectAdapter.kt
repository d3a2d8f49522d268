/*
 * Shows each Custom as a row with a check icon and a name. Both the icon and the name colour
 * follow item.isChecked: red with the selected icon when true, the normal colour with the
 * unselected icon otherwise.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom

class CustomerSelectAdapter(data: MutableList<Custom>?) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_customer_select, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Custom) {
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        val tvName = helper.getView<TextView>(R.id.tv_name)

        // Both states are set on every bind, so a recycled row never keeps an earlier item's
        // selection look. This adapter only displays isChecked and never changes it.
        ivCheck.setImageResource(if (item.isChecked) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
        tvName.text = item.name
        if (item.isChecked) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
        }
    }
}
