/*
 * Presenter for a quick-sale goods list screen. Each public method starts one service request,
 * unwraps it with ResponseTransformer, binds it to the activity's lifetime with bindUntilDestroy,
 * and hands the result back through one of the activity's return or show callbacks. Some results
 * are also stored locally: the system config, and the rebate flag inside the cached
 * "sp_shop_settings" entity. Saving an order runs in stages: saveOrder, then weight checks in
 * submitOrder, then an optional confirmation dialog, then save, where mSubmitFlag blocks a second
 * request until the first one finishes.
 */
package com.solsarex.saas.module.sell.brevity

import android.Manifest
import android.content.Context

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.SalesSettings
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.SystemConfig
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.OpenDateBean
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UserInfoCRUD

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.utils.PictureFileUtils

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

class SalesBrevityGoodListPresenter(private val activity: SalesBrevityGoodListActivity) {
    /**
     * 防止连续点击弹出多次弹框
     */
    private var mSubmitFlag = false

    fun getSystemSettings() {
        SystemConfigService.getSystemSettings()
            .compose<SystemConfig>(ResponseTransformer.transform<SystemConfig>())
            .compose<SystemConfig>(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<SystemConfig>() {
                override fun onSucceed(data: SystemConfig?) {
                    if (data != null) {
                        SystemSetting.setSystemConfig(data)
                    }
                }

                // The activity is notified from onFinish rather than onSucceed, so its callback
                // does not depend on a non-null config arriving; the config is stored only when
                // data is non-null.
                override fun onFinish() {
                    super.onFinish()
                    activity?.returnSystemSettingResult()
                }
            })
    }

