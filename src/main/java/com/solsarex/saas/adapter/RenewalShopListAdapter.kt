/*
 * Binds one shop in the renewal shop list. A renew_rule of "1" shows the select icon, amount and
 * label and uses the darker name colour, while any other value hides them and greys the name. The
 * expiry line is built from left_day, and item.select picks the checkbox image. Rows with isShow
 * false are collapsed to zero size rather than removed from the data.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyShopListEntity
import com.solsarex.saas.util.NumberUtils

import kotlin.math.abs

/**
 * 功能：续费门店列表
 */
class RenewalShopListAdapter(data: MutableList<CompanyShopListEntity>) : BaseQuickAdapter<CompanyShopListEntity, BaseViewHolder>(R.layout.item_renewal_shop_list, data) {

    override fun convert(holder: BaseViewHolder, item: CompanyShopListEntity) {
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val tvExpireTime = holder.getView<TextView>(R.id.tv_expire_time)
        // rl_no_renewal appears only when show_tip is true.
        holder.setGone(R.id.rl_no_renewal, !item.show_tip)
                .setGone(R.id.iv_select, item.renew_rule != "1")
                .setGone(R.id.tv_amount, item.renew_rule != "1")
                .setGone(R.id.view_label, item.renew_rule != "1")
                .setText(R.id.tv_name, item.shop_name)
                .setTextColor(R.id.tv_name, ContextCompat.getColor(context, if (item.renew_rule == "1") R.color.color_2f else R.color.color_88))
                .setText(R.id.tv_amount, "¥${NumberUtils.toStringDecimal(item.renew_amount)}")

        // A negative left_day means expired, e.g. "-3" gives "已过期3天" using the absolute value, and
        // "12" gives "剩余12天" shown as given.
        val expire = NumberUtils.toDouble(item.left_day) < 0  //判断是否过期

        val leftDay = if (expire) "已过期" + abs(NumberUtils.toInt(item.left_day)) + "天" else "剩余" + item.left_day + "天"
        // For example, "<valid_end_time>(剩余12天)".
        tvExpireTime.text = item.valid_end_time + "(" + leftDay + ")"

        // Red is used only when a shop is both expired and has renew_rule "1"; every other case
        // uses color_88.
        if (expire) {
            if (item.renew_rule == "1") {
                tvExpireTime.setTextColor(ContextCompat.getColor(context, R.color.color_ff0000))
            } else {
                tvExpireTime.setTextColor(ContextCompat.getColor(context, R.color.color_88))
            }
        } else {
            tvExpireTime.setTextColor(ContextCompat.getColor(context, R.color.color_88))
        }

        ivSelect.setImageResource(if (item.select) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)

        //控制门店展开和收起
        val itemLayout = holder.itemView
        val params: ViewGroup.LayoutParams = itemLayout.layoutParams
        // Items inside a RecyclerView carry RecyclerView.LayoutParams, so this cast holds for rows
        // bound by this adapter.
        val param: RecyclerView.LayoutParams = params as RecyclerView.LayoutParams

        // Both branches set visibility, width and height because holders are recycled between
        // shown and hidden items. Zeroing the size along with GONE makes the hidden row take no
        // space in the list.
        if (item.isShow) {
            itemLayout.visibility = View.VISIBLE
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            itemLayout.visibility = View.GONE
            param.height = 0
            param.width = 0
        }
        // Setting the params again makes the view request a new layout, so the size change takes
        // effect.
        itemLayout.layoutParams = param
    }
}
