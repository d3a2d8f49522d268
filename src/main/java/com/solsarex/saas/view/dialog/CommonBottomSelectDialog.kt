/*
 * Shows a caller-supplied list adapter in a bottom-select dialog: a vertical list with 1dp
 * dividers above a cancel button, in a window stretched to full size with a transparent
 * background. The adapter is read once, when the view is built. Set it before the dialog is shown,
 * because assigning it later does not reach the RecyclerView. Every dismissal is reported through
 * onClickListener.onDismiss. ItemAdapter is a ready-made adapter that puts each String into the
 * tv_title view of item_select.
 */
package com.solsarex.saas.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.marshalchen.ultimaterecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil

class CommonBottomSelectDialog<T> : DialogFragment() {
    private var tv_cancel: TextView? = null
    private var rv_data: RecyclerView? = null
    var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog?.window
        if (window != null) {
            // The 15dp left and right padding on the decor view keeps a margin at both screen
            // edges, even though the width below is MATCH_PARENT.
            window.decorView.setPadding(DensityUtil.dip2px(window.context, 15f), 0, DensityUtil.dip2px(window.context, 15f), 0)
            // A transparent window background lets only the layout's own drawables show, with no
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
        val returnView = inflater.inflate(R.layout.dialog_common_bottom_select, container)
        initView(returnView)
        return returnView
    }

    private fun initView(returnView: View) {
        tv_cancel = returnView.findViewById(R.id.tv_cancel)
        rv_data = returnView.findViewById(R.id.rv_data)
        rv_data?.layoutManager = LinearLayoutManager(context)
        rv_data?.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context!!, R.color.color_dd))
                        .size(DensityUtil.dip2px(context, 1f))
                        .build())
        rv_data?.setHasFixedSize(true)
        // This is the only point where the adapter property is handed to the list.
        rv_data?.adapter = adapter

        tv_cancel?.setOnClickListener(object : View.OnClickListener { override fun onClick(view:View){
                // Dismissing here also runs onDismiss below, so the cancel button notifies the
                // listener.
                dismiss()
            }
        })
    }

    /**
     * This runs for every dismissal of the dialog, including the cancel button, not just a single
     * close path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.onClickListener?.onDismiss()
    }

    /**
     * Despite its type name, this listener only receives the dismiss event; it does not receive
     * item clicks.
     */
    var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onDismiss()
    }

    /**
     * Created with null initial data, so items must be supplied later through the adapter's data
     * methods.
     */
    class ItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select, null) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_title, item)
        }
    }
}
