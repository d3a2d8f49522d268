/*
 * Asks the user to accept two agreements before login, in a dialog that back presses and outside
 * taps cannot close. A fixed sentence becomes a SpannableString whose two bracketed titles are
 * colored and made tappable. Each title opens WebActivity with a "URL" and "TITLE" extra. Cancel
 * dismisses the dialog, while confirm only calls the listener and leaves dismissal to it.
 */
package com.solsarex.saas.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.view.roundview.RoundTextView

class LoginPrivateAgreeDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view: View = inflater.inflate(R.layout.layout_login_private_agree_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        val tvMessage: TextView = view.findViewById(R.id.tv_message)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancle)
        val tvConfirm: RoundTextView = view.findViewById(R.id.tv_confirm)

        // Both bracketed titles must stay in this text verbatim; otherwise indexOf returns -1 and
        // setSpan rejects the range.
        val content: String = "为了更好保障您的合法权益，请您阅读并同意以下协议《用户协议》《隐私政策》"
        val contentSpannableString = SpannableString(content)
        val startIndex1 = content.indexOf("《用户协议》")
        // Each title is six characters, brackets included, so the span covers [start, start + 6).
        val endIndex1 = startIndex1 + "《用户协议》".length
        contentSpannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1A89FF")),
            startIndex1,
            endIndex1,
            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // updateDrawState skips the super call, so the default link color and underline are not
        // drawn; the ForegroundColorSpan above supplies the color.
        contentSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                // context!! throws if the dialog is no longer attached when the span is tapped.
                intent.setClass(context!!, WebActivity::class.java)
                // WebActivity receives a fixed page address and the title to show.
                intent.putExtra("URL", "https://www.saas-vendor.example/agreement.html")
                intent.putExtra("TITLE", "用户协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, startIndex1, endIndex1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        val startIndex2 = content.indexOf("《隐私政策》")
        val endIndex2 = startIndex2 + "《隐私政策》".length
        contentSpannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1A89FF")),
            startIndex2,
            endIndex2,
            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        contentSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.setClass(context!!, WebActivity::class.java)
                // This link reads its address from Constant.HOME_PRIVACY_POLICY_URL, unlike the
                // literal used above.
                intent.putExtra("URL", Constant.HOME_PRIVACY_POLICY_URL)
                intent.putExtra("TITLE", "隐私政策")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, startIndex2, endIndex2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        tvMessage.text = contentSpannableString
        // Without LinkMovementMethod the ClickableSpans would never receive taps; the transparent
        // highlight hides the tap background.
        tvMessage.movementMethod = LinkMovementMethod.getInstance()
        tvMessage.highlightColor = Color.TRANSPARENT

        tvCancel.setOnClickListener {
            dismiss()
        }
        // The dialog stays open after confirm unless the listener dismisses it; with no listener
        // the tap does nothing.
        tvConfirm.setOnClickListener {
            listener?.onConfirm()
        }
    }

    private var listener: OnClickListener? = null
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onConfirm()
    }

    companion object {

        fun newInstance(): LoginPrivateAgreeDialog {
            return LoginPrivateAgreeDialog()
        }
    }
}
