/*
 * Binds each recharge package to a card showing its price, signature count, certification count,
 * an experience badge and a checked badge. The checked flag also picks the card's fill and border
 * colours, so updating item.checked and refreshing the row is enough to show the selection.
 */
package com.solsarex.saas.module.voucher_center

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.recharges.RechargePackageBean
import com.solsarex.saas.toNumber
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class RechargePackageAdapter(var datas: MutableList<RechargePackageBean>) :
    BaseQuickAdapter<RechargePackageBean, BaseViewHolder>(
        R.layout.item_recharge_package,
        datas
    ) {
    override fun convert(helper: BaseViewHolder, item: RechargePackageBean) {
        // Each numeric field goes through toNumber before formatting. The two badges are hidden
        // when their flag is false.
        helper.setText(R.id.tv_price, "¥" + item.price.toNumber())
            .setText(R.id.tv_signature, "${item.sign_num.toNumber()}份电子签名")
            .setText(R.id.tv_certification, "${item.certification_num.toNumber()}个客户实名认证")
            .setGone(R.id.iv_experience_flag,!item.experience)
            .setGone(R.id.iv_checked_flag,!item.checked)

        // Corner radius and stroke width are set on every bind. Both colour branches also always
        // assign fill and border, so a recycled row never keeps another item's highlight.
        val rl_content = helper.getView<RoundRelativeLayout>(R.id.rl_content)
        rl_content.delegate.cornerRadius = SizeUtils.dp2px(10f)
        rl_content.delegate.strokeWidth = SizeUtils.dp2px(1f)
        if(item.checked){
            rl_content.delegate.backgroundColor = ContextCompat.getColor(context,R.color.color_fffcef)
            rl_content.delegate.strokeColor = ContextCompat.getColor(context,R.color.color_f1d194)
        }else{
            rl_content.delegate.backgroundColor = ContextCompat.getColor(context,R.color.white)
            rl_content.delegate.strokeColor = ContextCompat.getColor(context,R.color.color_e3)
        }
        // Asks for a new layout so the delegate's updated shape and colours are applied.
        rl_content.requestLayout()
    }
}
