/*
 * Binds stock items to rows of a departure product list: a SKU label, a check mark shown only when
 * the item is checked, a fixed-item marker drawn by GoodUtil, the name and an image. The image is
 * loaded through Picasso with the default stock image as placeholder and error image.
 * LoadMoreModule lets the list page in more items.
 */
package com.solsarex.saas.module.departure_order

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class DepartureProductAdapter(data: MutableList<Stock_New>) : BaseQuickAdapter<Stock_New, BaseViewHolder>(R.layout.item_departure_product, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Stock_New) {
        val tvFix = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val ivImg = helper.getView<ImageView>(R.id.iv_good_img)

        helper.setText(R.id.tv_sku, "商品编号：" + item.sku)
            .setGone(R.id.iv_checked, !item.isCheck)
        GoodUtil.setGoodFix(context, item.if_fixed, tvFix)
        tvName.text = item.name
        // An empty or null URL skips Picasso, and setting the default image also replaces any
        // picture left over from a recycled row.
        if (TextUtils.isEmpty(item.img_url)) {
            ivImg.setImageResource(R.mipmap.ic_stock_image_default)
        } else {
            Picasso.with(context)
                .load(item.img_url)
                .placeholder(R.mipmap.ic_stock_image_default)
                .error(R.mipmap.ic_stock_image_default)
                .into(ivImg)
        }
    }
}
