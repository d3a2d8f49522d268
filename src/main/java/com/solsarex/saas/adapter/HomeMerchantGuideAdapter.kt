/*
 * Renders the home-page setup guide cards. Each entity's field selects a card type, and show_tab
 * and count then choose between three states: an initial red create prompt, a grey state showing
 * the recorded count, and an enable prompt. The resulting strings and colors are written to the
 * views in one place at the end. A field value that matches no case leaves all texts empty and
 * both colors 0.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.HomeMerchantGuideEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

class HomeMerchantGuideAdapter(data: MutableList<HomeMerchantGuideEntity>?) :
    BaseQuickAdapter<HomeMerchantGuideEntity, BaseViewHolder>(
        R.layout.item_home_merchant_guide,
        data
    ) {
    override fun convert(holder: BaseViewHolder, entity: HomeMerchantGuideEntity) {
        // R.id.tv_update is hidden unless show_tab is "1", while the button text below goes to
        // R.id.tv_state. The bottom divider is hidden only for the last row, where layoutPosition
        // equals data.size - 1.
        holder.setGone(R.id.tv_update, entity.show_tab != "1")
            .setGone(R.id.line_bottom, holder.layoutPosition == data.size - 1)

        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val tv_des = holder.getView<TextView>(R.id.tv_des)
        val tv_update = holder.getView<RoundTextView>(R.id.tv_state)
        var title = ""
        var des = ""
        var btn = ""
        // Colors default to 0, which as an ARGB int is fully transparent, so an unknown field gets
        // an invisible stroke and text.
        var desColor = 0
        var btnColor = 0
        when (entity.field) {
            "supplier" -> {
                title = "录入供应商"
                des = "供应商入库，从源头把关"
                btn = "去创建"
                desColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                btnColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                // The count state needs show_tab "0" and a count that parses to a non-zero number.
                // For example, a count of 3 gives the "entered" text with 3, grey colors and an
                // "add" button. show_tab "1" keeps the red prompt but switches the button to the
                // enable text, and any other combination stays in the red create state.
                if (entity.show_tab == "0" && NumberUtils.toDouble(entity.count) != 0.0) {
                    des = "已录入" + NumberUtils.toStringDecimal(entity.count) + "个"
                    desColor = ContextCompat.getColor(context, R.color.color_d1d5db)
                    btnColor = ContextCompat.getColor(context, R.color.color_line_title)
                    btn = "去添加"
                } else {
                    if (entity.show_tab == "1") {
                        btn = "去开通"
                    }
                }
            }

            "custom" -> {
                title = "录入客户"
                des = "丰富客户信息，精准维护"
                btn = "去创建"
                desColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                btnColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                if (entity.show_tab == "0" && NumberUtils.toDouble(entity.count) != 0.0) {
                    des = "已录入" + NumberUtils.toStringDecimal(entity.count) + "个"
                    desColor = ContextCompat.getColor(context, R.color.color_d1d5db)
                    btnColor = ContextCompat.getColor(context, R.color.color_line_title)
                    btn = "去添加"
                } else {
                    if (entity.show_tab == "1") {
                        btn = "去开通"
                    }
                }
            }

            "product" -> {
                title = "录入商品"
                des = "管理商品信息，玩转经营"
                btn = "去创建"
                desColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                btnColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                if (entity.show_tab == "0" && NumberUtils.toDouble(entity.count) != 0.0) {
                    des = "已录入" + NumberUtils.toStringDecimal(entity.count) + "个"
                    desColor = ContextCompat.getColor(context, R.color.color_d1d5db)
                    btnColor = ContextCompat.getColor(context, R.color.color_line_title)
                    btn = "去添加"
                } else {
                    if (entity.show_tab == "1") {
                        btn = "去开通"
                    }
                }
            }

            "buy" -> {
                // Purchase and sale cards phrase the count as orders within the past year, and
                // their button text stays the same in the count state.
                title = "开采购单"
                des = "一键开单，轻松采购"
                btn = "去采购"
                desColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                btnColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                if (entity.show_tab == "0" && NumberUtils.toDouble(entity.count) != 0.0) {
                    des = "近一年已采购" + NumberUtils.toStringDecimal(entity.count) + "单"
                    desColor = ContextCompat.getColor(context, R.color.color_d1d5db)
                    btnColor = ContextCompat.getColor(context, R.color.color_line_title)
                    btn = "去采购"
                } else {
                    if (entity.show_tab == "1") {
                        btn = "去开通"
                    }
                }
            }

            "sell" -> {
                title = "开销售单"
                des = "戳我开单，营收涨涨"
                btn = "去销售"
                // One red value fills both colors here, the same result the other cases get from
                // two lookups.
                val aa = ContextCompat.getColor(context, R.color.color_F40C0C)
                desColor = aa
                btnColor = aa
                if (entity.show_tab == "0" && NumberUtils.toDouble(entity.count) != 0.0) {
                    des = "近一年已销售" + NumberUtils.toStringDecimal(entity.count) + "单"
                    desColor = ContextCompat.getColor(context, R.color.color_d1d5db)
                    btnColor = ContextCompat.getColor(context, R.color.color_line_title)
                    btn = "去销售"
                } else {
                    if (entity.show_tab == "1") {
                        btn = "去开通"
                    }
                }
            }

            "owner" -> {
                title = "录入货主"
                des = "货主管理好，代卖没烦恼"
                btn = "去创建"
                desColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                btnColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                if (entity.show_tab == "0" && NumberUtils.toDouble(entity.count) != 0.0) {
                    des = "已录入" + NumberUtils.toStringDecimal(entity.count) + "个"
                    desColor = ContextCompat.getColor(context, R.color.color_d1d5db)
                    btnColor = ContextCompat.getColor(context, R.color.color_line_title)
                    btn = "去添加"
                } else {
                    if (entity.show_tab == "1") {
                        btn = "去开通"
                    }
                }
            }
        }

        tv_title.setText(title)
        tv_des.setText(des)
        tv_update.setText(btn)
        // desColor becomes the button's stroke color and btnColor its text color. tv_des itself is
        // never recolored, so a recycled row keeps whatever color its layout gives it.
        tv_update.setRvStrokeColor(desColor)
        tv_update.setTextColor(btnColor)
    }
}
