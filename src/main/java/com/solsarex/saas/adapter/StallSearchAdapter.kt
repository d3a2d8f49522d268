package com.solsarex.saas.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.util.SpanUtil

/**
 * Search results of the stall picker: the stall code, with the searched keyword in red, and its
 * region under it.
 */
class StallSearchAdapter(data: MutableList<Stall>?) : BaseQuickAdapter<Stall, BaseViewHolder>(R.layout.item_stall_search, data) {

    private var keyword: String? = null

    /**
     * Only stored; the caller refreshes the list after it.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun convert(holder: BaseViewHolder, item: Stall) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val code = item.code ?: ""
        if (TextUtils.isEmpty(keyword)) {
            tvName.text = code
        } else {
            tvName.text = SpanUtil.setTextColorSpanToTag(ContextCompat.getColor(context, R.color.color_F40C0C), code, keyword)
        }
        holder.setText(R.id.tv_cate, item.regionName)
    }
}
