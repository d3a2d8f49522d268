/*
 * Shows each plastic box entry as a row with its name, quantity, deposit per box and total, and
 * lets the row's delete icon remove it. A positive reCount switches the row to a return display,
 * with an icon before the name and a negated quantity and total. On delete, the registered
 * listener is told the position before the item is removed from the adapter data.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

/**
 * 进货单-修改-配置购物框
 */
class PurchaseModifyBoxAdapter(data: MutableList<PlasticBoxDetailEntity>) : BaseQuickAdapter<PlasticBoxDetailEntity, BaseViewHolder>(R.layout.item_purchase_plastic_basket,data) {

    /**
     * Set only through setOnItemChildClickListener; while it is null, a delete still removes the
     * row but no one is notified.
     */
    private var onItemChildClickListener : OnItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder, item: PlasticBoxDetailEntity) {

        val tvName = helper.getView<TextView>(R.id.tv_name)

        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        // A new click listener is set on every bind, and it reads layoutPosition at click time, so
        // the position reflects removals made after binding.
        ivDelete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onItemChildClickListener?.onDelete(helper.layoutPosition)
                removeAt(helper.layoutPosition)
            }
        })

        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvBoxDeposit = helper.getView<TextView>(R.id.tv_unit_price)
        val tvBoxMoney = helper.getView<TextView>(R.id.tv_money)

        // Null, empty or non-positive reCount means a normal row: for example, count 3 and deposit
        // 10 give a total from mul(3.0, 10.0); reCount 2 instead bases the total on 2 × 10 and
        // prefixes "-".
        if(item.reCount.isNullOrEmpty() || NumberUtils.toDouble(item.reCount) <= 0){
            tvName.text = item.name
            tvNum.text = NumberUtils.toStringDecimal(item.count)+"个"
            tvBoxMoney.text = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toDouble(item.count), NumberUtils.toDouble(item.deposit))).formatMoneyText(false, isBold = false)+"元"
        }else{
            tvName.text = SpanUtil.getImageSpan(item.name, ContextCompat.getDrawable(
                context
                    ,R.mipmap.ic_box_return),"  ")
            tvNum.text = "-"+NumberUtils.toStringDecimal(item.reCount)+"个"
            tvBoxMoney.text = "-"+NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toDouble(item.reCount), NumberUtils.toDouble(item.deposit))).formatMoneyText(false, isBold = false)+"元"
        }

        tvBoxDeposit.text = NumberUtils.toStringDecimal(item.deposit)+"元/个"
    }

    /**
     * This adapter itself calls only onDelete, passing the row's layout position.
     */
    interface OnItemChildClickListener{
        fun onClick(position : Int)

        fun onDelete(position: Int)
    }

    public fun setOnItemChildClickListener(childClickListener : OnItemChildClickListener){

        onItemChildClickListener = childClickListener
    }

}
