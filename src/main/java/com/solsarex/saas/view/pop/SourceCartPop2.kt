/*
 * Shows the caller's cart products in a popup list with per-row delete, remove-all and row taps
 * that close the popup. The constructor inflates the layout, binds the list and handlers, then
 * sizes the window from the screen height. Deletes and clears act directly on dataList, the
 * caller's list, before the Listener hears of them. When the caller changes dataList itself,
 * refreshList redraws the rows.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceProductCartAdapter2
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.StatusBarUtils

class SourceCartPop2(var context: Context, var dataList: ArrayList<SourceProduct>) : PopupWindow() {
    private lateinit var menuView: View

    private lateinit var mAdapter: SourceProductCartAdapter2

    private var mListener: Listener? = null

    init {
        menuView = LayoutInflater.from(context).inflate(R.layout.dialog_source_cart2, null)

        initView()
        setPopup()

    }

    private fun initView() {
        val mRecyclerView: RecyclerView = menuView.findViewById(R.id.rl)
        val tv_remove_all: TextView = menuView.findViewById(R.id.tv_remove_all)
        val blank: View = menuView.findViewById(R.id.blank)
        // Room for four and a half rows
        val params: LinearLayout.LayoutParams = mRecyclerView.layoutParams as LinearLayout.LayoutParams
        // Example: if dip2px(60F) gives 180 px, the list is 180 * 4 + 180 / 2 = 810 px tall.
        params.height = DensityUtil.dip2px(context, 60F) * 4 + DensityUtil.dip2px(context, 60F) / 2

        tv_remove_all.setOnClickListener {
            // Clearing happens first, so onRemoveAll sees an already empty list.
            dataList.clear()
            mAdapter.notifyDataSetChanged()
            mListener?.onRemoveAll()
        }

        blank.setOnClickListener {
            dismiss()
        }

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = SourceProductCartAdapter2(dataList)
        mRecyclerView.adapter = mAdapter

        mAdapter.addChildClickViewIds(R.id.iv_delete)
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                // After removeAt, the reported position names the slot the next item now fills, or
                // the end if it was last.
                dataList.removeAt(position)
                mAdapter.notifyDataSetChanged()
                mListener?.onDelete(position)
            }
        })
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            dismiss()
            mListener?.onItemClick(position)
        })
    }

    /**
     * Redraws every row after the caller changes dataList; mAdapter is always set by init before
     * this can run.
     */
    fun refreshList() {
        mAdapter.notifyDataSetChanged()
    }

    private fun setPopup() {
        contentView = menuView
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // Example: with a 2340 px value from getHeight, 68dp at 204 px and a 72 px status bar,
        // height is 2340 - 204 - 72 = 2064 px.
        height = DensityUtil.getHeight() - DensityUtil.dip2px(context, 68F) - StatusBarUtils.getStatusBarHeight(context)
        isFocusable = true
        val dw = ColorDrawable(Color.TRANSPARENT)
        setBackgroundDrawable(dw)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setListener(l: Listener) {
        mListener = l
    }

    interface Listener {
        fun onDelete(position: Int)
        fun onRemoveAll()
        fun onItemClick(position: Int)
    }
}
