/*
 * Shows a string as a large QR code with a caption in a dialog that cannot be canceled.
 * newInstance stores the string under the "qrCode" argument. onCreateView styles the window and
 * inflates the layout. initView then reads that argument back to render the bitmap, set the
 * caption and wire the close icon, which is the only way to dismiss the dialog.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.solsarex.saas.R
import com.solsarex.saas.util.QRCodeUtil

class QrCodeBigDialog : DialogFragment() {

    companion object {
        fun newInstance(
                qrCode: String?
        ): QrCodeBigDialog {
            val dialog = QrCodeBigDialog()
            val b = Bundle()
            b.putString("qrCode", qrCode)
            dialog.arguments = b
            return dialog
        }
    }

    private lateinit var rightListener: RightListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            // The width is MATCH_PARENT, so the 46dp decor padding on each side sets the dialog's
            // margins to the screen edges.
            window.decorView.setPadding(SizeUtils.dp2px(46f), 0, SizeUtils.dp2px(46f), 0)
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        val view = inflater.inflate(R.layout.layout_qr_code_big_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        isCancelable = false
        val ivQrCode = view.findViewById<ImageView>(R.id.iv_qr_code)
        val tvQrCode = view.findViewById<TextView>(R.id.tv_qr_code)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        // Renders the argument at 500 by 500 pixels with UTF-8 encoding and error-correction level
        // H, in black modules on white. If the utility returns null, the image view keeps whatever
        // the layout gives it.
        val qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(arguments?.getString("qrCode"), 500, 500, "UTF-8",ErrorCorrectionLevel.H,"1",Color.BLACK,Color.WHITE)
        if (null!=qrCodeBitmap){
            ivQrCode.setImageBitmap(qrCodeBitmap)
        }
        // The caption is a fixed label followed by the same argument string.
        tvQrCode.text = "进场编号："+ (arguments?.getString("qrCode") ?: null)
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick()
    }
}
