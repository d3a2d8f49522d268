package com.solsarex.saas.module.purchase

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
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
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import kotlinx.android.synthetic.main.activity_purchase_order_detail.*
import java.util.ArrayList

class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver {
    var warehouse: Warehouse? = null
    private var supplier: Supplier? = null
    private var employee: Employee? = null
    private var actions = ArrayList<String>()
    private var isCanChange = false
    private var isCanEditAmount = false//是否可以修改总金额
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()
    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()
    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()
    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()
    private var isMultipleAccount = false
    private var isBatchOn = false
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>() //托盘
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var isModify = false
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private var account = Account()
    private var accountList: ArrayList<Account>? = null
    var orderDetail: BuyOrderDetail? = null
    var discountPrice: String? = null

    // Fills the screen from the loaded order according to its state and the purchase settings
    fun onEventMainThread(event: BaseEntity<BuyOrderDetail>) {
        // An event without data leaves the screen untouched.
        val order = event.data ?: return

        // Only state "3" orders can be changed outside modify mode. That state also gets the draft
        // icon below.
        isCanChange = "3" == order.state
        isBatchOn = !order.batch_number.isNullOrEmpty()
        //是否开启分摊
        isOpenShareFeeCharge = order.is_share_cost_buy == "1"
        isOpenShareFeeExtraCharge = order.is_share_cost == "1"
        //修改单据的时候是否可以更改总金额
        if (isModify) {
            isCanEditAmount = "1" == order.is_can_edit_amount
        } else {
            isCanEditAmount = SystemSetting.isBuyCanEditAmount()
        }
        actions.clear()
        // Modify mode offers only the save action and ignores the actions sent with the order.
        if (isModify) {
            actions.add(Constant.ORDER_STATE_SAVE)
        } else {
            order.actions?.let {
                actions.addAll(it)
            }
        }

        // Read-only view. Only state "0" keeps the operate button. The sell-out toggle is added
        // only when the order has a batch number and an is_finish value.
        if (!isModify && !isCanChange) {
            if ("0" == order.state) {
                if (!order.have_return.isNullOrEmpty()) {
                    if (order.have_return == "1") {
                        tv_return_history.visibility = View.VISIBLE
                    }
                }
                if (isBatchOn && !order.is_finish.isNullOrEmpty()) {
                    if (order.is_finish == "1") {
                        actions.add(Constant.ORDER_STATE_SELL_OUT_CANCEL)
                    } else {
                        actions.add(Constant.ORDER_STATE_SELL_OUT)
                    }
                }
                btn_operate.visibility = View.VISIBLE
            } else {
                btn_operate.visibility = View.GONE
            }
            // Hints are cleared so empty read-only fields stay blank instead of showing input
            // prompts.
            tv_supplier_name.hint = null
            tv_warehouse_name.hint = null
            tv_date.hint = null
            et_car_number.hint = null
            et_container_no.hint = null
            et_batch_number.hint = null
            tv_purchase_user.hint = null
            et_note.hint = null
            tv_account_value.hint = null
        } else {
            btn_operate.visibility = View.VISIBLE
        }

        val drawable = if (isModify || "0" == order.state) {
            ContextCompat.getDrawable(this, R.mipmap.ic_sales_status)
        } else if ("3" == order.state) {
            ContextCompat.getDrawable(this, R.mipmap.ic_draft_status)
        } else {
            ContextCompat.getDrawable(this, R.mipmap.ic_revoke_status)
        }

        // The discount, supplier, warehouse and product list are editable for state "3" orders, or
        // while modifying a batch order. Date, notes and the other plain fields are editable
        // whenever modifying.
        if (isCanChange || (isBatchOn && isModify)) {
            tv_discount.isEnabled = true
            tv_discount.setBackgroundResource(R.drawable.shape_rec_26_r20)
            tv_discount.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            tv_discount.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_modify_discount_price, 0, 0, 0)
            tv_discount.setPadding(SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(4f))
            tv_discount.text = "优惠"
        } else {
            tv_discount.isEnabled = false
            tv_discount.setBackgroundResource(0)
            tv_discount.setTextColor(ContextCompat.getColor(this, R.color.color_88))
            tv_discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_discount.setPadding(0,
                    SizeUtils.dp2px(4f),
                    0,
                    SizeUtils.dp2px(4f))
            tv_discount.text = "优惠金额"
        }
        ll_supplier.isEnabled = (isCanChange || (isBatchOn && isModify))
        ll_warehouse.isEnabled = (isCanChange || (isBatchOn && isModify))
        ll_date.isEnabled = (isCanChange || isModify)
        et_car_number.isEnabled = (isCanChange || isModify)
        et_container_no.isEnabled = (isCanChange || isModify)
        ll_batch_number.visibility = if (isBatchOn) View.VISIBLE else View.GONE
        et_batch_number.isEnabled = (isCanChange || isModify) && isBatchOn
        sv_batch_number.visibility = View.GONE
        ll_purchase_user.isEnabled = isOpenPurchaseUser && (isCanChange || isModify)
        et_note.isEnabled = (isCanChange || isModify)
        tv_image_max.visibility = if (isOpenImage && (isCanChange || isModify)) View.VISIBLE else View.GONE
        // Nothing is set when the image adapter has not been created.
        uploadImageAdapter?.isEdit = isOpenImage && (isCanChange || isModify)
        ll_floor.isEnabled = isOpenFloor && (isCanChange || isModify)

