/*
 * Shows one sales order and lets the user act on it: reprint, share, promote, revoke, delete,
 * copy, return goods, modify lines, send a signing SMS, or turn a presale or draft into a
 * completed sale. Every load goes through presenter.getSalesDetail and lands in
 * returnSalesDetailData, which refills the shared lists (goods, boxes, other fees, images) and
 * rebuilds all labels. The public methods take loaded data (accounts, print settings, share
 * content, upload results) and either update the screen or continue a pending step. Publishing
 * keeps pendingState and pendingOnline so it can resume after an account is picked or a cost
 * adjustment returns. Printing runs as a chain: print, then returnPrintSetting, then
 * getSalesPrintDetail, then returnSalesPrintDetail.
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarCodeSelectAdapter
import com.solsarex.saas.adapter.SalesDetailAdvancedAdapter
import com.solsarex.saas.adapter.SalesDetailBoxAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.adapter.order_new.SalesDetailAccountAdapter
import com.solsarex.saas.adapter.order_new.SalesDetailAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity
import com.solsarex.saas.entity.ShareExtensionEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CarCodeEditDialog
import com.solsarex.saas.view.dialog.CommonBottomSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.SalesOrderNewsResultDialog

/**
 * 销售单详情（标准版）。打开时按"ID"加载销售单；可打印、分享、推广、发送签名短信、撤销、删除、复制、退货，
 * 预售单/草稿单可直接开单（销售）或扫码收款。视图由SalesDetailActivity_ViewBinding绑定，其余视图按id查找。
 */
class SalesDetailActivity : Base2Activity(), View.OnClickListener, PrinterObserver {

