/*
 * A dialog fragment without a title shows a heading and a message taken from its arguments bundle,
 * and offers three actions: open an introduction page in WebActivity, pass a renew tap to a
 * registered listener, or close. newInstance stores the two strings under the keys "title" and
 * "content", and initView reads them back when the view is built. setOnClickListener has to be
 * called before the user taps renew, or the tap does nothing.
 */
package com.solsarex.saas.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.Serializable

class BasicVersionRenewDialog : DialogFragment() {
    private var listener: OnClickListener? = null

    /**
     * The window is set up before the layout is inflated. A transparent background, 32dp of
     * horizontal padding on the decor view and MATCH_PARENT width together give a full-width card
     * inset 32dp from each screen edge.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(DensityUtil.dip2px(window.context, 32f), 0, DensityUtil.dip2px(window.context, 32f), 0)
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // initView wires the inflated view before it is returned as the fragment's content.
        return inflater.inflate(R.layout.layout_basic_version_renew_dialog, container).apply {
            initView(this)
        }
    }

    /**
     * If arguments are missing, both texts are null, so the title and message views show nothing.
     */
    private fun initView(view: View) {
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        val tvContent = view.findViewById<View>(R.id.tv_message) as TextView
        val btnIntroduce = view.findViewById<View>(R.id.rtv_introduce) as RoundTextView
        val btnRenew = view.findViewById<View>(R.id.rtv_renew) as RoundTextView
        val btnLater = view.findViewById<View>(R.id.tv_later) as TextView

        val title = arguments?.getString("title")
        val content = arguments?.getString("content")

        tvTitle.text = title
        tvContent.text = content

        // Starts WebActivity with the introduction URL constant, a fixed title and the current
        // HttpUtil headers under the "headers" key, then closes this dialog.
        btnIntroduce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                intent.putExtra("TITLE", "示例专业版")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                context?.startActivity(intent)
                dismiss()
            }
        })

        // Renew does not dismiss the dialog, so closing it is left to the listener. With no
        // listener set, the tap has no effect.
        btnRenew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onConfirm()
            }
        })

        btnLater.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    /**
     * The listener lives only in this field, not in the arguments, so a recreated fragment starts
     * with it null.
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onConfirm()
    }

    companion object {
        /**
         * Both strings may be null. They are read back in initView under the same keys.
         */
        fun newInstance(title: String?, content: String?): BasicVersionRenewDialog {
            return BasicVersionRenewDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                }
            }
        }
    }
}
