/*
 * Binds one return-request card in a paged store list: the customer's avatar and name, a coloured
 * state label, a nested list of returned products, a quantity and amount summary, and a bottom
 * action bar. The state string drives most of this. "0" marks a pending request in red and shows
 * the bar with its handle button, "1" marks a completed refund in grey and switches the totals to
 * approved figures, and "2" marks a rejection in red. Taps inside the nested product list are
 * forwarded as a click on the whole card.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreOrderManageReturnListEntity
import com.solsarex.saas.entity.StoreOrderManageReturnListEntityProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundTextView

class StoreReturnManageAdapter(data: List<StoreOrderManageReturnListEntity>) :
    BaseQuickAdapter<StoreOrderManageReturnListEntity, BaseViewHolder>(
        R.layout.item_store_return_manage, data as MutableList<StoreOrderManageReturnListEntity>?
    ) , LoadMoreModule{
    override fun convert(helper: BaseViewHolder, item: StoreOrderManageReturnListEntity) {
        val iv_avatar = helper.getView<ImageView>(R.id.iv_avatar_storeReturnManageItem)
        Glide.with(context).load(item.face)
            .error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default).into(iv_avatar)
        helper.getView<TextView>(R.id.tv_user_name_storeReturnManageItem).text =
            item.custom_user_name

        val tv_state =helper.getView<TextView>(R.id.tv_state_storeReturnManageItem)
        when (item.state) {
            "0" -> {
                tv_state.text = "待处理"
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            }
            "1" -> {
                tv_state.text = "退款成功"
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            }
            "2" -> {
                tv_state.text = "已拒绝"
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            }
        }
        // A new product adapter and layout manager are created on every bind, and the state is
        // passed so the inner rows can depend on it. The cast requires products to be a non-null
        // ArrayList, otherwise binding throws.
        val rv_product = helper.getView<RecyclerView>(R.id.rv_product_storeReturnManageItem)
        val adapter = StoreOrderManageReturnProductAdapter(
            item.products as ArrayList<StoreOrderManageReturnListEntityProduct>, item.state
        )
        rv_product.adapter = adapter
        rv_product.layoutManager = LinearLayoutManager(context)
        // The inner click is re-raised on this adapter's own item click listener with the card's
        // layoutPosition, so a tap on any product reports the card; the inner position is dropped.
        adapter.setOnItemClickListener { _, view, _ ->
            getOnItemClickListener()?.onItemClick(this, view, helper.layoutPosition)
        }
        val ll_total = helper.getView<LinearLayout>(R.id.ll_total_storeReturnManageItem)
        val tv_item_return_total_num =helper.getView<TextView>(R.id.tv_total_package_storeReturnManageItem)
        val tv_item_return_page_total_price =helper.getView<TextView>(R.id.tv_total_amount_storeReturnManageItem)
        // Completed refunds sum the approved figures; every other state, pending and rejected
        // included, sums the applied figures. For example, products with approve_package 1 and 2.5
        // and approve_amount 10 and 4.5 give 3.5 items and 14.5.
        if ("1" == item.state) {
            var num = 0.0
            var total = 0.0

            for (productsEntity in item.products!!) {
                num += NumberUtils.toDouble(productsEntity?.approve_package)
                // The amount is money, summed as it comes whatever the price unit.
                total += NumberUtils.toDouble(productsEntity?.approve_amount)
            }
            tv_item_return_total_num.text = "共" + NumberUtils.toStringDecimal(num) + "件，实退金额: "
            // The total is formatted as money with the currency suffix appended, and that suffix
            // is also passed as the tag along with 13f so SpanUtil can treat it apart from the
            // figure.
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tv_item_return_page_total_price,
                formatMoneyText(NumberUtils.toStringDecimal(total), textSize = 0f, isBold = false) + "元",
                "元",
                13f)
        } else {
            var num = 0.0
            var total = 0.0
            for (productsEntity in item.products!!) {
                num += NumberUtils.toDouble(productsEntity?.apply_package)
                total += NumberUtils.toDouble(productsEntity?.apply_amount)
            }
            tv_item_return_total_num.text = "共" + NumberUtils.toStringDecimal(num) + "件，合计退款: "
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tv_item_return_page_total_price,
                formatMoneyText(NumberUtils.toStringDecimal(total), textSize = 0f, isBold = false) + "元",
                "元",
                13f)
        }
        val tv_itemReturnPageCommit = helper.getView<LinearLayout>(R.id.ll_bottom_storeReturnManageItem)
        val tv_detail = helper.getView<RoundTextView>(R.id.tv_detail_storeReturnManageItem)
        // The detail button is restyled only in the pending branch, where the bottom bar is
        // visible; in other states the whole bar is gone.
        if ("0" == item.state) {
            tv_itemReturnPageCommit.visibility = View.VISIBLE
            tv_detail.text = "去处理"
            tv_detail.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            tv_detail.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))

        } else {
            tv_itemReturnPageCommit.visibility = View.GONE
        }

    }
}
