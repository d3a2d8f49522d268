/*
 * Renders vehicle specification names. The entry whose id equals selectId is shown bold, in
 * color_line_title, with the line_view marker visible. Changing selectId changes nothing on screen
 * until the caller notifies the adapter to rebind.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CityCarNewEntity

class CarSpecificationInfoAdapter(data: MutableList<CityCarNewEntity>?) : BaseQuickAdapter<CityCarNewEntity, BaseViewHolder>(
        R.layout.item_car_specification_info, data) {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CityCarNewEntity) {
        val mTxtName = helper.getView<TextView>(R.id.tv_name)
        val mTxtCheck = helper.getView<TextView>(R.id.line_view)

        mTxtName.text = item.name

        // Both branches reset typeface, colour and marker visibility, because a recycled row keeps
        // whatever the previous item set.
        if (item.id == selectId){
            mTxtName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mTxtName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            mTxtCheck.visibility = View.VISIBLE
        }else{
            mTxtName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            mTxtName.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
            mTxtCheck.visibility = View.GONE
        }
    }
}
