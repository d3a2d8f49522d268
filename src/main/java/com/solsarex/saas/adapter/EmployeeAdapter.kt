/*
 * Renders one employee per row with name, phone, shop and last-login text, plus a status badge and
 * colours. The badge and colours come from three fields checked in order: state, then is_master,
 * then bind_status. LoadMoreModule lets the list append further pages. Every branch sets the badge
 * visibility, so recycled rows do not keep a badge from a previous employee.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Employee
import com.solsarex.saas.view.roundview.RoundTextView

class EmployeeAdapter(list: MutableList<Employee>?) : BaseQuickAdapter<Employee, BaseViewHolder>(R.layout.item_lv_employee_home, list), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Employee) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvPhone = helper.getView<TextView>(R.id.tv_phone)
        val tvShop = helper.getView<TextView>(R.id.tv_shop)
        val tvLoginTime = helper.getView<TextView>(R.id.tv_login_time)
        val tvState = helper.getView<RoundTextView>(R.id.tv_state)
        tvName.text = item.name
        tvPhone.text = "手机号: ${item.account}"
        tvShop.text = "所属门店: ${item.shop_name}"
        tvLoginTime.text = "最后登录时间: ${item.last_login_time}"
        // A state of "1" means disabled and overrides the other flags. A disabled administrator
        // still shows 已禁用, and all text turns color_9CA3AF.
        if (item.state == "1") {
            //已禁用
            tvState.visibility = View.VISIBLE
            tvState.text = "已禁用"
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvState.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_F3F4F6)
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvShop.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tvLoginTime.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        } else {
            // Enabled rows reset the text colours because a recycled view may still carry the grey
            // of a disabled employee.
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            tvPhone.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
            tvShop.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
            tvLoginTime.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
            //未禁用
            if ("1" == item.is_master) {
                //管理员
                tvState.visibility = View.VISIBLE
                // The administrator badge shows only when is_master is "1" and the employee is not
                // disabled.
                tvState.text = "管理员"
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                tvState.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_EDFFF8)
            } else {
                //普通雇员
                if (item.bind_status == "2") {
                    //等待确认
                    tvState.visibility = View.VISIBLE
                    // For an ordinary employee, a bind_status of "2" shows the pending badge.
                    tvState.text = "待确认"
                    tvState.setTextColor(ContextCompat.getColor(context, R.color.color_EB4646))
                    tvState.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_FFF5F5)
                } else {
                    // Any other bind_status hides the badge, so its colours are left as they were.
                    tvState.visibility = View.GONE
                }
            }
        }
    }
}
