/*
 * Shows the store dashboard: it fetches the store detail, fills the header and the product and
 * notice counters from it, and sends taps to the product, notice, page-setup, guide, edit and
 * scan-pay screens or to the WeChat mini program. The fetched result is kept in storeDetail, which
 * gates the QR dialog and the share action and supplies the store id for the mini program path.
 * Data is reloaded in onResume and again whenever a StoreDetailChangeEvent arrives over EventBus,
 * which is registered in onCreate and dropped in onDestroy. Sharing takes two steps: loadShareData
 * asks the server for a title and a base64 image, then shareStoreToBuyersProgram hands them to
 * ShareSDK's WeChat platform as a mini program card.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.solsarex.android.saas.sales.entity.event.StoreDetailChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreQRCodeDialog

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.StoreShareResult
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.WXUtils
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable

// 店铺大后台
class StoreManageActivity : ToolbarActivity() {

    /**
     * Null until the first successful onLoad; the share button and the banner do nothing while it
     * is null, and each successful reload replaces it.
     */
    var storeDetail: StoreDetailResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_manage)
        // EventBus rejects registering the same subscriber twice, so the check avoids that;
        // onDestroy undoes it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so changes made in the screens opened below show
        // up without a result callback.
        onLoad()
    }

    fun initView() {
        // Inflated without a parent, then handed to the base class through setToolbarContainer at
        // the end of this block.
        val toolBarContainer = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        toolBarContainer.findViewById<ImageView>(R.id.toolbar_cancel).apply {
            setOnClickListener { finish() }
        }

        toolBarContainer.findViewById<TextView>(R.id.toolbar_title).apply {
            text = "店铺管理"
        }

        toolBarContainer.findViewById<TextView>(R.id.toolbar_more).apply {
            visibility = View.VISIBLE
            text = "分享"
            setTextColor(ContextCompat.getColor(this@StoreManageActivity, R.color.color_111928))
            // Puts the QR icon in the top slot (left, top, right, bottom), so it sits above the
            // share text.
            setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_qr_code, 0, 0)
            setOnClickListener {
                // The dialog needs the store name, image and QR URL, so taps before the detail has
                // loaded are ignored.
                if (storeDetail != null) {
                    showQRCodeDialog()
                }
            }
        }
        setToolbarContainer(toolBarContainer)

        // 前往店铺
        findViewById<RoundTextView>(R.id.tv_goto_store_storeManageActivity).setOnClickListener {
            // Opens this store's shop page in the mini program; the last argument is 2 in debug
            // builds and 0 otherwise, the same choice made in shareStoreToBuyersProgram.
            WXUtils.wxLaunchMiniProgram(this, "MINI_PROGRAM_ORIGINAL_ID", "subPackage_mall/pages/shop/shopIndex?id=${storeDetail?.id}&isShare=1", if (AppUtils.isAppDebug()) 2 else 0)
        }

        // banner
        findViewById<RoundedImageView>(R.id.iv_banner_storeManageActivity).setOnClickListener {
            // Same guard as the toolbar button, but the banner goes straight to sharing without
            // showing the QR dialog.
            if (storeDetail != null) {
                loadShareData()
            }
        }

        // 新增商品
        findViewById<LinearLayout>(R.id.ll_add_storeManageActivity).setOnClickListener {
            StoreProductDetailActivity.star(this)
        }

        // 商品管理
        findViewById<TextView>(R.id.tv_more_product_storeManageActivity).setOnClickListener {
            StoreProductManageActivity.star(this)
        }

        // 编辑店铺
        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            StoreDetailActivity.star(this, true)
        }

        // 公告
        findViewById<LinearLayout>(R.id.ll_notice_manage_storeManageActivity).setOnClickListener {
            StoreNoticeManageActivity.star(this)
        }

        // 扫码收银
        findViewById<LinearLayout>(R.id.ll_open_wallet).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ScanPayApplyActivity::class.java)
            intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
            intent.putExtra("title", "扫码收银")
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            intent.putExtra("type", 0)
            startActivity(intent)
        }

        // 店铺指南
        findViewById<LinearLayout>(R.id.ll_guide).setOnClickListener {
            StoreGuideActivity.star(this)
        }

        // 页面设置
        findViewById<LinearLayout>(R.id.ll_page_setup).setOnClickListener {
            // storeDetail is passed as it stands, so it may still be null if onLoad has not
            // finished.
            StorePageSetupActivity.star(this, storeDetail)
        }

    }

    fun onLoad() {
        // A null payload is ignored in the success handler, which leaves both the views and
        // storeDetail as they were.
        StoreService.getStoreDetail()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreDetailResult?>() {
                override fun onSucceed(data: StoreDetailResult?) {
                    if (data != null) {
                        this@StoreManageActivity.storeDetail = data
                        Glide.with(this@StoreManageActivity.activity)
                            .load(data.img?.url)
                            .placeholder(R.mipmap.ic_store_default)
                            .error(R.mipmap.ic_store_default)
                            .into(findViewById<RoundedImageView>(R.id.iv_avatar_storeManageActivity))

                        findViewById<TextView>(R.id.tv_name_storeManageActivity).text = data.name
                        // The raw create_time string is followed by the created label, so a value
                        // X reads "X 创建".
                        findViewById<TextView>(R.id.tv_date_storeManageActivity).text = "${data.create_time} 创建"
                        findViewById<TextView>(R.id.tv_selling_num_storeManageActivity).text = data.up_product_count
                        findViewById<TextView>(R.id.tv_down_num_storeManageActivity).text = data.down_product_count

                        // When the count is null, empty or the string "0", the badge is hidden
                        // with INVISIBLE and keeps its layout space; a count such as "3" shows the
                        // badge with 3.
                        if (data.notice_count.isNullOrEmpty() || data.notice_count == "0") {
                            findViewById<TextView>(R.id.tv_notice_num_storeManageActivity).visibility = View.INVISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_notice_num_storeManageActivity).text = data.notice_count
                            findViewById<TextView>(R.id.tv_notice_num_storeManageActivity).visibility = View.VISIBLE
                        }

                        // For example, homepage_style "2" shows 模板2.
                        findViewById<TextView>(R.id.tv_page_setup).text = "模板${data.homepage_style}"
                    }
                }

                // Supplies this activity as the Context that HttpObserver asks for through
                // showProgressDialog.
                override fun showProgressDialog(): Context {
                    return this@StoreManageActivity
                }
            })

    }

    private fun showQRCodeDialog() {
        // A missing image becomes an empty URL, while the name and the QR URL are passed as they
        // are; the dialog's share callback reuses loadShareData, so the dialog and the banner lead
        // to the same share flow.
        StoreQRCodeDialog.newInstance(if (storeDetail?.img == null) "" else storeDetail?.img?.url, storeDetail?.name, storeDetail?.xcx_qrcode_url).apply {
            setOnClickListener(object: StoreQRCodeDialog.OnClickListener {
                override fun share() {
                    loadShareData()
                }
            })
        }
            .show(supportFragmentManager, "common")
    }

    // 分享店铺到微信
    fun loadShareData() {
        // Only a non-null result reaches shareStoreToBuyersProgram, and its title is used both as
        // the share text and as the share title.
        StoreService.shareCustomStore()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreShareResult?>() {
                override fun onSucceed(data: StoreShareResult?) {
                    if (data != null) {
                        shareStoreToBuyersProgram(this@StoreManageActivity, data.title, data.image_base64)
                    }

                }

                override fun showProgressDialog(): Context {
                    return this@StoreManageActivity
                }
            })
    }

    // 分享到小程序
    fun shareStoreToBuyersProgram(context: Context?, msg: String?, baseData: String?) {
        // The toast is shown before ShareSDK is called; the outcome goes to the ShareUtil listener
        // set below.
        ToastUtils.show("正在分享中，请稍候")
        val plt = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams().apply {
            setText(msg)
            setTitle(msg)
            setUrl("https://www.saas-shop.example/")
            // The image is optional: an empty string, or a payload that FileUtils.baseToBitmap
            // cannot turn into a bitmap, leaves the card without image data while the share still
            // goes ahead.
            if (!TextUtils.isEmpty(baseData)) {
                val bitmap = FileUtils.baseToBitmap(baseData)
                if (bitmap != null) {
                    setImageData(bitmap)
                }
            }
            // Uses the same page path as the go-to-store button, so the shared card opens this
            // store's shop page.
            setWxPath("subPackage_mall/pages/shop/shopIndex?id=${storeDetail?.id}&isShare=1")
            setWxMiniProgramType(if (AppUtils.isAppDebug()) 2 else 0)
            setWxWithShareTicket(false)
            setShareType(11)
        }

        // Set before share() so that the callbacks for this share reach the listener.
        plt.setPlatformActionListener(ShareUtil())
        // 执行分享
        plt.share(sp)
    }

    // 店铺详情变更后刷新
    fun onEventMainThread(event: StoreDetailChangeEvent) {
        onLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * A plain launch with no extras; the screen loads everything it needs itself in onResume.
         */
        fun star(context: Context) {
            val intent = Intent(context, StoreManageActivity::class.java)
            context.startActivity(intent)
        }
    }

}
