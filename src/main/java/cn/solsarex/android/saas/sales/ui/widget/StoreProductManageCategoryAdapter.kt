/*
 * Binds store product categories for the manage screen, with the look of each row driven by its
 * isChecked flag. A checked category shows the marker, a red medium-weight name and a white
 * background. Otherwise the marker is hidden, the name is dark and regular weight, and the
 * background is transparent.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreProductCategoryEntity

class StoreProductManageCategoryAdapter(data:MutableList<StoreProductCategoryEntity>):BaseQuickAdapter<StoreProductCategoryEntity,BaseViewHolder>(
    R.layout.item_store_product_manage_category,data),LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: StoreProductCategoryEntity) {
        val llBg =helper.getView<LinearLayout>(R.id.ll_bg_storeProductManageCategoryItem)
        val tvSelect =helper.getView<TextView>(R.id.tv_select_storeProductManageCategoryItem)
        val tvSortName=helper.getView<TextView>(R.id.tv_sort_name_storeProductManageCategoryItem)
        tvSortName.text=item.name
        // Each branch sets all four properties so recycled rows lose their old state. Changing
        // isChecked takes effect only after the caller rebinds the row.
        if (item.isChecked){
            tvSelect.visibility= View.VISIBLE
            tvSortName.setTextColor(ContextCompat.getColor(context,R.color.color_F40C0C))
            tvSortName.typeface = ResourcesCompat.getFont(context, R.font.din_pro_500_medium)
            llBg.setBackgroundColor(ContextCompat.getColor(context,com.dralelin.common.R.color.white))
        }else{
            tvSelect.visibility=View.GONE
            tvSortName.setTextColor(ContextCompat.getColor(context,R.color.color_111928))
            tvSortName.typeface = ResourcesCompat.getFont(context, R.font.din_pro_400_regular)
            llBg.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
        }


    }
}
