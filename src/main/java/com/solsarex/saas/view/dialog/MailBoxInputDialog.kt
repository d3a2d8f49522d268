/*
 * Shows a dialog that cannot be cancelled, which asks for an email address to export the data
 * named by the "name" argument and passes the entered text to a RightListener. newInstance stores
 * the name in arguments. onCreateView styles the window and inflates the layout, then initView
 * fills the title and wires the buttons. The listener lives only in a field, so setRightListener
 * must be called on the same instance that is shown.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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

/**
 * 邮箱输入Dialog
 */
class MailBoxInputDialog : DialogFragment() {

    /**
     * This stays null until setRightListener is called, and it is not saved in arguments, so a
     * recreated fragment has none and confirm then only dismisses.
     */
    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent background lets the inflated layout draw its own shape. Horizontal
        // padding is 36dp converted to pixels, while vertical padding is a raw 5 pixels, and
        // MATCH_PARENT width makes the dialog span the screen minus that padding.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(SizeUtils.dp2px(36.0f), 5, SizeUtils.dp2px(36.0f), 5)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val rootView = inflater.inflate(R.layout.layout_mail_box_input, container)
        initView(rootView)
        return rootView
    }


    private fun initView(rootView: View) {
        // Back presses and outside taps do not close the dialog, so only the cancel and confirm
        // buttons dismiss it.
        isCancelable = false
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val etMail = rootView.findViewById<EditText>(R.id.et_mail)
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = rootView.findViewById<TextView>(R.id.tv_confirm)

        // The "name" argument set by newInstance is inserted into the title template.
        tvTitle.text = "导出${arguments?.getString("name")}数据"

        tvCancel.setOnClickListener {
            SearchInfoUtils.hideSystemKeyBoard(context, etMail)
            dismiss()
        }

        tvConfirm.setOnClickListener {
            // Only an empty field is rejected; whitespace such as a single space passes and is
            // sent unchanged.
            if (etMail.text.isNullOrEmpty()) {
                ToastUtils.showShort("邮箱账号不能为空")
                return@setOnClickListener
            }
            // The listener gets the untrimmed text before the keyboard is hidden and the dialog
            // dismissed.
            rightListener?.onClick(etMail.text.toString())
            SearchInfoUtils.hideSystemKeyBoard(context, etMail)
            dismiss()
        }
        // Focus is requested first so that the keyboard opens for the mail field.
        etMail.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(context, etMail)
    }


    interface RightListener {
        fun onClick(mail: String)
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    companion object {
        fun newInstance(name: String?): MailBoxInputDialog {
            val args = Bundle()
            args.putSerializable("name", name)
            val fragment = MailBoxInputDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
