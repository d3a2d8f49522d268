package com.solsarex.saas.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocProductEntity
import com.solsarex.saas.util.NumberUtils

/**
 * A customer's owed documents, by document (对账明细): type, number, date, the amounts and the
 * products of each document. Only products marked is_show are listed; the screen marks more of
 * them on a tap on the "more" control (tv_load_more while sharing or printing, iv_more_product in
 * the owed list). isShowDetail is true on the share / print / pick screen, where each row gets a
 * check box bound to isChecked.
 * A row whose deal_type_id is DOC_TYPE_INIT is the opening balance the screens insert on the first
 * page; it has no document behind it and shows only its owed amount.
 */
@SuppressLint("SetTextI18n")
open class CustomerAmountsDetailAdapter(data: MutableList<CustomerDoc>?, val isShowDetail: Boolean = false) :
    BaseQuickAdapter<CustomerDoc, BaseViewHolder>(R.layout.item_customer_amounts_detail, data), LoadMoreModule {

    val DOC_TYPE_INIT = "-1"

    /**
     * Shows each document's customer, for a customer linked with others. Rows already shown
     * change when they are rebound.
     */
    var isShowRelatedCustomer = false
        @JvmName("updateShowRelatedCustomer") set

    fun setShowRelatedCustomer(showRelatedCustomer: Boolean) {
        isShowRelatedCustomer = showRelatedCustomer
    }

    /**
     * Whether the products of each document are listed under it.
     */
    protected open val isShowProducts = true

    override fun convert(helper: BaseViewHolder, item: CustomerDoc) {
        val isInit = item.deal_type_id == DOC_TYPE_INIT
        val cbItem = helper.getView<CheckBox>(R.id.cb_item)
        cbItem.visibility = if (isShowDetail) View.VISIBLE else View.GONE
        cbItem.isChecked = item.isChecked
        helper.setText(R.id.tv_doc_type, item.deal_type_name)
            .setText(R.id.tv_order_number, "单号：" + (item.deal_order_no ?: ""))
            .setGone(R.id.tv_order_number, isInit)
            .setText(R.id.tv_date, "业务日期：" + (item.tdate ?: ""))
            .setGone(R.id.tv_date, isInit)
            .setText(R.id.tv_custom_name, "客户：" + (item.custom_name ?: ""))
            .setGone(R.id.tv_custom_name, isInit || !isShowRelatedCustomer)
            .setText(R.id.tv_amount_receivable, "应收：" + NumberUtils.toStringDecimal(item.amount_receivable))
            .setGone(R.id.tv_amount_receivable, isInit)
            .setText(R.id.tv_amount_received, "实收：" + NumberUtils.toStringDecimal(item.amount_received))
            .setGone(R.id.tv_amount_received, isInit)
            .setText(R.id.tv_owed_amount, "欠款：" + NumberUtils.toStringDecimal(item.owed_amount))

        val rvProducts = helper.getView<RecyclerView>(R.id.rv_products)
        val products = item.products
        if (!isShowProducts || isInit || products.isNullOrEmpty()) {
            rvProducts.visibility = View.GONE
            helper.setGone(R.id.tv_load_more, true).setGone(R.id.iv_more_product, true)
            return
        }
        rvProducts.visibility = View.VISIBLE
        val shown = ArrayList<CustomerDocProductEntity>()
        products.forEach { if (it.is_show) shown.add(it) }
        rvProducts.layoutManager = LinearLayoutManager(context)
        rvProducts.isNestedScrollingEnabled = false
        rvProducts.adapter = CustomerProductAdapter(shown)
        // The "more" control stays while some products are still hidden.
        val hasMore = shown.size < products.size
        helper.setGone(R.id.tv_load_more, !(hasMore && isShowDetail))
            .setGone(R.id.iv_more_product, !(hasMore && !isShowDetail))
    }
}
