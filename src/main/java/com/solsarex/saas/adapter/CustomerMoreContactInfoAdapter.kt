/*
 * Binds an editable list of contact entries, each with name, phone, landline, mail and delivery
 * address fields. Every field's text watcher writes into the bound CustomerMoreContactInfoEntity,
 * so the entities hold what the user typed. On each bind, the old watchers are cleared, new ones
 * are attached, and only then are the stored values filled in.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerMoreContactInfoEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class CustomerMoreContactInfoAdapter(data: MutableList<CustomerMoreContactInfoEntity>?) :
    BaseQuickAdapter<CustomerMoreContactInfoEntity, BaseViewHolder>(
        R.layout.item_customer_more_contact_info,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: CustomerMoreContactInfoEntity) {
        val etName = helper.getView<ExtendedEditText>(R.id.et_name)
        val etPhone = helper.getView<ExtendedEditText>(R.id.et_phone)
        val etLandLine = helper.getView<ExtendedEditText>(R.id.et_land_line)
        val etMail = helper.getView<ExtendedEditText>(R.id.et_mail)
        val etDeliverAddress = helper.getView<ExtendedEditText>(R.id.et_deliver_address)
        // Filters are replaced on every bind. Name, phone, landline and mail are capped at 30
        // characters and the address at 100, and all of them pass through EmojiInputFilter.
        // Because setText also runs through these filters, longer stored values are cut when
        // displayed.
        etName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        etLandLine.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        etMail.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        etDeliverAddress.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())

        // The title label is followed by layoutPosition + 1, so the row at position 0 is numbered
        // 1.
        helper.setText(R.id.tv_contact_info, "联系信息${helper.layoutPosition + 1}")
            .setText(R.id.tv_area_name, item.area_name)
        // Without clearing, a recycled row would keep the previous item's watcher and copy this
        // item's text into that other entity.
        etName.clearTextChangedListeners()
        etName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.name = s.toString()
            }
        })
        etPhone.clearTextChangedListeners()
        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.phone = s.toString()
            }
        })
        etLandLine.clearTextChangedListeners()
        etLandLine.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.tel = s.toString()
            }
        })
        etMail.clearTextChangedListeners()
        etMail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.email = s.toString()
            }
        })
        etDeliverAddress.clearTextChangedListeners()
        etDeliverAddress.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.address = s.toString()
            }
        })
        // Values are filled after the watchers are attached, so each fill also reaches them with
        // the item's own value.
        etName.setText(item.name)
        etPhone.setText(item.phone)
        etLandLine.setText(item.tel)
        etMail.setText(item.email)
        etDeliverAddress.setText(item.address)
    }

}
