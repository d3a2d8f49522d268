/*
 * Binds customer document records to list rows. convert first resets the shared row widgets to
 * neutral defaults. It then hands off to one styling helper chosen by deal_type_id, optionally
 * builds a nested product list with collapse and detail toggles, and finally applies invalid-state
 * greying and payment badges. Holder looks up its child views once, when it is created, and every
 * bind reuses them. The public flags mType, mOrderType and isShowRelatedCustomer are read on every
 * bind, so a change shows only on rows that are bound again. The expand state lives on each item
 * (showAlProduct, showDetail), so it follows the data rather than the recycled row.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocProductEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils

/**客户单据*/
class CustomerDocAdapter(data: MutableList<CustomerDoc>) : BaseQuickAdapter<CustomerDoc, CustomerDocAdapter.Holder>(R.layout.item_list_customer_doc, data) {

    init {
        // Registers the two toggle areas as child-click views, so BaseQuickAdapter reports taps on
        // them to its child-click listener; taps elsewhere on the row reach the item click
        // listener set in addItemClickListener.
        addChildClickViewIds(R.id.view_show_more, R.id.view_show_detail)
    }

    /**
     * Read only in convert: the product section and the detail toggle appear only when this is 1
     * and mOrderType is 2.
     */
    var mType = 1

    /**
     * Paired with mType: both values must match for the product section; any other combination
     * hides the products, the detail toggle and the detail area.
     */
    var mOrderType = 1

    /**
     * Type codes are compared as strings against deal_type_id. A code outside this set runs no
     * styling helper, so the row keeps the gray tag and every amount row stays hidden.
     */
    private val DOC_TYPE_SALES = "2"
    private val DOC_TYPE_RETURN = "4"
    private val DOC_TYPE_RECEIPT = "6"
    private val DOC_TYPE_LOAN = "22"
    private val DOC_TYPE_BOX = "12"
    private val DOC_TYPE_OTHER_RECEIVABLE = "44"

    /**
     * When false, the customer name row is set to GONE rather than cleared, so it takes no space.
     */
    var isShowRelatedCustomer = false

    /**
     * The order inside convert matters. The gray tag style and the hidden amount rows are applied
     * before the type helper, which may override them. Without that reset, a recycled holder would
     * keep the colors and visible rows of the item it showed before.
     */
    override fun convert(holder: Holder, item: CustomerDoc) {
        val viewProducts = holder.getView<View>(R.id.view_products)
        val rvProducts = holder.getView<RecyclerView>(R.id.rv_products)
        val viewShowMore = holder.getView<View>(R.id.view_show_more)
        val tvShowMore = holder.getView<TextView>(R.id.tv_show_more)
        val imgShowMore = holder.getView<ImageView>(R.id.img_show_more)

        holder.tvDocType.setTextColor(Color.parseColor("#9a9a9a"))
        holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_border_gray_dark)
        holder.tvDocType.text = item.deal_type_name
        holder.tvOrderNumber.text = String.format("单号：%s", item.deal_order_no)
        // Sets the payment-state tag separately from the document-type tag; see initState for its
        // color rules.
        initState(holder, item)

        if (isShowRelatedCustomer) {
            holder.tvCustomName.visibility = View.VISIBLE
            holder.tvCustomName.text = String.format("客户：%s", item.custom_name)
        } else {
            holder.tvCustomName.visibility = View.GONE
        }
        holder.tvDate.text = String.format("业务日期：%s", item.tdate)
        holder.tvUsername.text = String.format("制单人：%s", item.create_user_name)

        // Every amount row is hidden here, and each type helper turns back on only the rows it
        // fills. For example, a receipt shows the discount and advance-receipt rows but never the
        // balance row.
        holder.tvAmountReceivable.visibility = View.GONE
        holder.tvAmountPayable.visibility = View.GONE
        holder.tvBalanceReceivable.visibility = View.GONE
        holder.tvAmountDiscount.visibility = View.GONE
        holder.tvAdvanceReceipt.visibility = View.GONE
        holder.tvPayment.visibility = View.GONE

