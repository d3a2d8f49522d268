/*
 * Shows a small wrap-sized popup offering the prepare and draft sales shortcuts, each visible only
 * when SalesSettingsUtils reports that order action as open. The constructor inflates and
 * configures the content once, show places it above an anchor view, and taps are passed to the
 * listener set through setOnClickListener as 0 for prepare or 1 for draft. The popup does not
 * dismiss itself on those taps.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.util.SalesSettingsUtils

/**
 * 销售 快捷操作弹窗（备货 / 草稿）
 */
class SalesBrevityOperatePop(private val mContext: Context) : PopupWindow() {

    /**
     * Root of the inflated layout, assigned only in initWidget; it becomes the content view, takes
     * the outside-tap handling and is measured in show.
     */
    private lateinit var menuView: View
    private lateinit var popupLayout: LinearLayout

    init {
        // initWidget must run before setPopup, since setPopup reads menuView and popupLayout,
        // which would otherwise still be unassigned.
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_sales_brevity_operate_pop, null)
        popupLayout = menuView.findViewById(R.id.popup_layout)
        val tvPrepare = menuView.findViewById<TextView>(R.id.tv_sales_prepare)
        val viewLine = menuView.findViewById<View>(R.id.view_line)
        val tvDraft = menuView.findViewById<TextView>(R.id.tv_sales_draft)

        //备货
        if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)) {
            tvPrepare.visibility = View.VISIBLE
        } else {
            tvPrepare.visibility = View.GONE
        }
        //草稿
        if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)) {
            // The divider appears only when both options are visible, so a single option never
            // gets a separating line.
            viewLine.visibility = if (tvPrepare.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            tvDraft.visibility = View.VISIBLE
        } else {
            viewLine.visibility = View.GONE
            tvDraft.visibility = View.GONE
        }

        tvPrepare.setOnClickListener {
            // listener is read at tap time, so it can be set after construction; with none set,
            // the tap does nothing.
            listener?.onClick(0)
        }
        tvDraft.setOnClickListener {
            listener?.onClick(1)
        }
    }

    private fun setPopup() {
        contentView = menuView
        width = LinearLayout.LayoutParams.WRAP_CONTENT //设置弹出窗体的宽
        height = LinearLayout.LayoutParams.WRAP_CONTENT //设置弹出窗体的高
        isFocusable = true //设置弹出窗体可点
        setBackgroundDrawable(ColorDrawable(0x00000000))//设置弹出窗体的背景

        //点击内容区域外时关闭弹出窗体
        menuView.setOnTouchListener { _, event ->
            val height = popupLayout.top
            val bottom = popupLayout.bottom
            val left = popupLayout.left
            val right = popupLayout.right
            // The bounds are popupLayout's edges within menuView, the same frame as event.x and
            // event.y, and only the release (ACTION_UP) is tested.
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height || y > bottom || x < left || x > right) {
                    dismiss()
                }
            }
             // Returning true marks every touch that reaches menuView as handled.
             true
        }
    }

    fun show(anchor: View) {
        // 计算xOff
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = menuView.measuredWidth
        val height = menuView.measuredHeight

        val point = IntArray(2).also {
            anchor.getLocationOnScreen(it)
        }

        // The popup's right edge lines up with the anchor's horizontal centre and its bottom with
        // the anchor's top. For example, an anchor at x=100 with width 80 and a 120-wide menu
        // gives xOff 100+40-120 = 20, and an anchor top of 500 with a 90-high menu gives y 410.
        val xOff = point[0] + anchor.width / 2 - width
        showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, point[1] - height)
    }

    private var listener: OnClickListener? = null
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onClick(type: Int)
    }

}
