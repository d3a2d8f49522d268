/*
 * Binds each content entry of a product as either an image row or an editable text row, chosen by
 * the entry's type string. For type "1", Glide loads imgUrl and shows the default product image
 * while loading and on error. For type "2", the text field shows desc and writes every edit back
 * into the same entity, so the adapter's data holds what the user typed.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreProductTextAndImageEntity
import com.solsarex.saas.view.SimpleTextWatcher

class StoreProductTextAndImageAdapter(data: ArrayList<StoreProductTextAndImageEntity>) :
    BaseQuickAdapter<StoreProductTextAndImageEntity, BaseViewHolder>(
        R.layout.item_store_product_text_and_image, data
    ) {
    override fun convert(helper: BaseViewHolder, item: StoreProductTextAndImageEntity) {
        // Any type other than "1" gets the text label, including values that are neither "1" nor
        // "2".
        helper.setText(
            R.id.tv_type_storeProductTextAndImageItem,
            if ("1" == item.type) "图片" else "文本"
        )
        if ("1" == item.type) {
            helper.setGone(R.id.et_text_storeProductTextAndImageItem, true)
                .setGone(R.id.iv_image_storeProductTextAndImageItem, false)
            val img = helper.getView<ImageView>(R.id.iv_image_storeProductTextAndImageItem)
            Glide.with(context).load(item.imgUrl)
                .error(R.mipmap.ic_product_default)
                .placeholder(R.mipmap.ic_product_default).into(img)
        } else if ("2" == item.type) {
            // Recycled holders reuse the same text field, so the watcher from the previous binding
            // is kept in the view's tag and removed first. Without this, typing would also
            // overwrite the desc of the item the view showed before, and loading desc below would
            // fire that old watcher.
            val et = helper.getView<TextView>(R.id.et_text_storeProductTextAndImageItem)
            (et.getTag(R.id.et_text_storeProductTextAndImageItem) as? TextWatcher)?.let {
                et.removeTextChangedListener(it)
            }
            // The text is set before the new watcher is attached, so filling in desc does not
            // trigger a write-back into the entity.
            helper.setGone(R.id.et_text_storeProductTextAndImageItem, false)
                .setGone(R.id.iv_image_storeProductTextAndImageItem, true)
                .setText(R.id.et_text_storeProductTextAndImageItem, item.desc)
            val watcher = object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    item.desc = s.toString()
                }
            }
            et.addTextChangedListener(watcher)
            et.setTag(R.id.et_text_storeProductTextAndImageItem, watcher)
        }
    }
}
