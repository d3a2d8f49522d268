/*
 * Displays the company's invitation QR code and invitation code, and lets the user copy, reset,
 * save or share them. getInviteQrCode and refreshCode both feed updateView, which fills the
 * on-screen views and a mirrored set of share views and keeps inviteId for the next reset. Saving
 * passes through a one-time explanation dialog and a storage permission request before
 * ll_share_view is rendered to a bitmap. Sharing renders the same view and hands it to ShareUtil
 * for a WeChat friend or Moments target. Resetting asks for confirmation first, because the dialog
 * warns that earlier shared codes stop working.
 */
package com.solsarex.saas.module.company

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.entity.InviteCodeEntity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_invite_code.*

/**
 * Description：邀请码
 */
class InviteCodeActivity : Base2Activity() {

    // Null until a load succeeds; refreshCode sends whatever value is current, and each successful
    // load or reset overwrites it.
    var inviteId: String? = null // 邀请码id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)
        initView()
        getInviteQrCode()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "邀请二维码"
        findViewById<TextView>(R.id.toolbar_more).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).text = "重置"
        findViewById<TextView>(R.id.toolbar_more).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refresh_black, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener { showRefreshTipDialog() }
        // The label shows "邀请码：" plus the code, so stripping that prefix copies only the code,
        // e.g. "邀请码：AB12" becomes "AB12"; the toast appears before the copy itself runs.
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            ToastUtils.showShort("复制成功")
            CommonUtils.copyToBoard(this,tv_invite_code.text.toString().replace("邀请码：","",false))
        }
        tv_save.setOnClickListener {
            showPermissionDialog()
        }
        tv_share.setOnClickListener {
            showShareDialog()
        }
    }

    /**
     * 查询邀请二维码
     */
    private fun getInviteQrCode() {
        // Tied to this activity's destruction; the result is shown only through updateView.
        UserService.getInviteQrCode().compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy<InviteCodeEntity>())
            .subscribe(object : HttpObserver<InviteCodeEntity>() {
                override fun onSucceed(data: InviteCodeEntity?) {
                    updateView(data)
                }

                override fun showProgressDialog(): Context? {
                    return this@InviteCodeActivity
                }
            })
    }

    private fun updateView(data: InviteCodeEntity?) {
        // Null data leaves the screen unchanged. The same strings go to both the visible and the
        // share views, so the saved or shared image matches the screen, e.g. inviter A and company
        // B give "A\n邀请您加入B".
        data?.let {
            inviteId = it.id
            tv_title.text = "${it.inviter}\n邀请您加入${it.company_name}"
            tv_title_share.text = "${it.inviter}\n邀请您加入${it.company_name}"
            Glide.with(this).load(it.qr_code).into(iv_cr_code)
            Glide.with(this).load(it.qr_code).into(iv_cr_code_share)
            tv_invite_code_share.text = "邀请码：${it.invite_code}"
            tv_invite_code.text = "邀请码：${it.invite_code}"
            tv_time.text = "邀请码于${it.valid_end_time}失效，失效后将自动重置。"

        }
    }

    /**
     * 保存图片权限申请
     */
    private fun showPermissionDialog() {
        // The flag is written only after permission is granted, so the explanation dialog keeps
        // appearing until the first grant; after that the request runs directly.
        val isShow = SpUtils.getBoolean("sp_is_album_permission_agree")
        if (isShow) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_storage_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 goes on to the permission request; any other type does
                    // nothing.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    savePicture() //保存
                } else {
                    // A denial shows only a toast and stores no flag, so the next tap shows the
                    // explanation dialog again.
                    ToastUtil.show("获取存储权限被禁止，该功能不能使用")
                }
            }
    }

    private fun savePicture() {
        // Captures the share layout as it is drawn at tap time, and FileUtils saves it under the
        // name 邀请海报.
        val shareViewLayer = ll_share_view
        val loadBitmapFromView = loadBitmapFromView(shareViewLayer)
        FileUtils.savePicture(this, loadBitmapFromView, "邀请海报")
    }

    // view转化成bitmap
    private fun loadBitmapFromView(v: View): Bitmap {
        val view = v
        // The view must already be laid out: Bitmap.createBitmap throws on a zero width or height,
        // for example before the first layout pass.
        val w = view.width
        val h = view.height

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)

        c.drawColor(Color.WHITE)
        /** 如果不设置canvas画布为白色，则生成透明  */
        view.draw(c)

        return bmp


    }
    //分享页面
    private fun showShareDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvWxQq = view.findViewById<TextView>(R.id.tv_wx_qq)
        // The extra WeChat/QQ option is hidden, so the click handler below covers only the friend,
        // circle and cancel buttons.
        tvWxQq.visibility = View.GONE
        tvTitle.text = "分享到"
        val holder = ViewHolder(view)
        DialogPlus.newDialog(this)
            .setContentHolder(holder)
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener { dialog, view1 ->
                when (view1.id) {
                    R.id.tv_wx_friend -> {
                        shareImage(0)
                        dialog.dismiss()
                    }
                    R.id.tv_wx_circle -> {
                        shareImage(1)
                        dialog.dismiss()
                    }
                    R.id.tv_cancel -> dialog.dismiss()
                }
            }
            .create()
            .show()
    }

    /**
     * 分享
     */
    private fun shareImage(type: Int) {
        val shareViewLayer = ll_share_view
        val bitmap = loadBitmapFromView(shareViewLayer)
        bitmap?.let {
            // Type 1 selects Moments and any other value selects a WeChat friend; showShareDialog
            // passes 0 for a friend and 1 for the circle.
            ShareUtil.shareImage(if (type == 1) WechatMoments.NAME else Wechat.NAME, it)
        }?:let {
            ToastUtils.showShort("图片为空!")
        }
    }

    // 显示重置提示
    private fun showRefreshTipDialog() {
        // Only the positive button triggers refreshCode; the negative button just closes the
        // dialog.
        val mDialog = MaterialDialog.Builder(this)
            .title("提示")
            .content("重置后，您之前分享的邀请二维码、链接都将失效。是否确定重置？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                refreshCode()
            }
            .build()
        mDialog.show()
    }

    /**
     * 重置邀请二维码
     */
    private fun refreshCode() {
        // Sends the current inviteId; the response goes through updateView just as the first load
        // does, replacing the code, QR image, expiry text and stored id.
        UserService.refreshCode(inviteId).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy<InviteCodeEntity>())
            .subscribe(object : HttpObserver<InviteCodeEntity>() {
                override fun onSucceed(data: InviteCodeEntity?) {
                    updateView(data)
                }

                override fun showProgressDialog(): Context? {
                    return this@InviteCodeActivity
                }
            })
    }

    companion object {
        /**
         * 跳转到[InviteCodeActivity]界面
         */
        fun start (context: Context) {
            // Started with startActivity, so no result comes back to the caller.
            val intent = Intent(context, InviteCodeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
