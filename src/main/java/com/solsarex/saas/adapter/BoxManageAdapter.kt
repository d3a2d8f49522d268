/*
 * Shows paged box entries, each with a flag view and the box name followed by its deposit in
 * full-width brackets, styled by SpanUtil.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

class BoxManageAdapter constructor(list: MutableList<Box>) :
    BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_box_manage, list), LoadMoreModule {

    /**
     * 循环设置数据
     */
    override fun convert(helper: BaseViewHolder, item: Box) {
        // The order flag is visible only when state is "1"; any other state hides it.
        helper.setGone(R.id.tv_order_flag, item.state != "1")


        val tv_name = helper.getView<TextView>(R.id.tv_name)

        // The text becomes, for example, "Crate（5元/个）". The full-width "（" is passed as the split
        // point between the two styles.
        SpanUtil.setOrderNoDataTextColor( context, tv_name, item.name+"（" + NumberUtils.toStringDecimal(item.deposit) + "元/个）", "（", R.style.tvStyleEleven, R.style.tvStyleTwelve)


    }


}
