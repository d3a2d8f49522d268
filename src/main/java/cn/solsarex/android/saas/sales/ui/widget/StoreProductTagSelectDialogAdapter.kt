/*
 * Binds tag strings to chips. A chip counts as selected when its text is in selectedList and then
 * gets a check icon, red stroke and text, and a white fill. Other chips get a transparent stroke,
 * grey fill and dark text. Selection is matched by string value, so duplicate tags in the data are
 * selected or cleared together.
 */
package cn.solsarex.android.saas.sales.ui.widget

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

class StoreProductTagSelectDialogAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_store_product_tag_select, data
    ) {

    /**
     * This list is read on every bind and is replaced through updateSelectedList.
     */
    var selectedList = arrayListOf<String>()

    override fun convert(helper: BaseViewHolder, tag: String) {
        val tvTag = helper.getView<RoundTextView>(R.id.tv_tag_storeProductTagSelectItem)
        tvTag.text = tag
        if (selectedList.contains(tag)) {
            helper.setVisible(R.id.iv_selected_storeProductTagSelectItem, true)
            tvTag.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            tvTag.setRvBackgroundColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
            tvTag.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            helper.setVisible(R.id.iv_selected_storeProductTagSelectItem, false)
            tvTag.setRvStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            tvTag.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            tvTag.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
        }

    }

    /**
     * Keeps the caller's list by reference, so later edits to that list appear on the next bind.
     * notifyDataSetChanged rebinds every row at once.
     */
    fun updateSelectedList(selectedList: ArrayList<String>) {
        this.selectedList = selectedList
        notifyDataSetChanged()
    }

}
