package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody
import cn.solsarex.android.saas.sales.entity.PurchasePlateNumberParams
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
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
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.ConfirmCommonDialog

class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver {

    var purchaseId: String? = null
    var orderDetail: BuyOrderDetail? = null
    //供应商
    private var supplier: Supplier? = null
    //仓库
    var warehouse: Warehouse? = null
    //优惠金额
    var discountPrice: String? = null

    //板号数据
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    //商品列表
    private var goodsList: ArrayList<ProductBean> = ArrayList<ProductBean>()
    //图片集合
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList<UploadImageEntity>()
    //采购箱集合
    private val box_list = ArrayList<Box>()
    //采购退回箱集合
    private val retreatBoxList: ArrayList<Box> = ArrayList<Box>()
    //其他费用列表
    private val extraChargeList: ArrayList<PurchaseExtraChargeEntity> = ArrayList<PurchaseExtraChargeEntity>()

    private val chargeList: ArrayList<PurchaseChargeEntity> = ArrayList<PurchaseChargeEntity>()
    private var employee: Employee? = null
    //账户信息(单账户结算)
    private var account: Account = Account()
    //多账户结算 true 多个  false 一个
    private var isMultipleAccount = false
    //已选择的多账户
    private var accountList: ArrayList<Account>? = null
    private var isBatchOn = false
    /**
     * 是否分摊费用
     */
    private var isOpenShareFeeCharge: Boolean = false
    private var isOpenShareFeeExtraCharge: Boolean = false

    private var isModify = false
    //防止重复提交
    var mSubmitFlag = false

    companion object {

        /**
         * The request code tells the caller's onActivityResult which flow ended: 71 after
         * modifying, 16 otherwise. Extras are read back as "ID" and "intent_boolean_value".
         */
        fun start(context: Activity?, s: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", s)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * Starts without a result and puts no modify extra, so the screen sees whatever default it
         * reads for "intent_boolean_value".
         */
        fun start(context: Context?, s: String?) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", s)
            context?.startActivity(intent)
        }
    }

