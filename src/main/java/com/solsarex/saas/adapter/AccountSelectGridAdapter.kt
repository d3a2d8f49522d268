/*
 * Shows accounts as a grid of tiles, choosing each tile's icon from account_type_id and outlining
 * the tile whose account_id equals selectId. The caller sets selectId and rebinds to move the
 * highlight.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class AccountSelectGridAdapter(data: MutableList<Account>?) :
    BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_account_select_grid, data) {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: Account) {
        helper
            // 账户名称
            .setText(R.id.tv_account_name, item.name)
        val rlAccountType = helper.getView<RoundRelativeLayout>(R.id.rl_account_type)
        val ivAccountFlag = helper.getView<ImageView>(R.id.iv_account_flag)
        val imgSelect = helper.getView<View>(R.id.img_select)

        // Codes "7" and "8" reuse the same icons as "4" and "5"; null and unlisted codes fall to
        // the else icon.
        ivAccountFlag.setImageResource(
            when (item.account_type_id) {
                // 现金账户
                "1" -> R.mipmap.ic_account_type_cash2
                // 银行卡账户
                "2" -> R.mipmap.ic_account_type_bank_card2
                // 微信账户
                "4" -> R.mipmap.ic_account_type_wx_pay2
                // 支付宝账户
                "5" -> R.mipmap.ic_account_type_ali2

                "7" -> R.mipmap.ic_account_type_wx_pay2
                "8" -> R.mipmap.ic_account_type_ali2
                // 更多
                "more" -> R.mipmap.ic_account_type_more2
                // 其他
                else -> R.mipmap.ic_account_type_other2
            }
        )

        // Plain equality, so a null selectId matches an account whose account_id is also null,
        // unlike the empty check in AccountSelectAdapter2.
        if (selectId == item.account_id) {
            rlAccountType.setRvStrokeColor(Color.parseColor("#F40C0C"))
            imgSelect.visibility = View.VISIBLE
        } else {
            // Both branches set the stroke and the check mark because tiles are recycled and could
            // still show a previous selection.
            rlAccountType.setRvStrokeColor(Color.parseColor("#F9FAFB"))
            imgSelect.visibility = View.GONE
        }
    }

}
