/*
 * Loads goods, categories, boxes and payment types for the sales goods-selection screen, uploads
 * receipt images, and validates and submits sales orders, handing every result back to the
 * SalesGoodSelectActivity callbacks. Each request runs through ResponseTransformer, is bound to
 * the activity's lifetime with bindUntilDestroy, and is consumed by an HttpObserver whose hooks
 * pick the progress dialog, page view and toast behaviour. Order submission runs saveOrder, then
 * submitOrder for weight checks and an optional confirmation, then save. The only state shared
 * across calls is mSubmitFlag, which blocks a second save while one is in flight.
 */
package com.solsarex.saas.module.basic_version.sales

import android.Manifest
import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.StockSimple
import com.solsarex.saas.entity.StockSimpleListData
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.BeanUtils
import com.solsarex.saas.util.DataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UserInfoCRUD

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils

import java.io.File

/**
 * Holds the activity for its whole life and calls its callbacks directly.
 */
class SalesGoodSelectPresenter(private val activity: SalesGoodSelectActivity) {
    /**
     * True from the start of a save request until its observer's onFinish runs; while true,
     * further save calls are rejected with a toast.
     */
    private var mSubmitFlag = false

    /**
     * 获取高频品列表
     */
    fun getCommonGoodList(warehouseId: String?, customId: String?) {
        // Collects the checked goods from both self and agent selections so one stock-update call
        // can refresh them all.
        val goodsList: MutableList<StockSimple> = ArrayList()
        //如果开启了自营或代卖，取已选中的商品，调用库存更新接口刷新数据
        if (SalesSettingsUtils.isOpenGoodsSelf()) {
            val goodsSelfTotalCheckStates = DataUtils.goodsSelfTotalCheckStates
            for ((_, stockMap) in goodsSelfTotalCheckStates) {
                for ((_, goodItemParams) in stockMap) {
                    val simple = StockSimple()
                    try {
                        // A failed copy is only logged; the item is still added, carrying whatever
                        // fields were copied plus the warehouse id.
                        BeanUtils.copyProperties(goodItemParams, simple)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Every copied item is forced onto the current warehouse, overriding any
                    // warehouse_id copied from the selection.
                    simple.warehouse_id = warehouseId
                    goodsList.add(simple)
                }
            }
        }
        if (SalesSettingsUtils.isOpenGoodsAgent()) {
            val goodsAgentTotalCheckStates = DataUtils.goodsAgentTotalCheckStates
            for ((_, stockMap) in goodsAgentTotalCheckStates) {
                for ((_, goodItemParams) in stockMap) {
                    val simple = StockSimple()
                    try {
                        BeanUtils.copyProperties(goodItemParams, simple)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    simple.warehouse_id = warehouseId
                    goodsList.add(simple)
                }
            }
        }
        // With nothing checked, or both modes switched off, the high-frequency list is loaded
        // instead, so the activity receives onLoadGoodsSuccess(list) either way.
        if (!goodsList.isEmpty()) {
            val data = StockSimpleListData()
            data.products = goodsList
            data.custom_id = customId
            // The refreshed stock list comes back through the same onLoadGoodsSuccess(list)
            // callback as the high-sell list.
            StockService.updateStockList(data)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>?>() {
                    protected override fun onSucceed(list: List<Stock>?) {
                        list?.let { activity.onLoadGoodsSuccess(it) }
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
        } else {
            getHighSellGoodList(warehouseId, customId)
        }
    }

    /**
     * Fallback for getCommonGoodList when no goods are selected; a null response is ignored rather
     * than passed on.
     */
    private fun getHighSellGoodList(warehouseId: String?, customId: String?) {
        StockService.getHighSellGoodList(warehouseId, customId)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<List<Stock>?>() {
                protected override fun onSucceed(list: List<Stock>?) {
                    list?.let { activity.onLoadGoodsSuccess(it) }
                }

                override fun showProgressDialog(): Context {
                    return activity
                }
            })
    }

    /**
     * 获取分类列表
     */
    fun getCategoryAllList(warehouse_id: String?) {
        // Category list for the warehouse; a null result never reaches the activity.
        StockService.catStat(warehouse_id)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<List<GoodsCategory>?>() {
                protected override fun onSucceed(t: List<GoodsCategory>?) {
                    if (t != null) activity.returnCategoryListResult(t)
                }
            })
    }

    /**
     * 获取自建商品列表
     */
    fun getSelfGoodList(
        start: Int, limit: Int, warehouse_id: String?, word: String?, cat: String?,
        self_agent: String?, owner_id: String?, batch_number: String?, container_no: String?, board_id: String?,
        customId: String?
    ) {
        // Arguments are passed through unchanged, in the same order, to the paged stock query.
        StockService.getProductStockListNew(
            start,
            limit,
            warehouse_id,
            word,
            cat,
            self_agent,
            owner_id,
            batch_number,
            container_no,
            board_id,
            customId
        )
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<List<Stock>?>() {
                protected override fun onSucceed(list: List<Stock>?) {
                    // Unlike the other loaders, a null list is passed on too, together with start,
                    // through the two-argument callback.
                    activity.onLoadGoodsSuccess(start, list)
                }

                // Uses the activity as the IPageView for this observer, not a progress-dialog
                // Context.
                override fun showPageView(): IPageView? {
                    return activity
                }
            })
    }

    fun getBoxList() {
        // Only the list_ part of the response is handed to returnBoxData; a null response is
        // dropped.
        OrderNewService.getMetarialList_(0, Int.MAX_VALUE, null, 0)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Box>?>() {
                protected override fun onSucceed(listData: ListData<Box>?) {
                    if (listData != null) {
                        if (activity != null) activity.returnBoxData(listData.list_)
                    }
                }
            })
    }

