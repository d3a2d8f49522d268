package com.solsarex.saas.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Product
import com.solsarex.saas.util.SpanUtil

/**
 * Search results of the product picker: the name, with the searched keyword in red, and the
 * category under it.
 */
class ProductSearchAdapter(data: MutableList<Product>?) : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product_search, data) {

    private var keyword: String? = null

    /**
     * Only stored; the caller refreshes the list after it.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun convert(holder: BaseViewHolder, item: Product) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val name = item.name ?: ""
        if (TextUtils.isEmpty(keyword)) {
            tvName.text = name
        } else {
            tvName.text = SpanUtil.setTextColorSpanToTag(ContextCompat.getColor(context, R.color.color_F40C0C), name, keyword)
        }
        holder.setText(R.id.tv_cate, item.tName)
    }
}
