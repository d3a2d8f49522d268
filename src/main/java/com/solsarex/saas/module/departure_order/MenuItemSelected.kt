/*
 * Handles the departure menu by starting a new DepartureOrderActivity and finishing the current
 * one. action_new starts it with no extras. action_copy passes the current departureOrderBean,
 * keyed by the bean class's simple name, and isCopy set to true.
 */
package com.solsarex.saas.module.departure_order

import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu

import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureOrderBean

class MenuItemSelected(private val listener: MenuClickListener) : PopupMenu
.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_new -> {
                val newIntent = Intent(listener.activity, DepartureOrderActivity::class.java)
                listener.activity.startActivity(newIntent)
                listener.activity.finish()
            }
            R.id.action_copy -> {
                val copyIntent = Intent(listener.activity, DepartureOrderActivity::class.java)
                copyIntent.putExtra(DepartureOrderBean::class.java.simpleName,
                        listener.activity.departureOrderBean)
                copyIntent.putExtra("isCopy", true)
                listener.activity.startActivity(copyIntent)
                listener.activity.finish()
            }
        }
        // false is returned for every item, handled or not; a null item matches no branch and does
        // nothing.
        return false
    }
}