    /**
     * Entry points that pack the order id under "ID" plus flags that returnSalesDetailData and
     * showSuccessDialog read back from the intent.
     */
    companion object {
        /**
         * 打开销售单详情；isHistoryEntry为true表示从历史列表进入（成功弹窗的"返回"会先回到首页）。
         * 以Activity打开时以请求码16等待结果。
         */
        @JvmStatic
        fun startActivity(context: Context?, sellId: String?, isHistoryEntry: Boolean) {
            if (context == null) return
            val intent = Intent(context, SalesDetailActivity::class.java)
            intent.putExtra("ID", sellId)
            intent.putExtra("isHistoryEntry", isHistoryEntry)
            // When started from an Activity, the screen opens with request code 16, so that caller
            // receives the RESULT_OK this screen sets after a modify or a return. Any other
            // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context is Activity) {
                context.startActivityForResult(intent, 16)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * Only forwards to startActivity, which already picks startActivityForResult when given an
         * Activity.
         */
        @JvmStatic
        fun startActivityForResult(activity: Activity, sellId: String?, isHistoryEntry: Boolean) {
            startActivity(activity, sellId, isHistoryEntry)
        }

        /**
         * 开单成功后打开详情：加载完成后显示开单成功弹窗（只显示一次）。
         */
        @JvmStatic
        fun startActionForSuccess(context: Context?, sellId: String?) {
            if (context == null) return
            val intent = Intent(context, SalesDetailActivity::class.java)
            intent.putExtra("ID", sellId)
            intent.putExtra("isNewOrder", true)
            // This launch never asks for a result. NEW_TASK is added only for non-Activity
            // contexts. The "isNewOrder" extra triggers the success dialog after the first load.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // ---- views bound by SalesDetailActivity_ViewBinding ----
    @JvmField var tvShare: TextView? = null
    @JvmField var rcyProduct: RecyclerView? = null
    @JvmField var tvBoxNumber: TextView? = null
    @JvmField var tvBoxAmount: TextView? = null
    @JvmField var llBox: LinearLayout? = null
    @JvmField var tvAdvancesCharge: TextView? = null
    @JvmField var llAdvanceCharge: LinearLayout? = null
    @JvmField var llSettingAttr: LinearLayout? = null
    @JvmField var tvPayableTotalAmount: TextView? = null
    @JvmField var tvFloorAmount: TextView? = null
    @JvmField var llFloor: LinearLayout? = null
    @JvmField var tvAccount: TextView? = null
    @JvmField var llAccount: LinearLayout? = null
    @JvmField var btnOperate: Button? = null
    @JvmField var llBottom: LinearLayout? = null
    @JvmField var rlAmountPop: RelativeLayout? = null
    @JvmField var tvAmountPopType: TextView? = null
    @JvmField var rcyAmountPop: RecyclerView? = null
    @JvmField var ivAmountPopClose: ImageView? = null
    @JvmField var viewSalesFee: View? = null
    @JvmField var llSalesFee: LinearLayout? = null
    @JvmField var tvSaleFeeAmount: TextView? = null
    @JvmField var imgModifyFee: ImageView? = null
    @JvmField var tvTotalAmountOtherOne: TextView? = null
    @JvmField var llBottomTotalAmount: LinearLayout? = null
    @JvmField var llAcountReceivedAmount: LinearLayout? = null
    @JvmField var tvAccountReceivedAmount: TextView? = null

    /** 车牌（CarNumberAddObserver在添加成功后写入） */
    @JvmField var tvCarNum: TextView? = null

    /**
     * Created on first use, with this activity passed in.
     */
    private val presenter: SalesDetailPresenter by lazy { SalesDetailPresenter(this) }

    /**
     * Read once in onCreate. Every reload, revoke, delete, share and print request sends this id.
     */
    private var sellId: String? = null
    /**
     * Null until the first detail arrives. The click and dialog methods return early while it is
     * null, and buildParams asserts it is non-null.
     */
    private var salesOrder: SalesOrder? = null
    /**
     * The list behind goodsAdapter. The code mutates it in place and then calls
     * notifyDataSetChanged, both on load and when a line is edited in modify mode.
     */
    private val goodsItems = ArrayList<GoodsItem>()
    private val goodsAdapter: SalesDetailAdapter by lazy { SalesDetailAdapter(goodsItems) }
    private val boxList = ArrayList<Box>()
    private val otherList = ArrayList<OtherFee>()
    private val uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * Refilled on every load. returnUploadImageData indexes into it by position, and buildParams
     * sends it as voucher_img_url.
     */
    private val uploadImageAdapter: UploadImageCommonAdapter by lazy { UploadImageCommonAdapter(uploadImageList, true) }

    /** 打印设置（getSellPrintSet返回） */
    private val printSettingEntities = ArrayList<SaleOrderPrintSettingEntity>()
    /**
     * Stays null until returnPrintSetting runs. getSalesPrintDetail does nothing while it is null.
     */
    private var printSet: SaleOrderPrintSettingAllEntity.PrintSetBean? = null
    /**
     * Set from the print settings response. Template "1" affects the detail type chosen in
     * returnPrintSetting, and "7" blocks the flag copying in returnSalesPrintDetail.
     */
    var printTemplateId: String? = null

    /** 改单：详情变为销售改单表单，点商品行在键盘上改价，"保存改单"提交 */
    private var isModifyOrder = false

    /** 开单（预售/草稿转销售）时选中的结算账户 */
    private var selectedAccount: Account? = null
    /** 开单请求的状态及是否在线支付，选完账户或调整成本后继续用 */
    private var pendingState: String? = null
    /**
     * A non-null pendingState marks a publish that is waiting for an account choice or a cost
     * adjustment. showSaleOrderDialog resets it to null once the save succeeds.
     */
    private var pendingOnline = false
    /** 箱子、费用类别的可选项（getBoxList/getPaymentTypeList返回） */
    private val boxOptions = ArrayList<Box>()
    private val paymentTypes = ArrayList<PaymentType>()

    /** 是否开启销售费用（手续费），取缓存的档口设置 */
    private val isOpenSaleFee: Boolean
        get() = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"

    override fun getLayoutResource(): Int = R.layout.activity_sales_detail

    /**
     * sellId is read and the adapters are attached before getSalesDetail is called, so the first
     * result finds its lists and views ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sellId = intent.getStringExtra("ID")
        tvCarNum = findViewById(R.id.tv_car_num)
        findViewById<View>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_print).setOnClickListener { print() }
        // The plate can be changed only in modify mode or on a draft or presale order, and only
        // when the order has a customer id to look plates up by.
        tvCarNum?.setOnClickListener { if (isModifyOrder || salesOrder?.state == Constant.ORDER_STATE_DRAFT || salesOrder?.state == Constant.ORDER_STATE_PREPARE) salesOrder?.custom_id?.let { presenter.getCarCodeList(it) } }

        rcyProduct?.layoutManager = LinearLayoutManager(this)
        rcyProduct?.isNestedScrollingEnabled = false
        rcyProduct?.adapter = goodsAdapter
        // Taps on product rows open the line editor only in modify mode. In any other mode the
        // list is read-only.
        goodsAdapter.setOnItemClickListener { _, _, position -> if (isModifyOrder) showGoodEditDialog(position) }
        val rcyImage = findViewById<RecyclerView>(R.id.rcy_voucher_image)
        rcyImage.layoutManager = GridLayoutManager(this, 3)
        rcyImage.adapter = uploadImageAdapter
        ivAmountPopClose?.setOnClickListener { rlAmountPop?.visibility = View.GONE }

        // Registers for printer connection callbacks. The matching remove is in onDestroy.
        PrinterObserverManager.getInstance().add(this)
        presenter.getSalesDetail(sellId)
    }

    /** 重新加载（撤销短信、改单等之后） */
    private fun reload() {
        // Re-requests the same order. The result passes through returnSalesDetailData again, which
        // clears and rebuilds every list and label.
        presenter.getSalesDetail(sellId)
    }

    /**
     * tv_share asks which kind of order share to make. share_title goes straight to the promotion
     * share, the same one the success dialog's type 5 uses.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_share -> showShareTypeDialog()
            R.id.share_title -> presenter.shareShareExtension("1", sellId, sellId)
            R.id.ll_box -> showAmountPop(0)
            R.id.ll_advance_charge -> showAmountPop(1)
            R.id.ll_account -> showAmountPop(2)
            R.id.ll_floor -> ToastUtil.show("抹零：" + NumberUtils.toStringDecimal(salesOrder?.floor_amount))
            // In modify mode the button saves the edits with state ORDER_STATE_DEFAULT.
            // received_amount and moreAccountFlag are nulled, so the request carries no new
            // payment or account split.
            R.id.btn_operate -> if (isModifyOrder) presenter.requestModify(buildParams(Constant.ORDER_STATE_DEFAULT, false).apply { received_amount = null; moreAccountFlag = null }) else showOperateDialog()
            R.id.img_modify_fee -> ToastUtil.show("手续费：" + NumberUtils.toStringDecimal(salesOrder?.total_service_amount))
        }
    }

    // ---------------------------------------------------------------- 详情

    fun returnSalesDetailData(data: SalesOrder) {
        // The order is stored before rendering. The title switches between 销售改单 and 订单详情 according
        // to isModifyOrder, so a reload after choosing 改单 renders as an edit form.
        salesOrder = data
        setText(R.id.toolbar_title, if (isModifyOrder) "销售改单" else "订单详情")
        setText(R.id.tv_state, stateText(data))
        setText(R.id.tv_order_no, "单号：" + (data.order_no ?: ""))
        setText(R.id.tv_trace_no, "流水号：" + (data.trace_no ?: ""))
        setText(R.id.tv_custom_name, "客户：" + (data.custom_name ?: ""))
        setText(R.id.tv_tdate, "业务日期：" + (data.tdate ?: ""))
        setText(R.id.tv_create_time, "制单时间：" + (data.create_time ?: ""))
        setText(R.id.tv_warehouse_name, "仓库：" + (data.warehouse_name ?: ""))
        setText(R.id.tv_sell_user_name, "销售员：" + (data.sell_user_name ?: ""))
        setText(R.id.tv_delivery_user_name, "送货员：" + (data.delivery_user_name ?: ""))
        setText(R.id.tv_note, "备注：" + (data.note ?: ""))
        setText(R.id.tv_sign_status, if (data.isSign) "已签名" else "未签名")
        tvCarNum?.text = data.car_number ?: ""

        // Each list is cleared before refilling so that repeated reloads do not duplicate rows.
        // Null collections from the server just leave the list empty.
        goodsItems.clear()
        data.products?.let { goodsItems.addAll(it) }
        goodsAdapter.setSaleStatus(data.state ?: "")
        goodsAdapter.notifyDataSetChanged()

        boxList.clear()
        data.metarials?.let { boxList.addAll(it) }
        otherList.clear()
        data.otherAmount?.let { otherList.addAll(it) }
        uploadImageList.clear()
        data.voucher_img_url?.let { uploadImageList.addAll(it) }
        uploadImageAdapter.notifyDataSetChanged()
        // The voucher grid is hidden when the order has no images.
        findViewById<View>(R.id.rcy_voucher_image).visibility = if (uploadImageList.isEmpty()) View.GONE else View.VISIBLE

        var boxCount = 0
        // Sums each box's count string. For example, counts "2" and "3" show 胶筐：5个, while the
        // amount comes from GoodUtil.getBoxTotalAmount.
        boxList.forEach { boxCount += NumberUtils.toInt(it.count) }
        tvBoxNumber?.text = "胶筐：" + boxCount + "个"
        tvBoxAmount?.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))
        var otherAmount = 0.0
        otherList.forEach { otherAmount += NumberUtils.toDouble(it.amount) }
        tvAdvancesCharge?.text = "¥" + NumberUtils.toStringDecimal(otherAmount)
        llBox?.visibility = if (boxList.isEmpty()) View.GONE else View.VISIBLE
        llAdvanceCharge?.visibility = if (otherList.isEmpty()) View.GONE else View.VISIBLE
        // The attribute block is hidden only when there are no boxes and no other fees. Either one
        // alone keeps it visible.
        llSettingAttr?.visibility = if (boxList.isEmpty() && otherList.isEmpty()) View.GONE else View.VISIBLE

        tvPayableTotalAmount?.text = "应收：¥" + NumberUtils.toStringDecimal(data.total_amount)
        tvTotalAmountOtherOne?.text = "共" + goodsItems.size + "种商品"
        // 优惠: the sale's discount, shown where it has one, as its printout prints 优惠金额
        findViewById<View>(R.id.ll_discount).visibility = if (NumberUtils.toDouble(data.discount_value) == 0.0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_discount_amount).text = "-¥" + NumberUtils.toStringDecimal(data.discount_value)
        val floor = NumberUtils.toDouble(data.floor_amount)
        llFloor?.visibility = if (floor == 0.0) View.GONE else View.VISIBLE
        tvFloorAmount?.text = "-¥" + NumberUtils.toStringDecimal(data.floor_amount)

        // Label rule: moreAccountFlag "1" gives 多账户. Otherwise the account name is used, and an
        // empty or null name shows 赊账.
        val accountText = if ("1" == data.moreAccountFlag) "多账户" else (data.account_name ?: "")
        tvAccount?.text = if (TextUtils.isEmpty(accountText)) "赊账" else accountText
        // Account and received-amount rows appear only for orders in ORDER_STATE_DEFAULT. Presale
        // and draft orders have not been settled yet.
        llAccount?.visibility = if (data.state == Constant.ORDER_STATE_DEFAULT) View.VISIBLE else View.GONE
        tvAccountReceivedAmount?.text = "¥" + NumberUtils.toStringDecimal(data.received_amount)
        llAcountReceivedAmount?.visibility = if (data.state == Constant.ORDER_STATE_DEFAULT) View.VISIBLE else View.GONE

        // The fee row needs the shop setting (re-read from SpUtils on every access) and a nonzero
        // total_service_amount. If either is missing, the row and its divider stay hidden.
        val showFee = isOpenSaleFee && NumberUtils.toDouble(data.total_service_amount) != 0.0
        viewSalesFee?.visibility = if (showFee) View.VISIBLE else View.GONE
        llSalesFee?.visibility = if (showFee) View.VISIBLE else View.GONE
        tvSaleFeeAmount?.text = "¥" + NumberUtils.toStringDecimal(data.total_service_amount)
        imgModifyFee?.visibility = View.GONE

        // Visibility follows the operations list. The label reads 保存改单 in modify mode, where the
        // button saves instead of opening the action menu.
        btnOperate?.visibility = if (operations(data).isEmpty()) View.GONE else View.VISIBLE
        btnOperate?.text = if (isModifyOrder) "保存改单" else "操作"

        // 新订单进来显示成功弹窗(只显示一次)
        if (intent.getBooleanExtra("isNewOrder", false)) {
            // Removing the extra is what makes the dialog one-shot. Later reloads on this same
            // intent no longer find the flag.
            intent.removeExtra("isNewOrder")
            showSuccessDialog(data)
        }
    }

    private fun setText(id: Int, text: CharSequence?) {
        // The ?. turns the call into a no-op when the id is not found in the layout.
        findViewById<TextView>(id)?.text = text
    }

    private fun stateText(data: SalesOrder): String {
        // Presale, draft and state "7" get fixed labels. Any other state is judged by money. Owed
        // "0" gives 已结清. Owed "50" with received "0" gives 赊欠. Owed "50" with received "30" gives
        // 部分赊欠.
        return when (data.state) {
            Constant.ORDER_STATE_PREPARE -> "预售"
            Constant.ORDER_STATE_DRAFT -> "草稿"
            "7" -> "已撤销"
            else -> {
                val owed = NumberUtils.toDouble(data.amount_owed)
                when {
                    owed == 0.0 -> "已结清"
                    NumberUtils.toDouble(data.received_amount) == 0.0 -> "赊欠"
                    else -> "部分赊欠"
                }
            }
        }
    }

    /**
     * 胶筐(0)、垫付费用(1)、结算账户(2)明细弹层
     */
    private fun showAmountPop(index: Int) {
        // Does nothing before the order loads. The pop-up is shared by all three views, and each
        // call replaces its adapter and title.
        val order = salesOrder ?: return
        rlAmountPop?.visibility = View.VISIBLE
        rcyAmountPop?.layoutManager = LinearLayoutManager(this)
        when (index) {
            0 -> {
                rcyAmountPop?.adapter = SalesDetailBoxAdapter(boxList)
                tvAmountPopType?.text = "胶筐明细"
            }
            1 -> {
                rcyAmountPop?.adapter = SalesDetailAdvancedAdapter(otherList)
                tvAmountPopType?.text = "垫付费用明细"
            }
            else -> {
                // The account breakdown comes from order.chooseList. Fee columns appear only when
                // the sale-fee setting is on.
                val adapter = SalesDetailAccountAdapter(order.chooseList)
                adapter.setShowFee(isOpenSaleFee)
                rcyAmountPop?.adapter = adapter
                tvAmountPopType?.text = "结算账户"
            }
        }
    }

    // ---------------------------------------------------------------- 操作

    private fun operations(data: SalesOrder): ArrayList<String> {
        // The label strings built here are the same keys showOperateDialog switches on, so
        // renaming one means changing both places.
        val list = ArrayList<String>()
        val actions = data.actions ?: ArrayList()
        if (data.state == Constant.ORDER_STATE_PREPARE || data.state == Constant.ORDER_STATE_DRAFT) {
            list.add("销售")
            // Scan-to-collect is offered only for a presale with a positive total. A presale
            // totalling "0" gets only 销售.
            if (data.state == Constant.ORDER_STATE_PREPARE && NumberUtils.toDouble(data.total_amount) > 0) {
                list.add("扫码收款")
            }
        }
        if (actions.contains(Constant.ORDER_STATE_RETURN)) list.add("退货")
        if (actions.contains(Constant.ORDER_STATE_MODIFY)) list.add("改单")
        if (actions.contains(Constant.ORDER_STATE_REVOKE)) list.add("撤销")
        if (actions.contains(Constant.ORDER_STATE_DELETE)) list.add("删除")
        list.add("复制")
        // The signing SMS is offered only for a completed sale that is still unsigned.
        if (data.state == Constant.ORDER_STATE_DEFAULT && !data.isSign) list.add("发送签名短信")
        return list
    }

    private fun showOperateDialog() {
        val order = salesOrder ?: return
        val names = operations(order)
        val dialog = CommonBottomSelectDialog<String>()
        val adapter = CommonBottomSelectDialog.ItemAdapter()
        dialog.adapter = adapter
        dialog.show(supportFragmentManager, "operateDialog")
        // Items are added after show, into the adapter already handed to the dialog.
        adapter.addData(names)
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            // The dialog is dismissed first. The chosen label is then mapped back to its action,
            // and 扫码收款 publishes the order as a presale flagged for online payment.
            when (names[position]) {
                "销售" -> publishOrder(Constant.ORDER_STATE_DEFAULT, false)
                "扫码收款" -> publishOrder(Constant.ORDER_STATE_PREPARE, true)
                "退货" -> {
                    val intent = Intent(this, SellReturnDetailActivity::class.java)
                    intent.putExtra("RETURN_BEAN", GoodUtil.saleOrder2SellDetail(order))
                    startActivityForResult(intent, 38)
                }
                "改单" -> {
                    // Only switches the mode and reloads. returnSalesDetailData then retitles the
                    // screen and the button, and row taps start opening the editor.
                    isModifyOrder = true
                    reload()
                }
                "撤销" -> showRevokeDialog(order)
                "删除" -> showDeleteDialog()
                "复制" -> SalesOrderActivity.startActivityForCopy(this, order)
                "发送签名短信" -> presenter.sendSignMessage(order, 1)
            }
        }
    }

    /** 改单时在键盘上改一行（多单位商品用多单位键盘），应收随之重算 */
    private fun showGoodEditDialog(position: Int) {
        val order = salesOrder ?: return
        val item = goodsItems[position]
        // Applied when the keyboard confirms: it replaces the row and recomputes the payable total
        // as goods + boxes + fees − discount − rounding. For example, 120 with discount 5 and
        // floor 0.5 shows 应收：¥114.5 (formatted by NumberUtils).
        val replace = { entity: GoodsItem ->
            goodsItems[position] = entity
            goodsAdapter.notifyDataSetChanged()
            tvPayableTotalAmount?.text = "应收：¥" + NumberUtils.toStringDecimal(GoodUtil.getTotalAmount(goodsItems, boxList, otherList) - NumberUtils.toDouble(order.discount_value) - NumberUtils.toDouble(order.floor_amount))
        }
        // canEdit is passed into both keyboards from the order's if_can_edit_amount flag.
        val canEdit = "1" == order.if_can_edit_amount
        // Items whose ifFixed marks them as fixed multi-unit use the multi-unit keyboard. All
        // others use the standard sale keyboard with the same arguments.
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            val keyboard = KeyBoardHelperMultiUnit()
            keyboard.createDialog(this, item, canEdit, 1, order.warehouse_id, order.rounding_type, order.rounding_method, order.precision, order.custom_id)?.show()
            keyboard.setOnClickListener { replace(it) }
        } else {
            val keyboard = KeyboardHelper_Sale_New()
            keyboard.createDialog(this, item, canEdit, 1, order.warehouse_id, order.rounding_type, order.rounding_method, order.precision, order.custom_id)?.show()
            keyboard.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun remove(goodsItem: GoodsItem) {}
                override fun onConfirm(entity: GoodsItem) = replace(entity)
            })
        }
    }

    private fun showRevokeDialog(order: SalesOrder) {
        // Any state other than ORDER_STATE_DEFAULT counts as a presale for revoking. This includes
        // drafts, so they get the presale message and request.
        val isPrepare = order.state != Constant.ORDER_STATE_DEFAULT
        val msg = if (!isPrepare) {
            if ("1" == order.is_online_order) "在线支付的订单撤销后支付款将原路退回，是否撤销该销售单？" else "是否撤销该销售单？"
        } else {
            "是否撤销该预售单？"
        }
        val dialog = CommonConfirmDialog.newInstance("提示", msg)
        dialog.show(supportFragmentManager, "revoke")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // The revoke request is sent first, then the confirm dialog is dismissed.
                presenter.requestRevoke(isPrepare, sellId)
                dialog.dismiss()
            }
        })
    }

    private fun showDeleteDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "是否删除该销售单？")
        dialog.show(supportFragmentManager, "delete")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                presenter.requestDelete(sellId)
                dialog.dismiss()
            }
        })
    }

    /**
     * 预售单/草稿单开单：销售（state "0"，需要结算账户，未选时先取常用账户）或扫码收款（预售+在线支付）。
     */
    private fun publishOrder(state: String, isOnlineOrder: Boolean) {
        // The pending values are stored before any early return, so that showAccountList and
        // returnStockChangeResult can resume with the same arguments.
        pendingState = state
        pendingOnline = isOnlineOrder
        // A completed sale needs a settlement account. Without one, the account list is fetched
        // and the save waits for the user's pick.
        if (state == Constant.ORDER_STATE_DEFAULT && selectedAccount == null) {
            presenter.getAccountList()
            return
        }
        presenter.saveOrder(buildParams(state, isOnlineOrder))
    }

    private fun buildParams(state: String, isOnlineOrder: Boolean): SalesOrderParams {
        // Throws if no order is loaded. The callers here reach this method only after
        // showOperateDialog, which itself needs a loaded order.
        val order = salesOrder!!
        val params = SalesOrderParams()
        params.sell_id = order.sell_id
        params.state = state
        params.is_online_order = if (isOnlineOrder) "1" else null
        params.custom_id = order.custom_id
        params.warehouse_id = order.warehouse_id
        params.tdate = order.tdate
        params.note = order.note
        // The plate is taken from the TextView, so a plate picked or cleared in the plate dialog
        // is sent even though it was never saved separately.
        params.car_number = tvCarNum?.text?.toString()
        params.entrance_no = order.entrance_no
        params.sell_user_id = order.sell_user_id
        params.delivery_user_id = order.delivery_user_id
        params.delivery_status = order.delivery_status
        // Product params are rebuilt from the current goodsItems, so line edits from modify mode
        // are included.
        goodsItems.forEach {
            val product = GoodItemParams()
            product.init(it)
            params.products.add(product)
        }
        // Boxes and other fees are set only when present. Otherwise those fields keep whatever
        // SalesOrderParams starts with.
        if (boxList.isNotEmpty()) params.metarials = boxList
        if (otherList.isNotEmpty()) params.otherAmount = otherList
        params.agent_other_amount = order.agent_other_amount
        params.sell_other_amount = order.sell_other_amount
        params.voucher_img_url = uploadImageList
        params.discount_type = order.discount_type
        params.discount_value = order.discount_value
        params.floor_amount = order.floor_amount
        // Rounding values missing from the order fall back to the global SystemSetting values.
        params.rounding_type = order.rounding_type ?: SystemSetting.getRoundingType()
        params.rounding_method = order.rounding_method ?: SystemSetting.getRoundingMethod()
        params.precision = order.precision ?: SystemSetting.getPrecision()
        // Both original totals are recomputed locally from the current lists instead of being
        // taken from the order.
        params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(goodsItems))
        params.originalTotal = NumberUtils.toString(GoodUtil.getTotalAmount(goodsItems, boxList, otherList))
        params.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        params.is_fifo = if (SalesSettingsUtils.isGoodsFifo()) "1" else "0"
        params.is_batch_fifo = if (SalesSettingsUtils.isBatchFifo()) "1" else "0"
        // Defaults to "0". Only a completed sale with a chosen account overwrites it below.
        params.received_amount = "0"
        params.total_service_amount = if (isOpenSaleFee) order.total_service_amount else "0"
        if (state == Constant.ORDER_STATE_DEFAULT) {
            params.moreAccountFlag = "0"
            // A credit account sends an empty received amount. Any other account receives the full
            // total, for example "114.5" when total_amount is 114.5.
            selectedAccount?.let {
                params.account_type_id = it.account_type_id
                params.account_id = it.account_id
                // 赊账不收款，其余账户全额收款
                params.received_amount = if (it.account_type_id == "credit") "" else NumberUtils.toStringDecimal(NumberUtils.toDouble(order.total_amount))
            }
        }
        params.pay_type = "9"
        return params
    }

    /** 常用账户（首项赊账、末项多账户）：选一个后继续开单 */
    fun showAccountList(list: ArrayList<Account>) {
        // 多账户需在开单页分配金额，这里只列单个账户
        val accounts = list.filter { it.account_type_id != "more" }
        val dialog = CommonBottomSelectDialog<String>()
        val adapter = CommonBottomSelectDialog.ItemAdapter()
        dialog.adapter = adapter
        dialog.show(supportFragmentManager, "accountDialog")
        // Each label falls back from name to account_name, and then to an empty string.
        adapter.addData(accounts.map { it.name ?: it.account_name ?: "" })
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            selectedAccount = accounts[position]
            tvAccount?.text = accounts[position].name ?: accounts[position].account_name
            // The pick is stored, shown, and the pending publish resumes. With no pending publish,
            // only the label changes.
            pendingState?.let { presenter.saveOrder(buildParams(it, pendingOnline)) }
        }
    }

    /** 开单成功 */
    fun showSaleOrderDialog(isOnlineOrder: Boolean, order: SalesOrder) {
        ToastUtil.show("保存成功")
        // Clears the pending state so a later account pick or cost-adjust result does not save the
        // order a second time.
        pendingState = null
        if (isOnlineOrder) {
            // Online orders go on to the scan-payment screen, with the id and total falling back
            // to the locally loaded values.
            PayScanActivity.start(this, order.sell_id ?: sellId, order.total_amount ?: salesOrder?.total_amount, 1, null, true)
        }
        reload()
    }

    fun returnModifyOrderResult() {
        ToastUtil.show("修改成功")
        // Leaves modify mode before the reload so the screen renders as a plain detail again.
        // RESULT_OK tells the opener that the order changed.
        isModifyOrder = false
        setResult(Activity.RESULT_OK)
        reload()
    }

    /** 成本调价后继续开单 */
    fun returnStockChangeResult(adjustProducts: List<StockChangeProductParams>?) {
        // Resubmits the pending publish with the same state and online flag. Nothing happens when
        // no publish is pending.
        pendingState?.let { presenter.saveOrder(buildParams(it, pendingOnline)) }
    }

    /** 费用类别：需要时弹出其他费用键盘，确认后更新垫付费用 */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        // The fee types are cached on every call, even when no keyboard is shown.
        paymentTypes.clear()
        paymentTypes.addAll(list)
        if (!isShowDialog) return
        val dialog = KeyboardHelper_OtherFee()
        // The keyboard opens on the current otherList. On confirm, the list is replaced and the
        // label shows the amount the keyboard reports, not a fresh sum.
        dialog.createDialog(this, list, otherList).show()
        dialog.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(list: List<OtherFee>, amount: Double?) {
                otherList.clear()
                otherList.addAll(list)
                tvAdvancesCharge?.text = "¥" + NumberUtils.toStringDecimal(amount ?: 0.0)
                llAdvanceCharge?.visibility = if (otherList.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /** 可选箱子 */
    fun returnBoxData(list: List<Box>) {
        boxOptions.clear()
        boxOptions.addAll(list)
    }

    /** 计价单位：商品未设计价单位时取第一个 */
    fun returnComputePriceUnitList(item: GoodsItem?, list: List<SalesPriceUnitManagementEntity>) {
        // Only items with no pricing unit (null, empty or "0") take the first unit from the list.
        // Items that already have a unit keep it.
        if (item != null && list.isNotEmpty() && (item.compute_price_unit_id.isNullOrEmpty() || "0" == item.compute_price_unit_id)) {
            item.compute_price_unit_id = list[0].unit_id
            item.compute_price_unit_name = list[0].unit_name
            goodsAdapter.notifyDataSetChanged()
        }
    }

    /** 单据图片上传结果：成功时写入对应位置的文件名与地址 */
    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        // Positions outside the current list are ignored, for example when an entry was already
        // removed.
        if (position < 0 || position >= uploadImageList.size) return
        if (isSuccess && t != null) {
            uploadImageList[position].filename = t["filename"]
            uploadImageList[position].url = t["url"]
        } else {
            // A failed upload removes its entry, which shifts every later position down by one.
            uploadImageList.removeAt(position)
        }
        uploadImageAdapter.notifyDataSetChanged()
    }

    /** 签名短信已发送：刷新签名状态 */
    fun refreshSendMsgResult(type: Int) {
        // Reloads so the sign status and the operations list reflect the sent message.
        reload()
    }

    // ---------------------------------------------------------------- 车牌

    fun showCarCodeList(listData: LicensePlate) {
        val list = listData.list
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_car_code_selelct, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_views)
        val tvAdd = dialogView.findViewById<TextView>(R.id.tv_car_code_expand_add)
        val tvEdit = dialogView.findViewById<TextView>(R.id.tv_car_code_expand_edit)
        tvAdd.text = "添加"
        tvEdit.text = "编辑"
        // 添加 is hidden once the list reaches max_number. With max_number 3 and three plates, only
        // editing is possible. 编辑 is hidden when the list is empty.
        tvAdd.visibility = if (list.size >= listData.max_number) View.GONE else View.VISIBLE
        tvEdit.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        val adapter = CarCodeSelectAdapter(list)
        // Receives the plate currently shown, so the adapter has it while the list is on screen.
        adapter.car_code = tvCarNum?.text?.toString() ?: ""
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val dialogPlus = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(dialogView))
            .setGravity(Gravity.BOTTOM)
            .setOnClickListener { dialog, view ->
                when (view.id) {
                    R.id.tv_car_code_expand_add -> {
                        dialog.dismiss()
                        val editDialog = CarCodeEditDialog.newInstance()
                        editDialog.setRightListener { code -> addCarNumber(code) }
                        editDialog.show(supportFragmentManager, "carCodeEdit")
                    }
                    R.id.tv_car_code_expand_edit -> {
                        // Toggles edit mode. In edit mode 添加 stays hidden whatever the count, and
                        // leaving edit mode restores the max_number rule.
                        adapter.is_edit_enable = !adapter.is_edit_enable
                        tvEdit.text = if (adapter.is_edit_enable) "返回" else "编辑"
                        tvAdd.visibility = if (adapter.is_edit_enable || list.size >= listData.max_number) View.GONE else View.VISIBLE
                        adapter.notifyDataSetChanged()
                    }
                    R.id.tv_car_code_clear -> {
                        dialog.dismiss()
                        // Clearing only empties the label. buildParams then sends an empty
                        // car_number on the next save.
                        tvCarNum?.text = ""
                    }
                }
            }
            .create()
        dialogPlus.show()
        // Picking a plate works only outside edit mode. In edit mode a row tap does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (!adapter.is_edit_enable) {
                dialogPlus.dismiss()
                tvCarNum?.text = list[position]
            }
        }
        adapter.addChildClickViewIds(R.id.iv_clean)
        // The delete icon removes the plate on the server for the order's customer. The observer
        // receives the list, position, adapter and both buttons.
        adapter.setOnItemChildClickListener { _, _, position ->
            CustomerService.removeCarNumber(salesOrder?.custom_id, list[position])
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(CarNumberRemoveObserver(this, list, position, adapter, tvAdd, tvEdit))
        }
    }

    private fun addCarNumber(code: String?) {
        // Empty input is ignored. Otherwise the plate is added for the order's customer through
        // CarNumberAddObserver.
        if (code.isNullOrEmpty()) return
        CustomerService.addCarNumber(salesOrder?.custom_id, code)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(CarNumberAddObserver(this, code))
    }

    // ---------------------------------------------------------------- 成功弹窗、分享

    private fun showSuccessDialog(data: SalesOrder) {
        // The dialog gets the trace number, the product count (0 when products is null), the total
        // and the whole order.
        val dialog = SalesOrderNewsResultDialog().newInstance(data.trace_no, data.products?.size ?: 0,
            NumberUtils.toDouble(data.total_amount), data)
        // 1 继续开单 2 打印 3 确定 4 查看详情 5 推广 6 签单
        dialog.setOnClickListener { type ->
            when (type) {
                1 -> finish()
                2 -> print()
                3 -> {
                    // When the screen was entered from history, 确定 first opens MainActivity with
                    // USER_STATE 1 and then closes this screen.
                    if (intent.getBooleanExtra("isHistoryEntry", false)) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("USER_STATE", 1)
                        startActivity(intent)
                    }
                    finish()
                }
                5 -> presenter.shareShareExtension("1", sellId, sellId)
                6 -> presenter.sendSignMessage(data, 1)
            }
        }
        // The dialog is shown before the automatic print starts, so the print request runs while
        // the dialog is on screen.
        dialog.show(supportFragmentManager, "successDialog")
        // 开启直接打印时自动打印小票（在线支付单除外）
        if (SalesSettingsUtils.isDirectPrint() && "1" != data.is_online_order) {
            print()
        }
    }

    private fun showShareTypeDialog() {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_type_select, null)))
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(dialog: DialogPlus, view: View) {
                    when (view.id) {
                        R.id.tv_share_type_one -> {
                            // A null share type leads showShareDialog into its mini-program or
                            // platform branch, while "2" leads it to share the order image.
                            presenter.shareOrder(sellId, null)
                            dialog.dismiss()
                        }
                        R.id.tv_share_type_two -> {
                            presenter.shareOrder(sellId, "2")
                            dialog.dismiss()
                        }
                        R.id.tv_cancel -> dialog.dismiss()
                    }
                }
            })
            .create()
        dialog.show()
    }

    /** 分享：类型"2"分享单据图片到微信，其余给买家小程序或选择分享平台 */
    fun showShareDialog(share: ShareOwedOrder, shareType: String?) {
        // Type "2" shares a decoded image to WeChat friends. It does nothing when image_base64 is
        // empty or does not decode.
        if ("2" == shareType) {
            if (!TextUtils.isEmpty(share.image_base64)) {
                val b: Bitmap? = FileUtils.baseToBitmap(share.image_base64)
                if (b != null) {
                    ShareUtil.shareImage(Wechat.NAME, b)
                }
            }
        } else if ("1" == share.sell_to_customer_open) {
            // Only the part of the title before the first "-" is kept. For example, "Stall-Sale"
            // gives "Stall", and a null title gives "".
            val text = share.title?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }
            val shareText = String.format("%s-%s的销售单(金额:%s)，请查阅!", text?.firstOrNull() ?: "",
                salesOrder?.custom_name ?: "", NumberUtils.toStringDecimal(salesOrder?.total_amount))
            ShareUtil.shareBuyersProgram(this, shareText, share.image_base64, sellId, share.share_id)
        } else {
            showPlatformDialog(share, share.share_id)
        }
    }

    /** 推广内容 */
    fun showExtensionDialog(share: ShareExtensionEntity) {
        // Copies the promotion fields into a ShareOwedOrder so the same platform dialog can be
        // reused.
        val order = ShareOwedOrder()
        order.content = share.summary
        order.title = share.title
        order.url = share.url
        order.img_url = share.img_url
        showPlatformDialog(order, share.share_id)
    }

    private fun showPlatformDialog(share: ShareOwedOrder, shareId: String?) {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null)))
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(plus: DialogPlus, view: View) {
                    // Each button maps to a ShareSDK platform name. Cancel only dismisses and
                    // yields null, so nothing is shared.
                    val platform = when (view.id) {
                        R.id.tv_wx_qq -> QQ.NAME
                        R.id.tv_wx_friend -> Wechat.NAME
                        R.id.tv_wx_circle -> WechatMoments.NAME
                        R.id.tv_cancel -> {
                            plus.dismiss(); null
                        }
                        else -> null
                    }
                    if (platform != null) {
                        share.platformName = platform
                        ShareUtil.shareExtension(this@SalesDetailActivity, share, shareId)
                        plus.dismiss()
                    }
                }
            }).create()
        dialog.show()
    }

    // ---------------------------------------------------------------- 打印

    private fun print() {
        // Printer types "D" and "E" need a cloud printer id. Without one, the printer settings
        // screen opens and no print request is sent.
        val type = SpUtils.getString("sp_printer_type")
        if (("D" == type || "E" == type) && TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
            PrintfSettingActivity.startActivity(this)
            return
        }
        presenter.getSellPrintSet(sellId)
    }

    fun returnPrintSetting(allEntity: SaleOrderPrintSettingAllEntity) {
        // Settings are replaced on each print so that any later change in the print template takes
        // effect.
        printSettingEntities.clear()
        allEntity.list?.let { printSettingEntities.addAll(it) }
        printSet = allEntity.print_set
        printTemplateId = allEntity.sell_print_template_id
        // Print type "2" stops with a toast. Otherwise printing goes ahead only when
        // PrintManyUtils.checkBluetoothEnable returns true.
        if ("2" == SpUtils.getString("sp_print_type")) {
            ToastUtil.show("暂不支持云打印")
        } else if (PrintManyUtils.checkBluetoothEnable(this)) {
            val type = SpUtils.getString("sp_printer_type")
            // Detail type 1 is used for printer "A", and for "B" or "F" when the template is "1".
            // Every other case uses type 2.
            if ("A" == type || (("B" == type || "F" == type) && "1" == printTemplateId)) {
                getSalesPrintDetail(1)
            } else {
                getSalesPrintDetail(2)
            }
        }
    }

    private fun getSalesPrintDetail(type: Int) {
        // Stops when the settings are missing: no entities, no detail rows on the first entity, or
        // no print set.
        if (printSettingEntities.isEmpty() || printSettingEntities[0].detail == null || printSet == null) return
        var printBatchSet = "1"
        var printOwnerSet = "1"
        var printLevelSet = "1"
        var printSourceSet = "1"
        // Each flag defaults to "1" and is replaced only when the first entity has a row with that
        // field name.
        for (detail in printSettingEntities[0].detail) {
            when (detail.set_field_name) {
                "批次号" -> printBatchSet = detail.show_state
                "货主" -> printOwnerSet = detail.show_state
                "等级" -> printLevelSet = detail.show_state
                "溯源码" -> printSourceSet = detail.show_state
            }
        }
        presenter.getSalesPrintDetail(sellId, type, printSet?.is_merge_goods, printBatchSet, printOwnerSet, printLevelSet, printSourceSet)
    }

    fun returnSalesPrintDetail(order: SalesOrder, type: Int, isMergeGoods: String?, printBatchSet: String?, printOwnerSet: String?, printLevelSet: String?, printSourceSet: String?) {
        // With merged goods and a template other than "7", the four flags are copied into every
        // later entity (index 1 up) so all sections agree. Entities without detail rows are
        // skipped.
        if ("1" == isMergeGoods && "7" != printTemplateId) {
            for (i in 1 until printSettingEntities.size) {
                for (detail in printSettingEntities[i].detail ?: continue) {
                    when (detail.set_field_name) {
                        "批次号" -> detail.show_state = printBatchSet
                        "货主" -> detail.show_state = printOwnerSet
                        "等级" -> detail.show_state = printLevelSet
                        "溯源码" -> detail.show_state = printSourceSet
                    }
                }
            }
        }
        val printerType = SpUtils.getString("sp_printer_type")
        // Only printer types "A", "B" and "F" are printed. Nothing prints while printSet is null.
        if ("A" == printerType || "B" == printerType || "F" == printerType) {
            printSet?.let { PrintManyUtils.printManyRD(this, printerType, order, it, printTemplateId, printSettingEntities) }
        } else {
            ToastUtil.show("暂不支持的打印类型")
        }
    }

    override fun printerObserverCallback(printer: PrinterInterface<*>?, state: Int) {
        // Only type "B" printers react. A state of 1 restarts print(), and any other state shows
        // 连接失败, both on the main thread.
        if ("B" != SpUtils.getString("sp_printer_type")) return
        runOnUiThread {
            if (state == 1) print() else ToastUtil.show("连接失败")
        }
    }

    /**
     * Data read back from the printer is ignored.
     */
    override fun printerReadMsgCallback(printer: PrinterInterface<*>?, bytes: ByteArray?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A completed return (request code 38) marks this order as changed for the opener and
        // reloads it.
        if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            reload()
        } else if (requestCode == 88) {
            // Request code 88 reloads whatever the result code is.
            reload()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the printer manager stops calling back into this
        // activity.
        PrinterObserverManager.getInstance().remove(this)
        super.onDestroy()
    }
}
