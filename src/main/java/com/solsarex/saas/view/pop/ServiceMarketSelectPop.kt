/*
 * Shows a full-screen popup that lists markets, with marketId marked as the selected one. Tapping
 * a row reports its position through onConfirm and leaves the popup open. The bottom button
 * reports onAdd and then closes it. initWidget builds the list, setPopup sets up the window and a
 * touch handler that closes it when a touch is released outside popupLayout, and show anchors it
 * below a view.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceMarketSelectAdapter
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout

/**
 * marketList may be null. marketId is passed to the adapter as selectId.
 */
class ServiceMarketSelectPop(private val mContext: Context, private var marketList: List<MarketMyEntity>?, private var marketId: String?) : PopupWindow() {
    private lateinit var menuView: View

    /**
     * 获取布局
     */
    private lateinit var popupLayout: LinearLayout
    /**
     * Stays null until setOnClickListener is called, and both click paths check for null first.
     */
    private var onClickListener: OnClickListener? = null

    init {
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_service_market_select_pop, null)
        popupLayout = menuView.findViewById<RoundLinearLayout>(R.id.popup_layout)
        val rcyMarket = menuView.findViewById<RecyclerView>(R.id.rcy_market)
        // toMutableList gives the adapter a new list, or null when marketList is null.
        val adapter = ServiceMarketSelectAdapter(marketList?.toMutableList())
        rcyMarket.layoutManager = LinearLayoutManager(mContext)
        adapter.selectId = marketId
        rcyMarket.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (onClickListener != null) {
                onClickListener!!.onConfirm(position)
            }
        }
        val btHandle = menuView.findViewById<RoundRelativeLayout>(R.id.bt_handle)
        // onAdd runs before the popup is dismissed.
        btHandle.setOnClickListener {
            if (onClickListener != null) onClickListener!!.onAdd()
            dismiss()
        }
    }

    /**
     * 设置窗口属性
     */
    private fun setPopup() {
        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))
        // Compares the release point with popupLayout's bounds, which are relative to its parent.
        // For example, with bounds 0 to 600 vertically, a release at y=800 dismisses. Returning
        // true consumes every touch on the content view.
        menuView.setOnTouchListener { v, event ->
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
            true
        }
    }

    fun show(anchor: View) {
        // On API 24 and later the height is set to the visible frame height minus the anchor's
        // bottom on screen. For example, 1800 - 300 = 1500.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配 android 7.0
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            // The anchor's context must be an Activity, or this cast throws.
            val activity = anchor.context as Activity
            val decorViewVisibleFrame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(decorViewVisibleFrame)
            height = decorViewVisibleFrame.height() - visibleFrame.bottom
            showAsDropDown(anchor, 0, 0)
        } else {
            // Older versions keep the MATCH_PARENT height set in setPopup.
            showAsDropDown(anchor, 0, 0)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirm(position: Int)
        fun onAdd()
    }

}
