/*
 * Binds account cells in a filter grid. Each Account's select flag switches the cell between a
 * highlighted background with red text and a visible check icon, and the plain style. Margins are
 * set from the row position so the grid's outer edges get spacing.
 */
package com.solsarex.saas.adapter.wallet

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.Account
import com.solsarex.saas.util.DensityUtil

class AccountFilterAdapter(data: MutableList<Account>) : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_account_filter, data) {

    override fun convert(holder: BaseViewHolder, item: Account) {
        val view = holder.getView<View>(R.id.view_content)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        holder.setText(R.id.tv_name, item.name)
        // Both branches set the background, the text color and the check visibility, so a recycled
        // holder does not keep the previous item's look.
        if(item.select) {
            view.setBackgroundResource(R.drawable.shape_ec_corner_sel)
            tvName.setTextColor(Color.parseColor("#ef2505"))
            holder.setVisible(R.id.iv_is_check, true)
        } else {
            view.setBackgroundResource(R.drawable.shape_ec_corner)
            tvName.setTextColor(Color.parseColor("#000000"))
            holder.setVisible(R.id.iv_is_check, false)
        }

        // The cast assumes view_content's parent is the RecyclerView. The params are changed in
        // place, and 15dp is converted to pixels through DensityUtil.
        val lp = view.layoutParams as RecyclerView.LayoutParams
        // Every cell gets a 15dp left margin. For example, layoutPosition 5 (5 % 3 = 2) also gets
        // a 15dp right margin, while position 4 gets zero.
        lp.leftMargin = DensityUtil.dip2px(context, 15f)
        // last column of a three-column grid also gets a right margin
        if(holder.layoutPosition % 3 == 2) {
            lp.rightMargin = DensityUtil.dip2px(context, 15f)
        } else {
            lp.rightMargin = 0
        }
    }
}
