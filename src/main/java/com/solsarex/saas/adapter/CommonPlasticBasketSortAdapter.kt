/*
 * Shows each plastic basket's name in one row of a list. The DraggableModule mixin supplies the
 * drag support used to sort the rows.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonPlasticBasketEntity

class CommonPlasticBasketSortAdapter(list: MutableList<CommonPlasticBasketEntity>) :
    BaseQuickAdapter<CommonPlasticBasketEntity, BaseViewHolder>(
        R.layout.item_common_plastic_basket_sort,
        list
    ), DraggableModule {
    override fun convert(helper: BaseViewHolder, item: CommonPlasticBasketEntity) {
        helper.setText(R.id.tv_name, item.name)
    }
}
