/*
 * A drop-down supplier picker built as a LinearLayout that inflates its own content into itself.
 * setData shows the view, replaces the contents of the shared supplier list and caps the list
 * height at four rows. A row tap hands the chosen Supplier to the item listener, and both add
 * controls call the add listener. Tapping the blank area only hides the view, so the next setData
 * shows it again. An empty list shows a placeholder message instead of rows.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierPopListAdapter
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.util.DensityUtil

class SupplierPopListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var rvCustomer: RecyclerView? = null
    /**
     * The adapter holds this same object, so setData mutates it in place rather than replacing it.
     */
    private val list = arrayListOf<Supplier>()
    private var adapter: SupplierPopListAdapter = SupplierPopListAdapter(list)
    private var addClickListener: OnAddClickListener? = null
    private var itemClickListener: OnItemClickListener? = null


    /**
     * Inflates with this as the parent, so the layout is attached directly under this view.
     */
    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_popup_spinner2, this)
        rvCustomer = view.findViewById(R.id.rv_customer)
        val vgAdd = view.findViewById<LinearLayout>(R.id.vg_add)
        val tvAdd = view.findViewById<TextView>(R.id.tv_add)
        tvAdd.text = "新建供应商"
        rvCustomer?.layoutManager = LinearLayoutManager(context)
        rvCustomer?.adapter = adapter
        val view1 = LayoutInflater.from(context).inflate(R.layout.layout_custom_list_empty, null)
        val emptyView = view1.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        emptyView.text = "暂无相关供应商"
        // The empty view appears whenever list has no items, for example after setData with an
        // empty list.
        adapter.setEmptyView(view1)
        // The position indexes list directly, which matches the adapter because both hold the same
        // object.
        adapter.setOnItemClickListener { adapter, view, position ->
            itemClickListener?.OnItemClick(list[position])
        }
        // Hides the view without clearing list; both listeners stay set.
        view.findViewById<View>(R.id.view_blank).setOnClickListener { visibility = View.GONE }
        vgAdd.setOnClickListener { addClickListener?.OnAddClick() }
        tvAdd.setOnClickListener { addClickListener?.OnAddClick() }
    }


    fun setData(list: List<Supplier>) {
        visibility = View.VISIBLE
        this.list.clear()
        this.list.addAll(list)
        adapter.notifyDataSetChanged()

        // Above four items the list is held to four 48dp rows and scrolls, so 6 suppliers give a
        // height of 4 × 48dp converted to pixels; four or fewer rows wrap to their content.
        if (list.size > 4) {
            val layoutParams = rvCustomer?.layoutParams as LayoutParams
            layoutParams.height = DensityUtil.dip2px(context, 48f) * 4
        } else {
            val layoutParams = rvCustomer?.layoutParams as LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }


    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setOnAddClickListener(addClickListener: OnAddClickListener?) {
        this.addClickListener = addClickListener
    }

    interface OnItemClickListener {
        fun OnItemClick(supplier: Supplier)
    }

    interface OnAddClickListener {
        fun OnAddClick()
    }


    /**
     * Placed after all property initializers because those run in order: list and adapter must
     * exist before init() binds them.
     */
    init {
        init()
    }
}
