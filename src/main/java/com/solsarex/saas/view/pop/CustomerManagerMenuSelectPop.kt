/*
 * A two-item menu shown as a popup that fills the space below an anchor view. Tapping an item
 * reports a code, 0 or 1, through the optional callback and then closes the popup. Any touch
 * released outside the inner menu panel also closes it. The layout is built in initWidget before
 * setPopup installs it and the outside-touch handling, and show computes the height just before
 * the popup is displayed.
 */
package com.solsarex.saas.view.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.solsarex.saas.R

class CustomerManagerMenuSelectPop(private val context: Context) : PopupWindow() {

    private lateinit var menuView: View
    private lateinit var popupLayout: LinearLayout
    private  lateinit var tvBatchSettingMaintainer: TextView
    private  lateinit var tvContact: TextView
    private var onClick: ((Int)->Unit)? = null


    init {
        initWidget()
        setPopup()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWidget() {
        menuView = LayoutInflater.from(context).inflate(R.layout.layout_customer_manager_menu_select_pop, null)
        popupLayout = menuView.findViewById(R.id.popup_layout)
        tvBatchSettingMaintainer = menuView.findViewById(R.id.tv_batch_setting_maintainer)
        tvContact = menuView.findViewById(R.id.tv_contact_add)

        tvBatchSettingMaintainer.setOnClickListener {
            // The batch-setting item reports code 0 and the contact item reports code 1. Callers
            // tell the two apart only by this number.
            onClick?.let { it(0) }
            disMiss()
        }

        tvContact.setOnClickListener {
            onClick?.let { it(1) }
            disMiss()
        }
    }

    @SuppressLint("InlinedApi")
    private fun setPopup() {
        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup covers the whole area below the anchor, so this listener acts as the dimmed
        // region. A release whose coordinates fall outside popupLayout's bounds, measured relative
        // to its parent, dismisses the popup. Returning true consumes every touch event.
        menuView.setOnTouchListener { v, event ->
            val top = popupLayout.top
            val bottom = popupLayout.bottom
            val left = popupLayout.left
            val right = popupLayout.right
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top || y > bottom || x < left || x > right) {
                    dismiss()
                }
            }
            true
        }
    }

    fun show(anchor: View) {
        // The anchor's context must be an Activity, or the cast throws ClassCastException.
        show(anchor, anchor.context as Activity)
    }

    fun show(anchor: View, activity: Activity) {
        // On API 24 and above, height is recomputed as the space between the anchor's bottom and the
        // window's visible display frame before dropping below the anchor. Older versions keep the
        // MATCH_PARENT height from setPopup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val rect1 = Rect()
            val window = activity.window
            window.decorView.getWindowVisibleDisplayFrame(rect1)
            // For example, if the anchor's bottom is at 300px and the visible frame ends at
            // 2000px, the popup is 1700px tall and fills the rest of the visible window.
            height = rect1.bottom - rect.bottom
            showAsDropDown(anchor, 0, 0)
        } else {
            showAsDropDown(anchor, 0, 0)
        }
    }

    /**
     * Checks isShowing before dismissing.
     */
    private fun disMiss() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * Returns this, so the callback can be set in the same expression that builds the popup.
     */
    fun setOnClickListener(onClick: ((Int) -> Unit)?): CustomerManagerMenuSelectPop {
        this.onClick = onClick
        return this
    }

}
