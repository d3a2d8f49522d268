/*
 * Binds settled product rows for selection, with paging from LoadMoreModule. Each row shows a
 * picture, the name, the SKU code, a fixed-type tag that GoodUtil sets from is_fixed, and a check
 * mark.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentSettledProductEntity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class AgentSettledProductSelectAdapter(data: MutableList<AgentSettledProductEntity>?) : BaseQuickAdapter<AgentSettledProductEntity, BaseViewHolder>(R.layout.item_agent_settled_product_select, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AgentSettledProductEntity) {
        val ivLogo = helper.getView<ImageView>(R.id.iv_pic)
        val tvFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        // An empty URL shows the default picture at once. Otherwise Picasso loads the URL and uses
        // the same default image while loading and on error.
        if (TextUtils.isEmpty(item.img_url)) {
            ivLogo.setImageResource(R.mipmap.ic_stock_image_default)
        } else {
            Picasso.with(context).load(item.img_url)
                .placeholder(R.mipmap.ic_stock_image_default)
                .error(R.mipmap.ic_stock_image_default)
                .into(ivLogo)
        }
        helper.setText(R.id.tv_name, item.define_name)
                .setText(R.id.tv_sku, "编码：${item.sku}")
                .setGone(R.id.iv_check, !item.isChecked)
        GoodUtil.setGoodFix(context, item.is_fixed, tvFixed)
    }
}
