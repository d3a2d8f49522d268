/*
 * Shows a list of Owner entries with an "add" row and a tappable blank area. The adapter is built
 * over the `list` field before the layout is inflated. setData makes the view visible, refills
 * that same list in place and sizes the RecyclerView. Item taps map the adapter position back into
 * `list` and hand that Owner to the item listener. Both add views call the add listener, and
 * tapping the blank area hides the whole view. Listeners are read at click time, so they can be
 * set before or after setData.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solsarex.saas.R
import com.solsarex.saas.adapter.OwnerPopListAdapter
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.util.DensityUtil

class OwnerPopListView(private val mContext: Context, attrs: AttributeSet? = null) : LinearLayout(mContext, attrs) {

    private var rvCustomer: RecyclerView? = null

    /**
     * Backing list shared with the adapter; it is only cleared and refilled, and item clicks index
     * into it by adapter position.
     */
    private val list = arrayListOf<Owner>()
    private var adapter: OwnerPopListAdapter
    private var itemClickListener: OnItemClickListener? = null
    private var addClickListener: OnAddClickListener? = null

    init {
        // The adapter must exist before init(), which attaches it to the RecyclerView and sets its
        // empty view and click listener.
        adapter = OwnerPopListAdapter(list)
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_spinner2, this)
        rvCustomer = view.findViewById<View>(R.id.rv_customer) as RecyclerView
        val vgAdd = view.findViewById<View>(R.id.vg_add) as LinearLayout
        val tvAdd = view.findViewById<View>(R.id.tv_add) as TextView

        tvAdd.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_small, 0, 0, 0)
        tvAdd.text = "新建货主"
        rvCustomer?.layoutManager = LinearLayoutManager(mContext)
        rvCustomer?.adapter = adapter
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_list_empty, null)
        val tvEmpty = emptyView.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
        tvEmpty.text = "暂无相关货主"
        adapter.setEmptyView(emptyView)
        // The adapter position is used directly as an index into list, so the two must stay in the
        // same order.
        adapter.setOnItemClickListener { adapter, view, position ->
            itemClickListener?.OnItemClick(list.get(position))
        }
        val viewBlank = view.findViewById<View>(R.id.view_blank) as View
        viewBlank.setOnClickListener {
            visibility = GONE
        }

        vgAdd.setOnClickListener {
            addClickListener?.OnAddClick()
        }

        tvAdd.setOnClickListener {
            addClickListener?.OnAddClick()
        }
    }

    fun setData(list: List<Owner>) {
        // Undoes the GONE set by the blank-area tap, so each new data set reopens the view.
        visibility = VISIBLE
        this.list.clear()
        this.list.addAll(list)
        adapter.notifyDataSetChanged()
        // Caps the list at four 48dp rows: 6 owners give a height of dip2px(48)*4 and the rest
        // scroll, while 3 owners use WRAP_CONTENT; exactly 4 also takes the WRAP_CONTENT branch.
        if (list.size > 4) {
            (rvCustomer?.layoutParams as LinearLayout.LayoutParams).height = DensityUtil.dip2px(mContext, 48f) * 4
        } else {
            (rvCustomer?.layoutParams as LinearLayout.LayoutParams).height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setOnAddClickListener(addClickListener: OnAddClickListener?) {
        this.addClickListener = addClickListener
    }

    interface OnItemClickListener {
        fun OnItemClick(supplier: Owner)
    }

    interface OnAddClickListener {
        fun OnAddClick()
    }
}
