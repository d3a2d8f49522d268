/*
 * Binds a single-choice shop list. The row at selectPosition shows its name in color_F40C0C with
 * the check icon visible, and every other row uses color_2f with the icon gone.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyShopListEntity

class ShopFreeSelectAdapter(list: MutableList<CompanyShopListEntity>?) : BaseQuickAdapter<CompanyShopListEntity, BaseViewHolder>(R.layout.item_shop_free_select, list){
    /**
     * -1 matches no layout position, so no row is marked until the caller sets an index and
     * refreshes the list.
     */
    var selectPosition : Int  = -1

    override fun convert(helper: BaseViewHolder, item: CompanyShopListEntity) {
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        val iv_select = helper.getView<ImageView>(R.id.iv_select)

        tv_name.text = item.shop_name

        // The comparison uses the holder's layoutPosition, which counts any header views, not the
        // index in the data list.
        if (helper.layoutPosition == selectPosition){
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            iv_select.visibility = View.VISIBLE
        }else{
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
            iv_select.visibility = View.GONE
        }
    }
}
