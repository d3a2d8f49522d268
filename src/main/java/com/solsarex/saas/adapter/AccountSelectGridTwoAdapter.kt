/*
 * Binds each Account cell of a selectable payment-account grid: the name, an icon chosen from
 * account_type_id, and a selected or plain look decided by comparing account_id with selectId. The
 * caller sets selectId and styleType, and convert reads both on every bind. A change therefore
 * shows only after the affected items are rebound, for example through notifyDataSetChanged.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.roundview.RoundRelativeLayout

/**
 * @描述 : 选择结款方式
 */
class AccountSelectGridTwoAdapter(
    data: MutableList<Account>?,
    var styleType: Int = 0
) :
    BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_account_select_grid_two, data) {

    /**
     * account_id of the highlighted cell. While it is left null, no cell whose account_id is set
     * gets the red stroke and tick.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: Account) {
        helper.setText(R.id.tv_name, item.name)
        val rlLayout = helper.getView<RoundRelativeLayout>(R.id.rl_layout)
        val ivAccountFlag = helper.getView<ImageView>(R.id.iv_account_flag)
        val imgSelect = helper.getView<View>(R.id.img_select)

        // Several type ids share an icon: "4" and "7" both get the wx_pay2 icon, and "5" and "8"
        // both get the ali2 icon. "credit" and "more" are matched by name, and any other value
        // falls back to the generic icon.
        ivAccountFlag.setImageResource(
            when (item.account_type_id) {
                "1" -> {
                    R.mipmap.ic_account_type_cash2
                }

                "2" -> {
                    R.mipmap.ic_account_type_bank_card2
                }

                "4" -> {
                    R.mipmap.ic_account_type_wx_pay2
                }

                "7" -> {
                    R.mipmap.ic_account_type_wx_pay2
                }

                "5" -> {
                    R.mipmap.ic_account_type_ali2
                }

                "8" -> {
                    R.mipmap.ic_account_type_ali2
                }

                "credit" -> {
                    R.mipmap.ic_account_type_owe2
                }

                "more" -> {
                    R.mipmap.ic_account_type_more2
                }

                else -> {
                    R.mipmap.ic_account_type_other2
                }
            }
        )

        // Both branches set fill, stroke and tick visibility, because a recycled holder still
        // carries the look of the cell it showed before.
        if (selectId == item.account_id) {
            // 当前选中
            rlLayout.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
            rlLayout.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            imgSelect.visibility = View.VISIBLE
        } else {
            // styleType 1 gives unselected cells the F3F4F6 fill instead of white. Selected cells
            // stay white in every style.
            if (styleType == 1) {
                rlLayout.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            } else {
                rlLayout.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
            }
            rlLayout.setRvStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            imgSelect.visibility = View.GONE
        }
    }

}
