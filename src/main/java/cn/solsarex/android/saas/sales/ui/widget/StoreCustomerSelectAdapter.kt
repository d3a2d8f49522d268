/*
 * Binds one selectable customer row: a checked or unchecked icon taken from item.isChecked, the
 * name, and the phone number passed through PhoneUtil.transformerPhone. Nothing here changes
 * isChecked, so the owner must update the item and notify the adapter before the icon can change.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.util.PhoneUtil

class StoreCustomerSelectAdapter(data: List<StoreCustomerListResult>) : BaseQuickAdapter<StoreCustomerListResult, BaseViewHolder>(R.layout.item_store_customer_select, data as MutableList<StoreCustomerListResult>?), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: StoreCustomerListResult) {
        val iv_select = helper.getView<ImageView>(R.id.iv_select_storeCustomerSelectItem)
        if (item.isChecked) {
            iv_select.setImageResource(R.mipmap.ic_button_select_02)
        } else {
            iv_select.setImageResource(R.mipmap.ic_button_select_01)
        }
        helper.getView<TextView>(R.id.tv_name_storeCustomerSelectItem).text = item.name
        val tv_phone = helper.getView<TextView>(R.id.tv_phone_storeCustomerSelectItem)
        // A null or empty phone hides the view. Otherwise the view is made visible again, since a
        // recycled row may have hidden it.
        if (item.phone.isNullOrEmpty()) {
            tv_phone.visibility = View.GONE
        } else {
            tv_phone.visibility = View.VISIBLE
            tv_phone.text = PhoneUtil.transformerPhone(item.phone)
        }
    }
}
