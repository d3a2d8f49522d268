/*
 * Lists boxes and highlights the one whose metarial_id matches selectId, by coloring its name and
 * showing its tv_next view.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box

class BoxSelectNewAdapter constructor(list: MutableList<Box>) :
        BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_box_select_new, list) {
    /**
     * A null or empty value highlights no row. After changing it, the list must be redrawn before
     * convert can show the new selection.
     */
    var selectId: String? = null

    override fun convert(holder: BaseViewHolder, item: Box) {
        // The empty check stops an empty selectId from matching an item whose metarial_id is also
        // empty.
        val isSelect = !TextUtils.isEmpty(selectId) && selectId == item.metarial_id
        holder.setText(R.id.tv_box_name, item.name)
            .setTextColor(R.id.tv_box_name, ContextCompat.getColor(context, if (isSelect) R.color.color_F40C0C else R.color.color_30))
            .setGone(R.id.tv_next, !isSelect)
    }
}
