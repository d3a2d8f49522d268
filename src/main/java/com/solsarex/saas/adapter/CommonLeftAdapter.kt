package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock

/**
 * Left column of the common goods picker (batches or containers). Each row shows its name and how
 * many goods are ticked under it; the goods ticked so far are kept in totalCheckStates, keyed by
 * the row's key. One row is the current one, drawn highlighted; currentIndexData is its item.
 */
abstract class CommonLeftAdapter<T>(
    data: MutableList<T>,
    private val totalCheckStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>
) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_left, data), LoadMoreModule {

    private var currentSelectIndex = 0

    /**
     * The current row's item, or null when the list has no row at that index.
     */
    val currentIndexData: T?
        get() = data.getOrNull(currentSelectIndex)

    /**
     * Makes the row at this data position the current one and redraws the column.
     */
    fun setCurrentSelectIndex(position: Int) {
        currentSelectIndex = position
        notifyDataSetChanged()
    }

    /**
     * The name shown for the row.
     */
    abstract fun getName(item: T): String?

    /**
     * The key the row's ticked goods are kept under in totalCheckStates.
     */
    abstract fun getKey(item: T): String?

    override fun convert(holder: BaseViewHolder, item: T) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.text = getName(item)
        val checkedCount = totalCheckStates[getKey(item) ?: ""]?.size ?: 0
        holder.setText(R.id.tv_count, checkedCount.toString())
            .setGone(R.id.tv_count, checkedCount == 0)
        // Both branches set background, typeface and colour, so recycled rows lose a stale
        // highlight.
        if (holder.layoutPosition - headerLayoutCount == currentSelectIndex) {
            holder.itemView.setBackgroundResource(R.color.color_white)
            holder.setGone(R.id.view_tag, false)
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            holder.itemView.setBackgroundResource(R.color.color_F9FAFB)
            holder.setGone(R.id.view_tag, true)
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
        }
    }
}
