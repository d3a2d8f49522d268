package com.solsarex.saas.module.purchase

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody
import cn.solsarex.android.saas.sales.entity.PurchasePlateNumberParams
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.ClearEditText

class PurchaseOrderNewActivity : Base2Activity() {
    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null
    private var employee: Employee? = null
    var discountPrice: String? = null
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private val isOpenBatch = PurchaseSettingsUtils.isOpenBatch()
    private var isBatchOn = false

    // 成本运费
    private var isOpenShareFeeCharge = false
    // 额外运费
    private var isOpenShareFeeExtraCharge = false
    private var isMultipleAccount = false
    var goodsList = ArrayList<ProductBean>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    var boardList = ArrayList<AgentPlateNumberEntity>()
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private var accountList: ArrayList<Account>? = ArrayList()
    private var account = Account()
    private var floorAmount = "0"

    fun returnPurchaseRecentDetail(it: BuyOrderDetail) {
        // The board list and isBatchOn are replaced only when boards are enabled, batching is open
        // and the loaded order has boards. Otherwise their earlier values stay.
        if (SystemSetting.isOpenBoard() && isOpenBatch && "1" == it.is_open_board) {
            this.isBatchOn = true
            boardList.clear()
            it.board_list?.let {
                boardList.addAll(it)
            }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
        }
        goodsList.clear()
        it.products?.let {
            goodsList.addAll(it)
        }
        purchaseOrderGoodAdapter.setBatchOn(isBatchOn)
        purchaseOrderGoodAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
        // 计算分摊
        countShareFee()
        initGoodsView()
        setCopyOrderViewShow()
        showSettingView(false)

    }

    private fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.warehouse_id = warehouse?.warehouse_id
        body.supplier_id = supplier?.supplier_id
        body.buy_user_id = employee?.user_id
        body.moreAccountFlag = if(isMultipleAccount) "1" else "0"
        if (isMultipleAccount) {
            val chooseList = arrayListOf<Account>()
            accountList?.let {
                for (temp in it) {
                    // Only the account id and price are copied into the request entry.
                    val item = Account()
                    item.setAccountId(temp.getAccount_id())
                    item.setPrice(temp.getPrice())
                    chooseList.add(item)
                }
            }
            body.choose = chooseList
            // The paid amount is the sum of the per-account prices, so prices 10.5 and 20 give
            // 30.5.
            var money = 0.0
            for (account in chooseList) {
                money += NumberUtil.add(account.getPrice())
            }
            body.paid_amount = NumberUtil.toStringDecimal(money)
        } else {
            body.account_id = account.getAccount_id()
            // A missing account id or "0" means nothing is paid. Any real account is treated as
            // paying the full total.
            if (TextUtils.isEmpty(account.getAccount_id()) || "0" == account.getAccount_id()) {
                body.paid_amount = "0"
            } else {
                body.paid_amount = NumberUtils.toStringDecimal(getTotalAmount())
            }
        }

        body.note = findViewById<EditText>(R.id.et_note).text.toString()
        body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        body.state = state
        body.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        body.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        body.container_no = findViewById<EditText>(R.id.et_container_no).text.toString()