    fun getPaymentTypeList(isShowDialog: Boolean) {
        // The isShowDialog flag is not sent to the service; it is only forwarded to
        // returnOtherFeeList.
        PaymentTypeService.getSellList(0, Int.MAX_VALUE, "", UserInfoCRUD.getShopId(), 2)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<PaymentType>?>() {
                protected override fun onSucceed(listData: ListData<PaymentType>?) {
                    if (listData != null) {
                        activity.returnOtherFeeList(listData.list_, isShowDialog)
                    }
                }
            })
    }

    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        if (activity != null) {
            // At most 3 images in total: with 1 already chosen the picker allows 2 more, with none
            // it allows 3.
            var maxNum = 3
            if (!uploadImageList.isEmpty()) {
                if (uploadImageList.size > 0) {
                    maxNum = 3 - uploadImageList.size
                }
            }
            val rxPermissions = RxPermissions(activity)
            // Both storage and camera must be granted; the callback receives a single combined
            // result.
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe { aBoolean: Boolean ->
                if (aBoolean) {
                    // Records in preferences that album permission was accepted before opening the
                    // picker.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // Clears the picker's cached image files first so earlier selections do not
                    // linger.
                    PictureFileUtils.deleteCacheDirFile(activity, SelectMimeType.ofImage())
                    // Multi-select gallery with camera entry, preview and compression, requiring
                    // at least one image; the chosen files return to the activity's result
                    // handling under request code 188.
                    PictureSelector.create(activity)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(maxNum)
                        .setMinSelectNum(1)
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(188)
                } else {
                    // Shown when either permission is refused.
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
        }
    }

    fun uploadImageData(position: Int, file: File) {
        // position is carried through unchanged so the activity can match the upload result to the
        // image slot it came from.
        UploadService.image(file, "sales")
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onBefore() {
                    super.onBefore()
                    // Toasts before the request starts, after the base onBefore work.
                    ToastUtil.show("正在上传...")
                }

                protected override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtil.show("上传成功")
                    if (stringStringMap != null) {
                        // Success reports true with the returned map; a null map shows the success
                        // toast but calls nothing.
                        if (activity != null) activity.returnUploadImageData(
                            true,
                            position,
                            stringStringMap
                        )
                    }
                }

                // Failure always reports false with a null map for the same position.
                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtil.show("上传失败")
                    if (activity != null) activity.returnUploadImageData(false, position, null)
                }
            })
    }

    /**
     * The server response is ignored; on success the activity gets back the products that were
     * sent, and only if there is at least one.
     */
    fun saveStockChange(params: StockChangeSaveParams) {
        StockService.saveStockChange(params)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                protected override fun onSucceed(order: Any?) {
                    if (params.products != null && !params.products!!.isEmpty()) {
                        activity.returnStockChangeResult(params.products)
                    }
                }

                override fun showProgressDialog(): Context {
                    return activity
                }
            })
    }

    fun saveOrder(order: SalesOrderParams) {
        // Public entry point; all checks and the save itself happen in submitOrder and save.
        submitOrder(order)
    }

    /**
     * 校验重量后保存
     */
    private fun submitOrder(order: SalesOrderParams) {
        val zeroList: MutableList<String?> = ArrayList()
        // b is true when the order state is anything other than "3".
        val b = "3" != order.state
        // Orders in state "3" skip every weight check when the shop setting allowing zero weight
        // is on.
        if (!b && SalesSettingsUtils.isSetWeightZero()) {
            save(order)
            return
        }
        var isPass = true
        // Stops at the first product that fails; only that product's name is toasted.
        for (i in order.products.indices) {
            val params = order.products[i]

                // ifFixed decides the check: bulk goods need a positive gross weight and a
                // positive net weight, calibration goods may have zero net weight but not a
                // negative one; other goods are not checked.
                val isBulk: Boolean = TransformUtil.isBulk(params?.ifFixed)
                val isCalibration: Boolean = TransformUtil.isCalibration(params?.ifFixed)
                if (isBulk) {
                    // Weight 0 fails here before the net checks; weight 10 with tare 10 passes
                    // this but fails the next check with net 0; weight 8 with tare 10 fails as
                    // negative.
                    if (NumberUtils.toDouble(params?.weight) <= 0.0) {
                        ToastUtils.showShort(params?.name + "重量不能为0")
                        isPass = false
                        break
                    } else if (NumberUtils.toDouble(params?.weight) - NumberUtils.toDouble(params?.tare) == 0.0
                    ) {
                        ToastUtils.showShort(params?.name + "净重不能为0")
                        isPass = false
                        break
                    } else if (NumberUtils.toDouble(params?.weight) - NumberUtils.toDouble(params?.tare) < 0.0
                    ) {
                        ToastUtils.showShort(params?.name + "净重不能为负数")
                        isPass = false
                        break
                    }
                } else if (isCalibration) {
                    // Calibration goods with weight 10 and tare 10 are collected for confirmation
                    // instead of being rejected.
                    if (NumberUtils.toDouble(params?.weight) - NumberUtils.toDouble(params?.tare) == 0.0
                    ) {
                        zeroList.add(params?.name)
                    } else if (NumberUtils.toDouble(params?.weight) - NumberUtils.toDouble(params?.tare) < 0
                    ) {
                        ToastUtils.showShort(params?.name + "净重不能为负数")
                        isPass = false
                        break
                    }
                }
        }
        // Any rejected product ends the submission without a request.
        if (!isPass) {
            return
        }
        //净重为0的商品需确认后再保存
        if (!zeroList.isEmpty() && "3" != order.state) {
            // Names are joined with commas and the last gets a trailing space, e.g. A and B give
            // "A,B 净重为0，是否继续操作？".
            val builder = StringBuilder()
            for (i in zeroList.indices) {
                builder.append(zeroList[i])
                if (i != zeroList.size - 1) {
                    builder.append(",")
                } else {
                    builder.append(" ")
                }
            }
            // Only "是" saves; "否" just closes the dialog. In state "3" zero-net calibration goods
            // are saved without asking.
            MaterialDialog.Builder(ActivityUtils.getTopActivity())
                .content(builder.toString() + "净重为0，是否继续操作？")
                .positiveText("是")
                .negativeText("否")
                .onPositive { dialog, which -> save(order) }
                .show()
        } else {
            save(order)
        }
    }


    /**
     * 保存销售单
     */
    private fun save(salesOrder: SalesOrderParams) {
        // Guards against double taps: a second call while the first request is pending only
        // toasts.
        if (mSubmitFlag) {
            ToastUtils.showShort("点击一次就好啦~~")
            return
        }
        // Set before subscribing and cleared in onFinish.
        mSubmitFlag = true
        SalesOrderService.save(salesOrder)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<SalesOrder?>() {
                protected override fun onSucceed(order: SalesOrder?) {
                    // A response without a sell_id produces no dialog.
                    if (order == null || order.sell_id == null) return
                    val entity =
                        SpUtils.get<ShopSetEntity>("sp_shop_settings", ShopSetEntity::class.java)
                    // Service fee counts only when stored shop settings exist and is_show_sell_fee
                    // is "1"; otherwise it is false.
                    val is_show_sell_fee = if (entity != null) if ("1" == entity.is_show_sell_fee) true else false else false
                    // E.g. total 100 and service fee 5 give 105 when the fee is shown, otherwise
                    // 100 plus "0".
                    val total_amount =
                        NumberUtils.add(
                            NumberUtils.toString(order.total_amount),
                            NumberUtils.toString(if (is_show_sell_fee) order.total_service_amount else "0")
                        )
                    // Formatted total used for non-online orders.
                    val show_price = NumberUtils.toStringDecimal(total_amount)
                    // Online orders ("1") show the server's raw total_amount, without the service
                    // fee; the last argument tells the dialog whether the order is online.
                    activity.showSaleOrderDialog(
                        order.sell_id, salesOrder?.account_type_id,
                        if ("1" == salesOrder?.is_online_order()) order.total_amount else show_price,
                        "1" == salesOrder?.is_online_order()
                    )
                }

                override fun showProgressDialog(): Context {
                    return activity
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    super.onFailed(e, errMsg)
                    ToastUtils.setCustomToast(errMsg, "#ff0000")
                }

                // Runs after the request ends, so the submit guard is released and the user can
                // try again.
                override fun onFinish() {
                    super.onFinish()
                    mSubmitFlag = false
                }

                // Returning false turns off the observer's own toast here; failures instead show
                // errMsg in red from onFailed.
                override fun showToast(): Boolean {
                    return false
                }
            })
    }
}
