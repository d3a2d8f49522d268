/*
 * Shows a setup guide for a seller's store. It first asks the server whether the store is open,
 * then fetches the product and pickup-point counts and repaints the three follow-up steps. The
 * fields isShopCreate, productNum, pointNum and storeDetail are written by network callbacks and
 * read by the click handlers and refreshView. Sharing fetches the store detail on first use, shows
 * a QR-code dialog, and from that dialog's share button fetches share data and passes a WeChat
 * mini-program share to ShareSDK. Change events posted on EventBus trigger reloads, and the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.solsarex.android.saas.sales.entity.event.StoreDetailChangeEvent
import cn.solsarex.android.saas.sales.entity.event.StoreProductChangeEvent
import cn.solsarex.android.saas.sales.entity.event.StoreSelfPickupPointChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreQRCodeDialog
import com.blankj.utilcode.util.AppUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreBasicDataResult
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.entity.StoreShareResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.StatusBarUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_store_guide.*

class StoreGuideActivity : Base2Activity() {

    companion object {
        /**
         * Starts the guide with a plain intent that carries no extras.
         */
        fun star(context: Context) {
            context.startActivity(Intent(context, StoreGuideActivity::class.java))
        }
    }

    // Written only by loadStoreData's response. It stays false until that response arrives, so
    // taps on the gated buttons before then show the warning toast.
    var isShopCreate = false
    // Set with productNum from the basic-data response and read only by refreshView.
    var pointNum: Int = 0
    var productNum: Int = 0
    // Cached detail used by the QR dialog and the share path. Null means it has not been fetched
    // yet or was cleared by StoreDetailChangeEvent.
    var storeDetail: StoreDetailResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_store_guide)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
        initData()
        // Skips registering when the activity is already registered on the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun initView() {
        iv_back.setOnClickListener { finish() }
        // Both branches open StoreDetailActivity, and the second passes true once the store
        // exists.
        tv_create_shop.setOnClickListener {
            if (!isShopCreate) {
                StoreDetailActivity.star(this@StoreGuideActivity)
            } else {
                StoreDetailActivity.star(this@StoreGuideActivity, true)
            }
        }
        // The product, pickup-point and share handlers are gated by the same isShopCreate check,
        // which shows a warning toast and returns early.
        tv_create_product.setOnClickListener {
            if (!isShopCreate) {
                ToastUtils.setLogoToast("请先创建店铺", R.mipmap.ic_toast_warnning, 0)
                return@setOnClickListener
            }
            StoreProductDetailActivity.star(
                this@StoreGuideActivity,
                null,
                true
            )
        }
        tv_create_point.setOnClickListener {
            if (!isShopCreate) {
                ToastUtils.setLogoToast("请先创建店铺", R.mipmap.ic_toast_warnning, 0)
                return@setOnClickListener
            }
            StoreSelfPickPointDetailActivity.star(
                this@StoreGuideActivity,
                null,
                false,
                true
            )
        }
        tv_share_shop.setOnClickListener {
            if (!isShopCreate) {
                ToastUtils.setLogoToast("请先创建店铺", R.mipmap.ic_toast_warnning, 0)
                return@setOnClickListener
            }
            // Both paths end in showQRCodeDialog. With no cached detail, loadStoreDetail fetches
            // it and opens the dialog itself on success, so one tap is enough.
            if (storeDetail == null) {
                loadStoreDetail()
            } else {
                showQRCodeDialog()
            }
        }

    }

    private fun showQRCodeDialog() {
        // An empty string is used when the store has no image, but url can still be null if img
        // exists and its url is null.
        val url = if (storeDetail?.img == null) "" else storeDetail?.img?.url
        val dialog = StoreQRCodeDialog.newInstance(url, storeDetail?.name, storeDetail?.xcx_qrcode_url)
        // The dialog's share button starts loadShareData, which is the only route into
        // shareStoreToBuyersProgram.
        dialog.setOnClickListener(object : StoreQRCodeDialog.OnClickListener {
            override fun share() {
                loadShareData()
            }
        })
        dialog.show(supportFragmentManager, "common")
    }

    fun initData() {
        loadStoreData()
    }

    // Fetches the share title and base64 image and passes both to shareStoreToBuyersProgram. A
    // null result shares nothing.
    fun loadShareData() {
        StoreService.shareCustomStore()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreShareResult>() {
                override fun onSucceed(t: StoreShareResult?) {
                    if (t != null) {
                        shareStoreToBuyersProgram(this@StoreGuideActivity, t.title, t.image_base64)
                    }
                }

                // Returns this activity as the Context that HttpObserver asks for. The other three
                // requests do the same.
                override fun showProgressDialog(): Context {
                    return this@StoreGuideActivity
                }
            })

    }

    // The same msg is used as both the text and the title of the WeChat share parameters.
    fun shareStoreToBuyersProgram(
        context: Context,
        msg: String?,
        baseData: String?
    ) {
        ToastUtils.show("正在分享中，请稍候")
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        val params = Platform.ShareParams()
        params.text = msg
        params.title = msg
        params.url = "https://shop.example/"
        // Image data is attached only when baseData is non-empty and FileUtils.baseToBitmap
        // returns a bitmap. Otherwise the share goes out without image data.
        if (!TextUtils.isEmpty(baseData)) {
            val bmp = FileUtils.baseToBitmap(baseData)
            if (bmp != null) {
                params.imageData = bmp
            }
        }
        // The mini-program path is built from the id of the cached storeDetail, with isShare=1
        // appended.
        params.setWxPath("subPackage_mall/pages/shop/shopIndex?id=" + storeDetail?.id + "&isShare=1")

        // Debug builds pass 2 and all other builds pass 0.
        params.setWxMiniProgramType(
            if (AppUtils.isAppDebug()) 2 else 0
        )
        params.setWxWithShareTicket(false)
        params.shareType = 11
        // A new ShareUtil receives the platform's callbacks for this share.
        wechat.platformActionListener = ShareUtil()
        wechat.share(params)
    }

    // Clears the cached detail so the next share tap refetches it, then re-queries the open state,
    // which in turn reloads the counts.
    fun onEventMainThread(event: StoreDetailChangeEvent) {
        storeDetail = null
        loadStoreData()
    }

    // Product and pickup-point changes reload only the counts, not the open state.
    fun onEventMainThread(event: StoreProductChangeEvent) {
        loadStoreBasicData()
    }

    fun onEventMainThread(event: StoreSelfPickupPointChangeEvent) {
        loadStoreBasicData()
    }

    // Repaints the guide from isShopCreate, productNum and pointNum. It runs only after a
    // basic-data response has arrived.
    fun refreshView() {

        ll_create_shop.setRvBackgroundColor(
            ContextCompat.getColor(
                this,
                if (isShopCreate) R.color.color_0CC276 else R.color.color_ff6000
            )
        )
        tv_create_shop.setCompoundDrawablesWithIntrinsicBounds(
            if (isShopCreate) R.mipmap.ic_store_guide_finish else 0, 0, 0, 0
        )
        // Shows one label when the store is created and another when it is not.
        tv_create_shop.text = if (isShopCreate) "已创建" else "去创建"

        // A count label is shown only for a positive count. For example, productNum 3 shows the
        // label with a green 3, while 0 hides it with GONE so it takes no space.
        if (productNum > 0) {
            tv_product_num.visibility = View.VISIBLE
            tv_product_num.text = Html.fromHtml("已添加 <font color='#0CC276'>$productNum</font> 件商品")
        } else {
            tv_product_num.visibility = View.GONE
        }

        // The product, point and share buttons follow the same rule. Once the store exists they
        // get the color_ff6000 stroke and text with bold type, and before that color_FFA874 with
        // normal type.
        if (isShopCreate) {
            tv_create_product.setRvStrokeColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_ff6000
                )
            )
            tv_create_product.setTextColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_ff6000
                )
            )
            tv_create_product.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv_create_product.setRvStrokeColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_FFA874
                )
            )
            tv_create_product.setTextColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_FFA874
                )
            )
            tv_create_product.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        if (pointNum > 0) {
            tv_point_num.visibility = View.VISIBLE
            tv_point_num.text = Html.fromHtml("已添加 <font color='#0CC276'>$pointNum</font> 个自提点")
        } else {
            tv_point_num.visibility = View.GONE
        }
        if (isShopCreate) {
            tv_create_point.setRvStrokeColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_ff6000
                )
            )
            tv_create_point.setTextColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_ff6000
                )
            )
            tv_create_point.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv_create_point.setRvStrokeColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_FFA874
                )
            )
            tv_create_point.setTextColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_FFA874
                )
            )
            tv_create_point.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        if (isShopCreate) {
            tv_share_shop.setRvStrokeColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_ff6000
                )
            )
            tv_share_shop.setTextColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_ff6000
                )
            )
            tv_share_shop.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv_share_shop.setRvStrokeColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_FFA874
                )
            )
            tv_share_shop.setTextColor(
                ContextCompat.getColor(
                    this@StoreGuideActivity,
                    R.color.color_FFA874
                )
            )
            tv_share_shop.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    fun loadStoreData() {
        StoreService.getStoreState()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreOpenResult>() {
                override fun onSucceed(t: StoreOpenResult?) {
                    // Putting "1" on the left means a null response or a null is_open gives false
                    // instead of throwing.
                    isShopCreate = "1" == t?.is_open
                    // Counts are fetched only for an open store, so refreshView is not reached
                    // from here when the store is not open.
                    if (isShopCreate) {
                        loadStoreBasicData()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@StoreGuideActivity
                }
            })
    }

    fun loadStoreBasicData() {
        StoreService.getStoreBasicData()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreBasicDataResult>() {
                override fun onSucceed(t: StoreBasicDataResult?) {
                    if (t != null) {
                        // Both counts are set before refreshView, so the repaint sees the pair
                        // from the same response.
                        productNum = NumberUtils.toInt(t.product_count)
                        pointNum = NumberUtils.toInt(t.mention_count)
                        refreshView()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@StoreGuideActivity
                }
            })
    }

    fun loadStoreDetail() {
        StoreService.getStoreDetail()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreDetailResult>() {
                // A null result leaves storeDetail null and shows no dialog, so the next share tap
                // tries again.
                override fun onSucceed(t: StoreDetailResult?) {
                    if (t != null) {
                        storeDetail = t
                        showQRCodeDialog()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@StoreGuideActivity
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the guarded registration in onCreate, so the bus stops delivering change events
        // to this activity once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
