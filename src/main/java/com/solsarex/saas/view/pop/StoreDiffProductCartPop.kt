/*
 * Shows a list of Product entries in a full-width popup whose height the caller supplies. The
 * constructor inflates the layout, wires the views and sets up the window, so the popup is ready
 * as soon as it exists. The popup and its adapter hold the same list instance, so removals made
 * through deleteProduct are what the adapter renders. Taps on delete, clear and rows are only
 * reported to the Listener; the popup changes the list only in deleteProduct.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StoreDiffProductCartAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.module.store.StoreSetDiffActivity.Product
import com.solsarex.saas.view.roundview.RoundTextView

class StoreDiffProductCartPop(var context: Context, var list: ArrayList<Product>, var popHeight: Int) : PopupWindow() {

    /**
     * Null until setListener is called; every callback goes through a safe call, so taps made
     * before then do nothing.
     */
    private var mListener: Listener? = null
    /**
     * Inflated with no parent, so the layout's root size params are not applied; the width and
     * height set in setPopup decide the window size.
     */
    private val menuView: View = LayoutInflater.from(context).inflate(R.layout.layout_store_diff_product_cart_pop, null)
    private var tvConfirm: RoundTextView? = null
    private var tvTotalAmount: TextView? = null
    private var tvTotalAmountLabel: TextView? = null
    private lateinit var tvSelectProductNum: TextView
    private lateinit var rcyShoppingCart: RecyclerView
    private lateinit var mAdapter: StoreDiffProductCartAdapter

    val adapter: StoreDiffProductCartAdapter
        get() = mAdapter

    /**
     * Runs after the menuView initializer above, since both steps use it; once done, mAdapter and
     * tvSelectProductNum are set, so the adapter getter and deleteProduct can be used.
     */
    init {
        initView()
        setPopup()
    }

    private fun initView() {
        rcyShoppingCart = menuView.findViewById<RecyclerView>(R.id.rcy_shopping_cart)
        val ivExpand = menuView.findViewById<ImageView>(R.id.iv_expand)
        val tvClear = menuView.findViewById<TextView>(R.id.tv_clear)
        val vgHiddenLayout = menuView.findViewById<View>(R.id.vg_hidden_layout)
        tvSelectProductNum = menuView.findViewById<TextView>(R.id.tv_select_product_num)
        val tvWeightName = menuView.findViewById<TextView>(R.id.tv_name_weight2)
        tvWeightName.text = "重量(" + SystemSetting.getWeightUnit() + ")"
        // The count label is set here from the initial list size and refreshed only in
        // deleteProduct.
        tvSelectProductNum.text = "已选商品(" + list.size + ")"

        ivExpand.setOnClickListener { dismiss() }
        vgHiddenLayout.setOnClickListener { dismiss() }
        // Clear only notifies; the list and the label stay as they are.
        tvClear.setOnClickListener { mListener?.onClear() }
        rcyShoppingCart.layoutManager = LinearLayoutManager(context)
        mAdapter = StoreDiffProductCartAdapter(list)
        rcyShoppingCart.adapter = mAdapter
        // Child clicks reach the listener below only for view ids registered here, so the delete
        // button must be listed.
        mAdapter.addChildClickViewIds(R.id.tv_delete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val product = adapter.getItem(position) as Product
            when (view.id) {
                // Reports the tap without removing anything; the row goes away only when
                // deleteProduct is called with this position.
                R.id.tv_delete -> mListener?.onDelete(position, product.custom_product_id!!)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val product = adapter.getItem(position) as Product
            mListener?.onItemClick(product)
        }
    }

    /**
     * position must be a valid index of list. With 3 products, deleteProduct(1) leaves 2 and sets
     * the label count to 2; removing the last product dismisses the popup.
     */
    fun deleteProduct(position: Int) {
        list.removeAt(position)
        // A full refresh, because a removal shifts every later position, and those positions are
        // what the delete callback reports.
        mAdapter.notifyDataSetChanged()
        tvSelectProductNum.text = "已选商品(" + list.size + ")"
        if (list.isEmpty()) {
            dismiss()
        }
    }

    private fun setPopup() {
        this.contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = popHeight
        // Focusable, so the popup takes key input such as back while it is shown.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.color_75_000000)))
    }

    fun setListener(l: Listener) {
        mListener = l
    }

    interface Listener {
        fun onDelete(position: Int, custom_product_id: String)
        fun onClear()
        fun onItemClick(product: Product)
    }
}
