/*
 * Binds importable products in a paged list. Each row shows an optional selection icon, an image
 * loaded with Glide, the name prefixed by an icon for its pricing type, and a spec line. The
 * default product image covers both loading and load failure. selectMode is a public var that is
 * read only during binding, so after toggling it the caller must rebind rows. The check icon's
 * picture comes from each item's isChecked.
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
import com.solsarex.saas.entity.StoreImportProductListResult
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil

class StoreProductImportAdapter(data:MutableList<StoreImportProductListResult>, var selectMode: Boolean=false):BaseQuickAdapter<StoreImportProductListResult,BaseViewHolder>(
    R.layout.item_store_product_import,data),LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: StoreImportProductListResult) {

        val ivSelect = helper.getView<ImageView>(R.id.iv_select_storeProductImportItem)
        ivSelect.visibility = if (selectMode) View.VISIBLE else View.GONE
        ivSelect.setImageResource(if (item.isChecked) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)

        val ivImg = helper.getView<ImageView>(R.id.iv_img_storeProductImportItem)

        Glide.with(context)
            .load(item.img_url)
            .placeholder(R.mipmap.ic_product_default)
            .error(R.mipmap.ic_product_default)
            .into(ivImg)

        // Pricing type icon shown in front of the name
        val res =
            if (TransformUtil.isFixedMultiUnit(item.is_fixed())) R.mipmap.ic_good_multi_unit
            else if (TransformUtil.isBulk(item.is_fixed())) R.mipmap.ic_good_bulk
            else if (TransformUtil.isFixed(item.is_fixed()))
                R.mipmap.ic_good_fixed
            else R.mipmap.ic_good_calibration


        // The pricing checks run in the order multi-unit, bulk, fixed, so the first match wins and
        // any value none of them accept gets the calibration icon. The name is trimmed before the
        // icon span is built.
        helper.getView<TextView>(R.id.tv_name_storeProductImportItem).text =
            SpanUtil.getImageSpan(item.define_name?.trim(), ContextCompat.getDrawable(context, res))

        // A null or empty spec shows "-" after the label, so the spec line stays visible.
        helper.getView<TextView>(R.id.tv_spec_storeProductImportItem).text =
            "规格:" + if (item.spec.isNullOrEmpty()) "-" else item.spec
    }
}
