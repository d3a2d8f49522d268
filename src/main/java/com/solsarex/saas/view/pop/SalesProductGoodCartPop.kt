/*
 * Shows the selected-goods cart as a full-width popup of height popHeight over a translucent
 * backdrop, with dataList listed through SalesProductGoodCartAdapter. When type is 1 it also shows
 * the summed amount, a confirm button and an empty-list view; any other type hides the total row
 * and confirm. The close icon and the backdrop dismiss the popup directly, while clear, delete,
 * item taps and confirm go out through Listener. After the caller changes dataList,
 * refreshGoodView re-reads it to update the count, total and list height.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesProductGoodCartAdapter
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

class SalesProductGoodCartPop(var context: Context, var type: Int, var dataList: ArrayList<GoodsItem>, var popHeight: Int) : PopupWindow() {
    /**
     * Inflated in the property initializer so that it already exists when init calls initView and
     * then setPopup.
     */
    private var menuView: View = LayoutInflater.from(context).inflate(R.layout.layout_sales_product_good_cart_pop, null)
    private var rcyShoppingCart: RecyclerView? = null
    private var llProductLabel: LinearLayout? = null
    private var viewBg: View? = null
    private var tvSelectProductNum: TextView? = null
    private var tvTotalAmountLabel: TextView? = null
    private var tvTotalAmount: TextView? = null
    private var tvConfirm: RoundTextView? = null

    private var mAdapter: SalesProductGoodCartAdapter? = null
    private var mListener: Listener? = null

    init {
        initView()
        setPopup()
    }

    fun getAdapter(): SalesProductGoodCartAdapter {
        // mAdapter is assigned in initView during init, so the non-null assertion holds for any
        // constructed instance.
        return mAdapter!!
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        rcyShoppingCart = menuView.findViewById(R.id.rcy_shopping_cart)
        val llClose = menuView.findViewById<ImageView>(R.id.ll_close)
        menuView.findViewById<View>(R.id.iv_close).visibility = View.GONE
        val tvClear = menuView.findViewById<TextView>(R.id.tv_clear)
        viewBg = menuView.findViewById(R.id.view_bg)
        tvSelectProductNum = menuView.findViewById(R.id.tv_select_product_num)
        llProductLabel = menuView.findViewById(R.id.ll_product_label)
        val rlTotalAmount = menuView.findViewById<RelativeLayout>(R.id.rl_total_amount)
        tvTotalAmountLabel = menuView.findViewById(R.id.tv_total_amount_label)
        tvTotalAmount = menuView.findViewById(R.id.tv_total_amount)
        tvConfirm = menuView.findViewById(R.id.tv_confirm)

        (rcyShoppingCart!!.layoutParams as LinearLayout.LayoutParams).apply {
            // More than four items caps the list at 270dp so it scrolls; 5 items get a 270dp list,
            // while 4 items wrap their content.
            if (dataList.size > 4) {
                height = DensityUtil.dip2px(context, 270f)
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        tvSelectProductNum!!.text = "已选商品(${dataList.size})"

        llClose.setOnClickListener { dismiss() }
        viewBg!!.setOnClickListener { dismiss() }

        tvClear.setOnClickListener {
            mListener?.onClear()
        }
        rcyShoppingCart!!.layoutManager = LinearLayoutManager(context)
        mAdapter = SalesProductGoodCartAdapter(dataList)
        rcyShoppingCart!!.adapter = mAdapter

        mAdapter!!.addChildClickViewIds(R.id.iv_delete)
        // Only taps on iv_delete, registered just above, reach onDelete, which receives the
        // adapter position of the row.
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                mListener?.onDelete(position)
            }
        }

        // The popup is dismissed before onItemClick runs, so the listener always sees it already
        // closing.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            dismiss()
            mListener?.onItemClick(position)
        }

        // Only type 1 wires the confirm listener and installs the empty view; for other types
        // confirm stays hidden and has no listener.
        if (type == 1) {
            rlTotalAmount.visibility = View.VISIBLE
            // The total is summed here from each item's amount, e.g. "12.5" and "7.5" give
            // 20.0. refreshGoodView recomputes it.
            var totalAmount = 0.0
            for (item in dataList) {
                totalAmount += NumberUtils.toDouble(item.amount)
            }

            tvTotalAmount!!.text = formatMoneyText(NumberUtils.toStringDecimal(totalAmount), true, 0.5f, false)
            tvConfirm!!.setOnClickListener {
                mListener?.onConfirm()
            }
            mAdapter!!.setEmptyView(getEmptyView())
        } else {
            rlTotalAmount.visibility = View.GONE
            tvConfirm!!.visibility = View.GONE
        }
    }

    /**
     * Built only for type 1. It is a full-width, 300dp-tall row that shows the empty tip and hides
     * the add button.
     */
    private fun getEmptyView(): View {
        val view: View = View.inflate(context, R.layout.layout_sales_good_select_empty, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(300f))
        val tvEmptyTip = view.findViewById<TextView>(R.id.tv_empty_tip)
        val tvAdd = view.findViewById<RoundTextView>(R.id.tv_add)
        tvEmptyTip.visibility = View.VISIBLE
        tvAdd.visibility = View.GONE
        return view
    }


    @SuppressLint("SetTextI18n")
    fun refreshGoodView() {
        // With an empty list, the label and total are hidden and confirm takes the lighter F98585
        // colour. A non-empty list leaves their visibility and colour as they already are.
        if (dataList.isEmpty()) {
            llProductLabel!!.visibility = View.GONE
            tvTotalAmountLabel!!.visibility = View.GONE
            tvTotalAmount!!.visibility = View.GONE
            // 已选商品为空，确认按钮背景变浅
            tvConfirm!!.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F98585))
        }
        tvSelectProductNum!!.text = "已选商品(${dataList.size})"
        // The total is recomputed from the whole list, and only for type 1, matching the sum in
        // initView.
        if (type == 1) {
            var totalAmount = 0.0
            for (item in dataList) {
                totalAmount += NumberUtils.toDouble(item.amount)
            }
            tvTotalAmount!!.text = formatMoneyText(NumberUtils.toStringDecimal(totalAmount), true, 0.5f, false)
        }
        (rcyShoppingCart!!.layoutParams as LinearLayout.LayoutParams).apply {
            if (dataList.size > 4) {
                height = DensityUtil.dip2px(context, 270f)
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun setPopup() {
        //设置弹出窗体的View
        contentView = menuView
        //设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        height = popHeight
        //设置弹出窗体可点击
        isFocusable = true
        //设置半透明背景
        menuView.setBackgroundColor(Color.parseColor("#66000000"))

        //允许弹出窗体超出屏幕边界
        isClippingEnabled = false
    }

    /**
     * onClear, onDelete and onConfirm leave the popup open; only onItemClick follows a dismiss.
     */
    interface Listener {
        fun onItemClick(position: Int)
        fun onDelete(position: Int)
        fun onClear()
        fun onConfirm()
    }

    fun setListener(l: Listener) {
        // Replaces any earlier listener. Every call site uses a safe call, so events fired before
        // a listener is set are dropped.
        mListener = l
    }
}
