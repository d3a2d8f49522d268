/*
 * Binds selected traceable products into cart rows showing a name, an optional supplier line and a
 * quantity text whose format depends on the item's is_fixed kind. isOut decides which name field
 * is shown and whether the supplier is hidden. Clicks on a row's content view are forwarded to the
 * adapter's item click listener.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

/**
 * 可溯源的商品
 */
class SourceProductCartAdapter(data: MutableList<SourceProduct>) :
    BaseQuickAdapter<SourceProduct, BaseViewHolder>(R.layout.item_source_product_cart, data){

    /**
     * When true, rows show product_name and hide the supplier. When false, rows show name with the
     * supplier visible. Rows already bound keep their old look until they are bound again.
     */
    var isOut:Boolean = false

    override fun convert(helper: BaseViewHolder, item: SourceProduct) {
        helper.getView<TextView>(R.id.tv_product_name).text = if (isOut) item.product_name else item.name
        helper.getView<TextView>(R.id.tv_product_client_name).visibility = if (isOut) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tv_product_client_name).text = item.supplier_name
        // The checks run in order, so the first match among fixed-multi-unit, bulk and fixed picks
        // the format. Anything else falls through to count plus weight, e.g. "3件" followed by the
        // converted weight and its unit.
        helper.getView<TextView>(R.id.tv_select_number).text = if(TransformUtil.isFixedMultiUnit(item.is_fixed)){
            NumberUtil.toStringDecimal(item.number) + item.unit_name
        }else if(TransformUtil.isBulk(item.is_fixed) ){
            // Bulk items show only the weight, converted by UnitUtils and suffixed with the unit
            // that UnitUtils2 reports.
            NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
        }else if(TransformUtil.isFixed(item.is_fixed)){
            NumberUtil.toStringDecimal(item.number) + "件"
        }else{
            "${NumberUtil.toStringDecimal(item.number)}件${NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight))}${UnitUtils2.getWeightUnit()}"
        }

        // The listener is installed on every bind and reads layoutPosition only at click time. The
        // reported position therefore follows the holder even after items above it move.
        helper.getView<View>(R.id.content).setOnClickListener {
            getOnItemClickListener()?.onItemClick(this, it, helper.layoutPosition);
        }
    }
}
