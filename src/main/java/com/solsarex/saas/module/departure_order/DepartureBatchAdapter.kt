/*
 * Shows each DepartureBatch as one list row with its batch number, and marks selected rows with
 * red text and a check icon on the right. The selected flag is stored on the item itself, so the
 * activity flips it and calls notifyDataSetChanged to have getView repaint the row.
 */
package com.solsarex.saas.module.departure_order

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureBatch

class DepartureBatchAdapter(mContext: Context) : SimpleOneViewHolderBaseAdapter<DepartureBatch>(mContext) {

    /**
     * Loaded lazily on the first selected row, then shared by every selected row.
     */
    private val checked: Drawable? by lazy { ContextCompat.getDrawable(mContext, R.mipmap.ic_button_select_02) }

    override fun getItemResource(): Int {
        return R.layout.item_lv_box_home
    }

    override fun getView(position: Int, convertView: View, holder: SimpleOneViewHolderBaseAdapter<DepartureBatch>.ViewHolder): View {
        val item = getItem(position)
        val tvBatch = convertView.findViewById<TextView>(R.id.tv_lv_batch_wrap)
        // A null or empty batch number shows as blank text.
        if (!TextUtils.isEmpty(item.batch_number)) {
            tvBatch.text = item.batch_number
        } else {
            tvBatch.text = ""
        }

        // Both branches set the text colour and the drawable, so how a row looks depends only on
        // the item's current isSelected value.
        if (item.isSelected) {
            tvBatch.setTextColor(ContextCompat.getColor(mContext, R.color.color_F40C0C))
            tvBatch.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null)
        } else {
            tvBatch.setTextColor(ContextCompat.getColor(mContext, R.color.color_2f))
            tvBatch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        return convertView
    }
}
