/*
 * Shows payment types as grid cells, each with a name and a choice icon whose image follows the
 * item's choose flag.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.PaymentType

class PpaymentAdvanceAdapter(data: MutableList<PaymentType>?)
    : BaseQuickAdapter<PaymentType, BaseViewHolder>(R.layout.item_grid_dialog_text, data) {
    override fun convert(helper: BaseViewHolder, item: PaymentType) {
        val textView = helper.getView<TextView>(R.id.tv_name)
        val contetntView = helper.getView<LinearLayout>(R.id.ll_text)
        val imgRightSelect = helper.getView<ImageView>(R.id.iv_choice)
        // The icon is always visible; only its image switches between chosen and not chosen.
        imgRightSelect.visibility = View.VISIBLE
        // The cast requires the RecyclerView to use a GridLayoutManager; other layout managers
        // give other LayoutParams and the cast throws.
        val param = contetntView.layoutParams as GridLayoutManager.LayoutParams
        param.setMargins(10, 10, 10, 10)
        contetntView.layoutParams = param
        textView.text = item.name

        // Only the exact string "1" counts as chosen; null or any other value shows the not-chosen
        // image.
        if ("1" == item.choose) {
            imgRightSelect.setImageResource(R.mipmap.ic_bottom_right_select3)
        } else {
            imgRightSelect.setImageResource(R.mipmap.ic_not_choice)
        }
    }
}
