/*
 * Shows one tappable item per label with at most one highlighted at a time, like a radio group.
 * setData copies the labels and starting index, rebuilds all child views and styles them. Each
 * item's click listener then moves the highlight. A click restyles only the previously selected
 * child and the tapped one, updates mSelectIndex, and reports the new position through onChange.
 */
package com.solsarex.saas.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class SingleSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {


    private val mList: ArrayList<String> = arrayListOf()
    /**
     * Position of the highlighted item. The click handler reads mChildList at this position, so it
     * must be a valid index into the data once any item is clicked.
     */
    internal var mSelectIndex: Int = 0
    internal var mChildList: ArrayList<View> = arrayListOf()

    fun setData(datas: ArrayList<String>, index: Int, onChange: (Int) -> Unit) {
        mList.clear()
        mList.addAll(datas)
        mSelectIndex = index
        // Removing old views and clearing mChildList lets setData be called again to replace the
        // items.
        this.removeAllViews()
        mChildList.clear()
        val margin = DensityUtil.dip2px(context, 12f)
        mList.forEachIndexed { i, s ->
            val childView = LayoutInflater.from(context).inflate(R.layout.item_single_select, null)
            val rrlSelect = childView.findViewById<View>(R.id.rr_expend_status) as RoundRelativeLayout
            val tvTitle = childView.findViewById<View>(R.id.tv_title) as TextView
            val imgStatus = childView.findViewById<View>(R.id.img_status) as ImageView
            tvTitle.text = s
            // Only the item whose position equals index starts out highlighted.
            if (mSelectIndex == i) {
                //选择
                rrlSelect.setRvBackgroundColor(context.resources.getColor(R.color.white), context.resources.getColor(R.color.color_F40C0C))
                tvTitle.setTextColor(context.resources.getColor(R.color.color_F40C0C))
                imgStatus.visibility = View.VISIBLE
            } else {
                //未选择
                rrlSelect.setRvBackgroundColor(context.resources.getColor(R.color.color_F3F4F6), context.resources.getColor(R.color.color_F3F4F6))
                tvTitle.setTextColor(context.resources.getColor(R.color.color_111928))
                imgStatus.visibility = View.GONE
            }
            // Explicit params are needed because inflating with a null parent drops the layout's
            // own root params.
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = margin
            this@SingleSelectView.addView(childView, layoutParams)
            mChildList.add(childView)
            childView.setOnClickListener {
                // Tapping the item that is already selected does nothing and fires no callback, so
                // the selection can never be cleared by a tap.
                if (i == mSelectIndex) {
                    return@setOnClickListener
                }
                // The old child has to be read before mSelectIndex is overwritten two lines below;
                // otherwise both lookups would return the tapped item.
                val childView1 = mChildList[mSelectIndex]
                val childView2 = mChildList[i]
                mSelectIndex = i
                val rrlSelect1 = childView1.findViewById<View>(R.id.rr_expend_status) as RoundRelativeLayout
                val tvTitle1 = childView1.findViewById<View>(R.id.tv_title) as TextView
                val imgStatus1 = childView1.findViewById<View>(R.id.img_status) as ImageView

                val rrlSelect2 = childView2.findViewById<View>(R.id.rr_expend_status) as RoundRelativeLayout
                val tvTitle2 = childView2.findViewById<View>(R.id.tv_title) as TextView
                val imgStatus2 = childView2.findViewById<View>(R.id.img_status) as ImageView
                //选择
                rrlSelect2.setRvBackgroundColor(context.resources.getColor(R.color.white), context.resources.getColor(R.color.color_F40C0C))
                tvTitle2.setTextColor(context.resources.getColor(R.color.color_F40C0C))
                imgStatus2.visibility = View.VISIBLE
                //未选择
                rrlSelect1.setRvBackgroundColor(context.resources.getColor(R.color.color_F3F4F6), context.resources.getColor(R.color.color_F3F4F6))
                tvTitle1.setTextColor(context.resources.getColor(R.color.color_111928))
                imgStatus1.visibility = View.GONE
                // The callback fires only after both children are restyled and mSelectIndex holds
                // the new position.
                onChange(i)
            }
        }
    }

}
