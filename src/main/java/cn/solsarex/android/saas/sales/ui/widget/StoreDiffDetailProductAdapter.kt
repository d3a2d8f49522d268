/*
 * Binds one product in a price-difference detail list: the image, the name, the difference weight
 * with the configured unit, and the difference amount. The default product picture is used both
 * while the image loads and on error.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreDiffDetailResultProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class StoreDiffDetailProductAdapter(data: List<StoreDiffDetailResultProduct>?) : BaseQuickAdapter<StoreDiffDetailResultProduct, BaseViewHolder>(R.layout.item_store_diff_detail_product, data as MutableList<StoreDiffDetailResultProduct>?) {

    override fun convert(helper: BaseViewHolder, item: StoreDiffDetailResultProduct) {
        val iv =  helper.getView<ImageView>(R.id.iv_pic_storeDiffDetailProductItem)
        Glide.with(context)
                .load(item.image)
                .error(R.mipmap.ic_product_default)
                .placeholder(R.mipmap.ic_product_default)
                .into(iv)

        helper.getView<TextView>(R.id.tv_name_storeDiffDetailProductItem).setText(item.name)

        // The weight line ends with "，差价:" so it labels the amount in the next view; a weight
        // formatted as 0.5 with unit U reads "0.5U，差价:".
        helper.getView<TextView>(R.id.tv_num_storeDiffDetailProductItem).setText(NumberUtils.toStringDecimal(item.diff_weight) +
                SystemSetting.getWeightUnit() + "，差价:")

        val tv_price = helper.getView<TextView>(R.id.tv_price_storeDiffDetailProductItem)
        // Uses the same amount-with-"元" pattern as the coupon list, but passes 13f as the size.
        SpanUtil.setTextSizeSpanContainTag(context, tv_price, "${(NumberUtils.toStringDecimal(item.diff_amount)).formatMoneyText()}元", "元", 13f)
    }
}
