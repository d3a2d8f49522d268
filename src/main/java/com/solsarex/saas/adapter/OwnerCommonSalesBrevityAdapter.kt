/*
 * Shows a compact list of owner names in swipeable rows. The row whose owner_id equals selectId
 * gets a grey background, a visible tag and bold title-colored text. Left swipe is blocked on the
 * first row and on the selected row, and content taps go to the item-click handler.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.view.roundview.RoundTextView

class OwnerCommonSalesBrevityAdapter(data: MutableList<OwnerInfo>?) :
    BaseQuickAdapter<OwnerInfo, BaseViewHolder>(R.layout.item_owner_common_sales_brevity, data) {
    /**
     * Compared with each item's owner_id on every bind, so setting it needs a refresh to take
     * effect; the empty default matches only items whose owner_id is empty.
     */
    var selectId: String? = ""

    override fun convert(helper: BaseViewHolder, item: OwnerInfo) {
        helper.setText(R.id.tv_name, item.name)

        val tagView = helper.getView<RoundTextView>(R.id.view_tag)
        val textView = helper.getView<TextView>(R.id.tv_name)
        val easySwipeMenuLayout = helper.getView<EasySwipeMenuLayout>(R.id.easySwipeMenuLayout)
        textView.text = item.name
        if (selectId == item.owner_id) {
            helper.itemView.setBackgroundResource(R.color.color_F3F4F6)
            tagView.visibility = View.VISIBLE
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))

        } else {
            // Both branches set every styled property so a recycled row never keeps the selected
            // look.
            helper.itemView.setBackgroundResource(R.color.color_white)
            tagView.visibility = View.GONE
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
        }

        if (helper.layoutPosition == 0) {
            easySwipeMenuLayout.setCanLeftSwipe(false)
        } else if (helper.layoutPosition > 0) {
            easySwipeMenuLayout.setCanLeftSwipe(selectId != item.owner_id)
        }
        helper.getView<View>(R.id.content).setOnClickListener { v ->
            setOnItemClick(v, helper.layoutPosition)
        }
    }
}
