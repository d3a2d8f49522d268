/*
 * Shows the caller's cart products in a popup list, with a delete icon per row, a remove-all
 * action and row taps that close the popup. The constructor inflates the layout, binds the list
 * and handlers, then sets the window to full width and popHeight pixels tall. All edits go
 * straight into dataList, the caller's own ArrayList, so the caller sees each removal before the
 * Listener is told. isOut hides the middle label and is passed on to the adapter.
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
import com.solsarex.saas.adapter.SourceProductCartAdapter
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.DensityUtil

/**
 * popHeight becomes the window height in pixels; dataList is changed in place, not copied.
 */
class SourceCartPop(var context: Context, var dataList: ArrayList<SourceProduct>, var popHeight: Int, var isOut: Boolean) : PopupWindow() {
    private lateinit var menuView: View

    private lateinit var mAdapter: SourceProductCartAdapter

    private var mListener: Listener? = null

    init {
        menuView = LayoutInflater.from(context).inflate(R.layout.dialog_source_cart, null)

        initView()
        setPopup()

    }

    private fun initView() {
        val mRecyclerView: RecyclerView = menuView.findViewById(R.id.rl)
        val tv_middle: TextView = menuView.findViewById(R.id.tv_middle)
        val tv_remove_all: TextView = menuView.findViewById(R.id.tv_remove_all)
        val blank: View = menuView.findViewById(R.id.blank)

        // Room for four and a half rows
        val params: LinearLayout.LayoutParams = mRecyclerView.layoutParams as LinearLayout.LayoutParams
        // Example: if dip2px(60F) gives 180 px, height is 180 * 4 + 180 / 2 = 810 px; the half row
        // uses integer division.
        params.height = DensityUtil.dip2px(context, 60F) * 4 + DensityUtil.dip2px(context, 60F) / 2
        tv_middle.visibility = if (isOut) View.GONE else View.VISIBLE

        tv_remove_all.setOnClickListener {
            // The list is emptied before notifying, so onRemoveAll runs when dataList is already
            // empty.
            dataList.clear()
            mAdapter.notifyDataSetChanged()
            mListener?.onRemoveAll()
        }

        blank.setOnClickListener {
            dismiss()
        }

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = SourceProductCartAdapter(dataList)
        mAdapter.isOut = isOut
        mRecyclerView.adapter = mAdapter

        mAdapter.addChildClickViewIds(R.id.iv_delete)
        // The handler acts only on iv_delete, the one child id registered above.
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                // The listener gets the old position after removal; deleting index 2 of 5 leaves 4
                // items, with the former index 3 now at 2.
                dataList.removeAt(position)
                mAdapter.notifyDataSetChanged()
                mListener?.onDelete(position)
            }
        })
        // The popup closes before onItemClick runs; position is the tapped row's index in
        // dataList.
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            dismiss()
            mListener?.onItemClick(position)
        })
    }


    private fun setPopup() {
        contentView = menuView
        width = LinearLayout.LayoutParams.MATCH_PARENT
        DensityUtil.getHeight()
        height = popHeight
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