    /**
     * 对话框提示
     */
    private fun showTipDialog(content: String, state: String, isModifySave: Boolean) {
        val dialog = ConfirmCommonDialog.newInstance(17, "${content}商品数量为0，开单后为无库存商品")
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                // This stops a second tap from sending the order twice. Nothing shown here sets
                // the flag back to false, so later confirms in this screen are ignored until
                // something else resets it.
                if (mSubmitFlag) {
                    return
                }
                mSubmitFlag = true
                if (isModifySave) {
                    // On the modify path the state is always "0", whatever state was passed in.
                    buyController.modifyBuyDetail(buildBody("0"))
                } else {
                    buyController.submitPurchaseOrder(buildBody(state))
                }

            }
        })
        val manager = supportFragmentManager


        dialog.show(manager, "commonDialog")
    }

    /**
     * 构造要提交的参数
     */
    internal fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.buy_id = purchaseId
        body.warehouse_id = warehouse?.getWarehouse_id()

        body.supplier_id = supplier?.supplier_id
        val et_car_number = findViewById<EditText>(R.id.et_car_number)
        body.car_number = et_car_number.text.toString()
        val et_container_no = findViewById<EditText>(R.id.et_container_no)
        body.container_no = et_container_no.text.toString()
        body.buy_user_id = employee?.user_id
        //是否多个账户结算
        body.moreAccountFlag = if (isMultipleAccount) "1" else "0"

        // Only accountId and price are copied into fresh Account objects. paid_amount is their
        // sum, e.g. accounts 100 and 50.5 give 150.5.
        if (isMultipleAccount) {

            val tempAccountList: ArrayList<Account> = ArrayList<Account>()
            accountList?.let {
                for (account in it) {
                    val tempAccount = Account()
                    tempAccount.accountId = account.account_id
                    tempAccount.price = account.price
                    tempAccountList.add(tempAccount)
                }
            }
            body.choose = tempAccountList

            var account_paid_amount = 0.0

            tempAccountList.forEach {
                account_paid_amount += NumberUtil.add(it.price)
            }

            body.paid_amount = NumberUtil.toStringDecimal(account_paid_amount)
        } else {
            body.account_id = account.account_id

            // An empty or "0" account id, or a credit-type account, means the order is on credit,
            // so nothing is paid now. Otherwise the paid amount comes from getTotalAmount using
            // the rounding-off amount typed in tv_floor_amount.
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id || account.account_type_id=="credit") {
                body.paid_amount = "0"
            } else {

                val tv_floor_amount = NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount))
                body.paid_amount = com.solsarex.saas.util.NumberUtils.toStringDecimal(getTotalAmount(tv_floor_amount))

            }
        }
        val et_note = findViewById<EditText>(R.id.et_note)
        body.note = et_note.text.toString()
        // When editing, the flag saved on the order is kept rather than the current system
        // setting.
        if (isModify) {
            body.is_can_edit_amount = orderDetail?.is_can_edit_amount
        } else {
            //采购入库 是否可编辑成交金额
            body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        }
        //状态
        body.state = state
        val tv_date = findViewById<TextView>(R.id.tv_date)
        body.tdate = tv_date.text.toString()
        //优惠金额
        if (NumberUtil.toDouble(discountPrice) > 0) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }

        val tv_floor_amount = findViewById<TextView>(R.id.tv_floor_amount)
        //零头
        body.floor_amount = tv_floor_amount.text.toString()
        //采购单图片信息
        if (!uploadImageList.isEmpty()) {
            val tempList = ArrayList<UploadImageEntity>()
            tempList.clear()
            for (imageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(imageEntity.filename)) {
                    tempList.add(imageEntity)
                }
            }
            body.images = tempList
        }


        // `and` is an infix call and binds tighter than `||`, so this reads "order already had
        // boards" OR (board setting on AND batch on). An order saved with boards keeps
        // is_open_board "1" even if the setting is now off.
        body.is_open_board = if ("1" == orderDetail?.is_open_board || SystemSetting.isOpenBoard() and isBatchOn) "1" else "0"

        // Each board becomes a param with its own product list, built with the same initGoodParams
        // used for loose goods.
        if (!boardList.isEmpty()) {
            val boardParams = ArrayList<PurchasePlateNumberParams>()
            for (boardEntity: AgentPlateNumberEntity in boardList) {
                val plateParams = PurchasePlateNumberParams()
                plateParams.board_id = boardEntity.board_id
                plateParams.board_number = boardEntity.board_number

                var plateProductParams = ArrayList<PurchaseGoodItemParams>()
                boardEntity.product.forEach { plateProductParams.add(initGoodParams(it)) }
                plateParams.product = plateProductParams

                boardParams.add(plateParams)

            }
            body.board_list = boardParams
        }

        /**
         * 商品信息
         */
        if (!goodsList.isEmpty()) {
            val goodParams = ArrayList<PurchaseGoodItemParams>()
            goodsList.forEach { goodParams.add(initGoodParams(it)) }

            body.products = goodParams
        }
        // Only purchase boxes with a count above 0 are sent, and that count goes into
        // basket_count. E.g. box A with count 10 and a return of 3 for A become one entry with
        // basket_count 10 and return_count 3.
        val tempBoxList = ArrayList<Box>()
        for (boxInfo in box_list) {
            if (NumberUtil.toDouble(boxInfo.count) > 0) {
                val boxEntity = Box()
                boxEntity.metarial_id = boxInfo.metarial_id
                boxEntity.deposit = boxInfo.deposit
                boxEntity.name = boxInfo.name
                boxEntity.basket_count = boxInfo.count
                tempBoxList.add(boxEntity)
            }
        }
        for (boxInfo in retreatBoxList) {
            //已有箱子时把退回数量合并到相同箱子上，否则单独加入
            if (tempBoxList.isEmpty() || tempBoxList.size <= 0) {
                if (NumberUtil.toDouble(boxInfo.count) > 0) {
                    val boxEntity = Box()
                    boxEntity.metarial_id = boxInfo.metarial_id
                    boxEntity.deposit = boxInfo.deposit
                    boxEntity.name = boxInfo.name
                    boxEntity.return_count = boxInfo.count
                    tempBoxList.add(boxEntity)
                }
                continue
            }
            var isMatch = false
            for (index in tempBoxList.indices) {
                if (boxInfo.metarial_id == tempBoxList[index].metarial_id) {
                    // This overwrites rather than adds. If retreatBoxList holds two entries with
                    // the same metarial_id, the later count wins on the merged box.
                    tempBoxList[index].return_count = boxInfo.count
                    isMatch = true
                    break
                }
            }
            if (!isMatch) {
                val boxEntity = Box()
                boxEntity.metarial_id = boxInfo.metarial_id
                boxEntity.deposit = boxInfo.deposit
                boxEntity.name = boxInfo.name
                boxEntity.return_count = boxInfo.count
                tempBoxList.add(boxEntity)
            }


        }
        //箱子数据集合
        if (tempBoxList.isNotEmpty()) {
            // metarials stays unset when no box survives the filtering above.
            body.metarials = tempBoxList
        }
        //其他费用数据集合
        if (!chargeList.isEmpty()) {
            body.otherAmount = chargeList
        }
        if (!extraChargeList.isEmpty()) {
            body.buy_others = extraChargeList
        }
        if (isBatchOn) {
            val et_batch_number = findViewById<EditText>(R.id.et_batch_number)
            // All whitespace is removed, so "B 12 3" is sent as "B123". The batch number is sent
            // only when batches are on.
            body.batch_number = et_batch_number.text.replace(Regex("\\s"), "")
        }

        // is_share_cost follows the extra-charge flag and is_share_cost_buy follows the charge
        // flag.
        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0"
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0"

        // The log compares the edit with orderDetail and always records the original values. Each
        // entry ends with ";" and entries follow a fixed order: deleted, added, edited goods;
        // board deletions, new board goods, board renames, edited board goods; discount,
        // rounding-off, account.
        if (isModify) {//判断为修改采购单
            val sb = StringBuilder()
            //删除商品
            val deleteNameSet = ArrayList<String>()
            // A saved product counts as kept only if a current item with a non-empty id has the
            // same id. Items without an id never match, since they are new. A missing name is
            // logged as an empty name.
            orderDetail?.products?.forEach { buyItem ->
                var isExisted = false
                goodsList.forEach { item ->
                    if (!item.id.isNullOrEmpty() && buyItem.id == item.id) {
                        isExisted = true
                    }
                }
                if (!isExisted) {
                    val deleteName = buyItem.name ?: ""
                    deleteNameSet.add(deleteName)
                }
            }
            if (deleteNameSet.isNotEmpty()) {
                sb.append("删除商品")
            }
            // Deleted names are joined with "，" and the last is followed by ";", e.g. 删除商品【A】，【B】;
            for (index in deleteNameSet.indices) {
                sb.append(String.format("【%s】", deleteNameSet[index]))
                if (index != deleteNameSet.size - 1) {
                    sb.append("，")
                } else {
                    sb.append(";")
                }
            }
            //新增商品
            val addNameSet = ArrayList<String>()
            val editModel = ArrayList<ProductBean>()
            // An item without an id is new to this order. An item with an id is checked for edits
            // against the saved product with that id.
            goodsList.forEach { item ->
                if (item.id.isNullOrEmpty()) {
                    val addName = item.name ?: ""
                    addNameSet.add(addName)
                } else {
                    editModel.add(item)
                }
            }
            if (addNameSet.isNotEmpty()) {
                sb.append("新增商品")
            }
            // Added names are joined with "、", e.g. 新增商品【A】、【B】;
            for (index in addNameSet.indices) {
                sb.append(String.format("【%s】", addNameSet[index]))
                if (index != addNameSet.size - 1) {
                    sb.append("、")
                } else {
                    sb.append(";")
                }
            }
            //修改商品
            if (editModel.isNotEmpty()) {
                val sb2Set = ArrayList<String>()
                editModel.forEach { editModelItem ->
                    orderDetail?.products?.forEach { buyItem ->

                        val sb2 = StringBuilder()
                        if (editModelItem.id == buyItem.id) {

                            val productUnit: String
                            val oldPriceStr: String
                            val priceStr: String

                            //固定商品非多重单位且不为零头
                            if (TransformUtil.isFixedMultiUnit(editModelItem.is_fixed)) {
                                productUnit = editModelItem.unit_name
                                oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.before_price)
                                priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.suggest_price)
                            } else {
                                productUnit = "件"
                                if (TransformUtil.isBulk(editModelItem.is_fixed)) {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, buyItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, buyItem.suggest_price))
                                } else if (TransformUtil.isFixed(editModelItem.is_fixed)) {
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.before_price)
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.suggest_price)
                                } else {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, buyItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, buyItem.suggest_price))
                                }
                            }

                            // Each field is logged only when its change flag is "1" and the values
                            // differ: numerically for numbers, by text for the trace code. Fields
                            // for one product are joined with ",".
                            if ("1" == editModelItem.isSourceChange) {
                                if (!TextUtils.equals(editModelItem.source_code, buyItem.source_code)) {
                                    sb2.append("溯源码：")
                                    sb2.append(String.format("%s", buyItem.source_code))
                                }
                            }
                            if ("1" == editModelItem.isPackageChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.package_) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.package_)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("数量：")
                                    sb2.append(String.format("%s%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.package_), productUnit))
                                }
                            }
                            if ("1" == editModelItem.isWeightChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.weight) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.weight)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("重量：")
                                    sb2.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(buyItem.weight)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == editModelItem.isTareChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.tare) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.tare)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("去皮：")
                                    sb2.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(buyItem.tare)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == editModelItem.isPriceChange) {
                                // The new price is compared against the saved before_price, not
                                // buyItem.price, and the logged old value is the converted
                                // oldPriceStr.
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.price) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.before_price)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("采购单价：")
                                    sb2.append(String.format("%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(oldPriceStr)))
                                }
                            }
                            if ("1" == editModelItem.isCommissionChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.buy_commission) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.buy_commission)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("采购佣金：")
                                    sb2.append(String.format("%s元/%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.buy_commission), productUnit))
                                }
                            }
                            if ("1" == editModelItem.isSuggestPriceChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.suggest_price) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.suggest_price)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("销售指导价：")
                                    sb2.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(priceStr)))
                                }
                            }
                            if ("1" == editModelItem.isAmountChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.amount) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.amount)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("小计：")
                                    sb2.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.amount)))
                                }
                            }
                            if (sb2.isNotEmpty()) {
                                // E.g. 修改商品【A】，原数据：数量：5件,采购单价：3;
                                sb2Set.add(String.format("修改商品【%s】，原数据：%s;", buyItem.name, sb2))
                            }
                        }
                    }
                }
                if (sb2Set.isNotEmpty()) {
                    for (item in sb2Set) {
                        sb.append(item)
                    }
                }
            }

            //板号商品
            val mAllNewLists = ArrayList<AgentPlateNumberEntity>()
            val oldProductList = ArrayList<ProductBean>()
            val productList = ArrayList<ProductBean>()
            val boardNumberModifyList = ArrayList<String>()

            //新增数据
            boardList.forEach {
                val tempData = AgentPlateNumberEntity()

                val goodItemList = ArrayList<ProductBean>()
                for (goodItem in it.product) {
                    if (goodItem.id.isNullOrEmpty()) {
                        goodItemList.add(goodItem)
                    } else {
                        productList.add(goodItem)
                    }
                }
                tempData.product = goodItemList
                tempData.board_id = it.board_id
                tempData.board_number = it.board_number
                mAllNewLists.add(tempData)
            }
            //修改和删除数据

            orderDetail?.board_list?.let {

                for (orderBoardItem in it) {
                    for (boardListItem in mAllNewLists) {
                        // The new-product entry takes the board number the order was saved with.
                        // So when a board is renamed, its "新增板号商品" text shows the old number, and
                        // the rename is logged separately.
                        if (orderBoardItem.board_id == boardListItem.board_id) {
                            boardListItem.board_number = orderBoardItem.board_number
                        }
                    }

                    // This stamps the saved board number onto each original product, so the line
                    // at 690 can name the board. It changes the products held by orderDetail in
                    // place.
                    orderBoardItem.product.forEach {
                        it.board_number = orderBoardItem.board_number
                    }

                    oldProductList.addAll(orderBoardItem.product)

                    var newComeAgainEquals: AgentPlateNumberEntity? = null

                    for (boardListItem in boardList) {
                        if (orderBoardItem.board_id == boardListItem.board_id) {
                            newComeAgainEquals = boardListItem
                            break
                        }
                    }

                    // If the board still exists, only its removed goods and any rename are logged.
                    // If it is gone, the whole board is logged as deleted with all of its
                    // products.
                    if (null != newComeAgainEquals) {
                        //原板中已被删除的商品
                        val oldGoodList = ArrayList<String>()
                        for (oldGoodsItem in orderBoardItem.product) {
                            var isExisted = false
                            for (newBoardGoodItem in newComeAgainEquals.product) {
                                if (!newBoardGoodItem.id.isNullOrEmpty() && oldGoodsItem.id == newBoardGoodItem.id) isExisted = true
                            }
                            if (!isExisted) {
                                val delName = oldGoodsItem.name ?: ""
                                oldGoodList.add(delName)
                            }
                        }
                        if (oldGoodList.isNotEmpty()) {
                            sb.append("删除板号商品【" + orderBoardItem.board_number + "】")
                            for (index in oldGoodList.indices) {
                                if (index == 0) {
                                    sb.append("【")
                                }
                                sb.append(oldGoodList[index])
                                if (index == oldGoodList.size - 1) {
                                    sb.append("】;")
                                } else {
                                    sb.append("、")
                                }
                            }
                        }

                        //查询出被修改的板号列表
                        if (orderBoardItem.board_number != newComeAgainEquals.board_number) {
                            boardNumberModifyList.add(String.format("修改板号【%s】，原数据：板号:%s;", newComeAgainEquals.board_number, orderBoardItem.board_number))
                        }
                    } else {
                        sb.append(String.format("删除板号【%s】", orderBoardItem.board_number))
                        for (index in orderBoardItem.product.indices) {
                            if (index == 0) {
                                sb.append("【")
                            }
                            sb.append(orderBoardItem.product[index].name)
                            if (index == orderBoardItem.product.size - 1) {
                                sb.append("】;")
                            } else {
                                sb.append("、")
                            }
                        }
                    }
                }
            }


            for (boardListItem in mAllNewLists) {
                for (index in 0 until boardListItem.product.size) {
                    val goodsItem = boardListItem.product[index]
                    if (index == 0) {
                        sb.append("新增板号商品【" + boardListItem.board_number + "】【")
                    }
                    sb.append(goodsItem.name)
                    if (index == boardListItem.product.size - 1) {
                        sb.append("】;")
                    } else {
                        sb.append("、")
                    }
                }
            }

            //修改板号
            if (boardNumberModifyList.isNotEmpty()) {
                for (index in boardNumberModifyList.indices) {
                    sb.append(boardNumberModifyList[index])
                }
            }

            //修改板号商品
            if (productList.isNotEmpty()) {
                val model = ArrayList<String>()
                for (productItem in productList) {
                    // Edited board products are matched to originals by id across all original
                    // boards, not only the board they now sit on.
                    oldProductList.forEach { originBoardProductItem ->
                        var tempBuilder = StringBuilder()
                        if (productItem.id == originBoardProductItem.id) {

                            val productUnit: String
                            val oldPriceStr: String
                            val priceStr: String

                            //固定商品非多重单位且不为零头
                            if (TransformUtil.isFixedMultiUnit(productItem.is_fixed)) {
                                productUnit = productItem.unit_name
                                oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.before_price)
                                priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.suggest_price)
                            } else {
                                productUnit = "件"
                                if (TransformUtil.isBulk(productItem.is_fixed)) {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.suggest_price))
                                } else if (TransformUtil.isFixed(productItem.is_fixed)) {
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.before_price)
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.suggest_price)
                                } else {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.suggest_price))
                                }
                            }

                            if ("1" == productItem.isSourceChange) {
                                if (!TextUtils.equals(productItem?.source_code, originBoardProductItem.source_code)) {
                                    tempBuilder.append("溯源码：")
                                    tempBuilder.append(String.format("%s", originBoardProductItem.source_code))
                                }
                            }

                            if ("1" == productItem.isPackageChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.package_) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.package_)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("数量：")
                                    tempBuilder.append(String.format("%s%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.package_), productUnit))
                                }
                            }
                            if ("1" == productItem.isWeightChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.weight) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.weight)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("重量：")
                                    tempBuilder.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(originBoardProductItem.weight)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == productItem.isTareChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.tare) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.tare)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("去皮：")
                                    tempBuilder.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(originBoardProductItem.tare)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == productItem.isPriceChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.price) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.before_price)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("采购单价：")
                                    tempBuilder.append(String.format("%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(oldPriceStr)))
                                }
                            }
                            if ("1" == productItem.isCommissionChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.buy_commission) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.buy_commission)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("采购佣金：")
                                    tempBuilder.append(String.format("%s元/%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.buy_commission), productUnit))
                                }
                            }
                            if ("1" == productItem.isSuggestPriceChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.suggest_price) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.suggest_price)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("销售指导价：")
                                    tempBuilder.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(priceStr)))
                                }
                            }
                            if ("1" == productItem.isAmountChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.amount) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.amount)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("小计：")
                                    tempBuilder.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.amount)))
                                }
                            }

                            if (0 < tempBuilder.length) {
                                model.add(String.format("修改板号商品【%s，板号%s】，原数据：%s;", originBoardProductItem.name, originBoardProductItem.board_number, tempBuilder))
                            }
                        }

                    }
                }
                if (null != model && !model.isEmpty()) {
                    for (index in model.indices) {
                        sb.append(model[index])
                    }
                }
            }

            //优惠金额
            val discount = NumberUtils.toDouble(discountPrice)
            if (discount != NumberUtils.toDouble(orderDetail?.discount_value)) {
                sb.append(String.format("修改【优惠金额】，原数据：优惠金额：%s;", NumberUtils.toStringDecimal(orderDetail?.discount_value)))
            }
            //抹零
            val floor_amount = NumberUtils.toDouble(findViewById<TextView>(R.id.tv_floor_amount).text)
            if (floor_amount != NumberUtils.toDouble(orderDetail?.floor_amount)) {
                sb.append(String.format("修改【抹零】，原数据：抹零：%s;", NumberUtils.toStringDecimal(orderDetail?.floor_amount)))
            }
            //结算账户
            var tempModifyPayType = false
            // If the account mode changed (single to multiple or back), this falls to the last
            // branch and always counts as a changed settlement account.
            if (("1" == orderDetail?.moreAccountFlag && isMultipleAccount)) {
                var isRepeat = false
                orderDetail?.choose?.forEach { account ->
                    accountList?.forEach { it2 ->
                        isRepeat = account.account_id == it2.account_id && NumberUtils.toDouble(account.price) == NumberUtils.toDouble(it2.price)
                    }
                }
                if (isRepeat) {
                    if (orderDetail?.choose?.size != accountList?.size) {
                        tempModifyPayType = true
                    }
                } else {
                    tempModifyPayType = true
                }
            } else if ("1" != orderDetail?.moreAccountFlag && !isMultipleAccount) {
                if (account.account_id != orderDetail?.account_id) {
                    tempModifyPayType = true
                }
            } else {
                tempModifyPayType = true
            }
            if (tempModifyPayType) {
                sb.append("修改【结算账户】，原数据：")
                // A single saved account id of "0" is shown as credit (赊账), otherwise by its name.
                // A saved multi-account choice lists each name followed by its amount, joined with
                // "，".
                if (orderDetail?.choose.isNullOrEmpty()) {
                    sb.append(if ("0" == orderDetail?.account_id) "赊账" else orderDetail?.account_name)
                } else if (null != orderDetail) {
                    orderDetail?.choose?.let {
                        for (x in it.indices) {
                            sb.append(it[x].account_name)
                            sb.append(NumberUtils.toStringDecimal(it[x].price))
                            if (x != it.size - 1) {
                                sb.append("，")
                            } else {
                                sb.append(";")
                            }
                        }
                    }
                }
            }

            // modify_order_content is set only when at least one change was found; otherwise it is
            // left unset.
            if (!TextUtils.isEmpty(sb.toString())) {
                body.modify_order_content = sb.toString()
            }


        }

        return body
    }

}
