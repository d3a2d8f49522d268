/*
 * Shows a cart list of ProductBean items in a full-width popup whose window height comes from
 * popHeight. The constructor inflates the layout first, then initView sizes the list, builds the
 * adapter and wires clicks, and setPopup configures the window. A row click dismisses and then
 * reports the position. A delete tap only reports the position to the Listener, leaving the data
 * and adapter to the caller, which can reach the adapter through getAdapter.
 */
package com.solsarex.saas.view.pop

import android.content.Context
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
import com.solsarex.saas.adapter.AdjustGoodCartAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.util.DensityUtil

class AdjustProductGoodCartPop(
    var context: Context,
    var isIn: Boolean, // "in"还是"out"
    var dataList: ArrayList<ProductBean>,
    var popHeight: Int
) : PopupWindow() {
    private var menuView: View
    /**
     * Assigned in initView during construction, so it is set before getAdapter can be called.
     */
    private lateinit var mAdapter: AdjustGoodCartAdapter
    private var mListener: Listener? = null

    init {
        menuView = LayoutInflater.from(context).inflate(R.layout.layout_adjust_product_good_cart_pop, null)
        initView()
        setPopup()
    }

    fun getAdapter(): AdjustGoodCartAdapter {
        return mAdapter
    }

    private fun initView() {
        val recyclerView = menuView.findViewById<View>(R.id.recyclerview) as RecyclerView
        val ivClose = menuView.findViewById<View>(R.id.iv_close) as ImageView
        val viewDismiss = menuView.findViewById<View>(R.id.view_dismiss) as View
        //展示的数据小于3条时购物车高度根据数据数重置
        val params = recyclerView.layoutParams as LinearLayout.LayoutParams
        // Each row is budgeted 100dp, plus half a row, with a cap of three rows: 2 items give
        // 250dp, 5 items give 350dp, and an empty list gives 50dp.
        if (dataList.size > 3) {
            params.height =
                DensityUtil.dip2px(context, 100f) * 3 + DensityUtil.dip2px(context, 100f) / 2
        } else {
            params.height =
                DensityUtil.dip2px(context, 100f) * dataList.size + DensityUtil.dip2px(context, 100f) / 2
        }
        ivClose.setOnClickListener { dismiss() }
        viewDismiss.setOnClickListener { dismiss() }
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = AdjustGoodCartAdapter(dataList)
        // isIn is copied into the adapter once here; later changes to this popup's isIn field do
        // not reach it.
        mAdapter.isIn = isIn
        recyclerView.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.iv_delete)
        // The position is passed on as it is; nothing here removes the item or notifies the
        // adapter.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                if (mListener != null) {
                    mListener!!.onDelete(position)
                }
            }
        }
        // Dismisses before notifying, so the listener runs after the popup has closed.
        mAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            if (mListener != null) mListener!!.onItemClick(position)
        }
    }

    private fun setPopup() {
        // 设置弹窗的布局界面
        contentView = menuView
        // 宽度设置成全屏,高度使用传入的popHeight
        width = ViewGroup.LayoutParams.MATCH_PARENT
        DensityUtil.getHeight()
        height = popHeight
        isFocusable = true // 设置弹出框可获得焦点
        setBackgroundDrawable(ColorDrawable(0)) // 设置弹出层背景全透明
    }

    fun setListener(l: Listener) {
        mListener = l
    }

    interface Listener {
        fun onItemClick(position: Int)
        fun onDelete(position: Int)
    }

}
