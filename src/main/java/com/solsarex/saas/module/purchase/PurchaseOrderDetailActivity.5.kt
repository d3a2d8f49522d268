package com.solsarex.saas.module.purchase

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PurchaseAccountEvent
import cn.solsarex.android.saas.sales.entity.PurchasePlasticBoxEvent
import com.orhanobut.dialogplus.DialogPlus
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.keyboard.purchase.PurchaseAccountDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseBoxDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseGoodEditDialog

class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver {
    private var dialog: DialogPlus? = null
    internal var purchaseId: String? = null
    private var isModify = false
    internal var warehouse: Warehouse? = null
    private var supplier: Supplier? = null
    private var account = Account()
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private var isCanChange = false
    private var accountList: ArrayList<Account>? = null
    private var initParentPlatePosition: Int = 0
    private var initSonPlatePosition: Int = 0
    internal var discountPrice: String? = null
    private var isBatchOn = false
    private var isCanEditAmount = false
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()

    internal fun count() {
        findViewById<TextView>(R.id.tv_product_total_amount).text = String.format("¥%s", NumberUtil.toString(getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice), 2))
        findViewById<TextView>(R.id.tv_extra_charge_amount).text = "¥" + NumberUtil.toStringDecimal(getTotalExtraChargeAmount())
        findViewById<TextView>(R.id.tv_charge_amount).text = "¥" + NumberUtil.toStringDecimal(getTotalChargeAmount())
        findViewById<TextView>(R.id.tv_total_amount).text = NumberUtil.toStringDecimal(getTotalAmount(NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount))))
    }
    internal fun getTotalAmount(floorAmount: Double): Double {
        // Example: goods 100, discount 5, boxes 20, returned boxes 8, extra charges 3, floor 10
        // gives 100 - 5 + 20 - 8 + 3 - 10 = 100. getTotalChargeAmount is displayed in count() but
        // is not part of this total.
        return getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice) + getBoxListAmount() -
                getRetreatBoxListAmount() + getTotalExtraChargeAmount() - floorAmount
    }
    
    internal fun getAllProductList(): ArrayList<ProductBean> {
        // Board products come first, in board order, followed by loose goods. A new list is built
        // on each call, but the beans are the same objects.
        return ArrayList<ProductBean>().also { list ->
            boardList.forEach {
                list.addAll(it.product)
            }
            list.addAll(goodsList)
        }
    }
    
    /**
     * A parentPosition of -1 means the loose goods list. Any other value indexes boardList, and
     * position indexes that board's products.
     */
    private fun showGoodEditDialog(goodsItem: ProductBean?, parentPosition: Int, position: Int, goodsSelectedListExclude: List<ProductBean?> = ArrayList<ProductBean?>()) {
        initParentPlatePosition = parentPosition
        initSonPlatePosition = position

        PurchaseGoodEditDialog().showDialogForPurchase(this, goodsItem, isBatchOn, isCanEditAmount, true, isModify, isOpenShareFeeCharge || isOpenShareFeeExtraCharge, isBatchOn, goodsSelectedListExclude)
            .setOnClickListener_2(object : PurchaseGoodEditDialog.OnClickListener {
                override fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String, sourceCode: String, amount: String, unitId: String, unitLevel: String, unitName: String, shareFee: String, isSourceChange: String, isPackageChange: String, isWeightChange: String, isTareChange: String, isCommissionChange: String, isPriceChange: String, isSuggestPriceChange: String, isAmountChange: String) {
                    // Only the amount changed: the share fee is recalculated for all goods
                    val isNeedCount = NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount) && NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)
                    goodsItem?.apply {
                        this.package_ = count
                        this.weight = weight
                        this.tare = tare
                        this.price = price
                        this.buy_commission = commission
                        this.suggest_price = suggestPrice
                        this.source_code = sourceCode
                        this.amount = amount
                        // Unit fields are taken from the dialog only for fixed multi-unit goods.
                        // Other goods keep their unit.
                        if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                            this.unit_id = unitId
                            this.unit_level = unitLevel
                            this.unit_name = unitName
                        }
                        // When only the amount changed, the share fee is spread again across the
                        // goods. Otherwise the entered share fee is kept and only this item's cost
                        // is recalculated.
                        if (isNeedCount) {
                            countShareFee()
                        } else {
                            this.share_fee = shareFee
                            calCostAmount()
                        }
                        // Change flags are recorded only when modifying an existing order.
                        if (this@PurchaseOrderDetailActivity.isModify) {
                            this.isSourceChange = isSourceChange
                            this.isPackageChange = isPackageChange
                            this.isWeightChange = isWeightChange
                            this.isTareChange = isTareChange
                            this.isCommissionChange = isCommissionChange
                            this.isPriceChange = isPriceChange
                            this.isSuggestPriceChange = isSuggestPriceChange
                            this.isAmountChange = isAmountChange
                        }
                        if (parentPosition != -1) {
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.notifyDataSetChanged()
                        }
                        initGoodsView()
                    }

                }
                override fun onDelete() {
                    // A saved item (non-empty id) in modify mode is deleted through the server
                    // call. The local list is not touched here.
                    if (isModify && goodsItem?.id?.isNotEmpty() == true) {
                        buyController.buyModifyDelete(purchaseId, goodsItem?.product_id, goodsItem?.board_id)
                    } else {
                        if (parentPosition != -1) {
                            boardList[parentPosition].product.removeAt(position)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.remove(position)
                        }
                        initGoodsView()
                        // Removing a good changes the base the share fee is spread over, so it is
                        // recalculated after the views refresh.
                        countShareFee()
                    }
                }
            }).show()
    }


    fun onEventMainThread(event: PurchasePlasticBoxEvent) {
        if (event.type == R.string.buy_metarial_usual_list || this.javaClass.name == PurchaseOrderDetailActivity::class.java.name) {
            val plasticBoxes = ArrayList<Box>()
            plasticBoxes.clear()
            val returnBoxList = ArrayList<Box>()
            returnBoxList.clear()
            event.data?.list?.let {
                // Each list gets its own clone, so edits made in the dialog touch neither the
                // event data nor the other list.
                plasticBoxes.addAll(CloneObjectUtils.cloneObject(it))
                returnBoxList.addAll(CloneObjectUtils.cloneObject(it))
            }

            // Count and deposit already chosen are copied onto the matching material by
            // metarial_id. Only the first match is used.
            for (i in plasticBoxes) {
                for (j in 0 until box_list.size) {
                    if (box_list[j].metarial_id == i.metarial_id) {
                        i.count = box_list[j].count
                        i.deposit = box_list[j].deposit
                        break
                    }
                }
            }

            for (i in returnBoxList) {
                for (j in 0 until retreatBoxList.size) {
                    if (retreatBoxList[j].metarial_id == i.metarial_id) {
                        i.count = retreatBoxList[j].count
                        i.deposit = retreatBoxList[j].deposit
                        break
                    }
                }
            }
            showBoxDialog(plasticBoxes, returnBoxList)
        }
    }

    private fun showBoxDialog(plasticBoxes: MutableList<out Box>, returnBoxList: ArrayList<Box>) {
        val dialog = PurchaseBoxDialog()
        dialog.createDialog(this, plasticBoxes, returnBoxList).show()
        dialog.setOnClickListener(object : PurchaseBoxDialog.OnClickListener {
            override fun onConfirm(list: List<out Box>, retreatBoxList: List<out Box>) {
                // On confirm, both lists are replaced wholesale before the box totals and amounts
                // are recounted.
                this@PurchaseOrderDetailActivity.box_list.clear()
                this@PurchaseOrderDetailActivity.box_list.addAll(list)
                this@PurchaseOrderDetailActivity.retreatBoxList.clear()
                this@PurchaseOrderDetailActivity.retreatBoxList.addAll(retreatBoxList)
                countProductBox()
                count()
            }
        })
    }

    private var isMultipleAccount = false
    fun onEventMainThread(event: PurchaseAccountEvent) {
        if (event.type == R.string.buy_account_usual_list || this.javaClass.name == PurchaseOrderDetailActivity::class.java.name) {
            // A credit pseudo-account is inserted at index 0 of the event's own list.
            val item = Account("", "赊账")
            item.account_type_id = "credit"

            val data = event.data as ArrayList<Account>
            data.add(0, item)

            val data1 = event.data
            if (data1 == null || isCanChange or isModify) return

            val localList = ArrayList<Account>()
            // A single credit selection is shown as one entry with price "0".
            if (isMultipleAccount == false && account.account_type_id == "credit") {
                val selectItem = Account()
                selectItem.name = account.name
                selectItem.account_type_id = "credit"
                selectItem.price = "0"
                localList.add(selectItem)
            } else {
                // With multiple accounts, entries from accountList are kept in the order of the
                // event data, with type and name refreshed. With a single account, only the entry
                // matching account_id is added, carrying its current price.
                for (i in data1) {
                    if (isMultipleAccount == true) {
                        accountList?.forEach { item ->
                            if (i.account_id == item.account_id) {
                                item.account_type_id = i.account_type_id
                                item.name = i.name
                                localList.add(item)
                            }
                        }
                    } else {
                        val selectItem = Account()
                        if (i.account_id == account.account_id) {
                            selectItem.name = account.name
                            selectItem.account_type_id = i.account_type_id
                            selectItem.price = account.price
                            localList.add(selectItem)
                        }
                    }
                }
            }

            // The dialog receives the same total the screen shows, including the floor amount
            // deduction.
            PurchaseAccountDialog().createDialog(this, localList, NumberUtil.toStringDecimal(getTotalAmount(NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount)))))
                .show()
        }
    }


    /**
     * Checks run in order, and only the first failing one shows a message. A batch number is
     * required only when batch mode is on.
     */
    internal fun checkData(state: String): Boolean {
        return when {
            TextUtils.isEmpty(supplier?.supplier_id) -> {
                ToastUtils.showShort("请选择供应商")
                false
            }
            TextUtils.isEmpty(warehouse?.warehouse_id) -> {
                ToastUtils.showShort("请选择仓库")
                false
            }
            TextUtils.isEmpty(findViewById<TextView>(R.id.tv_date).text) -> {
                ToastUtils.showShort("请选择业务日期")
                false
            }
            (goodsList.isEmpty() && boardList.isEmpty()) ->  {
                ToastUtils.showShort("请添加商品")
                false
            }
            else -> {
                // For each board, the number format is checked before the board's product list.
                for (i in 0 until boardList.size) {
                    if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                        ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                        return false
                    }
                    if (boardList[i].product.isNullOrEmpty()) {
                        ToastUtils.showShort("请添加板号下对应的商品")
                        return false
                    }
                }

                if (isBatchOn && TextUtils.isEmpty(findViewById<EditText>(R.id.et_batch_number).text)) {
                    ToastUtils.showShort("请输入批次号")
                    return false
                }
                true
            }
        }
    }
    
    /**
     * Returns the names of calibration goods whose package count is zero, joined with commas. An
     * empty string means there are none.
     */
    private fun hasPackageZeroGood(): String {
        return StringBuilder().apply {
            getAllProductList().forEachIndexed { index, bean ->
                if (TransformUtil.isCalibration(bean.is_fixed) && NumberUtils.toDouble(bean.package_) == 0.0) {
                    append(bean.name)
                    if (index < getAllProductList().size - 1) append(",")
                }
            }
        }.toString()
    }

}
