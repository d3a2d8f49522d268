/*
 * Presenter for the sales-order detail screen that sends each server request through
 * SalesOrderService and related services and hands typed results back to the hosting activity.
 * Every request uses the same chain: the service observable is unwrapped by ResponseTransformer,
 * bound to the activity with bindUntilDestroy, and handled by an HttpObserver. Results reach the
 * screen only when the activity is a SalesDetailActivity, or a PayStatusActivity for the print
 * calls. Two flags keep save, revoke and modify from being submitted twice while a request is
 * pending. The electronic-signature methods chain several dialogs, and they share customerId
 * between sendSignMessage and the later identity-verification request.
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.GetCertAddressParams
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity
import com.solsarex.saas.entity.ShareExtensionEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.recharges.CertAddressBean
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.module.basic.system.H5Activity
import com.solsarex.saas.module.voucher_center.SelectAuthenticationActivity
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity
import com.solsarex.saas.module.wallet.online_pay.PayStatusActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.SignService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.CommonBottomSelectDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import java.io.File

/**
 * Holds the activity as Base2Activity and checks its concrete type in each callback, so one
 * presenter can serve more than one screen.
 */
class SalesDetailPresenter(internal val activity: Base2Activity) {
    private var mModifyFlag = false     //防止重复提交标记
    /**
     * Shared by save and requestRevoke, so while either request is pending the other call also
     * returns at once; it is set before the request and cleared in the observer callbacks.
     */
    private var mSubmitFlag = false     //防止重复提交标记
    /**
     * Set by sendSignMessage from the order's custom_id and read later by
     * showCustomerNeedSignTypeDialog, so the verification request targets the customer of the last
     * order sent a signing message.
     */
    internal var customerId: String? = null

