/*
 * Shows a full-screen popup with a list of order details and a close icon, and dismisses it when
 * the close icon is tapped or a touch is released outside the inner panel. The init block inflates
 * the layout and looks up the views first, then configures the window, because the touch handler
 * reads those views. Callers then supply an adapter and call show, which places the window at the
 * bottom of the screen.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solsarex.saas.R

class ServiceOrderDetailPop(private val mContext: Context) : PopupWindow() {
    private lateinit var menuView: View
    private var listener: OnClickListener? = null
    private lateinit var rcyOrderDetail: RecyclerView
    private lateinit var popupLayout: LinearLayout

    interface OnClickListener {
        fun OnClick(state: String)
    }

    private fun initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_service_order_detail_pop, null)
        popupLayout = menuView.findViewById(R.id.popup_layout)
        rcyOrderDetail = menuView.findViewById(R.id.rcy_order_detail)
        menuView.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each call installs a fresh vertical LinearLayoutManager before the adapter; a null adapter
     * leaves the list empty.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>?){
        rcyOrderDetail.layoutManager = LinearLayoutManager(mContext)
        rcyOrderDetail.adapter = adapter
    }

    private fun setPopup() {
        contentView = menuView
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        // Focusable lets the window take key events, so the back key can dismiss it.
        isFocusable = true
        val dw = ColorDrawable(Color.TRANSPARENT)
        setBackgroundDrawable(dw)

        // Dismiss when a touch is released outside the popup content
        menuView.setOnTouchListener { _, event ->
            val top = popupLayout.top
            val bottom = popupLayout.bottom
            val left = popupLayout.left
            val right = popupLayout.right
            // Example: with the panel spanning top 800 to bottom 1900, a release at y 500 is above
            // it and dismisses the popup.
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top || y > bottom || x < left || x > right) {
                    dismiss()
                }
            }
            // Returning true consumes every touch on menuView, including down and move events, not
            // only the release.
            true
        }
    }

    fun show(anchor: View) {
        // The anchor only supplies the window to attach to; zero offsets pin the popup to the
        // bottom edge.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Order matters: setPopup reads menuView and popupLayout, which are lateinit and assigned only
     * in initWidget.
     */
    init {
        initWidget()
        setPopup()
    }
}
