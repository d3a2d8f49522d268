/*
 * A container view that inflates a search-result list into itself and shows Custom entries in a
 * RecyclerView, handing a tapped entry to a caller-supplied listener. The adapter is built before
 * init() attaches it to the RecyclerView and registers its click handler. setData makes the view
 * visible, swaps in the new list and sets the list height so that more than three entries scroll
 * inside a fixed box.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.common.R
import com.solsarex.saas.adapter.CustomSearchSelectAdapter
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.DensityUtil

class CustomSearchPopListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var rvCustomer: RecyclerView? = null
    private val adapter: CustomSearchSelectAdapter
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(custom: Custom)
    }

    init {
        // The adapter must exist before init() runs, because init() sets it on the RecyclerView
        // and registers its item click handler.
        adapter = CustomSearchSelectAdapter(null)
        init()
    }

    private fun init() {
        rvCustomer = LayoutInflater.from(getContext())
                .inflate(com.solsarex.saas.R.layout.layout_custom_search_select_pop, this)
                .findViewById<View>(R.id.recycler_view) as RecyclerView
        rvCustomer?.layoutManager = LinearLayoutManager(context)
        rvCustomer?.adapter = adapter
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The tapped position is read back from the adapter and cast to Custom. If no
                // listener has been set, the tap is ignored.
                val custom = adapter.getItem(i) as Custom
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(custom)
                }
            }

        })
    }

    fun setData(list: List<Custom>?) {
        visibility = View.VISIBLE
        // A null list is passed through as null. A non-null list is copied into a mutable list
        // before it is handed to the adapter.
        adapter.setNewData(list?.toMutableList())
        adapter.notifyDataSetChanged()
        val size = adapter.data.size
        // With five entries the list is capped at three 54dp rows, converted to pixels, and the
        // rest scroll. With two entries it wraps its content.
        if (size > 3) {
            (rvCustomer?.layoutParams as LinearLayout.LayoutParams).height = 3 * DensityUtil.dip2px(context, 54f)
        } else {
            (rvCustomer?.layoutParams as LinearLayout.LayoutParams).height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
