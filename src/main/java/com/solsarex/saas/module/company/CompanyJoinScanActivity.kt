/*
 * Lets the user join a company either by scanning a QR code with the ZBar camera view or by typing
 * an invite code into a dialog, and both paths end in getInviteCodeInfo, which sends the code and
 * the current user's phone to the server. The camera is gated: a stored flag skips the explanation
 * dialog, otherwise PermissionConfirmDialog must confirm with type 2 before RxPermissions asks for
 * CAMERA. A valid code opens CompanyJoinActivity when no application exists yet, or
 * JoinStatusActivity when one does, and each receives the isLogin extra passed to start. onResume
 * and onPause start and stop scanning and close the input dialog.
 */
package com.solsarex.saas.module.company

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.entity.InviteCodeInfoEntity
import com.solsarex.saas.module.FullScreenActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.InviteCodeInputDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 扫码入驻
 *
 */
class CompanyJoinScanActivity : FullScreenActivity(), QRCodeView.Delegate {

    /**
     * Kept in a field so onResume and onPause can dismiss it; a new instance replaces it each time
     * the dialog is opened.
     */
    private var inviteCodeInputDialog: InviteCodeInputDialog? = null//输入邀请码

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_join_scan)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RoundTextView>(R.id.tv_invite_code).setOnClickListener { showInviteCodeInputDialog() }
        showPermissionDialog()
    }

    private fun showPermissionDialog() {
        // The flag is written only after a granted request, so once camera access has been granted
        // the explanation dialog is skipped on later visits.
        val agree = SpUtils.getBoolean("sp_is_camera_permission_agree")
        if (agree) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only type 2 goes on to the system request; any other type leaves the camera
                    // unrequested.
                    if (type == 2) {
                        checkPermissions()
                    }
                }

            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        //获取相机权限
        RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .subscribe { aBoolean ->
                if (aBoolean!!) {//获取到权限
                    // Remembers the grant so showPermissionDialog goes straight to the request
                    // next time.
                    SpUtils.put("sp_is_camera_permission_agree", true)
                    // The delegate is set before the camera starts so decoded results reach
                    // onScanQRCodeSuccess.
                    findViewById<ZBarView>(R.id.z_bar).setDelegate(this@CompanyJoinScanActivity)
                    findViewById<ZBarView>(R.id.z_bar).startCamera()
                    findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()

                } else {//获取权限没有成功
                    ToastUtil.show("获取相机权限被禁止，该功能不能使用")
                }
            }
    }

    /**
     * 获取邀请码详情
     *
     */
    private fun getInviteCodeInfo(code: String) {
        // The user's phone goes with the code, so the server's answer is about this user's
        // application.
        UserService.getInviteCodeInfo(code, UserInfoCRUD.getmPhone())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<InviteCodeInfoEntity>() {
                override fun onSucceed(data: InviteCodeInfoEntity?) {
                    // Only "0" counts as still valid; null data or any other value falls into the
                    // expired branch.
                    if (data?.is_expired == "0") {//未失效才可申请
                        // A missing or empty phone in invite_info means this user has not applied
                        // yet, so the join form opens with the inviter's and company's details.
                        if (data?.invite_info?.phone.isNullOrEmpty()) {//未申请
                            CompanyJoinActivity.start(
                                this@CompanyJoinScanActivity,
                                intent.getBooleanExtra("isLogin", false),
                                data?.user_id, data?.user_name, data?.company_id, data?.company_name
                            )
                        } else {//已申请
                            // An application already exists, so its status screen opens using the
                            // invite_info id.
                            JoinStatusActivity.start(
                                this@CompanyJoinScanActivity,
                                intent.getBooleanExtra("isLogin", false),
                                data?.invite_info?.id
                            )
                        }
                    } else {
                        ToastUtil.show("验证码已失效")
                        // Scanning stays stopped after an expired code and starts again only when
                        // onResume runs.
                        findViewById<ZBarView>(R.id.z_bar).stopCamera()
                        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
                    }
                }

                // Gives HttpObserver this activity as its Context.
                override fun showProgressDialog(): Context? {
                    return this@CompanyJoinScanActivity
                }
            })
    }

    override fun onScanQRCodeSuccess(result: String?) {

        // Scanning stops first so no further results arrive while the lookup runs.
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()

        // The code is the text after the last "=", e.g. "join?code=AB12" splits into ["join?code",
        // "AB12"] and gives "AB12"; text with no "=" is used whole, and a null result leaves split
        // null so nothing happens.
        val split = result?.split("=")
        var inviteCode: String? = null
        if (!split.isNullOrEmpty()) {
            inviteCode = split[split.size - 1]
        }
        // An empty tail, e.g. a result ending in "=", is ignored and scanning stays stopped.
        if (!inviteCode.isNullOrEmpty()) {
            getInviteCodeInfo(inviteCode!!)
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.show("扫码失败")
    }


    /**
     * 显示输入邀请码对话框
     *
     */
    private fun showInviteCodeInputDialog() {
        inviteCodeInputDialog = InviteCodeInputDialog.newInstance()
        inviteCodeInputDialog?.let {
            it.setOnClickListener(object : InviteCodeInputDialog.OnClickListener {
                override fun onConfirm(value: String) {
                    // A typed code takes the same lookup as a scanned one; the dialog closes as
                    // soon as the request starts, not when it returns.
                    getInviteCodeInfo(value)
                    inviteCodeInputDialog?.dismiss()
                }
            })
        }
        inviteCodeInputDialog?.show(supportFragmentManager, "inviteCodeInputDialog")
    }

    override fun onResume() {
        super.onResume()
        inviteCodeInputDialog?.dismiss()
        findViewById<ZBarView>(R.id.z_bar).startCamera()
        findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
    }

    override fun onPause() {
        super.onPause()
        inviteCodeInputDialog?.dismiss()
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
    }

    companion object {
        /**
         * isLogin is read back later and forwarded to CompanyJoinActivity or JoinStatusActivity;
         * with a null context nothing is started.
         */
        fun start(context: Context?, isLogin: Boolean) {
            val intent = Intent(context, CompanyJoinScanActivity::class.java)
            intent.putExtra("isLogin", isLogin)
            context?.startActivity(intent)
        }
    }

}
