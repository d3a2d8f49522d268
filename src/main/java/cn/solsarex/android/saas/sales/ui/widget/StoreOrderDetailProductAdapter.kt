/*
 * Binds one product line of a store order detail into item_store_order_detail_product. convert
 * loads the product image through Glide, then fills in the name, the unit price, the quantity and
 * the line amount. When price_unit is "1", the price and the quantity go through UnitUtils2 and
 * take the unit from SystemSetting.getWeightUnit(). Any other price_unit value shows them per
 * piece (件).
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreOrderDetailResultProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class StoreOrderDetailProductAdapter :
    BaseQuickAdapter<StoreOrderDetailResultProduct, BaseViewHolder> {
    constructor(data: MutableList<StoreOrderDetailResultProduct>?) : super(
        R.layout.item_store_order_detail_product,
        data
    )

    override fun convert(helper: BaseViewHolder, item: StoreOrderDetailResultProduct) {
        // The default product image is used both as the placeholder while loading and as the error
        // image when the load fails.
        Glide.with(context).load(item.image).error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(helper.getView<ImageView>(R.id.iv_img_storeOrderDetailProductItem))
        helper.setText(R.id.tv_name_storeOrderDetailProductItem, item.name)
        // The price line here and the quantity line below each test price_unit on their own. Any
        // value other than "1", including null, therefore shows as per-piece pricing.
        if (item.price_unit == "1") {//斤
            helper.setText(
                R.id.tv_price_storeOrderDetailProductItem,
                "${
                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
                    .formatMoneyText(false)
                }元/${SystemSetting.getWeightUnit()}"
            )
        } else {
            helper.setText(
                R.id.tv_price_storeOrderDetailProductItem,
                "${NumberUtils.toStringDecimal(item.price).formatMoneyText(false)}元/件"
            )
        }

        // The quantity comes from item.`package`. For weight-priced items it is converted by
        // UnitUtils2.getWeightWithUnit before formatting, so it uses the same unit as the price
        // line above.
        if (item.price_unit == "1") {//斤
            helper.setText(
                R.id.tv_total_count_storeOrderDetailProductItem,
                "共${
                NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.`package`))
                }${SystemSetting.getWeightUnit()}，小计:"
            )
        } else {
            helper.setText(
                R.id.tv_total_count_storeOrderDetailProductItem,
                "共${NumberUtils.toStringDecimal(item.`package`)}件，小计:"
            )
        }
       // The amount text ends with 元, which is passed to SpanUtil as the tag with size 13f. Unlike
       // the nested product list of the order list, this amount also goes through
       // formatMoneyText(false).
       SpanUtil.setTextSizeSpanContainTag(context, helper.getView<TextView>(R.id.tv_amount_storeOrderDetailProductItem),
            "${NumberUtils.toStringDecimal(item.amount).formatMoneyText(false)}元","元",13f)
    }
}
