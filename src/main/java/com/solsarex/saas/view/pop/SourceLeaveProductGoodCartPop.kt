/*
 * Inflates the cart layout once in the constructor, hides its close, clear and confirm controls,
 * and shows dataList through an adapter built on the same list. A row tap closes the popup and
 * then reports the position. A delete tap reports the position and then recounts the header from
 * dataList, so the count changes only if the listener has removed the item by the time it returns.
 * popHeight fixes the window height.
 */
package com.solsarex.saas.view.pop

import android.annotation.SuppressLint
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
import com.solsarex.saas.adapter.SourceLeaveProductGoodCartAdapter
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.util.DensityUtil

/**
 * The cart of the goods picked on the source leave-product screen: a tap on a row reports it (the popup closes
 * first), the delete icon reports its position; the caller changes dataList and refreshes the adapter.
 */
class SourceLeaveProductGoodCartPop(var context: Context, var type: Int, var dataList: ArrayList<SourceProductEntity>, var popHeight: Int) : PopupWindow() {
    /**
     * Inflated with a null parent, so the layout root's own params are not applied; the window
     * size comes from width and height below.
     */
    private val menuView: View = LayoutInflater.from(context).inflate(R.layout.layout_sales_product_good_cart_pop, null)
    val adapter: SourceLeaveProductGoodCartAdapter = SourceLeaveProductGoodCartAdapter(dataList)
    private var mListener: Listener? = null

    init {
        initView()
        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = popHeight
        isFocusable = true
        // A translucent dark fill across the whole window dims what lies behind the cart.
        menuView.setBackgroundColor(Color.parseColor("#66000000"))
        // With clipping off the window may extend past the screen bounds.
        isClippingEnabled = false
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // With more than four items the list is capped at 270dp and scrolls; with four or fewer it
        // wraps its rows.
        val rcyShoppingCart = menuView.findViewById<RecyclerView>(R.id.rcy_shopping_cart)
        listOf(R.id.iv_close, R.id.tv_clear, R.id.tv_confirm).forEach { menuView.findViewById<View>(it).visibility = View.GONE }
        menuView.findViewById<ImageView>(R.id.ll_close).setOnClickListener { dismiss() }
        // The window is not outside-touchable, so a tap on this dimmed area is how the cart closes
        // outside its panel.
        menuView.findViewById<View>(R.id.view_bg).setOnClickListener { dismiss() }
        menuView.findViewById<TextView>(R.id.tv_select_product_num).text = "已选商品(${dataList.size})"
        (rcyShoppingCart.layoutParams as LinearLayout.LayoutParams).height =
            if (dataList.size > 4) DensityUtil.dip2px(context, 270f) else ViewGroup.LayoutParams.WRAP_CONTENT
        adapter.setType(type)
        rcyShoppingCart.layoutManager = LinearLayoutManager(context)
        rcyShoppingCart.adapter = adapter
        adapter.addChildClickViewIds(R.id.iv_delete)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                mListener?.onDelete(position)
                // Read after onDelete, so it reflects whatever the listener did to dataList; five
                // items with one removed shows 4.
                menuView.findViewById<TextView>(R.id.tv_select_product_num).text = "已选商品(${dataList.size})"
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            mListener?.onItemClick(position)
        }
    }

    interface Listener {
        fun onItemClick(position: Int)
        fun onDelete(position: Int)
    }

    fun setListener(l: Listener) {
        mListener = l
    }
}
