package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.image.ImageLoader
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * Order detail screen with three modes. An order in state "10" can be edited in place,
 * isModifyOrder switches it into the modify flow, and any other order is read-only.
 */
class SalesDetailBasicActivity : ProgressActivity(), PrinterObserver {
    companion object {
        /**
         * A null context starts nothing. The caller receives the result under request code 16.
         */
        fun startActivity(
            context: Activity?,
            sellId: String?,
            isHistoryEntry: Boolean? = false,
            isNewOrder: Boolean? = false
        ) {
            val intent = Intent(
                context,
                SalesDetailBasicActivity::class.java
            )
            intent.putExtra("ID", sellId)
            intent.putExtra("isHistoryEntry", isHistoryEntry)
            intent.putExtra("isNewOrder", isNewOrder)
            context?.startActivityForResult(intent, 16)
        }
    }

    private var isModifyOrder = false
    private var mFloorAmount: String? = null
    private val goodsItems: ArrayList<GoodsItem?> = ArrayList<GoodsItem?>()
    private val isOpenPlasticBox: Boolean = false
    private val isOpenExtraCharge: Boolean = false
    private val boxList: ArrayList<Box?> = ArrayList<Box?>()
    private val otherList: ArrayList<OtherFee?> = ArrayList<OtherFee?>()

    private var salesOrder: SalesOrder? = null
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    private var uploadImageShowAdapter: SupplierLogUploadImageAdapter? = null
    private var uploadImageList: ArrayList<UploadImageEntity?> = ArrayList<UploadImageEntity?>()
    private var warehouseId: String? = null
    private var customerId: String? = null
    private var employeeSellId: String? = null
    private var isMultipleAccount = false // 是否多账户
    private var accountId: String? = null
    private var accountName: String? = null
    private var accountList: ArrayList<Account?> = ArrayList<Account?>()
    private var isCanChange = false
    private var onCustomSearchEnable = false
    private var receiveAmount: String? = null

    /**
     * 用订单详情填充页面：标题、状态、金额、账户、商品、周转筐、其他费用、备注、凭证图片、签名和操作按钮。
     */
    fun returnSalesDetailData(data: SalesOrder) {
        findViewById<TextView>(R.id.toolbar_title).setText(if (isModifyOrder) "销售改单" else "订单详情")
        findViewById<TextView>(R.id.toolbar_save).visibility = if (isModifyOrder) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).visibility = if (isModifyOrder) View.GONE else View.VISIBLE
        salesOrder = data
        warehouseId = data.getWarehouse_id()
        customerId = data.getCustom_id()
        employeeSellId = data.getSell_user_id()
        // Only state "10", which the header labels 预售, opens the editable layout. The later action
        // checks use Constant.ORDER_STATE_PREPARE instead.
        isCanChange = data.state == "10"
        mFloorAmount = data.getFloor_amount()

        // 0 赊欠  1 部分赊欠  2 全款
        val amountOwed = NumberUtils.toDouble(data.getAmount_owed())
        val receivedAmount = NumberUtils.toDouble(data.getReceived_amount())
        var showAmountOwedFlag: Int
        if (amountOwed == 0.0) {
            showAmountOwedFlag = 2
        } else {
            showAmountOwedFlag = if (receivedAmount == 0.0) 0 else 1
        }

        // States "10" and "7" override the debt-based header. Only the other states use
        // showAmountOwedFlag for colour, text and the collect button.
        when (data.state) {
            "10" -> {
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ffb043_to_ff9d38_gradient_bg)
                // The "10" branch leaves tv_go_to_collect at whatever visibility it already had.
                findViewById<TextView>(R.id.tv_state).text = "预售"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
            }

            "7" -> {
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundColor(ContextCompat.getColor(this, R.color.color_9CA3AF))
                findViewById<TextView>(R.id.tv_state).text = "已撤销"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state3, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.GONE
            }

