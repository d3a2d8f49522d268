/*
 * Binds one product of a store return order into item_store_order_manage_return_product. The state
 * given to the constructor decides which figures every row shows. State "1" shows the approved
 * quantity and amount (approve_package, approve_amount), prefixed with 实退. Any other value,
 * including null, shows the applied ones (apply_package, apply_amount) followed by the refund
 * label. In both cases price_unit "1" converts the quantity with UnitUtils2 and appends
 * SystemSetting.getWeightUnit(); otherwise the count is in pieces.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreOrderManageReturnListEntityProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class StoreOrderManageReturnProductAdapter :
        BaseQuickAdapter<StoreOrderManageReturnListEntityProduct, BaseViewHolder> {

    /**
     * All rows share this value, and convert reads it at bind time. A change therefore shows only
     * on rows bound after it.
     */
    var state: String? = null

    constructor(data: MutableList<StoreOrderManageReturnListEntityProduct>?, state: String?) : super(R.layout.item_store_order_manage_return_product, data) {
        this.state = state
    }

    override fun convert(helper: BaseViewHolder, item: StoreOrderManageReturnListEntityProduct) {
        Glide.with(context).load(item.image).error(R.mipmap.ic_product_default)
                .placeholder(R.mipmap.ic_product_default)
                .into(helper.getView<ImageView>(R.id.iv_img_storeOrderManageReturnProductItem))
        helper.setText(R.id.tv_name_storeOrderManageReturnProductItem, item.name)
        val num = helper.getView<TextView>(R.id.tv_num_storeOrderManageReturnProductItem)
        val amount = helper.getView<TextView>(R.id.tv_amount_storeOrderManageReturnProductItem)
        // For state "1" with a per-piece item, approve_package goes straight to toStringDecimal
        // and is followed by 件. The amount comes from approve_amount rather than apply_amount.
        if (state == "1") {
            if (item.price_unit == "1") {//斤
                num.text = "实退:${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.approve_package))}${SystemSetting.getWeightUnit()}，"
            } else {
                num.text = "实退:${NumberUtils.toStringDecimal(item.approve_package)}件，"
            }

            SpanUtil.setTextSizeSpanContainTag(context, amount,
                            "${NumberUtils.toStringDecimal(item.approve_amount).formatMoneyText(false)}元", "元", 13f)
        } else {
            // In this branch the label order is reversed: the quantity comes first and the refund
            // label trails it, ahead of the amount view.
            if (item.price_unit == "1") {//斤
                num.text = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.apply_package))}${SystemSetting.getWeightUnit()}，退款: "
            } else {
                num.text = "${NumberUtils.toStringDecimal(item.apply_package)}件，退款: "
            }
            SpanUtil.setTextSizeSpanContainTag(context, amount,
                    "${NumberUtils.toStringDecimal(item.apply_amount).formatMoneyText(false)}元", "元", 13f)
        }
    }
}
