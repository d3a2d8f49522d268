/*
 * Shows one tappable item per label and lets any number of them be toggled on or off
 * independently. setData must be called first: it copies the labels and starting flags, rebuilds
 * every child view, styles each one, and attaches one click listener per item. Each click flips
 * that item's flag in mSelectList, restyles only that child, and hands the whole flag list to
 * onChange. Position i in mList, mSelectList and mChildList always refers to the same item.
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

class MutiSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {


    private val mList: ArrayList<String> = arrayListOf()
    internal var mSelectList: ArrayList<Boolean> = arrayListOf()
    internal var mChildList: ArrayList<View> = arrayListOf()

    fun setData(datas: ArrayList<String>, selectList: ArrayList<Boolean>, onChange: (ArrayList<Boolean>) -> Unit) {
        // If the lengths differ, the view and its previous state stay untouched, because the
        // return comes before anything is cleared.
        if (datas.size != selectList.size) return
        mList.clear()
        mList.addAll(datas)
        mSelectList.clear()
        mSelectList.addAll(selectList)
        // Clearing the views and mChildList first makes a repeated setData call replace the items
        // rather than append to them.
        this.removeAllViews()
        mChildList.clear()
        val margin = DensityUtil.dip2px(context, 8f)
        mList.forEachIndexed { index, s ->
            val childView = LayoutInflater.from(context).inflate(R.layout.item_single_select, null)
            val rrlSelect = childView.findViewById<View>(R.id.rr_expend_status) as RoundRelativeLayout
            val tvTitle = childView.findViewById<View>(R.id.tv_title) as TextView
            val imgStatus = childView.findViewById<View>(R.id.img_status) as ImageView
            tvTitle.text = s
            // The first styling follows the passed flags, e.g. selectList [true, false] shows the
            // first item selected with its check image and the second one plain.
            if (mSelectList[index]) {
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
            // Explicit params are needed because inflating with a null parent drops the item
            // layout's own root layout params.
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = margin
            this@MutiSelectView.addView(childView, layoutParams)
            mChildList.add(childView)
            childView.setOnClickListener {
                // index is captured separately by each item's lambda, so this is the same child
                // that was clicked.
                val childView = mChildList[index]
                // Flip only this item's flag, e.g. [true, false] becomes [true, true] when the
                // second item is tapped.
                mSelectList[index] = !mSelectList[index]
                val rrlSelect = childView.findViewById<View>(R.id.rr_expend_status) as RoundRelativeLayout
                val tvTitle = childView.findViewById<View>(R.id.tv_title) as TextView
                val imgStatus = childView.findViewById<View>(R.id.img_status) as ImageView
                // The same styling branches as in the initial pass, applied to this one child
                // only.
                if (mSelectList[index]) {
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
                // The live mSelectList is passed rather than a copy, so a receiver that keeps it
                // will see later toggles as well.
                onChange(mSelectList)
            }
        }
    }

}
