/*
 * Binds store products in a paged list. Each row shows a select icon, an image, an off-shelf
 * marker, the name, a link icon, the spec, stock, sold count and a price with its unit. selectMode
 * switches the row from browsing to picking: it shows the check icon and hides the link icon and
 * the sold count. The flag is read only during binding, so changing it needs a rebind. Stock and
 * price display depend on string flags on the item, such as is_limit_stock and price_unit.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class StoreProductManageAdapter(data:MutableList<StoreProductManageItem>, var selectMode: Boolean=false):BaseQuickAdapter<StoreProductManageItem,BaseViewHolder>(
    R.layout.item_store_product_manage,data),LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: StoreProductManageItem) {
        val ivSelect =helper.getView<ImageView>(R.id.iv_select_storeProductManageItem)
        ivSelect.visibility= if (selectMode) View.VISIBLE else View.GONE
        ivSelect.setImageResource(if (item.isChecked)R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)

        val ivImg =helper.getView<ImageView>(R.id.iv_img_storeProductManageItem)
        Glide.with(context)
            .load(item.image)
            .placeholder(R.mipmap.ic_product_default)
            .error(R.mipmap.ic_product_default)
            .into(ivImg)
        // The marker appears only when status is "1".
        helper.setVisible(R.id.tv_down_storeProductManageItem,item.status=="1")
        val tvName = helper.getView<TextView>(R.id.tv_name_storeProductManageItem)
        tvName.text = item.shop_product_name
        val ivRelate=helper.getView<ImageView>(R.id.iv_relate_storeProductManageItem)
        // The link icon shows only while browsing and only for a product_id that is neither null,
        // empty nor "0".
        ivRelate.visibility= if (selectMode||item.product_id.isNullOrEmpty()||item.product_id=="0") View.GONE else View.VISIBLE
        val tvSpec=helper.getView<TextView>(R.id.tv_spec_storeProductManageItem)
        if (item.spec.isNullOrEmpty()){
            tvSpec.visibility=View.GONE
        }else{
            tvSpec.visibility=View.VISIBLE
            tvSpec.text="规格:${item.spec}"
        }
        val tvStock = helper.getView<TextView>(R.id.tv_stock_storeProductManageItem)
        // With limited stock, a stock that parses to 0 is drawn red and any other value grey.
        // Unlimited stock always shows a fixed grey label. Each branch sets the color because
        // views are recycled.
        tvStock.text= if (item.is_limit_stock == "1") {
            if (NumberUtils.toDouble(item.stock) == 0.toDouble()) {
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            } else {
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_4B5563))
            }
            item.stock.toString()
        } else {
            tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_4B5563))
            "不限"
        }
        val tvSold=helper.getView<TextView>(R.id.tv_sold_package_storeProductManageItem)
        // A null sold_package shows as "0".
        tvSold.text="已售:${item.sold_package ?: "0"}"
        tvSold.visibility=if (selectMode) View.GONE else View.VISIBLE
        val tvPrice =helper.getView<TextView>(R.id.tv_price_storeProductManageItem)

        val tvPriceUnit =helper.getView<TextView>(R.id.tv_price_unit_storeProductManageItem)
        // A price that parses to 0 shows a no-quote text at 14sp in grey and hides the unit label.
        // Other prices switch back to 18sp red text and show the unit, so each recycled row is
        // fully reset.
        if (NumberUtils.toDouble(item.price) == 0.toDouble()) {
            tvPrice.text = "暂无报价"
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            tvPriceUnit.visibility = View.GONE
        } else {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            // When price_unit is "1", the price first goes through UnitUtils2.getPriceWithUnit.
            // Either way the formatted amount gets the 元 suffix, and the same suffix is passed to
            // SpanUtil as the tag with size 12f.
            if (item.price_unit == "1") {
                val realPrice = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price))
                SpanUtil.setTextSizeSpanContainTag(
                    context,
                    tvPrice,
                    "${formatMoneyText(realPrice, wanYuan = false, 0f, false)}元",
                    "元",
                    12f
                )
            } else {
                SpanUtil.setTextSizeSpanContainTag(
                    context,
                    tvPrice,
                    "${formatMoneyText(
                        NumberUtils.toStringDecimal(item.price),
                        wanYuan = false,
                        0f,
                        false
                    )}元",
                    "元",
                    12f
                )
            }
            tvPriceUnit.visibility = View.VISIBLE
            // The unit label is "/件" only for price_unit "2". Both "1" and any other value show
            // the weight unit from SystemSetting.
            tvPriceUnit.text = if (item.price_unit == "2") "/件" else "/${SystemSetting.getWeightUnit()}"
        }
    }
}