    /**
     * 获取销售单详情
     * @param id 销售单ID
     */
    fun getSalesDetail(id: String?) {
        // Loads the order and passes it to returnSalesDetailData; a null body is ignored without
        // closing the screen.
        SalesOrderService.detail(id)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesOrder>() {
                    override fun onSucceed(t: SalesOrder?) {
                        if (t != null && activity is SalesDetailActivity) {
                            activity.returnSalesDetailData(t)
                        }
                    }

                    // Returning the activity here gives the observer a context for its progress
                    // dialog while the request runs.
                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    // After the default failure handling, the detail screen cannot be shown
                    // without data, so it resets the application-wide expire-prompt flag and
                    // closes itself.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        if (activity is SalesDetailActivity) {
                            ZhiApplication.isShowingExpirePromptDialog = false
                            activity.finish()
                        }
                    }
                })
    }

    /**
     * 获取车牌列表
     * @param custom_id
     */
    fun getCarCodeList(custom_id: String?) {
        // The plate list goes to showCarCodeList only when the body is non-null.
        CustomerService.getCarNumber(custom_id)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<LicensePlate>() {
                    override fun onSucceed(t: LicensePlate?) {
                        if (t != null && activity is SalesDetailActivity) {
                            activity.showCarCodeList(t)
                        }
                    }
                })
    }

    /**
     * 付款方式列表（其他费用弹窗使用）
     * @param isShowDialog 是否显示选择弹窗
     */
    fun getPaymentTypeList(isShowDialog: Boolean) {
        // Paging from 0 with Int.MAX_VALUE as the size fetches every payment type in one response;
        // isShowDialog is passed through unchanged so the screen decides whether to open the
        // picker.
        PaymentTypeService.getSellList(0, Int.MAX_VALUE, "", UserInfoCRUD.getShopId(), 2)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<PaymentType>>() {
                    override fun onSucceed(t: ListData<PaymentType>?) {
                        if (t != null && activity is SalesDetailActivity) {
                            activity.returnOtherFeeList(t.list_, isShowDialog)
                        }
                    }
                })
    }

    /**
     * 箱子获取
     */
    fun getBoxList() {
        // Uses the same single-page request (0 to Int.MAX_VALUE) to load every box, then hands
        // list_ to the screen.
        OrderNewService.getMetarialList_(0, Int.MAX_VALUE, null, 0)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Box>>() {
                    override fun onSucceed(t: ListData<Box>?) {
                        if (t != null && activity is SalesDetailActivity) {
                            activity.returnBoxData(t.list_)
                        }
                    }
                })
    }

    /**
     * 保存销售单
     *
     * @param order
     */
    fun saveOrder(order: SalesOrderParams) {
        // Stays true unless a product fails validation; a blocking failure shows a toast and stops
        // the save.
        var flag = true
        // Collects names of calibration products whose net weight is exactly zero; these need
        // confirmation and do not block the save.
        val zeroWeightProductName = ArrayList<String?>()
        // Validation runs unless the state is "3" and the zero-weight setting is on; in that case
        // both weight checks and the zero-weight prompt are skipped.
        if ("3" != order.state || !SalesSettingsUtils.isSetWeightZero()) {
            for (i in order.products.indices) {
                // Each product is expected to be a GoodItemParams; any other type makes this cast
                // throw.
                val item = order.products[i] as GoodItemParams
                val isBulk = TransformUtil.isBulk(item.ifFixed)
                val isCalibration = TransformUtil.isCalibration(item.ifFixed)
                //散货、净重非0
                if (isBulk) {
                    if (NumberUtils.toDouble(item.weight) <= 0) {
                        ToastUtils.showShort(item.name + "重量不能为0")
                        flag = false
                        // Stops at the first invalid product, so only one error toast appears even
                        // if several products are wrong.
                        break
                    } else if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) == 0.0) {
                        ToastUtils.showShort(item.name + "净重不能为0")
                        flag = false
                        break
                    } else if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) < 0) {
                        ToastUtils.showShort(item.name + "净重不能为负数")
                        flag = false
                        break
                    }
                } else if (isCalibration) {
                    // For calibration products a zero net is only recorded; for example weight 5
                    // and tare 5 adds the name and moves on to the next product.
                    if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) == 0.0) {//标品净重为0时允许继续，并提示：*净重为0，是否继续操作？
                        zeroWeightProductName.add(item.name)
                        // The loop continues here so that every zero-net calibration product is
                        // gathered for one prompt, unless a later product hits a blocking error.
                        continue
                    } else if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) < 0) {
                        ToastUtils.showShort(item.name + "净重不能为负数")
                        flag = false
                        break
                    }
                }
            }
        }
        if (!flag) return

        // Saves at once when no product had a zero net or when the state is "3", even if names
        // were collected.
        if (zeroWeightProductName.isEmpty() || "3" == order.state) {
            save(order)
        } else {
            // Joins the names with commas and ends with a space; for names A and B the prompt
            // begins "A,B " before the question text.
            val sb = StringBuilder()
            for (i in zeroWeightProductName.indices) {
                sb.append(zeroWeightProductName[i])
                if (i != zeroWeightProductName.size - 1) {
                    sb.append(",")
                } else {
                    sb.append(" ")
                }
            }
            // The prompt is built on whatever activity is on top, and only the positive button
            // leads to save; the negative button just closes it.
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

    /**
     * Performs the actual submit; callers reach it only through saveOrder, after validation or
     * confirmation.
     */
    private fun save(entity: SalesOrderParams?) {
        // A second call while a save or revoke is pending returns here without sending anything.
        if (mSubmitFlag) return
        mSubmitFlag = true

        SalesOrderService.save(entity)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesOrder>() {
                    // Turns off the observer's own error toast, because onFailed shows the message
                    // as a red custom toast instead.
                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onSucceed(t: SalesOrder?) {
                        // Clears the guard before the result is shown, so the user can submit
                        // again after success.
                        mSubmitFlag = false
                        if (t != null && activity is SalesDetailActivity) {
                            activity.setResult(Activity.RESULT_OK)
                            // Marks the result OK for the calling screen and opens the post-save
                            // dialog; is_online_order equal to "1" becomes true, and any other
                            // value or a null entity becomes false.
                            activity.showSaleOrderDialog(entity?.is_online_order == "1", t)
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                        ToastUtils.setCustomToast(errMsg, "#ff0000")
                    }
                })
    }

    /**
     * 撤销出货单或备货单
     *
     * @param isPrepareOrder 是否备货单
     * @param id             销售单ID
     */
    fun requestRevoke(isPrepareOrder: Boolean, id: String?) {
        if (mSubmitFlag) return
        mSubmitFlag = true

        // Chooses the prepare-order revoke endpoint or the normal revoke endpoint; both return a
        // body that is ignored.
        val observable = if (isPrepareOrder) SalesOrderService.revokePrepare(id) else SalesOrderService.revoke(id)
        observable.compose(ResponseTransformer.transform<Any>())
                .compose(activity.bindUntilDestroy<Any>())
                .subscribe(object : HttpObserver<Any>() {
                    // On success the caller gets RESULT_OK and the detail screen closes, since the
                    // order it showed is no longer current.
                    override fun onSucceed(t: Any?) {
                        if (activity is SalesDetailActivity) {
                            mSubmitFlag = false
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        // Clears the guard so the user can try again after a failed revoke.
                        mSubmitFlag = false
                    }
                })

    }

    /**
     * 删除销售单
     *
     * @param id 销售单ID
     */
    fun requestDelete(id: String?) {
        // Unlike save, revoke and modify, delete has no repeat-submit guard; each call sends a new
        // request.
        SalesOrderService.delete(id)
                .compose(ResponseTransformer.transform<Any>())
                .compose(activity.bindUntilDestroy<Any>())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        if (activity is SalesDetailActivity) {
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }

    /**
     * 修改订单
     * @param salesOrder
     */
    fun requestModify(salesOrder: SalesOrderParams?) {
        // mModifyFlag is separate from mSubmitFlag, so a modify can run while a save is pending,
        // but two modifies cannot.
        if (mModifyFlag) return
        mModifyFlag = true

        SalesOrderService.modify(salesOrder)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesOrder>() {
                    // The default toast is off because onFailed shows errMsg in a red custom
                    // toast.
                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    // The returned order is not used; the screen only learns that the modify
                    // succeeded.
                    override fun onSucceed(t: SalesOrder?) {
                        if (activity is SalesDetailActivity) {
                            activity.returnModifyOrderResult()
                            mModifyFlag = false
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        super.onFailed(e, errMsg)
                        mModifyFlag = false
                        ToastUtils.setCustomToast(errMsg, "#ff0000")
                    }
                })
    }

    /**
     * 常用账户列表
     */
    fun getAccountList() {
        SalesOrderService.getUsuallyAccountList()
                .compose(ResponseTransformer.transform<java.util.ArrayList<Account>>())
                .compose(activity.bindUntilDestroy<java.util.ArrayList<Account>>())
                .subscribe(object : HttpObserver<java.util.ArrayList<Account>>() {
                    // Wraps the server's common accounts with two local entries; for example a
                    // response [A, B] becomes [credit, A, B, more], so credit is always first and
                    // multi-account is always last.
                    override fun onSucceed(t: java.util.ArrayList<Account>?) {
                        if (t != null && activity is SalesDetailActivity) {
                            val credit = Account("", "赊账")
                            val moreAccount = Account("more", "多账户")
                            // The local entries are marked by account_type_id ("credit" and
                            // "more") so the screen can tell them apart from real accounts.
                            credit.account_type_id = "credit"
                            moreAccount.account_type_id = "more"
                            t.add(0, credit)
                            t.add(moreAccount)
                            activity.showAccountList(t)
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }

    /**
     * 获取打印配置
     * @param sellId
     */
    fun getSellPrintSet(sellId: String?) {
        // The print settings go to whichever of the two supported activity types is hosting the
        // presenter; other hosts get nothing.
        SystemConfigService.getSellPrintSet("1", sellId)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SaleOrderPrintSettingAllEntity>() {
                    override fun onSucceed(t: SaleOrderPrintSettingAllEntity?) {
                        if (t != null) {
                            if (activity is SalesDetailActivity) {
                                activity.returnPrintSetting(t)
                            } else if (activity is PayStatusActivity) {
                                activity.returnPrintSetting(t)
                            }
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }

    /**
     * 分享单据
     * @param id
     * @param share_type
     */
    fun shareOrder(id: String?, share_type: String?) {
        // share_type is passed back to showShareDialog with the result, so the dialog knows which
        // kind of share was requested.
        SalesOrderService.shareOrder(id, share_type)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ShareOwedOrder>() {
                    override fun onSucceed(t: ShareOwedOrder?) {
                        if (t != null && activity is SalesDetailActivity) {
                            activity.showShareDialog(t, share_type)
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }

    /**
     * 获取分享内容并显示分享弹窗
     */
    fun shareShareExtension(share_type: String?, ids: String?, order_id: String?) {
        // Fetches the share content for the given ids and order and opens the extension dialog
        // only when the body is non-null.
        SalesOrderService.shareShareExtension(share_type, ids, order_id)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ShareExtensionEntity>() {
                    override fun onSucceed(t: ShareExtensionEntity?) {
                        if (t != null && activity is SalesDetailActivity) {
                            activity.showExtensionDialog(t)
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }

    /**
     * 获取打印详情
     *
     * @param type                 打印类型（1 不支持）
     */
    fun getSalesPrintDetail(sellId: String?, type: Int, isMergeGoods: String?, printBatchSet: String?, printOwnerSet: String?, printLevelSet: String?, printSourceSet: String?) {
        // Type 1 is rejected with a toast before any request is made; all other types continue.
        if (type == 1) {
            ToastUtil.show("不支持的打印类型")
            return
        }
        // The template id is read from the hosting activity; on any other host it stays null,
        // which leads to the normal detail request.
        var templetId: String? = null
        if (activity is SalesDetailActivity) {
            templetId = activity.printTemplateId
        } else if (activity is PayStatusActivity) {
            templetId = activity.printTemplateId
        }
        // Template "7" takes the merge-cash print endpoint, which takes a list of ids; here the
        // list holds only this order.
        if (templetId == "7") {
            val params = ArrayList<String>()
            // sellId must not be null on this path, because the !! throws before any request is
            // made.
            params.add(sellId!!)
            SalesOrderService.mergeCashPrintDetail(params)
                    .compose(ResponseTransformer.transform())
                    .compose(activity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<SalesOrder>() {
                        override fun onSucceed(t: SalesOrder?) {
                            if (t != null) {
                                if (activity is SalesDetailActivity) {
                                    activity.returnSalesPrintDetail(t, type, isMergeGoods, printBatchSet, printOwnerSet, printLevelSet, printSourceSet)
                                } else if (activity is PayStatusActivity) {
                                    activity.returnSalesPrintDetail(t, type, isMergeGoods, printBatchSet, printOwnerSet, printLevelSet, printSourceSet)
                                }
                            }
                        }
                    })
        } else {
            // The other templates load the order detail with the merge, batch, level and source
            // options; printOwnerSet is not sent but is still passed back for printing.
            SalesOrderService.detail(sellId, isMergeGoods, printBatchSet, printLevelSet, printSourceSet)
                    .compose(ResponseTransformer.transform())
                    .compose(activity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<SalesOrder>() {
                        override fun onSucceed(t: SalesOrder?) {
                            if (t != null) {
                                if (activity is SalesDetailActivity) {
                                    activity.returnSalesPrintDetail(t, type, isMergeGoods, printBatchSet, printOwnerSet, printLevelSet, printSourceSet)
                                } else if (activity is PayStatusActivity) {
                                    activity.returnSalesPrintDetail(t, type, isMergeGoods, printBatchSet, printOwnerSet, printLevelSet, printSourceSet)
                                }
                            }
                        }
                    })
        }

    }

    /**
     * 获取图片地址
     * @param file
     */
    fun uploadImageData(position: Int, file: File) {
        // Uploads the file under the "sales" category; position is carried through so the screen
        // can update the matching image slot.
        UploadService.image(file, "sales")
                .compose(ResponseTransformer.transform<Map<String, String>>())
                .compose(activity.bindUntilDestroy<Map<String, String>>())
                .subscribe(object : HttpObserver<Map<String, String>>() {

                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    override fun onSucceed(stringStringMap: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        if (stringStringMap != null && activity is SalesDetailActivity) {
                            activity.returnUploadImageData(true, position, stringStringMap)
                        }
                    }

                    // This override does not call super, so only the local "upload failed" toast
                    // is shown, and the screen is told about the failure with a null map.
                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                        if (activity is SalesDetailActivity) {
                            activity.returnUploadImageData(false, position, null)
                        }
                    }
                })
    }

    /**
     * 顾客电子签名-发送短信
     * @param salesOrder
     */
    fun sendSignMessage(salesOrder: SalesOrder?, type: Int) {
        // Stops with a toast when there is no order or the customer phone is null or empty; after
        // this check salesOrder is non-null.
        if (salesOrder?.custom_phone == null || salesOrder.custom_phone!!.isEmpty()) {
            ToastUtil.show("客户未设置手机号")
            return
        }
        this.customerId = salesOrder.custom_id
        // Builds HTML for the confirmation dialog showing the phone number large and bold and the
        // customer name small and grey; Html.fromHtml turns it into styled text.
        val content = "是否确定发送短信至号码:<br><font size='36px'><b>" + (salesOrder.custom_phone
                ?: "未知") + "</b></font><br><br><font color='#888888' size='12px'>${salesOrder.custom_name}</font>"
        val dialog = ConfirmCommonDialog.newInstance(11, null, Html.fromHtml(content))
        // The SMS request is sent only when the user presses the dialog's right button.
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                SignService.sendSignUrl(salesOrder.sell_id)
                        .compose(ResponseTransformer.transform())
                        .compose(activity.bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any>() {
                            // The failure code, kept from onApiException for onFailed.
                            private var code: Int? = null

                            // Saves the API error code before default handling so that onFailed,
                            // which gets only the exception and message, can branch on it.
                            override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                                this.code = code
                                super.onApiException(context, code, errMsg, t)
                            }

                            override fun onSucceed(t: Any?) {
                                ToastUtil.show("发送短信成功")
                                if (activity is SalesDetailActivity) {
                                    // type is handed back unchanged so the screen knows which send
                                    // action to refresh.
                                    activity.refreshSendMsgResult(type)
                                }
                            }

                            // This override does not call super; only the codes listed below lead
                            // to a follow-up action, and any other code (or a null code after a
                            // network error) does nothing more here.
                            override fun onFailed(e: Throwable?, errMsg: String?) {
                                when (code) {
                                    116 -> {  // 116:需购买短信套餐
                                        showBuyPackageDialog()
                                    }
                                    117 -> {  // 117:电子签名服务未开通
                                        H5Activity.start(activity, R.style.AppTheme, Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务")
                                    }
                                    124, 125 -> { //124:商家未实名, 125:客户未实名
                                        showNotSignDialog(code == 125, salesOrder.sell_id)
                                    }
                                }
                            }

                            override fun showProgressDialog(): Context? {
                                return activity
                            }

                            // Returns true to keep the observer's default error toast on, in
                            // addition to any follow-up dialog.
                            override fun showToast(): Boolean {
                                return true
                            }
                        })
            }
        })

        val fragmentManager = activity.supportFragmentManager
        dialog.show(fragmentManager, "send_msg")
    }

    /**
     * 短信条数不足，需充值短信条数
     */
    internal fun showBuyPackageDialog() {
        // Confirming opens the voucher center screen; cancelling just closes the dialog.
        val dialog = ConfirmCommonDialog.newInstance(8, null)
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                activity.startActivity(Intent(activity, VoucherCenterActivity::class.java))
            }
        })
        val fragmentManager = activity.supportFragmentManager
        dialog.show(fragmentManager, "BuyPackageDialog")
    }

    /**
     * 客户未实名，短信发送实名认证失败
     * @param isCustomer
     */
    internal fun showNotSignDialog(isCustomer: Boolean, sellId: String?) {
        // The dialog style depends on who is unverified; the customer case then offers a choice of
        // verification method, and the merchant case opens SelectAuthenticationActivity with a
        // redirect back to this order.
        val dialog = if (isCustomer) ConfirmCommonDialog.newInstance(9, null) else ConfirmCommonDialog.newInstance(10, null)
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (isCustomer) {
                    showCustomerNeedSignTypeDialog(sellId)
                } else {
                    val intent = Intent(activity, SelectAuthenticationActivity::class.java)
                    // The redirect string embeds sellId so the verification flow can return to
                    // this order's details.
                    intent.putExtra("intent_object_data", "zhimadiapp://activity:8800/OrderDetails?id=" + sellId)
                    activity.startActivity(intent)
                }
            }
        })
        val fragmentManager = activity.supportFragmentManager
        dialog.show(fragmentManager, "NotSignDialog")

    }

    /**
     * 客户需要签名的类型选择弹框
     *
     * @param sellId
     */
    private fun showCustomerNeedSignTypeDialog(sellId: String?) {
        // The dialog is shown before its items are added, so the two options appear in the adapter
        // after show is called.
        val dialog = CommonBottomSelectDialog<String>()
        val adapter = CommonBottomSelectDialog.ItemAdapter()
        dialog.adapter = adapter
        dialog.show(activity.supportFragmentManager, "commonBottomSelectDialog")
        adapter.addData(arrayListOf("发送实名认证短信", "立即实名认证"))
        // Position 0 sends a verification SMS after a further confirmation, and position 1 opens
        // the verification page at once; both build the same parameters except auth_type.
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            val getCertAddressParams = GetCertAddressParams()
            // customerId comes from the last sendSignMessage call and is not set from sellId here.
            getCertAddressParams.custom_id = customerId
            getCertAddressParams.redirect_url = "zhimadiapp://activity:8800/OrderDetails?id=" + sellId
            getCertAddressParams.user_type = "2"
            when (position) {
                0 -> {
                    val confirmDialog = ConfirmCommonDialog.newInstance(5, null)
                    confirmDialog.setRightListener(object : ConfirmCommonDialog.RightListener {
                        override fun onClick() {
                            // auth_type is set inside the confirm callback, so the request is
                            // built only after the user confirms.
                            getCertAddressParams.auth_type = "1"
                            SignService.getCertAddress(getCertAddressParams)
                                    .compose(ResponseTransformer.transform())
                                    .compose(activity.bindUntilDestroy())
                                    .subscribe(object : HttpObserver<CertAddressBean>() {
                                        override fun onSucceed(t: CertAddressBean?) {
                                            ToastUtil.show("发送短信成功")
                                        }
                                    })
                        }
                    })
                    confirmDialog.show(activity.supportFragmentManager, "send_msg")
                }
                1 -> {
                    getCertAddressParams.auth_type = "2"
                    // Opens the returned URL in an external viewer and then finishes the current
                    // activity.
                    val openUrl = { url: String ->
                        val intent = Intent()
                        val uri = Uri.parse(url)
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uri
                        activity.startActivity(intent)
                        activity.finish()
                    }
                    SignService.getCertAddress(getCertAddressParams)
                            .compose(ResponseTransformer.transform())
                            .compose(activity.bindUntilDestroy())
                            .subscribe(object : HttpObserver<CertAddressBean>() {
                                override fun onSucceed(t: CertAddressBean?) {
                                    // Nothing opens when the response or its short_url is null.
                                    if (t != null && t.short_url != null) {
                                        openUrl(t.short_url!!)
                                    }
                                }
                            })
                }
            }

        }
    }

    /**
     * 计价单位转换列表
     *
     * @param item
     */
    fun getComputePriceUnitList(item: GoodsItem?) {
        SystemConfigService.getComputePriceUnitList()
                .compose(ResponseTransformer.transform<ListData<SalesPriceUnitManagementEntity>>())
                .compose(activity.bindUntilDestroy<ListData<SalesPriceUnitManagementEntity>>())
                .subscribe(object : HttpObserver<ListData<SalesPriceUnitManagementEntity>>() {
                    override fun onSucceed(t: ListData<SalesPriceUnitManagementEntity>?) {
                        // Only a non-null list is forwarded, together with the goods item it was
                        // requested for.
                        if (t?.list != null && activity is SalesDetailActivity) {
                            activity.returnComputePriceUnitList(item, t.list)
                        }
                    }
                })
    }

    /**
     * Saves a stock change and, on success, returns the submitted products to the detail screen;
     * the response body is ignored and a null or empty product list gives no callback.
     */
    fun saveStockChange(params: StockChangeSaveParams) {
        StockService.saveStockChange(params)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        if (params.products != null && params.products.isNotEmpty() && activity is SalesDetailActivity) {
                            activity.returnStockChangeResult(params.products)
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }
}
