/*
 * Scans a QR code through a ZBar camera view and returns the customer's name and phone to the
 * caller as an activity result. After the toolbar is laid out, the camera permission flow runs: a
 * stored flag skips the explanation dialog, and a grant saves that flag, registers this activity
 * as the scan delegate and starts the camera. A decoded string stops scanning and is parsed as
 * CustomDetail JSON. Failure shows an error dialog whose dismissal restarts scanning, while
 * success sets RESULT_OK and finishes. onResume and onPause start and stop the camera with the
 * visible lifecycle.
 */
package com.solsarex.saas.module.source

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.blankj.utilcode.util.GsonUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

/**
 * Implements QRCodeView.Delegate so the ZBarView reports decoded text and camera-open errors back
 * to this activity.
 */
class ScanCustomActivity : Base2Activity(), QRCodeView.Delegate {

    companion object {
        /**
         * Launches for a result with request code 148; a null context means the ?. call skips
         * startActivityForResult and nothing opens.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, ScanCustomActivity::class.java)
            context?.startActivityForResult(intent, 148)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_custom)

        //设置状态栏
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, false)

        initView()
    }

    private fun initView() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the toolbar below the translucent status bar; a reported height of 24 px gives a
        // 24 px top margin, and a height of 0 falls back to a fixed 28 px.
        params.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        findViewById<Toolbar>(R.id.toolbar).layoutParams = params

        findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.transparent)
        findViewById<TextView>(R.id.toolbar_back).setTextColor(ContextCompat.getColor(this, R.color.color_white))
        findViewById<TextView>(R.id.toolbar_back)
            .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_white_02, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "扫码"
        findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.color_white))

        showPermissionDialog()
    }

    //相机权限
    private fun showPermissionDialog() {
        // The flag is written only after the system grants CAMERA, so the explanation dialog keeps
        // appearing until the first grant; after that, RxPermissions is asked directly.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            val permissionDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            permissionDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues; any other type leaves the camera off and
                    // requests nothing.
                    if (type == 2) //同意权限
                        checkPermissions()
                }
            })
            permissionDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        // RxPermissions emits one Boolean for the single requested permission, and true means it
        // was granted.
        RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    SpUtils.put("sp_is_camera_permission_agree", true)

                    // The delegate is set before scanning starts so that decoded results reach
                    // onScanQRCodeSuccess.
                    findViewById<ZBarView>(R.id.z_bar).setDelegate(this)
                    findViewById<ZBarView>(R.id.z_bar).startCamera()
                    findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
                } else {
                    ToastUtil.show("获取相机权限被禁止，该功能不能使用")
                }
            }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Scanning is stopped before the result is handled; on the error path, showErrorDialog's
        // dismiss listener restarts it.
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()

        if (result.isNullOrEmpty()) {
            showErrorDialog()
        } else {
            // A code that is not customer JSON counts as not recognized
            val detail = try {
                // Any parse exception becomes null, so malformed text and a null parse both lead
                // to the error dialog below.
                GsonUtils.fromJson(result, CustomDetail::class.java)
            } catch (e: Exception) {
                null
            }
            if (detail == null) {
                showErrorDialog()
                return
            }
            val intent = Intent()
            // On this path the id extra is always "0"; only name and phone come from the scanned
            // JSON.
            intent.putExtra("customId", "0")
            intent.putExtra("customName", detail.name)
            intent.putExtra("customPhone", detail.phone)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    /**
     * Fetches a customer by id through CustomerService, bound to the activity's destroy. Success
     * returns the server's custom_id with name and phone, and an API error falls through to the
     * error dialog after the base handling.
     */
    private fun getCustomDetail(customId: String) {
        CustomerService.getDetail(customId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomDetail>() {
                override fun showProgressDialog(): Context {
                    return this@ScanCustomActivity
                }

                override fun showToast(): Boolean {
                    return false
                }

                override fun onSucceed(t: CustomDetail?) {
                    // A null body neither finishes nor shows an error, so the screen stays as it
                    // is.
                    t?.let {
                        val intent = Intent()
                        intent.putExtra("customId", t.custom_id)
                        intent.putExtra("customName", t.name)
                        intent.putExtra("customPhone", t.phone)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: CustomDetail?
                ) {
                    super.onApiException(context, code, errMsg, t)

                    showErrorDialog()
                }
            })
    }

    private fun showErrorDialog() {
        val dialog = CommonConfirmDialog.newInstance("", "未识别到客户，可重新扫码或检查二维码是否有效", false)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }
        })

        // Dismissing the dialog restarts the camera and the spot rectangle, so the user can scan
        // again without leaving the screen.
        dialog.setOnDismissListener(object : CommonConfirmDialog.OnDismissListener {
            override fun onDismiss() {
                findViewById<ZBarView>(R.id.z_bar).startCamera()
                findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
            }
        })
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.show("扫码失败")
    }

    /**
     * The camera follows the visible lifecycle: it starts here and stops in onPause whenever
     * another screen covers this one.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ZBarView>(R.id.z_bar).startCamera()
        findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
    }
}
