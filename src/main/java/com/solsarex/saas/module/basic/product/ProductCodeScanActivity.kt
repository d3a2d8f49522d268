/*
 * Full-screen barcode scanner that returns the first decoded text to its caller. It shows a
 * consent dialog until the user has once granted camera access, which is remembered in the
 * "sp_is_camera_permission_agree" preference, and then asks for the runtime CAMERA permission. On
 * a grant the scanner view gets this activity as its delegate and starts scanning. A decoded
 * result finishes with RESULT_OK and a "result" extra, and Back finishes with RESULT_CANCELED.
 * onResume and onPause start and stop the camera each time the screen is shown or hidden.
 */
package com.solsarex.saas.module.basic.product

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.blankj.utilcode.util.LogUtils
import com.dralelin.cancertool.Util.SpUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.module.FullScreenActivity
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_product_code_scan.*

/**
 * @Description: 商品条码扫描
 */
class ProductCodeScanActivity : FullScreenActivity(), QRCodeView.Delegate {
    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ProductCodeScanActivity::class.java)
            // The caller matches request code 102 in onActivityResult.
            activity.startActivityForResult(intent, 102)
        }
    }

    private var isOpenLight = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_code_scan)
        iv_back.setOnClickListener {
            finish()
        }
        iv_light.setOnClickListener {
            if (isOpenLight) {
                z_bar.closeFlashlight()
            } else {
                z_bar.openFlashlight()
            }
            // The flag flips after the call, so it tracks which call the next tap makes.
            isOpenLight = !isOpenLight
        }
        showPermissionDialog()
    }

    private fun showPermissionDialog() {
        // Once the grant has been stored, the consent dialog is skipped and the system permission
        // is checked directly.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            PermissionConfirmDialog.newInstance("是否允许示例商行柜台端访问摄像头权限？以便于使用扫码功能，拒绝或取消授权不影响使用其他功能。")
                .apply {
                    setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                        override fun onConfirm(type: Int) {
                            // Only type 2 goes on to the permission request; any other type leaves
                            // scanning off.
                            if (type == 2) {
                                checkPermissions()
                            }
                        }
                    })
                }
                .show(supportFragmentManager, "permission")
        }
    }

    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        //检查权限
        val rxPermission = RxPermissions(this)
        rxPermission.request(Manifest.permission.CAMERA)
            .subscribe {
                if (it) {
                    // The flag is saved only after a real grant, so a denial brings the consent
                    // dialog back next time.
                    SpUtils.put("sp_is_camera_permission_agree", true)
                    // The delegate is attached only here, after the grant, and onScanQRCodeSuccess
                    // depends on it.
                    z_bar.setDelegate(this)
                    z_bar.startCamera()
                    z_bar.startSpotAndShowRect()
                } else {
                    ToastUtil.show("获取相机权限被禁止，该功能不能使用")
                }
            }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.d("result:$result")
        val intent = Intent()
        // The decoded text is passed as it is, even if null.
        intent.putExtra("result", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.show("扫码失败")
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        z_bar.startCamera()
        z_bar.startSpotAndShowRect()
    }

    override fun onPause() {
        super.onPause()
        z_bar.stopCamera()
        z_bar.stopSpotAndHiddenRect()
        // Reset so that the first tap after returning calls openFlashlight.
        isOpenLight = false
    }

    override fun onBackPressed() {
        setResult(RESULT_CANCELED, Intent())
        super.onBackPressed()
    }
}
