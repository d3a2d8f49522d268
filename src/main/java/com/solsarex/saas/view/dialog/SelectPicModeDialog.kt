/*
 * A bottom-anchored sheet that offers two picture sources and reports the choice as 1 or 2 through
 * Listener.onSelect. The title feature is removed at construction. The content view is inflated
 * and wired inside show, after the base dialog is shown, and the window is then laid out full
 * width at the bottom with a transparent background. Cancel dismisses without a callback.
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
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solsarex.saas.R

class SelectPicModeDialog(context: Context) :
    AlertDialog(context, R.style.BottomDialog) {

    private var mListener: Listener? = null

    fun setListener(l: Listener) {
        this.mListener = l
    }

    init {
        // This must run before any content is set, which is why it sits in init rather than in
        // show.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun show() {
        super.show()
        // A fresh view is inflated and rewired on every show call, so showing the same instance
        // again replaces the previous content.
        val takePhotoView = layoutInflater
            .inflate(R.layout.dialog_select_pic_mode, null)
        takePhotoView
            .findViewById<View>(R.id.tv_take_photo)
            .setOnClickListener {
                mListener?.onSelect(1)
                dismiss()
            }
        takePhotoView
            .findViewById<TextView>(R.id.tv_galley)
            .setOnClickListener {
                mListener?.onSelect(2)
                dismiss()
            }
        takePhotoView
            .findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener { dismiss() }
        setContentView(takePhotoView)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // AlertDialog can set this flag to keep the soft keyboard from appearing; clearing it
            // lets an input method attach to the window.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    interface Listener {
        fun onSelect(type: Int)
    }
}
