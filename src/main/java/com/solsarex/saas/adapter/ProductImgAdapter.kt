/*
 * Displays product images, loading each item string into the row's ImageView through the shared
 * ImageLoader instance.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R

class ProductImgAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product_img, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val mIvOrderStore = holder.getView<ImageView>(R.id.img)

        // Every bind starts a load, so a recycled row gets the current item's image.
        ImageLoader.getInstance().load(item).into(mIvOrderStore)
    }
}
