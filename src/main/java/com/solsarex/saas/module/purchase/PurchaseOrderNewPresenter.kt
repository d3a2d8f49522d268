/*
 * Presenter for the new purchase order screen: each public method sends one request through a
 * service, passes the response through ResponseTransformer and the activity's bindUntilDestroy,
 * and gives usable results back to the activity through its return* callbacks. The activity drives
 * the image flow. judgePermission opens the picker, then uploadImageData uploads each picked file
 * with the slot position it belongs to. The only shared state is mSubmitFlag, which
 * submitPurchaseOrder sets before saving and clears when the save fails or returns an order.
 */
package com.solsarex.saas.module.purchase

import android.Manifest
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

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

import java.io.File

/**
 * Holds the activity that calls these methods and receives every result. It is also the Context
 * for pickers, permissions and progress dialogs.
 */
class PurchaseOrderNewPresenter(private val purchaseActivity: PurchaseOrderNewActivity) {

    /**
     * While true, further submitPurchaseOrder calls return at once. It is cleared on a failed save
     * or on a save that returns an order.
     */
    private var mSubmitFlag = false //是否已经提交
    fun getPurchaseSettings() {
        // A null settings body is dropped, so the activity is only called with real settings.
        SystemConfigService.getPurchaseSettings()
                .compose(ResponseTransformer.transform<PurchaseSettingsEntity>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<PurchaseSettingsEntity>() {
                    override fun onSucceed(t: PurchaseSettingsEntity?) {
                        if (t != null) {
                            purchaseActivity.returnPurchaseSettings(t)
                        }
                    }
                })
    }


    fun getPurchaseRulesBatch() {
        BuyService.getPurchaseRulesBatch()
                .compose(ResponseTransformer.transform<String>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<String>() {
                    // Unlike the other callbacks, this one forwards the string even when it is
                    // null, so returnPurchaseRulesBatch must accept null.
                    override fun onSucceed(t: String?) {
                        purchaseActivity.returnPurchaseRulesBatch(t)
                    }
                })
    }

    fun getBoxList() {
        // Start 0 with limit Int.MAX_VALUE asks for every box in a single page. The null and 0
        // arguments are passed through unchanged.
        BuyService.getPurchaseUserMetarialList(0, Int.MAX_VALUE, null, 0)
                .compose(ResponseTransformer.transform<ListData<Box>>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Box>>() {
                    override fun onSucceed(listData: ListData<Box>?) {
                        // Runs the callback only when both the ListData and its list are non-null.
                        listData?.list?.let { purchaseActivity.returnBoxData(it) }
                    }
                })
    }


    fun getAccountList() {
        BuyService.getUsuallyAccountList()
                .compose(ResponseTransformer.transform<List<Account>>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Account>>() {
                    // Edits the server's list in place, so it must really be an ArrayList. For
                    // example, [A, B] becomes [credit, A, B, more].
                    override fun onSucceed(account_list: List<Account>?) {
                        if (account_list != null) {
                            // The credit entry has an empty id and the account_type_id "credit",
                            // and it always goes first.
                            val account = Account("", "赊账")
                            account.account_type_id = "credit"
                            (account_list as ArrayList<Account>).add(0, account)
                            // The multi-account entry uses "more" as both its id and its
                            // account_type_id, and it always goes last.
                            val account_more = Account("more", "多账户")
                            account_more.account_type_id = "more"
                            account_list.add(account_more)
                        }
                    }

                    // Gives the observer the activity as the Context it asks for.
                    override fun showProgressDialog(): Context {
                        return purchaseActivity
                    }
                })
    }

    fun uploadImageData(position: Int, imagePath: String) {
        val file_image = File(imagePath)
        // Checks that the file exists before any request, so a stale path only shows a toast and
        // returns.
        if (!file_image.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        // Uploads under the "product" category. The position is carried into the callback so the
        // activity can put the returned map into the right image slot.
        UploadService.image(file_image, "product")
                .compose(ResponseTransformer.transform<Any>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onBefore() {
                        super.onBefore()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                    }

                    override fun onSucceed(t: Any?) {
                        if (t != null) {
                            // The untyped result is cast to a string map here, so the activity
                            // receives it with keys and values already typed as strings.
                            purchaseActivity.returnUploadImageResult(position, t as Map<String, String>)
                        }
                    }
                })
    }

