/*
 * Shows a popup menu inflated from menu_departure_item and anchored to the tapped view, and hands
 * item clicks to MenuItemSelected, which reaches the activity through this listener's activity
 * field.
 */
package com.solsarex.saas.module.departure_order

import android.view.View
import android.widget.PopupMenu

import com.solsarex.saas.R

class MenuClickListener(val activity: DepartureOrderActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val popupMenu = PopupMenu(activity,
                v)
        popupMenu.menuInflater.inflate(R.menu.menu_departure_item,
                popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(
                MenuItemSelected(this))
        popupMenu.show()
    }
}
