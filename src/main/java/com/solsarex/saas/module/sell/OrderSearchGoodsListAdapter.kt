/*
 * Binds product rows for the selection list and also keeps the selection. A row shows its check
 * mark when a product with the same product_id is in selList, and checkProct toggles that
 * membership. selList is the list passed in by the caller, and getCheckedData returns that same
 * instance, so the caller sees every toggle.
 */
package com.solsarex.saas.module.sell

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.event.ProductsEvent
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class OrderSearchGoodsListAdapter(data: List<ProductsEvent.Data.Product>, val selList: ArrayList<ProductsEvent.Data.Product>) : BaseQuickAdapter<ProductsEvent.Data.Product, BaseViewHolder>(R.layout.item_departure_product, data as MutableList<ProductsEvent.Data.Product>?), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: ProductsEvent.Data.Product){
        val isFix = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val name = helper.getView<TextView>(R.id.tv_product_name)
        val product = helper.getView<ImageView>(R.id.iv_product)
        
        // Matching is by product_id, not by object identity, so products from a later page load or
        // passed in by the caller still show as checked.
        val check_type = selList.find {
            return@find it.product_id == item.product_id
        } != null
        val product_name = "商品编号："+item.sku

        helper
                .setText(R.id.tv_sku,product_name)
                .setGone(R.id.img_check,check_type == false)
        GoodUtil.setGoodFix(context,item.is_fixed,isFix)
        name.setText(item.name)

        // Rows without an image URL get the default picture directly; otherwise that same picture
        // is the placeholder while loading and the fallback on error.
        if (TextUtils.isEmpty(item.img_url)) {
            product.setImageResource(R.mipmap.ic_stock_image_default)
        } else {
            Picasso.with(context)
                    .load(item.img_url)
                    .placeholder(R.mipmap.ic_stock_image_default)
                    .error(R.mipmap.ic_stock_image_default)
                    .into(product)
        }
        
    }
    fun checkProct(product: ProductsEvent.Data.Product) {
        var i = selList.indexOfFirst { (it.product_id == product.product_id) }//是否已经选择

        if (i != -1) {
            selList.removeAt(i)//删除一个商品
        } else {
            selList.add(product)//添加一个商品
        }
        // Every row is rebound because each check mark is computed in convert from selList.
        notifyDataSetChanged()
    }
    fun getCheckedData() : ArrayList<ProductsEvent.Data.Product>{
        return selList
    }
}
