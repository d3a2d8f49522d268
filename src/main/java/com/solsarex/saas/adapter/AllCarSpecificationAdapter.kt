/*
 * Binds each vehicle specification in the list to one row, showing its name, load-weight text and
 * volume text, and highlights the row whose id equals selectId. selectId is a plain public field,
 * so setting it does not redraw anything; the owner must refresh the adapter for the highlight to
 * move.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class AllCarSpecificationAdapter(data: MutableList<CityCarNewEntity>) :
    BaseQuickAdapter<CityCarNewEntity, BaseViewHolder>(R.layout.item_all_car_specification, data) {
    /**
     * While this is null, no row whose id is non-null is highlighted.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CityCarNewEntity) {
        helper.setText(R.id.tv_good_name, item.name)

        val rlCar = helper.getView<RoundRelativeLayout>(R.id.rl_car)
        val tvWeight = helper.getView<TextView>(R.id.tv_weight)
        val tvVolume = helper.getView<TextView>(R.id.tv_volume_text)
        val carChecked = helper.getView<ImageView>(R.id.car_checked)

        // The full text is set before the label is passed to SpanUtil with color_line_title, so
        // the span call works on the finished text and not on an older one.
        tvWeight.text = "载重${item.vehicle_weight_text}"
        SpanUtil.setTextColorSpanAfter(tvWeight, ContextCompat.getColor(context, R.color.color_line_title), "载重")

        tvVolume.text = "容积${item.vehicle_volume_text}"
        SpanUtil.setTextColorSpanAfter(tvVolume, ContextCompat.getColor(context, R.color.color_line_title), "容积")

        // Both branches set the background, the stroke and the checkmark because rows are
        // recycled; if only the selected branch set them, a reused row would keep a stale
        // highlight.
        if (item.id == selectId) {
            rlCar.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF5F5))
            rlCar.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            carChecked.visibility = View.VISIBLE

        } else {
            rlCar.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
            rlCar.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_white))
            carChecked.visibility = View.GONE
        }
    }
}
