/*
 * Fills one order row on a customer detail screen with the product image, name, item count, total
 * amount and creation time, each read straight from the CustomOrder.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomOrder
import com.solsarex.saas.util.NumberUtils

class StoreCustomerDetailOrderAdapter(items: List<CustomOrder>) : BaseQuickAdapter<CustomOrder, BaseViewHolder>(R.layout.item_store_customer_detail_order, items as MutableList<CustomOrder>?) {
    override fun convert(holder: BaseViewHolder, item: CustomOrder) {
        val iv_pic = holder.getView<ImageView>(R.id.iv_pic_storeCustomerDetailOrderItem)
        // Glide shows the default product picture while the image loads and also when the load
        // fails.
        Glide.with(context).load(item.image)
                .placeholder(R.mipmap.ic_product_default)
                .error(R.mipmap.ic_product_default)
                .into(iv_pic)

        holder.getView<TextView>(R.id.tv_product_name_storeCustomerDetailOrderItem).text = item.product_name
        holder.getView<TextView>(R.id.tv_product_num_storeCustomerDetailOrderItem).text = "共" + item.product_count + "件商品"
        // Only the total amount goes through NumberUtils.toStringDecimal before "元" is appended;
        // the count and the time are shown as given.
        holder.getView<TextView>(R.id.tv_amount_storeCustomerDetailOrderItem).text = "${NumberUtils.toStringDecimal(item.total_amount)}元"
        holder.getView<TextView>(R.id.tv_time_storeCustomerDetailOrderItem).text = item.create_time
    }
}
