/*
 * Hosts a camera scanner that hands the decoded text back to whichever screen started it. Opening
 * the screen asks for camera consent, first with an in-app dialog and then with the system
 * permission request, and only starts scanning once the permission is granted. The first
 * successful decode is returned as an `OK` result and closes the screen, while pressing back
 * returns a cancelled result. The camera is stopped in `onPause` and restarted in `onResume`.
 */
package com.solsarex.saas.module.sell

import android.Manifest
import android.content.Intent
import android.os.Bundle

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.blankj.utilcode.util.LogUtils
import com.dralelin.cancertool.Util.SpUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

class ScanActivity : ToolbarActivity(), QRCodeView.Delegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)

        setToolbarTitle("扫码")
        showPermissionDialog()
    }

    /**
     * A stored `true` flag means the user has agreed before, so the explanation dialog is skipped
     * and the system request runs straight away.
     */
    private fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            val permissionConfirmDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            permissionConfirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    when (type) {
                        // Only type 2 goes on to the permission request. Any other type leaves the
                        // scanner idle.
                        2 -> {
                            checkPermissions()
                        }
                        else -> {
                        }
                    }
                }
            })
            permissionConfirmDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.CAMERA).subscribe {
            if (it) {
                // The flag is saved only when permission is granted. After a denial it stays
                // unset, so the dialog appears again the next time this screen opens.
                SpUtils.put("sp_is_camera_permission_agree", true)
                // This is the only place this activity is registered as the scan delegate, so
                // decode callbacks start after a grant.
                findViewById<ZBarView>(R.id.z_bar).setDelegate(this)
                findViewById<ZBarView>(R.id.z_bar).startCamera()  // 打开摄像头预览
                findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect() // 显示扫描框，并开始识别
            } else {
                ToastUtil.show("获取相机权限被禁止，该功能不能使用")
            }
        }
    }

    /**
     * The decoded text, which may be null, goes back under the `result` extra. `finish` then ends
     * scanning after the first hit.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.d("result:" + result)
        val intent = Intent()
        intent.putExtra("result", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.show("扫码失败")
    }

    override fun onResume() {
        super.onResume()
        findViewById<ZBarView>(R.id.z_bar).startCamera()  // 打开摄像头预览
        findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onPause() {
        super.onPause()
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
    }

    /**
     * Sets an explicit cancelled result before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        val intent = Intent()
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

}
