/*
 * Shows a full-width filter panel with two three-column grids of selectable labels, one for bill
 * type and one for pay type, plus reset and confirm buttons. The init block runs initWidget before
 * setPopup, because setPopup gives menuView to the window and its touch check reads popupLayout.
 * Each grid's adapter keeps the current choice in selectId, which starts from the constructor ids.
 * A tap changes that choice, reset sets both to null, and confirm hands both to the registered
 * OnClickListener and then closes the panel. On API 24 and later, show sizes the window to run
 * from below the anchor to the bottom of the visible frame.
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
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RechargeMoneySelectAdapter
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * billTypeList fills the bill-type grid as given, while billTypeId and payTypeId only set the
 * starting selections of the two grids.
 */
class MarketBillFilterPop(private val context: Context, private val billTypeList: ArrayList<RechargeMoneySelectEntity>, private val billTypeId: String?, private val payTypeId: String?) : PopupWindow() {
    private lateinit var menuView: View
    private lateinit var popupLayout: RelativeLayout

    private val billTypeSelectAdapter : RechargeMoneySelectAdapter by lazy {
        RechargeMoneySelectAdapter(null)
    }
    private val payTypeSelectAdapter : RechargeMoneySelectAdapter by lazy {
        RechargeMoneySelectAdapter(null)
    }

    /**
     * Set through setOnClickListener; while it is null, confirm still closes the panel but reports
     * nothing.
     */
    private var listener: OnClickListener? = null

    init {
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        val inflater = LayoutInflater.from(context)
        menuView = inflater.inflate(R.layout.layout_market_bill_filter_pop, null)
        popupLayout = menuView.findViewById<View>(R.id.popup_layout) as RelativeLayout
        val rcyBillType = menuView.findViewById<View>(R.id.rcy_bill_type) as RecyclerView
        val rcyPayType = menuView.findViewById<View>(R.id.rcy_pay_type) as RecyclerView

        rcyBillType.layoutManager = GridLayoutManager(context, 3)
        rcyBillType.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(16F), false))
        billTypeSelectAdapter.type = 1
        // The caller's id is only the starting value; each tap replaces it with the tapped item's
        // costType.
        billTypeSelectAdapter.selectId = billTypeId
        billTypeSelectAdapter.setNewData(billTypeList)
        rcyBillType.adapter = billTypeSelectAdapter


        // Each tap stores the item's costType and redraws the whole grid so the earlier choice
        // loses its mark; tapping the entry whose costType is null sets selectId back to null.
        billTypeSelectAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            var item = adapter.getItem(position) as RechargeMoneySelectEntity
            billTypeSelectAdapter.selectId = item.costType
            billTypeSelectAdapter.notifyDataSetChanged()
        })

        rcyPayType.layoutManager = GridLayoutManager(context, 3)
        rcyPayType.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(16F), false))
        payTypeSelectAdapter.type = 1
        payTypeSelectAdapter.selectId = payTypeId
        rcyPayType.adapter = payTypeSelectAdapter


        payTypeSelectAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            var item = adapter.getItem(position) as RechargeMoneySelectEntity
            payTypeSelectAdapter.selectId = item.costType
            payTypeSelectAdapter.notifyDataSetChanged()
        })

        val parentView = menuView.findViewById<View>(R.id.tv_reset) as TextView
        val childView = menuView.findViewById<View>(R.id.tv_confirm) as TextView

        // The tv_reset view clears both selections to null and redraws both grids, without closing
        // the panel or calling the listener.
        parentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                billTypeSelectAdapter.selectId = null
                billTypeSelectAdapter.notifyDataSetChanged()
                payTypeSelectAdapter.selectId = null
                payTypeSelectAdapter.notifyDataSetChanged()
            }
        })

        // The tv_confirm view reads both selectIds as they are at tap time, reports them, then
        // closes through disMiss.
        childView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val left_charge = billTypeSelectAdapter.selectId
                val left_pay = payTypeSelectAdapter.selectId
                listener?.onClick(left_charge, left_pay)
                disMiss()
            }
        })



        // This local list shadows the constructor's billTypeList and fills the pay-type grid with
        // four fixed entries: the first has a null costType, the others "1", "2" and "3".
        val billTypeList =  ArrayList<RechargeMoneySelectEntity>();
        var firstLabel = RechargeMoneySelectEntity()
        firstLabel.costType = null
        firstLabel.costTypeName = "全部"
        billTypeList.add(firstLabel)
        var secondLabel = RechargeMoneySelectEntity()
        secondLabel.costType = "1"
        secondLabel.costTypeName = "现金"
        billTypeList.add(secondLabel)
        var thirdLabel = RechargeMoneySelectEntity()
        thirdLabel.costType = "2"
        thirdLabel.costTypeName = "微信"
        billTypeList.add(thirdLabel)
        var fourthLabel = RechargeMoneySelectEntity()
        fourthLabel.costType = "3"
        fourthLabel.costTypeName = "支付宝"
        billTypeList.add(fourthLabel)
        payTypeSelectAdapter.setNewData(billTypeList)

    }

    /**
     * 设置PopupWindow的基本属性
     */
    private fun setPopup() {
        this.contentView = menuView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
        val dw = ColorDrawable(0)
        this.setBackgroundDrawable(dw)

        // A touch that is released outside popupLayout's bounds dismisses the window; returning
        // true consumes every touch that reaches menuView.
        menuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val height = popupLayout.top
                val bottom = popupLayout.bottom
                val left = popupLayout.left
                val right = popupLayout.right

                val y = event.y.toInt()
                val x = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    // Example: if popupLayout runs from top 0 to bottom 800, a release at y = 900
                    // dismisses the panel, while a release at y = 400 keeps it open.
                    if (y < height || y > bottom || x < left || x > right) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

    /**
     * 显示在控件的正下方
     */
    fun show(anchor: View) {
        // On API 24 and later the height is computed rather than left at MATCH_PARENT;
        // anchor.context must be an Activity or the cast throws.
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val displayFrame = Rect()
            val activity = anchor.context as Activity
            activity.window.decorView.getWindowVisibleDisplayFrame(displayFrame)

            // Example: a visible frame 1920 px tall and an anchor whose bottom is at 300 px on
            // screen give a height of 1620, which fills the space under the anchor.
            this.height = displayFrame.height() - rect.bottom
            showAsDropDown(anchor, 0, 0)
        } else {
            showAsDropDown(anchor, 0, 0)
        }
    }

    /**
     * Calls dismiss only while the window is showing, so repeated calls do nothing.
     */
    fun disMiss() {
        if (isShowing) {
            dismiss()
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onClick(billTypeId: String?, payTypeId: String?)
    }
}
