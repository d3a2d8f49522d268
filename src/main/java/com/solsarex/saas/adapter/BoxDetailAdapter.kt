/*
 * Shows one row per plastic box, with its name, deposit per unit, issued count, returned count and
 * the deposit still owed.
 */
package com.solsarex.saas.adapter

import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.util.NumberUtil

class BoxDetailAdapter(data: MutableList<PlasticBoxDetailEntity>) :
    BaseQuickAdapter<PlasticBoxDetailEntity, BaseViewHolder>(
        R.layout.item_box_detail,
        data,
    ) {

    override fun convert(
        helper: BaseViewHolder,
        item: PlasticBoxDetailEntity,
    ) {
        // The amount is (count − reCount) × deposit, worked in NumberUtil string arithmetic. For
        // example, count 10, reCount 3 and deposit 2 give 14.
        helper
            .setText(R.id.tv_box_name, item.name)
            .setText(R.id.tv_box_price, item.deposit + "元/个")
            .setText(R.id.tv_box_count, item.count)
            .setText(R.id.tv_box_re_count, item.reCount)
            .setText(R.id.tv_box_amount,
                NumberUtil.toStringDecimal(
                    NumberUtil.mul(NumberUtil.sub(NumberUtil.toString(item.count), NumberUtil.toString(item.reCount)),
                        NumberUtil.toString(item.deposit))))
    }

}
