/*
 * Lists print templates with one row marked as selected. The template whose sell_print_template_id
 * is "7" also gets a question icon that opens a tip popup. convert compares each row's
 * layoutPosition with selectIndex to pick the image, and showTip builds, positions and shows the
 * popup anchored to that icon.
 */
package com.solsarex.saas.adapter

import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.util.DensityUtil

class TemplateAdapter(data: MutableList<SaleOrderPrintSettingAllEntity.TemplateListBean>) :
    BaseQuickAdapter<SaleOrderPrintSettingAllEntity.TemplateListBean, BaseViewHolder>(
        R.layout.item_print_template,
        data
    ) {

    /**
     * Defaults to the first row. Changing it only affects rows bound afterwards, so rows must be
     * rebound for the mark to move.
     */
    var selectIndex: Int = 0

    override fun convert(helper: BaseViewHolder, item: SaleOrderPrintSettingAllEntity.TemplateListBean) {
        val imgSelect = helper.getView<ImageView>(R.id.img_select)

        if (helper.layoutPosition == selectIndex) {
            imgSelect.setImageResource(R.mipmap.button_select_02)
        } else {
            imgSelect.setImageResource(R.mipmap.button_select_01)
        }

        helper.setText(R.id.tv_template_name, item.name)

        val imgTip = helper.getView<ImageView>(R.id.img_question)

        if (item.sell_print_template_id == "7") {
            imgTip.visibility = View.VISIBLE
            // The listener is set on every bind of a matching row, and other rows hide the icon,
            // so a recycled holder never shows a stale icon.
            imgTip.setOnClickListener {
                showTip(imgTip)
            }
        } else {
            imgTip.visibility = View.GONE
        }
    }

    private fun showTip(achorView: View) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_print_template_tip, null)
        val pop = PopupWindow(
            view,
            DensityUtil.dip2px(context, 160f),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )


        val triView = view.findViewById<View>(R.id.view_tri)
        // The cast needs the triangle's parent in the inflated layout to be a LinearLayout. The
        // arrow is then pinned to the left, 38dp in.
        val layoutParams = triView.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.LEFT
        layoutParams.leftMargin = DensityUtil.dip2px(context, 38f)
        triView.layoutParams = layoutParams

        // Outside touches together with focus let a tap outside the popup dismiss it.
        pop.isOutsideTouchable = true
        pop.isFocusable = true
        // On every API level the popup is shifted 20dp left and 70dp up from the anchor.
        if (Build.VERSION.SDK_INT >= 24) {
            pop.showAsDropDown(
                achorView,
                -DensityUtil.dip2px(context, 20f),
                -DensityUtil.dip2px(context, 70f)
            )
        } else {
            pop.showAsDropDown(
                achorView,
                -DensityUtil.dip2px(context, 20f),
                -DensityUtil.dip2px(context, 70f)
            )
        }

    }

}
