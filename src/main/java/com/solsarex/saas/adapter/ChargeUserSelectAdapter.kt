/*
 * Lists employees by name and account. The selector icon is visible only on the row whose user_id
 * equals selectId, so at most the rows sharing that one id are marked.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Employee

class ChargeUserSelectAdapter(list: MutableList<Employee>?) : BaseQuickAdapter<Employee, BaseViewHolder>(
    R.layout.item_charge_user_select,
    list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Employee) {
        helper
            .setText(R.id.tv_name, item!!.name)
            .setText(R.id.tv_phone, "手机号：" + item!!.account)
            .setGone(R.id.iv_selector, selectId != item!!.user_id)
    }

    /**
     * Holds a single selected user_id.
     */
    var selectId: String? = null
}
