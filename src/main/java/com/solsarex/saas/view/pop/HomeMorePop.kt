/*
 * Builds a drop-down menu whose entries are made visible only when their string code ("1" to "8")
 * appears in typeList. Each tap forwards a matching numeric code to OnClickListener. The popup
 * does not close itself on these taps; it closes only through its touch handler, when a finger
 * lifts outside the inner popup_layout bounds. Construction inflates and wires the views in
 * initWidget before setPopup, because setPopup uses menuView and popupLayout. The caller opens the
 * menu with show after setting a listener.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil

class HomeMorePop : PopupWindow {

    /**
     * These views are assigned in initWidget, which the constructor runs before setPopup reads
     * them.
     */
    private lateinit var menuView: View
    private val mContext: Context?
    private var listener: OnClickListener? = null
    private val typeList: List<String>
    private val isHomeMore: Boolean
    private lateinit var popupLayout: LinearLayout

    constructor(mContext: Context?, typeList: List<String>, isHomeMore: Boolean) {
        this.mContext = mContext
        this.typeList = typeList
        this.isHomeMore = isHomeMore
        initWidget()
        setPopup()
    }

    private fun setPopup() {
        contentView = menuView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(+0x0000_0000))
        // The listener compares the lift-up point against popupLayout's top, bottom, left and
        // right edges and dismisses on any tap outside them. Returning true consumes every touch
        // on the root view, including ones inside the bounds.
        menuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // The names are swapped: this holds the top edge, and width below holds the bottom
                // edge.
                val height = popupLayout.top
                val width = popupLayout.bottom
                val left = popupLayout.left
                val right = popupLayout.right
                val y = event.y.toInt()
                val x = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height || y > width || x < left || x > right) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

    private fun initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_more_pop, null)
        popupLayout = menuView.findViewById(R.id.popup_layout)
        val tvJoinCompany = menuView.findViewById<TextView>(R.id.tv_join_company)
        val viewOne = menuView.findViewById<View>(R.id.view_one)
        val tvCreateCompany = menuView.findViewById<TextView>(R.id.tv_create_company)
        val viewTwo = menuView.findViewById<View>(R.id.view_two)
        val tvSwitchMarket = menuView.findViewById<TextView>(R.id.tv_switch_market)
        val tvInviteEmployee = menuView.findViewById<TextView>(R.id.tv_invite_employee)
        val viewThree = menuView.findViewById<View>(R.id.view_three)
        val tvChildEmployee = menuView.findViewById<TextView>(R.id.tv_child_employee)
        val tvInviteCode = menuView.findViewById<TextView>(R.id.tv_invite_code)
        val viewFour = menuView.findViewById<View>(R.id.view_four)
        val viewFive = menuView.findViewById<View>(R.id.view_five)
        val tvAddShop = menuView.findViewById<TextView>(R.id.tv_shop_add)

        // The same entry reads as invite employees on the home menu and as add employees
        // elsewhere.
        tvInviteEmployee.text = if (isHomeMore) "邀请员工" else "添加员工"

        if (typeList.contains("1")) {
            tvJoinCompany.visibility = View.VISIBLE
        }

        if (typeList.contains("2")) {
            tvCreateCompany.visibility = View.VISIBLE
        }

        // Codes "5" and "8" share one entry that differs only in label. If both are present, the
        // label ends as the "8" text but a tap still reports 5, because the click handler checks
        // "5" first.
        if (typeList.contains("5")) {
            tvSwitchMarket.text = "绑定市场"
            tvSwitchMarket.visibility = View.VISIBLE
        }

        if (typeList.contains("8")) {
            tvSwitchMarket.text = "切换市场"
            tvSwitchMarket.visibility = View.VISIBLE
        }

        if (typeList.contains("3")) {
            tvInviteEmployee.visibility = View.VISIBLE
        }

        if (typeList.contains("4")) {
            tvChildEmployee.visibility = View.VISIBLE
        }

        if (typeList.contains("6")) {
            tvInviteCode.visibility = View.VISIBLE
        }

        if (typeList.contains("7")) {
            tvAddShop.visibility = View.VISIBLE
        }

        // Codes 1 to 4 and 6 to 7 map one-to-one from entry to reported value; the popup stays
        // open after any tap unless the listener dismisses it.
        tvJoinCompany.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onClick(1)
            }
        })

        tvCreateCompany.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onClick(2)
            }
        })

        tvInviteEmployee.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onClick(3)
            }
        })

        tvChildEmployee.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onClick(4)
            }
        })

        tvSwitchMarket.setOnClickListener {
            if (typeList.contains("5")) {
                listener?.onClick(5)
            } else if (typeList.contains("8")) {
                listener?.onClick(8)
            }
        }

        tvInviteCode.setOnClickListener {
            listener?.onClick(6)
        }

        tvAddShop.setOnClickListener {
            listener?.onClick(7)
        }
    }

    /**
     * Anchors the menu below the given view, pulled up so it overlaps the anchor's bottom edge.
     */
    fun show(anchor: View) {
        val xOffset = 0 // 设置X偏移量为0，表示不偏移
        val yOffset = -DensityUtil.dip2px(mContext, 8f) // 设置Y偏移量为-8dp，表示向上偏移8dp
        showAsDropDown(anchor, xOffset, yOffset)
    }

    /**
     * Replaces any earlier listener; taps made before one is set report nothing.
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Receives the numeric code of the tapped entry, which matches the string code that made it
     * visible.
     */
    interface OnClickListener {
        fun onClick(type: Int)
    }
}
