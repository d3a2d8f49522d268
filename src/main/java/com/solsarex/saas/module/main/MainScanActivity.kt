/*
 * Scans codes with the camera and sends each decoded text to MarketService.codeHandle, then routes
 * by the reply's jump_type. onCreate reads the mode from the "type" extra and goes through the
 * permission steps. Once the stored agreement flag is set, checkPermissions and onResume start the
 * ZBarView, and onPause stops it. Each read stops scanning and sends the text; if the request
 * fails, scanning restarts. On success the screen closes after opening the result or confirm
 * screen or posting the two EventBus events.
 */
package com.solsarex.saas.module.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.entity.ScanHandleEntity
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.module.FullScreenActivity
import com.solsarex.saas.module.market_payment.MarketBindConfirmActivity
import com.solsarex.saas.module.market_payment.MarketBindInputActivity
import com.solsarex.saas.module.market_payment.MarketBindResultActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import de.greenrobot.event.EventBus

/**
 * 扫一扫：scans a code with the camera and lets the server tell what it is (/code/codeHandle).
 * Extra "type" 1 scans a market code for binding (and offers typing the code instead); 0 is the
 * home page's plain scan. The reply routes as on the market-code input screen.
 */
class MainScanActivity : FullScreenActivity(), QRCodeView.Delegate {

    /**
     * Scan mode from the launching intent, read once in onCreate. The value 1 shows the input
     * shortcut and labels the code 市场码; any other value gives the plain scan.
     */
    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_scan)
        type = intent.getIntExtra("type", 0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val tvInput = findViewById<TextView>(R.id.tv_input)
        // The typed-input shortcut shows only in mode 1. Tapping it opens the input screen and
        // closes this one, so the scanner is not left underneath.
        tvInput.visibility = if (type == 1) View.VISIBLE else View.GONE
        tvInput.setOnClickListener {
            MarketBindInputActivity.start(this)
            finish()
        }
        showPermissionDialog()
    }

    private fun showPermissionDialog() {
        // If the user agreed before, the explanation dialog is skipped and the system request runs
        // at once. Otherwise the dialog must be confirmed first.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // This type is the dialog's button code and hides the activity's scan mode.
                    // Only 2 leads on to the system request; any other value leaves the camera
                    // closed.
                    if (type == 2) checkPermissions()
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) {
                    // The flag is stored only on a grant. onResume uses it to restart the camera,
                    // and later launches use it to skip the explanation dialog.
                    SpUtils.put("sp_is_camera_permission_agree", true)
                    startScan()
                } else {
                    // On denial the screen stays open with no preview, and the flag stays unset.
                    ToastUtil.show("获取相机权限被禁止，该功能不能使用")
                }
            }
    }

    /**
     * The preview and the spot-and-frame overlay start together; stopScan undoes both.
     */
    private fun startScan() {
        val zBar = findViewById<ZBarView>(R.id.z_bar)
        zBar.setDelegate(this)
        zBar.startCamera()
        zBar.startSpotAndShowRect()
    }

    private fun stopScan() {
        val zBar = findViewById<ZBarView>(R.id.z_bar)
        zBar.stopCamera()
        zBar.stopSpotAndHiddenRect()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Stops at once so one code is handled once; onResume scans again.
        stopScan()
        // An empty read sends no request, and the scanner restarts straight away.
        if (result.isNullOrEmpty()) {
            startScan()
            return
        }
        // Mode 1 sends the 市场码 label with the code; mode 0 sends null for that argument.
        MarketService.codeHandle(result, if (type == 1) "市场码" else null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .doOnError { runOnUiThread { startScan() } }
            .subscribe(object : HttpObserver<ScanHandleEntity?>() {
                override fun showProgressDialog(): Context = this@MainScanActivity

                override fun onSucceed(t: ScanHandleEntity?) {
                    // "1" opens the binding result for apply_id and "2" the bind confirm for
                    // zsy_market_id. "3" posts the market id and name, then switches the home
                    // screen to tab index 2. A null reply or any other value opens nothing, but
                    // the screen still closes below.
                    when (t?.jump_type) {
                        "1" -> MarketBindResultActivity.start(this@MainScanActivity, t.apply_id)
                        "2" -> MarketBindConfirmActivity.start(this@MainScanActivity, t.zsy_market_id)
                        "3" -> {
                            val event = MarketBindJumpEvent()
                            event.jumpType = 0
                            event.marketId = t.zsy_market_id
                            event.marketName = t.market_name
                            EventBus.getDefault().post(event)
                            val tabEvent = MainTabJumpEvent()
                            tabEvent.homeTabIndex = 2
                            EventBus.getDefault().post(tabEvent)
                        }
                    }
                    finish()
                }
            })
    }

    /**
     * Brightness changes are not acted on.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onScanQRCodeOpenCameraError() {
        // The screen stays open with no preview after this toast.
        ToastUtil.show("扫码失败")
    }

    override fun onResume() {
        super.onResume()
        // Restarts the camera on each return to the foreground, but only after permission was
        // granted; before that, the permission flow starts it.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) startScan()
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera whenever the screen leaves the foreground, including while a result
        // screen opens.
        stopScan()
    }

    override fun onDestroy() {
        findViewById<ZBarView>(R.id.z_bar).onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * The type goes into the "type" extra that onCreate reads: 1 for market binding, 0 for the
         * plain scan.
         */
        fun start(context: Activity?, type: Int) {
            val intent = Intent(context, MainScanActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }
}
