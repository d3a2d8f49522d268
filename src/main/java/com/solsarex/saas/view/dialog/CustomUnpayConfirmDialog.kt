/*
 * Asks a two-option radio question in a fragment dialog built in code and reports the choice as an
 * index on confirm; cancel only closes it. The listener is a plain field set through
 * setOnClickListener and is not stored in the arguments.
 */
package com.solsarex.saas.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment

/**
 * Asked when a customer's credit cycle changes: index 0 restarts the unpaid-bill cycle from now, index 1 keeps
 * the dates the bills have.
 */
class CustomUnpayConfirmDialog : DialogFragment() {
    private var listener: OnClickListener? = null

    companion object {
        fun newInstance(): CustomUnpayConfirmDialog = CustomUnpayConfirmDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = inflater.context
        val panel = SimpleDialogViews.panel(context)
        panel.addView(SimpleDialogViews.text(context, "账期已修改，未结清的欠款单如何计算账期？", 16f, true))
        val group = RadioGroup(context)
        val rbReset = RadioButton(context)
        // RadioGroup checks and reports buttons by id, and views created in code have none, so
        // each button gets a generated id.
        rbReset.id = View.generateViewId()
        rbReset.text = "从今天起重新计算账期"
        val rbKeep = RadioButton(context)
        rbKeep.id = View.generateViewId()
        rbKeep.text = "按原单据日期计算账期"
        group.addView(rbReset)
        group.addView(rbKeep)
        // The reset option is preselected, so confirm yields 0 unless the keep option is picked.
        group.check(rbReset.id)
        panel.addView(group)
        val cancel = SimpleDialogViews.button(context, "取消", false)
        cancel.setOnClickListener { dismiss() }
        val confirm = SimpleDialogViews.button(context, "确定", true)
        confirm.setOnClickListener {
            dismiss()
            // Dismisses first; with no listener set, the choice is dropped.
            listener?.onConfirm(if (group.checkedRadioButtonId == rbKeep.id) 1 else 0)
        }
        panel.addView(SimpleDialogViews.buttonRow(context, cancel, confirm))
        return panel
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onConfirm(index: Int)
    }
}
