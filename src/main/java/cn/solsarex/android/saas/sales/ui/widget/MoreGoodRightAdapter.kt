/*
 * Binds product rows for a paged list. Each row loads the product image, showing the default stock
 * image while loading and on error, and combines the name with a small icon chosen from is_fixed.
 * LoadMoreModule lets the hosting list attach load-more paging to this adapter.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.util.SpanUtil

class MoreGoodRightAdapter(data:MutableList<ProductManager>) : BaseQuickAdapter<ProductManager,BaseViewHolder>(R.layout.item_more_goods_list_right,data) ,LoadMoreModule{


    override fun convert(holder: BaseViewHolder, item: ProductManager) {

        val imageView = holder.getView<ImageView>(R.id.iv_image)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        ImageLoader.getInstance().load(item.img_url).placeholderId(R.mipmap.ic_stock_image_default)
                .errorId(R.mipmap.ic_stock_image_default)
                .into(imageView)
        // The calibration icon is the fallback. A null or empty is_fixed, or any value other than
        // "1", "2" or "3", keeps it; for example, "4" still shows ic_good_calibration.
        var drawableId = R.mipmap.ic_good_calibration
        if (!TextUtils.isEmpty(item.is_fixed))
            drawableId = when (item.is_fixed) {
                "1" -> R.mipmap.ic_good_fixed
                "2" -> R.mipmap.ic_good_bulk
                "3" -> R.mipmap.ic_good_multi_unit
                else -> drawableId
            }
        // SpanUtil.getImageSpan joins the chosen drawable, the name and a two-space separator. The
        // drawable is fetched from the adapter's context on every bind.
        tv_name.text = SpanUtil.getImageSpan(item.name, ContextCompat.getDrawable(context, drawableId), "  ")

    }
}
