/*
 * Presenter for the sales order detail screen. Each public method sends one request through a
 * service object, composes it with ResponseTransformer.transform() and the activity's
 * bindUntilDestroy(), and passes a non-null result to a matching return or show method on the
 * activity. Three boolean fields stop repeated taps from sending duplicate requests. mSubmitFlag
 * is shared by save and requestRevoke, mModifyFlag guards requestModify, and cloudPrintFlag is
 * shared by the two cloud print calls. saveOrder checks product weights before it calls the
 * private save. getSellPrintSet and getSalesPrintDetail fetch the print settings and the order
 * data that printing needs.
 */
package com.solsarex.saas.module.basic_version.sales

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UserInfoCRUD

import java.io.File
import java.util.ArrayList

/**
 * Keeps no order data of its own; every result goes back to the activity given here, which is also
 * used as the permission host, the picker host and the Context.
 */
class SalesDetailBasicPresenter(private val activity: SalesDetailBasicActivity) {

    /**
     * Shared by sellXpPrint and sellDsPrint. While either print request is pending, both methods
     * return at once. It is cleared only in onFinish.
     */
    private var cloudPrintFlag = false  // 云打印标志
    /**
     * Set before the modify request and cleared in onSucceed or onFailed. A second requestModify
     * in between returns without sending anything.
     */
    private var mModifyFlag = false // 点击修改标志
    /**
     * Shared by save and requestRevoke, so a pending save also blocks a revoke, and the other way
     * round, until its callback clears the flag.
     */
    private var mSubmitFlag: Boolean = false  // 防止多次点击提交按钮


