/*
 * Lists SerialNumberEntity shop numbers and marks the entries whose id equals selectId with a
 * check icon.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SerialNumberEntity

/**
 * @className:SerialNumberSelectAdapter
 * @description:商店号选择
 */
class SerialNumberSelectAdapter(list: MutableList<SerialNumberEntity>) : BaseQuickAdapter<SerialNumberEntity, BaseViewHolder>(R.layout.item_serial_number_select, list) {

    var selectId: String? = null

    /**
     * The icon is gone whenever the ids differ; when selectId is null, only items whose id is also
     * null show it.
     */
    override fun convert(helper: BaseViewHolder, item: SerialNumberEntity) {
        helper.setText(R.id.tv_name, item.shop_number_text)
            .setGone(R.id.iv_check, selectId != item.id)
    }
}
