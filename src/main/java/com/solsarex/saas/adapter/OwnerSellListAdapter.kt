/*
 * Binds one seller account row in a load-more list. The name, shop and last-login lines are filled
 * from the entity. The state field then chooses between a greyed, disabled look with a visible
 * badge and a normal look with the badge hidden.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerSellListEntity
import com.solsarex.saas.view.roundview.RoundTextView

class OwnerSellListAdapter(data: MutableList<OwnerSellListEntity>?) : BaseQuickAdapter<OwnerSellListEntity, BaseViewHolder>(R.layout.item_owner_sell_list, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: OwnerSellListEntity) {
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        val tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        val tv_login_time = helper.getView<TextView>(R.id.tv_login_time)
        val tv_state = helper.getView<RoundTextView>(R.id.tv_state)
        //为控件赋值
        tv_name.text = item.name
        tv_shop_name.text = "所属门店：${item.shop_name}"
        tv_login_time.text = "最后登录时间：${item.last_login_time}"
        //1禁用
        if (item.state == "1") {
            tv_state.visibility=View.VISIBLE
            tv_state.text = "已禁用"
            tv_name.setTextColor(ContextCompat.getColor(context ,R.color.color_9CA3AF))
            tv_shop_name.setTextColor(ContextCompat.getColor(context ,R.color.color_9CA3AF))
            tv_login_time.setTextColor(ContextCompat.getColor(context ,R.color.color_9CA3AF))
        } else {
            tv_state.visibility=View.GONE
            tv_name.setTextColor(ContextCompat.getColor(context ,R.color.color_line_title))
            tv_shop_name.setTextColor(ContextCompat.getColor(context ,R.color.color_6B7280))
            tv_login_time.setTextColor(ContextCompat.getColor(context ,R.color.color_6B7280))
        }
    }
}
