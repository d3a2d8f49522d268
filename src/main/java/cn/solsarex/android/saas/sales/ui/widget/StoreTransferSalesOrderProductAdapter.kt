/*
 * Binds each product line of a store transfer sales order into one list row. It loads the product
 * image, shows which product the line is linked to, and fills in the name, batch, total amount,
 * quantity and unit price. BaseQuickAdapter calls convert once for each row it shows, reusing old
 * holders. For that reason the link views and the quantity and price views are set on every call,
 * so text from a previous row does not remain. The quantity and its unit depend on the line's
 * is_fixed kind, and the unit price is the amount divided by the shown quantity.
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
import com.solsarex.saas.entity.StoreOrderDetailResultProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

/**
 * The given list becomes BaseQuickAdapter's backing data through a cast to MutableList, so the
 * adapter works on that same list object.
 */
class StoreTransferSalesOrderProductAdapter(data: List<StoreOrderDetailResultProduct>) : BaseQuickAdapter<StoreOrderDetailResultProduct, BaseViewHolder>(R.layout.item_store_transfer_sales_order_product, data as MutableList<StoreOrderDetailResultProduct>?) {

    /**
     * Reads only the fields of item and writes only views found through helper. Rows share no
     * state apart from the SystemSetting weight unit.
     */
    override fun convert(helper: BaseViewHolder, item: StoreOrderDetailResultProduct) {
        var ivImg = helper.getView<ImageView>(R.id.iv_img_storeTransferSalesOrderProductItem)
        Glide.with(context)
                .load(item.image)
                .error(R.mipmap.ic_product_default)
                .placeholder(R.mipmap.ic_product_default)
                .into(ivImg)


        val llRelateGuide = helper.getView<LinearLayout>(R.id.ll_relate_guide)
        val ivRelatedNext = helper.getView<ImageView>(R.id.iv_related_next_storeTransferSalesOrderProductItem)
        val llRelateInfo = helper.getView<LinearLayout>(R.id.ll_relate_info)
        val tvRelateProduct = helper.getView<TextView>(R.id.tv_relate_product)

        // A product_id counts as linked only when it is neither null, empty nor "0". A linked line
        // hides both the guide and the arrow and shows define_name.
        if ((!item.product_id.isNullOrEmpty() && item.product_id != "0")){
            ivRelatedNext.visibility = View.GONE
            llRelateGuide.visibility = View.GONE
            llRelateInfo.visibility = View.VISIBLE
            tvRelateProduct.text = item.define_name
        }else{
            // The arrow shows for any line without a real product_id. A temp_product_id, checked
            // by the same non-empty and non-"0" rule, can still fill in the link info from
            // temp_define_name.
            ivRelatedNext.visibility = View.VISIBLE
            if ((!item.temp_product_id.isNullOrEmpty() && item.temp_product_id != "0")){
                llRelateGuide.visibility = View.GONE
                llRelateInfo.visibility = View.VISIBLE
                tvRelateProduct.text = item.temp_define_name
            }else{
                // Neither id is usable, so only the guide is shown. tvRelateProduct keeps its old
                // text, but it is hidden inside llRelateInfo.
                llRelateGuide.visibility = View.VISIBLE
                llRelateInfo.visibility = View.GONE
            }
        }

        helper.setText(R.id.tv_name_storeTransferSalesOrderProductItem, item.name.toString())

        var tvBatch = helper.getView<TextView>(R.id.tv_batch_storeTransferSalesOrderProductItem)
        // There are three cases: no batch gives a fixed label, a batch alone shows batch_number,
        // and a batch with an owner shows "batch owner" separated by one space.
        if (item.batch_number.isNullOrEmpty()) {
            tvBatch.setText("非批次")
        } else if (item.owner_name.isNullOrEmpty()) {
            tvBatch.setText(item.batch_number)
        } else {
            tvBatch.setText(item.batch_number + " " + item.owner_name)

        }

        var tvSalePackageAndWeight = helper.getView<TextView>(R.id.tv_sale_package_and_weight)
        var tvPrice = helper.getView<TextView>(R.id.tv_sale_price)

        // The total amount goes through NumberUtils.toStringDecimal and formatMoneyText with bold
        // off, and then gets the yuan suffix.
        helper.setText(R.id.tv_sale_amount, NumberUtils.toStringDecimal(item.amount).formatMoneyText(false, isBold = false) + "元")

        // Quantity and price are filled in only inside this check. When it is skipped, both views
        // stay empty.
        tvSalePackageAndWeight.text = ""
        tvPrice.text = ""
        // This fails only when both ids equal "0" exactly. A null or empty id is not "0", so it
        // lets the check pass. For example, product_id null with temp_product_id "0" still fills
        // the views.
        if ((item.product_id != "0" || item.temp_product_id != "0")) {
            // The kinds are tested in this order, and the first TransformUtil match decides which
            // quantity field and unit label are used.
            if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
                // A non-empty temp_package wins over package. The formatted string is also used as
                // the divisor, so the price matches the shown quantity. For example, amount 30 and
                // package 3 give 10 per unit_name before formatting.
                var numberSalePackage = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.`package` else item.temp_package)
                tvSalePackageAndWeight.text = numberSalePackage + item.unit_name
                // 多规格
                tvPrice.text = NumberUtils.toStringDecimal(NumberUtils.div(
                    NumberUtils.toDouble(item.amount), NumberUtils.toDouble(numberSalePackage))) + "元/" + item.unit_name
            } else if (TransformUtil.isFixed(item.is_fixed)) {
                var numberSalePackage = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.`package` else item.temp_package)
                tvSalePackageAndWeight.text = numberSalePackage + item.package_unit_name
                // 定额
                tvPrice.text = NumberUtils.toStringDecimal(NumberUtils.div(
                    NumberUtils.toDouble(item.amount), NumberUtils.toDouble(numberSalePackage))) + "元/" + item.package_unit_name
            } else if (TransformUtil.isBulk(item.is_fixed)) {
                // Bulk lines show a weight in the system weight unit, taken from temp_weight, or
                // from package when temp_weight is empty.
                var numberSaleWeight = NumberUtils.toStringDecimal(if (item.temp_weight.isNullOrEmpty()) item.`package` else item.temp_weight)
                tvSalePackageAndWeight.text = numberSaleWeight + SystemSetting.getWeightUnit()
                // 计重
                tvPrice.text = NumberUtils.toStringDecimal(NumberUtils.div(
                    NumberUtils.toDouble(item.amount), NumberUtils.toDouble(numberSaleWeight))) + "元/" + SystemSetting.getWeightUnit()
            } else {
                // For any other kind, the package count, its unit, the weight and the weight unit
                // are joined with no separator. An empty temp_weight is shown as "0".
                var numberSalePackage = NumberUtils.toStringDecimal(if (item.temp_package.isNullOrEmpty()) item.`package` else item.temp_package)
                var numberSaleWeight = if (item.temp_weight.isNullOrEmpty()) "0" else item.temp_weight

                tvSalePackageAndWeight.text = numberSalePackage + item.package_unit_name + numberSaleWeight + SystemSetting.getWeightUnit()

                // Price here is per weight, not per package. For example, amount 50 and
                // temp_weight 2.5 give 20 per weight unit. A zero or negative weight skips the
                // division and shows 0.
                if (NumberUtils.toDouble(numberSaleWeight) > 0) {
                    tvPrice.text = NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(item.amount), NumberUtils.toDouble(numberSaleWeight))) + "元/" + SystemSetting.getWeightUnit()
                } else {
                    tvPrice.text = "0元/${SystemSetting.getWeightUnit()}"
                }
            }
        }
    }

}
