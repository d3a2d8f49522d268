/*
 * Switches between an owed-total row with its divider line and a RecyclerView list, following a
 * compound button's checked state.
 */
package com.solsarex.saas.module.basic.customer_new

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

internal class CustomCreditSwitchListener(
    private val llOwedTotal: LinearLayout,
    private val viewLineTwo: View,
    private val recyclerView: RecyclerView
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked hides the total row and divider and shows the list, and unchecked does the
        // reverse, so only one of the two is ever visible after a change.
        if (isChecked) {
            llOwedTotal.visibility = View.GONE
            viewLineTwo.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            llOwedTotal.visibility = View.VISIBLE
            viewLineTwo.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }
}