        tv_order_state.text = order.stateText
        tv_order_state.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tv_order_no.text = "单号：${order.order_no}"
        supplier = Supplier(order.supplier_id, order.supplier_name)
        tv_supplier_name.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || (isBatchOn && isModify)) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        tv_supplier_name.text = order.supplier_name
        // Missing warehouse fields become empty strings. Supplier values are passed as they are.
        warehouse = Warehouse(order.warehouse_id ?: "", order.warehouse_name ?: "")
        tv_warehouse_name.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || (isBatchOn && isModify)) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        tv_warehouse_name.text = order.warehouse_name
        tv_date.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || isModify) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        tv_date.text = order.tdate
        et_car_number.setText(order.car_number)
        et_container_no.setText(order.container_no)
        et_batch_number.setText(order.batch_number)


        //托盘
        if (order.is_open_board == "1") {
            // The board section hides only when the order has no boards and the screen is
            // read-only. An editable screen shows it empty so boards can be added.
            ll_board_goods.visibility = if (order.board_list.isNullOrEmpty() && !isModify && !isCanChange) View.GONE else View.VISIBLE
            tv_board_add.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            boardList.clear()
            order.board_list?.forEach { entity ->
                entity.product.forEach {
                    // A positive before_price means the shown price replaces the stored one: the
                    // current price is kept in buy_temporary_price and before_price becomes price.
                    // For example, price 8 and before_price 10 give buy_temporary_price 8 and
                    // price 10. The product objects from the order are changed in place.
                    if (NumberUtils.toDouble(it.before_price) > 0) {
                        it.buy_temporary_price = it.price
                        it.price = it.before_price
                    }
                    // Each product carries the number of the board it belongs to.
                    it.board_number = entity.board_number
                }
                boardList.add(entity)
            }
            agentOrderGoodPlateAdapter.setCanEdit(isCanChange || isModify)
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
        } else {
            // The board flag is off for this order. An empty board section still appears when
            // boards are on globally, the order is batched and the screen is editable.
            if (SystemSetting.isOpenBoard() && isBatchOn && (isCanChange || isModify)) {
                ll_board_goods.visibility = View.VISIBLE
                tv_board_add.visibility = View.VISIBLE
            } else {
                ll_board_goods.visibility = View.GONE
                tv_board_add.visibility = View.GONE
            }
        }


        ll_goods.visibility = if (order.products.isNullOrEmpty() && !isModify && !isCanChange) View.GONE else View.VISIBLE
        tv_product_add.visibility = if (isCanChange || (isBatchOn && isModify)) View.VISIBLE else View.GONE
        goodsList.clear()
        order.products?.forEach {
            if (NumberUtils.toDouble(it.before_price) > 0) {
                it.buy_temporary_price = it.price
                it.price = it.before_price
            }

            goodsList.add(it)
        }
        purchaseOrderGoodAdapter.setBatchOn(isBatchOn)
        purchaseOrderGoodAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
        discountPrice = order.discount_value
        // An empty discount leaves the text already shown in place.
        if (!TextUtils.isEmpty(order.discount_value)) {
            tv_discounts_price.text = String.format("-¥ %s", discountPrice)
        }
        //是否开启分摊
        if (order.state == "3" && isBatchOn) {
            if (isOpenShareFeeCharge || isOpenShareFeeExtraCharge) {
                //计算真实价格
                calCostAmount()
            }
        }
        if (order.is_open_board == "1") {
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
        }
        purchaseOrderGoodAdapter.notifyDataSetChanged()

        box_list.clear()
        retreatBoxList.clear()
        // A section hides only when it has no data and either its feature is off or the screen is
        // read-only. The extra charge, charge, purchase user, image and floor sections follow the
        // same rule.
        if (order.metarials.isNullOrEmpty() && (!isOpenMetarial || (!isCanChange && !isModify))) {
            ll_plastic_box.visibility = View.GONE
        } else {
            ll_plastic_box.visibility = View.VISIBLE
            order.metarials?.forEach {
                // One material can add an entry to both box lists. Empty basket or return counts
                // are skipped.
                if (!TextUtils.isEmpty(it.basket_count)) {
                    val box = Box()
                    box.metarial_id = it.metarial_id
                    box.deposit = it.deposit
                    box.name = it.name
                    box.count = it.basket_count ?: ""
                    box_list.add(box)
                }
                if (!TextUtils.isEmpty(it.return_count)) {
                    val box = Box()
                    box.metarial_id = it.metarial_id
                    box.deposit = it.deposit
                    box.name = it.name
                    box.count = it.return_count ?: ""
                    retreatBoxList.add(box)
                }
            }
        }

        extraChargeList.clear()
        if (order.buy_others.isNullOrEmpty() && (!isOpenExtraCharge || (!isCanChange && !isModify))) {
            ll_extra_charge.visibility = View.GONE
        } else {
            ll_extra_charge.visibility = View.VISIBLE
            order.buy_others?.apply {
                extraChargeList.addAll(this)
            }
        }
        // The divider shows when at least one of the box and extra charge sections is visible.
        if (ll_plastic_box.visibility == View.GONE) {
            if (ll_extra_charge.visibility == View.GONE) {
                view_line.visibility = View.GONE
            } else {
                view_line.visibility = View.VISIBLE
            }
        } else {
            view_line.visibility = View.VISIBLE
        }

        chargeList.clear()
        if (order.otherAmount.isNullOrEmpty() && (!isOpenCharge || (!isCanChange && !isModify))) {
            ll_charge.visibility = View.GONE
        } else {
            ll_charge.visibility = View.VISIBLE
            order.otherAmount?.let {
                chargeList.addAll(it)
            }
        }

        tv_purchase_user.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isOpenPurchaseUser && (isCanChange || isModify)) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        employee = Employee(order.buy_user_id, order.buy_user_name)
        if (order.buy_user_name.isNullOrBlank() && (!isOpenPurchaseUser || (!isCanChange && !isModify))) {
            ll_purchase_user.visibility = View.GONE
        } else {
            ll_purchase_user.visibility = View.VISIBLE
            tv_purchase_user.text = order.buy_user_name
        }
        tv_create_user_name.text = order.create_user_name
        tv_create_time.text = order.create_time

        et_note.setText(order.note)

        uploadImageList.clear()
        if (order.images.isNullOrEmpty() && (!isOpenImage || (!isCanChange && !isModify))) {
            rcy_image.visibility = View.GONE
        } else {
            rcy_image.visibility = View.VISIBLE
            order.images?.forEach {
                it.path = it.url
                it.localPath = ""
                uploadImageList.add(it)
            }
            uploadImageAdapter?.notifyDataSetChanged()
        }

        // A floor amount of zero counts as empty. INVISIBLE keeps the row's space in the layout.
        if (NumberUtil.toDouble(order.floor_amount) == 0.0 && (!isOpenFloor || (!isCanChange && !isModify))) {
            ll_floor.visibility = View.INVISIBLE
        } else {
            ll_floor.visibility = View.VISIBLE
            tv_floor_amount.text = order.floor_amount
        }

        isMultipleAccount = "1" == order.moreAccountFlag
        // Multiple accounts are kept only in accountList, with account_name copied into name. The
        // single account field is left unchanged.
        if ("1" == order.moreAccountFlag) {
            tv_account_value.text = "多账户"
            //将choose中的account_name转为name
            val accountList = ArrayList<Account>()
            order.choose?.forEach {
                val account = Account()
                account.account_id = it.account_id
                account.name = it.account_name
                account.price = it.price
                accountList.add(account)
            }
            this.accountList = accountList
        } else {
            account.account_id = order.account_id
            // An empty or "0" account id means credit, with account_type_id "credit".
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id) {
                account.name = "赊账"
                account.account_type_id = "credit"
            } else {
                account.name = order.account_name
            }
            account.price = order.paid_amount
            tv_account_value.text = account.name
        }
        tv_account_value.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || isModify) ContextCompat.getDrawable(this, R.mipmap.ic_arrow_black_right) else null,
                null)

        toolbar_more.visibility = if (isModify) View.GONE else View.VISIBLE
        // The listener is rebuilt on each event so it always uses the latest order.
        toolbar_more.setOnClickListener(ToolbarMoreClickListener(order, this@PurchaseOrderDetailActivity))
        // The copy is taken last, so it holds the swapped prices and the board numbers set above.
        orderDetail = CloneObjectUtils.cloneObject(order)
        // This runs after the product and board lists are filled.
        initGoodsView()
    }

}
