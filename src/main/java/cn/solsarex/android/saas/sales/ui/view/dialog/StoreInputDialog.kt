/*
 * Collects one line of text in a cancelable dialog, with an optional title, prefilled content,
 * hint and maximum length, all passed through the fragment arguments by newInstance. initView
 * reads those arguments back, sets up a live character counter when a limit is given, and hands
 * non-empty text to the caller's onConfirm. Empty input is refused with a toast of the hint
 * instead of reaching the callback, and confirming does not dismiss the dialog.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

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
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.SimpleTextWatcher

class StoreInputDialog : DialogFragment() {
    private var listener: OnClickListener? = null
    /**
     * Public, but overwritten from the "hint" argument in initView, so a value set before the view
     * is created is replaced.
     */
    var hint: String? = null
    /**
     * Stays null when there are no arguments; 0 means no length limit.
     */
    var maxNum: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.decorView.setPadding(DensityUtil.dip2px(window.context, 32f), 0, DensityUtil.dip2px(window.context, 32f), 0)
                val lp: WindowManager.LayoutParams = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }
        }
        val view = inflater.inflate(R.layout.dialog_store_input, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        hint = arguments?.getString("hint")
        // getInt with a default of 0 yields 0 when the key is absent, so a missing limit and an
        // explicit 0 behave the same.
        maxNum = arguments?.getInt("maxNum", 0)

        val title: TextView = view.findViewById<TextView>(R.id.tv_title_storeInputDialog)
        title.text = arguments?.getString("title")

        val content: EditText = view.findViewById<EditText>(R.id.et_content_storeInputDialog)
        val maxNumView: TextView = view.findViewById<TextView>(R.id.tv_max_num_storeInputDialog)
        if (!hint.isNullOrEmpty()) content.hint = hint
        // Example: maxNum 50 caps the field at 50 characters and shows "0/50", which becomes
        // "12/50" after typing 12 characters.
        if (maxNum != null && maxNum != 0) {
            content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNum!!))
            maxNumView.visibility = View.VISIBLE
            maxNumView.text = "0/$maxNum"
            content.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence?) {
                    maxNumView.text = "${s?.length}/$maxNum"
                }
            })
        } else {
            // With no limit the counter view is hidden entirely.
            maxNumView.visibility = View.GONE
        }

        val tvCancel: TextView = view.findViewById<TextView>(R.id.tv_cancel_storeInputDialog)
        tvCancel.setOnClickListener {
            this.dismiss()
        }

        val tvConfirm: TextView = view.findViewById<TextView>(R.id.tv_confirm_storeInputDialog)
        tvConfirm.setOnClickListener {
            val str = content.text.toString()
            // The emptiness check is on the raw text, so whitespace-only input still reaches the
            // callback.
            if (str.isEmpty()) {
                ToastUtils.show(hint)
                return@setOnClickListener
            }
            // The dialog stays open after this call, leaving dismissal to whoever owns the
            // listener.
            listener?.onConfirm(content.text.toString())
        }

        // Prefill runs after the watcher is attached, so the counter already shows the prefilled
        // length, e.g. "7/50" for seven characters.
        val strContent = arguments?.getString("content")
        if (!strContent.isNullOrEmpty()) {
            content.setText(strContent)
        }
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    interface OnClickListener {
        fun onConfirm(code: String)
    }

    companion object {
        /**
         * Every key is always written, so omitted parameters put empty strings and 0 into the
         * bundle instead of leaving keys absent.
         */
        fun newInstance(title: String = "", content: String = "", hint: String = "", maxNum: Int = 0): StoreInputDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("hint", hint)
            bundle.putInt("maxNum", maxNum)
            val dialog = StoreInputDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
