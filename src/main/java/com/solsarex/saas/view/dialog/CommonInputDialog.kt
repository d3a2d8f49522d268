/*
 * Shows a text-input dialog whose title, prefilled text, hint, button labels, alignment and length
 * limit come from the arguments built by newInstance. onCreateView first widens the window, then
 * inflates the layout and lets initView bind the arguments, open the soft keyboard and wire the
 * buttons. Callers register OnClickListener and OnCancelClickListener on the instance itself.
 * Confirm reports the current text without closing, while cancel notifies and then dismisses.
 */
package com.solsarex.saas.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dralelin.cancertool.Util.SoftKeyboardUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundTextView

class CommonInputDialog : DialogFragment() {
    /**
     * Set through setOnClickListener; the dialog never dismisses itself on confirm, so the
     * listener decides when to close it.
     */
    private var listener: OnClickListener? = null
    private var onCancelClickListener: OnCancelClickListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(0))
            // Inside run the receiver is the Window, so context here is the window's. The 32dp
            // side padding combined with a MATCH_PARENT width leaves a fixed margin on each side
            // of the screen.
            decorView.setPadding(DensityUtil.dip2px(context, 32f), 0, DensityUtil.dip2px(context, 32f), 0)
            val lp: WindowManager.LayoutParams = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val rootView = inflater.inflate(R.layout.layout_common_input_dialog, container).apply { initView(this) }
        return rootView
    }

    private fun initView(rootView: View) {
        val title_tv = rootView.findViewById<TextView>(R.id.tv_title)
        val desc_tv = rootView.findViewById<EditText>(R.id.et_content)
        val cancel_ed = rootView.findViewById<RoundTextView>(R.id.rtv_cancel)
        val confirm_ed = rootView.findViewById<RoundTextView>(R.id.rtv_confirm)
        val title = arguments?.getString("title")
        val content = arguments?.getString("content")
        val hint = arguments?.getString("hint")
        // These fallbacks cover missing arguments: the cancel button shows, and alignment is 3,
        // the value of Gravity.LEFT, which newInstance also defaults to.
        val showNegative = arguments?.getBoolean("showNegative") ?: true
        // This is null without arguments and 0 by default from newInstance; either value leaves
        // the input without a length filter below.
        val inputMaxLength = arguments?.getInt("inputMaxLength")
        val gravity = arguments?.getInt("gravity", 3) ?: 3

        if (title.isNullOrEmpty()) {
            title_tv.visibility = View.GONE
        } else {
            title_tv.visibility = View.VISIBLE
            title_tv.text = title
        }
        if (content.isNullOrEmpty()) {
            desc_tv.setText("")
        } else {
            desc_tv.setText(content)
        }
        if (hint.isNullOrEmpty()) {
            desc_tv.setHint("")
        } else {
            desc_tv.setHint(hint)
        }
        desc_tv.gravity = gravity

        // The filter is set after the prefilled text, so it limits later edits but does not
        // shorten content that is already longer.
        if(inputMaxLength!=null && inputMaxLength>0) desc_tv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputMaxLength))

        SoftKeyboardUtils.showSoftInput(desc_tv)

        // Moves the cursor after any prefilled text so typing appends to it instead of starting at
        // the front.
        val inputText = desc_tv.text.toString()
        if (!inputText.isNullOrEmpty()){
            desc_tv.setSelection(desc_tv.length())
        }


        cancel_ed.visibility = if (showNegative) View.VISIBLE else View.GONE
        val cancelText = arguments?.getString("cancelText")
        // Empty or missing labels fall back to the same defaults that newInstance uses.
        if (cancelText.isNullOrEmpty()) {
            cancel_ed.text = "取消"
        } else {
            cancel_ed.text = arguments?.getString("cancelText")
        }
        cancel_ed.setOnClickListener {
            // Notifies before dismissing, so the listener runs while the dialog is still attached.
            onCancelClickListener?.onCancel()
            dismiss()
        }
        val confirmText = arguments?.getString("confirmText")
        if (confirmText.isNullOrEmpty()) {
            confirm_ed.text = "确定"
        } else {
            confirm_ed.text = arguments?.getString("confirmText")
        }
        // context!! needs the fragment to be attached, which holds while onCreateView is running;
        // the confirm button is recolored here regardless of arguments.
        confirm_ed.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
        confirm_ed.setOnClickListener {
            listener?.onConfirm(desc_tv.text.toString())
        }
    }

    companion object {
        /**
         * Every parameter is written to the bundle, so initView can tell defaults apart only by
         * value: an empty hint means no hint and an inputMaxLength of 0 means no limit.
         */
        fun newInstance(title: String?, content: String? ="", showNegative: Boolean = true,gravity:Int=Gravity.LEFT,confirmText:String="确定",cancel:Boolean?=true,cancelText: String="取消",hint:String="",inputMaxLength:Int=0): CommonInputDialog {
            val b = Bundle()
            b.putString("title", title)
            b.putString("content", content)
            b.putBoolean("showNegative", showNegative)
            b.putInt("gravity",gravity)
            b.putBoolean("cancel",cancel?:true)
            b.putString("confirmText", confirmText)
            b.putString("cancelText", cancelText)
            b.putString("hint", hint)
            b.putInt("inputMaxLength", inputMaxLength)
            val dialog = CommonInputDialog()
            dialog.arguments = b
            return dialog
        }
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun setOnCancelClickListener(l: OnCancelClickListener) {
        onCancelClickListener = l
    }


    interface OnClickListener {
        /**
         * Receives the EditText's text as it stands when confirm is tapped.
         */
        fun onConfirm(context: String)
    }

    interface OnCancelClickListener {
        fun onCancel()
    }
}
