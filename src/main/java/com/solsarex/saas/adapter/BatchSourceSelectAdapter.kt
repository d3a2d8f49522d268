/*
 * Lists source entries for batch selection, showing each entry's source code, car number and date.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceEnterListEntity

class BatchSourceSelectAdapter(data: MutableList<SourceEnterListEntity>) :
    BaseQuickAdapter<SourceEnterListEntity, BaseViewHolder>(
        R.layout.item_batch_source_select,
        data
    ), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: SourceEnterListEntity) {
        // setGone with true hides the car number when it is null or empty. The text is still set
        // afterwards, so it stays blank in that case.
        helper.setText(R.id.tv_source_name, item.source_code)
            .setGone(R.id.tv_car_number, item.car_number.isNullOrEmpty())
            .setText(R.id.tv_car_number, item.car_number)
            .setText(R.id.tv_date, item.tdate)
    }
}
