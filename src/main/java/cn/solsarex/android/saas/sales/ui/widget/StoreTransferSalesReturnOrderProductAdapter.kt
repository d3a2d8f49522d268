/*
 * Binds each product line of a store transfer sales return into one list row. It uses the same
 * image, link-view and batch rules as the sales order rows. Instead of the sales figures it shows
 * the approved return amount and the approved quantity, and there is no unit price. Every call
 * sets the link views and the return quantity text, either to a value or to empty, so reused
 * holders keep no text from earlier rows. The quantity field and unit are chosen from the line's
 * is_fixed kind through TransformUtil, tested in a fixed order.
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
import com.solsarex.saas.util.TransformUtil

/**
 * The given list becomes BaseQuickAdapter's backing data through a cast to MutableList.
 */
class StoreTransferSalesReturnOrderProductAdapter(data: List<StoreReturnDetailResultProduct>) : BaseQuickAdapter<StoreReturnDetailResultProduct, BaseViewHolder>(R.layout.item_store_transfer_sales_return_order_product, data as MutableList<StoreReturnDetailResultProduct>?) {


    override fun convert(helper: BaseViewHolder, item: StoreReturnDetailResultProduct) {

        var ivImg = helper.getView<ImageView>(R.id.iv_img)
        Glide.with(context)
            .load(item.image)
            .error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(ivImg)

        val llRelateGuide = helper.getView<LinearLayout>(R.id.ll_relate_guide)
        val ivRelatedNext = helper.getView<ImageView>(R.id.iv_related_next)
        val llRelateInfo = helper.getView<LinearLayout>(R.id.ll_relate_info)
        val tvRelateProduct = helper.getView<TextView>(R.id.tv_relate_product)

        // Linked means product_id is neither null, empty nor "0". In that case both the guide and
        // the arrow are hidden, and define_name is shown.
        if ((!item.product_id.isNullOrEmpty() && item.product_id != "0")){
            ivRelatedNext.visibility = View.GONE
            llRelateGuide.visibility = View.GONE
            llRelateInfo.visibility = View.VISIBLE
            tvRelateProduct.text = item.define_name
        }else{
            // With no real product_id the arrow stays visible. A usable temp_product_id then
            // decides between showing temp_define_name and showing the guide.
            ivRelatedNext.visibility = View.VISIBLE
            if ((!item.temp_product_id.isNullOrEmpty() && item.temp_product_id != "0")){
                llRelateGuide.visibility = View.GONE
                llRelateInfo.visibility = View.VISIBLE
                tvRelateProduct.text = item.temp_define_name
            }else{
                llRelateGuide.visibility = View.VISIBLE
                llRelateInfo.visibility = View.GONE
            }
        }

        helper.setText(R.id.tv_name, item.name.toString())

        // The batch title is written in code on every bind rather than left to the layout.
        helper.setText(R.id.tv_batch_title, "退货批次:")

        var tvBatch = helper.getView<TextView>(R.id.tv_batch)
        // No batch gives a fixed label, and otherwise batch_number is shown, followed by
        // owner_name after one space when an owner exists.
        if (item.batch_number.isNullOrEmpty()) {
            tvBatch.setText("非批次")
        } else if (item.owner_name.isNullOrEmpty()) {
            tvBatch.setText(item.batch_number)
        } else {
            tvBatch.setText(item.batch_number + " " + item.owner_name)
        }

        var tvSalePackageAndWeight = helper.getView<TextView>(R.id.tv_return_package_and_weight)

        // The amount shown is approve_amount, not the original line amount, formatted the same way
        // as in the sales order rows.
        helper.setText(R.id.tv_return_amount, NumberUtils.toStringDecimal(item.approve_amount).formatMoneyText(false, isBold = false) + "元")

        // Quantity is written only inside this check. When it is skipped, the view is cleared.
        if ((item.product_id != "0" || item.temp_product_id != "0")) {
            // Across the kinds, a non-empty temp value is preferred, and approve_package is the
            // fallback quantity.
            if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
                tvSalePackageAndWeight.text = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.approve_package else item.temp_package) + item.unit_name
                // 多规格
            } else if (TransformUtil.isFixed(item.is_fixed)) {
                if (SystemSetting.isOpenFixedWeight()) {
                    tvSalePackageAndWeight.text = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.approve_package else item.temp_package) + item.package_unit_name
                } else {
                    tvSalePackageAndWeight.text = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.approve_package else item.temp_package) + item.package_unit_name
                }
                // 定额
            } else if (TransformUtil.isBulk(item.is_fixed)) {
                // Bulk lines use temp_weight in the system weight unit, and fall back to
                // approve_package when temp_weight is empty.
                tvSalePackageAndWeight.text = NumberUtils.toStringDecimal(if (item.temp_weight.isNullOrEmpty()) item.approve_package else item.temp_weight) + SystemSetting.getWeightUnit()
                // 计重
            } else {
                // The weight is "0" for a null or empty temp_weight. The !! below holds because
                // isNullOrEmpty has just returned false.
                var numberSaleWeight ="0"
                if (item.temp_weight.isNullOrEmpty()){
                    numberSaleWeight="0"
                }else{
                    numberSaleWeight=item.temp_weight!!
                }
                // The package count, package unit, weight and weight unit are joined with no
                // separator. For example, package "2" and weight "1.5" read as 2, unit, 1.5,
                // weight unit.
                tvSalePackageAndWeight.text = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.approve_package else item.temp_package) + item.package_unit_name + numberSaleWeight + SystemSetting.getWeightUnit()
            }
        } else {
            tvSalePackageAndWeight.text = ""
        }
    }
}