    /**
     * 判断读取内存卡权限是否打开
     */
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        val purchaseOrderNewActivity = this.purchaseActivity
        if (purchaseOrderNewActivity != null) {
            // Allows at most 3 images in total. With 1 already chosen the picker allows 2, and
            // with an empty list it allows 3.
            val maxSize: Int = if (!uploadImageList.isEmpty() && uploadImageList.size > 0) {
                3 - uploadImageList.size
            } else {
                3
            }
            // RxPermissions emits true only when both storage and camera are granted. If either is
            // denied, the else branch runs.
            RxPermissions(purchaseOrderNewActivity).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            ).subscribe({
                if (it) {
                    // Saves that the user agreed, under the key sp_is_album_permission_agree, for
                    // code that reads SpUtils.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // Clears the picker's cached image files before a new selection starts.
                    PictureFileUtils.deleteCacheDirFile(purchaseOrderNewActivity, SelectMimeType.ofImage())
                    // Opens a multi-select gallery with a camera entry and preview. At least 1
                    // image must be picked, and the limit comes from maxSize. The selection comes
                    // back to the activity under request code 188.
                    PictureSelector.create(purchaseOrderNewActivity as AppCompatActivity?)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCompressEngine(ImageFileCompressEngine())
                            .setSandboxFileEngine(MeSandboxFileEngine())
                            .setMaxSelectNum(maxSize)
                            .setMinSelectNum(1)
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .isPreviewImage(true)
                            .isDisplayCamera(true).forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            })
        }
    }

    fun submitPurchaseOrder(body: PurchaseOrderBody) {
        // Ignores repeated taps while an earlier save is still running.
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        // Disables the button for the length of the request. It is only re-enabled on failure,
        // because success closes the screen.
        purchaseActivity.setBtnEnable(false)

        BuyService.save(body)
                .compose(ResponseTransformer.transform<BuyOrderDetail>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<BuyOrderDetail>() {
                    override fun onSucceed(t: BuyOrderDetail?) {
                        if (t != null) {
                            // Clears the flag, opens the detail screen for the new buy_id, and
                            // then finishes this screen so it cannot be submitted again.
                            mSubmitFlag = false
                            PurchaseOrderDetailNewActivity.start(purchaseActivity, t.buy_id)
                            purchaseActivity.finish()
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return purchaseActivity
                    }

                    // Keeps the base failure handling, then clears the flag and re-enables the
                    // button so the user can try again.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                        purchaseActivity.setBtnEnable(true)
                    }
                })
    }

    fun getSupplierList(start: Int, limit: Int, keyword: String, state: String?) {
        // Passes paging, keyword and state to the service unchanged. A missing list in the
        // response is ignored.
        SupplierService.list(start, limit, keyword, state)
                .compose(ResponseTransformer.transform<ListData<Supplier>>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Supplier>>() {
                    override fun onSucceed(t: ListData<Supplier>?) {
                        if (t != null) {
                            t.list?.let { purchaseActivity.returnSupplierList(it) }
                        }
                    }
                })
    }

    fun saveAddSupplier(supplierName: String, state: String) {
        // Builds the new supplier from only the typed name and fixed values. The
        // is_shop_init_amount is "1", display_order is "100" and state is "0", whatever state is
        // passed in.
        val mSupplier = SupplierDetail()
        mSupplier.name = supplierName
        mSupplier.is_shop_init_amount = "1"
        mSupplier.display_order = "100"
        mSupplier.state = "0"
        SupplierService.save(mSupplier)
                .compose(ResponseTransformer.transform<Supplier>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Supplier>() {
                    override fun onSucceed(supplier: Supplier?) {
                        if (supplier != null) {
                            // The state argument is only handed back here with the saved supplier,
                            // so the activity can tell which flow asked for the new supplier.
                            purchaseActivity.returnSaveAddSupplier(state, supplier)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return purchaseActivity
                    }
                })
    }

    fun getPurchaseRecentDetail(supplierId: String?) {
        // Passes the supplierId on even when it is null, and shows a progress dialog while the
        // recent order detail loads.
        BuyService.getPurchaseRecentDetail(supplierId)
                .compose(ResponseTransformer.transform<BuyOrderDetail>())
                .compose(purchaseActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<BuyOrderDetail>() {
                    override fun onSucceed(t: BuyOrderDetail?) {
                        if (t != null) {
                            purchaseActivity.returnPurchaseRecentDetail(t)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return purchaseActivity
                    }
                })
    }
}
