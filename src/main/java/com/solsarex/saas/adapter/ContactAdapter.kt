/*
 * Shows contacts by name and phone, with a selection icon that reflects each item's select flag.
 * Changes to select or type appear only after the caller refreshes the rows.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MyContacts

class ContactAdapter(data: MutableList<MyContacts>) :
    BaseQuickAdapter<MyContacts, BaseViewHolder>(R.layout.item_contact, data) {
    //3：不显示选择框
    var type = 0
    override fun convert(helper: BaseViewHolder, item: MyContacts) {
        val imgSelect = helper.getView<ImageView>(R.id.img_select)
        if (type == 3) {
            imgSelect.visibility = View.GONE
        } else {
            // The icon swaps between the two button_select mipmaps based on item.select alone.
            if (item.select) {
                imgSelect.setImageResource(R.mipmap.button_select_02)
            } else {
                imgSelect.setImageResource(R.mipmap.button_select_01)
            }
        }
        helper.getView<TextView>(R.id.tv_name).text = item.name
        helper.getView<TextView>(R.id.tv_organization).text = item.phone
    }

}
