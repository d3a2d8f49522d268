/*
 * Lists export options by name, and picks each row's icon by matching the exact name text.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ExportDataEntity

class ExportDataAdapter(list: List<ExportDataEntity>?) : BaseQuickAdapter<ExportDataEntity, BaseViewHolder>(R.layout.item_export_data, list as MutableList<ExportDataEntity>?) {
    var selectPosition: Int = -1;

    override fun convert(helper: BaseViewHolder, item: ExportDataEntity) {
        val iv_image = helper.getView<ImageView>(R.id.iv_image)
        helper.getView<TextView>(R.id.tv_name).text = item.name
        // Only "代卖" and "赠送" set an icon. Any other name leaves whatever image the recycled view
        // or the layout already shows.
        when (item.name) {
            "代卖" -> {
                iv_image.setImageResource(R.mipmap.ic_home_agent)
            }
            "赠送" -> {
                iv_image.setImageResource(R.mipmap.ic_home_give)
            }
        }
    }
}
