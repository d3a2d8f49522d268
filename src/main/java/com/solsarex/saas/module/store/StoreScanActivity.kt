/*
 * Looks up a pickup order by a code that the user either scans with the z_bar camera view or types
 * into an input dialog. Both paths end in getOrderByCode, which opens StoreOrderDetailActivity
 * with the returned order id and finishes this screen. If the API reports an error, scanning
 * restarts so another code can be tried. Camera access goes through an explanation dialog until a
 * saved preference flag shows it was granted once. onResume starts the camera and onPause stops
 * it.
 */
package com.solsarex.saas.module.store

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreInputDialog

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.module.FullScreenActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_store_scan.*

import java.io.Serializable

/**
 * @描述: 提货的扫描界面
 */
class StoreScanActivity : FullScreenActivity(), QRCodeView.Delegate {
    /**
     * Holds the last scanned text and a status of "0". Only word is passed on to the lookup.
     */
    private var searchEntity=OrderFilterParam()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StoreScanActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_scan)
        iv_back.setOnClickListener { finish() }
        // Runs on every create, so the permission check repeats whenever the activity is
        // recreated.
        showPermissionDialog()
        tv_input_storeScanActivity.setOnClickListener { showInputCodeDialog() }
    }

    private fun showInputCodeDialog() {
        val dialog =
                StoreInputDialog.newInstance(title = "提货码", hint = "请输入提货码")
        dialog.show(supportFragmentManager, "common")

        dialog.setOnClickListener(object : StoreInputDialog.OnClickListener {
            override fun onConfirm(code: String) {
                dialog.dismiss()
                getOrderByCode(code)
            }

        })
    }

    private fun showPermissionDialog() {
        // This flag is written only after a grant in checkPermissions, so the explanation dialog
        // is skipped from then on.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            val dialog =
                    PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm type of 2 goes on to the system permission request. Any other
                    // type leaves it unrequested.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    fun getOrderByCode(code: String) {
        // ResponseTransformer unwraps the server response before it reaches HttpObserver.
        // bindUntilDestroy ties the request to this activity's lifetime.
        StoreService.codeGetOrder(code)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreOrderDetailResult>() {
                    override fun onSucceed(t: StoreOrderDetailResult?) {
                        if (t != null) {
                            StoreOrderDetailActivity.star(this@StoreScanActivity,t.order_id?:throw NullPointerException("null"))
                            // Finishing here takes the scanner off the back stack, so leaving the
                            // detail screen does not return to it.
                            finish()
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: StoreOrderDetailResult?) {
                        // Scanning was stopped when the code was read, so it must be restarted
                        // here or the view stays idle.
                        super.onApiException(context, code, errMsg, t)
                        // Resume scanning so the user can try another code
                        reloadUi(true)
                    }

                    override fun showProgressDialog(): Context {
                        // Supplies this activity as the context for the observer's progress
                        // dialog.
                        return this@StoreScanActivity
                    }
                })
    }

    fun reloadUi(show: Boolean) {
        if (show) {
            z_bar.startSpotAndShowRect()
        } else {
            z_bar.stopSpotAndHiddenRect()
        }
    }

    private fun checkPermissions() {
        // The request completes asynchronously. On a grant, the delegate is set before the camera
        // starts so that decoded results reach onScanQRCodeSuccess.
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { aBoolean ->
            if (aBoolean) {
                SpUtils.put("sp_is_camera_permission_agree", true)
                z_bar.setDelegate(this@StoreScanActivity)
                z_bar.startCamera()
                z_bar.startSpotAndShowRect()
            } else {
                ToastUtils.show("获取相机权限被禁止，该功能不能使用")
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Stops recognition first so one code is not reported again while its lookup is in flight.
        // It resumes only through reloadUi(true) on an API error.
        reloadUi(false)
        if (result != null) {
            searchEntity.word = result
            searchEntity.order_status = "0"
            getOrderByCode(searchEntity.word?:throw NullPointerException())
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.show("扫码失败")
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, which releases the camera whenever the activity leaves the
        // foreground.
        z_bar.startCamera()
        z_bar.startSpotAndShowRect()
    }

    override fun onPause() {
        super.onPause()
        z_bar.stopCamera()
        z_bar.stopSpotAndHiddenRect()
    }

    override fun onBackPressed() {
        // Gives a cancelled result with an empty intent for callers that launch this screen for a
        // result. start uses plain startActivity.
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
    }

    class OrderFilterParam : Serializable {
        var word: String ?= null
        var order_status: String?=null
    }
}
