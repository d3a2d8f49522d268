/*
 * Shows a list of operation buttons as a popup below an anchor view and closes it when a button is
 * tapped or a touch ends outside the list. initWidget wires an OperatingButtonAdapter whose clicks
 * pass the id to onClickItem and then dismiss. setPopup must run after it, because it dereferences
 * menuView and lv_popup with !!; it sets up the window and the outside-touch check. Callers fill
 * the list with setData and open it with show.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.labo.kaji.relativepopupwindow.RelativePopupWindow
import com.solsarex.saas.R

class OperatingButtonPop constructor(private val mContext: Context) : RelativePopupWindow() {

    private var menuView: View? = null
    private var adapter: OperatingButtonAdapter? = null
    private var lv_popup: ListView? = null

    /**
     * Optional; while it is null, a button tap still closes the popup.
     */
    var onClickItem: ((id: Int) -> Unit)? = null

    init {
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        val inflater = LayoutInflater.from(mContext)
        menuView = inflater.inflate(R.layout.widget_popup_operating, null)
        adapter = OperatingButtonAdapter(mContext, object : OperatingButtonAdapter.OnClickListener {
            override fun OnClick(id: Int) {
                onClickItem?.invoke(id)
                dismiss()
            }
        })
        lv_popup = menuView?.findViewById<View>(R.id.lv_popup) as ListView
        lv_popup?.adapter = adapter
    }

    /**
     * Replaces the list contents; passing null leaves the list empty.
     */
    fun setData(data: List<OperationButtonData>?) {
        adapter?.clear()
        data?.let { adapter?.addAll(it) }
    }

    private fun setPopup() {
        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        val dw = ColorDrawable(0)
        this.setBackgroundDrawable(dw)

        // A touch released outside lv_popup's bounds dismisses the popup; returning true consumes
        // every touch on menuView.
        menuView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val height = lv_popup!!.top
                val bottom = lv_popup!!.bottom
                val left = lv_popup!!.left
                val right = lv_popup!!.right

                val y = event.y.toInt()
                val x = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom || x < left || x > right) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

    fun show(view: View) {
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            // Uses the full display height rather than the visible frame, so a 1920 px display and
            // an anchor bottom of 300 give 1620; below API 24 the height stays MATCH_PARENT.
            setHeight(view.resources.displayMetrics.heightPixels - rect.bottom)
        }
        showAsDropDown(view, 0, 0)
    }

}
