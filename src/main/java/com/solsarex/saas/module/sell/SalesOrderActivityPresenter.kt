/*
 * Connects the sales-order screens to the customer, account, order, stock, payment and upload
 * services. Each public method starts one Rx request, unwraps it with ResponseTransformer, ties it
 * to an activity's lifetime and hands the result to a receiver. The constructor chosen fixes that
 * receiver: a SalesOrderActivity alone, or a Base2Activity paired with one keyboard helper, and
 * shared results go to whichever helper is set, else to the activity. Saving an order runs
 * submitOrder's weight checks, an optional confirmation dialog, then save, which refuses repeat
 * calls through mSubmitFlag. The payment, payment-query, revoke and stock-change calls that follow
 * a save report back to the same receiver.
 */
package com.solsarex.saas.module.sell

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.adapter.CarCodeSelectAdapter
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.GoodCommission
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.SellPayEntity
import com.solsarex.saas.entity.SellPayParams
import com.solsarex.saas.entity.SellPayQueryEntity
import com.solsarex.saas.entity.SellPayQueryParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.util.keyboard.sale_single.KeyboardHelper_Sale_Single_New
import com.solsarex.saas.util.keyboard.sale_single_fifo.KeyboardHelper_Sale_Single_New_FIFO

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

/**
 * Presenter with five constructors; as they set it up, at most one keyboard helper is non-null,
 * and activity is non-null only when every helper is null.
 */
class SalesOrderActivityPresenter {
    /**
     * Assigned in every constructor, and non-null only after the multi-unit constructor; several
     * methods send results only here, or check it before falling back to activity.
     */
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit?
    private var keyboardHelperSaleCustomized : KeyboardHelperSaleCustomized? = null
    private var keyboardHelperSaleSingleNew: KeyboardHelper_Sale_Single_New?
    private var keyboardHelperSaleSingleNewFifo: KeyboardHelper_Sale_Single_New_FIFO?
    var activity: SalesOrderActivity?
    private var baseActivity: Base2Activity?
    private var mSubmitFlag: Boolean = false
    /**
     * Activity mode: every helper stays null, so shared results go to the activity.
     */
    constructor(activity : SalesOrderActivity){
        this.activity = activity
        this.baseActivity = null
        keyboardHelperSaleSingleNewFifo = null
        keyboardHelperSaleSingleNew = null
        keyBoardHelperMultiUnit = null
    }

    /**
     * Single-item helper mode; the Base2Activity supplies the lifecycle and progress-dialog
     * context where the code picks baseActivity.
     */
    constructor(activity : Base2Activity, keyboardHelper_sale_single_new : KeyboardHelper_Sale_Single_New){
        this.keyboardHelperSaleSingleNew = keyboardHelper_sale_single_new
        this.keyboardHelperSaleSingleNewFifo = null
        keyBoardHelperMultiUnit = null
        this.baseActivity = activity
        this.activity = null
    }

    /**
     * FIFO single-item helper mode, laid out like the single-item constructor.
     */
    constructor(activity : Base2Activity, keyboardHelper_sale_single_new_fifo : KeyboardHelper_Sale_Single_New_FIFO){
        keyboardHelperSaleSingleNew = null
        this.keyboardHelperSaleSingleNewFifo = keyboardHelper_sale_single_new_fifo
        keyBoardHelperMultiUnit = null
        this.baseActivity = activity
        this.activity = null
    }

    /**
     * Multi-unit helper mode; the only mode that receives account lists, default accounts and
     * stock results.
     */
    constructor(activity : Base2Activity, keyBoardHelperMultiUnit : KeyBoardHelperMultiUnit){
        this.keyboardHelperSaleSingleNewFifo = null
        this.keyboardHelperSaleSingleNew = null
        this.keyBoardHelperMultiUnit = keyBoardHelperMultiUnit
        this.baseActivity = activity
        this.activity = null
    }

    /**
     * Customized-keyboard helper mode; this field alone has a declared null default, so the other
     * constructors need not set it.
     */
    constructor(activity : Base2Activity, keyboardHelperSaleCustomized : KeyboardHelperSaleCustomized){
        this.keyboardHelperSaleSingleNewFifo = null
        this.keyboardHelperSaleSingleNew = null
        this.keyBoardHelperMultiUnit = null
        this.keyboardHelperSaleCustomized = keyboardHelperSaleCustomized
        this.baseActivity = activity
        this.activity = null
    }

