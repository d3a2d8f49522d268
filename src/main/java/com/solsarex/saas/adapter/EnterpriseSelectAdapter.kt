/*
 * Binds enterprise rows for a single-choice picker. Each row shows the name. The row whose
 * company_id equals selectId gets a highlight colour and a tick, and the others get the normal
 * colour and no tick.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.EnterpriseEntity

class EnterpriseSelectAdapter(list: MutableList<EnterpriseEntity>?) : BaseQuickAdapter<EnterpriseEntity, BaseViewHolder>(R.layout.item_enterprise_select, list) {
    /**
     * While this is null, a row matches only if its company_id is also null. A change shows only
     * after the rows are rebound.
     */
    var selectId: String? = null
    override fun convert(helper: BaseViewHolder, item: EnterpriseEntity) {
        val tv_select_name: TextView = helper.getView(R.id.tv_name)
        val imgSelect: ImageView = helper.getView(R.id.img_select)

        tv_select_name.text = item.name

        // Both branches reset the colour and the tick image, so a reused view drops the earlier
        // row's state.
        if (selectId == item.company_id) {
            tv_select_name.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            imgSelect.visibility = View.VISIBLE
        } else {
            tv_select_name.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            imgSelect.visibility = View.GONE
        }


    }
}
