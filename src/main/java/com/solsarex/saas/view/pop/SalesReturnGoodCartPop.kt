/*
 * Shows a full-width popup that lists the return items in dataList, with a title that counts them
 * and a list that stops growing once there are more than three rows. The constructor inflates the
 * layout, then initView wires the views, adapter and clicks, and setPopup sets up the window.
 * Delete, clear and row taps go to the Listener as adapter positions. After the caller changes
 * dataList, it calls refreshGoodView to update the count and list height.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesReturnGoodCartAdapter
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.util.DensityUtil

/**
 * dataList is the same list given to the adapter, so changes the caller makes to it appear in the
 * rows. popHeight becomes the window height.
 */
class SalesReturnGoodCartPop(var context: Context, var type: Int, var dataList: ArrayList<GoodsReturnItem>, var popHeight: Int) : PopupWindow() {
    private lateinit var menuView: View
    private lateinit var rcyShoppingCart: RecyclerView
    private lateinit var tvSelectProductNum: TextView
    private lateinit var viewBg: View
    private lateinit var mAdapter: SalesReturnGoodCartAdapter

    /**
     * Stays null until setListener is called, and every callback checks for null, so any click
     * before that does nothing.
     */
    private var mListener: Listener? = null
    /**
     * Always set once the constructor has run, because initView assigns mAdapter during init.
     */
    val adapter: SalesReturnGoodCartAdapter
        get() = mAdapter

    init {
        val inflater = LayoutInflater.from(context)
        menuView = inflater.inflate(R.layout.layout_sales_return_good_cart_pop, null)
        initView()
        setPopup()
    }

    private fun initView() {
        rcyShoppingCart = menuView.findViewById(R.id.rcy_shopping_cart)
        val layoutNon = menuView.findViewById<LinearLayout>(R.id.layout_non)
        val ivClose = menuView.findViewById<ImageView>(R.id.iv_close)
        val btnClear = menuView.findViewById<TextView>(R.id.btn_clear)
        viewBg = menuView.findViewById(R.id.view_bg)
        tvSelectProductNum = menuView.findViewById(R.id.tv_select_product_num)

        val params = rcyShoppingCart.layoutParams as LinearLayout.LayoutParams
        // With more than three items the list gets a fixed 270dp height, converted to pixels, and
        // scrolls. For example, 5 items give 270dp, while 2 items use wrap_content.
        if (dataList.size > 3) {
            params.height = DensityUtil.dip2px(context, 270f)
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        tvSelectProductNum.text = "退货商品" + "(" + dataList.size + ")"
        ivClose.setOnClickListener { dismiss() }
        // The background view covers the area around the list, so tapping it acts as tapping
        // outside.
        viewBg.setOnClickListener { dismiss() }
        btnClear.setOnClickListener { if (mListener != null) mListener!!.onClear() }
        rcyShoppingCart.layoutManager = LinearLayoutManager(context)
        mAdapter = SalesReturnGoodCartAdapter(dataList)
        rcyShoppingCart.adapter = mAdapter
        // The child listener only fires for registered ids, so the delete icon must be registered
        // here.
        mAdapter.addChildClickViewIds(R.id.iv_delete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                if (mListener != null) mListener!!.onDelete(position)
            }
        }
        // The popup closes before the position is reported.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            if (mListener != null) mListener!!.onItemClick(position)
        }
    }

    private fun getEmptyView(): View {
        val emptyView: View = View.inflate(context, R.layout.layout_market_payment_empty, null)
        val tvEmpty: TextView = emptyView.findViewById(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = "暂无数据"
        return emptyView
    }

    /**
     * Re-reads dataList.size for the title and applies the same three-row height rule. It only
     * edits the existing layout params.
     */
    fun refreshGoodView() {
        tvSelectProductNum!!.setText("退货商品" + "(" + dataList.size + ")")
        // 重新测量大小
        val params = rcyShoppingCart!!.layoutParams as LinearLayout.LayoutParams
        if (dataList.size > 3) {
            params.height = DensityUtil.dip2px(context, 270f)
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun setPopup() {
        this.contentView = menuView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = popHeight
        // Focusable, so the popup receives touches and the back key.
        this.isFocusable = true
        menuView!!.setBackgroundColor(Color.parseColor("#66000000"))
        // With clipping disabled, the window may extend past the screen bounds.
        setClippingEnabled(false)
    }

    fun setListener(l: Listener) {
        this.mListener = l
    }

    /**
     * Each position is the adapter position of the tapped row.
     */
    interface Listener {
        fun onDelete(position: Int)
        fun onClear()
        fun onItemClick(position: Int)
        fun onConfirm()
    }
}
