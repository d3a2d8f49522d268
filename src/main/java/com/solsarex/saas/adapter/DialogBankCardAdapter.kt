/*
 * Renders bank cards in a selection dialog. Each row gets a circular logo loaded through Glide and
 * a title that adds the card's last four digits when a number exists. The selected row shows a
 * check mark, and recommended cards show a tag and remark. The host sets selectPosition and
 * refreshes the list to move the check mark.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BankCardInfo

class DialogBankCardAdapter(data: MutableList<BankCardInfo>) : BaseQuickAdapter<BankCardInfo, BaseViewHolder>(R.layout.dialog_item_bank_card, data) {

    /**
     * -1 matches no layout position, so no check mark appears until a row is chosen.
     */
    var selectPosition = -1


    override fun convert(helper: BaseViewHolder, item: BankCardInfo) {
        val imageView = helper.getView<ImageView>(R.id.iv_logo)
        Glide.with(context).load(item.bankLogo).circleCrop()
            .into(imageView)
        //没有卡号就直接只显示项目名称
        if (item.bankAcctNo.isNullOrEmpty()) {
            helper.setText(R.id.tv_title, item.bankName)
        } else {
            // Only the last four characters of the number are kept. For example, bank name "X"
            // with number 6222001234567890 shows as "X(7890)".
            helper.setText(R.id.tv_title, "${item.bankName}(${
                item.bankAcctNo!!.substring(item.bankAcctNo!!.length - 4)
            })")
        }

        // Visibility is set in both branches so a recycled row does not keep an old check mark.
        if(helper.layoutPosition == selectPosition){
            helper.setVisible(R.id.img_select,true)
        }else{
            helper.setVisible(R.id.img_select,false)
        }
        // Only isRecommend equal to 1 shows the recommend tag and the remark. Any other value
        // hides both.
        if (item.isRecommend == 1) {
            helper.setGone(R.id.tv_recommend, false)
            helper.setGone(R.id.tv_remark, false)
            helper.setText(R.id.tv_remark, item.remark)
        } else {
            helper.setGone(R.id.tv_recommend, true)
            helper.setGone(R.id.tv_remark, true)
        }
    }
}
