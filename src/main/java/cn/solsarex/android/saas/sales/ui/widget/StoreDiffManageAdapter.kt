/*
 * Binds one price-difference order row in a paged list and nests a second RecyclerView that lists
 * the order's products. Each bind fills the avatar, the customer name and a state label whose text
 * and colour come from state. It then builds a fresh StoreDiffManageProductAdapter over
 * item.products, with its own LinearLayoutManager. Clicks on a nested product row are forwarded to
 * this adapter's item click listener with the order's position, so the screen handles them as
 * clicks on the order. The row ends with the total weight and the total difference amount.
 */
package cn.solsarex.android.saas.sales.ui.widget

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
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreDiffManageOrderListEntityItem
import com.solsarex.saas.entity.StoreDiffManageOrderListEntityProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class StoreDiffManageAdapter(data: List<StoreDiffManageOrderListEntityItem>) : BaseQuickAdapter<StoreDiffManageOrderListEntityItem, BaseViewHolder>(R.layout.item_store_diff_manage, data as MutableList<StoreDiffManageOrderListEntityItem>?), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: StoreDiffManageOrderListEntityItem) {

        val iv_avatar = helper.getView<ImageView>(R.id.iv_avatar_storeDiffManageItem)
        Glide.with(context)
                .load(item?.face)
                .error(R.mipmap.ic_product_default)
                .placeholder(R.mipmap.ic_product_default)
                .into(iv_avatar)

        helper.getView<TextView>(R.id.tv_name_storeDiffManageItem).setText(item?.custom_user_name)

        val tv_status = helper.getView<TextView>(R.id.tv_status_storeDiffManageItem)
        // State "0" uses color_F40C0C, while "1" and "2" share color_6b7280.
        when (item?.state) {
            "0" -> {
                tv_status.text = "待支付"
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            }
            "1" -> {
                tv_status.text = "已完成"
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            }
            "2" -> {
                tv_status.text = "已撤销"
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            }
        }

        val products = helper.getView<RecyclerView>(R.id.rv_product_storeDiffManageItem)
        // item.products is cast to ArrayList. A new adapter and layout manager are created on
        // every bind, so the nested rows follow the order currently bound to this holder.
        val storeDiffDetailProductAdapter = StoreDiffManageProductAdapter(item.products as ArrayList<StoreDiffManageOrderListEntityProduct>)
        products.adapter = storeDiffDetailProductAdapter
        // The click listener below reports the holder's layout position minus headerLayoutCount,
        // which is the index in the outer data list: with one header, the row at layout position 3
        // reports 2. It also passes the outer adapter, not the nested one, as the adapter
        // argument.
        products.layoutManager = LinearLayoutManager(context)
        // 点击商品时按外层订单项回调
        storeDiffDetailProductAdapter.setOnItemClickListener { adapter, view, position ->
            getOnItemClickListener()?.onItemClick(this, view, helper.getLayoutPosition() - headerLayoutCount)
        }

        // The totals mirror the per-product lines: the total weight plus the configured unit and
        // "，差价:", then the total amount with its "元" tag at 13f.
        helper.getView<TextView>(R.id.tv_num_storeDiffManageItem).text = "共" + NumberUtils.toStringDecimal(item.total_diff_weight) +
                SystemSetting.getWeightUnit() + "，差价:"

        val tv_amount = helper.getView<TextView>(R.id.tv_amount_storeDiffManageItem)
        SpanUtil.setTextSizeSpanContainTag(context, tv_amount, "${(NumberUtils.toStringDecimal(item.total_diff_amount)).formatMoneyText()}元", "元", 13f)
    }

    /**
     * Nested adapter for the per-product rows, showing the same fields as
     * StoreDiffDetailProductAdapter but with item_store_diff_manage_product as its layout.
     */
    class StoreDiffManageProductAdapter(data: List<StoreDiffManageOrderListEntityProduct>) : BaseQuickAdapter<StoreDiffManageOrderListEntityProduct, BaseViewHolder>(R.layout.item_store_diff_manage_product, data as MutableList<StoreDiffManageOrderListEntityProduct>?) {

        override fun convert(helper: BaseViewHolder, item: StoreDiffManageOrderListEntityProduct) {
            val iv =  helper.getView<ImageView>(R.id.iv_pic_storeDiffDetailProductItem)
            Glide.with(context)
                    .load(item.image)
                    .error(R.mipmap.ic_product_default)
                    .placeholder(R.mipmap.ic_product_default)
                    .into(iv)

            helper.getView<TextView>(R.id.tv_name_storeDiffDetailProductItem).setText(item.name)

            // The image, name and price views use ids with the storeDiffDetailProductItem suffix,
            // while this weight view uses its own storeDiffManageProductItem id.
            helper.getView<TextView>(R.id.tv_num_storeDiffManageProductItem).setText(NumberUtils.toStringDecimal(item.diff_weight) +
                    SystemSetting.getWeightUnit() + "，差价:")

            val tv_price = helper.getView<TextView>(R.id.tv_price_storeDiffDetailProductItem)
            SpanUtil.setTextSizeSpanContainTag(context, tv_price, "${(NumberUtils.toStringDecimal(item.diff_amount)).formatMoneyText()}元", "元", 13f)
        }
    }
}
