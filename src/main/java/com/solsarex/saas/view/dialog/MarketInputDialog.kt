/*
 * Shows a dialog that cannot be cancelled, used to enter a market name, and passes non-empty text
 * to a RightListener set through setRightListener. onCreateView styles the window and inflates the
 * layout, then initView attaches an EmojiInputFilter and wires the close, cancel and confirm
 * controls. Each of these paths hides the keyboard before dismissing. There is no factory method
 * and there are no arguments, so the dialog is created with its constructor.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 市场名称输入Dialog
 */
class MarketInputDialog : DialogFragment() {

    /**
     * This stays null until setRightListener is called, and it is not kept in arguments, so a
     * recreated fragment has none and confirm then only dismisses.
     */
    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent background shows the layout's own shape. Horizontal padding is 32dp in
        // pixels, vertical padding is a raw 5 pixels, and MATCH_PARENT width spans the screen
        // minus that padding.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(SizeUtils.dp2px(32.0f), 5, SizeUtils.dp2px(32.0f), 5)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val rootView = inflater.inflate(R.layout.layout_market_input, container)
        initView(rootView)
        return rootView
    }


    private fun initView(rootView: View) {
        // Back presses and outside taps are ignored, so only the three controls close the dialog.
        isCancelable = false
        val etMarket = rootView.findViewById<EditText>(R.id.et_market)
        val ivClose = rootView.findViewById<ImageView>(R.id.iv_close)
        val rtvCancel = rootView.findViewById<RoundTextView>(R.id.rtv_cancel)
        val tvConfirm = rootView.findViewById<TextView>(R.id.tv_confirm)
        // Assigning this array replaces any filters declared in the layout, so EmojiInputFilter is
        // the only filter on this field.
        etMarket.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // The close icon and the cancel button behave the same way: they hide the keyboard and
        // dismiss without calling the listener.
        ivClose.setOnClickListener {
            SearchInfoUtils.hideSystemKeyBoard(context, etMarket)
            dismiss()
        }

        rtvCancel.setOnClickListener {
            SearchInfoUtils.hideSystemKeyBoard(context, etMarket)
            dismiss()
        }

        tvConfirm.setOnClickListener {
            // Only empty text is rejected; whitespace-only input passes the check.
            if (etMarket.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入绑定的市场名称")
                return@setOnClickListener
            }
            // The untrimmed text goes to the listener before the keyboard is hidden and the dialog
            // dismissed.
            rightListener?.onClick(etMarket.text.toString())
            SearchInfoUtils.hideSystemKeyBoard(context, etMarket)
            dismiss()
        }
        etMarket.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(context, etMarket)
    }


    interface RightListener {
        fun onClick(marketName: String)
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

}