        // Only a positive discount is sent as type "1"; zero or negative sends type "0" with value
        // "0".
        if(NumberUtil.toDouble(discountPrice) > 0f) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }
        body.floor_amount = floorAmount
        // Entries without a filename are dropped, and when there are no images the field is left
        // unset.
        if (uploadImageList.isNotEmpty()) {
            var addImageList = ArrayList<UploadImageEntity>()
            addImageList.clear()
            for (temp in uploadImageList) {
                if (!TextUtils.isEmpty(temp.filename)) {
                    addImageList.add(temp)
                }
            }
            body.images = addImageList
        }
        // With boards enabled in settings the flag follows isBatchOn; with them disabled it is "1"
        // only when boardList holds entries. The infix `and` binds tighter than `||`, so the two
        // halves are grouped as written.
        body.is_open_board = if(SystemSetting.isOpenBoard() and isBatchOn
                || !SystemSetting.isOpenBoard() and boardList.isNotEmpty()) "1" else "0"
        if (boardList.isNotEmpty()) {
            var boardListNew = ArrayList<PurchasePlateNumberParams>()
            for (plate in boardList) {
                val purchasePlateNumberParams = PurchasePlateNumberParams()
                purchasePlateNumberParams.board_id = plate.board_id
                purchasePlateNumberParams.board_number = plate.board_number
                var productList = ArrayList<PurchaseGoodItemParams>()
                // Board products are mapped with the same rules as the loose goods list.
                for (good in plate.product){
                    val item = initGoodParams(good)
                    productList.add(item)
                }
                purchasePlateNumberParams.product = productList
                boardListNew.add(purchasePlateNumberParams)
            }
            body.board_list = boardListNew
        }

        if (goodsList.isNotEmpty()) {
            var productList = ArrayList<PurchaseGoodItemParams>()
            for (good in goodsList){
                val item = initGoodParams(good)
                productList.add(item)
            }
            body.products = productList
        }
        var retreat_list = ArrayList<Box>()
        // Only boxes with a positive count are sent as outgoing baskets.
        for (item in box_list) {
            if (NumberUtil.toDouble(item.count) > 0) {
                val box = Box()
                box.metarial_id = item.metarial_id
                box.deposit = item.deposit
                box.name = item.name
                box.basket_count = item.count
                retreat_list.add(box)
            }
        }
        // A return whose metarial_id matches an outgoing box is merged into that entry, taking its
        // count and deposit even when the count is zero. Otherwise it is added as a return-only
        // entry, but only if its count is positive. Only the first match is updated.
        for (item in retreatBoxList) {
            if (retreat_list.isNotEmpty() && retreat_list.size > 0) {
                var isAdd = false

                for (objOld in retreat_list) {
                    if (item.metarial_id == objOld.metarial_id) {
                        objOld.return_count = item.count
                        objOld.return_deposit = item.deposit
                        isAdd = true
                        break
                    }
                }
                if (!isAdd) {
                    if (NumberUtil.toDouble(item.count) > 0) {
                        val box =  Box ()
                        box.metarial_id = item.metarial_id
                        box.return_deposit = item.deposit
                        box.name = item.name
                        box.return_count = item.count
                        retreat_list.add(box)
                    }
                }
            } else {
                if (NumberUtil.toDouble(item.count) > 0) {
                    val box = Box()
                    box.metarial_id = item.metarial_id
                    box.return_deposit = item.deposit
                    box.name = item.name
                    box.return_count = item.count
                    retreat_list.add(box)
                }
            }
        }
        if(retreat_list.isNotEmpty()) {
            body.metarials = retreat_list
        }

        if (chargeList.isNotEmpty()) {
            body.otherAmount = chargeList
        }
        if (extraChargeList.isNotEmpty()) {
            body.buy_others = extraChargeList
        }
        // 批次
        if(isBatchOn) {

            // Whitespace anywhere in the batch number is stripped, and the field is sent only
            // while batching is on.
            body.batch_number = findViewById<ClearEditText>(R.id.et_batch_number).text?.replace("\\s".toRegex(), "")
        }
        // 是否开启成本运费
        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0"
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0"
        return body
    }

    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
        val good = PurchaseGoodItemParams()
        good.product_id = item.product_id
        good.packageValue = NumberUtil.toStringDecimal(item.package_)
        good.weight= item.weight
        good.tare = item.tare
        good.price = item.price
        good.buy_commission = item.buy_commission
        // The suggested price is sent only when batching is on.
        if(isBatchOn) {
            good.suggest_price = item.suggest_price
        }
        good.source_code = item.source_code
        good.amount = item.amount
        // 固定多单位 为多单位时，传递unit_id
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            good.unit_id = item.unit_id
        }

        // 成本运费
        if (isOpenShareFeeExtraCharge or isOpenShareFeeCharge) {
            good.share_fee = item.share_fee
            good.total_cost_amount = item.total_cost_amount
            good.cost_price = item.cost_price
        }
        good.ledger_detail_id = item.ledger_detail_id
        return good
    }
}
