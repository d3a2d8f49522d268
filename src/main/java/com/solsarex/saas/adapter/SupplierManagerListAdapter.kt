/*
 * Binds a sectioned supplier list. Header entries use the header layout and only set their tag
 * text. Supplier entries fill the name, a one-letter tag, the person in charge, a deactivated
 * flag, fixed button colors, and the amount owed, which gets a colored part when it is not zero.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SupplierListItemEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class SupplierManagerListAdapter(data: MutableList<SupplierListItemEntity>) :
    BaseSectionQuickAdapter<SupplierListItemEntity, BaseViewHolder>(
        R.layout.item_agent_list_header,
        R.layout.item_supplier_manager_list,
        data
    ) {

    override fun convertHeader(helper: BaseViewHolder, item: SupplierListItemEntity) {
        helper.getView<TextView>(R.id.tv_tag).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: SupplierListItemEntity) {
        // Everything below runs only when supplier is non-null.
        item.supplier?.run {
            // The tag is the first character of the name, so "Acme" gives "A". A null or empty
            // name gives an empty string, so substring is never called on an empty name.
            val tag = if (name.isNullOrEmpty()) "" else name?.substring(0, 1)
            helper.setText(R.id.tv_tag, tag)
                .setText(R.id.tv_supplier_name, name)
                .setText(R.id.tv_charge_name, "负责人：" + this.charge_man)
                .setVisible(R.id.tv_deactivate_flag, state == "1")
                .setBackgroundColor(R.id.tv_edit_supplier, Color.rgb(0x48, 0xcf, 0xad))
                .setBackgroundColor(R.id.tv_send_message, Color.rgb(0x8d, 0xea, 0xd3))
                .setBackgroundColor(R.id.tv_send_call, Color.rgb(0x6C, 0xE0, 0xC3))
                .setBackgroundColor(R.id.tv_deactive_supplier, Color.rgb(0xB9, 0xB9, 0xB9))


            val tvAmountToPay = helper.getView<TextView>(R.id.tv_amount_topay)

            // A zero amount gets a fixed "0.00" text with an ASCII colon and no span. Any other
            // value is shown as received after a full-width colon, and that colon is the anchor
            // passed to setTextColorSpanAfter.
            if (NumberUtils.toDouble(amount_topay) == 0.0) {
                tvAmountToPay.text = "欠供应商款: ¥0.00"
            } else {
                tvAmountToPay.text = "欠供应商款：¥" + amount_topay
                SpanUtil.setTextColorSpanAfter(
                    tvAmountToPay,
                    ContextCompat.getColor(context, R.color.color_ed), "："
                )
            }

        }

    }

}
