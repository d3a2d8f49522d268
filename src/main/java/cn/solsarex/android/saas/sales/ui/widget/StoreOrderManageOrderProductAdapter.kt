/*
 * Binds one product inside an order card of the store order list and serves as the nested adapter
 * that StoreOrderManageAdapter creates per order. convert loads the image, with the default image
 * as placeholder and error image, and sets the name and the line amount. When price_unit is "1",
 * the quantity is converted by UnitUtils2 and followed by SystemSetting.getWeightUnit(). Otherwise
 * it is shown as a piece count (件).
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreOrderManageOrderListEntityProduct
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class StoreOrderManageOrderProductAdapter :
    BaseQuickAdapter<StoreOrderManageOrderListEntityProduct, BaseViewHolder> {
    constructor(data: MutableList<StoreOrderManageOrderListEntityProduct>?) : super(
        R.layout.item_store_order_manage_order_product,
        data
    )

    override fun convert(helper: BaseViewHolder, item: StoreOrderManageOrderListEntityProduct) {
        Glide.with(context).load(item.image).error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(helper.getView<ImageView>(R.id.iv_img_storeOrderManageProductItem))
        helper.setText(R.id.tv_name_storeOrderManageProductItem, item.name)
        // This amount goes only through toStringDecimal, not formatMoneyText, before 元 is appended
        // and passed as the tag at size 13f.
        SpanUtil.setTextSizeSpanContainTag(context, helper.getView<TextView>(R.id.tv_amount_storeOrderManageProductItem),
            "${NumberUtils.toStringDecimal(item.amount)}元","元",13f)
        // Unlike the order detail row, the price line is not shown here, only the total quantity.
        if (item.price_unit == "1") {//斤
            helper.setText(
                R.id.tv_total_count_storeOrderManageProductItem,
                "共${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.`package`))}${SystemSetting.getWeightUnit()}"
            )
        } else {
            helper.setText(
                R.id.tv_total_count_storeOrderManageProductItem,
                "共${NumberUtils.toStringDecimal(item.`package`)}件"
            )
        }
    }
}