    /**
     * Starts from the locally cached sales settings, sets only is_show_cart_tip to "1" and sends
     * the whole object; the local cart-tip flag is set to true only after the server accepts it.
     */
    fun updateSalesSettings() {
        val data: SalesSettings = SalesSettingsUtils.getSystemSettings()
        data.is_show_cart_tip = "1"
        SystemConfigService.updateSalesSettings(data)
            .compose(activity?.bindUntilDestroy())
            .compose<Any>(ResponseTransformer.transform<Any>())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {
                    SalesSettingsUtils.setSellShowCartTip(true)
                }
            })
    }

    fun getCatStat() {
        // The warehouse id comes from the cached global warehouse and is null when none is cached;
        // the category list is passed to the activity as received, null included.
        StockService.catStat(SpEntityUtil.getGlobalWarehouse()?.warehouse_id)
            .compose<List<GoodsCategory>>(ResponseTransformer.transform<List<GoodsCategory>>())
            .compose<List<GoodsCategory>>(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                override fun onSucceed(data: List<GoodsCategory>?) {
                    activity?.returnCategoryListResult(data)
                }
            })
    }

    fun getOpenFileWorkDate(warehouseId: String?) {
        SystemConfigService.getOpenFileWorkDate(warehouseId)
            .compose<OpenDateBean>(ResponseTransformer.transform<OpenDateBean>())
            .compose<OpenDateBean>(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<OpenDateBean?>() {
                override fun onSucceed(data: OpenDateBean?) {
                    // Read-modify-write on the cached shop settings: only is_show_rebate is
                    // replaced and every other cached field is written back unchanged. A null
                    // response leaves is_show_rebate null.
                    val shopSettingEntity =
                        SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                    shopSettingEntity.is_show_rebate = data?.is_show_rebate()
                    SpUtils.put("sp_shop_settings", shopSettingEntity)
                }
            })
    }

    fun getBoxList() {
        // Page 0 with a page size of Int.MAX_VALUE asks for the whole list in a single page.
        OrderNewService.getMetarialList_(0, Int.MAX_VALUE, null, 0)
            .compose<ListData<Box>>(ResponseTransformer.transform<ListData<Box>>())
            .compose<ListData<Box>>(if (activity != null) activity.bindUntilDestroy() else null)
            .subscribe(object : HttpObserver<ListData<Box>?>() {
                override fun onSucceed(data: ListData<Box>?) {
                    // Only the list_ of a non-null response reaches the activity; a null response
                    // produces no callback.
                    if (data != null && activity != null) {
                        activity.returnBoxData(data.list_)
                    }
                }
            })
    }

    fun getPaymentTypeList(isShowDialog: Boolean) {
        PaymentTypeService.getSellList(
            0,
            Int.MAX_VALUE,
            "",
            UserInfoCRUD.getShopId(),
            2
        )
            .compose<ListData<PaymentType>>(ResponseTransformer.transform<ListData<PaymentType>>())
            .compose<ListData<PaymentType>>(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<PaymentType>?>() {
                override fun onSucceed(data: ListData<PaymentType>?) {
                    if (data != null) {
                        // isShowDialog is not used here; it is passed back unchanged so the
                        // activity can decide whether to open its fee dialog once the list
                        // arrives.
                        activity?.returnOtherFeeList(data.list_, isShowDialog)
                    }
                }
            })
    }

    /**
     * 获取照片
     */
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        if (activity != null) {
            // Free picture slots are 3 minus the images already present. For example, with 1
            // uploaded image the gallery allows up to 2 more.
            var number = 3
            if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
                number = 3 - uploadImageList.size
            }
            // The computed count is copied into a val so the permission lambda captures a fixed
            // value.
            val maxNumber = number
            // RxPermissions emits a single Boolean for the combined request, and it is true only
            // when both storage and camera are granted.
            val rxPermissions = RxPermissions(activity)
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe(Consumer<Boolean> { granted: Boolean ->
                if (granted) {
                    // The agreement is remembered in preferences, and cached image files are
                    // deleted before the picker opens.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    PictureFileUtils.deleteCacheDirFile(
                        activity,
                        SelectMimeType.ofImage()
                    )
                    // 打开相册，多选，可拍照
                    PictureSelector.create(activity).openGallery(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(maxNumber)
                        .setMinSelectNum(1)
                        .setSelectionMode(2)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            })
        }
    }

    /**
     * position is passed back unchanged in both the success and the failure callback, so the
     * activity can match each result to the image slot it belongs to.
     */
    fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "sales")
            .compose<Map<String, String>>(ResponseTransformer.transform<Map<String, String>>())
            .compose<Map<String, String>>(if (activity != null) activity.bindUntilDestroy() else null)
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtil.show("正在上传...")
                }

                override fun onSucceed(data: Map<String, String>?) {
                    ToastUtil.show("上传成功")
                    // A success with a null map still shows the success toast but does not notify
                    // the activity.
                    if (data != null && activity != null) {
                        activity.returnUploadImageData(true, position, data)
                    }
                }

                override fun onFailed(throwable: Throwable, errMsg: String) {
                    ToastUtil.show("上传失败")
                    activity?.returnUploadImageData(false, position, null)
                }
            })
    }

    fun saveStockChange(params: StockChangeSaveParams) {
        StockService.saveStockChange(params)
            .compose<Any>(ResponseTransformer.transform<Any>())
            .compose<Any>(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {
                    // The activity receives the products sent in the request, and only when that
                    // list is non-empty. Returning the activity from showProgressDialog puts the
                    // progress dialog on that screen.
                    if (!params.products.isNullOrEmpty()) {
                        activity?.returnStockChangeResult(params.products)
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    fun saveOrder(order: SalesOrderParams) {
        submitOrder(order)
    }

    /**
     * Only bulk and calibration items are checked; any other item passes unchecked. The first hard
     * failure shows a toast and stops the whole save. With weight 5 and tare 5 the net is 0: a
     * bulk item aborts with the zero-net message, while a calibration item is only collected for
     * confirmation. With weight 2 and tare 3 the net is -1, and either type aborts.
     */
    private fun submitOrder(order: SalesOrderParams) {
        val zeroNetList: MutableList<String?> = ArrayList()
        // 挂单且允许重量为0时不校验重量
        if ("3" != order.state || !SalesSettingsUtils.isSetWeightZero()) {
            for (obj in order.products) {
                val itemParams = obj as GoodItemParams
                val isBulk = TransformUtil.isBulk(itemParams.ifFixed)
                val isCalibration = TransformUtil.isCalibration(itemParams.ifFixed)
                if (isBulk) {
                    // For bulk items the gross weight itself must be positive before the net
                    // weight is checked.
                    if (NumberUtils.toDouble(itemParams.weight)!! <= 0.0) {
                        ToastUtils.showShort(itemParams.name + "重量不能为0")
                        return
                    } else if (NumberUtils.toDouble(itemParams.weight)!! - NumberUtils.toDouble(
                            itemParams.tare
                        )!! == 0.0
                    ) {
                        ToastUtils.showShort(itemParams.name + "净重不能为0")
                        return
                    } else if (NumberUtils.toDouble(itemParams.weight)!! - NumberUtils.toDouble(
                            itemParams.tare
                        )!! < 0.0
                    ) {
                        ToastUtils.showShort(itemParams.name + "净重不能为负数")
                        return
                    }
                } else if (isCalibration) {
                    if (NumberUtils.toDouble(itemParams.weight)!! - NumberUtils.toDouble(itemParams.tare)!! == 0.0) {
                        zeroNetList.add(itemParams.name)
                        // continue skips the negative-net check for this item, since its net
                        // weight is already known to be exactly 0.
                        continue
                    } else if (NumberUtils.toDouble(itemParams.weight)!! - NumberUtils.toDouble(
                            itemParams.tare
                        )!! < 0
                    ) {
                        ToastUtils.showShort(itemParams.name + "净重不能为负数")
                        return
                    }
                }
            }
        }
        // Zero-net names can only be collected when the checks ran. A state "3" order reaches this
        // point with names only when zero weight is not allowed, and it still saves without
        // asking.
        if (zeroNetList.isEmpty() || "3" == order.state) {
            save(order)
        } else {
            val sb = StringBuilder()
            // Joins the names with commas and ends with a space before the question text. For
            // example, ["A","B"] becomes "A,B ". mapIndexed is used only for its side effect on
            // sb.
            zeroNetList.mapIndexed { index: Int, item: String? ->
                sb.append(item)
                if (index != zeroNetList.size - 1) sb.append(",") else sb.append(" ")
            }
            // The dialog is attached to the top activity. Only the positive button calls save; the
            // negative button does nothing else, so nothing is saved.
            MaterialDialog.Builder(ActivityUtils.getTopActivity())
                .content(sb.toString() + "净重为0，是否继续操作？")
                .positiveText("是")
                .negativeText("否")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        save(order)
                    }
                }).show()
        }
    }

    private fun save(salesOrder: SalesOrderParams) {
        // The guard lives in save, not in submitOrder, so validation and the confirmation dialog
        // can still run while a request is pending; only the network call is blocked.
        if (mSubmitFlag) {
            ToastUtils.showShort("点击一次就好啦~~")
            return
        }
        // The flag is set before the request starts and cleared in onFinish. Any tap in between
        // gets the "click once" toast instead of a second order.
        mSubmitFlag = true
        SalesOrderService.save(salesOrder)
            .compose<SalesOrder?>(ResponseTransformer.transform<SalesOrder?>())
            .compose<SalesOrder>(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<SalesOrder?>() {
                override fun onSucceed(order: SalesOrder?) {
                    // The sale dialog is shown only when the response and its sell_id are both
                    // non-null; otherwise a successful save shows nothing.
                    if (order != null) {
                        val orderNo = order.sell_id
                        if (orderNo != null) {
                            val shopSettingEntity =
                                SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                            // The service fee is added only when the cached shop settings exist
                            // and is_show_sell_fee is "1". For example, with total 100 and service
                            // 5 the shown amount is 105; otherwise 0 is added and 100 is shown.
                            val showFee = shopSettingEntity != null && shopSettingEntity.is_show_sell_fee == "1"
                            val showAmount = NumberUtils.toStringDecimal(
                                NumberUtils.add(
                                    NumberUtils.toString(order.total_amount),
                                    NumberUtils.toString(if (showFee) order.total_service_amount else "0")
                                )
                            )
                            // Online orders use the server's total_amount directly and skip the
                            // fee addition. The account type and online flag are taken from the
                            // request parameters, not from the response.
                            activity?.showSaleOrderDialog(
                                orderNo,
                                salesOrder.account_type_id,
                                if (salesOrder.is_online_order == "1") order.total_amount else showAmount,
                                salesOrder.is_online_order == "1"
                            )
                        }
                    }
                }

                override fun onFailed(throwable: Throwable, errMsg: String) {
                    super.onFailed(throwable, errMsg)
                    // Because showToast returns false, the server message is shown here as a red
                    // custom toast.
                    ToastUtils.setCustomToast(errMsg, "#ff0000")
                }

                override fun onFinish() {
                    super.onFinish()
                    // Clearing the flag here re-enables saving once the request has finished.
                    mSubmitFlag = false
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }

                override fun showToast(): Boolean {
                    return false
                }
            })
    }
}
