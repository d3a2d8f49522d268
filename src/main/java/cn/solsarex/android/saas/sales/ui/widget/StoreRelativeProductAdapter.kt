/*
 * Binds a related-product row in a list that can load more pages. Glide loads img_url into the
 * thumbnail, using the default product image as placeholder and error image. SpanUtil combines the
 * trimmed name with an icon for the product's unit type. The specification line appears only when
 * specifications has text.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil

class StoreRelativeProductAdapter(data: List<Stock2>) :
    BaseQuickAdapter<Stock2, BaseViewHolder>(
        R.layout.item_store_relative_product, data as MutableList<Stock2>?

    ) ,LoadMoreModule{
    override fun convert(helper: BaseViewHolder, item: Stock2) {
        Glide.with(context).load(item.img_url).placeholder(R.mipmap.ic_product_default)
            .error(R.mipmap.ic_product_default)
            .into(helper.getView<View>(R.id.iv_img_storeRelativeProductItem) as ImageView)

        // The checks run in order and the first match wins: multi-unit, then bulk, then fixed. Any
        // is_fixed value that matches none of them gets the calibration icon.
        val is_fixed = if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            R.mipmap.ic_good_multi_unit
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            R.mipmap.ic_good_bulk
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            R.mipmap.ic_good_fixed
        } else {
            R.mipmap.ic_good_calibration
        }
        helper.getView<TextView>(R.id.tv_name_storeRelativeProductItem).text =
            SpanUtil.getImageSpan(
                item.name.trim(), ContextCompat.getDrawable(context, is_fixed)
            )
        // Null and empty specifications both hide the line. Visibility is set in both branches
        // because a recycled holder may come from a row with the opposite case.
        if (item.specifications.isNullOrEmpty()) {
            helper.getView<TextView>(R.id.tv_spec_storeRelativeProductItem).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_spec_storeRelativeProductItem).visibility =
                View.VISIBLE
            helper.getView<TextView>(R.id.tv_spec_storeRelativeProductItem).text =
                "规格:" + item.specifications
        }

    }
}
