/*
 * Shows a coupon image in a full-width dialog that cannot be cancelled, with a get button and a
 * close button. newInstance stores the URL in the arguments, and onCreateView styles the window
 * before initView inflates and wires the views. The get button calls the optional RightListener
 * and then dismisses; close only dismisses. Every dismissal writes false under the
 * "sp_is_first_hll_coupon" preference key. If setRightListener has not been called, a tap on get
 * only dismisses.
 */
package com.solsarex.saas.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R

class CouponGetDialog : DialogFragment() {

    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is set, so this runs before the view is
        // inflated and returned.
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The 16dp side padding on the decor view, together with MATCH_PARENT width, leaves a
            // 16dp gap at each screen edge.
            decorView.setPadding(SizeUtils.dp2px(16F), 0, SizeUtils.dp2px(16F), 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        val view = inflater.inflate(R.layout.layout_coupon_get_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // Back presses and outside taps do not close it; only the two buttons dismiss.
        isCancelable = false
        val ivCoupon: ImageView = view.findViewById(R.id.iv_coupon)
        val tvGet: TextView = view.findViewById(R.id.tv_get)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        // The URL comes only from the arguments that newInstance packs.
        Glide.with(this).load(arguments?.getString("imgUrl")).into(ivCoupon)
        tvGet.setOnClickListener {
            rightListener?.onClick()
            dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal path, so the flag is cleared whether or not the coupon was
        // taken.
        SpUtils.put("sp_is_first_hll_coupon", false)
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick()
    }

    companion object {
        fun newInstance(imgUrl: String?): CouponGetDialog {
            val args = Bundle()
            args.putString("imgUrl", imgUrl)
            return CouponGetDialog().apply {
                arguments = args
            }
        }
    }
}