        // The when has no else branch, so an unmatched or null deal_type_id simply skips the
        // type-specific styling.
        val deal_type_id = item.deal_type_id
        when {
            DOC_TYPE_SALES == deal_type_id -> updateViewBySales(holder, item)
            DOC_TYPE_BOX == deal_type_id -> updateViewByBox(holder, item)
            DOC_TYPE_RETURN == deal_type_id-> updateViewByReturn(holder, item)
            DOC_TYPE_RECEIPT == deal_type_id ->
                updateViewByReceipt(holder, item)
            DOC_TYPE_LOAN == deal_type_id -> updateViewByLoan(holder, item)
            DOC_TYPE_OTHER_RECEIVABLE == deal_type_id -> updateViewByOtherReceivable(holder, item)//其他应收
        }
        val viewShowDetail = holder.getView<View>(R.id.view_show_detail)
        val imgShowDetail = holder.getView<ImageView>(R.id.img_show_detail)
        val viewDetail = holder.getView<View>(R.id.view_detail)
        // Box documents never show products, even when both flags match.
        if (mType == 1 && mOrderType == 2 && item.deal_type_id != DOC_TYPE_BOX) {
            viewProducts.visibility = View.VISIBLE
            // A new layout manager and a new CustomerProductAdapter are created on every bind; the
            // nested list holds only the products chosen below.
            rvProducts.layoutManager = LinearLayoutManager(context)
            val list: MutableList<CustomerDocProductEntity> = ArrayList()
            // A null product list counts as size 0, so it shows no toggle and an empty list. For
            // example, with 2 products both are shown and there is no toggle; with 5 products that
            // are collapsed, only the first two are shown.
            if ((item.products?.size ?: 0) <= 2) {
                viewShowMore.visibility = View.GONE
                item.products?.apply { list.addAll(this) }
            } else {
                viewShowMore.visibility = View.VISIBLE
                if (item.showAlProduct) {
                    tvShowMore.text = "收起"
                    imgShowMore.setImageResource(R.mipmap.ic_arrow_up)
                    item.products?.apply { list.addAll(this) }
                } else {
                    tvShowMore.text = "展开更多"
                    imgShowMore.setImageResource(R.mipmap.ic_arrow_down)
                    // This branch runs only when the size is over 2, which means products is
                    // non-null and indices 0 and 1 exist.
                    list.add(item.products!![0])
                    list.add(item.products!!.get(1))
                }
            }
            rvProducts.adapter = CustomerProductAdapter(list)
            // Only sales documents get the detail toggle. Its arrow and the detail area's
            // visibility both follow item.showDetail, so flipping that flag and rebinding expands
            // or collapses the row.
            when {
                DOC_TYPE_SALES == deal_type_id -> {
                    viewShowDetail.visibility = View.VISIBLE
                    if (item.showDetail) {
                        imgShowDetail.setImageResource(R.mipmap.ic_arrow_up_green)
                        viewDetail.visibility = View.VISIBLE
                    } else {
                        imgShowDetail.setImageResource(R.mipmap.ic_arrow_down_green)
                        viewDetail.visibility = View.GONE
                    }
                }
                else -> {
                    viewShowDetail.visibility = View.GONE
                    viewDetail.visibility = View.GONE
                }
            }
        } else {
            // All three product-related views are hidden together, so a recycled row never keeps a
            // product section from its earlier item.
            viewProducts.visibility = View.GONE
            viewShowDetail.visibility = View.GONE
            viewDetail.visibility = View.GONE
        }

        // These three amount labels are set on every row whatever its type. Each value is
        // formatted by NumberUtils with 2 as the precision argument.
        holder.setText(R.id.tv_selling_amount, "商品总额: ¥" + NumberUtils.toString(item.selling_amount, 2))
        holder.setText(R.id.tv_deposit_amount, "胶框金额: ¥" + NumberUtils.toString(item.deposit_amount, 2))
        holder.setText(R.id.tv_other_amount, "垫付费用: ¥" + NumberUtils.toString(item.other_amount, 2))


