/*
 * Drives the purchase order screen's server traffic and image picking for PurchaseOrderActivity.
 * Most methods start one request on BuyService, SupplierService, SystemConfigService or
 * UploadService. Each request is unwrapped with ResponseTransformer and then passed through the
 * activity's bindUntilDestroy transformer. A non-null success is then usually handed to a matching
 * return method on the activity. Failures go to HttpObserver's default handling, except in
 * submitPurchaseOrder, which also re-enables the submit button. The only state kept is the submit
 * flag that blocks a second order save while one is pending, and image picking first asks for
 * permissions before the gallery opens.
 */
package com.solsarex.saas.module.purchase

import android.Manifest
import android.content.Context

import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PurchaseSettingsEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.SupplierDetail
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.SupplierService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

/**
 * Keeps a direct reference to the activity, and every callback below calls into it.
 */
class PurchaseOrderPresenter(private val purchaseActivity: PurchaseOrderActivity) {

    /**
     * True from the moment submitPurchaseOrder sends a save until that save succeeds with data or
     * fails, and while true further submit calls return at once.
     */
    private var mSubmitFlag = false

    fun getPurchaseSettings() {
        SystemConfigService.getPurchaseSettings()
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<PurchaseSettingsEntity>())
            .subscribe(object : HttpObserver<PurchaseSettingsEntity>() {
                override fun onSucceed(t: PurchaseSettingsEntity?) {
                    // A null settings body is dropped, so returnPurchaseSettings only ever
                    // receives real data.
                    t ?: return
                    purchaseActivity.returnPurchaseSettings(t)
                }
            })
    }

    fun getPurchaseRulesBatch() {
        BuyService.getPurchaseRulesBatch()
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<String>())
            .subscribe(object : HttpObserver<String>() {
                override fun onSucceed(t: String?) {
                    // Unlike the other callbacks, a null string is passed on as is, so
                    // returnPurchaseRulesBatch must accept null.
                    purchaseActivity.returnPurchaseRulesBatch(t)
                }
            })
    }

    fun getBoxList() {
        // Start 0 with limit Int.MAX_VALUE asks for every material box in a single page instead of
        // paging.
        BuyService.getPurchaseUserMetarialList(
            0,
            Int.MAX_VALUE,
            null,
            0
        ).compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<ListData<Box>>())
            .subscribe(object : HttpObserver<ListData<Box>?>() {
                override fun onSucceed(t: ListData<Box>?) {
                    // Either a null payload or a null list skips returnBoxData.
                    val list = t?.list ?: return
                    purchaseActivity.returnBoxData(list)
                }
            })
    }

    fun getAccountList() {
        BuyService.getUsuallyAccountList()
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<List<Account>>())
            .subscribe(object : HttpObserver<List<Account>>() {

                override fun onSucceed(t: List<Account>?) {
                    t ?: return
                    // The server list is padded with two made-up entries: a credit entry with an
                    // empty id at the front and a multi-account entry with id more at the end, so
                    // 3 server accounts become 5 entries.
                    val accountItem = Account("", "赊账").apply {
                        account_type_id = "credit"
                    }
                    val multiAccount = Account(
                        "more",
                        "多账户"
                    ).apply {
                        account_type_id = "more"
                    }
                    // The cast does not copy: the add calls change the deserialized list itself,
                    // which must be an ArrayList.
                    val accountList = t as ArrayList<Account>
                    accountList.add(0, accountItem)
                    accountList.add(multiAccount)
                }

                // Supplies the activity as the Context for this request's showProgressDialog hook.
                override fun showProgressDialog(): Context {
                    return purchaseActivity
                }
            })
    }

    /**
     * 上传图片
     */
    fun uploadImageData(position: Int, imagePath: String) {
        // The path is checked locally first, so a missing file only shows a toast and sends no
        // request.
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        // Uploads under the product category, and the response arrives typed as Any.
        UploadService.image(file, "product")
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onBefore() {
                    super.onBefore()
                }

                override fun onSucceed(s: Any?) {
                    // The cast makes Kotlin pick the private Map overload below rather than
                    // recurse into this method; the cast is unchecked, so the entries are not
                    // verified to be strings.
                    onSucceed(s as Map<String, String>?)
                }

                private fun onSucceed(t: Map<String, String>?) {
                    t ?: return
                    // The position is echoed back unchanged with the response map.
                    purchaseActivity.returnUploadImageResult(
                        position,
                        t
                    )
                }

                // The base failure handling runs for uploads.
                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                }
            })
    }

    /**
     * 拍照权限
     */
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        purchaseActivity?.run {
            // Caps the total at three images, for example none picked yet gives 3 and two already
            // picked gives 1.
            val maxCount = if (uploadImageList.isEmpty() || uploadImageList.size <= 0) {
                3
            } else {
                3 - uploadImageList.size
            }
            // RxPermissions emits true only when both storage write and camera are granted.
            val rxPermissions = RxPermissions(purchaseActivity)
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe(object : Consumer<Boolean> {

                @Throws(Throwable::class)
                override fun accept(t: Boolean) {
                    if (t) {
                        // 申请成功
                        SpUtils.put("sp_is_album_permission_agree", true)
                        // Clears the picker's cached image files before the gallery opens.
                        PictureFileUtils.deleteCacheDirFile(
                            purchaseActivity,
                            SelectMimeType.ofImage()
                        )
                        // Opens a multi-select image gallery with preview and an in-gallery
                        // camera, and routes picks through the compress and MeSandboxFileEngine
                        // engines. It needs at least 1 and at most maxCount picks, and hands the
                        // selection back to the activity under the request code given to
                        // forResult.
                        PictureSelector.create(purchaseActivity)
                            .openGallery(SelectMimeType.TYPE_IMAGE)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCompressEngine(ImageFileCompressEngine())
                            .setSandboxFileEngine(MeSandboxFileEngine())
                            .setMaxSelectNum(maxCount)
                            .setMinSelectNum(1)
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .isPreviewImage(true)
                            .isDisplayCamera(true)
                            .forResult(188)
                    } else {
                        // 申请失败
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
            })
        }
    }


    fun submitPurchaseOrder(body: PurchaseOrderBody) {
        // Guards against double taps, so a second call while the first save is pending does
        // nothing.
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        // Only onFailed turns the button back on, because a successful save closes the screen.
        purchaseActivity.setBtnEnable(false)
        BuyService.save(body = body)
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<BuyOrderDetail>())
            .subscribe(object : HttpObserver<BuyOrderDetail?>() {
                override fun onSucceed(t: BuyOrderDetail?) {
                    t ?: return
                    mSubmitFlag = false
                    // Opens the detail screen for the saved order's buy_id, then finishes this
                    // activity so it leaves the back stack.
                    PurchaseOrderDetailActivity.start(
                        purchaseActivity,
                        t.buy_id,
                        false
                    )
                    purchaseActivity.finish()
                }

                override fun showProgressDialog(): Context {
                    return purchaseActivity
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    // Clearing the flag and re-enabling the button lets the user retry the same
                    // body.
                    mSubmitFlag = false
                    purchaseActivity.setBtnEnable(true)
                }
            })
    }


    /**
     * 获取供应商列表
     */
    fun getSupplierList(
        start: Int,
        limit: Int,
        keyword: String,
        state: String?
    ) {
        // Paging values, keyword and the nullable state filter go to the server unchanged.
        SupplierService.list(
            start,
            limit,
            keyword,
            state
        ).compose(ResponseTransformer.transform<ListData<Supplier>>())
            .compose(purchaseActivity.bindUntilDestroy<ListData<Supplier>>())
            .subscribe(object : HttpObserver<ListData<Supplier>>() {
                /**
                 * 成功回调
                 *
                 * @param t
                 */
                override fun onSucceed(t: ListData<Supplier>?) {
                    t ?: return
                    // A null list also skips the callback, so returnSupplierList never receives
                    // null.
                    val supplierList = t.list ?: return
                    purchaseActivity.returnSupplierList(supplierList)

                }
            })
    }

    /**
     * 新增供应商
     */
    fun saveAddSupplier(supplierName: String, state: String) {
        // Only the name comes from the caller; the other fields get fixed values, and state is set
        // to "0" whatever the state argument is.
        val supplier = SupplierDetail()
        supplier.name = supplierName
        supplier.is_shop_init_amount = "1"
        supplier.display_order = "100"
        supplier.state = "0"

        SupplierService.save(supplier)
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<Supplier>())
            .subscribe(object : HttpObserver<Supplier?>() {
                /**
                 * 成功回调
                 *
                 * @param t
                 */
                override fun onSucceed(t: Supplier?) {
                    t ?: return
                    // The caller's state argument is handed back together with the created
                    // supplier.
                    purchaseActivity.returnSaveAddSupplier(state, t)
                }

                override fun showProgressDialog(): Context {
                    return purchaseActivity
                }
            })
    }

    /**
     * 查询上次采购商品
     */
    fun getPurchaseRecentDetail(supplierId: String?) {
        // supplierId may be null and is passed through as is, while a null detail in the response
        // leaves the screen unchanged.
        BuyService.getPurchaseRecentDetail(supplierId)
            .compose(ResponseTransformer.transform())
            .compose(purchaseActivity.bindUntilDestroy<BuyOrderDetail>())
            .subscribe(object : HttpObserver<BuyOrderDetail?>() {
                /**
                 * 成功回调
                 *
                 * @param t
                 */
                override fun onSucceed(t: BuyOrderDetail?) {
                    t ?: return
                    purchaseActivity.returnPurchaseRecentDetail(t)
                }

                override fun showProgressDialog(): Context {
                    return purchaseActivity
                }
            })
    }
}
