package com.solsarex.saas.util

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.solsarex.saas.R

/**
 * Shows a layout as a dialog at the bottom of the screen, as wide as the screen. The caller finds
 * the views of the layout through the returned dialog.
 */
object BottomDialogUtils {

    fun showDialog(context: Context, layoutId: Int): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.BottomDialog).create()
        dialog.show()
        dialog.window?.let {
            it.setContentView(layoutId)
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }
}
