/*
 * Lists printer model types for selection, each row with a name, an optional value line, a flag
 * icon for the connection kind, and a check mark on the row whose id equals selectId.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity

class PrinterModelTypeSelectAdapter(data: MutableList<CommonFilterSelectEntity>?) :
    BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder>(R.layout.item_printer_model_type_select, data) {
    /**
     * Id of the chosen entry; null matches only an entry whose id is null. Callers set it and then
     * refresh the adapter to move the check mark.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CommonFilterSelectEntity) {
        val flagImg = helper.getView<ImageView>(R.id.iv_model_type_flag)
        val nameText = helper.getView<TextView>(R.id.tv_name)
        val contactText = helper.getView<TextView>(R.id.tv_contact)
        val checkImage = helper.getView<ImageView>(R.id.iv_check)

        nameText.text = item.name

        // INVISIBLE rather than GONE keeps the value line's space in the layout when there is no
        // value.
        if (item.value.isNullOrEmpty()) {
            contactText.visibility = View.INVISIBLE
        } else {
            contactText.visibility = View.VISIBLE
            contactText.text = item.value
        }

        // Ids "D", "E" and "G" get the cloud flag; every other id, null included, gets the
        // bluetooth flag.
        if (item.id != "D" && item.id != "E" && item.id != "G") {
            flagImg.setImageResource(R.mipmap.ic_printer_bluetooth_flag)
        } else {
            flagImg.setImageResource(R.mipmap.ic_printer_cloud_flag)
        }

        if (selectId == item.id) {
            checkImage.visibility = View.VISIBLE
        } else {
            checkImage.visibility = View.GONE
        }
    }
}
