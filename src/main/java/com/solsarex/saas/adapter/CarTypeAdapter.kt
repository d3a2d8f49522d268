/*
 * Shows car type names with one selected entry. The entry whose carModelId equals mSelectId gets a
 * visible check icon, bold text and color_F40C0C; all other entries get normal weight,
 * color_1F2A37 and no icon. Selection is a single id held on the adapter, so picking another type
 * means assigning mSelectId and refreshing the list.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarTypeEntity

class CarTypeAdapter(data: MutableList<CarTypeEntity>) : BaseQuickAdapter<CarTypeEntity, BaseViewHolder>(
        R.layout.item_good_source, data) {
    
    /**
     * Compared by equality with each item's carModelId; takes effect on rows only after they are
     * rebound.
     */
    var mSelectId: String? = null
    
    override fun convert(holder: BaseViewHolder, item: CarTypeEntity) {
        val m_tv_name = holder.getView<TextView>(R.id.tv_name)
        val m_img_check = holder.getView<ImageView>(R.id.iv_selector)
        m_tv_name.text = item.name
        
        // Icon visibility, typeface and colour are all set in both branches, so recycled views
        // never carry an earlier row's styling.
        if (mSelectId == item.carModelId){
            m_img_check.visibility = View.VISIBLE
            m_tv_name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            m_tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        }else{
            m_img_check.visibility = View.GONE
            m_tv_name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            m_tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
        }
    }
}
