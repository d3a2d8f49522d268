/*
 * Formats money amounts as text. The absolute value is formatted with at most two decimals and
 * grouping, and the sign and an optional ¥ symbol are added in front. With the symbol shown, the
 * result is a SpannableString whose symbol (and minus sign) is scaled by RelativeSizeSpan; without
 * it, the result is a plain String.
 */
package com.solsarex.saas.util

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

import java.text.DecimalFormat

object TextUtils {
    @SuppressLint("DecimalFormat")
    fun formatMoneyText(content: String?, showSymbol: Boolean = true, relative: Float = 0.7f, showDecimal: Boolean = true): CharSequence {
        return formatMoneyText(NumberUtils.toDouble(content), showSymbol, relative, showDecimal)
    }

    @SuppressLint("DecimalFormat")
    fun formatMoneyText(contentD: Double, showSymbol: Boolean = true, relative: Float = 0.7f, showDecimal: Boolean = true): CharSequence {
        val format = DecimalFormat()
        //设置显示的最大小数位数
        format.maximumFractionDigits = 2
        //设置显小数位数
        format.minimumFractionDigits = if (showDecimal) 2 else 0
        //设置千分位分组位数
        format.groupingSize = 3
        //格式化数据的绝对值
        val format1 = format.format(Math.abs(contentD))
        // Example: -1234.5 with the defaults gives "¥-1,234.50" in a locale that groups with
        // commas, with "¥-" drawn at 0.7 size. A negative value that rounds to zero, such as
        // -0.001, still gives "¥-0.00", while -0.0 passes the >= 0 test and shows no minus.
        return if (showSymbol) {
            if (contentD >= 0) {
                val string = SpannableString("¥$format1")
                // The span covers only the prefix characters, so the digits keep the full text
                // size.
                string.setSpan(RelativeSizeSpan(relative), 0, "¥".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                string
            } else {
                val string = SpannableString("¥-$format1")
                string.setSpan(RelativeSizeSpan(relative), 0, "¥-".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                string
            }
        } else {
            // Without the symbol, no span is applied. With showDecimal false, 12.5 gives "12.5"
            // and 12.0 gives "12".
            if (contentD >= 0) {
                format1
            } else "-$format1"
        }
    }
}
