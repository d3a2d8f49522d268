/*
 * Shows one editable print title per warehouse and writes each edit straight back into that
 * warehouse's print_head_set, so the list passed in ends up holding the edited titles. Each bind
 * swaps in a fresh watcher and then loads the item's stored title.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class WarehousePrintSettingAdapter(data: MutableList<SaleOrderPrintSettingAllEntity.PrintSetBean.WarehousePrintBean>?) :
    BaseQuickAdapter<SaleOrderPrintSettingAllEntity.PrintSetBean.WarehousePrintBean, BaseViewHolder>(
        R.layout.item_warehouse_print_setting,
        data
    ) {

    override fun convert(
        helper: BaseViewHolder,
        item: SaleOrderPrintSettingAllEntity.PrintSetBean.WarehousePrintBean
    ) {
        helper.setText(
            R.id.tv_warehouse_tile,
            "单据打印标题\n（${item.name}）"
        )
        val edtTitle = helper.getView<ExtendedEditText>(R.id.et_title)
        edtTitle.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Rows are recycled, so the watcher added for an earlier item is removed first; otherwise
        // typing here would also overwrite that item's title.
        edtTitle.clearTextChangedListeners()
        edtTitle.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item?.let {
                    it.print_head_set = s.toString()
                }
            }

        })
        // The stored title is loaded after the new watcher is attached, so the field replaces any
        // text left over from the row's previous item.
        edtTitle.setText(item.print_head_set)
    }
}
