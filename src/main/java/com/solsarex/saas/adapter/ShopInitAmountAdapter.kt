/*
 * Binds each CustomShopInitEvent to an editable row holding an opening amount, a date and a
 * remark, and writes every edit straight back into that item, so the list data itself carries what
 * the user typed. The date picker opens only while activity is set, and isSupplierEdit picks one
 * of two label and hint pairs for the amount field. On each bind, old text watchers are cleared,
 * the item's values are put into the fields, and only then are new watchers attached, so filling a
 * row never writes back into the item.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.event.CustomShopInitEvent
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class ShopInitAmountAdapter(list: MutableList<CustomShopInitEvent>?) : BaseQuickAdapter<CustomShopInitEvent, BaseViewHolder>(R.layout.item_list_shop_init_amount2, list) {
    /**
     * Supplies the fragment manager for the date picker; while it is null, tapping the date row
     * does nothing.
     */
    var activity: BaseActivity? = null
    /**
     * Read on every bind, so a change shows only on rows bound afterwards; true selects the
     * supplier label and hint pair, false the other pair.
     */
    var isSupplierEdit = false

    override fun convert(helper: BaseViewHolder, item: CustomShopInitEvent) {
        val tv_title = helper.getView<TextView>(R.id.tv_name)
        val tv_amount = helper.getView<TextView>(R.id.tv_amount)
        val et_amount = helper.getView<ExtendedEditText>(R.id.et_amount)
        val ll_date = helper.getView<ViewGroup>(R.id.ll_date)
        val tv_date = helper.getView<TextView>(R.id.tv_date)
        val et_remark = helper.getView<ExtendedEditText>(R.id.et_remark)
        val iv_date_arrow = helper.getView<ImageView>(R.id.iv_date_arrow)

        // The amount field takes only input allowed by FloorValueFilter with digits set to 2; the
        // remark is capped at 100 characters and passes through the emoji filter.
        val amountFilter = FloorValueFilter().setDigits(2)
        et_remark.setFilters(arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter()))
        et_amount.setFilters(arrayOf<InputFilter>(amountFilter))
        if (isSupplierEdit) {
            tv_amount.text = "期初应付"
            et_amount.hint = "请输入期初应付"
        } else {
            tv_amount.text = "期初欠款"
            et_amount.hint = "请输入期初欠款"
        }
        ll_date.setOnClickListener(object : View.OnClickListener {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            override fun onClick(v: View) {
                if (activity != null) {
                    // The picker opens on the date the row shows now, and the chosen date goes to
                    // both the label and item.tdate, so the view and the data stay the same.
                    DatePickerDialogUtils.show(activity!!.activityFragmentManager, object : OnDateSetListener() {
                        override fun onDateSet(date: String) {
                            tv_date.text = date
                            item.tdate = date
                        }
                    }, tv_date.text.toString())
                }
            }
        })
        tv_title.text = item.name
        // ExtendedEditText has no setter for a single watcher: the watchers of the item this row
        // showed before are dropped before its text is set, then the new one is added.
        et_amount.clearTextChangedListeners()
        if (NumberUtils.toDouble(item.init_amount) != 0.0) {
            et_amount.setText(NumberUtils.toString(item.init_amount))
        } else {
            et_amount.setText("")
        }
        et_amount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.init_amount = s.toString()
            }
        })
        // A tdate that StringUtils.isBlank rejects is shown as empty, and the next line stores the
        // shown text back, so the item ends up with that same empty string.
        tv_date.text = if (StringUtils.isBlank(item.tdate)) "" else item.tdate
        item.tdate = tv_date.text.toString()
        // ExtendedEditText has no setter for a single watcher: the watchers of the item this row
        // showed before are dropped before its text is set, then the new one is added.
        et_remark.clearTextChangedListeners()
        et_remark.setText(item.note)
        // Attached only after setText, so loading the note does not count as an edit.
        et_remark.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.note = s.toString()
            }
        })

        // Only the last row has its bottom margin set to zero; no other row's margin is changed
        // here.
        if (helper.layoutPosition == getItemCount() - 1) {
            val itemView = helper.itemView
            (itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
        }
    }
}
