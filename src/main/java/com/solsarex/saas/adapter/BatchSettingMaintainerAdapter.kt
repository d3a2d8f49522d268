/*
 * Lists employees for batch maintainer setting, showing each name in red when is_check is set and
 * in the default gray otherwise.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Employee

class BatchSettingMaintainerAdapter(data: MutableList<Employee>?) :
    BaseQuickAdapter<Employee, BaseViewHolder>(
        R.layout.item_batch_setting_maintainer,
        data
    ), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Employee) {
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        tv_name.text = item.name
        // Both branches set a color because holders are recycled; dropping the else would leave a
        // row red after it held a checked employee.
        if (item.isIs_check) tv_name.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_F40C0C
            )
        )
        else tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
    }
}
