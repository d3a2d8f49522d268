package com.solsarex.saas.module.purchase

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

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {
    /**
     * When true, buildBody compares the input with orderDetail and fills modify_order_content.
     */
    var isModify: Boolean = false

    private var goodsList = ArrayList<ProductBean>()

    private var boardList = ArrayList<AgentPlateNumberEntity>()

    private var warehouse: Warehouse? = null

    private var uploadImageList = ArrayList<UploadImageEntity>()

    /**
     * The order as loaded, used as the baseline in modify mode. buildBody rewrites the
     * board_number of its board products.
     */
    var orderDetail: BuyOrderDetail? = null

    var discountPrice: String? = null

    private var isBatchOn = false
    /**
     * Outgoing boxes. Their return counterparts in retreatBoxList are merged by metarial_id when
     * the body is built.
     */
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private var isMultipleAccount: Boolean = false
    private var accountList = ArrayList<Account>()
    private var isOpenShareFeeExtraCharge = false
    private var isOpenShareFeeCharge = false
    private var account: Account = Account()
    var purchaseId: String? = null
    private var floorAmount: String? = null

    private var supplier: Supplier? = null
    private var employee: Employee? = null


    /**
     * Collects the screen inputs into the order body; for a modified order it also
     * records what changed compared with the loaded order.
     */
    private fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.buy_id = purchaseId
        body.warehouse_id = warehouse?.warehouse_id
        body.supplier_id = supplier?.supplier_id
        body.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        body.container_no = findViewById<EditText>(R.id.et_container_no).text.toString()
        body.buy_user_id = employee?.user_id
        body.moreAccountFlag = if (isMultipleAccount) "1" else "0"
        // In multi-account mode the paid amount is the sum of the chosen accounts' prices, and no
        // single account_id is set.
        if (isMultipleAccount) {
            val chooses = ArrayList<Account>()
            for (account in accountList) {
                // Only the id and price are copied into fresh Account objects, so the request
                // carries just those two fields.
                val account1 = Account()
                account1.accountId = account.account_id
                account1.price = account.price
                chooses.add(account1)
            }
            body.choose = chooses
            var money = 0.0
            for (bean in chooses) {
                money += NumberUtil.add(bean.price)
            }
            body.paid_amount = NumberUtil.toStringDecimal(money)
        } else {
            body.account_id = account.account_id
            // An empty account id or "0" means nothing is paid now, so the paid amount is "0". In
            // the change log the "0" account is shown as 赊账. Any other account is taken to pay the
            // full total.
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id) {
                body.paid_amount = "0"
            } else {
                body.paid_amount = NumberUtils.toStringDecimal(getTotalAmount())
            }
        }

        body.note = findViewById<EditText>(R.id.et_note_input).text.toString()
        // An edited order keeps the edit-amount flag it was loaded with. Only a new order takes
        // the current system setting.
        if (isModify) {
            body.is_can_edit_amount = orderDetail?.is_can_edit_amount
        } else {
            body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        }
        body.state = state
        body.tdate = findViewById<TextView>(R.id.tv_date_input).text.toString()

        // A discount is sent only when it is above zero. Zero, a negative value or a value that
        // cannot be parsed is sent as type "0" with value "0".
        if (NumberUtil.toDouble(discountPrice) > 0.0) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }

        body.floor_amount = floorAmount
        // Images without a filename are dropped. When the list is empty, images is left unset
        // rather than sent as an empty list.
        if (uploadImageList.isNotEmpty()) {
            val newUploadList = ArrayList<UploadImageEntity>()
            newUploadList.clear()
            for (uploadImageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(uploadImageEntity.filename)) {
                    newUploadList.add(uploadImageEntity)
                }
            }
            body.images = newUploadList
        }
        // A loaded order that already has boards switched on stays on. Otherwise boards are on
        // only when both the system setting and batch mode are on.
        body.is_open_board = if (
            when {
                orderDetail?.is_open_board == "1" -> true
                (SystemSetting.isOpenBoard() and isBatchOn) -> true
                else -> false
            }
        ) "1" else "0"
        //板号
        if (boardList.isNotEmpty()) {
            val list = ArrayList<PurchasePlateNumberParams>()
            for (item in boardList) {
                val childItem = PurchasePlateNumberParams()
                childItem.board_id = item.board_id
                childItem.board_number = item.board_number
                val childList: ArrayList<PurchaseGoodItemParams> = ArrayList<PurchaseGoodItemParams>()
                for (product in item.product) {
                    childList.add(initGoodParams(product))
                }
                childItem.product = childList
                list.add(childItem)
            }
            body.board_list = list
        }
        if (goodsList.isNotEmpty()) {
            val goodItems = ArrayList<PurchaseGoodItemParams>()
            for (item in goodsList) {
                goodItems.add(initGoodParams(item))
            }
            body.products = goodItems
        }
        // Only boxes with a count above zero are sent, and their count goes into basket_count.
        val newBoxList = ArrayList<Box>()
        for (item in box_list) {
            if (NumberUtil.toDouble(item.count) > 0) {
                val boxItem = Box()
                boxItem.metarial_id = item.metarial_id
                boxItem.deposit = item.deposit
                boxItem.name = item.name
                boxItem.basket_count = item.count
                newBoxList.add(boxItem)
            }
        }
        // Returns are merged into the outgoing box list by metarial_id. For example, box A with
        // count 3 plus return A with count 1 gives one entry with basket_count 3 and return_count
        // 1. A return B with count 2 and no outgoing B gives an entry with only return fields. A
        // return that matches an existing entry is written even when its count is 0; an unmatched
        // one is added only if its count is above 0.
        for (return_Box in retreatBoxList) {
            var isAdd = false
            if (!newBoxList.isEmpty() && newBoxList.size > 0) {
                for (i in newBoxList.indices) {
                    val box = newBoxList[i]
                    if (return_Box.metarial_id == box.metarial_id) {
                        box.return_count = return_Box.count
                        box.return_deposit = return_Box.deposit
                        isAdd = true
                        break
                    }
                }
                if (!isAdd) {
                    if (NumberUtil.toDouble(return_Box.count) > 0) {
                        val box = Box()
                        box.metarial_id = return_Box.metarial_id
                        box.return_deposit = return_Box.deposit
                        box.name = return_Box.name
                        box.return_count = return_Box.count
                        newBoxList.add(box)
                    }
                }
            } else {
                if (NumberUtil.toDouble(return_Box.count) > 0) {
                    val box = Box()
                    box.metarial_id = return_Box.metarial_id
                    box.return_deposit = return_Box.deposit
                    box.name = return_Box.name
                    box.return_count = return_Box.count
                    newBoxList.add(box)
                }
            }
        }
        if (newBoxList.isNotEmpty()) {
            body.metarials = newBoxList
        }
        if (chargeList.isNotEmpty()) {
            body.otherAmount = chargeList
        }
        if (extraChargeList.isNotEmpty()) {
            body.buy_others = extraChargeList
        }
        if (isBatchOn) {
            // All whitespace is removed, so "AB 12 3" is sent as "AB123". The batch number is sent
            // only in batch mode.
            body.batch_number = findViewById<EditText>(R.id.et_batch_number).text?.replace("\\s".toRegex(), "")
        }
        // These flags send "1" or "0" for whether the extra charges and the other charges are
        // shared as cost.
        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0"
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0"

        // Builds the modify log in a fixed order: deleted goods, added goods, changed goods,
        // deleted boards and board goods, added board goods, board renames, changed board goods,
        // discount, rounding-off, and account.
        if (isModify) {
            val edt_str = StringBuilder()
            val deleteProductNames = ArrayList<String>()
            //将原始数据 进行比对 给出那个商品没有了(原数据的 ID 都要与 goodsList进行比对 )
            orderDetail?.products?.run {
                this.forEach { buyProductBean ->
                    val isContain = goodsList.any {
                        !it.id.isNullOrEmpty() && buyProductBean.id == it.id
                    }
                    if (!isContain) {
                        deleteProductNames.add(buyProductBean.name ?: "")
                    }
                }
            }
            if (deleteProductNames.isNotEmpty()) {
                edt_str.append("删除商品")
                // Deleted names are joined with "，" and the list ends with ";", e.g. 删除商品【A】，【B】;
                deleteProductNames.forEachIndexed { index, value ->
                    val str: String = String.format("【%s】", value)
                    edt_str.append(str)
                    if (index != deleteProductNames.size - 1) {
                        edt_str.append("，")
                    } else {
                        edt_str.append(";")
                    }
                }
            }
            //判断是否有新增项 以及修改值项
            val addProductNames = ArrayList<String>()
            val changeProductBeans = ArrayList<ProductBean>()
            // An item without an id is new. One with an id is assumed to exist in the loaded
            // order.
            goodsList.forEachIndexed { _, productBean ->
                //id为空代表新增
                if (productBean.id.isNullOrEmpty()) {
                    addProductNames.add(productBean.name ?: "")
                } else {//找到原始数据中一定存在
                    changeProductBeans.add(productBean)
                }
            }
            if (addProductNames.isNotEmpty()) {
                edt_str.append("新增商品")
                // Added names are joined with "、", e.g. 新增商品【A】、【C】;
                addProductNames.forEachIndexed { index, value ->
                    val str: String = String.format("【%s】", value)
                    edt_str.append(str)
                    if (index != addProductNames.size - 1) {
                        edt_str.append("、")
                    } else {
                        edt_str.append(";")
                    }
                }
            }
            if (changeProductBeans.isNotEmpty()) {
                val contentList = ArrayList<String>()
                changeProductBeans.forEach { bean ->
                    orderDetail?.products?.forEach { product ->
                        val other_edt_str: StringBuilder = StringBuilder()
                        if (bean.id == product.id) {
                            val unitPrice: String
                            val unitSuggestPrice: String
                            val unit: String?
                            when {
                                TransformUtil.isFixedMultiUnit(bean.is_fixed) -> {
                                    unit = bean.unit_name
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                TransformUtil.isBulk(bean.is_fixed) -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                                TransformUtil.isFixed(bean.is_fixed) -> {
                                    unit = "件"
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                else -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                            }
                            // Trace codes are compared as plain strings, not as numbers.
                            if ("1" == bean.isSourceChange && bean.source_code != product.source_code) {
                                other_edt_str.append("溯源码：")
                                val change = String.format("%s", product.source_code)
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isPackageChange && NumberUtils.toDouble(bean.package_) !=
                                NumberUtils.toDouble(product.package_)
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("数量：")
                                val change = String.format("%s%s", NumberUtils.toStringDecimal(product.package_), unit)
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isWeightChange && NumberUtils.toDouble(bean.weight) !=
                                NumberUtils.toDouble(
                                    product.weight
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("重量：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.weight)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isTareChange && NumberUtils.toDouble(bean.tare) != NumberUtils.toDouble(
                                    product.tare
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("去皮：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.tare)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }

                            // The new price is compared with the loaded before_price, not the
                            // loaded price.
                            if ("1" == bean.isPriceChange && NumberUtils.toDouble(bean.price) !=
                                NumberUtils.toDouble(
                                    product.before_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购单价：")
                                val change = String.format("%s", NumberUtils.toStringDecimal(unitPrice))
                                other_edt_str.append(change)
                            }
                            // Commission is shown per the product's own unit for fixed multi-unit
                            // goods, and per "件" otherwise.
                            val sugUnit = if (TransformUtil.isFixedMultiUnit(bean.is_fixed)) bean.unit_name else "件"
                            if ("1" == bean.isCommissionChange && NumberUtils.toDouble(bean.buy_commission) != NumberUtils.toDouble(product.buy_commission)) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购佣金：")
                                val change =
                                    String.format(
                                        "%s元/%s",
                                        NumberUtils.toStringDecimal(product.buy_commission),
                                        sugUnit
                                    )
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isSuggestPriceChange && NumberUtils.toDouble(bean.suggest_price) != NumberUtils.toDouble(
                                    product.suggest_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("销售指导价：")
                                val change = String.format("%s元", NumberUtils.toStringDecimal(unitSuggestPrice))
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isAmountChange && NumberUtils.toDouble(bean.amount) !=
                                NumberUtils.toDouble(
                                    product.amount
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("小计：")
                                val change = String.format(
                                    "%s元", NumberUtils.toStringDecimal
                                        (product.amount)
                                )
                                other_edt_str.append(change)
                            }

                            // Only a product with at least one logged field gets an entry:
                            // 修改商品【name】，原数据：fields;
                            if (other_edt_str.isNotEmpty()) {
                                val str: String = String.format(
                                    "修改商品【%s】，原数据：%s;",
                                    product.name, other_edt_str
                                )
                                contentList.add(str)
                            }
                        }
                    }
                }
                if (contentList.isNotEmpty()) {
                    contentList.forEach { content ->
                        edt_str.append(content)
                    }
                }
            }

            // 板号
            val intentList = ArrayList<AgentPlateNumberEntity>() // 新增
            val modifyProductBeans = ArrayList<ProductBean>()
            for (entity in boardList) {
                val intentEntity = AgentPlateNumberEntity()
                val goodItems = ArrayList<ProductBean>()
                for (product in entity.product) {
                    if (product.id.isNullOrEmpty()) {
                        goodItems.add(product)
                    } else {//找到原始数据中一定存在
                        modifyProductBeans.add(product)
                    }
                }
                intentEntity.product = goodItems
                intentEntity.board_id = entity.board_id
                intentEntity.board_number = entity.board_number
                intentList.add(intentEntity)
            }
            val orderProductBeans = ArrayList<ProductBean>() //原始数据
            val modifyBoardNoteList = ArrayList<String>()
            orderDetail?.board_list?.run {
                this.forEach { board ->
                    intentList.forEach { newEntity ->
                        if (board.board_id == newEntity.board_id) {
                            // A board that existed before takes its loaded board number here, so
                            // the "新增板号商品" text names the board as it was loaded even if it has
                            // since been renamed.
                            newEntity.board_number = board.board_number
                        }
                    }
                    // This overwrites board_number on the loaded order's own product objects, so
                    // each flattened original product carries its board number for the "修改板号商品"
                    // text.
                    board.product.forEach { item ->
                        item.board_number = board.board_number
                        orderProductBeans.add(item)
                    }
                    var isModifyBoard = false
                    // A loaded board is kept when any current board has the same board_id.
                    // Otherwise it is logged below as deleted, together with all its products.
                    for (board_1 in boardList) {
                        if (board.board_id == board_1.board_id) {
                            isModifyBoard = true
                            //判断是否删除商品
                            val deleteProductList = ArrayList<String>()
                            board.product.forEach { product ->
                                var isDeleteProduct = true
                                // return@forEach only ends the current lambda call, so the scan
                                // goes on; once a match sets the flag to false, it stays false.
                                // Current products without an id never count as a match.
                                board_1.product.forEach {
                                    if (it.id.isNullOrEmpty()) { // 新增商品

                                    } else if (product.id == it.id) {
                                        isDeleteProduct = false
                                        return@forEach
                                    }
                                }
                                if (isDeleteProduct) {
                                    deleteProductList.add(product.name ?: "")
                                }
                            }
                            if (deleteProductList.isNotEmpty()) {
                                edt_str.append("删除板号商品" + "【" + board.board_number + "】")
                                // Produces text such as 删除板号商品【B1】【A、C】;
                                deleteProductList.forEachIndexed { index, name ->
                                    if (index == 0) {
                                        edt_str.append("【")
                                    }
                                    edt_str.append(name)
                                    if (index == deleteProductList.size - 1) {
                                        edt_str.append("】;")
                                    } else {
                                        edt_str.append("、")
                                    }
                                }
                            }

                            // A rename is logged with the new number first and the loaded number
                            // as the original.
                            if (board.board_number != board_1.board_number) {
                                modifyBoardNoteList.add(
                                    "修改板号" + "【" + board_1.board_number + "】，" +
                                        "原数据：板号:" + board.board_number + ";"
                                )
                            }

                            break
                        }
                    }
                    if (!isModifyBoard) {
                        //删除板号
                        edt_str.append("删除板号" + "【" + board.board_number + "】")
                        board.product.forEachIndexed { index, product ->
                            if (index == 0) {
                                edt_str.append("【")
                            }
                            edt_str.append(product.name)
                            if (index == board.product.size - 1) {
                                edt_str.append("】;")
                            } else {
                                edt_str.append("、")
                            }

                        }

                    }
                }
            }

            // Boards with no new products add no text. Otherwise the text looks like
            // 新增板号商品【B1】【X、Y】;
            intentList.forEach { item ->
                item.product.forEachIndexed { index, product ->
                    if (index == 0) {
                        edt_str.append("新增板号商品" + "【" + item.board_number + "】" + "【")
                    }
                    edt_str.append(product.name)
                    if (index == item.product.size - 1) {
                        edt_str.append("】;")
                    } else {
                        edt_str.append("、")
                    }
                }
            }

            if (modifyBoardNoteList.isNotEmpty()) {
                modifyBoardNoteList.forEach { content ->
                    edt_str.append(content)
                }
            }

            if (modifyProductBeans.isNotEmpty()) {
                val contentList = ArrayList<String>()
                // Compared against the original products of all loaded boards flattened together,
                // matched by product id only.
                modifyProductBeans.forEach { bean ->
                    orderProductBeans.forEach { product ->
                        val other_edt_str: StringBuilder = StringBuilder()
                        if (bean.id == product.id) {
                            //数量单位
                            val unitPrice: String
                            val unitSuggestPrice: String
                            val unit: String?
                            when {
                                TransformUtil.isFixedMultiUnit(bean.is_fixed) -> {
                                    unit = bean.unit_name
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                TransformUtil.isBulk(bean.is_fixed) -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                                TransformUtil.isFixed(bean.is_fixed) -> {
                                    unit = "件"
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                else -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                            }
                            if ("1" == bean.isSourceChange && bean.source_code != product.source_code) {
                                other_edt_str.append("溯源码：")
                                val change = String.format("%s", product.source_code)
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isPackageChange && NumberUtils.toDouble(bean.package_) !=
                                NumberUtils.toDouble(product.package_)
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("数量：")
                                val change = String.format("%s%s", NumberUtils.toStringDecimal(product.package_), unit)
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isWeightChange && NumberUtils.toDouble(bean.weight) !=
                                NumberUtils.toDouble(
                                    product.weight
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("重量：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.weight)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isTareChange && NumberUtils.toDouble(bean.tare) != NumberUtils.toDouble(
                                    product.tare
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("去皮：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.tare)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isPriceChange && NumberUtils.toDouble(bean.price) !=
                                NumberUtils.toDouble(
                                    product.before_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购单价：")
                                val change = String.format("%s", NumberUtils.toStringDecimal(unitPrice))
                                other_edt_str.append(change)
                            }

                            val sugUnit = if (TransformUtil.isFixedMultiUnit(bean.is_fixed)) bean.unit_name else "件"

                            if ("1" == bean.isCommissionChange && NumberUtils.toDouble(bean.buy_commission) != NumberUtils.toDouble(product.buy_commission)) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购佣金：")
                                val change =
                                    String.format(
                                        "%s元/%s",
                                        NumberUtils.toStringDecimal(product.buy_commission),
                                        sugUnit
                                    )
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isSuggestPriceChange && NumberUtils.toDouble(bean.suggest_price) != NumberUtils.toDouble(
                                    product.suggest_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("销售指导价：")
                                val change = String.format("%s元", NumberUtils.toStringDecimal(unitSuggestPrice))
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isAmountChange && NumberUtils.toDouble(bean.amount) !=
                                NumberUtils.toDouble(
                                    product.amount
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("小计：")
                                val change = String.format(
                                    "%s元", NumberUtils.toStringDecimal
                                        (product.amount)
                                )
                                other_edt_str.append(change)
                            }

                            // Same format as for plain goods, but also names the loaded board
                            // number.
                            if (other_edt_str.isNotEmpty()) {
                                val str: String = String.format(
                                    "修改板号商品【%s，板号%s】，原数据：%s;",
                                    product.name, product.board_number, other_edt_str
                                )
                                contentList.add(str)
                            }
                        }
                    }
                }

                if (contentList.isNotEmpty()) {
                    contentList.forEach { content ->
                        edt_str.append(content)
                    }
                }
            }

            // Compared as numbers, so a discount of "5" against a loaded "5.00" is not logged.
            if (NumberUtils.toDouble(discountPrice) != NumberUtils.toDouble(orderDetail?.discount_value)) {//优惠金额
                val str: String = String.format(
                    "修改【优惠金额】，原数据：优惠金额：%s;",
                    NumberUtils.toStringDecimal(
                        orderDetail?.discount_value
                    )
                )
                edt_str.append(str)
            }
            // The rounding-off amount is compared numerically in the same way as the discount.
            if (NumberUtils.toDouble(floorAmount) != NumberUtils.toDouble(orderDetail?.floor_amount)) {//抹零金额
                val str: String = String.format(
                    "修改【抹零】，原数据：抹零：%s;",
                    NumberUtils.toStringDecimal(
                        orderDetail?.floor_amount
                    )
                )
                edt_str.append(str)
            }

            // Starts as changed, so switching between single and multiple accounts in either
            // direction is always logged as a 结算账户 change.
            var isAccountChange = true
            if ("1" == orderDetail?.moreAccountFlag && isMultipleAccount) {//多账户
                //财务信息是否有改动
                var isSameAccount = false
                orderDetail?.choose?.forEach { to ->
                    accountList.forEach { from ->
                        isSameAccount = to.account_id == from.account_id &&
                            NumberUtils.toDouble(to.price) == NumberUtils.toDouble(from.price)
                    }
                }
                isAccountChange = !(isSameAccount && orderDetail?.choose?.size == accountList.size)
            } else if ("1" != orderDetail?.moreAccountFlag && !isMultipleAccount) {//单一账户
                // In single-account mode only the account id is compared; a different paid amount
                // on the same account is not logged here.
                isAccountChange = account.account_id != orderDetail?.account_id
            }
            if (isAccountChange) {
                edt_str.append("修改【结算账户】，原数据：")
                // Without a loaded account list, the single loaded account name is logged, or 赊账
                // for account "0". Otherwise each loaded account name is followed directly by its
                // amount, joined with "，" and ending with ";".
                if (orderDetail?.choose.isNullOrEmpty()) {
                    val str = if ("0" == orderDetail?.account_id) "赊账" else orderDetail?.account_name
                    edt_str.append(str)
                } else {
                    orderDetail?.choose?.forEachIndexed { index, account ->
                        edt_str.append(account.account_name)
                        edt_str.append(NumberUtils.toStringDecimal(account.price))
                        if (index == (orderDetail?.choose?.size ?: -1) - 1) {
                            edt_str.append(";")
                        } else {
                            edt_str.append("，")
                        }
                    }
                }
            }
            // modify_order_content stays unset when nothing differs from the loaded order.
            if (edt_str.isNotEmpty()) {
                body.modify_order_content = edt_str.toString()
            }
        }
        return body
    }


}
