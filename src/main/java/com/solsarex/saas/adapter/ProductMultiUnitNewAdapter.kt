package com.solsarex.saas.adapter

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.ProductUnit

/**
 * The sub-units of a product being added: "1 <larger unit> = <relation value> <unit>". The unit is
 * chosen by tapping it (et_unit_size, inside rl_multi_unit), the relation value is typed into the
 * row. Row 0 carries the add action and every other row a delete action (iv_btn_add_or_del with
 * its label tv_delete); the screens register the child clicks they handle.
 */
class ProductMultiUnitNewAdapter(data: MutableList<ProductUnit.Unit>?) : BaseQuickAdapter<ProductUnit.Unit, BaseViewHolder>(R.layout.item_product_multi_unit_new, data) {

    /**
     * Off once the product has stock records: the units can then only be looked at.
     */
    var isEdit = true

    override fun convert(holder: BaseViewHolder, item: ProductUnit.Unit) {
        holder.setText(R.id.rtv_small_unit, "1${item.last_unit_name ?: ""}")
        holder.getView<EditText>(R.id.et_unit_size).setText(item.name)
        // Disabled views take no clicks, so the unit cannot be changed while editing is off.
        holder.getView<View>(R.id.rl_multi_unit).isEnabled = isEdit
        holder.getView<EditText>(R.id.et_unit_size).isEnabled = isEdit

        val etUnitValue = holder.getView<EditText>(R.id.et_unit_value)
        // The watcher of the item this row showed before is kept in the tag and removed first, or
        // typing here would also write into that item.
        val oldListener = etUnitValue.tag as? ProductMultiUnitNewConvertListener
        if (oldListener != null) {
            etUnitValue.removeTextChangedListener(oldListener)
        }
        etUnitValue.setText(item.relation_value)
        val listener = ProductMultiUnitNewConvertListener(item)
        etUnitValue.addTextChangedListener(listener)
        etUnitValue.tag = listener
        etUnitValue.isEnabled = isEdit

        val ivAction = holder.getView<ImageView>(R.id.iv_btn_add_or_del)
        val tvAction = holder.getView<TextView>(R.id.tv_delete)
        if (isEdit) {
            ivAction.visibility = View.VISIBLE
            tvAction.visibility = View.VISIBLE
            if (holder.layoutPosition == 0) {
                ivAction.setImageResource(R.mipmap.ic_add_unit_new)
                tvAction.text = "添加"
            } else {
                ivAction.setImageResource(R.mipmap.ic_delete_small)
                tvAction.text = "删除"
            }
        } else {
            ivAction.visibility = View.GONE
            tvAction.visibility = View.GONE
        }
    }
}
