/*
 * Binds each CustomSet row to a name, a show/hide switch with a matching label, and a drag handle.
 * Toggling the switch writes "1" or "0" into the item's is_show, so edits are kept in the
 * adapter's own data list, and it restyles the label in place. A long press on the handle hands
 * the row's holder to the DragListener registered through setDragListener. When mType is 2, the
 * handle is hidden on the payed_amount row.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomSet

class CustomSetAdapter(data: MutableList<CustomSet>) : BaseQuickAdapter<CustomSet, BaseViewHolder>(R.layout.item_custom_set, data) {

    private var mDragListener: DragListener? = null

    var mType:Int? = null;

    override fun convert(helper: BaseViewHolder, item: CustomSet) {

        helper.getView<TextView>(R.id.tv_name).text = item.name

        val tvLabel = helper.getView<TextView>(R.id.tv_show_label)

        val sv = helper.getView<Switch>(R.id.sv_show)
        val imgSwitch = helper.getView<ImageView>(R.id.img_switch)


        if (item.is_show == "1"){
            tvLabel.setTextColor(Color.parseColor("#111928"))
            tvLabel.text = "显示"
        }else{
            tvLabel.setTextColor(Color.parseColor("#9CA3AF"))
            tvLabel.text = "不显示"
        }
        // Rows are recycled, so the old listener is removed before isChecked is set. Otherwise
        // that set would fire it and write the new state into the wrong item.
        sv.setOnCheckedChangeListener(null)
        sv.isChecked = item.is_show == "1"
        sv.setOnCheckedChangeListener { button, b ->
            item.is_show = if (b)"1" else "0"
            if (item.is_show == "1"){
                tvLabel.setTextColor(Color.parseColor("#111928"))
                tvLabel.text = "显示"
            }else{
                tvLabel.setTextColor(Color.parseColor("#9CA3AF"))
                tvLabel.text = "不显示"
            }
        }

        // The handle stays INVISIBLE, not GONE, so the row keeps its layout. The else branch is
        // needed to restore the handle on recycled views.
        if (mType != null && mType == 2 && item.field == "payed_amount"){
            imgSwitch.visibility = View.INVISIBLE
        }else{
            imgSwitch.visibility = View.VISIBLE
        }


        // Returning true consumes the long press. Any drag then comes from the listener, for
        // example an ItemTouchHelper that starts a drag for this holder.
        imgSwitch.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                mDragListener?.onDrag(helper)
                return true
            }
        })
    }
    fun setDragListener(dragListener: DragListener) {
        mDragListener = dragListener
    }
    interface DragListener{
        fun onDrag(holder: RecyclerView.ViewHolder)
    }
}
