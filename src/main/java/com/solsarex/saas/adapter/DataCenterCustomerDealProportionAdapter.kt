/*
 * Fills the legend rows of a customer deal proportion breakdown. Each InOutExpensesChildEntity
 * supplies a name, an amount and a rate shown with a percent sign, and a colored swatch is picked
 * by row position.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.view.roundview.RoundTextView

class DataCenterCustomerDealProportionAdapter(data: MutableList<InOutExpensesChildEntity>?) :
BaseQuickAdapter<InOutExpensesChildEntity, BaseViewHolder>(
        R.layout.item_data_center_customer_deal_proportion,
        data
    ){
        override fun convert(holder: BaseViewHolder, item: InOutExpensesChildEntity) {
            holder
                .setText(R.id.tv_customer_deal_proportion_name,item.name)
                .setText(R.id.tv_customer_deal_proportion_amount,item.amount)
                .setText(R.id.tv_customer_deal_proportion_proportion,item.rate+"%")
            // Only positions 0, 1 and 2 get distinct swatch colors. Position 3 and beyond fall to
            // the else branch and reuse the position 0 color, so a fourth entry matches the first.
            holder.getView<RoundTextView>(R.id.tv_color_bg).rvBackgroundColor = ContextCompat.getColor(
                context,
                when(holder.layoutPosition){
                    0 -> R.color.color_F75555
                    1 -> R.color.color_FB8451
                    2 -> R.color.color_FFD168
                    else-> R.color.color_F75555
                }
            )
        }
    }
