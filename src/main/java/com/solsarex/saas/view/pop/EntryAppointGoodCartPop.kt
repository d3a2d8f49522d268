/*
 * Shows a full-width popup listing cart products in a RecyclerView sized to at most four and a
 * half rows, where each row can be deleted or tapped. The popup edits the same ArrayList passed
 * in, so removals are visible to the caller through that list as well as through
 * Listener.onDelete. Item taps dismiss the popup before reporting the position. The close icon and
 * the extra view also dismiss.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EntryAppointGoodCartAdapter
import com.solsarex.saas.entity.ProductCatInfo
import com.solsarex.saas.util.DensityUtil

class EntryAppointGoodCartPop(var context: Context, var dataList: ArrayList<ProductCatInfo>, var popHeight: Int) : PopupWindow() {

    private val menuView: View = LayoutInflater.from(context).inflate(R.layout.layout_entry_appoint_good_cart_pop, null)

    private lateinit var mAdapter: EntryAppointGoodCartAdapter

    init {
        initView()
        setPopup()
    }

    private fun initView() {
        val recyclerView = menuView.findViewById<RecyclerView>(R.id.recycler_view)
        val ivClose = menuView.findViewById<ImageView>(R.id.iv_close)
        val view = menuView.findViewById<View>(R.id.view)

        // The list height is one row (76dp) per item, capped at four, plus half a row; if
        // dip2px(76) gives 228px, 6 items give 228*4+114=1026px, 2 items give 570px and an empty
        // list gives 114px.
        val params = recyclerView.layoutParams as LinearLayout.LayoutParams
        if (dataList.size > 4) {
            params.height = DensityUtil.dip2px(context, 76f) * 4 + DensityUtil.dip2px(context, 76f) / 2
        } else {
            params.height = DensityUtil.dip2px(context, 76f) * dataList.size + DensityUtil.dip2px(context, 76f) / 2
        }

        ivClose.setOnClickListener {
            dismiss()
        }

        view.setOnClickListener {
            dismiss()
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = EntryAppointGoodCartAdapter(dataList)
        recyclerView.adapter = mAdapter

        mAdapter.addChildClickViewIds(R.id.iv_delete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    // The list is removed from before the adapter refreshes, so the adapter never
                    // shows a row that is gone; position refers to the list as it was before
                    // removal.
                    dataList.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                    mListener?.onDelete(position)
                }
            }
        }

        // The popup dismisses first, so the item-click callback runs after the popup is already
        // closed.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            mListener?.onItemClick(position)
        }
    }

    private fun setPopup() {
        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        DensityUtil.getHeight()
        height = popHeight
        isFocusable = true
        // The transparent background drawable leaves all visible styling to the inflated layout.
        setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    /**
     * Stays null until setListener is called; each callback uses a safe call, so clicks before
     * then only delete or dismiss.
     */
    private var mListener: Listener? = null

    fun setListener(l: Listener) {
        mListener = l
    }

    interface Listener {
        fun onItemClick(position: Int)
        fun onDelete(position: Int)
    }
}
