/*
 * A popup that lists selected Box entries in a scrolling list, with a count label, and reports the
 * user's actions to a Listener. The caller's mutable list is handed straight to
 * SalesBoxCartAdapter, so the removals in deleteBox are what the adapter shows. The close icon and
 * the line view dismiss the popup; clear, the delete icon and row taps are forwarded to the
 * listener without changing the list. The type and fromPurchase values pick the column labels and
 * whether the count appears. The window height is fixed by popHeight.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesBoxCartAdapter
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * dataList is shared with the adapter rather than copied, and popHeight becomes the window height
 * in setPopup.
 */
class SalesBoxCartPop(
	var context: Context,
	var type: Int,
	var dataList: MutableList<Box>,
	var popHeight: Int,
	var fromPurchase: Boolean = false
) : PopupWindow() {

	private var menuView: View
	private lateinit var rcyShoppingCart: RecyclerView
	private lateinit var mAdapter: SalesBoxCartAdapter
	private lateinit var tvSelectProductNum: TextView
	private lateinit var tvTotalAmount: TextView
	private lateinit var tvTotalAmountLabel: TextView
	private lateinit var llProductLabel: LinearLayout
	private lateinit var tvConfirm: RoundTextView

	init {
		menuView = LayoutInflater.from(context).inflate(R.layout.layout_sales_product_good_cart_pop, null)
		initView()
		setPopup()
	}

	val adapter: SalesBoxCartAdapter
		get() = mAdapter

	private fun initView() {
		rcyShoppingCart = menuView.findViewById(R.id.rcy_shopping_cart)
		val ivClose = menuView.findViewById<ImageView>(R.id.iv_close)
		menuView.findViewById<View>(R.id.ll_close).visibility = View.GONE
		val tvClear = menuView.findViewById<TextView>(R.id.tv_clear)
		val vLine = menuView.findViewById<View>(R.id.v_line)
		tvSelectProductNum = menuView.findViewById(R.id.tv_select_product_num)
		val tvTitle = menuView.findViewById<TextView>(R.id.tv_small_item)
		val tvLabelThree = menuView.findViewById<TextView>(R.id.tv_label_three)
		llProductLabel = menuView.findViewById(R.id.ll_product_label)
		val rlBottom = menuView.findViewById<RelativeLayout>(R.id.rl_bottom)
		val vLineBottom = menuView.findViewById<View>(R.id.v_line_bottom)
		tvTotalAmountLabel = menuView.findViewById(R.id.tv_total_amount_label)
		tvTotalAmount = menuView.findViewById(R.id.tv_total_amount)
		tvConfirm = menuView.findViewById(R.id.tv_confirm)
		tvConfirm.visibility = View.GONE

		vLineBottom.visibility = View.GONE
		tvTitle.text = "胶筐"
		val linearParams = rcyShoppingCart.layoutParams as LinearLayout.LayoutParams
		// More than four entries cap the list at 270 dp so it scrolls; for example, 5 entries give
		// 270 dp, while 4 wrap their content.
		if (dataList.size > 4) {
			linearParams.height = DensityUtil.dip2px(context, 270f)
		} else {
			linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
		}
		// For example, 3 entries put 3 in the parentheses; with fromPurchase set, the count is
		// left out.
		tvSelectProductNum.text = if (!fromPurchase) "已选胶筐(${dataList.size})" else "已选胶筐"

		ivClose.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				dismiss()
			}
		})
		vLine.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				dismiss()
			}
		})
		// Clearing is left entirely to the listener; the list here is not emptied.
		tvClear.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				mListener?.onClear()
			}
		})

		rcyShoppingCart.layoutManager = LinearLayoutManager(context)
		mAdapter = SalesBoxCartAdapter(dataList, fromPurchase)
		rcyShoppingCart.adapter = mAdapter
		// The delete icon must be registered as a child click target, or the child click listener
		// below never fires for it.
		mAdapter.addChildClickViewIds(R.id.iv_delete)
		mAdapter.setOnItemChildClickListener { adapter, view, position ->
			val item = adapter.getItem(position) as Box
			if (view.id == R.id.iv_delete) {
				// Only the event is reported here; the row is actually removed by deleteBox.
				mListener?.onDelete(position, item.metarial_id)
			}
		}

		mAdapter.setOnItemClickListener { adapter, view, position ->
			val item = adapter.getItem(position) as Box
			mListener?.onItemClick(item.metarial_id, item.isReturnBasket)
		}

		// A type of 2 uses the deposit-style column labels; every other type uses the plain ones.
		if (type == 2) {
			tvTitle.text = "胶筐名称"
			tvLabelThree.text = "押金单价"
		} else {
			tvTitle.text = "胶筐"
			tvLabelThree.text = "单价"
		}

	}

	/**
	 * 删除
	 *
	 * @param position 要删除的数据位置
	 */
	fun deleteBox(position: Int) {
		// position must be in 0 until dataList.size, or removeAt throws.
		dataList.removeAt(position)
		// A full rebind refreshes the positions of every remaining row.
		mAdapter.notifyDataSetChanged()
		tvSelectProductNum.text = if (!fromPurchase) "已选胶筐(${dataList.size})" else "已选胶筐"
		// Removing the last entry closes the popup; otherwise the height follows the four-entry
		// rule again, so going from 5 entries to 4 switches the list to wrap its content.
		if (dataList.isEmpty()) {
			dismiss()
		} else {
			val linearParams = rcyShoppingCart.layoutParams as LinearLayout.LayoutParams
			if (dataList.size > 4) {
				linearParams.height = DensityUtil.dip2px(context, 270f)
			} else {
				linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
			}
		}
	}

	private fun setPopup() {
		// 设置弹出窗体的View
		contentView = menuView
		// 设置弹出窗体的宽
		width = LinearLayout.LayoutParams.MATCH_PARENT
		// 设置弹出窗体的高
		height = popHeight
		// 设置弹出窗体可点击
		isFocusable = true
		// 实例化一个ColorDrawable颜色为透明
		val dw = ColorDrawable(0x00000000)
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw)
	}

	/**
	 * Stays null until setListener is called; every callback uses a null-safe call, so events
	 * before then are dropped.
	 */
	private var mListener: Listener? = null

	interface Listener {
		fun onDelete(position: Int, boxId: String?)
		fun onConfirm()
		fun onClear()
		fun onItemClick(boxId: String?, isReturnBasket: Boolean)
	}

	fun setListener(listener: Listener) {
		mListener = listener
	}

}
