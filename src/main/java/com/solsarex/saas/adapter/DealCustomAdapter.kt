/*
 * Renders one row per dealing customer with a running index, name, an optional new tag, the
 * package count with an optional weight line, and the formatted total amount. LoadMoreModule lets
 * the list append further pages.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DealCustomResultItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2

class DealCustomAdapter(list: MutableList<DealCustomResultItem>, layoutResId: Int = R.layout.item_deal_custom) :
    BaseQuickAdapter<DealCustomResultItem, BaseViewHolder>(layoutResId, list), LoadMoreModule {

    /**
     * When true, the new tag is hidden on every row whatever is_new holds. When false, the tag
     * shows only for is_new equal to "1".
     */
    var onlyShowNew = false

    override fun convert(helper: BaseViewHolder, item: DealCustomResultItem) {
        // The index is layoutPosition plus one, so the first bound row reads "1".
        helper.getView<TextView>(R.id.tv_no_dealCustomItem).text = (helper.layoutPosition + 1).toString()
        helper.getView<TextView>(R.id.tv_name_dealCustomActivity).text = item.custom_name
        val tvNew = helper.getView<TextView>(R.id.tv_new_dealCustomItem)
        if (!onlyShowNew && item.is_new == "1") tvNew.visibility = View.VISIBLE else tvNew.visibility = View.GONE
        var strPackage = "${NumberUtils.toStringDecimal(item.total_package)}件"
        // The weight line is added only when total_weight parses to a non-zero number. A weight of
        // "0" shows just the package count, as in "5件". Otherwise a second line follows with the
        // weight converted by UnitUtils2 and its unit.
        if (NumberUtils.toDouble(item.total_weight) != 0.0) {
            strPackage += "\n${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.total_weight))}${UnitUtils2.getWeightUnit()}"
        }
        helper.getView<TextView>(R.id.tv_num_dealCustomItem).text = strPackage
        val strAmount = NumberUtils.toStringDecimal(item.total_amount).formatMoneyText(false, 0.0f, false)
        helper.getView<TextView>(R.id.tv_amount_dealCustomItem).text = strAmount

    }
}
