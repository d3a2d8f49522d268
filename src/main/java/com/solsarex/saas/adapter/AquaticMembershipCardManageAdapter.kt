/*
 * Draws one membership card row with its card number, an enabled or disabled status, a main-card
 * or sub-card tag and the card name. The status and the tag each depend on a string code, where
 * "1" selects enabled and main card. Any other value, null included, selects disabled or sub card.
 * The tag's text colour and fill colour are set in pairs for each case.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticMembershipCardManageEntity
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundTextView

class AquaticMembershipCardManageAdapter(items: MutableList<AquaticMembershipCardManageEntity>?) :
    BaseQuickAdapter<AquaticMembershipCardManageEntity, BaseViewHolder>(R.layout.item_aquatic_membership_card_manage, items) ,
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AquaticMembershipCardManageEntity) {

        helper.setText(R.id.tv_card_no,item.card_no).
            setText(R.id.tv_card_status,if (item.state == "1") "启用" else "停用").
            setTextColor(R.id.tv_card_status,ContextCompat.getColor(context,if (item.state == "1") R.color.color_0CC276 else R.color.color_6b7280))
        val btnTag = helper.getView<RoundTextView>(R.id.btn_tag)
        val tvCardName = helper.getView<TextView>(R.id.tv_card_name)
        if (item.cate == "1") {
            btnTag.text = "主卡"
            btnTag.setTextColor(ContextCompat.getColor(context,R.color.color_F52424))
            btnTag.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_FFF5F5))
        } else{
            btnTag.text = "副卡"
            btnTag.setTextColor(ContextCompat.getColor(context,R.color.color_FFAF1A))
            btnTag.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_fffae5))
        }
        tvCardName.text = "会员卡名称：${item.card_name}"
        // SpanUtil gets the whole label prefix as its marker, which must match the text set just
        // above. Changing one without the other breaks the match.
        SpanUtil.setTextColorSpanAfter(tvCardName,ContextCompat.getColor(context,R.color.color_line_title),"会员卡名称：")
    }

}