    /**
     * Asks for offset 0 with Integer.MAX_VALUE as the size, so one request returns the whole list
     * matching key_word; a null body shows nothing.
     */
    fun getCustomList(key_word: String?) {
        CustomerService.getList(0, Integer.MAX_VALUE, key_word)
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(t: ListData<Custom>?) {
                        t?.let {
                            activity?.showCustomerList(it.list_)
                        }
                    }
                })
    }

    /**
     * The response is passed on even when null, so showCarCodeList must accept a null plate
     * object.
     */
    fun getCarCodeList(custom_id: String?) {
        CustomerService.getCarNumber(custom_id)
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<LicensePlate>() {
                    override fun onSucceed(listData: LicensePlate?) {
                        activity?.showCarCodeList(listData)
                    }
                })
    }

    /**
     * On a non-null response the activity gets back the car_number argument, not anything read
     * from the response.
     */
    fun saveCarNumber(customer_id: String?, car_number: String?) {
        CustomerService.addCarNumber(customer_id, car_number)
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(any: Any?) {
                        any?.let {
                            activity?.returnSaveCarNumberResult(car_number)
                        }
                    }
                })
    }

    /**
     * listTemp[position] is read at call time, so position must be a valid index then, and on
     * success the same index is removed, so the list must not be reordered while the request is in
     * flight; the edit controls are then reset and the edit label hidden once the list is empty.
     */
    fun deleteCarNumber(customer_id: String?, position: Int, listTemp: MutableList<String>, adapter: CarCodeSelectAdapter, tvAdd: TextView, tvEdit: TextView) {
        CustomerService.removeCarNumber(customer_id, listTemp[position])
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(o: Any?) {
                        o?.let {
                            listTemp.removeAt(position)
                            adapter.is_edit_enable = false
                            adapter.notifyDataSetChanged()
                            tvAdd.visibility = View.VISIBLE
                            tvEdit.text = "编辑"
                            if (listTemp.size <= 0) {
                                tvEdit.visibility = View.GONE
                            }
                        }
                    }
                })
    }

    /**
     * Lifecycle comes from activity when set, else baseActivity; the progress dialog uses
     * baseActivity only in multi-unit mode and activity in every other mode.
     */
    fun getAccountList() {
        SalesOrderService.getUsuallyAccountList()
                .compose(ResponseTransformer.transform())
                .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {
                    override fun showProgressDialog(): Context? {
                        return if (keyBoardHelperMultiUnit != null) baseActivity else activity
                    }

                    override fun onSucceed(list: ArrayList<Account>?) {
                        list?.let {

                            // A local credit entry with an empty id and account_type_id "credit"
                            // goes first, and a "more" entry goes last; for example, a server list
                            // [A, B] becomes [credit, A, B, more].
                            val account1 = Account("", "赊账")
                            account1.account_type_id = "credit"

                            val account2 = Account("more", "多账户")
                            account2.account_type_id = "more"

                            it.add(0, account1)
                            it.add(account2)

                            // Only the multi-unit helper or the activity is offered the list; in
                            // the other helper modes activity is null and the list is dropped.
                            if (keyBoardHelperMultiUnit != null) {
                                keyBoardHelperMultiUnit?.showAccountList(it)
                            } else {
                                activity?.showAccountList(it)
                            }
                        }
                    }
                })
    }

    fun getBoxList() {
        // Offset 0 with Integer.MAX_VALUE loads every row in one page; the null and 0 arguments go
        // to the service unchanged.
        OrderNewService.getMetarialList_(0, Integer.MAX_VALUE,null, 0)
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Box>>() {
                    override fun onSucceed(listData: ListData<Box>?) {
                        listData?.let {
                            activity?.returnBoxData(it.list_)
                        }
                    }
                })
    }

    fun getPaymentTypeList(isShowDialog : Boolean) {
        // Uses the current shop id from UserInfoCRUD; isShowDialog is not used here and is only
        // echoed to returnOtherFeeList.
        PaymentTypeService.getSellList(0, Integer.MAX_VALUE, "",
                UserInfoCRUD.getShopId(), 2)
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<PaymentType>>() {
                    override fun onSucceed(listData: ListData<PaymentType>?) {
                        listData?.let {
                            activity?.returnOtherFeeList(it.list_, isShowDialog)
                        }
                    }
                })
    }

    fun getDefaultAccount() {
        // Routed like getAccountList: the multi-unit helper if set, else the activity, so other
        // helper modes receive nothing.
        OrderNewService.getDefaultAccount()
                .compose(ResponseTransformer.transform())
                .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
                .subscribe(object : HttpObserver<Account>() {

                    override fun onSucceed(account: Account?) {
                        account?.let {
                            if (keyBoardHelperMultiUnit != null) {
                                keyBoardHelperMultiUnit?.returnDefaultAccountResult(it)
                            } else {
                                activity?.returnDefaultAccountResult(it)
                            }
                        }
                    }
                })
    }

    /**
     * state is not sent to the server; it is echoed to returnSaveAddCustomer together with the
     * created customer.
     */
    fun saveAddCustomer(customerName: String, state: String) {
        val params = CustomerSaveParams()
        params.name = customerName
        params.is_shop_init_amount = "1"
        CustomerService.save(params)
                .compose(ResponseTransformer.transform())
                .compose(activity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<Custom>() {
                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onSucceed(customer: Custom?) {
                        customer?.let {
                            activity?.returnSaveAddCustomer(state, customer)
                        }
                    }
                })
    }

    /**
     * Public entry point; every order goes through submitOrder's checks before reaching save.
     */
    fun saveOrder(order: SalesOrderParams) {
        submitOrder(order)
    }

    /**
     * Checks run unless the state is "3" and the weight-zero setting is on. Bulk items must have
     * weight above 0 and a net (weight minus tare) above 0. Calibration items with zero net are
     * collected, and a negative net aborts. Other items are not checked. The first failing item
     * shows a toast naming it and returns without saving. Example: bulk weight 10, tare 10 gives
     * net 0 and stops; calibration weight 5, tare 5 is collected.
     */
    private fun submitOrder(order: SalesOrderParams){
        val list = arrayListOf<String?>();
        if (("3" != order.state) || !SalesSettingsUtils.isSetWeightZero()){
            for (index in 0 until order.products.size){
                val goodItemParams : GoodItemParams = order.products.get(index)
                val bulk = TransformUtil.isBulk(goodItemParams.ifFixed)
                val calibration = TransformUtil.isCalibration(goodItemParams.ifFixed)
                if (bulk){
                    if (NumberUtils.toDouble(goodItemParams.weight) <= (0.0)){
                        ToastUtils.showShort(goodItemParams.name + "重量不能为0");
                        return
                    }
                    else{
                        if (NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) == (0.0)){
                            ToastUtils.showShort(goodItemParams.name + "净重不能为0");
                            return
                        }

                        else {
                            if (NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) < 0){
                                ToastUtils.showShort(goodItemParams.name + "净重不能为负数");
                                return
                            }
                        }
                    }
                }
                else if (calibration){
                    if (NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) == (0.0)){
                        list.add(goodItemParams.name)
                    }
                    else {
                        if (NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) < 0){
                            ToastUtils.showShort(goodItemParams.name + "净重不能为负数");
                            return
                        }
                    }
                }
            }
        }

        // Collected calibration names need confirmation only when the state is not "3"; a
        // state-"3" order that was still checked goes straight to save.
        if (list.isNotEmpty() && "3" != order.state){
            // Names are joined with commas and the last is followed by a space; for example, [A,
            // B] gives "A,B " before the question text.
            val content = StringBuilder().apply {
                for (i in 0 until list.size) {
                    append(list[i])
                    if (i != list.size - 1) {
                        append(",")
                    }else {
                        append(" ")
                    }
                }
            }
            // The dialog is built on the top activity from ActivityUtils, so it also works in
            // helper modes; only the positive button saves, and the negative one just closes.
            MaterialDialog.Builder(ActivityUtils.getTopActivity())
                    .content(content.toString() + "净重为0，是否继续操作？")
                    .positiveText("是")
                    .negativeText("否")
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                        save(order)
                    }).show()
        }else {
            save(order)
        }
    }

    private fun save(salesOrder : SalesOrderParams){
        // Guards against a second submit while the flag is still set.
        if (mSubmitFlag) {
            ToastUtils.showShort("点击一次就好啦~~")
            return
        }
        mSubmitFlag = true
        // Lifecycle comes from activity when set, else baseActivity.
        SalesOrderService.save(salesOrder)
                .compose(ResponseTransformer.transform())
                .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesOrder>() {
                    // Returning false here goes with onFailed showing its own red toast for
                    // errors.
                    override fun showToast(): Boolean {
                        return false
                    }

                    // The progress dialog uses baseActivity in any helper mode and activity
                    // otherwise.
                    override fun showProgressDialog(): Context? {
                        return if (keyboardHelperSaleSingleNew != null || keyboardHelperSaleSingleNewFifo != null || keyBoardHelperMultiUnit != null || keyboardHelperSaleCustomized != null) baseActivity else activity
                    }

                    // Runs only when both the order and its sell_id are non-null. The payable
                    // total is total_amount plus total_service_amount when the cached shop
                    // settings have is_show_sell_fee equal to "1", otherwise total_amount plus
                    // "0". Example: 100 and 5 with the fee shown gives 105; with it hidden, 100.
                    override fun onSucceed(order: SalesOrder?) {
                        order?.let {
                            it.sell_id?.let { resId ->
                                var isShowFee = false
                                val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                                shopSetEntity?.run {
                                    isShowFee = "1" == shopSetEntity.is_show_sell_fee
                                }
                                val totalAmount = NumberUtils.toString(order.total_amount)
                                var serviceFee = "0"
                                if (isShowFee) {
                                    serviceFee = NumberUtils.toString(order.total_service_amount)
                                }
                                val results = NumberUtils.add(totalAmount, serviceFee)
                                // The helpers are checked in a fixed order (single, FIFO,
                                // multi-unit, customized), and the first non-null one gets the
                                // dialog, so only one receiver is notified.
                                if (keyboardHelperSaleSingleNew != null) {
                                    keyboardHelperSaleSingleNew?.showSaleOrderDialog(resId, salesOrder?.account_type_id,
                                            NumberUtils.toStringDecimal(results))
                                } else if (keyboardHelperSaleSingleNewFifo != null) {
                                    keyboardHelperSaleSingleNewFifo?.showSaleOrderDialog(resId, salesOrder?.account_type_id,
                                            NumberUtils.toStringDecimal(results))
                                } else if (keyBoardHelperMultiUnit != null) {
                                    keyBoardHelperMultiUnit?.showSaleOrderDialog(resId, salesOrder?.account_type_id,
                                            NumberUtils.toStringDecimal(results))
                                } else if (keyboardHelperSaleCustomized != null) {
                                    keyboardHelperSaleCustomized?.showSaleOrderDialog(resId, salesOrder?.account_type_id,
                                            NumberUtils.toStringDecimal(results))
                                } else {
                                    // Activity mode only: an online order (is_online_order() ==
                                    // "1") passes the raw total_amount without the service fee and
                                    // sets the final flag to true.
                                    activity?.showSaleOrderDialog(resId, salesOrder?.account_type_id, if (salesOrder?.is_online_order() == "1") order.total_amount else NumberUtils.toStringDecimal(results),salesOrder?.is_online_order() == "1")
                                }
                            }
                        }
                    }

                    // Clearing the flag lets the user submit again after a failure; super runs
                    // before the red custom toast with errMsg.
                    override fun onFailed(e: Throwable, errMsg: String) {
                        mSubmitFlag = false
                        super.onFailed(e, errMsg)
                        ToastUtils.setCustomToast(errMsg, "#ff0000")
                    }
                })
    }

    /**
     * Lifecycle comes from baseActivity only; a null or empty stock list is dropped, and
     * isBoardChange is echoed to the multi-unit helper unchanged.
     */
    fun getStock(entity: GoodsItem?, warehouseId: String?, boardId: String?, isBoardChange: Boolean, customId: String?) {
        StockService.updateStock(entity, warehouseId, boardId, customId)
                .compose(ResponseTransformer.transform())
                .compose(baseActivity?.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(stocks: List<Stock>?) {
                        stocks?.let {
                            if (it.isNotEmpty())
                                keyBoardHelperMultiUnit?.returnStockResult(it, isBoardChange)
                        }
                    }
                })
    }

    /**
     * The result goes only to the multi-unit helper, and only when non-null.
     */
    fun getSelfFifoStock(productId : String?, warehouseId: String?) {
        StockService.getBatchSellProduct(productId,warehouseId)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<GoodCommission>() {
                override fun onSucceed(commission: GoodCommission?) {
                    commission?.let {
                        keyBoardHelperMultiUnit?.returnSelfFifoStockResult(it)
                    }
                }
            })
    }

    /**
     * Unlike getSelfFifoStock, a null commission is still passed to the multi-unit helper.
     */
    fun getStockAgentCommission(ownId : String?,productId : String?, warehouseId: String?,customCommissionUnit : String?) {
        StockService.getStockAgentCommission(ownId,productId,warehouseId,customCommissionUnit)
            .compose(ResponseTransformer.transform())
            .compose(baseActivity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<GoodCommission>() {
                override fun onSucceed(commission: GoodCommission?) {
                    keyBoardHelperMultiUnit?.returnAgentFifoStockResult(commission)
                }
            })
    }

    // 判断权限
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        // Works only in activity mode. maxNum is 3 minus the images already held: 1 held gives 2,
        // none gives 3, and with three or more the result is zero or negative and is passed on as
        // is.
        activity?.let {
            val maxNum = if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) 3 - uploadImageList.size else 3
            // RxPermissions emits true only when storage and camera are both granted.
            val rxPermissions = RxPermissions(it as FragmentActivity)
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(aBoolean: Boolean) {
                        if (aBoolean) {
                            //将之前申请读取媒体文件权限的状态存入缓存
                            SpUtils.put("sp_is_album_permission_agree",true)
                            // Opens the image gallery with multiple selection and the camera
                            // entry; picked images come back through the activity's result
                            // callback under request code 188, so its handler must check that
                            // code.
                            PictureSelector.create(activity as AppCompatActivity)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .isPageSyncAlbumCount(true)
                                .setQueryFilterListener(object : OnQueryFilterListener{
                                    override fun onFilter(media: LocalMedia): Boolean {
                                        return false
                                    }

                                })
                                .setSelectionMode(SelectModeConfig.MULTIPLE )
                                .isDisplayCamera(true)
                                .isPreviewImage(true)
                                .setMaxSelectNum(maxNum) // 最大图片选择数量
                                .forResult(188)
                        } else {
                            // Any refusal, of either permission, shows this toast and opens no
                            // gallery.
                            ToastUtil.show("读取内存卡权限被拒绝")
                        }
                    }
                })
        }
    }

    /**
     * 上传图片
     */
    fun uploadImageData(position: Int, file: File) {
        // Uploads under the "sales" category; position is echoed so the caller knows which image
        // slot the answer belongs to.
        UploadService.image(file, "sales")
            .compose(ResponseTransformer.transform())
            .compose(activity?.bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                // The success toast shows even for a null map, but the activity is told only when
                // the map is non-null.
                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    stringStringMap?.let {
                        activity?.returnUploadImageData(true, position, it)
                    }
                }

                // Overrides onFailed without calling super, so only this toast appears, and the
                // slot is reported as failed with a null map.
                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                    activity?.returnUploadImageData(false, position, null)
                }
            })
    }

    /**
     * 获取二维码支付结果
     */
    fun sellPay(params: SellPayParams?, totalAmount : String?, accountTypeId : String?) {
        // The entity is passed on even when null, together with params' sell_id and the
        // totalAmount and accountTypeId arguments unchanged; the receiver is chosen in the same
        // helper order as in save.
        SalesOrderService.sellPay(params)
            .compose(ResponseTransformer.transform())
            .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
            .subscribe(object : HttpObserver<SellPayEntity>() {

                override fun onSucceed(entity: SellPayEntity?) {
                    if (keyboardHelperSaleSingleNew != null) {
                        keyboardHelperSaleSingleNew?.returnSellPayResult(entity, params?.sell_id, totalAmount, accountTypeId)
                    } else if (keyboardHelperSaleSingleNewFifo != null) {
                        keyboardHelperSaleSingleNewFifo?.returnSellPayResult(entity, params?.sell_id, totalAmount, accountTypeId)
                    } else if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit?.returnSellPayResult(entity, params?.sell_id, totalAmount, accountTypeId)
                    } else if (keyboardHelperSaleCustomized != null) {
                        keyboardHelperSaleCustomized?.returnSellPayResult(entity, params?.sell_id, totalAmount, accountTypeId)
                    } else {
                        activity?.returnSellPayResult(entity, params?.sell_id, totalAmount, accountTypeId)
                    }
                }
            })
    }

    /**
     * 查询二维码支付结果
     */
    fun sellPayQuery(params: SellPayQueryParams?) {
        // Same routing as sellPay; the entity may be null, and the sell_id is read from the query
        // params.
        SalesOrderService.sellPayQuery(params)
            .compose(ResponseTransformer.transform())
            .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
            .subscribe(object : HttpObserver<SellPayQueryEntity>() {

                override fun onSucceed(entity: SellPayQueryEntity?) {
                    if (keyboardHelperSaleSingleNew != null) {
                        keyboardHelperSaleSingleNew?.returnPayOrderResult(entity, params?.sell_id)
                    } else if (keyboardHelperSaleSingleNewFifo != null) {
                        keyboardHelperSaleSingleNewFifo?.returnPayOrderResult(entity, params?.sell_id)
                    } else if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit?.returnPayOrderResult(entity, params?.sell_id)
                    } else if (keyboardHelperSaleCustomized != null) {
                        keyboardHelperSaleCustomized?.returnPayOrderResult(entity, params?.sell_id)
                    } else {
                        activity?.returnPayOrderResult(entity, params?.sell_id)
                    }
                }
            })
    }

    /**
     * 撤销此单
     */
    fun requestRevoke(id: String?) {
        // The progress dialog always uses activity, which is null in helper modes; on success the
        // id argument is echoed to the receiver.
        SalesOrderService.revoke(id)
            .compose(ResponseTransformer.transform())
            .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {

                override fun showProgressDialog(): Context? {
                    return activity
                }

                override fun onSucceed(order: Any?) {

                    if (keyboardHelperSaleSingleNew != null) {
                        keyboardHelperSaleSingleNew?.returnRevokeOrderResult(id)
                    } else if (keyboardHelperSaleSingleNewFifo != null) {
                        keyboardHelperSaleSingleNewFifo?.returnRevokeOrderResult(id)
                    } else if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit?.returnRevokeOrderResult(id)
                    } else if (keyboardHelperSaleCustomized != null) {
                        keyboardHelperSaleCustomized?.returnRevokeOrderResult(id)
                    } else {
                        activity?.returnRevokeOrderResult(id)
                    }
                }
            })
    }

    /**
     * 保存报损
     */
    fun saveStockChange(params: StockChangeSaveParams) {
        // The server response is ignored; the receiver gets back the submitted product list, and
        // only when it is non-null and non-empty.
        StockService.saveStockChange(params)
            .compose(ResponseTransformer.transform())
            .compose((if (activity != null) activity as Base2Activity else baseActivity)?.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context? {
                    return if (keyboardHelperSaleSingleNew != null || keyboardHelperSaleSingleNewFifo != null || keyBoardHelperMultiUnit != null || keyboardHelperSaleCustomized != null) baseActivity else activity
                }
                override fun onSucceed(order: Any?) {
                    params?.products?.let {
                        if (it.isNotEmpty()) {
                            if (keyboardHelperSaleSingleNew != null) {
                                keyboardHelperSaleSingleNew?.returnStockChangeResult(params?.products)
                            } else if (keyboardHelperSaleSingleNewFifo != null) {
                                keyboardHelperSaleSingleNewFifo?.returnStockChangeResult(params?.products)
                            } else if (keyBoardHelperMultiUnit != null) {
                                keyBoardHelperMultiUnit?.returnStockChangeResult(params?.products)
                            } else if (keyboardHelperSaleCustomized != null) {
                                keyboardHelperSaleCustomized?.returnStockChangeResult(params?.products)
                            } else {
                                activity?.returnStockChangeResult(params?.products)
                            }
                        }
                    }
                }
            })
    }

}
