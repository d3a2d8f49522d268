package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonDescriptionEntity

/**
 * Lines of a help dialog: each term (title) above how it is worked out (desc).
 */
class CommonDescriptionAdapter(data: MutableList<CommonDescriptionEntity>?) :
    BaseQuickAdapter<CommonDescriptionEntity, BaseViewHolder>(R.layout.item_common_description, data) {

    override fun convert(helper: BaseViewHolder, item: CommonDescriptionEntity) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_desc, item.desc)
    }
}
