/*
 * Lets the user type a tare as parts joined by "+", shows the running sum below the field and
 * reports the tag, text and sum to the listener. When a listener is set, the dialog does not close
 * itself on confirm or back; the listener decides. Without a listener, both buttons just dismiss.
 */
package com.solsarex.saas.view.dialog

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.DialogFragment

import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * Enters a tare made of several parts, written "a+b+c". The sum is shown as it is typed; confirm hands back the
 * tag, the breakdown and the sum; the other button goes back to the product (toProduct).
 */
class TareMoreDialog : DialogFragment() {
    private var listener: OnClickListener? = null

    companion object {
        fun newInstance(tare: String?, form: String?, tag: Int): TareMoreDialog {
            val dialog = TareMoreDialog()
            val bundle = Bundle()
            bundle.putString("tare", tare)
            bundle.putString("form", form)
            bundle.putInt("tag", tag)
            dialog.arguments = bundle
            return dialog
        }

        /** Sum of the "+"-separated parts; parts that are not numbers count 0. */
        fun sumOf(form: String?): String {
            // Empty or null input gives an empty string, not a zero. "1.5+2" gives the sum 3.5,
            // formatted by toStringDecimal.
            if (form.isNullOrEmpty()) return ""
            var sum = 0.0
            // Each part is trimmed first, so "1.5 + 2" sums the same as "1.5+2".
            form.split("+").forEach { sum += NumberUtils.toDouble(it.trim()) }
            return NumberUtils.toStringDecimal(sum)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = inflater.context
        val panel = SimpleDialogViews.panel(context)
        panel.addView(SimpleDialogViews.text(context, "多次皮重（用+分隔，如 1.5+2）", 16f, true))
        val etForm = EditText(context)
        // Plain text input, so the "+" separator can be typed.
        etForm.inputType = InputType.TYPE_CLASS_TEXT
        val form = arguments?.getString("form")
        // An existing breakdown is shown if present; otherwise the single tare value is the
        // starting text.
        etForm.setText(if (form.isNullOrEmpty()) arguments?.getString("tare") else form)
        panel.addView(etForm)
        // The sum is shown once for the prefilled text, then updated by the watcher on each
        // change.
        val tvSum = SimpleDialogViews.text(context, "合计：" + sumOf(etForm.text.toString()))
        panel.addView(tvSum)
        etForm.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                tvSum.text = "合计：" + sumOf(s?.toString())
            }
        })
        val back = SimpleDialogViews.button(context, "返回", false)
        // toProduct returns Unit, never null, so dismiss runs only when no listener is set.
        back.setOnClickListener { listener?.toProduct() ?: dismiss() }
        val confirm = SimpleDialogViews.button(context, "确定", true)
        confirm.setOnClickListener {
            val text = etForm.text.toString().trim()
            val result = listener
            // The tag falls back to 0 if its key is missing and is null only when there are no
            // arguments. The sum is recomputed from the trimmed text.
            if (result != null) result.onConfirm(arguments?.getInt("tag"), text, sumOf(text)) else dismiss()
        }
        panel.addView(SimpleDialogViews.buttonRow(context, back, confirm))
        return panel
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onConfirm(tag: Int?, form: String?, sum: String?)
        fun toProduct()
    }
}
