/*
 * A full-width popup showing a list of fee items with a close button. The list grows with the
 * number of items and stops growing at eight rows. Both the close icon and the surrounding
 * container dismiss it. The view is inflated in a property initializer declared above the init
 * block, so it exists by the time initView sizes the RecyclerView and binds the adapter.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EntryAppointFeeDetailAdapter
import com.solsarex.saas.entity.FeeItem
import com.solsarex.saas.util.DensityUtil

class EntryAppointFeeDetailPop(var context: Context, var dataList: ArrayList<FeeItem>, var popHeight: Int) : PopupWindow() {

    private lateinit var mAdapter: EntryAppointFeeDetailAdapter
    /**
     * Property initializers and init blocks run in declaration order, so this must stay above the
     * init block.
     */
    private val menuView = LayoutInflater.from(context).inflate(R.layout.layout_entry_appoint_fee_detail_pop, null)

    init {
        initView()
        setPopup()
    }

    private fun initView() {
        val rcyFee = menuView.findViewById<RecyclerView>(R.id.rcy_fee)
        val imgClose = menuView.findViewById<ImageView>(R.id.img_close)
        val viewContainer = menuView.findViewById<View>(R.id.view_container)
        val layoutParams = rcyFee.layoutParams as LinearLayout.LayoutParams
        // Each row is 30dp, plus half a row of padding. Ten items are capped at 8 × 30 + 15 =
        // 255dp, and three items give 3 × 30 + 15 = 105dp, all converted to pixels. An empty list
        // leaves only the half-row.
        if(dataList.size > 8) {
            layoutParams.height = 8 * DensityUtil.dip2px(context, 30f) + DensityUtil.dip2px(context, 30f) / 2
        } else {
            layoutParams.height = dataList.size * DensityUtil.dip2px(context, 30f) + DensityUtil.dip2px(context, 30f) / 2
        }
        imgClose.setOnClickListener { dismiss() }
        // Tapping the area around the list dismisses the popup, just as the close icon does.
        viewContainer.setOnClickListener { dismiss() }
        rcyFee.layoutManager = LinearLayoutManager(context)
        mAdapter = EntryAppointFeeDetailAdapter(dataList)
        rcyFee.adapter = mAdapter
    }

    private fun setPopup() {
        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        DensityUtil.getHeight()
        // The popup's height comes from the caller's popHeight, not from the list height set in
        // initView.
        height = popHeight
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
