package com.solsarex.saas.module.agent_new

import android.text.TextUtils
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentGoodItemParams
import com.solsarex.saas.entity.AgentOrderBody
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.AgentPlateNumberParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {

    private var ownerId: String? = null
    private var agentId: String? = null
    private var agentUserId: String? = null
    private var warehouseId: String? = null

    /**
     * Products with an empty id are treated as newly added when the change log is built.
     */
    private var goodsList: ArrayList<ProductBean> = arrayListOf()

    private var boardList: ArrayList<AgentPlateNumberEntity> = arrayListOf()

    private var splitGoodsList: ArrayList<ProductBean> = arrayListOf()

    private var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()

    private var agentOrderDetail: AgentOrderDetail? = null

    private var isOpenShareFeeOwnExtraCharge = false
    private var isOpenShareFeeAgentExtraCharge = false

    private var mType = 1

    private var ownExtraList: ArrayList<AgentChargeFeeEntity> = arrayListOf()

    /**
     * When true, buildBody adds the change log and deleted ids and leaves owner_amount out.
     */
    private var isModify = false

    /**
     * Builds the request from the screen fields and the lists. In modify mode it also compares the
     * data with agentOrderDetail to produce a readable change log and the list of deleted product
     * ids.
     */
    private fun buildBody(state: String): AgentOrderBody {
        val body = AgentOrderBody()
        body.agent_deliver_id = agentOrderDetail?.agent_deliver_id
        body.agent_sell_id = agentId
        body.state = state
        body.warehouse_id = warehouseId
        body.owner_id = ownerId
        // Every whitespace character is removed, including inner spaces, so "AB 12 3" is sent as
        // "AB123".
        body.container_no = findViewById<EditText>(R.id.et_container_no).text.replace("\\s".toRegex(), "")
        body.real_container_no = findViewById<EditText>(R.id.et_real_container_no).text.replace("\\s".toRegex(), "")
        body.owner_commission_compute_type = if (findViewById<Switch>(R.id.sv_cabinet).isChecked) "1" else "0"
        // Once the loaded order has boards enabled, is_open_board stays "1" whatever the sv_board
        // switch shows.
        body.is_open_board = if (agentOrderDetail?.is_open_board == "1") "1" else if (findViewById<Switch>(R.id.sv_board).isChecked) "1" else "0"
        // An empty list leaves board_list unset rather than sending an empty list. The same holds
        // for products, derive_products and images.
        if (boardList.isNotEmpty()) {
            val boardPlateNumberList = ArrayList<AgentPlateNumberParams>()
            boardList.forEach { item ->
                val boardPlateNumber = AgentPlateNumberParams()
                boardPlateNumber.board_id = item.board_id
                boardPlateNumber.board_number = item.board_number
                val boardProductList = ArrayList<AgentGoodItemParams>()

                item.product.forEach { bean ->
                    boardProductList.add(initGoodParams(bean))
                }
                boardPlateNumber.product = boardProductList

                boardPlateNumberList.add(boardPlateNumber)
            }
            body.board_list = boardPlateNumberList
        }
        if (goodsList.isNotEmpty()) {
            val boardProductList = ArrayList<AgentGoodItemParams>()
            goodsList.forEach { item ->
                boardProductList.add(initGoodParams(item))
            }
            body.products = boardProductList
        }

        if (splitGoodsList.isNotEmpty()) {
            val productList = ArrayList<AgentGoodItemParams>()
            splitGoodsList.forEach { item ->
                productList.add(initGoodParams(item))
            }
            body.derive_products = productList
        }

        // container_owner_commission is sent only while sv_cabinet is on, and a blank field is
        // sent as "0".
        if (findViewById<Switch>(R.id.sv_cabinet).isChecked) {
            body.container_owner_commission = findViewById<EditText>(R.id.et_commission).text.toString()
            if (body.container_owner_commission.isNullOrEmpty()) {
                body.container_owner_commission = "0"
            }
        }
        body.agent_user_id = agentUserId
        body.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        body.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        body.note = findViewById<EditText>(R.id.et_note).text.toString()

        if (uploadImageList.isNotEmpty()) {
            val imageList = ArrayList<UploadImageParams>()
            // Images without a filename are left out of the request.
            val temp = uploadImageList.filter { item ->
                !TextUtils.isEmpty(item.filename)
            }
            temp.forEach { item ->
                val imageParams = UploadImageParams()
                imageParams.filename = item.filename
                imageParams.url = item.url
                imageList.add(imageParams)
            }
            body.images = imageList
        }

        // Only mType 2 sends is_agent_and_self as "1" along with the profit ratio and sharing
        // flags. Any other value sends "0".
        if (mType == 2) {
            // 1自营 0代卖
            body.is_agent_and_self = "1"
            body.profit_ratio = findViewById<EditText>(R.id.et_rate).text.toString()
            body.is_share_owner_amount = if (isOpenShareFeeOwnExtraCharge) "1" else "0"
            // Owner extra charges are sent only for a new order. In modify mode owner_amount is
            // left unset.
            if (!isModify && ownExtraList.isNotEmpty()) {
                val list = arrayListOf<AgentChargeFeeEntity>()
                ownExtraList.forEach { item ->
                    val temp = AgentChargeFeeEntity()
                    temp.payment_type = item.payment_type
                    // A remark of "-" is sent as an empty string.
                    temp.remark = if ("-" == item.remark) "" else item.remark
                    temp.tdate = item.tdate
                    temp.amount = item.amount
                    temp.deal_company = item.deal_company
                    list.add(temp)
                }
                body.owner_amount = list as List<AgentChargeFeeEntity>
            }
            body.is_share_agent_amount = if (isOpenShareFeeAgentExtraCharge) "1" else "0"
        } else {
            body.is_agent_and_self = "0"
        }

        // The change log is built in this order: deleted products, added products, edited
        // products, board deletions, new board products, board number changes, then edited board
        // products.
        if (isModify) {
            // 修改内容
            //    首先找出原商品中被删除的数据提示
            //    然后清点goodsList无id的新增数据提示
            //    遍历goodsList有id的跟原商品比对是否有调整
            val sb = StringBuilder()
            val delProductIdList = ArrayList<String>()
            val delProductNameList = ArrayList<String>()

            // 找出被删除的商品
            agentOrderDetail?.products?.forEach { item ->
                // 不在 goodsList 的 id列表中，说明被删除了
                val isDel = !goodsList.any { item.id == it.id && !TextUtils.isEmpty(it.id) }
                if (isDel) {
                    delProductIdList.add(item.id)
                    delProductNameList.add(item.name ?: "")
                }
            }

            if (delProductNameList.isNotEmpty()) {
                sb.append("删除商品")
                // Example: deleted names A and B give "删除商品【A】，【B】；".
                for (i in delProductNameList.indices) {
                    sb.append(String.format("【%s】", delProductNameList[i]))
                    if (i != delProductNameList.size - 1) {
                        sb.append("，")
                    } else {
                        sb.append("；")
                    }
                }
            }

            // 提取新增的商品
            val addProduct = ArrayList<String>()
            // 部份修改的商品
            val changeProduct = ArrayList<ProductBean>()
            goodsList.forEach { bean ->
                if (TextUtils.isEmpty(bean.id)) {
                    addProduct.add(bean.name ?: "")
                } else {
                    changeProduct.add(bean)
                }
            }

            if (addProduct.isNotEmpty()) {
                sb.append("新增商品")
                // Example: added names A and B give "新增商品【A】、【B】;".
                for (i in addProduct.indices) {
                    sb.append(String.format("【%s】", addProduct[i]))
                    if (i != addProduct.size - 1) {
                        sb.append("、")
                    } else {
                        sb.append(";")
                    }
                }
            }

            // 提取部分数据修改
            if (changeProduct.isNotEmpty()) {
                val changeList = ArrayList<String>()
                // Each kept product is checked against every original product. Only pairs with the
                // same id add text, so a duplicated id adds one entry per match.
                changeProduct.forEach { productBet ->
                    agentOrderDetail?.products?.forEach { bean ->
                        val temp = StringBuilder()
                        if (productBet.id == bean.id) {
                            // The units come from the edited product's is_fixed, but the price
                            // shown below comes from the original bean.
                            val isFixedMultiUnit = TransformUtil.isFixedMultiUnit(productBet.is_fixed)
                            val isBulk = TransformUtil.isBulk(productBet.is_fixed)
                            val isFixed = TransformUtil.isFixed(productBet.is_fixed)

                            // 数量的单位
                            val packageUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else {
                                "件"
                            }

                            // Price unit: the product's own unit for fixed multi-unit, "件" for
                            // fixed, and the system weight unit for bulk and all other cases.
                            val priceUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else if (isBulk) {
                                SystemSetting.getWeightUnit()
                            } else if (isFixed) {
                                "件"
                            } else {
                                SystemSetting.getWeightUnit()
                            }

                            // Bulk and other weight-priced goods pass the stored price through
                            // UnitUtils2.getPriceWithUnit, and fixed goods show it unchanged.
                            val price = if (isFixedMultiUnit) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else if (isBulk) {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            } else if (isFixed) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            }

                            // A field is compared only when its change flag is "1". With the flag
                            // unset, a different value produces no log entry.
                            if ("1" == productBet.isSourceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (productBet.source_code != bean.source_code) {
                                    isChange = true
                                }

                                if (isChange) {
                                    temp.append("溯源码：")
                                    temp.append(String.format("%s", bean.source_code))
                                }
                            }

                            if ("1" == productBet.isPackageChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.package_) != NumberUtils.toDouble(bean.package_)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("数量：")
                                    // The log records the original value (bean), not the edited
                                    // one, to match the "原数据" label in the final entry.
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(bean.package_), packageUnit))
                                }
                            }

                            if ("1" == productBet.isWeightChange) {
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.weight) != NumberUtils.toDouble(bean.weight)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("重量：")
                                    // The original weight is converted with
                                    // UnitUtils.getWeightWithUnit so it matches the displayed
                                    // system weight unit.
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(bean.weight)), SystemSetting.getWeightUnit()))
                                }
                            }

                            if ("1" == productBet.isSuggestPriceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.price) != NumberUtils.toDouble(bean.price)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("销售指导价：")
                                    temp.append(String.format("%s元/%s", NumberUtils.toStringDecimal(price), priceUnit))
                                }
                            }

                            if ("1" == productBet.isAgentCommissionChange) {
                                // The commission counts as changed when either its unit or its
                                // amount differs.
                                var isChange = productBet.owner_commission_unit != bean.owner_commission_unit
                                if (NumberUtils.toDouble(productBet.owner_commission) != NumberUtils.toDouble(bean.owner_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    // For unit "3" the raw commission is printed with no "元/"
                                    // prefix. Other units print ownerCommissionWithUnit as a price
                                    // per unit.
                                    if ("3" == bean.owner_commission_unit) {
                                        temp.append(String.format("代卖佣金：%s%s", bean.owner_commission, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("代卖佣金：%s元/%s", bean.ownerCommissionWithUnit, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if ("1" == productBet.isSellCommissionChange) {
                                var isChange = productBet.custom_commission_unit != bean.custom_commission_unit
                                if (NumberUtils.toDouble(productBet.custom_commission) != NumberUtils.toDouble(bean.custom_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.custom_commission_unit) {
                                        temp.append(String.format("销售佣金：%s%s", bean.custom_commission, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("销售佣金：%s元/%s", bean.customCommissionWithUnit, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if (temp.isNotEmpty()) {
                                // Example: an original with 3件 and a price of 5 gives
                                // "修改商品【name】，原数据：数量：3件,销售指导价：5元/件；".
                                changeList.add(String.format("修改商品【%s】，原数据：%s；", bean.name, temp))
                            }
                        }
                    }
                }
                if (changeList.isNotEmpty()) {
                    for (i in changeList.indices) {
                        sb.append(changeList[i])
                    }
                }
            }

            // 整理各板号中新增的商品，以及已有的商品
            val newAddBoardList = ArrayList<AgentPlateNumberEntity>()
            val deleteProductList = ArrayList<ProductBean>()

            // The run block only limits the scope of the loop's locals.
            run {
                boardList.forEach { plateBoard ->
                    val boardEntity = AgentPlateNumberEntity()
                    val productList = ArrayList<ProductBean>()

                    // Board products without an id are new and go into newAddBoardList. Ones with
                    // an id go into deleteProductList even so: they are kept products, compared
                    // with the original data further down to report edits.
                    plateBoard.product.forEach { product ->
                        if (TextUtils.isEmpty(product.id)) {
                            // 新增的
                            productList.add(product)
                        } else {
                            // 已有的，后面与原数据比对是否修改
                            deleteProductList.add(product)
                        }
                    }

                    boardEntity.product = productList
                    boardEntity.board_id = plateBoard.board_id
                    boardEntity.board_number = plateBoard.board_number

                    // Every current board is added here, including boards with no new products.
                    // Those add no text below because their product loop is empty.
                    newAddBoardList.add(boardEntity)
                }
            }

            // 原数据中各板号的商品列表
            val oldBoardProductList = ArrayList<ProductBean>()
            // 修改的提示
            val changeMessageList = ArrayList<String>()
            // 找出被删除的商品
            agentOrderDetail?.board_list?.forEach { item ->
                //先处理板号修改
                newAddBoardList.forEach { newAdd ->
                    if (item.board_id == newAdd.board_id) {
                        // For a board that already existed, the number shown in "新增板号商品" becomes
                        // the original board number, not the one now on screen.
                        newAdd.board_number = item.board_number
                    }
                }

                for (product in item.product) {
                    // 记录原数据中的商品及其板号
                    product.board_number = item.board_number
                    oldBoardProductList.add(product)
                }

                // 首先看是否有修改到或删除
                val newBoard = boardList.find { it.board_id == item.board_id }
                if (newBoard != null) {
                    val deleteList = ArrayList<String>()
                    // 板号存在，可以修改或者删除
                    item.product.forEach { product ->
                        val isDel = !newBoard.product.any { product.id == it.id && !TextUtils.isEmpty(it.id) }
                        if (isDel) {
                            delProductIdList.add(product.id)
                            deleteList.add(product.name ?: "")
                        }
                    }
                    // 原数据有而新数据没有的
                    if (deleteList.isNotEmpty()) {
                        // Example: removing A and B from board 7 gives "删除板号商品【7】【A、B】;".
                        sb.append("删除板号商品【" + item.board_number + "】")
                        for (i in deleteList.indices) {
                            if (i == 0) {
                                sb.append("【")
                            }
                            sb.append(deleteList[i])
                            if (i == deleteList.size - 1) {
                                sb.append("】;")
                            } else {
                                sb.append("、")
                            }
                        }
                    }
                    //板号修改
                    if (item.board_number != newBoard.board_number) {
                        changeMessageList.add("修改板号【${newBoard.board_number}】，原数据：板号:${item.board_number};")
                    }
                } else {
                    // 板号被删除
                    sb.append("删除板号【" + item.board_number + "】")
                    // A deleted board that had no products adds only "删除板号【n】" with no bracketed
                    // list.
                    for (i in item.product.indices) {
                        val product = item.product[i]
                        if (i == 0) {
                            sb.append("【")
                        }
                        delProductIdList.add(product.id)
                        sb.append(product.name)
                        if (i != item.product.size - 1) {
                            sb.append("、")
                        } else {
                            sb.append("】;")
                        }
                    }
                }
            }

            // 新增板号及其商品
            if (newAddBoardList.isNotEmpty()) {
                newAddBoardList.forEach { board ->
                    for (i in board.product.indices) {
                        val product = board.product[i]
                        if (i == 0) {
                            sb.append("新增板号商品【${board.board_number}】【")
                        }
                        sb.append(product.name)
                        if (i == board.product.size - 1) {
                            sb.append("】;")
                        } else {
                            sb.append("、")
                        }
                    }
                }
            }

            // Board number changes are appended after the new board products, not next to the
            // deletions.
            if (changeMessageList.isNotEmpty()) {
                for (i in changeMessageList.indices) {
                    sb.append(changeMessageList[i])
                }
            }

            // 提取部分数据修改
            if (deleteProductList.isNotEmpty()) {
                val changeList = ArrayList<String>()
                deleteProductList.forEach { productBet ->

                    // 旧数据列表
                    oldBoardProductList.forEach { bean ->
                        val temp = StringBuilder()
                        if (productBet.id == bean.id) {

                            val isFixedMultiUnit = TransformUtil.isFixedMultiUnit(productBet.is_fixed)
                            val isBulk = TransformUtil.isBulk(productBet.is_fixed)
                            val isFixed = TransformUtil.isFixed(productBet.is_fixed)

                            // 数量的单位
                            val packageUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else {
                                "件"
                            }

                            val priceUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else if (isBulk) {
                                SystemSetting.getWeightUnit()
                            } else if (isFixed) {
                                "件"
                            } else {
                                SystemSetting.getWeightUnit()
                            }

                            val price = if (isFixedMultiUnit) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else if (isBulk) {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            } else if (isFixed) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            }

                            if ("1" == productBet.isSourceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (productBet.source_code != bean.source_code) {
                                    isChange = true
                                }

                                if (isChange) {
                                    temp.append("溯源码：")
                                    temp.append(String.format("%s", bean.source_code))
                                }
                            }

                            if ("1" == productBet.isPackageChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.package_) != NumberUtils.toDouble(bean.package_)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("数量：")
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(bean.package_), packageUnit))
                                }
                            }

                            if ("1" == productBet.isWeightChange) {
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.weight) != NumberUtils.toDouble(bean.weight)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("重量：")
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(bean.weight)), SystemSetting.getWeightUnit()))
                                }
                            }

                            if ("1" == productBet.isSuggestPriceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.price) != NumberUtils.toDouble(bean.price)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("销售指导价：")
                                    temp.append(String.format("%s元/%s", NumberUtils.toStringDecimal(price), priceUnit))
                                }
                            }

                            if ("1" == productBet.isAgentCommissionChange) {
                                var isChange = productBet.owner_commission_unit != bean.owner_commission_unit
                                if (NumberUtils.toDouble(productBet.owner_commission) != NumberUtils.toDouble(bean.owner_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.owner_commission_unit) {
                                        temp.append(String.format("代卖佣金：%s%s", bean.owner_commission, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("代卖佣金：%s元/%s", bean.ownerCommissionWithUnit, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if ("1" == productBet.isSellCommissionChange) {
                                var isChange = productBet.custom_commission_unit != bean.custom_commission_unit
                                if (NumberUtils.toDouble(productBet.custom_commission) != NumberUtils.toDouble(bean.custom_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.custom_commission_unit) {
                                        temp.append(String.format("销售佣金：%s%s", bean.custom_commission, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("销售佣金：%s元/%s", bean.customCommissionWithUnit, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if (temp.isNotEmpty()) {
                                // The board number shown is the original one, set on the product
                                // earlier from the original board.
                                changeList.add(String.format("修改板号商品【%s，板号%s】，原数据：%s；", bean.name, bean.board_number, temp))
                            }
                        }
                    }
                }
                if (changeList.isNotEmpty()) {
                    for (i in changeList.indices) {
                        sb.append(changeList[i])
                    }
                }
            }

            // modify_order_content stays unset when nothing differs.
            if (sb.isNotEmpty()) {
                body.modify_order_content = sb.toString()
            }

            // In modify mode del_products is always set, even when empty. It combines deleted
            // top-level products, products removed from kept boards and products of deleted
            // boards.
            body.del_products = delProductIdList
        }
        return body
    }

}
