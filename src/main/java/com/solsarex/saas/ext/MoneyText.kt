package com.solsarex.saas.ext

/**
 * 金额文字（非扩展写法）：formatMoneyText(amount, showSymbol, size, isBold)，与
 * String?.formatMoneyText相同的规则。The sign switch is named differently by different callers
 * (wanYuan, isOriginal, isTabletDevice); the sign is shown only when all of them are true.
 */
fun formatMoneyText(
    amount: String?,
    wanYuan: Boolean = true,
    textSize: Float = 0.7f,
    isBold: Boolean = true,
    isOriginal: Boolean = true,
    isTabletDevice: Boolean = true
): String {
    return moneyText(amount, wanYuan && isOriginal && isTabletDevice)
}
