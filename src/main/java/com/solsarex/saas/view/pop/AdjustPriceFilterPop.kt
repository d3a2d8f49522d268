/*
 * Shows a full-screen transparent filter popup with one stock switch and reports the chosen value
 * as the string "1" or "0". The constructor inflates and binds the layout before configuring the
 * window, since setPopup uses menuView and popupLayout. Toggling the switch rewrites
 * is_stock_open, reset turns it off, and confirm hands the current string to the listener and
 * dismisses. A tap that ends outside the inner panel also dismisses.
 */
package com.solsarex.saas.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import com.solsarex.saas.R

class AdjustPriceFilterPop(private val mContext: Context, private var is_stock_open: String) : PopupWindow() {

    private var onClickListener: OnClickListener? = null
    private lateinit var menuView: View
    private lateinit var popupLayout: LinearLayout // 菜单布局
    private lateinit var svStock: Switch

    init {
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_adjust_price_filter_pop, null)
        popupLayout = menuView.findViewById<View>(R.id.popup_layout) as LinearLayout
        svStock = menuView.findViewById<View>(R.id.sv_stock) as Switch
        val tvReset = menuView.findViewById<View>(R.id.tv_reset) as TextView
        val tvConfirm = menuView.findViewById<View>(R.id.tv_confirm) as TextView
        // The initial state is set before the listener is attached, so it does not rewrite
        // is_stock_open; a value other than "1" shows the switch off but reaches onConfirm
        // unchanged until the switch is toggled.
        svStock.isChecked = is_stock_open == "1"
        svStock.setOnCheckedChangeListener { _, isChecked ->
            is_stock_open = if (isChecked) "1" else "0"
        }
        tvReset.setOnClickListener {
            // Unchecking fires the change listener only if the switch was on, which then sets
            // is_stock_open to "0".
            svStock.isChecked = false
        }
        tvConfirm.setOnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onConfirm(is_stock_open)
            }
            dismiss()
        }
    }

    private fun setPopup() {
        // 设置布局view
        contentView = menuView

        // 设置弹窗的宽和高
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // 设置弹窗可获得焦点
        isFocusable = true

        // 设置弹窗的背景颜色
        setBackgroundDrawable(ColorDrawable(0))

        // 添加触摸弹窗外层布局,实现点击弹窗外层布局隐藏菜单弹窗
        menuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Here height is a local holding the panel's top edge and shadows the popup's
                // height. Event coordinates are relative to menuView, so the test matches the
                // panel's area when menuView is its parent: with the panel spanning y 0..600, a
                // release at y 800 dismisses.
                val height = popupLayout.top
                val bottom = popupLayout.bottom
                val left = popupLayout.left
                val right = popupLayout.right
                val y = event.y.toInt()
                val x = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom || x < left || x > right) {
                        dismiss()
                    }
                }
                // Returning true consumes every event, including ACTION_DOWN, so the ACTION_UP
                // that can dismiss keeps arriving here.
                return true
            }
        })
    }

    fun show(anchor: View) {
        if (Build.VERSION.SDK_INT >= 24) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            val activity = anchor.context as Activity
            val frame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(frame)
            // This runs on API 24+ only. It replaces MATCH_PARENT with the space between the
            // anchor's visible bottom and the bottom of the decor view's visible frame.
            height = frame.bottom - visibleFrame.bottom
            // For example, an anchor whose visible bottom is at 300 px in a frame ending at 1920
            // px gives a 1620 px popup.
            showAsDropDown(anchor, 0, 0)
        } else {
            showAsDropDown(anchor, 0, 0)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirm(isShowEmpty: String)
    }
}
