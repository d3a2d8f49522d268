package com.solsarex.saas.util.dateSelect

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solsarex.saas.R

/**
 * 小时选择器: picks an hour of the day (0-23) on a wheel, starting at the given hour (or 0 when it
 * is not one), and hands it to the listener as text such as "22" on confirm.
 */
class DateRangeSelectDialog3(context: Activity, mSelectDate: String?, listener: DateSelectUtils.HourListener?)
    : AlertDialog(context, R.style.BottomDialog) {

    private val mListener = listener
    private val picker = NumberPicker(context)

    init {
        picker.minValue = 0
        picker.maxValue = 23
        picker.displayedValues = Array(24) { "${it}点" }
        picker.wrapSelectorWheel = true
        picker.value = mSelectDate?.trim()?.toIntOrNull()?.takeIf { it in 0..23 } ?: 0

        val cancel = TextView(context).apply {
            text = "取消"
            setPadding(40, 30, 40, 30)
            setOnClickListener { dismiss() }
        }
        val title = TextView(context).apply {
            text = "选择时间"
            gravity = Gravity.CENTER
        }
        val confirm = TextView(context).apply {
            text = "确定"
            setPadding(40, 30, 40, 30)
            setOnClickListener {
                mListener?.onConfirm(picker.value.toString())
                dismiss()
            }
        }
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(cancel)
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirm)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(bar)
            addView(picker, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setView(root)
    }

    override fun show() {
        super.show()
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
