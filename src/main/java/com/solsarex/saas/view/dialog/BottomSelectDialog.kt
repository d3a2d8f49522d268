/*
 * An AlertDialog anchored to the bottom of the screen lists CommonFilterSelectEntity rows through
 * CommonFilterSelectAdapter, marks the row that matches selectId, and reports the tapped position
 * to a Listener before closing. All the views are built in show() after super.show(), so each call
 * to show() inflates a fresh layout and replaces the content. showBottom switches between a cancel
 * bar at the bottom and a close icon. Lists of more than five rows get a fixed height, and shorter
 * lists wrap their content.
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
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.util.DensityUtil

class BottomSelectDialog(
    context: Context,
    var title: String?,
    var dataList: ArrayList<CommonFilterSelectEntity>,
    var selectId: String?,
    var isShowValue: Boolean = false,
    var gravity: Int = Gravity.LEFT,
    var showBottom: Boolean = false//是否展示底部的取消
) : AlertDialog(context, R.style.BottomDialog) {
    private var mListener: Listener? = null

    init {
        // The no-title feature is requested in init, before show() sets any content, because
        // window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    /**
     * super.show() runs first so the window exists. The layout, adapter and window size below are
     * then applied to it on every call.
     */
    override fun show() {
        super.show()
        val view = layoutInflater.inflate(R.layout.dialog_list_select, null)
        val title = view.findViewById<View>(R.id.tv_title) as TextView
        title.text = this.title
        val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = CommonFilterSelectAdapter(dataList)
        adapter.setSelectId(selectId)
        adapter.setShowValue(isShowValue)
        adapter.setGravity(gravity)
        recyclerView.adapter = adapter
        // The position is an index into dataList, because the adapter is built from that list. The
        // dialog closes whether or not a listener is set.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (mListener != null) {
                    mListener!!.onSelect(position)
                }
                dismiss()
            }
        })

        // The close icon gets its click handler before its visibility is chosen. When showBottom
        // is true it is hidden, and tv_cancel_bottomSelectDialog takes over its role.
        val cancel = view.findViewById<View>(R.id.iv_dialog_close) as ImageView
        cancel.setOnClickListener { dismiss() }
        if (showBottom) {
            (view.findViewById<View>(R.id.ll_bottom_bottomSelectDialog) as LinearLayout).visibility = View.VISIBLE
            val mTvCancel = view.findViewById<View>(R.id.tv_cancel_bottomSelectDialog) as TextView
            mTvCancel.setOnClickListener { dismiss() }
            (view.findViewById<View>(R.id.iv_dialog_close) as ImageView).visibility = View.GONE
        } else {
            (view.findViewById<View>(R.id.ll_bottom_bottomSelectDialog) as LinearLayout).visibility = View.GONE
            (view.findViewById<View>(R.id.iv_dialog_close) as ImageView).visibility = View.VISIBLE
        }

        // This replaces whatever content the dialog already showed, so repeated show() calls do
        // not stack layouts.
        this.setContentView(view)

        window?.setGravity(Gravity.BOTTOM)

        // set width and height of dialog
        val z = if (dataList.size > 5) {
            val height =
                DensityUtil.dip2px(getContext(), 56f) * 5 + DensityUtil.dip2px(getContext(), 58f)
            height
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, z)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard attach to this dialog's window.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    interface Listener {
        fun onSelect(index: Int)
    }
}
