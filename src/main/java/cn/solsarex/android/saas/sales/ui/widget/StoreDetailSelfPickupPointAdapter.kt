/*
 * Shows each self-pickup point as a row, setting only the name text from mention_name.
 */
package cn.solsarex.android.saas.sales.ui.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MentionEntity

class StoreDetailSelfPickupPointAdapter(items: List<MentionEntity>) : BaseQuickAdapter<MentionEntity, BaseViewHolder>(R.layout.item_store_detail_self_pickup_point, items as MutableList<MentionEntity>?) {

    override fun convert(helper: BaseViewHolder, item: MentionEntity) {
        // run on the holder lets setText be called without the helper prefix.
        helper?.run {
            setText(R.id.tv_name_selfPickupPointItem, item.mention_name)
        }
    }
}
