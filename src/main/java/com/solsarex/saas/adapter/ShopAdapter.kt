/*
 * Binds shop rows for a home list with paging. Each row shows the name, number and validity
 * period, and then two independent checks style it. State "1" shows the 已禁用 badge and sets all
 * three texts to color_9CA3AF. If is_over is "1", valid_date appears on a chip with color_FFEEEE
 * background and color_F40C0C text. Otherwise the chip uses color_FFF8EB and color_FFAF1A when
 * valid_date is present and is removed from layout when the date is empty.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Shop
import com.solsarex.saas.view.roundview.RoundTextView

class ShopAdapter(list: MutableList<Shop>?) : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_lv_shop_home, list), LoadMoreModule{

    override fun convert(helper: BaseViewHolder, item: Shop) {
        val tv_name =helper.getView<TextView>(R.id.tv_name)
        val tv_status =helper.getView<RoundTextView>(R.id.rrl_disable_service_market)
        val tv_code =helper.getView<TextView>(R.id.tv_code)
        val tv_validity_time =helper.getView<TextView>(R.id.tv_validity_time)
        val tv_expire_time =helper.getView<RoundTextView>(R.id.tv_expire_time)
        tv_name.text=item.name
        tv_code.text="编号: ${item.shop_no}"
        tv_validity_time.text="有效期: ${item.valid_time}"

        // Any state other than "1", including null, takes the normal branch; each branch sets all
        // three text colours so a recycled holder carries nothing over.
        if (item.state=="1") {//1-不可用
            tv_status.setVisibility(View.VISIBLE)
            tv_status.text="已禁用"
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tv_code.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            tv_validity_time.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        } else {
            tv_status.setVisibility(View.GONE)
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            tv_code.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
            tv_validity_time.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280))
        }

        // In the overdue case the chip shows even when valid_date is empty, unlike the else
        // branch.
        if (item.is_over=="1") {
            tv_expire_time.setVisibility(View.VISIBLE)
            tv_expire_time.text=item.valid_date
            tv_expire_time.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFEEEE))
            tv_expire_time.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            // TextUtils.isEmpty treats null and "" alike, so either one removes the chip from
            // layout.
            if (TextUtils.isEmpty(item.valid_date)) {
                tv_expire_time.setVisibility(View.GONE)
            }else{
                tv_expire_time.setVisibility(View.VISIBLE)
                tv_expire_time.text=item.valid_date
                tv_expire_time.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF8EB))
                tv_expire_time.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
            }
        }
    }
}
