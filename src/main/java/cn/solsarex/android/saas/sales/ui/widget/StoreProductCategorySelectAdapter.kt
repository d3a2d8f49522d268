/*
 * Binds each category row to its name and styles it from the item's isChecked flag. A checked row
 * shows the check icon and a red name, and an unchecked row hides the icon and uses dark text.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreProductCategoryEntity

class StoreProductCategorySelectAdapter(data:MutableList<StoreProductCategoryEntity>):BaseQuickAdapter<StoreProductCategoryEntity,BaseViewHolder>(
    R.layout.item_store_product_category_select,data)
{
    override fun convert(helper: BaseViewHolder, item: StoreProductCategoryEntity) {
        val tvName=helper.getView<TextView>(R.id.tv_name_storeProductCategorySelectItem)
        tvName.text=item.name
        val ivSelect=helper.getView<ImageView>(R.id.iv_select_storeProductCategorySelectItem)
        // Both branches set visibility and color, so a recycled view never keeps the look of the
        // row it showed before.
        if (item.isChecked){
            ivSelect.visibility=View.VISIBLE
            tvName.setTextColor(ContextCompat.getColor(context,R.color.color_F40C0C))
        }else{
            ivSelect.visibility=View.GONE
            tvName.setTextColor(ContextCompat.getColor(context,R.color.color_111928))
        }
    }
}
