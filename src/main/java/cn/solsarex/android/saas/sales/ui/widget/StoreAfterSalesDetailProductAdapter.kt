/*
 * Binds the product lines of an after-sales return detail: image, name, requested quantity and
 * refund, and approved quantity and amount. When price_unit is "1", quantities go through
 * UnitUtils2.getWeightWithUnit and get SystemSetting's weight unit; any other price_unit,
 * including null, gets 件. The state value passed in decides which group of text views is visible,
 * and isEdit shows or hides the input block. Both are vars read only during convert, so a caller
 * that changes them must rebind rows to see the result.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreReturnDetailResultProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class StoreAfterSalesDetailProductAdapter(data: MutableList<StoreReturnDetailResultProduct>?, var isEdit: Boolean = false, var state: String) : BaseQuickAdapter<StoreReturnDetailResultProduct, BaseViewHolder>(R.layout.item_store_after_sales_detail_product, data) {
    override fun convert(helper: BaseViewHolder, item: StoreReturnDetailResultProduct) {
        Glide.with(context).load(item.image).error(R.mipmap.ic_product_default).placeholder(R.mipmap.ic_product_default).into(helper.getView<ImageView>(R.id.iv_img_storeAfterSalesDetailProductItem))
        helper.getView<TextView>(R.id.tv_name_storeAfterSalesDetailProductItem).setText(item.name)
        var tv_num = helper.getView<TextView>(R.id.tv_num_storeAfterSalesDetailProductItem)
        var tv_amount = helper.getView<TextView>(R.id.tv_amount_storeAfterSalesDetailProductItem)
        // This is the request pair used when state is not "1": quantity with a trailing 退款 label
        // here, and the amount in tv_amount.
        if (item.price_unit == "1") {
            tv_num.text = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.apply_package)) + SystemSetting.getWeightUnit() + "，退款："
        } else {
            tv_num.text = NumberUtils.toStringDecimal(item.apply_package) + "件，退款："
        }
        // The amount is formatted without a money symbol and ends in 元. 元 is passed as the tag and
        // 13f as the size to SpanUtil.setTextSizeSpanContainTag.
        SpanUtil.setTextSizeSpanContainTag(context, tv_amount, NumberUtils.toStringDecimal(item.apply_amount).formatMoneyText(false, isShowSymbol = false) + "元", "元", 13f)
        var succeedApply = helper.getView<TextView>(R.id.tv_succeed_apply_storeAfterSalesDetailProductItem)
        // The same requested quantity and amount appear on one 申请退款 line, which the state "1"
        // layout shows.
        if (item.price_unit == "1") {
            succeedApply.text = "申请退款:" + NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.apply_package)) + SystemSetting.getWeightUnit() + "，" + NumberUtils.toStringDecimal(item.apply_amount).formatMoneyText(false, isShowSymbol = false) + "元"
        } else {
            succeedApply.text = "申请退款:" + NumberUtils.toStringDecimal(item.apply_package) + "件，" + NumberUtils.toStringDecimal(item.apply_amount).formatMoneyText(false, isShowSymbol = false) + "元"
        }
        var tv_succeed_approve_num = helper.getView<TextView>(R.id.tv_succeed_approve_num_storeAfterSalesDetailProductItem)
        var tv_succeed_approve_amount = helper.getView<TextView>(R.id.tv_succeed_approve_amount_storeAfterSalesDetailProductItem)
        // This is the approved quantity; the approved amount goes into its own view on the next
        // lines.
        if (item.price_unit == "1") {
            tv_succeed_approve_num.text = "实退:" + NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.approve_package)) + SystemSetting.getWeightUnit() + "，"
        } else {
            tv_succeed_approve_num.text = "实退:" + NumberUtils.toStringDecimal(item.approve_package) + "件，"
        }

        SpanUtil.setTextSizeSpanContainTag(context, tv_succeed_approve_amount, NumberUtils.toStringDecimal(item.approve_amount).formatMoneyText(false, isShowSymbol = false) + "元", "元", 13f)
        // Only one group is visible. State "1" hides the request pair and shows the 申请退款 line plus
        // the approved pair; any other state does the reverse. All five views are set on every
        // bind because a recycled holder keeps its last visibility.
        if (state == "1") {
            tv_num.visibility = View.GONE
            tv_amount.visibility = View.GONE
            succeedApply.visibility = View.VISIBLE
            tv_succeed_approve_num.visibility = View.VISIBLE
            tv_succeed_approve_amount.visibility = View.VISIBLE
        } else {
            tv_num.visibility = View.VISIBLE
            tv_amount.visibility = View.VISIBLE
            succeedApply.visibility = View.GONE
            tv_succeed_approve_num.visibility = View.GONE
            tv_succeed_approve_amount.visibility = View.GONE
        }

        // These two fields show approve_package (a line priced by weight: in the weight unit
        // shown, as on the 实退 line) and approve_amount as plain decimals, with no unit.
        helper.getView<TextView>(R.id.tv_return_num_storeAfterSalesDetailProductItem).text = NumberUtils.toStringDecimal(
            if (item.price_unit == "1") UnitUtils2.getWeightWithUnit(item.approve_package) else item.approve_package)
        helper.getView<TextView>(R.id.tv_return_amount_storeAfterSalesDetailProductItem).text = NumberUtils.toStringDecimal(
            item.approve_amount)

        var ll_input = helper.getView<LinearLayout>(R.id.ll_input_storeAfterSalesDetailProductItem)
        // Both branches set visibility, so a row recycled from edit mode does not keep the input
        // block showing.
        if (isEdit) ll_input.visibility = View.VISIBLE else ll_input.visibility = View.GONE

    }


}
