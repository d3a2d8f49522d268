/*
 * Lists customers for a single choice, with paging through LoadMoreModule. The choice is held as
 * customerId rather than as per-item flags, and the row whose custom_id equals it gets the
 * highlight text color and the check icon.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom

class RelatedCustomersLogSelectAdapter(data: MutableList<Custom>?) : BaseQuickAdapter<Custom, BaseViewHolder>(
    R.layout.item_batch_setting_maintainer,data),LoadMoreModule {
    /**
     * Compared with == against custom_id, so a null value highlights any item whose custom_id is
     * also null. The setter does not refresh rows, so callers notify the adapter after changing
     * it.
     */
    private var customerId: String? = null

    fun getCustomerId(): String? {
        return customerId
    }

    fun setCustomerId(customerId: String?) {
        this.customerId = customerId
    }

    override fun convert(helper: BaseViewHolder, item: Custom) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        if (customerId == item.custom_id) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
        }
        helper.setGone(R.id.iv_check,customerId != item.custom_id)
    }

}
