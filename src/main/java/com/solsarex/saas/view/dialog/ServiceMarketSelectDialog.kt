/*
 * Shows a bottom-anchored list of markets where the entry matching marketId is marked as selected,
 * with a close button and an add button. All view building happens inside show(), so the views,
 * adapter and list height are rebuilt from marketList each time the dialog is shown. Taps go to
 * the OnClickListener given through setOnClickListener. onAdd closes the dialog after the
 * callback, while onConfirm only reports the tapped position and leaves closing to the caller.
 */
package com.solsarex.saas.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceMarketSelectAdapter
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.util.DensityUtil

/**
 * 底部弹出的市场选择弹框
 */
class ServiceMarketSelectDialog(context: Context,private val marketList: MutableList<MarketMyEntity>?, private val marketId: String?) : AlertDialog(context, R.style.BottomDialog) {
    /**
     * The title feature must be requested before any content is set, so it is done at construction
     * rather than in show().
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    private var onClickListener: OnClickListener? = null

    /**
     * super.show() runs first, so the window already exists when the content and window attributes
     * below are applied.
     */
    override fun show() {
        super.show()
        val contentView = layoutInflater.inflate(R.layout.dialog_service_market_select, null)
        val close = contentView.findViewById<View>(R.id.img_close) as ImageView
        close.setOnClickListener{
            dismiss()
        }
        val tvAdd = contentView.findViewById<View>(R.id.tv_add) as View
        tvAdd.setOnClickListener {
            onClickListener?.onAdd()
            dismiss()
        }
        val rv = contentView.findViewById<View>(R.id.rv) as RecyclerView
        val adapter = ServiceMarketSelectAdapter(marketList)
        rv.layoutManager = LinearLayoutManager(context)
        // selectId is set before the adapter is attached, so the first bind already sees the
        // current market.
        adapter.selectId = marketId
        rv.adapter = adapter
        adapter.setOnItemClickListener(object: OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
               if(onClickListener!=null){
                   onClickListener?.onConfirm(position)
               }
            }
        })
        // 列表最多显示4行高度
        var size = marketList!!.size + 1
        // The height counts one row more than the list size and is capped at 4 rows of 90dp. For
        // example, 2 markets give 3 × 90dp, while 5 markets give 4 × 90dp and the remaining rows
        // scroll inside the RecyclerView.
        if(size > 4){
            size = 4
        }
        // This cast requires the RecyclerView's parent in the layout to be a LinearLayout.
        val rvLP = rv.layoutParams as LinearLayout.LayoutParams
        rvLP.height = DensityUtil.dip2px(context, 90f) * size
        rv.layoutParams = rvLP
        setContentView(contentView)
        // Bottom gravity with full width and wrap height pins the dialog across the bottom edge,
        // and the transparent background leaves only the inflated layout visible.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    interface OnClickListener {
        fun onAdd()
        fun onConfirm(position:Int)
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

}