    fun getCustomList(key_word: String?) {
        // Offset 0 with Int.MAX_VALUE as the count asks for every customer matching key_word in
        // one page. A null list sends nothing to the activity.
        CustomerService.getList(0, Int.MAX_VALUE, key_word).compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Custom>>() {
                override fun onSucceed(listData: ListData<Custom>?) {
                    if (listData != null) {
                        activity.showCustomerList(listData.list_)
                    }
                }
            })
    }

    /**
     * 获取销售单信息
     * @param id 销售单id
     */
    fun getSalesDetail(id: String?) {
        // A null body does nothing. Any failure runs the default handling and then finishes the
        // activity, so the screen closes instead of staying with no order loaded.
        SalesOrderService.detail(id).compose(ResponseTransformer.transform()).compose(
            activity.bindUntilDestroy()
        ).subscribe(object : HttpObserver<SalesOrder>() {
            override fun onSucceed(t: SalesOrder?) {
                if (t != null) {
                    if (activity is SalesDetailBasicActivity) {
                        activity.returnSalesDetailData(t)
                    }
                }
            }

            override fun showProgressDialog(): Context? {
                return activity
            }

            override fun onFailed(e: Throwable, errMsg: String) {
                super.onFailed(e, errMsg)
                if (activity is SalesDetailBasicActivity) {
                    activity.finish()
                }
            }
        })
    }


    /**
     * 判断权限，并进入相册选择图片
     * 读取内存卡权限
     * @param uploadImageList
     */
    fun judgePermission(uploadImageList: java.util.ArrayList<UploadImageEntity>) {
        // At most 3 images in total. The picker limit is 3 minus the images already held, e.g. 1
        // uploaded gives 2 more. An empty list keeps the full 3.
        var maxSelectNum = 3
        if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            maxSelectNum = 3 - uploadImageList.size
        }
        // RxPermissions emits one boolean for the whole request, true only when both storage and
        // camera are granted. Any denial shows the toast and opens nothing.
        RxPermissions(activity)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe { aBoolean ->
                if (aBoolean) {
                    SpUtils.put(
                        "sp_is_album_permission_agree",
                        true
                    )
                    // Clears PictureSelector's cached image files before a new pick, so old
                    // temporary files don't build up between selections.
                    PictureFileUtils.deleteCacheDirFile(
                        activity,
                        SelectMimeType.ofImage()
                    )
                    // Opens a multi-select gallery that needs at least 1 image and has a camera
                    // entry. The selection comes back to the activity under request code 188, so
                    // the activity's result handling must check that same code.
                    PictureSelector.create(activity)
                        .openGallery(SelectMimeType.ofImage()) // 图片
                        .setImageEngine(GlideEngine.createGlideEngine()) // 图片加载框架
                        .setCompressEngine(ImageFileCompressEngine()) // 压缩
                        .setSandboxFileEngine(MeSandboxFileEngine()) // 授权URI转File
                        .setMaxSelectNum(maxSelectNum)
                        .setMinSelectNum(1) // 最小选择数量
                        .setSelectionMode(SelectModeConfig.MULTIPLE)  // 多选
                        .isPreviewImage(true) // 是否可预览图片
                        .isDisplayCamera(true) // 是否显示拍照按钮
                        .forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
    }

    /**
     * 上传图片
     * @param file
     */
    fun uploadImageData(position: Int, file: File) {
        // position is not sent; it is only echoed back so the activity can match the result to the
        // image slot that started the upload. "sales" goes as the second argument of
        // UploadService.image.
        UploadService.image(file, "sales").compose(ResponseTransformer.transform()).compose(
            activity.bindUntilDestroy()
        ).subscribe(object : HttpObserver<Map<String, String>>() {
            override fun onBefore() {
                super.onBefore()
                ToastUtils.showShort("正在上传...")
            }

            // A null success body still shows the success toast but reports nothing to the
            // activity.
            override fun onSucceed(t: Map<String, String>?) {
                ToastUtils.showShort("上传成功")
                if (t != null) {
                    activity.returnUploadImageData(true, position, t)
                }
            }

            // Does not call super. It shows only this toast and reports false with a null map for
            // the same position.
            override fun onFailed(e: Throwable, errMsg: String) {
                ToastUtils.showShort("上传失败")
                activity.returnUploadImageData(false, position, null)
            }
        })
    }

    /**
     * 获取其他费用类型
     */
    fun getPaymentTypeList(isShowDialog: Boolean) {
        // Fetches all fee types for the current shop (offset 0, Int.MAX_VALUE, empty keyword,
        // fixed 2). isShowDialog is not used for the request and is passed through to
        // returnOtherFeeList as is.
        PaymentTypeService.getSellList(0, Int.MAX_VALUE, "", UserInfoCRUD.getShopId(), 2)
            .compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<PaymentType>>() {
                override fun onSucceed(listData: ListData<PaymentType>?) {
                    if (listData != null)
                        activity.returnOtherFeeList(listData.list_, isShowDialog)
                }
            })
    }

    fun saveStockChange(params: StockChangeSaveParams) {
        StockService.saveStockChange(params).compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    // Success is reported only when the params carried products. A successful save
                    // with a null or empty product list sends no callback, and the activity gets
                    // back the same list it sent.
                    if (null != params.products && params.products.isNotEmpty()) {
                        if (activity is SalesDetailBasicActivity) {
                            activity.returnStockChangeResult(params.products)
                        }
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })

    }


    fun saveOrder(order: SalesOrderParams) {
        var hasTip = false
        val nameStr: MutableList<String?> = ArrayList()
        // The weight checks are skipped only when state is "3" and
        // SalesSettingsUtils.isSetWeightZero() is true. Any other state, or the setting being off,
        // runs them for every product in order.
        if ("3" != order.state || !SalesSettingsUtils.isSetWeightZero()) {
            for (i in order.products.indices) {
                val params = order.products[i] as GoodItemParams
                val is_bulk = TransformUtil.isBulk(params.ifFixed)
                val is_calibration = TransformUtil.isCalibration(params.ifFixed)
                // Bulk items need weight > 0 and weight minus tare > 0. The first item that fails
                // shows its toast, sets hasTip and stops the loop. Example: weight 5, tare 5 gives
                // net 0 and the "net weight cannot be 0" toast; weight 0 gives the "weight cannot
                // be 0" toast.
                if (is_bulk) {
                    if (NumberUtils.toDouble(params.weight) > 0.0) {
                        if (NumberUtils.toDouble(params.weight) - NumberUtils.toDouble(params.tare) == 0.0) {
                            ToastUtils.showShort(params.name + "净重不能为0")
                            hasTip = true
                            break
                        } else if (NumberUtils.toDouble(params.weight) - NumberUtils.toDouble(params.tare) < 0) {
                            ToastUtils.showShort(params.name + "净重不能为负数")
                            hasTip = true
                            break
                        }
                    } else {
                        ToastUtils.showShort(params.name + "重量不能为0")
                        hasTip = true
                        break
                    }
                } else if (is_calibration) {
                    if (NumberUtils.toDouble(params.weight) - NumberUtils.toDouble(params.tare) == 0.0) {
                        nameStr.add(params.name)
                    } else if (NumberUtils.toDouble(params.weight) - NumberUtils.toDouble(params.tare) < 0) {
                        ToastUtils.showShort(params.name + "净重不能为负数")
                        hasTip = true
                        break
                    }
                }
            }
        }
        // Any rejection ends here and no request is sent.
        if (hasTip) {
            return
        }
        // The prompt appears only when state is not "3". With state "3", zero-net calibration
        // items are saved with no question.
        if (nameStr.isNotEmpty() && "3" != order.state) { //有净重为0的校准商品
            val sb = StringBuilder()
            // Names are joined with commas and end with a space before the question text. For
            // example, ["A", "B"] becomes "A,B ".
            for (i in nameStr.indices) {
                sb.append(nameStr[i])
                if (i != nameStr.size - 1) {
                    sb.append(",")
                } else {
                    sb.append(" ")
                }
            }
            // Built on ActivityUtils.getTopActivity() rather than the presenter's activity. Only
            // the positive button calls save; the negative button triggers nothing more.
            MaterialDialog.Builder(ActivityUtils.getTopActivity())
                .content(sb.toString() + "净重为0，是否继续操作？")
                .positiveText("是")
                .negativeText("否")
                .onPositive { dialog, which -> // 保存销售单
                    save(order)
                }
                .show()
        } else {
            save(order)
        }

    }

    /**
     * 新增、暂存、挂单销售单
     * @param salesOrder    SalesOrder对象
     */
    private fun save(salesOrder: SalesOrderParams) {
        // Returns quietly while an earlier save or revoke is pending, so double taps and a confirm
        // tapped after a direct save don't create duplicate orders.
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        SalesOrderService.save(salesOrder).compose(ResponseTransformer.transform()).compose(
            activity.bindUntilDestroy()
        ).subscribe(object : HttpObserver<SalesOrder>() {
            override fun onSucceed(t: SalesOrder?) {
                mSubmitFlag = false
                // A null body still clears the flag, but it sets no result and shows no dialog.
                if (t != null && activity is SalesDetailBasicActivity) {
                    activity.setResult(RESULT_OK)
                    // The id and the online flag come from the submitted params; state and
                    // total_amount come from the server response. The online flag is true only
                    // when is_online_order() returns "1".
                    activity.showSaleOrderDialog(
                        salesOrder?.sell_id,
                        t.state,
                        t.total_amount,
                        salesOrder?.is_online_order() == "1"
                    )
                }
            }

            override fun showProgressDialog(): Context? {
                return activity
            }

            override fun showToast(): Boolean {
                return false
            }

            // The flag is cleared so the user can submit again. The server message is shown
            // through a red (#ff0000) custom toast.
            override fun onFailed(e: Throwable, errMsg: String) {
                super.onFailed(e, errMsg)
                mSubmitFlag = false
                ToastUtils.setCustomToast(errMsg, "#ff0000")
            }
        })
    }

    /**
     * 修改订单
     * @param salesOrder
     */
    fun requestModify(salesOrder: SalesOrderParams?) {
        // Early return while a modify is pending; only one modify request is in flight at a time.
        if (mModifyFlag) return
        mModifyFlag = true
        SalesOrderService.modify(salesOrder).compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<SalesOrder>() {
                override fun onSucceed(t: SalesOrder?) {
                    if (activity is SalesDetailBasicActivity) {
                        activity.returnModifyOrderResult()
                        mModifyFlag = false
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }

                override fun showToast(): Boolean {
                    return false
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    super.onFailed(e, errMsg)
                    mModifyFlag = false
                    ToastUtils.setCustomToast(errMsg, "#ff0000")
                }
            })
    }

    /**
     * 撤销销售单
     * @param id
     */
    fun requestRevoke(isPrepareOrder: Boolean, id: String?) {
        // Shares mSubmitFlag with save. isPrepareOrder picks revokePrepare or revoke for the same
        // id.
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        (if (isPrepareOrder) SalesOrderService.revokePrepare(id) else SalesOrderService.revoke(id))
            .compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    if (activity is SalesDetailBasicActivity) {
                        // Success clears the flag, sets RESULT_OK for the caller and closes the
                        // screen. Failure only clears the flag, so the screen stays open and
                        // revoke can be tried again.
                        mSubmitFlag = false
                        activity.setResult(RESULT_OK)
                        activity.finish()
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    super.onFailed(e, errMsg)
                    mSubmitFlag = false
                }
            })
    }

    /**
     * 从销售单那边添加客户
     * @param customerName  客户名称
     */
    fun saveAddCustomer(customerName: String) {
        val params = CustomerSaveParams()
        params.name = customerName
        // Creates a customer from the name alone, with is_shop_init_amount fixed to "1". The saved
        // customer returned by the server goes to returnSaveAddCustomer; a null body is ignored.
        params.is_shop_init_amount = "1"
        CustomerService.save(params).compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<Custom>() {
                override fun onSucceed(t: Custom?) {
                    if (null != t) {
                        activity.returnSaveAddCustomer(t)
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    /**
     * 详情分享
     * @param id
     * @param share_type
     */
    fun shareOrder(id: String?, share_type: String?) {
        // share_type is sent with the request and also handed to showShareDialog with the returned
        // ShareOwedOrder.
        SalesOrderService.shareOrder(id, share_type).compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<ShareOwedOrder>() {
                override fun onSucceed(t: ShareOwedOrder?) {
                    if (t != null) {
                        if (activity is SalesDetailBasicActivity) {
                            activity.showShareDialog(
                                t, share_type
                            )
                        }
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }


    /**
     * 小票打印
     * @param sellId    销售单ID
     */
    fun sellXpPrint(sellId: String?) {
        // The printer id is read from SpUtils key "sp_cloud_printer_id" on every call. The result
        // is ignored; only onFinish matters, where the shared flag is released.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sellXpPrint(
            sellId,
            SpUtils.getString("sp_cloud_printer_id")
        ).compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(o: Any?) {}

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }

    /**
     * 电子单打印
     * @param sellId    销售单ID
     */
    fun sellDsPrint(sellId: String?) {
        // Same flow as sellXpPrint through PrintService.sellDsPrint, and it is blocked by the same
        // cloudPrintFlag while a receipt print is pending.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sellDsPrint(
            sellId,
            SpUtils.getString("sp_cloud_printer_id")
        ).compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(o: Any?) {}

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }

    /**
     * 查询销售单打印设置
     * @param sellId
     */
    fun getSellPrintSet(sellId: String?) {
        // "1" is always passed as the first argument with the order id. A null result is ignored.
        SystemConfigService.getSellPrintSet("1", sellId).compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<SaleOrderPrintSettingAllEntity>() {
                override fun onSucceed(printSettingEntity: SaleOrderPrintSettingAllEntity?) {
                    if (printSettingEntity != null && activity is SalesDetailBasicActivity) {
                        activity.returnPrintSetting(printSettingEntity)
                    }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }

            })
    }

    /**
     * 获取要打印的订单详情
     * @param sellId            销售单id
     * @param type              打印入口类型
     * @param isMergeGoods      打印设置-是否合并商品
     * @param printBatchSet     打印设置-打印商品批号
     * @param printOwnerSet     打印设置 - 提取客户联
     */
    fun getSalesPrintDetail(
        sellId: String?,
        type: Int,
        isMergeGoods: String?,
        printBatchSet: String?,
        printOwnerSet: String?,
        printLevelSet: String?,
        printSourceSet: String?
    ) {
        // Type 1 is rejected with a toast and no request is made. Every other type value fetches
        // print data.
        if (type == 1) {
            ToastUtil.show("不支持的打印类型")
        } else {
            var templateId: String? = null
            if (activity is SalesDetailBasicActivity) {
                templateId = activity.printTemplateId
            }
            // Template id "7" takes the mergeCashPrintDetail route with a one-item list holding
            // sellId, so sellId must be non-null here or the !! throws NullPointerException. The
            // print option arguments are not sent on this route; they are only passed back to the
            // activity.
            if (templateId != null && "7" == templateId) { //合并现金
                val params: MutableList<String> = java.util.ArrayList()
                params.add(sellId!!)
                SalesOrderService.mergeCashPrintDetail(params).compose(ResponseTransformer.transform()).compose(activity.bindUntilDestroy()).subscribe(object : HttpObserver<SalesOrder>() {
                    override fun onSucceed(t: SalesOrder?) {
                        if (null != t && activity is SalesDetailBasicActivity) {
                            activity.returnSalesPrintDetail(t, type, isMergeGoods, printBatchSet, printOwnerSet, printLevelSet, printSourceSet)
                        }
                    }
                })
            } else {
                // Any other template, including a null id, fetches the detail with the merge,
                // batch, level and source options. printOwnerSet is never sent to the server; like
                // type, it is only passed to returnSalesPrintDetail.
                SalesOrderService.detail(
                    sellId,
                    isMergeGoods,
                    printBatchSet,
                    printLevelSet,
                    printSourceSet
                )
                    .compose(ResponseTransformer.transform())
                    .compose(activity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<SalesOrder>() {
                        override fun onSucceed(salesOrder: SalesOrder?) {
                            if (salesOrder != null && activity is SalesDetailBasicActivity) {
                                activity.returnSalesPrintDetail(
                                    salesOrder,
                                    type,
                                    isMergeGoods,
                                    printBatchSet,
                                    printOwnerSet,
                                    printLevelSet,
                                    printSourceSet
                                )
                            }
                        }

                    })
            }
        }
    }

}