            else -> if (showAmountOwedFlag == 0) { // 赊欠
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "赊欠"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.VISIBLE
            } else if (showAmountOwedFlag == 1) { // 部分赊欠
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "部分赊欠"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.VISIBLE
            } else if (showAmountOwedFlag == 2) {
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_53d074_to_0cc276_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "已结清"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state2, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.GONE
            }
        }
        // The "流水号：" prefix is added only for editable orders. The read-only layout shows the bare
        // trace number.
        findViewById<TextView>(R.id.tv_trace_no).setText(if (isCanChange) ("流水号：" + data.getTrace_no()) else data.getTrace_no())
        findViewById<TextView>(R.id.tv_custom_name).text = data.getCustom_name()
        if (isModifyOrder) {
            // onCustomSearchEnable is false while the saved customer name is written in, so
            // anything that checks the flag sees this text as prefilled rather than typed. It is
            // set back to true only after the cursor is moved to the end.
            findViewById<ClearEditText>(R.id.et_custom_name).apply {
                onCustomSearchEnable = false
                setText(data.getCustom_name())
                requestFocus()
                setSelection(length())
                onCustomSearchEnable = true
            }
        } else {
            findViewById<TextView>(R.id.tv_custom_name2).setText(data.getCustom_name())
        }
        findViewById<TextView>(R.id.tv_tdate).text = "业务日期：" + data.getTdate()
        findViewById<TextView>(R.id.tv_date2).text = data.getTdate()

        // Paid and owed rows follow the same flag as the header. A partly paid order shows both
        // rows.
        if (showAmountOwedFlag == 0) { // 赊欠
            findViewById<LinearLayout>(R.id.ll_owe_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_paid_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_account_name).visibility = View.VISIBLE
        } else if (showAmountOwedFlag == 1) { // 部分赊欠
            findViewById<LinearLayout>(R.id.ll_owe_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_paid_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_account_name).visibility = View.VISIBLE
        } else if (showAmountOwedFlag == 2) { // 全款
            findViewById<LinearLayout>(R.id.ll_owe_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_paid_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_account_name).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_owe_amount).text =
            NumberUtils.toStringDecimal(data.getAmount_owed()).formatMoneyText(isBold = false)
        findViewById<TextView>(R.id.tv_receivable_amount).text = "¥" + NumberUtils.toStringDecimal(data.getTotal_amount())
        if (0.0 != NumberUtils.toDouble(data.getFloor_amount())) {
            findViewById<TextView>(R.id.tv_floor_amount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_floor_amount).text =
                "(抹零¥" + NumberUtils.toStringDecimal(data.getFloor_amount()) + ")"
        } else {
            findViewById<TextView>(R.id.tv_floor_amount).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_paid_amount).text = "¥" + NumberUtils.toStringDecimal(data.getReceived_amount())

        val sb = StringBuilder()
        // The "结算账户：" label is prefixed only in the editable layouts. The read-only text starts
        // directly with the account names.
        if (isCanChange || isModifyOrder) {
            sb.append("结算账户：")
        }

        // Multi-account orders produce text like "A(x)/B(y)": each name is followed by its amount,
        // and a slash goes between entries but not after the last. accountList is rebuilt from
        // scratch, and a null entry in the chosen list throws at item!!.
        if ("1" == data.getMoreAccountFlag()) {
            isMultipleAccount = true
            accountList.clear()
            val arrayList = data.getChooseList()
            if (arrayList != null) {
                var index = 0
                for (item in arrayList) {
                    val account = Account()
                    account.account_id = item!!.getAccountId()
                    account.amount = item.getPrice()
                    account.name = item.getAccount_name()
                    sb.append(item.getAccount_name())
                    sb.append("(" + NumberUtils.toStringDecimal(item.getPrice()) + ")")
                    if (index != arrayList.size - 1) {
                        sb.append("/")
                    }
                    accountList.add(account)
                    index++
                }
            }
        } else {
            // In the single-account case accountList is left untouched. In the multi-account case
            // accountId and accountName are left untouched.
            isMultipleAccount = false
            accountId = data.getAccount_id()
            accountName = data.getAccount_name()
            // A single-account order with nothing received shows "赊账" in place of the account name
            // and amount.
            if (NumberUtils.toDouble(data.getReceived_amount()) == 0.0) {
                sb.append("赊账")
            } else {
                sb.append(data.getAccount_name())
                sb.append("(" + NumberUtils.toStringDecimal(data.getReceived_amount()) + ")")
            }
        }
        findViewById<TextView>(R.id.tv_account_name).text = sb.toString()
        // The online-paid badge needs both is_online_order and pay_status to equal "1".
        findViewById<RoundTextView>(R.id.tv_online_pay_flag).visibility = if (("1" == data.is_online_order()) && "1" == data.getPay_status()) View.VISIBLE else View.GONE
        // This is the read-only layout. The else branch covers both the editable state "10" order
        // and the modify flow, and then splits on isModifyOrder for the header and customer field.
        if (!isCanChange && !isModifyOrder) {
            findViewById<View>(R.id.view_line_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_custom_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tdate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_no2).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_four).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_custom).visibility = View.GONE

            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.GONE
            findViewById<View>(R.id.view_line_two).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_product_label).text = "商品信息"
            findViewById<TextView>(R.id.tv_product_label).textSize = 18f
            findViewById<TextView>(R.id.tv_product_label).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<RoundTextView>(R.id.tv_product_add).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_two).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_three).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_edit).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_total_amount).visibility = View.GONE
            findViewById<RoundTextView>(R.id.tv_share).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_return_history).visibility = if (data.isReturn) View.VISIBLE else View.GONE
        } else {
            findViewById<View>(R.id.view_line_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_custom_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tdate).visibility = View.GONE
            findViewById<TextView>(R.id.tv_order_no2).visibility = View.VISIBLE

            if (isModifyOrder) {
                findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
                findViewById<View>(R.id.view_line_one).visibility = View.GONE
                findViewById<View>(R.id.view_line_four).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.GONE
                findViewById<TextView>(R.id.tv_custom_name2).visibility = View.GONE
                findViewById<ClearEditText>(R.id.et_custom_name).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line_four).visibility = View.GONE
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_custom_name2).visibility = View.VISIBLE
                findViewById<ClearEditText>(R.id.et_custom_name).visibility = View.GONE
            }

            findViewById<RoundLinearLayout>(R.id.ll_no_edit).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_custom).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_two).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_label).text = "商品明细*"
            findViewById<TextView>(R.id.tv_product_label).textSize = 16f
            findViewById<TextView>(R.id.tv_product_label).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // The asterisk is recoloured after the label text and style are set, so the span
            // applies to the text that is finally shown.
            SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_product_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
            findViewById<RoundTextView>(R.id.tv_product_add).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_two).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_three).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_total_amount).visibility = View.VISIBLE
            if (0.0 != NumberUtils.toDouble(data.getFloor_amount())) {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_floor_amount2).text =
                    "(抹零¥" + NumberUtils.toStringDecimal(data.getFloor_amount()) + ")"
            } else {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.GONE
            }
            // receiveAmount is refreshed only in the editable layouts. A read-only load keeps the
            // previous value.
            receiveAmount = data.getReceived_amount()
            findViewById<TextView>(R.id.tv_account_name2).text = sb.toString()
            findViewById<TextView>(R.id.tv_return_history).visibility = View.GONE
        }

        // The edit flag is set on the adapter before the list is refreshed, so rows are redrawn in
        // the matching mode.
        getGoodAdapter().isEdit = isCanChange || isModifyOrder
        goodsItems.clear()
        // In modify mode each product's price is overwritten with before_price on the order's own
        // product objects. These are the objects then added to goodsItems.
        if (isModifyOrder) {
            for (item in data.getProducts()) {
                item.price = item.before_price
            }
        }
        goodsItems.addAll(data.getProducts())
        getGoodAdapter().notifyDataSetChanged()

        // The box section stays visible when the order has materials. With no materials, it shows
        // only if isOpenPlasticBox is true and the order is editable.
        if (data.getMetarials().isEmpty() && (!isOpenPlasticBox || !(isModifyOrder or isCanChange))) {
            findViewById<RoundLinearLayout>(R.id.rl_box).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.rl_box).visibility = View.VISIBLE
            boxList.clear()
            boxList.addAll(data.getMetarials())
            getBoxDetailShowAdapter().setNewData(boxList)
            // Editable orders show the edit link and list the boxes only when there are any.
            // Read-only orders start folded with the down arrow.
            if (isModifyOrder or isCanChange) {
                findViewById<ImageView>(R.id.iv_box_fold_flag).visibility = View.GONE
                findViewById<TextView>(R.id.tv_box_edit).visibility = View.VISIBLE

                findViewById<RoundRelativeLayout>(R.id.rl_box_detail).visibility =
                    if (boxList.isEmpty()) View.GONE else View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_box_fold_flag).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_box_fold_flag).setImageResource(R.mipmap.ic_arrow_down6)
                findViewById<TextView>(R.id.tv_box_edit).visibility = View.GONE

                findViewById<RoundRelativeLayout>(R.id.rl_box_detail).visibility = View.GONE
            }
        }

        // Same visibility rule as the box section, using other fees and isOpenExtraCharge.
        if (data.getOtherAmount().isEmpty() && (!isOpenExtraCharge || !(isModifyOrder or isCanChange))) {
            findViewById<RoundLinearLayout>(R.id.rl_other_fee).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.rl_other_fee).visibility = View.VISIBLE
            otherList.clear()
            otherList.addAll(data.getOtherAmount())
            getOtherFeeDetailShowAdapter().setNewData(otherList)
            if (isModifyOrder or isCanChange) {
                findViewById<ImageView>(R.id.iv_other_fee_fold_flag).visibility = View.GONE
                findViewById<TextView>(R.id.tv_other_fee_edit).visibility = View.VISIBLE

                findViewById<RoundRelativeLayout>(R.id.rl_other_fee_detail).visibility =
                    if (otherList.isEmpty()) View.GONE else View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_other_fee_fold_flag).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_other_fee_fold_flag).setImageResource(R.mipmap.ic_arrow_down6)
                findViewById<TextView>(R.id.tv_other_fee_edit).visibility = View.GONE

                findViewById<RoundRelativeLayout>(R.id.rl_other_fee_detail).visibility = View.GONE
            }
        }

        // The note goes both to the read-only text, through toTransform, and to the edit field, so
        // either layout shows it.
        findViewById<TextView>(R.id.tv_note).text = toTransform(data.getNote())
        findViewById<EditText>(R.id.et_note).setText(data.getNote())

        // The list is cleared even when the order has no images, so images from an earlier load do
        // not linger. Each server image gets its URL as path and an empty local path.
        uploadImageList.clear()
        if (data.getVoucher_img_url() == null || data.getVoucher_img_url().isEmpty()) {
            findViewById<RecyclerView>(R.id.rcy_voucher_image).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rcy_voucher_image).visibility = View.VISIBLE

            for (entity in data.getVoucher_img_url()) {
                entity.setPath(entity.getUrl())
                entity.setLocalPath("")
                uploadImageList.add(entity)
            }
        }
        // Both adapters share uploadImageList. Each is notified only if it has already been
        // created.
        uploadImageShowAdapter?.notifyDataSetChanged()
        uploadImageAdapter?.notifyDataSetChanged()

        // The seller row shows when the order has a seller name or when the seller setting is on.
        // In the second case it may show an empty name.
        if (!(data.getSell_user_name() == null || data.getSell_user_name().isEmpty()) or SalesSettingsUtils.isOpenSellUser())  {
            findViewById<LinearLayout>(R.id.ll_sell_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sell_user_name).text = toTransform(data.getSell_user_name())
            findViewById<RelativeLayout>(R.id.rl_sell_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sell_user_name2).text = data.getSell_user_name()
        } else {
            findViewById<LinearLayout>(R.id.ll_sell_user).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sell_user).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_order_no).text = data.getOrder_no()
        findViewById<TextView>(R.id.tv_order_no2).text = "单号：" + data.getOrder_no()
        findViewById<TextView>(R.id.tv_create_time).text = data.getCreate_time()

        // The signature is never shown in modify mode, even when the order has one.
        if (!(data.getSign_image_url() == null || data.getSign_image_url().isEmpty()) && !isModifyOrder) {
            findViewById<RoundLinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            ImageLoader.getInstance().load(data.getSign_image_url()).into(findViewById<ImageView>(R.id.iv_sign))
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_sign).visibility = View.GONE
        }

        // 根据支持的动作设置列表数据
        val arrayList = ArrayList<CommonFilterSelectEntity?>()
        // Modify mode offers only "6", save changes. Otherwise the order in which entries are
        // added is the left-to-right order of the buttons.
        if (isModifyOrder) {
            arrayList.add(
                CommonFilterSelectEntity(
                    "6",
                    "保存"
                )
            )
        } else {
            if (data.getActions().contains("REVOKE")) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "4", "撤销",
                    )
                )
            }
            if (data.getActions().contains("RETURN")) {
                arrayList.add(CommonFilterSelectEntity("3", "退货"))
            }
            if (data.getActions().contains("MODIFY")) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "5",
                        "改单"
                    )
                )
            }
            // Scan-to-collect is offered only for a prepared order whose total, from
            // getOrderTotalAmount(true), is above zero. It always sits before the plain save
            // button.
            if (data.state == Constant.ORDER_STATE_PREPARE && getOrderTotalAmount(true) > 0) {
                // 预售单金额大于0时可扫码收款
                arrayList.add(
                    CommonFilterSelectEntity(
                        "2",
                        "扫码收款"
                    )
                )
            }
            if (data.state == Constant.ORDER_STATE_PREPARE) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "1",
                        "保存",
                    )
                )
            }
            if (data.getActions().contains("PUBLISH")) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "0",
                        "销售"
                    )
                )
            }
        }
        if (arrayList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rcy_actions).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rcy_actions).visibility = View.VISIBLE
            // The span count equals the number of actions, so all buttons fit in one row.
            findViewById<RecyclerView>(R.id.rcy_actions).setLayoutManager(GridLayoutManager(this, arrayList.size))
            val spacesItemDecoration =
                SpacesItemDecoration(arrayList.size, SizeUtils.dp2px(12f), false)
            // This method can run again on the same screen, for example after 改单. The old spacing
            // decoration at index 0 is removed first, so spacing does not stack up.
            if ((findViewById<RecyclerView>(R.id.rcy_actions).getItemDecorationCount()) != 0) {
                val itemDecoration =
                    findViewById<RecyclerView>(R.id.rcy_actions).getItemDecorationAt(0)
                findViewById<RecyclerView>(R.id.rcy_actions).removeItemDecoration(itemDecoration)
            }
            if ((findViewById<RecyclerView>(R.id.rcy_actions).getItemDecorationCount()) == 0) {
                findViewById<RecyclerView>(R.id.rcy_actions).addItemDecoration(spacesItemDecoration)
            }
            getActionsAdapter().setNewData(arrayList)
            findViewById<RecyclerView>(R.id.rcy_actions).setAdapter(getActionsAdapter())
            // The listener is replaced on every load, so the ids below always refer to the list
            // just built.
            getActionsAdapter().setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as CommonFilterSelectEntity
                when (item.id) {
                    "0" ->                         // 销售
                        if (checkData("0", false)) {
                            saveOrder("0", false)
                        }

                    "1" ->                         // 保存
                        if (checkData("10", false)) {
                            saveOrder("10", false)
                        }

                    "2" ->                         // 扫码收款
                        if (checkData("10", true)) {
                            saveOrder("10", true)
                        }

                    "3" ->                         // 退货
                        run {
                            val intent = Intent(
                                this,
                                SellReturnDetailActivity::class.java
                            )
                            // The return screen is built from the order loaded here and answers
                            // under request code 38.
                            intent.putExtra("RETURN_BEAN", GoodUtil.saleOrder2SellDetail(salesOrder))
                            startActivityForResult(intent, 38)
                        }

                    "4" ->                         // 撤销
                        showRevokeDialog()

                    "5" -> {
                        // 改单
                        isModifyOrder = true
                        findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(
                            0,
                            findViewById<RoundLinearLayout>(R.id.ll_custom).top
                        )
                        onLoad()
                    }

                    "6" -> if (checkData("0", false)) { // 保存改单
                        requestModify()
                    }
                }
            }
        }

        // 是否隐藏底部布局
        if ((findViewById<RelativeLayout>(R.id.rl_total_amount).getVisibility() == View.GONE) && (findViewById<RecyclerView>(
                R.id.rcy_actions
            ).getVisibility() == View.GONE)
        ) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }

        // count() runs after goods, boxes and fees are loaded into their lists.
        count()

        // 新订单进来显示成功弹窗(只显示一次)
        if (getIntent().getBooleanExtra("isNewOrder", false)) {
            showSuccessDialog()
            getIntent().removeExtra("isNewOrder")
        }
    }

}
