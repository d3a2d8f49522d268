package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil

/**
 * Detail screen for one purchase order, in three modes: modify (isModify), draft (order state "3",
 * isCanChange) and read-only for any other state. Each BuyOrderDetail event rebuilds the whole
 * screen for the current mode.
 */
class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    var orderDetail: BuyOrderDetail? = null
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()

    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()
    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()

    private var accountList = ArrayList<Account>()
    private var isMultipleAccount = false
    private var account = Account()


    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()  //其他金额
    private val chargeList = ArrayList<PurchaseChargeEntity>() // 采购费用
    private var actions = ArrayList<String>()

    var isModify = false
    var isCanChange = false
    var purchaseId: String? = null
    private var employee: Employee? = null // 采购员
    private var warehouse: Warehouse? = null // 仓库
    private var supplier: Supplier? = null // 供应商
    private var isBatchOn = false
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false

    var discountPrice: String? = null
    private var floorAmount: String? = null
    private var isCanEditAmount = false

    companion object {
        /**
         * Opened for a result, with request code 71 in modify mode and 16 otherwise. Callers tell
         * the two cases apart by this code.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    /**
     * An event with null data changes nothing. Every list is cleared before it is refilled, so a
     * repeated event replaces the content instead of adding to it.
     */
    fun onEventMainThread(event: BaseEntity<BuyOrderDetail>) {
        event.data?.let {
            isCanChange = "3" == it.state
            // The payment stamp shows only in the read-only view. A null or unknown pay_state
            // falls back to the unpaid icon.
            if (!isModify && !isCanChange) {
                iv_pay_state?.visibility = View.VISIBLE
                var payState: Int = R.mipmap.ic_purchase_un_pay
                it.pay_state?.let { state ->
                    payState = when (state) {
                        "1" -> R.mipmap.ic_purchase_paid
                        "2" -> R.mipmap.ic_purchase_pay_apart
                        "3" -> R.mipmap.ic_purchase_un_pay
                        else -> R.mipmap.ic_purchase_un_pay
                    }
                }
                iv_pay_state?.setImageResource(payState)

            } else {
                iv_pay_state?.visibility = View.GONE
            }
            // The batch features depend only on whether the order carries a batch number.
            isBatchOn = !it.batch_number.isNullOrEmpty()
            isOpenShareFeeCharge = it.is_share_cost_buy == "1"
            isOpenShareFeeExtraCharge = it.is_share_cost == "1"
            // In modify mode the order's own flag decides whether amounts can be edited. In other
            // modes the system setting decides.
            isCanEditAmount = if (isModify) "1" == it.is_can_edit_amount else SystemSetting.isBuyCanEditAmount()

            if (!isModify && isCanChange) {
                tv_title?.text = "采购单草稿"
            }

            // The list is rebuilt on every event so that buttons are not duplicated. Modify mode
            // offers only save and ignores the actions sent with the order.
            this.actions.clear()
            if (isModify) {
                actions.add(Constant.ORDER_STATE_SAVE)
            } else {
                it.actions?.let { actions ->
                    this.actions.addAll(actions)
                }
            }
            tv_product_title?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            tv_discount?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            // Editing and draft modes hide the standard bottom bar and enlarge the totals text to
            // 16dp. The read-only view uses 14dp.
            if (isModify || isCanChange) {
                (ll_bottom as LinearLayout).visibility = View.GONE
                ll_product_count?.visibility = View.GONE
                tv_product_count_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_count?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_original_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_original_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_discount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_discounts_price?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_total_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_total_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                ll_bottom_modify?.visibility = if (isModify) View.VISIBLE else View.GONE
                ll_bottom_draft?.visibility = if (isCanChange) View.VISIBLE else View.GONE
            } else {
                ll_product_count?.visibility = View.VISIBLE
                tv_product_count_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_count?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_original_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_original_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_discount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_discounts_price?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_total_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_total_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                ll_bottom_modify?.visibility = View.GONE
                ll_bottom_draft?.visibility = View.GONE
                // Only state "0" can offer the return-history link and the sell-out toggle. The
                // toggle is added after the server actions, only with a batch number and a
                // non-empty is_finish. An is_finish of "1" offers the cancel action instead.
                if (it.state == "0") {
                    if (!it.have_return.isNullOrEmpty() && it.have_return == "1") {
                        tv_return_history?.visibility = View.VISIBLE
                    }
                    if (isBatchOn && !it.is_finish.isNullOrEmpty()) {
                        if (it.is_finish == "1") {
                            this.actions.add(Constant.ORDER_STATE_SELL_OUT_CANCEL)
                        } else {
                            this.actions.add(Constant.ORDER_STATE_SELL_OUT)
                        }
                    }
                    // The standard bottom bar shows only when at least one action remains after
                    // the additions above.
                    if (this.actions.isNotEmpty()) {
                        (ll_bottom as LinearLayout).visibility = View.VISIBLE
                    } else {
                        (ll_bottom as LinearLayout).visibility = View.GONE
                    }
                } else {
                    (ll_bottom as LinearLayout).visibility = View.GONE
                }
            }

            // This must run after the action list above is final.
            initBottomByAction()
            ll_purchase_user?.isEnabled = isOpenPurchaseUser && (isCanChange || isModify)
            uploadImageAdapter?.isEdit = isOpenImage && (isCanChange || isModify)
            tv_order_state?.text = it.stateText
            tv_order_no?.text = "${it.order_no}"
            if (isModify || isCanChange) {
                view_bg?.visibility = View.GONE
                tv_order_state?.visibility = View.GONE
            } else {
                view_bg?.visibility = View.VISIBLE
                tv_order_state?.visibility = View.VISIBLE
            }
            // State "7" gets a grey header and, in the read-only view, a copy button in place of
            // more.
            if (it.state == "7") {
                tv_order_state?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_debt_state3),
                    null, null, null
                )
                view_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.color_9CA3AF))
            } else {
                tv_order_state?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_debt_state2),
                    null,
                    null,
                    null
                )
                view_bg?.background = ContextCompat.getDrawable(this, R.drawable.purchase_normal_bg)
            }
            if (!isModify) {
                if (isCanChange) {
                    ll_basic_info_input?.visibility = View.VISIBLE
                    ll_basic_info_show?.visibility = View.GONE
                } else {
                    ll_basic_info_input?.visibility = View.GONE
                    ll_basic_info_show?.visibility = View.VISIBLE
                }
            } else {
                ll_basic_info_input?.visibility = View.VISIBLE
                ll_basic_info_show?.visibility = View.GONE
            }
            //供应商
            supplier =
                Supplier(it.supplier_id, it.supplier_name)
            if (!isModify) {
                ll_top_title?.visibility = View.VISIBLE
                if (isCanChange) {
                    // A draft shows "草稿单" in place of the supplier name. A red asterisk marks the
                    // supplier as required.
                    tv_supplier_name?.text = "草稿单"
                    tv_supplier_name?.setTextColor(ContextCompat.getColor(this, R.color.color_111928))
                    tv_order_no_draft?.visibility = View.VISIBLE
                    tv_order_no_draft?.text = "单据编号:${it.order_no}"
                    ll_date_top?.visibility = View.GONE
                    SpanUtil.setTextColorSpan(
                        tv_supplier_label,
                        ContextCompat.getColor(this, R.color.color_ff0000),
                        "*"
                    )
                } else {
                    tv_supplier_name?.text = it.supplier_name
                    tv_supplier_name?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tv_order_no_draft?.visibility = View.GONE
                    ll_date_top?.visibility = View.VISIBLE
                }
            } else {
                ll_top_title?.visibility = View.GONE
                tv_order_no_draft?.visibility = View.GONE
                ll_date_top?.visibility = View.GONE
                tv_supplier_label?.text = "供应商"
            }
            et_supplier_name?.setText(it.supplier_name ?: "")

            //仓库
            warehouse = Warehouse(it.warehouse_id ?: "", it.warehouse_name ?: "")
            tv_warehouse_name?.text = it.warehouse_name
            tv_warehouse_name_input?.text = it.warehouse_name
            if (!isModify) {
                if (isCanChange) {
                    SpanUtil.setTextColorSpan(
                        tv_warehouse_label,
                        ContextCompat.getColor(this, R.color.color_ff0000),
                        "*"
                    )
                }
            } else {
                tv_warehouse_label?.text = "仓库"
            }
            //日期
            tv_date?.text = it.tdate
            tv_date_input?.text = it.tdate

            //车牌号
            if (it.car_number.isNullOrEmpty()) {
                tv_car_number?.text = "-"
            } else {
                tv_car_number?.text = "${it.car_number}"
            }
            et_car_number?.setText(it.car_number)
            //货柜号
            if (it.container_no.isNullOrEmpty()) {
                tv_container_no?.text = "-"
            } else {
                tv_container_no?.text = "${it.container_no}"
            }
            et_container_no?.setText(it.container_no)

            //批次号
            ll_batch_number_input?.visibility = if (isBatchOn) View.VISIBLE else View.GONE
            ll_batch_number?.visibility = if (isBatchOn) View.VISIBLE else View.GONE
            if (it.batch_number.isNullOrEmpty()) {
                tv_batch_number?.text = "-"
            } else {
                tv_batch_number?.text = "${it.batch_number}"
            }
            et_batch_number?.setText(it.batch_number)
            if (!isModify) {
                if (isCanChange) {
                    SpanUtil.setTextColorSpan(
                        tv_batch_number_label,
                        ContextCompat.getColor(this, R.color.color_ff0000),
                        "*"
                    )
                }
            } else {
                tv_batch_number_label?.text = "批次号"
            }
            //添加商品按钮
            tv_product_add?.visibility =
                if ((isModify && isBatchOn) || isCanChange) View.VISIBLE else View.GONE
            // Board goods in the read-only view hide when the order has no boards. In modify and
            // draft mode the section always shows so boards can be added.
            if (it.is_open_board == "1") {
                tv_board_add?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
                if (isModify || isCanChange) {
                    ll_board_goods?.visibility = View.VISIBLE
                } else {
                    ll_board_goods?.visibility =
                        if (it.board_list.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                boardList.clear()
                it.board_list?.let { boards ->
                    for (bord in boards) {
                        // When before_price is above zero it replaces price, and the old price is
                        // kept in buy_temporary_price. Example: price "5" with before_price "6"
                        // ends as price "6" and buy_temporary_price "5". A before_price of zero or
                        // less leaves both fields untouched.
                        for (p in bord.product) {
                            if (NumberUtils.toDouble(p.before_price) > 0) {
                                p.buy_temporary_price = p.price
                                p.price = p.before_price
                            }
                            // Each product is tagged with its board's number, so the product alone
                            // identifies the board it belongs to.
                            p.board_number = bord.board_number
                        }
                        boardList.add(bord)
                    }
                }
                agentOrderGoodPlateAdapter.setCanEdit(isCanChange || isModify)
                agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
                agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
            } else {
                // For orders without boards, the board section appears only when the system
                // enables boards, the order has a batch number and it is editable.
                if (SystemSetting.isOpenBoard() && isBatchOn && (isCanChange || isModify)) {
                    ll_board_goods?.visibility = View.VISIBLE
                    tv_board_add?.visibility = View.VISIBLE
                } else {
                    ll_board_goods?.visibility = View.GONE
                    tv_board_add?.visibility = View.GONE
                }
            }
            if (isModify) {
                ll_goods?.visibility = View.VISIBLE
            } else {
                // In modify mode the goods section stays visible even when empty, so products can
                // be added.
                ll_goods?.visibility = if (it.products.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            goodsList.clear()
            it.products?.let { products ->
                for (p in products) {
                    if (NumberUtils.toDouble(p.before_price) > 0) {
                        p.buy_temporary_price = p.price
                        p.price = p.before_price
                    }
                    goodsList.add(p)
                }
            }
            purchaseOrderGoodAdapter.setBatchOn(isBatchOn)
            purchaseOrderGoodAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
            // Products can be deleted in a draft, or in modify mode only when the order has a
            // batch number.
            purchaseOrderGoodAdapter.setShowDelete((isModify && isBatchOn) || isCanChange)
            discountPrice = it.discount_value
            // For a discount_value of "12.5" this shows "-¥ 12.5". When the value is empty, the
            // previous text stays.
            if (!TextUtils.isEmpty(it.discount_value)) {
                tv_discounts_price?.text = "${"-¥ %s".format(discountPrice)}"
            }
            // Share-fee costs are recalculated only for drafts with a batch number and a share
            // option on. This runs before the adapters are notified below.
            if (it.state == "3" && isBatchOn && (isOpenShareFeeCharge || isOpenShareFeeExtraCharge)) {
                calCostAmount()
            }
            if (it.is_open_board == "1") {
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            }
            purchaseOrderGoodAdapter.notifyDataSetChanged()

            box_list.clear()
            retreatBoxList.clear()
            ll_plastic_box?.visibility = if (!isModify && !isCanChange && isOpenMetarial) View.VISIBLE else View.GONE
            // The input section is hidden only when the order has no materials and materials
            // cannot be edited here. A material with both counts set yields two rows: a basket row
            // with deposit and a return row with return_deposit. Counts that are empty or "0"
            // produce no row.
            if ((it.metarials.isNullOrEmpty()) && !(isOpenMetarial && (isCanChange || isModify))) {
                ll_plastic_box_input?.visibility = View.GONE
            } else {
                ll_plastic_box_input?.visibility = View.VISIBLE
                it.metarials?.let { containers ->
                    containers.forEach {
                        if (!TextUtils.isEmpty(it.basket_count) && "0" != it.basket_count) {
                            val box = Box()
                            box.metarial_id = it.metarial_id
                            box.deposit = it.deposit
                            box.name = it.name
                            box.count = it.basket_count ?: ""
                            box_list.add(box)
                        }
                        if (!TextUtils.isEmpty(it.return_count) && "0" != it.return_count) {
                            val box = Box()
                            box.metarial_id = it.metarial_id
                            box.deposit = it.return_deposit
                            box.name = it.name
                            box.count = it.return_count ?: ""
                            retreatBoxList.add(box)
                        }
                    }
                }
            }
            refreshBoxAdapterList()

            extraChargeList.clear()
            ll_extra_charge?.visibility = if (!isModify && !isCanChange && isOpenExtraCharge) View.VISIBLE else View.GONE

            // Same rule as materials: the section hides only when the order has none and the
            // feature is not editable here.
            if ((it.buy_others.isNullOrEmpty()) && !(isOpenExtraCharge && (isCanChange || isModify))) {
                ll_extra_charge_input?.visibility = View.GONE
                ll_extra_charge_amount_modify?.visibility = View.GONE
            } else {
                ll_extra_charge_input?.visibility = View.VISIBLE
                ll_extra_charge_amount_modify?.visibility = View.VISIBLE
                it.buy_others?.let { extras ->
                    extraChargeList.addAll(extras)
                }
            }
            chargeList.clear()
            ll_charge?.visibility = if (!isModify && !isCanChange && isOpenCharge) View.VISIBLE else View.GONE

            if ((it.otherAmount.isNullOrEmpty()) && !(isOpenCharge && (isCanChange || isModify))) {
                ll_charge_input?.visibility = View.GONE
                ll_charge_amount_modify?.visibility = View.GONE
            } else {
                ll_charge_input?.visibility = View.VISIBLE
                ll_charge_amount_modify?.visibility = View.VISIBLE
                it.otherAmount?.let { charges ->
                    chargeList.addAll(charges)
                }
            }
            //其他费用
            if (ll_plastic_box.visibility == View.GONE && ll_extra_charge.visibility == View.GONE && ll_charge.visibility == View.GONE) {
                ll_other_cost?.visibility = View.GONE
            } else {
                ll_other_cost?.visibility = if (isModify || isCanChange) View.GONE else View.VISIBLE
            }
            // The edit-mode cost block appears only in modify mode, and only when at least one of
            // the two amount rows above is shown. Draft mode always hides it.
            ll_other_cost_modify?.visibility = run {
                if (ll_charge_amount_modify.visibility == View.GONE && ll_extra_charge_amount_modify.visibility == View.GONE) {
                    return@run View.GONE
                }
                if (isModify) {
                    return@run View.VISIBLE
                } else {
                    View.GONE
                }
            }
            ll_other_msg?.visibility = if (isModify || isCanChange) View.GONE else View.VISIBLE
            ll_other_msg_input?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            employee = Employee(it.buy_user_id, it.buy_user_name)
            //采购员
            if (!it.buy_user_name.isNullOrBlank() || isOpenPurchaseUser && (isCanChange || isModify)) {
                ll_purchase_user?.visibility = View.VISIBLE
                ll_purchase_user_input?.visibility = View.VISIBLE
                tv_purchase_user?.text = it.buy_user_name
                tv_purchase_user_input?.text = it.buy_user_name
            } else {
                ll_purchase_user?.visibility = View.GONE
                ll_purchase_user_input?.visibility = View.GONE
            }
            //制单人
            tv_create_user_name.text = it.create_user_name
            //创建时间
            tv_create_time.text = it.create_time
            tv_note?.text = "${it.note ?: ""}"
            et_note_input?.setText("${it.note ?: ""}")
            //图片
            uploadImageList.clear()
            // Images are hidden only when there are none and images cannot be edited. Each entry
            // gets its server url as path and an empty localPath.
            if (it.images.isNullOrEmpty() && !(isOpenImage && (isCanChange || isModify))) {
                rcy_image?.visibility = View.GONE
            } else {
                rcy_image?.visibility = View.VISIBLE
                it.images?.let { images ->
                    for (mPicture in images) {
                        mPicture.path = mPicture.url
                        mPicture.localPath = ""
                        uploadImageList.add(mPicture)
                    }
                }
                uploadImageAdapter?.notifyDataSetChanged()
            }

            // The floor amount is normalised through a number before it is stored as text.
            floorAmount = NumberUtils.toStringDecimal(NumberUtils.toDouble(it.floor_amount))
            // With several accounts, the list comes from choose and the single account is left as
            // it was. With one account, an empty or "0" account_id is shown as credit ("赊账", type
            // "credit"), and paid_amount becomes its price.
            isMultipleAccount = it.moreAccountFlag == "1"
            if (it.moreAccountFlag == "1") {
                val list = ArrayList<Account>()
                it.choose?.let { choose ->
                    for (bean in choose) {
                        val acc = Account()
                        acc.account_id = bean.account_id
                        acc.name = bean.account_name
                        acc.price = bean.price
                        list.add(acc)
                    }
                }
                accountList = list
            } else {
                account?.account_id = it.account_id
                if (TextUtils.isEmpty(account?.account_id) || "0" == account?.account_id) {
                    account?.name = "赊账"
                    account?.account_type_id = "credit"
                } else {
                    account?.name = it.account_name
                }
                account?.price = it.paid_amount
            }
            refreshAccountValue()

            //底部
            if (isModify) {
                tv_print.visibility = View.GONE
            } else {
                if (isCanChange) {
                    tv_print.text = "删除"
                    tv_print.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.icon_delete_black_20, 0, 0
                    )
                    tv_print?.visibility = View.VISIBLE
                    // In a draft, this button deletes the order instead of printing it.
                    tv_print.setOnClickListener {
                        buyController.deleteBuy(purchaseId)
                    }
                } else {
                    tv_print.text = "打印"
                    tv_print.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.ic_print_flag2, 0, 0
                    )
                    tv_print.visibility = View.VISIBLE
                    tv_print.setOnClickListener {
                        print()
                    }
                }
            }
            //更多
            if (isModify) {
                tv_more.visibility = View.GONE
            } else {
                if (isCanChange) {
                    tv_more.text = "更多"
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.ic_purchase_more, 0, 0
                    )
                    tv_more.visibility = View.VISIBLE
                    tv_more.setOnClickListener(createMoreClickListener())
                } else {
                    if (it.state == "7") {
                        tv_more.text = "复制"
                        tv_more.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.ic_copy_flag2, 0, 0
                        )
                        tv_more.visibility = View.VISIBLE
                        // orderDetail is assigned at the end of this handler, so by the time this
                        // click can run it is already set. The listener unregisters before opening
                        // the copy screen and then closes this one.
                        tv_more.setOnClickListener {
                            unregister()
                            PurchaseOrderNewActivity.startForCopy(this, orderDetail!!)
                            finish()
                        }
                    } else {
                        tv_more.text = "更多"
                        tv_more.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.ic_purchase_more, 0, 0
                        )
                        tv_more.visibility = View.VISIBLE
                        tv_more.setOnClickListener(createMoreClickListener())
                    }

                }
            }
            tv_amount_detail.setOnClickListener {
                showAmountDetailDialog()
            }
            // The snapshot is taken only after the loops above have swapped prices in place on the
            // product objects of it, so orderDetail holds before_price in price wherever
            // before_price was positive.
            orderDetail = CloneObjectUtils.cloneObject(it) as BuyOrderDetail?
            initGoodsView()
        }
    }
}
