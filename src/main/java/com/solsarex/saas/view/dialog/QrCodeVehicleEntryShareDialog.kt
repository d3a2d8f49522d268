/*
 * Shows a QR code image loaded from a URL and lets the user share it or save it to storage.
 * newInstance stores the URL in the arguments, and initView loads the image and wires the share,
 * save and close buttons. Sharing and saving both take a snapshot of the image view through
 * loadBitmapFromView, so the picture passed on is whatever the view currently draws. Sharing hands
 * that bitmap to the registered RightListener. Saving first asks for storage permission through
 * RxPermissions and then writes the file through FileUtils.
 */
package com.solsarex.saas.view.dialog

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.image.ImageLoader
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class QrCodeVehicleEntryShareDialog : DialogFragment() {

    companion object {
        fun newInstance(
                qrCodeImageUrl: String?
        ): QrCodeVehicleEntryShareDialog {
            val dialog = QrCodeVehicleEntryShareDialog()
            val b = Bundle()
            b.putString("qrCodeImageUrl", qrCodeImageUrl)
            dialog.arguments = b
            return dialog
        }
    }

    /**
     * This stays null until setRightListener is called, and until then tapping the share button
     * does nothing.
     */
    private var rightListener: QrCodeVehicleEntryShareDialog.RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        val view = inflater.inflate(R.layout.layout_qr_code_vehicle_entry_share_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        isCancelable = false
        val ivQrCodeShare = view.findViewById<ImageView>(R.id.iv_qr_code_share)
        val rlWxShare = view.findViewById<RoundRelativeLayout>(R.id.rl_wx_share)
        val rlSaveImg = view.findViewById<RoundRelativeLayout>(R.id.rl_save_img)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val qrCodeImageUrl = arguments?.getString("qrCodeImageUrl")
        // A null or empty URL skips the load, which leaves the image view with its layout content.
        if (!qrCodeImageUrl.isNullOrEmpty()){
            ImageLoader.getInstance().load(arguments?.getString("qrCodeImageUrl")?:null).into(ivQrCodeShare)
        }
        rlWxShare.setOnClickListener {
            rightListener?.run {
                onClick(loadBitmapFromView(ivQrCodeShare))
            }
        }

        rlSaveImg.setOnClickListener { checkPermissions(ivQrCodeShare) }

        ivClose.setOnClickListener {
            dismiss()
        }
    }

    internal fun checkPermissions(ivQrCodeShare: ImageView) {
        // The context is cast to FragmentActivity for RxPermissions. The subscriber receives true
        // when the permission is granted and saves the picture; otherwise it shows a toast and
        // nothing is written.
        val rxPermissions = RxPermissions(context as FragmentActivity)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        savePicture(ivQrCodeShare)
                    } else {
                        ToastUtil.show("获取存储权限被禁止，该功能不能使用")
                    }
                }
    }

    private fun savePicture(ivQrCodeShare: ImageView) {
        val mShareImg = loadBitmapFromView(ivQrCodeShare)
        // context!! throws if the dialog is no longer attached to its host. The fixed string is
        // passed to FileUtils along with the bitmap.
        FileUtils.savePicture(context!!, mShareImg, "车辆进场码")
    }

    // Draws the view onto a white background bitmap of the same size
    internal fun loadBitmapFromView(v: View): Bitmap {
        // The bitmap takes the view's current laid-out size, so the view must already be laid out,
        // because a zero width or height makes createBitmap throw.
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)

        // Filling with white first makes the transparent parts of the image come out white in the
        // shared or saved bitmap.
        c.drawColor(Color.WHITE)
        v.draw(c)
        return b
    }

    fun setRightListener(rightListener: QrCodeVehicleEntryShareDialog.RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick(bitmap: Bitmap?)
    }
}
