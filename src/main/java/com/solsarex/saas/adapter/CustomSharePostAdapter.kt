/*
 * Binds each CustomSharePost to a tile showing how many people have used it, taken from
 * click_count, and an image loaded from its url through the ImageLoader singleton.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomSharePost

class CustomSharePostAdapter(data: MutableList<CustomSharePost>) :
    BaseQuickAdapter<CustomSharePost, BaseViewHolder>(R.layout.item_share_post, data) {

    override fun convert(helper: BaseViewHolder, item: CustomSharePost) {
        val textView = helper.getView<TextView>(R.id.tv_use)
        // A click_count of 12 renders as "12人使用". A null count would render as "null人使用".
        textView.text = "${item.click_count}人使用"
        val imgShadow = helper.getView<ImageView>(R.id.img)

        ImageLoader.getInstance()
            .load(item.url).into(imgShadow)
    }
}
