/*
 * Lists owners in swipeable rows and highlights the one whose owner_id matches the id given to
 * setCheck_Owner_Id with a grey name background, red bold text and a transparent row background.
 * Left swipe is blocked on the first row and on the selected row, and taps on the content view go
 * to the adapter's item-click handling.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerInfo

class OwnerCommonAdapter(data: MutableList<OwnerInfo>?) : BaseQuickAdapter<OwnerInfo, BaseViewHolder>(R.layout.item_list_common_owner, data), LoadMoreModule {
    /**
     * Starts empty, so no owner is highlighted until setCheck_Owner_Id is called; binding reads
     * it, so the list needs a refresh after a change.
     */
    private var check_Owner_Id: String? = ""
    fun setCheck_Owner_Id(owner_id: String?) {
        check_Owner_Id = owner_id
    }

    override fun convert(helper: BaseViewHolder, item: OwnerInfo) {
        helper.setText(R.id.vg_item_name, item.name)

        val itemLayout = helper.getView<LinearLayout>(R.id.vg_item_view)
        val tagView = helper.getView<View>(R.id.view_tag)
        val nameView = helper.getView<TextView>(R.id.vg_item_name)
        val easySwipeMenuLayout = helper.getView<EasySwipeMenuLayout>(R.id.easySwipeMenuLayout)
        if (check_Owner_Id == item.owner_id) {
            itemLayout.setBackgroundResource(R.drawable.bg_transparent_line_bottom)
            nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f3))
            nameView.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            nameView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tagView.visibility = View.GONE
        } else {
            itemLayout.setBackgroundResource(R.drawable.bg_white_line_bottom)
            nameView.setBackgroundResource(R.drawable.bg_transparent_line_right)
            nameView.setTextColor(context.resources.getColor(R.color.color_text_dark))
            nameView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tagView.visibility = View.GONE
        }

        // The first row can never be swiped left; any later row can only while it is not the
        // selected owner.
        if (helper.layoutPosition == 0) {
            easySwipeMenuLayout.setCanLeftSwipe(false)
        } else if (helper.layoutPosition > 0) {
            easySwipeMenuLayout.setCanLeftSwipe(check_Owner_Id != item.owner_id)
        }

        // helper.layoutPosition is read when the click happens, not at bind time, so the reported
        // position follows later moves of the row.
        helper.getView<View>(R.id.content).setOnClickListener { v ->
            setOnItemClick(v, helper.layoutPosition)
        }
    }


}
