/*
 * A full-screen popup that shows a selectable list under a title, with an optional search row, and
 * dismisses itself on the close icon or a tap outside the inner panel. The init block inflates the
 * layout, binds the widgets and then configures the window. Callers supply rows through
 * setAdapter, text through setTitle and a search callback through setOnEditorActionListener before
 * calling show. A search reaches the callback only when the keyboard's search action is pressed,
 * and it carries the field's current text.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.StatusBarUtils

/**
 * When isShowSearch is false, the search row and its divider are hidden, but the search field
 * still exists and still accepts a hint.
 */
class SalesBoardListSelectPop(private val mContext: Context, private val isShowSearch: Boolean = true) :
	PopupWindow() {

	private var menuView: View
	private lateinit var popupLayout: LinearLayout
	private lateinit var recyclerView: RecyclerView
	private lateinit var tvTitle: TextView
	private lateinit var etSearch: EditText
	/**
	 * Stays null until setOnEditorActionListener is called; a search before then still hides the
	 * keyboard, but the keyword is dropped.
	 */
	private var onEditorActionListener: OnEditorActionListener? = null

	/**
	 * The view must be inflated before initWidget looks up children in it; setPopup then installs
	 * the same view as the window content.
	 */
	init {
		animationStyle = R.style.PopupFadeAnim2
		menuView = LayoutInflater.from(mContext)
			.inflate(R.layout.layout_sales_brevity_batch_select_dialog, null)
		initWidget()
		setPopup()
	}

	/**
	 * The cast requires the list's parent in the layout to be a LinearLayout.
	 */
	val layoutParams: LinearLayout.LayoutParams
		get() = recyclerView.layoutParams as LinearLayout.LayoutParams

	private fun initWidget() {
		tvTitle = menuView.findViewById(R.id.tv_title)
		val llSearch = menuView.findViewById<LinearLayout>(R.id.ll_search)
		etSearch = menuView.findViewById(R.id.et_search)
		val vDividerSearch = menuView.findViewById<View>(R.id.v_line_bottom)
		val ivClose = menuView.findViewById<ImageView>(R.id.iv_close)
		recyclerView = menuView.findViewById(com.dralelin.common.R.id.recycler_view)
		popupLayout = menuView.findViewById(R.id.popup_layout)

		ivClose.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				dismiss()
			}
		})

		/*列表高度为屏幕高度的70%*/
		val layoutParams = recyclerView.layoutParams
		// The height is truncated to whole pixels; for example, if getHeight returns 2000, the
		// list gets 1400 px.
		layoutParams.height = (DensityUtil.getHeight() * 0.7).toInt()
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
		llSearch.visibility = if (isShowSearch) View.VISIBLE else View.GONE
		vDividerSearch.visibility = if (isShowSearch) View.VISIBLE else View.GONE
		// Assigning the array replaces any filters declared in the layout, so only
		// EmojiInputFilter applies.
		etSearch.filters = arrayOf<InputFilter>(EmojiInputFilter())
		// Only the search action is consumed (true); other actions return false so the default
		// editor handling still runs.
		etSearch.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				KeyboardUtils.hideSoftInput(v)
				onEditorActionListener?.onSearch(etSearch.text.toString())
				true
			} else {
				false
			}
		}
	}

	/**
	 * A new LinearLayoutManager is set on every call; passing null leaves the list empty.
	 */
	fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
		recyclerView.layoutManager = LinearLayoutManager(mContext)
		recyclerView.adapter = adapter
	}

	fun setTitle(title: String?, searchHint: String?) {
		tvTitle.text = title
		etSearch.hint = searchHint
	}


	private fun setPopup() {
		// 设置弹出窗体的View
		contentView = menuView
		// 设置弹出窗体的宽
		width = LinearLayout.LayoutParams.MATCH_PARENT
		// 设置弹出窗体的高
		height = LinearLayout.LayoutParams.MATCH_PARENT
		// 设置弹出窗体可点击
		isFocusable = true
		// 实例化一个ColorDrawable颜色为半透明
		val dw = ColorDrawable(Color.parseColor("#99000000"))
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw)
		// menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(object : View.OnTouchListener {
			// The touch is consumed for every action, which keeps the view receiving the stream
			// through ACTION_UP; other touch actions are ignored.
			override fun onTouch(v: View, event: MotionEvent): Boolean {
				val height = popupLayout.top
				val bottom = popupLayout.bottom
				val left = popupLayout.left
				val right = popupLayout.right
				val y = event.y.toInt()
				val x = event.x.toInt()
				if (event.action == MotionEvent.ACTION_UP) {
					// The panel edges count as inside; for example, with the panel top at 600, a
					// release at y = 300 dismisses.
					if (y < height || y > bottom || x < left || x > right) {
						dismiss()
					}
				}
				return true
			}
		})

		// With clipping off, the window may extend past the screen edges.
		isClippingEnabled = false
	}

	fun show(anchor: View?) {
		// The window is pinned to the bottom and lifted by the navigation bar height, so its
		// bottom sits above that bar.
		showAtLocation(anchor, Gravity.BOTTOM, 0, StatusBarUtils.getNavigationBarHeight(mContext))
	}

	fun setOnEditorActionListener(l: OnEditorActionListener) {
		onEditorActionListener = l
	}


	interface OnEditorActionListener {
		fun onSearch(keyWord: String)
	}
}
