/*
 * A narrow popup that lists date strings in a RecyclerView and highlights one of them, given by
 * index. A tapped row's position is passed to the Listener, if one has been set. The content is
 * inflated lazily, but the init block reads it first, so the view is built during construction.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DateAdapter
import com.solsarex.saas.util.DensityUtil

class CustomerDatePop(var context: Context, dateList: ArrayList<String>, index: Int) : PopupWindow() {

    private val recyclerView: RecyclerView
    /**
     * Inflated on first access, which happens in the init block, so setPopup always sees an
     * inflated view.
     */
    private val menuView by lazy { LayoutInflater.from(context).inflate(R.layout.dialog_customer_date_select, null) }

    private var mListener: Listener? = null

    init {
        recyclerView = menuView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val dateAdapter = DateAdapter(dateList)
        // Marks the row that starts out selected. The value is passed as given, with no range
        // check against dateList.
        dateAdapter.currentIndex = index
        recyclerView.adapter = dateAdapter
        // Only the row position is forwarded, so the caller maps it back to its own dateList. The
        // popup is not dismissed here.
        dateAdapter.setOnItemClickListener { _, _, i ->
            if (mListener != null) {
                mListener!!.onItemclick(i)
            }
        }
        setPopup()
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    private fun setPopup() {
        contentView = menuView
        // A fixed 100dp width, converted to pixels, while the height wraps the list.
        width = DensityUtil.dip2px(context, 100f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    interface Listener {
        fun onItemclick(index: Int)
    }
}
