/*
 * Shows a non-cancellable, full-width dialog that asks for a plate number, checks it on confirm
 * and passes it to the caller's listener. onCreateView styles the window and inflates the layout,
 * then initView wires the buttons and opens the keyboard. The listener must be set through
 * setRightListener before the user confirms, or the entry is dropped when the dialog closes. Both
 * buttons hide the keyboard before dismissing.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.RegularUtils

class PlateNumberAddDialog : DialogFragment() {
    private var rightListener: RightListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Removing the title and making the window background transparent lets the inflated layout
        // give the dialog its visible shape, while the decor view keeps 40dp horizontal margins
        // inside a window as wide as its parent.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.run {
            //背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(SizeUtils.dp2px(40f), 5, SizeUtils.dp2px(40f), 5)
            val layoutParams = attributes
            //布局参数
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            //配置生效
            attributes = layoutParams
        }
        val view = inflater.inflate(R.layout.layout_plate_number_add_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // Back presses and outside taps no longer close the dialog, so only the two buttons end
        // it.
        isCancelable = false
        val etPlateNumber = view.findViewById<EditText>(R.id.et_plate_number)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        etPlateNumber.filters = arrayOf<InputFilter>(EmojiInputFilter())
        tvCancel.setOnClickListener {
            SearchInfoUtils.hideSystemKeyBoard(context, etPlateNumber)
            dismiss()
        }
        tvConfirm.setOnClickListener {
            // Invalid text shows a toast saying only Chinese characters, letters or digits are
            // allowed, and returns early so the dialog stays open for another try.
            if (!RegularUtils.isInputLimit(etPlateNumber.text.toString())) {
                ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                return@setOnClickListener
            }
            // The listener is called before the keyboard is hidden and the dialog dismissed; when
            // no listener is set, confirm still closes the dialog.
            rightListener?.onClick(etPlateNumber.text.toString())

            SearchInfoUtils.hideSystemKeyBoard(context, etPlateNumber)
            dismiss()
        }
        etPlateNumber.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(context, etPlateNumber)
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick(plateNumber: String)
    }
}
