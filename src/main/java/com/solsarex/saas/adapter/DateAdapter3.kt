/*
 * Fills a calendar-style grid of DateBean cells that show the day number and, optionally, an
 * amount. Cells with year 0 are blanked. The cell equal to selectDay gets a filled background with
 * white text, and the others show their day in a normal or dimmed color depending on canSelect.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DateBean
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class DateAdapter3(data: MutableList<DateBean>) : BaseQuickAdapter<DateBean, BaseViewHolder>(R.layout.item_date_with_money, data) {

    /**
     * Compared with == (equals) against each item, so selection follows DateBean equality. Null
     * matches no cell and leaves every cell unselected.
     */
    var selectDay: DateBean? = null
    override fun convert(helper: BaseViewHolder, item: DateBean) {
        val layout: RoundRelativeLayout = helper.getView(R.id.rr_content)
        val tvDate: TextView = helper.getView(R.id.tv_date)
        val tvMoney: TextView = helper.getView(R.id.tv_money)
        // A year of 0 marks an empty placeholder cell
        if(item.year == 0){
            tvDate.visibility = View.GONE
            tvMoney.visibility = View.GONE
            // A color value of 0 is fully transparent, which clears any selection fill that a
            // recycled view may still carry.
            layout.setRvBackgroundColor(0)
        }else{
            tvDate.visibility = View.VISIBLE
            tvDate.text = item.day.toString()
            if(item.showAmount){
                tvMoney.visibility = View.VISIBLE
                tvMoney.text = formatAmount(item.amount)
            }else{
                tvMoney.visibility = View.GONE
            }
            if(item == selectDay) {
                tvDate.setTextColor(Color.WHITE)
                tvMoney.setTextColor(Color.WHITE)
                layout.setRvBackgroundColor(Color.parseColor("#26ceb4"))
            }else{
                if(item.canSelect){
                    tvDate.setTextColor(Color.parseColor("#2f2f2f"))
                }else{
                    tvDate.setTextColor(Color.parseColor("#aaaaaa"))
                }
                tvMoney.setTextColor(Color.parseColor("#26ceb4"))
                layout.setRvBackgroundColor(0)
            }
        }
    }

    private fun formatAmount(amount:String):String{
        val moneyDouble = NumberUtil.toDouble(amount)
        // Below 10000 the raw string is formatted as it is. Otherwise the value is divided by
        // 10000 and given the 万 suffix, so "25000" becomes toStringDecimal(2.5) followed by 万.
        if(moneyDouble < 10000){
            return NumberUtil.toStringDecimal(amount)
        }
        return NumberUtil.toStringDecimal(moneyDouble/10000) + "万"
    }

}
