/*
 * Shows a full-screen dialog with a store's avatar, name and QR code image, all read from fragment
 * arguments written by newInstance and loaded with Glide. The save button first shows an
 * explanation dialog, then requests external storage write permission; once that is granted, the
 * background layout is drawn into a bitmap and handed to FileUtils.savePicture. The share button
 * and dismissal are forwarded to optional listeners set by the host.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

class StoreQRCodeDialog : DialogFragment() {

    private var listener: OnClickListener? = null
    private var onDismissListener: OnDismissListener? = null
    var avatarUrl: String? = null
    var storeName: String? = null
    var content: String? = null
    /**
     * Assigned in initView and later rendered by savePicture, so saving depends on the view having
     * been created.
     */
    var rvBg: RelativeLayout? = null

    interface OnClickListener {
        fun share()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Window size and background are set before inflating; width and height are MATCH_PARENT and
     * the decor padding is cleared so the layout can fill the screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCancelable(true) //是否可以通过返回键隐藏dialog
        dialog?.setCanceledOnTouchOutside(true) //点击外部可以取消dialog
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE) //dialog没有标题
        val window = dialog?.window //调整dialog背景大小
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
        val view = inflater.inflate(R.layout.dialog_store_qr_code, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // These keys must match the ones written by newInstance; a dialog created any other way
        // gets null for all three values.
        avatarUrl = arguments?.getString("avatarUrl")
        storeName = arguments?.getString("storeName")
        content = arguments?.getString("content")
        rvBg = view.findViewById<View>(R.id.rl_bg_storeQRCodeDialog) as RelativeLayout
        val ivAvatar = view.findViewById<View>(R.id.iv_avatar_storeQRCodeDialog) as ImageView
        Glide.with(requireContext())
                .load(avatarUrl)
                .placeholder(R.mipmap.ic_store_default)
                .error(R.mipmap.ic_store_default)
                .into(ivAvatar)
        val tvName = view.findViewById<View>(R.id.tv_name_storeQRCodeDialog) as TextView
        tvName.text = storeName
        val ivQrCode = view.findViewById<View>(R.id.iv_qr_code_storeQRCodeDialog) as ImageView
        // content goes to Glide as an image source rather than being encoded here; the store
        // default image shows while loading and on failure.
        Glide.with(requireContext())
                .load(content)
                .placeholder(R.mipmap.ic_store_default)
                .error(R.mipmap.ic_store_default)
                .into(ivQrCode)
        val tvSave = view.findViewById<View>(R.id.tv_save_storeQRCodeDialog) as TextView
        tvSave.setOnClickListener {
            showPermissionDialog()
        }
        val tvWechat = view.findViewById<View>(R.id.tv_wechat_storeQRCodeDialog) as TextView
        tvWechat.setOnClickListener {
            listener?.share()
        }
        val ivClose = view.findViewById<View>(R.id.iv_close_storeQRCodeDialog) as ImageView
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun setOnDismissListener(l: OnDismissListener) {
        this.onDismissListener = l
    }

    /**
     * The host's dismiss listener runs after the fragment's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onDismissListener != null) {
            onDismissListener!!.onDismiss()
        }
    }

    /**
     * 显示权限弹框
     */
    private fun showPermissionDialog() {
        // The stored flag is set only after a grant in checkPermissions, so the explanation dialog
        // appears before each save until permission has been granted once.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_storage_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues to the system request; any other type closes
                    // the flow without asking.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            dialog.show(requireActivity().supportFragmentManager, "permission")
        }
    }

    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        // The result is one Boolean for the single permission; a denial shows a toast and saves
        // nothing. The returned subscription is not kept, which is what the CheckResult
        // suppression covers.
        val rxPermission = RxPermissions(requireActivity())
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        SpUtils.put("sp_is_album_permission_agree", true)
                        savePicture()
                    } else {
                        ToastUtils.show("获取存储权限被禁止，该功能不能使用")
                    }
                }
    }

    private fun savePicture() {
        val bitmap = loadBitmapFromView(rvBg!!)
        FileUtils.savePicture(requireContext(), bitmap, "邀请海报")
    }

    /**
     * Draws the view's current content over a white fill into a new ARGB_8888 bitmap of the view's
     * size; a 720 by 1280 view gives 921,600 pixels at 4 bytes each, about 3.7 MB. The view must
     * already be laid out, since a zero width or height makes createBitmap throw.
     */
    private fun loadBitmapFromView(v: View): Bitmap {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        c.drawColor(Color.WHITE)
        v.draw(c)
        return b
    }

    companion object {
        /**
         * Use this instead of the constructor so initView finds its arguments; each value may be
         * null.
         */
        fun newInstance(avatarUrl: String?, storeName: String?, content: String?): StoreQRCodeDialog {
            val dialog = StoreQRCodeDialog()
            val args = Bundle()
            args.putString("avatarUrl", avatarUrl)
            args.putString("storeName", storeName)
            args.putString("content", content)
            dialog.arguments = args
            return dialog
        }
    }
}
