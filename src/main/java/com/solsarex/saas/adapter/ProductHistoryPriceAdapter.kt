/*
 * Shows a product's past sales as a paged list of date, customer, count, weight, price and seller.
 * convert uses the item's is_fixed code to choose which of the count and weight views are visible
 * and which count unit to use, then appends a unit name to each value. The fixed-weight setting is
 * read once, when the adapter is built.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.History
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils

class ProductHistoryPriceAdapter(items: MutableList<History>) : BaseQuickAdapter<History, BaseViewHolder>(R.layout.item_product_history_price, items), LoadMoreModule {
    /**
     * Read at construction, so a change to the setting shows only in a newly built adapter.
     */
    private val isOpenFixedWeight: Boolean = SystemSetting.isOpenFixedWeight()

    override fun convert(helper: BaseViewHolder, item: History) {
        helper.setText(R.id.tv_time, item.tdate)
        helper.setText(R.id.tv_customer_name, item.custom_name)
        val mTvCount: TextView = helper.getView(R.id.tv_count)
        val mTvWeight: TextView = helper.getView(R.id.tv_weight)
        // This default unit is replaced by a non-empty package_name in every branch except "2",
        // which hides the count view anyway.
        var weightUnit: String? = "件"

        when (item.is_fixed) {
            "1" -> {
                mTvCount.visibility = View.VISIBLE
                mTvWeight.visibility = if (isOpenFixedWeight) View.VISIBLE else View.GONE
                if (!TextUtils.isEmpty(item.package_name)) {
                    weightUnit = item.package_name
                }
            }
            "2" -> {
                mTvCount.visibility = View.GONE
                mTvWeight.visibility = View.VISIBLE
            }
            "3" -> {
                mTvCount.visibility = View.VISIBLE
                mTvWeight.visibility = View.GONE
                if (!TextUtils.isEmpty(item.package_name)) {
                    weightUnit = item.package_name
                }
            }
            else -> {
                mTvCount.visibility = View.VISIBLE
                mTvWeight.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(item.package_name)) {
                    weightUnit = item.package_name
                }
            }
        }
        // For example, package 3 with an empty package_name gives "3件". A null field formats as
        // the text "null".
        val count = String.format("%s%s", item.`package`, weightUnit)
        mTvCount.text = count
        val weight = String.format("%s%s", item.weight, item.weight_name)
        mTvWeight.text = weight

        val price = String.format("%s%s", item.price, item.price_unit_name)
        helper.setText(R.id.tv_price, price)
        helper.setText(R.id.tv_seller, item.sell_user_name)
    }

    /**
     * Subtracts tare from weight as doubles and hands the difference to UnitUtils as text: weight
     * "10" and tare "2.5" pass "7.5".
     */
    fun getNetWeightWithUnit(weight: String, tare: String): String {
        return UnitUtils.getWeightWithUnit((NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare)).toString())
    }
}
