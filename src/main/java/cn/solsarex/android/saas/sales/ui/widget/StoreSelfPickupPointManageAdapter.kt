/*
 * Binds a self-pickup point row with the point's name and address, an optional contact line, and a
 * prohibit label that is hidden when state is "0".
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MentionEntity

class StoreSelfPickupPointManageAdapter(data: List<MentionEntity>) :
    BaseQuickAdapter<MentionEntity, BaseViewHolder>(
        R.layout.item_store_self_pickup_manage, data as MutableList<MentionEntity>?
    ) , LoadMoreModule{
    override fun convert(helper: BaseViewHolder, item: MentionEntity) {
        helper.setText(R.id.tv_address_name_storeSelfPickManageItem, item.mention_name)
            .setText(R.id.tv_address_detail_storeSelfPickManageItem, item.name)
            .setGone(
                R.id.tv_contact_storeSelfPickManageItem,
                item.charge_man.isNullOrEmpty() && item.phone.isNullOrEmpty()
            )
            .setGone(R.id.tv_prohibit_storeSelfPickManageItem, "0" == item.state)
        val tv_contact = helper.getView<TextView>(R.id.tv_contact_storeSelfPickManageItem)
        // The contact line is hidden only when both charge_man and phone are null or empty.
        // Otherwise it shows both joined by two spaces, or just the one that is present. In the
        // hidden case its text is left unset, which does not show because the view is gone.
        if (!item.charge_man.isNullOrEmpty() && !item.phone.isNullOrEmpty()) {
            tv_contact.text = item.charge_man + "  " + item.phone
        } else if (!item.charge_man.isNullOrEmpty()) {
            tv_contact.text = item.charge_man.toString()
        } else if (!item.phone.isNullOrEmpty()) {
            tv_contact.text = item.phone.toString()
        }

    }
}
