/*
 * Shows a settlement form as a list of title, value and unit rows, each described by an Item.
 * Callers build the Items and give each a type key taken from the companion getters. convert
 * writes the title, unit and value, and applies the row's input filters when any are set. It
 * styles the value box as a white bordered field with side padding when canEdit is true, or as
 * plain transparent text when it is false.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import androidx.core.content.ContextCompat
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

class SettledSetPriceAdapter(list: ArrayList<Item>) : BaseQuickAdapter<SettledSetPriceAdapter.Item, BaseViewHolder>(R.layout.item_settled_set_price, list), LoadMoreModule{
    /**
     * The type keys are private vars exposed only through getter functions, so outside code can
     * read them but cannot reassign them.
     */
    companion object {
        private var Type_settle_num = "settleNum" // 结算数量
        private var Type_settle_weight = "settleWeight" // 结算重量
        private var Type_settle_price = "settlePrice" // 结算单价
        private var Type_settle_amount = "settleAmount" // 结算金额
        private var Type_settle_sell_amount = "sellAmount" // 卖货金额

        public fun getType_settle_num(): String {
            return Type_settle_num
        }

        public fun getType_settle_weight(): String {
            return Type_settle_weight
        }

        public fun getType_settle_price(): String {
            return Type_settle_price
        }

        public fun getType_settle_amount(): String {
            return Type_settle_amount
        }

        public fun getType_settle_sell_amount(): String {
            return Type_settle_sell_amount
        }
    }

    /**
     * With the defaults, a row is read-only, has empty texts and has no filters.
     */
    class Item {
        var canEdit :Boolean =false//是否可编辑
        var type :String =""//参考Type_settle_price等类变量
        var title :String =""
        var unit :String =""
        var value :String =""
        /**
         * When this is empty, convert leaves the view's filters untouched.
         */
        var valueFilters :Array<InputFilter> = arrayOf()
    }

    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.tv_title_settledSetPriceItem,item.title)
        helper.setText(R.id.tv_unit_settleSetPriceItem,item.unit)
        var tv_content = helper.getView<RoundTextView>(R.id.tv_content_settledSetPriceItem)
        tv_content.setText(item.value)
        if(!item.valueFilters.isNullOrEmpty()){
            tv_content.filters = item.valueFilters
        }
        // Both branches set the background, stroke and padding, so a recycled holder never keeps
        // another row's editable look.
        if(item.canEdit){
            tv_content.setRvBackgroundColor(ContextCompat.getColor(context,R.color.white))
            tv_content.setRvStrokeColor(ContextCompat.getColor(context,R.color.color_d1d5db))
            // DimensionUtil.dpToPx turns 10dp into pixels, giving the editable box inner space on
            // its left and right only.
            tv_content.setPadding(DimensionUtil.dpToPx(10),0,DimensionUtil.dpToPx(10),0)
        }else{
            tv_content.setRvBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
            tv_content.setRvStrokeColor(ContextCompat.getColor(context,R.color.transparent))
            tv_content.setPadding(0,0,0,0)
        }
    }
}
