package com.solsarex.saas.ext

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 金额文字：两位小数、千分位，showSymbol时前面加“¥”（负数为“¥-”）。
 *
 * The callers name the "show the ¥ sign" switch in several ways (showSymbol, isShowSymbol,
 * withMoneySymbol, isShowUnit); the sign is shown only when all of them are true. The text is a
 * plain String, so the size and style switches (relativeSize, proportion, isFixed, isBold,
 * isStartAlignment) leave it as it is. With showBlankZero a zero amount gives "".
 * A value that is not a number counts as 0.
 */
fun String?.formatMoneyText(
    showSymbol: Boolean = true,
    relativeSize: Float = 0.7f,
    isBold: Boolean = true,
    isShowSymbol: Boolean = true,
    withMoneySymbol: Boolean = true,
    isShowUnit: Boolean = true,
    showBlankZero: Boolean = false,
    isStartAlignment: Boolean = true,
    proportion: Float = relativeSize,
    isFixed: Float = relativeSize
): String {
    return moneyText(this, showSymbol && isShowSymbol && withMoneySymbol && isShowUnit, showBlankZero)
}

internal fun moneyText(content: String?, showSymbol: Boolean, showBlankZero: Boolean = false): String {
    val value = try {
        if (content.isNullOrBlank()) BigDecimal.ZERO else BigDecimal(content.trim().replace(",", ""))
    } catch (e: NumberFormatException) {
        BigDecimal.ZERO
    }
    if (showBlankZero && value.signum() == 0) {
        return ""
    }
    val format = DecimalFormat("#,##0.00")
    val text = format.format(value.abs())
    val sign = if (value.signum() < 0) "-" else ""
    return if (showSymbol) "¥$sign$text" else "$sign$text"
}

/**
 * 数字金额的formatMoneyText，规则同String?.formatMoneyText。
 */
fun Number?.formatMoneyText(
    showSymbol: Boolean = true,
    relativeSize: Float = 0.7f,
    isBold: Boolean = true,
    isShowSymbol: Boolean = true,
    withMoneySymbol: Boolean = true,
    isShowUnit: Boolean = true,
    showBlankZero: Boolean = false,
    isStartAlignment: Boolean = true,
    proportion: Float = relativeSize,
    isFixed: Float = relativeSize
): String {
    return moneyText(this?.toString(), showSymbol && isShowSymbol && withMoneySymbol && isShowUnit, showBlankZero)
}
