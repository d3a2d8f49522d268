/*
 * Shows a full-screen, transparent, focusable popup menu of order actions above an anchor view.
 * Construction inflates the layout, wires every button to this class, and sets up the window.
 * setActions then decides which buttons appear, setOnClickListener supplies the receiver, and show
 * displays it. A tap turns the button id into an order-state constant for the listener and then
 * closes the popup, and a release outside the inner panel closes it without an action.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.util.ClickUtils

class PurchaseOperatePop(private val mContext: Context) : PopupWindow(),
    View.OnClickListener {

    private lateinit var menuView: View
    private lateinit var popupLayout: LinearLayout
    private lateinit var btnSave: Button
    private lateinit var btnModify: Button
    private lateinit var btnRevoke: Button
    private lateinit var btnDelete: Button
    private lateinit var btnReturn: Button
    private lateinit var btnSales: Button
    private lateinit var btnDaft: Button
    private lateinit var btnSellOut: Button
    private lateinit var btnSellOutCancel: Button
    /**
     * While null, button clicks are ignored and the popup stays open, because onClick returns
     * before dismissing.
     */
    private var listener: OnClickListener? = null

    init {

        initWidget()
        setPopup()
    }

    private fun initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_purchase_operate_pop, null)
        popupLayout = menuView.findViewById(R.id.popup_layout)
        btnSave = menuView.findViewById(R.id.btn_save)
        btnModify = menuView.findViewById(R.id.btn_modify)
        btnRevoke = menuView.findViewById(R.id.btn_revoke)
        btnDelete = menuView.findViewById(R.id.btn_delete)
        btnReturn = menuView.findViewById(R.id.btn_return)
        btnSales = menuView.findViewById(R.id.btn_sales)
        btnDaft = menuView.findViewById(R.id.btn_draft)
        btnSellOut = menuView.findViewById(R.id.btn_sell_out)
        btnSellOutCancel = menuView.findViewById(R.id.btn_sell_out_cancel)
        btnSave.setOnClickListener(this)
        btnModify.setOnClickListener(this)
        btnRevoke.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnReturn.setOnClickListener(this)
        btnSales.setOnClickListener(this)
        btnDaft.setOnClickListener(this)
        btnSellOut.setOnClickListener(this)
        btnSellOutCancel.setOnClickListener(this)
    }

    private fun setPopup() {
        this.contentView = menuView
        // Both dimensions fill the window, so touches outside the visible panel still land on
        // menuView and reach the touch listener below.
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        // 实例化一个ColorDrawable颜色为透明
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)
        // 点击弹出区域以外时关闭
        menuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Touch coordinates are relative to menuView, but these edges are relative to
                // popupLayout's parent, so the two line up only when popupLayout sits directly
                // inside menuView.
                val height = popupLayout.top
                val bottom = popupLayout.bottom
                val left = popupLayout.left
                val right = popupLayout.right
                val y = event.y.toInt()
                val x = event.x.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    // Edges count as inside. With top 1200 and bottom 1800, a release at y=900
                    // dismisses, while a release at y=1500 within left..right keeps the popup
                    // open.
                    if (y < height || y > bottom||x<left||x>right) {
                        dismiss()
                    }
                }
                // Every event is consumed, whether or not it dismisses.
                return true
            }
        })
    }

    /**
     * Matching is exact string equality on the list. An empty list hides all nine buttons, and a
     * button whose value is absent is GONE, not INVISIBLE.
     */
    fun setActions(list: List<String>) {
        btnSave.visibility = if (list.contains(Constant.ORDER_STATE_SAVE))View.VISIBLE else View.GONE
        btnModify.visibility = if (list.contains(Constant.ORDER_STATE_MODIFY))View.VISIBLE else View.GONE
        btnRevoke.visibility = if (list.contains(Constant.ORDER_STATE_REVOKE))View.VISIBLE else View.GONE
        btnDelete.visibility = if (list.contains(Constant.ORDER_STATE_DELETE))View.VISIBLE else View.GONE
        btnReturn.visibility = if (list.contains(Constant.ORDER_STATE_RETURN))View.VISIBLE else View.GONE
        // Either value shows this button, but onClick always reports ORDER_STATE_DEFAULT for it.
        // The draft button below works the same way with ORDER_STATE_DRAFT.
        btnSales.visibility = if (list.contains(Constant.ORDER_STATE_DEFAULT)||list.contains("PUBLISH"))View.VISIBLE else View.GONE
        btnDaft.visibility = if (list.contains(Constant.ORDER_STATE_DRAFT)||list.contains("DRAFT"))View.VISIBLE else View.GONE
        btnSellOut.visibility = if (list.contains(Constant.ORDER_STATE_SELL_OUT))View.VISIBLE else View.GONE
        btnSellOutCancel.visibility = if (list.contains(Constant.ORDER_STATE_SELL_OUT_CANCEL))View.VISIBLE else View.GONE
    }

    fun setPurchaseReturnView(){
        // Only the label changes. A click still reports ORDER_STATE_DEFAULT.
        btnSales.text="退货"
    }
    fun show(anchor: View) {
        // The anchor only supplies the window to attach to. Because the popup fills the window,
        // bottom gravity with zero offsets has no visible effect on its placement.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    override fun onClick(v: View) {
        if (listener == null) return
        // 防止快速点击
        if (ClickUtils.isFastDoubleClick(v.id)) {
            return
        }
        // An id with no match reports nothing but still falls through to dismiss.
        when (v.id) {
            R.id.btn_save -> listener!!.OnClick(Constant.ORDER_STATE_SAVE)
            R.id.btn_modify -> listener!!.OnClick(Constant.ORDER_STATE_MODIFY)
            R.id.btn_revoke -> listener!!.OnClick(Constant.ORDER_STATE_REVOKE)
            R.id.btn_delete -> listener!!.OnClick(Constant.ORDER_STATE_DELETE)
            R.id.btn_return -> listener!!.OnClick(Constant.ORDER_STATE_RETURN)
            R.id.btn_sales -> listener!!.OnClick(Constant.ORDER_STATE_DEFAULT)
            R.id.btn_draft -> listener!!.OnClick(Constant.ORDER_STATE_DRAFT)
            R.id.btn_sell_out -> listener!!.OnClick(Constant.ORDER_STATE_SELL_OUT)
            R.id.btn_sell_out_cancel -> listener!!.OnClick(Constant.ORDER_STATE_SELL_OUT_CANCEL)
            else -> {
            }
        }
        // The listener runs before this dismissal, so during the callback the popup is still
        // showing.
        if (isShowing) {
            dismiss()
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun OnClick(state: String)
    }

}