        // State "7" or "1" shows the invalid marker and greys the order number and the amount
        // labels. The else branch restores the dark color, which is needed because the holder may
        // have shown an invalid item before.
        val state = item.state
        if ("7" == state || "1" == state) {
            holder.ivInvalid.visibility = View.VISIBLE
            holder.tvOrderNumber.setTextColor(Color.parseColor("#9A9A9A"))
            holder.tvAmountReceivable.setTextColor(Color.parseColor("#9A9A9A"))
            holder.tvAmountPayable.setTextColor(Color.parseColor("#9A9A9A"))
            holder.tvBalanceReceivable.setTextColor(Color.parseColor("#9A9A9A"))
            holder.tvAmountDiscount.setTextColor(Color.parseColor("#9A9A9A"))
            holder.tvAdvanceReceipt.setTextColor(Color.parseColor("#9A9A9A"))
            holder.tvPayment.setTextColor(Color.parseColor("#9A9A9A"))
        } else {
            holder.ivInvalid.visibility=View.GONE
            holder.tvOrderNumber.setTextColor(Color.parseColor("#333333"))
            holder.tvAmountReceivable.setTextColor(Color.parseColor("#333333"))
            holder.tvAmountPayable.setTextColor(Color.parseColor("#333333"))
            holder.tvBalanceReceivable.setTextColor(Color.parseColor("#333333"))
            holder.tvAmountDiscount.setTextColor(Color.parseColor("#333333"))
            holder.tvAdvanceReceipt.setTextColor(Color.parseColor("#333333"))
            holder.tvPayment.setTextColor(Color.parseColor("#333333"))
        }
        // The click listener is set again on each bind, so it always captures the item currently
        // shown in this row.
        addItemClickListener(holder, item)
        // The pay-fail icon is shown only when pay_type is "3" or "10" and pay_status is "0";
        // every other combination hides it.
        holder.ivPayFail.visibility = if (("3" == item.pay_type || "10" == item.pay_type) && "0" == item.pay_status) View.VISIBLE else View.GONE
        holder.ivOnlinePay.visibility = if ("1" == item.is_online_order) View.VISIBLE else View.GONE
    }

    /**
     * For documents whose type equals OrderJumpUtils.DEAL_TYPE_RECEIVE, the item's deal_id is
     * overwritten with receipt_id before the jump. The item itself is changed, so later reads of
     * deal_id see the receipt id. Null ids are passed on as empty strings.
     */
    private fun addItemClickListener(holder: Holder, item: CustomerDoc) {
        holder.itemView.setOnClickListener {
            if (item.deal_type_id.equals(OrderJumpUtils.DEAL_TYPE_RECEIVE)) item.deal_id = item.receipt_id
            OrderJumpUtils.jump(context, item.deal_type_id ?: "", item.deal_id ?: "")
        }
    }

    //胶框单样式
    private fun updateViewByBox(holder: Holder, item: CustomerDoc) {
        // Box documents show the receivable, received and balance rows with a red filled tag,
        // which is set whatever the owed amount.
        holder.tvAmountReceivable.visibility = View.VISIBLE
        holder.tvAmountPayable.visibility = View.VISIBLE
        holder.tvBalanceReceivable.visibility = View.VISIBLE
        holder.tvDocType.setTextColor(Color.WHITE)
        holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_fill_red_dark)
        holder.tvAmountReceivable.text = String.format("应收：%s", item.amount_receivable)
        holder.tvAmountPayable.text = String.format("实收：%s", item.amount_received)
        val color = Color.parseColor("#ed5138")
        // The owed amount text goes into SpanUtil both inside the formatted label and as the
        // separate tag argument, together with the red color.
        holder.tvBalanceReceivable.text = SpanUtil.setTextColorSpanToTag(color, String.format("应收余额：%s", item.owed_amount), item.owed_amount)
    }

    //销售单样式
    private fun updateViewBySales(holder: Holder, item: CustomerDoc) {
        holder.tvAmountReceivable.visibility = View.VISIBLE
        holder.tvAmountPayable.visibility = View.VISIBLE
        holder.tvBalanceReceivable.visibility = View.VISIBLE
        holder.tvUsername.text = String.format("销售员：%s", item.create_user_name)
        when {
            NumberUtils.toDouble(item.owed_amount) > 0 -> {
                holder.tvDocType.setTextColor(Color.WHITE)
                holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_fill_green)
            }
            else -> {
                // This repeats the gray default from convert, so both branches set the tag
                // explicitly.
                holder.tvDocType.setTextColor(Color.parseColor("#9a9a9a"))
                holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_border_gray_dark)
            }
        }
        holder.tvAmountReceivable.text = String.format("应收：%s", item.amount_receivable)
        holder.tvAmountPayable.text = String.format("实收：%s", item.amount_received)
        val color = Color.parseColor("#ed5138")
        holder.tvBalanceReceivable.text = SpanUtil.setTextColorSpanToTag(color, String.format("应收余额：%s", item.owed_amount), item.owed_amount)
    }

    //退货单样式
    private fun updateViewByReturn(holder: Holder, item: CustomerDoc) {
        // Return rows reverse the sales test: the tag turns red and filled only when owed_amount
        // parses below zero. For example, "-30" gives red, while "0" or "15" stays gray.
        holder.tvAmountReceivable.visibility = View.VISIBLE
        holder.tvAmountPayable.visibility = View.VISIBLE
        holder.tvBalanceReceivable.visibility = View.VISIBLE
        when {
            NumberUtils.toDouble(item.owed_amount) < 0 -> {
                holder.tvDocType.setTextColor(Color.WHITE)
                holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_fill_red_dark)
            }
            else -> {
                holder.tvDocType.setTextColor(Color.parseColor("#9a9a9a"))
                holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_border_gray_dark)
            }
        }
        holder.tvAmountReceivable.text = String.format("应收：%s", item.amount_receivable)
        holder.tvAmountPayable.text = String.format("实收：%s", item.amount_received)
        val color = Color.parseColor("#ed5138")
        holder.tvBalanceReceivable.text = SpanUtil.setTextColorSpanToTag(color, String.format("应收余额：%s", item.owed_amount), item.owed_amount)
    }

    //收款单样式
    private fun updateViewByReceipt(holder: Holder, item: CustomerDoc) {
        // Receipt rows show the discount and advance-receipt rows instead of the balance row. The
        // user label shows receipt_user_name rather than the creator, and the tag always uses the
        // blue filled shape.
        holder.tvAmountReceivable.visibility = View.VISIBLE
        holder.tvAmountPayable.visibility = View.VISIBLE
        holder.tvAmountDiscount.visibility = View.VISIBLE
        holder.tvAdvanceReceipt.visibility = View.VISIBLE
        holder.tvUsername.text = String.format("收款人：%s", item.receipt_user_name)
        holder.tvDocType.setTextColor(Color.WHITE)
        holder.tvDocType.setBackgroundResource(R.drawable.shape_rec_349cf0_null_null_r4)
        holder.tvAmountReceivable.text = String.format("应收：%s", item.amount_receivable)
        holder.tvAmountPayable.text = String.format("实收：%s", item.amount_received)
        holder.tvAmountDiscount.text = String.format("优惠金额：%s", item.discount_amount)
        holder.tvAdvanceReceipt.text = String.format("预收核销：%s", item.prepare_receipt_amount)
    }

    /**
     * Loan rows use the same three amount rows as sales, with an always-orange tag and the user
     * label renamed to the handler.
     */
    private fun updateViewByLoan(holder: Holder, item: CustomerDoc) {
        holder.tvAmountReceivable.visibility = View.VISIBLE
        holder.tvAmountPayable.visibility = View.VISIBLE
        holder.tvBalanceReceivable.visibility = View.VISIBLE
        holder.tvUsername.text = String.format("经办人：%s", item.create_user_name)
        holder.tvDocType.setTextColor(Color.WHITE)
        holder.tvDocType.setBackgroundResource(R.drawable.shape_rectangle_fill_org_dark)
        holder.tvAmountReceivable.text = String.format("应收：%s", item.amount_receivable)
        holder.tvAmountPayable.text = String.format("实收：%s", item.amount_received)
        val color = Color.parseColor("#ed5138")
        holder.tvBalanceReceivable.text = SpanUtil.setTextColorSpanToTag(color, String.format("应收余额：%s", item.owed_amount), item.owed_amount)
    }

    /**
     * Other-receivable rows use the same three amount rows with a green filled tag. The user label
     * is set back to creator text explicitly, matching the default from convert.
     */
    private fun updateViewByOtherReceivable(holder: Holder, item: CustomerDoc) {
        holder.tvAmountReceivable.visibility = View.VISIBLE
        holder.tvAmountPayable.visibility = View.VISIBLE
        holder.tvBalanceReceivable.visibility = View.VISIBLE
        holder.tvUsername.text = String.format("制单人：%s", item.create_user_name)
        holder.tvDocType.setTextColor(Color.WHITE)
        holder.tvDocType.setBackgroundResource(R.drawable.shape_rec_2fba84_r2)
        holder.tvAmountReceivable.text = String.format("应收：%s", item.amount_receivable)
        holder.tvAmountPayable.text = String.format("实收：%s", item.amount_received)
        val color = Color.parseColor("#ed5138")
        holder.tvBalanceReceivable.text = SpanUtil.setTextColorSpanToTag(color, String.format("应收余额：%s", item.owed_amount), item.owed_amount)
    }

    /**
     * Each field starts as a detached placeholder view, so the field is never null before init
     * runs. init then swaps in the views from the row layout. If a lookup or cast throws, the
     * empty catch leaves that field and every later one holding its placeholder, and any writes to
     * those placeholders never show on screen.
     */
    class Holder(view: View) : BaseViewHolder(view) {

        var checkBox = CheckBox(view.context)
        var vgContent: ViewGroup = LinearLayout(view.context)
        var ivInvalid = ImageView(view.context)
        var tvDocType = TextView(view.context)
        var tvOrderNumber = TextView(view.context)
        var tvState = TextView(view.context)
        var tvCustomName = TextView(view.context)
        var tvDate = TextView(view.context)
        var tvUsername = TextView(view.context)
        var tvAccountsType = TextView(view.context)
        var tvAmountReceivable = TextView(view.context)
        var tvAmountPayable = TextView(view.context)
        var tvBalanceReceivable = TextView(view.context)
        var tvAmountDiscount = TextView(view.context)
        var tvPayment = TextView(view.context)
        var tvAdvanceReceipt = TextView(view.context)
        var ivArrow = ImageView(view.context)
        var ivPayFail = ImageView(view.context)
        var ivOnlinePay = ImageView(view.context)

        init {
            try {
                checkBox = itemView.findViewById<View>(R.id.check_box) as CheckBox
                vgContent = itemView.findViewById<View>(R.id.vg_content) as ViewGroup
                ivInvalid = itemView.findViewById(R.id.iv_invalid)
                tvDocType = itemView.findViewById(R.id.tv_doc_type)
                tvOrderNumber = itemView.findViewById(R.id.tv_order_number)
                tvState = itemView.findViewById(R.id.tv_state)
                tvCustomName = itemView.findViewById(R.id.tv_custom_name)
                tvDate = itemView.findViewById(R.id.tv_date)
                tvUsername = itemView.findViewById(R.id.tv_username)
                tvAccountsType = itemView.findViewById(R.id.tv_accounts_type)
                tvAmountReceivable = itemView.findViewById(R.id.tv_amount_receivable)
                tvAmountPayable = itemView.findViewById(R.id.tv_amount_payable)
                tvBalanceReceivable = itemView.findViewById(R.id.tv_balance_receivable)
                tvAmountDiscount = itemView.findViewById(R.id.tv_amount_discount)
                tvPayment = itemView.findViewById(R.id.tv_payment)
                tvAdvanceReceipt = itemView.findViewById(R.id.tv_advance_receipt)
                ivArrow = itemView.findViewById(R.id.iv_arrow)
                ivPayFail = itemView.findViewById(R.id.iv_pay_fail)
                ivOnlinePay = itemView.findViewById(R.id.iv_online_pay)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The tag's visibility depends on the pay_state text, while its color depends on pay_state_id,
     * and the two are checked independently. Id "1" gives gray, "2" gives yellow and "3" gives
     * red; any other id, including null, gets the gray border again, so a recycled row never keeps
     * an earlier color.
     */
    private fun initState(holder: Holder, item: CustomerDoc) {
        holder.tvState.text = item.pay_state
        if (StringUtils.isBlank(item.pay_state)) {
            holder.tvState.visibility = View.GONE
        } else {
            holder.tvState.visibility = View.VISIBLE
        }
        if ("1" == item.pay_state_id) {
            holder.tvState.setTextColor(Color.parseColor("#9a9a9a"))
            holder.tvState.setBackgroundResource(R.drawable.shape_rectangle_border_gray_dark)
        } else if ("2" == item.pay_state_id) {
            holder.tvState.setTextColor(Color.parseColor("#ffaf00"))
            holder.tvState.setBackgroundResource(R.drawable.shape_rectangle_border_yellow)
        } else if ("3" == item.pay_state_id) {
            holder.tvState.setTextColor(Color.parseColor("#f16151"))
            holder.tvState.setBackgroundResource(R.drawable.shape_rectangle_border_red)
        } else {
            holder.tvState.setTextColor(Color.parseColor("#9a9a9a"))
            holder.tvState.setBackgroundResource(R.drawable.shape_rectangle_border_gray_dark)
        }
    }

}
