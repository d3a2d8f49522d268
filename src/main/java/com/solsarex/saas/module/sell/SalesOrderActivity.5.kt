package com.solsarex.saas.module.sell

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import com.solsarex.saas.view.ClearEditText
import java.io.File

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {

    private var warehouseId: String? = null
    private var warehouseName: String? = null
    private var warehouseShopId: String? = null
    private var account: Account? = null
    private var accountList: MutableList<Account>? = null
    private var isMultipleAccount = false
    private var employeeSellId: String? = null //销售员Id
    private var employeeSellName: String? = null//销售员名称
    private var employeeDeliveryManId: String? = null//送货员Id
    private var employeeDeliveryManName: String? = null//送货员名称
    //产品列表
    private val productList = ArrayList<GoodsItem>()
    //baseBoxList
    private lateinit var box_list: ArrayList<Box>
    //塑料箱的列表 用来做对比
    private lateinit var plasticBoxes: ArrayList<Box>
    //其他费用
    private lateinit var otherList: ArrayList<OtherFee>
    private var isGoodsFifo = false//是否开启商品先进先出
    private var isBatchFifo = false//是否开启批次先进先出

    private var customerId: String? = null //客户Id
    private var customerName: String? = null //用户的名称
    private var onCustomSearchEnable: Boolean = false //客户查询
    private var isOpenSaleFee: Boolean = false //是否开启了销售费用
    private var isOpenFeeChange: Boolean = false //是否可以修改 销售账户/费用

    //送货状态
    private var selectDeliveryIndex: Int = 0
    private var discountPrice: String? = null

    private var agentExtraList: ArrayList<AgentChargeFee> = ArrayList()//代卖费用
    private var saleExpensesList: ArrayList<AgentChargeFee> = ArrayList()//销售费用

    //图片相关的 图片的上传
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var uploadImageList: ArrayList<UploadImageEntity>? =
        ArrayList()//上传的图片列表
    private var selectImage: ArrayList<LocalMedia>? = ArrayList()//选中的图片
    private var precisionType = 0

    private var floorAmount: Double = 0.0

    /**
     * Matches each box in plasticBoxes to box_list by metarial_id and copies its count and
     * deposit. Boxes not found in box_list keep their own values, and box_list entries absent from
     * plasticBoxes are dropped.
     */
    private fun comparePlasticBox() {
        for (box in plasticBoxes) {
            val count: Int = box_list.size
            for (i in 0 until count) {
                if (box_list[i].metarial_id == box.metarial_id) {
                    box.count = box_list[i].count
                    box.deposit = box_list[i].deposit
                    break
                }
            }
        }
        box_list.clear()
        // box_list now holds the same objects as plasticBoxes, so later edits to a box show in
        // both lists.
        box_list.addAll(plasticBoxes)
    }

    private fun countProductBox() {
        findViewById<TextView>(R.id.tv_box_number).text =
            String.format("胶筐    %s个", GoodUtil.getBoxTotalCount(box_list))
        findViewById<TextView>(R.id.tv_box_total_amount).text =
            String.format("¥ %s", NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList)))
    }

    fun returnDefaultAccountResult(account: Account) {
        if (!TextUtils.isEmpty(warehouseShopId)) {
            // A shop_id of "0" is accepted for any warehouse. Any other value must equal the
            // warehouse's shop. On mismatch the previous account and label stay unchanged.
            if ("0" != account.shop_id && warehouseShopId != account.shop_id) {
                return
            }
        }
        this.account = account
        findViewById<TextView>(R.id.tv_account_value).text = this.account?.name
        // The fee edit icon shows only for a single, non-credit account with an account_id, and
        // only when both sale-fee switches are on.
        findViewById<ImageView>(R.id.img_modify_fee).visibility =
            if (isOpenSaleFee && isOpenFeeChange && !isMultipleAccount && account.account_type_id != "credit" && !account.account_id.isNullOrEmpty()) View.VISIBLE else View.GONE
        count()
    }

    /**
     * Keeps only the fees whose payment_type is in the list, in the list's order. Each type keeps
     * at most its first matching fee. Types with no fee add nothing.
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        val feeList = ArrayList<OtherFee>()
        for (type in list) {
            for (fee in otherList) {
                if (type.payment_type_id == fee.payment_type) {
                    feeList.add(fee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(feeList)
        findViewById<TextView>(R.id.tv_other_fee_value).text =
            String.format("¥ %s", NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList)))
        count()
        if (isShowDialog) {
            showOtherFeeDialog(list)
        }
    }

    private fun showOtherFeeDialog(list: List<PaymentType>) {
        val helper = KeyboardHelper_OtherFee()
        val dialog = helper.createDialog(this, list, otherList)
        dialog.show()
        helper.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(list: List<OtherFee>, amount: Double?) {
                otherList.clear()
                otherList.addAll(list)
                findViewById<TextView>(R.id.tv_other_fee_value).text =
                    String.format("¥ %s", NumberUtils.toStringDecimal(amount))
                count()
            }
        })
    }

    /**
     * A cropped but uncompressed image uses cutPath. Any compressed image uses compressPath. All
     * other images use the original path.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage!![position].isCut && !selectImage!![position].isCompressed) {
            // 裁剪过
            selectImage!![position].cutPath
        } else {
            // 压缩过,或者原图
            if (!selectImage!![position].isCompressed && selectImage!![position].isCut) selectImage!![position].path else if (selectImage!![position].isCompressed) selectImage!![position].compressPath else selectImage!![position].path
        }
    }

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage!![position].path
    }

    /**
     * A missing file stops the upload chain here, so later images are not sent.
     */
    private fun uploadImageData(position: Int) {
        val file: File = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }

        presenter.uploadImageData(position, file)
    }

    /**
     * Uploads run one at a time. A success adds the entity and starts position + 1. A failure
     * removes that image and starts nothing more. Removing it shifts the indexes of later images
     * down by one.
     */
    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) {
            if (t != null) {
                val entity = UploadImageEntity()
                entity.path = t.get("url")
                entity.url = t.get("url")
                // The original path is stored, not the cropped or compressed one that was
                // uploaded.
                entity.localPath = getImagePrimaryPath(position)
                entity.filename = t.get("filename") ?: ""

                uploadImageList!!.add(entity)
                uploadImageAdapter?.notifyDataSetChanged()
                if (selectImage!!.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            if (selectImage!!.isNotEmpty() && selectImage!!.size > 0 && selectImage!!.size - 1 >= position) {
                selectImage?.removeAt(position)
            }
        }
    }

    private fun updateCopyView(salesOrder: SalesOrder?) {
        if (salesOrder != null) {
            customerId = salesOrder.custom_id//客户Id
            customerName = salesOrder.custom_name
            val customer = findViewById<ClearEditText>(R.id.et_customer_value)
            // The flag is off only while the copied name is written and selected. Checks made
            // during these calls see it as false.
            onCustomSearchEnable = false
            customer.setText(customerName)
            customer.requestFocus()
            customer.setSelection(customer.length())
            onCustomSearchEnable = true
            warehouseId = salesOrder.warehouse_id//仓库Id
            warehouseName = salesOrder.warehouse_name//仓库名称
            warehouseShopId = salesOrder.shop_id//商户的ID
            findViewById<TextView>(R.id.tv_warehouse_value).text = warehouseName

            productList.clear()
            for (item in salesOrder.products) {
                // Cost is cleared for agent items under goods FIFO, and for every other item under
                // batch FIFO. This is an else-if, so an agent item is still cleared by batch FIFO
                // when goods FIFO is off.
                if (item.isAgent() && isGoodsFifo) {
                    item.cost_price = "0"
                } else if (isBatchFifo) {
                    item.cost_price = "0"
                }
            }

            productList.addAll(salesOrder.products)
            // An empty discount leaves the earlier discountPrice and its label as they were.
            if (!TextUtils.isEmpty(salesOrder.getDiscount_value())) {
                discountPrice =
                    GoodUtil.getDiscountValue(precisionType, salesOrder.getDiscount_value())
                findViewById<TextView>(R.id.tv_discounts_price).text = String.format(
                    "-¥ %s",
                    discountPrice
                )
            }

            //塑料箱数据
            box_list.clear()
            box_list.addAll(salesOrder.getMetarials())

            otherList.clear()
            otherList.addAll(salesOrder.getOtherAmount())
            findViewById<TextView>(R.id.tv_other_fee_value).text = String.format(
                "¥ %s",
                NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList))
            )
            // The parsed value is kept for calculation. The label shows the raw string.
            floorAmount =
                NumberUtils.toDouble(salesOrder.getFloor_amount())
            findViewById<TextView>(R.id.tv_floor_amount).text = salesOrder.getFloor_amount()
            employeeSellId = salesOrder.getSell_user_id()
            employeeSellName = salesOrder.getSell_user_name()
            findViewById<TextView>(R.id.tv_seller_value).text = employeeSellName
            employeeDeliveryManId = salesOrder.delivery_user_id
            employeeDeliveryManName = salesOrder.delivery_user_name
            findViewById<TextView>(R.id.tv_delivery_man_value).text = employeeDeliveryManName
            // "2" maps to 2 and "1" maps to 1. Any other status, including null, maps to 0.
            selectDeliveryIndex = 0
            if (TextUtils.equals(salesOrder.delivery_status, "2")) {
                selectDeliveryIndex = 2
            } else if (TextUtils.equals(salesOrder.delivery_status, "1")) {
                selectDeliveryIndex = 1
            }
            findViewById<TextView>(R.id.tv_delivery_state_value).text =
                salesOrder.deliveryStatusText
            // A customerId of "0" puts the car number in the editable field. Otherwise it goes in
            // the read-only label.
            if (TextUtils.equals(customerId, "0")) {
                findViewById<EditText>(R.id.et_car_number).setText(salesOrder.car_number)
            } else {
                findViewById<TextView>(R.id.tv_car_code_value).text = salesOrder.car_number
            }
            freshCarCodeVisibility()
            findViewById<EditText>(R.id.et_note).setText(salesOrder.note) //备注

            //图片的处理
            uploadImageList!!.clear()
            // Copied images have no local file, so path points to the remote url.
            for (entity in salesOrder.getVoucher_img_url()) {
                entity.path = entity.url
                entity.localPath = ""
                uploadImageList!!.add(entity)
            }
            if (uploadImageAdapter != null) {
                uploadImageAdapter!!.isEdit = true
            }
            uploadImageAdapter?.notifyDataSetChanged()

            //账户的处理
            if (TextUtils.equals(salesOrder.moreAccountFlag, "1")) {
                findViewById<TextView>(R.id.tv_account_value).text = "多账户"
                isMultipleAccount = true
                val accountlist: MutableList<Account> = ArrayList()
                if (salesOrder.getChooseList() != null) {
                    for (choose in salesOrder.getChooseList()) {
                        val account = Account()
                        account.account_id = choose.getAccountId()
                        account.price = choose.getPrice()
                        account.name = choose.getAccount_name()
                        account.fee = choose.getFee()
                        account.service_amount = choose.getService_amount()
                        accountlist.add(account)
                    }
                }
                this.accountList = accountlist
            } else {
                isMultipleAccount = false
                // Online orders keep whatever account was set before.
                if (salesOrder.is_online_order != "1") {
                    val account = Account()
                    // A received_amount of 0 marks the account as credit and shows "赊账". Otherwise
                    // the account name is shown.
                    if (NumberUtils.toDouble(salesOrder.received_amount) == 0.0) {
                        account.account_type_id = "credit"
                    }
                    account.name = salesOrder.account_name
                    account.account_id = salesOrder.account_id
                    account.fee = salesOrder.fee //手续费
                    this.account = account
                    if (NumberUtils.toDouble(salesOrder.received_amount) == 0.0) {
                        findViewById<TextView>(R.id.tv_account_value).text = "赊账"
                    } else {
                        findViewById<TextView>(R.id.tv_account_value).text = salesOrder.account_name
                    }
                }
            }

            //代卖费用
            agentExtraList.clear()
            if (salesOrder.getAgent_other_amount() != null) {
                agentExtraList.addAll(salesOrder.getAgent_other_amount())
            }
            //销售费用
            saleExpensesList.clear()
            if (salesOrder.getSell_other_amount() != null) {
                for (fee in salesOrder.getSell_other_amount()) {
                    // Sales expenses lose their ids when copied. Agent fees above keep theirs.
                    fee.id = null
                    saleExpensesList.add(fee)
                }
            }

            // Totals are recomputed last, after every copied field is in place.
            calculateAgent()
            calculateSaleExpenses()

            showSettingView()
            countProductBox()
            count()
        }
    }
}
