/*
 * Binds box selection tiles. A non-zero count highlights the tile's background and border and
 * shows the count and a delete icon. A zero count shows a neutral tile. The name and formatted
 * total price are set on every tile.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class PlasticBoxAdapter(data: MutableList<Box>) : BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_box, data) {

    override fun convert(helper: BaseViewHolder, item: Box) {

        val viewContent = helper.getView<RoundRelativeLayout>(R.id.view_content)
        val llInfo = helper.getView<View>(R.id.ll_info)
        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        // The branch depends on the parsed count. For example, count "2" highlights the tile and
        // shows "2个".
        if (NumberUtils.toInt(item.count) != 0) {
            viewContent.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF5F5), ContextCompat.getColor(context, R.color.color_F40C0C))
            llInfo.visibility = View.VISIBLE
            (helper.getView<TextView>(R.id.tv_num)).text=item.count +"个"
            ivDelete.visibility = View.VISIBLE
        } else {
            viewContent.setRvBackgroundColor(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.color_E5E7EB))
            // INVISIBLE keeps the info area's space, so empty and filled tiles stay the same size,
            // while the delete icon is removed from layout with GONE.
            llInfo.visibility = View.INVISIBLE
            ivDelete.visibility = View.GONE
        }
        (helper.getView<TextView>(R.id.tv_amount)).text=NumberUtils.toStringDecimal(item.totalPrice).formatMoneyText(false)
        (helper.getView<TextView>(R.id.tv_name)).text=item.name
    }
}
