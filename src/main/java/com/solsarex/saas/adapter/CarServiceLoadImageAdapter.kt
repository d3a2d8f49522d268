package com.solsarex.saas.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R

/**
 * Grid of a freight order's loading / unloading photos; each item is the photo's url.
 */
class CarServiceLoadImageAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_service_load_image, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader.getInstance().load(item).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
