/*
 * Binds each Account to a recycled row with load-more support: it writes the name and formatted
 * balance, then restyles the row from a type looked up by account_type_id and the item's state.
 * Row clicks go to the adapter's item click listener.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.AccountList
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil

class AccountAdapter(data: MutableList<Account>) : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_lv_account, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Account) {
        val llContainer = helper.getView<LinearLayout>(R.id.ll_container)//背景
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)//图标
        val tvName = helper.getView<TextView>(R.id.tv_name)//名称
        val tvAmountTitle = helper.getView<TextView>(R.id.tv_amount_title)//“余额”字段
        val tvAmount = helper.getView<TextView>(R.id.tv_amount)//余额
        val tvSwipe = helper.getView<TextView>(R.id.tv_swipe)//刷卡标签
        val tvArrow = helper.getView<TextView>(R.id.tv_arrow)//刷卡箭头
        tvName.text = item.name
        tvAmount.text = NumberUtil.numberDealPrice2_RMB(item.amount)

        // The id is parsed as a float and then truncated, so "3" and "3.0" both give type 3.
        // Inside apply, this is that looked-up type; if the lookup gives null, no styling or click
        // listener is set in this bind.
        AccountList.Account.getAccount(NumberUtil.stringToFloat(item.account_type_id).toInt())?.apply {
            // State "1" gets dark text, the block background and block icon, with the arrow shown.
            // Any other state, null included, gets white text and the type's own resources. Both
            // branches set every view, so a recycled row keeps nothing from its last item.
            if ("1" == item.state) {
                tvName.setTextColor(context.resources.getColor(R.color.colorMainBody))
                tvAmountTitle.setTextColor(context.resources.getColor(R.color.colorMainBody))
                tvAmount.setTextColor(context.resources.getColor(R.color.colorMainBody))
                llContainer.setBackgroundResource(R.drawable.bg_account_home_block)
                ivIcon.setImageResource(icon_resource_block)
                tvSwipe.setBackgroundResource(R.drawable.bg_account_home_block_swipe)
                tvSwipe.setTextColor(context.resources.getColor(R.color.colorMainBody))
                tvArrow.visibility = View.VISIBLE
            } else {
                tvName.setTextColor(context.resources.getColor(R.color.color_white))
                tvAmountTitle.setTextColor(context.resources.getColor(R.color.color_white))
                tvAmount.setTextColor(context.resources.getColor(R.color.color_white))
                llContainer.setBackgroundResource(bg_resource)
                ivIcon.setImageResource(icon_resource_default)
                tvSwipe.setBackgroundResource(swipe_resource)
                tvSwipe.setTextColor(context.resources.getColor(R.color.color_white))
                tvArrow.visibility = View.GONE
            }
            // The position is read at click time, so it stays right after rows move;
            // this@AccountAdapter passes the adapter rather than the type object.
            helper.getView<View>(R.id.content).setOnClickListener {
                getOnItemClickListener()?.onItemClick(this@AccountAdapter, it, helper.layoutPosition)
            }
        }
    }

}
