/*
 * Renders each order of the store order list into item_store_order_manage and supports paging
 * through LoadMoreModule. For each order, convert shows the customer avatar and name, a delivery
 * or pickup badge, the state label and its colour, a nested list of the order's products, the
 * payable amount and the cancel and confirm buttons. The nested list gets a fresh
 * StoreOrderManageOrderProductAdapter on every bind. Taps inside that list are forwarded to this
 * adapter's item click listener, so callers need only one listener for the whole row. Button
 * visibility comes from item.actions, not from state.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreOrderManageOrderListEntity
import com.solsarex.saas.entity.StoreOrderManageOrderListEntityProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundTextView

class StoreOrderManageAdapter :
    BaseQuickAdapter<StoreOrderManageOrderListEntity, BaseViewHolder>,
    LoadMoreModule {
    constructor(data: MutableList<StoreOrderManageOrderListEntity>?) : super(
        R.layout.item_store_order_manage,
        data
    )

    override fun convert(helper: BaseViewHolder, item: StoreOrderManageOrderListEntity) {
        // The avatar reuses the default product image as both its placeholder and its error image.
        Glide.with(context).load(item.face).error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(helper.getView<ImageView>(R.id.iv_avatar_storeOrderManageItem))
        helper.setText(R.id.tv_user_name_storeOrderManageItem, item.custom_user_name)


        val orderTypeTv = helper.getView<RoundTextView>(R.id.tv_order_type_storeOrderManageItem)
        // The badge shows only for state "3", which is completed according to the state list
        // below. For every other state it is set to GONE, which also hides it on a recycled row
        // that showed it before.
        if (item.state == "3") {
            orderTypeTv.visibility = View.VISIBLE
            // order_type "1" gives the orange delivery style. Any other value, including null,
            // falls through to the blue pickup style.
            if (item.order_type == "1") {//配送
                orderTypeTv.text = "配送"
                orderTypeTv.setRvBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ffefe6
                    )
                )
                orderTypeTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ff6000
                    )
                )
            } else {//自提
                orderTypeTv.text = "自提"
                orderTypeTv.setRvBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_e7f0ff
                    )
                )
                orderTypeTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_0f67ff
                    )
                )
            }
        } else {
            orderTypeTv.visibility = View.GONE
        }



        //0：待付款 2：待发货/待提货（配送：待发货，自提：待提货） 3：已完成  4：已取消
        val stateTv = helper.getView<TextView>(R.id.tv_state_storeOrderManageItem)
        when (item.state) {
            "0" -> {
                stateTv.text = "待付款"
                stateTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_F40C0C
                    )
                )
            }
            "2" -> {
                // State "2" uses the same red as "0", but its text splits by order_type. As with
                // the badge, "1" reads as awaiting shipment and anything else as awaiting pickup.
                stateTv.text = if (item.order_type == "1") "待发货" else "待提货"
                stateTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_F40C0C
                    )
                )
            }
            "3" -> {
                // States "3" and "4" share the grey colour, which marks orders with no further
                // step.
                stateTv.text = "已完成"
                stateTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_6b7280
                    )
                )
            }
            "4" -> {
                stateTv.text = "已取消"
                stateTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_6b7280
                    )
                )
            }
        }


        // A new product adapter and a new LinearLayoutManager are set on every bind, so the nested
        // list always shows the product_list of the item currently bound to this row.
        helper.getView<RecyclerView>(R.id.rv_product_storeOrderManageItem).apply {
                // The inner listener ignores its own adapter and position arguments. It passes the
                // outer adapter, the tapped view and the outer row's data index, computed as
                // layoutPosition minus headerLayoutCount. For example, with one header, the row at
                // layout position 3 reports index 2.
                val adapter =
                    StoreOrderManageOrderProductAdapter(item.product_list as ArrayList<StoreOrderManageOrderListEntityProduct>).apply {
                        // a click on a product counts as a click on the whole order row
                        setOnItemClickListener { adapter, view, position ->
                            this@StoreOrderManageAdapter.getOnItemClickListener()?.onItemClick(
                                this@StoreOrderManageAdapter,
                                view,
                                helper.layoutPosition - this@StoreOrderManageAdapter.headerLayoutCount
                            )
                        }
                    }

                // The left side is the RecyclerView property; the local val named adapter only
                // shadows it on the right side.
                this.adapter = adapter
                layoutManager = LinearLayoutManager(this@StoreOrderManageAdapter.context)
            }


        // The payable amount is formatted with formatMoneyText(false), and 元 is passed as the tag
        // at size 13f.
        SpanUtil.setTextSizeSpanContainTag(context, helper.getView<TextView>(R.id.tv_amount_storeOrderManageItem),
            "${NumberUtils.toStringDecimal(item.payable_amount).formatMoneyText(false)}元","元",13f)

        val bottomLayout = helper.getView<View>(R.id.ll_bottom_storeOrderManageItem)
        val confirmTv = helper.getView<TextView>(R.id.tv_confirm_storeOrderManageItem)
        // The confirm label follows order_type in the same way as the state text. Whether it is
        // visible is decided below from actions.
        confirmTv.text = if (item.order_type == "1") "确认发货" else "确认提货"
        val cancelTv = helper.getView<TextView>(R.id.tv_cancel_storeOrderManageItem)
        // The bottom bar shows only when actions holds at least one of CANCEL, TAKE or SEND. Null,
        // empty or other actions hide it. Inside the bar, cancel depends on CANCEL, and confirm
        // depends on TAKE or SEND. For example, actions ["SEND"] shows the bar with only the
        // confirm button.
        if (item.actions != null && item.actions!!.isNotEmpty() &&
            (item.actions!!.contains("CANCEL") ||
                    item.actions!!.contains("TAKE") ||
                    item.actions!!.contains("SEND"))
        ) {
            bottomLayout.visibility = View.VISIBLE
            cancelTv.visibility = if (item.actions!!.contains("CANCEL")) View.VISIBLE else View.GONE
            confirmTv.visibility =
                if (item.actions!!.contains("TAKE") ||
                    item.actions!!.contains("SEND")
                ) View.VISIBLE else View.GONE
        } else {
            bottomLayout.visibility = View.GONE
        }
    }
}
