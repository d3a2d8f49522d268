/*
 * A full-screen PopupWindow that lists print types and reports the tapped one to a single listener
 * as an index from 0 to 4. The constructor runs initWidget before setPopup, because setPopup
 * installs menuView and reads popupLayout in its touch handler. A touch that is released outside
 * popupLayout's bounds dismisses the window. On API 24 and above, show() shrinks the window's
 * height to the visible space below the anchor before dropping it down.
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
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.solsarex.saas.R

class PrintTypeSelectPop(private val context: Context) : PopupWindow() {

    private var listener: OnClickListener? = null
    private lateinit var popupLayout: LinearLayout
    private lateinit var menuView: View

    init {
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        val inflater = LayoutInflater.from(context)
        menuView = inflater.inflate(R.layout.layout_print_type_select_pop, null)
        popupLayout = menuView.findViewById<View>(R.id.popup_layout) as LinearLayout

        val tvTypeA = menuView.findViewById<View>(R.id.tv_type_a) as TextView
        val tvTypeB = menuView.findViewById<View>(R.id.tv_type_b) as TextView
        val tvTypeC = menuView.findViewById<View>(R.id.tv_type_c) as TextView
        val tvTypeD = menuView.findViewById<View>(R.id.tv_type_d) as TextView
        val tvTypeE = menuView.findViewById<View>(R.id.tv_type_e) as TextView

        // A and C are hidden and D is forced visible, while B and E keep their layout visibility;
        // hiding a row does not change any row's index.
        tvTypeA.visibility = View.GONE
        tvTypeC.visibility = View.GONE
        tvTypeD.visibility = View.VISIBLE

        // Fixed index mapping: A is 0, B is 1, C is 2, D is 3 and E is 4.
        tvTypeA.setOnClickListener {
            listener?.onClick(0)
        }
        tvTypeB.setOnClickListener {
            listener?.onClick(1)
        }
        tvTypeC.setOnClickListener {
            listener?.onClick(2)
        }
        tvTypeD.setOnClickListener {
            listener?.onClick(3)
        }
        tvTypeE.setOnClickListener {
            listener?.onClick(4)
        }
    }

    private fun setPopup() {
        contentView = menuView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT

        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))

        // 点击弹窗内容区域以外时关闭
        menuView.setOnTouchListener { v, event ->
            val height = popupLayout.top
            // Bounds are inclusive, so a release exactly on an edge does not dismiss.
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
            // Returns true for every event, so menuView consumes all touches that reach it, not
            // just outside taps.
            true
        }
    }

    fun show(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            // The anchor must belong to an Activity, or this cast throws.
            val screenHeight = anchor.context as Activity
            val screenSize = Rect()
            screenHeight.window.decorView
                .getWindowVisibleDisplayFrame(screenSize)
            // 高度为窗口可见区域高度减去锚点可见区域底部
            height = screenSize.height() - visibleFrame.bottom
            // For example, a visible frame 1920 px high with the anchor's bottom at 300 gives a
            // height of 1620.
            showAsDropDown(anchor, 0, 0)
        } else {
            // Below API 24 the height set in setPopup, MATCH_PARENT, is kept.
            showAsDropDown(anchor, 0, 0)
        }
    }

    /**
     * Calls dismiss only while the popup is showing, so repeated calls do nothing.
     */
    fun disMiss() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * Until a listener is set, taps on the rows are ignored.
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onClick(state: Int)
    }

}
