/*
 * Draws selectable product option chips in one of two modes chosen at construction: single
 * selection through mSelectId, or multiple selection through mSelectIdList. Every branch sets the
 * same three things, container colors, name color and check icon visibility, to either the
 * selected or the unselected look, so recycled rows never carry stale state. The adapter never
 * changes the selection itself; callers update these fields and then notify it to redraw.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class ProductBrevityFixedSelectAdapter(data: MutableList<CommonFilterSelectEntity>?, isSingleMode: Boolean = true) :
    BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder>(R.layout.item_product_brevity_fixed_select, data) {
    var mSelectId: String? = null//单选 选中Id
    /**
     * Set from the constructor argument in init; it can be reassigned later, but rows only change
     * once they are rebound.
     */
    var isSingleMode = true //是否是单选
    /**
     * Non-null by its type, so the isNullOrEmpty checks below only test for emptiness.
     */
    var mSelectIdList: ArrayList<String?> = ArrayList() //多选 选中Id 列表

    init {
        this.isSingleMode = isSingleMode
    }

    override fun convert(helper: BaseViewHolder, item: CommonFilterSelectEntity) {
        val viewContent = helper.getView<RoundRelativeLayout>(R.id.view_content)
        val nameText = helper.getView<TextView>(R.id.tv_name)
        val checkImage = helper.getView<ImageView>(R.id.img_select)

        nameText.text = item.name
        if (isSingleMode) {
            // Comparison of nullable ids: a null mSelectId selects the entry whose id is null, if
            // there is one.
            if (mSelectId == item.id) {//单选选中
                viewContent.setRvBackgroundColor(Color.TRANSPARENT, Color.parseColor("#F40C0C"))
                nameText.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                checkImage.visibility = View.VISIBLE
            } else {
                viewContent.setRvBackgroundColor(Color.parseColor("#F3F4F6"), Color.TRANSPARENT)
                nameText.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                checkImage.visibility = View.GONE
            }
        } else {//多选
            // An entry with a null id works as an all option: it looks selected exactly when no
            // ids are chosen, so an empty list highlights it and a list holding "3" does not.
            if (item.id == null) {
                if (mSelectIdList.isNullOrEmpty()) {
                    viewContent.setRvBackgroundColor(Color.TRANSPARENT, Color.parseColor("#F40C0C"))
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                    checkImage.visibility = View.VISIBLE
                } else {
                    viewContent.setRvBackgroundColor(Color.parseColor("#F3F4F6"), Color.TRANSPARENT)
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    checkImage.visibility = View.GONE
                }
            } else {
                // An entry with an id is selected only when the list contains that id; with an
                // empty list every such entry stays unselected.
                if (mSelectIdList.isNullOrEmpty() || !mSelectIdList.contains(item.id)){
                    viewContent.setRvBackgroundColor(Color.parseColor("#F3F4F6"), Color.TRANSPARENT)
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
                    checkImage.visibility = View.GONE
                }else{
                    viewContent.setRvBackgroundColor(Color.TRANSPARENT, Color.parseColor("#F40C0C"))
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                    checkImage.visibility = View.VISIBLE
                }
            }
        }
    }
}
