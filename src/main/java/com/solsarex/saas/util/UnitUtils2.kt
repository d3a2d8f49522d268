package com.solsarex.saas.util

import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ShopSetEntity
import java.math.BigDecimal

object UnitUtils2 {

    /**
     * With kg off, "2.5" becomes 5.0. The result is rebuilt as a BigDecimal so toPlainString
     * avoids exponent form; for example, 1.0E7 comes out as "10000000". Blank input returns "".
     */
    fun getWeightWithUnit(value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            BigDecimal(
                (if (SystemSetting.isOpenKg()) NumberUtils.toDouble(value) else NumberUtils.mul(
                    value,
                    "2"
                ))
                    .toString()
            ).toPlainString()
        } else {
            ""
        }
    }

    /**
     * Kilogram text is kept exactly as given. Jin output goes through Double.toString, so "1.5"
     * becomes "3.0斤". Empty input gives "0" followed by the current unit.
     */
    fun formatWeightUnit(weightKg: String): String {
        return if (!TextUtils.isEmpty(weightKg)) {
            if (SystemSetting.isOpenKg()) weightKg + "公斤" else (NumberUtil.stringToDouble(weightKg) * 2).toString() + "斤"
        } else {
            "0" + getWeightUnit()
        }
    }

    fun getWeightUnit(): String {
        return if (SystemSetting.isOpenKg()) "公斤" else "斤"
    }

    /**
     * Reverses getWeightWithUnit: a jin entry is halved back, so "5" becomes 2.5 when kg display
     * is off.
     */
    fun getWeightWithUnitInverse(value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            BigDecimal(
                (if (SystemSetting.isOpenKg()) NumberUtils.toDouble(value) else NumberUtils.div(
                    value,
                    "2"
                ))
                    .toString()
            ).toPlainString()
        } else {
            ""
        }
    }

    /**
     * Applies the same doubling as getWeightWithUnit, but it is governed by isOpenBuyKg and
     * formatted by NumberUtils.toString instead of BigDecimal.
     */
    fun getWeightBuyWithUnit(value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            NumberUtils.toString(if (SystemSetting.isOpenBuyKg()) NumberUtils.toDouble(value) else NumberUtils.mul(value, "2"))
        } else {
            ""
        }
    }

    /**
     * Agent counterpart, switched by isOpenAgentKg.
     */
    fun getWeightAgentWithUnit(value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            NumberUtils.toString(if (SystemSetting.isOpenAgentKg()) NumberUtils.toDouble(value) else NumberUtils.mul(value, "2"))
        } else {
            ""
        }
    }

    fun getPriceWithUnit(value: String?): String {
        // Treats the price as not fixed, so a non-blank value is halved whenever kg display is
        // off.
        return getPriceWithUnit(false, value)
    }

    /**
     * Prices move opposite to weights: with kg off, a per-kilogram price of "10" becomes 5. When
     * isFixed is true, the value is returned untouched.
     */
    fun getPriceWithUnit(isFixed: Boolean, value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            if (isFixed) {
                value ?: ""
            } else NumberUtils.toString(if (SystemSetting.isOpenKg()) NumberUtils.toDouble(value) else NumberUtils.div(value, "2"))
        } else {
            ""
        }
    }

    /**
     * Converts a jin price back by doubling, so 5 becomes 10; fixed prices pass through unchanged.
     */
    fun getPriceWithUnitInverse(isFixed: Boolean, value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            if (isFixed) {
                value ?: ""
            } else NumberUtils.toString(if (SystemSetting.isOpenKg()) NumberUtils.toDouble(value) else NumberUtils.mul(value, "2"))
        } else {
            ""
        }
    }

    /**
     * Buying variant of getPriceWithUnit, switched by isOpenBuyKg.
     */
    fun getPriceBuyWithUnit(isFixed: Boolean, value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            if (isFixed) {
                value ?: ""
            } else NumberUtils.toString(if (SystemSetting.isOpenBuyKg()) NumberUtils.toDouble(value) else NumberUtils.div(value, "2"))
        } else {
            ""
        }
    }

    /**
     * Agent variant of getPriceWithUnit, switched by isOpenAgentKg.
     */
    fun getPriceAgentWithUnit(isFixed: Boolean, value: String?): String {
        return if (StringUtils.isNotBlank(value)) {
            if (isFixed) {
                value ?: ""
            } else NumberUtils.toString(if (SystemSetting.isOpenAgentKg()) NumberUtils.toDouble(value) else NumberUtils.div(value, "2"))
        } else {
            ""
        }
    }

    /* 设置客户佣金单位显示 */
    fun getCustomCommissionWithUnit(tag: String, value: String): String {
        // Only tag "1" (by weight, per getComUnitString) is converted; with kg off, the rate is
        // halved. Other tags return the value as given, and an empty value gives "0".
        return if (!TextUtils.isEmpty(value)) {
            if (tag == "1") if (SystemSetting.isOpenKg()) value else NumberUtils.div(value, "2")
                .toString() else value
        } else {
            "0"
        }
    }

    /* 设置货主佣金单位显示 */
    fun getOwnerCommissionWithUnit(tag: String, value: String): String {
        // Follows the same rule as getCustomCommissionWithUnit.
        return if (!TextUtils.isEmpty(value)) {
            if (tag == "1") if (SystemSetting.isOpenKg()) value else NumberUtils.div(value, "2")
                .toString() else value
        } else {
            "0"
        }
    }

    /* 设置客户佣金单位显示 */
    fun getCustomCommissionAgentWithUnit(tag: String, value: String): String {
        return if (!TextUtils.isEmpty(value)) {
            // Behaves like getCustomCommissionWithUnit, but the switch is isOpenAgentKg.
            if (tag == "1") if (SystemSetting.isOpenAgentKg()) value else NumberUtils.div(
                value,
                "2"
            )
                .toString() else value
        } else {
            "0"
        }
    }

    /* 设置货主佣金单位显示 */
    fun getOwnerCommissionAgentWithUnit(tag: String, value: String): String {
        return if (!TextUtils.isEmpty(value)) {
            if (tag == "1") if (SystemSetting.isOpenAgentKg()) value else NumberUtils.div(
                value,
                "2"
            )
                .toString() else value
        } else {
            "0"
        }
    }

    /**
     * Rounds a line subtotal only when roundingType is "2"; any other type returns the amount
     * unchanged. Methods "0", "1" and "2" pass modes 4, 0 and 1, which getSaleFeeTotalAmount's
     * comments label as rounding, rounding up and cutting off.
     */
    fun getSubTotalAmount(
        roundingType: String?,
        roundingMethod: String?,
        precision: String?,
        subtotalAmount: Double
    ): Double {
        var subtotalAmount = subtotalAmount
        if (TextUtils.isEmpty(roundingType) || TextUtils.isEmpty(roundingMethod) || TextUtils.isEmpty(
                precision
            )
        ) {
            // If any setting is missing, falls back to getOrderTotalAmount with type "1", method
            // "0" and precision "0", which means two decimals with mode 4.
            return getOrderTotalAmount("1", "0", "0", subtotalAmount)
        }
        if (roundingType == "2") {
            when (roundingMethod) {
                "0" -> subtotalAmount =
                    NumberUtil.toDouble(subtotalAmount, getRoundingPrecision(precision), 4)
                "1" -> subtotalAmount =
                    NumberUtil.toDouble(subtotalAmount, getRoundingPrecision(precision), 0)
                "2" -> subtotalAmount =
                    NumberUtil.toDouble(subtotalAmount, getRoundingPrecision(precision), 1)
                else -> subtotalAmount =
                    NumberUtil.toDouble(subtotalAmount, getRoundingPrecision(precision), 4)
            }
        }
        return subtotalAmount
    }

    /**
     * Rounds only when roundingType is "1", the counterpart of getSubTotalAmount's type "2"; any
     * other type returns the total unchanged.
     */
    fun getOrderTotalAmount(
        roundingType: String?,
        roundingMethod: String?,
        precision: String?,
        totalAmount: Double
    ): Double {
        var totalAmount = totalAmount
        if (TextUtils.isEmpty(roundingType) || TextUtils.isEmpty(roundingMethod) || TextUtils.isEmpty(
                precision
            )
        ) {
            // The defaults passed here are all non-empty, so this recursion stops after one level.
            return getOrderTotalAmount("1", "0", "0", totalAmount)
        }
        if (roundingType == "1") {
            when (roundingMethod) {
                "0" -> totalAmount =
                    NumberUtil.toDouble(totalAmount, getRoundingPrecision(precision), 4)
                "1" -> {
                    if (getRoundingPrecision(precision) == 1 || getRoundingPrecision(precision) == 2) {
                        totalAmount = NumberUtils.toDouble(totalAmount, 3)
                    }
                    totalAmount =
                        NumberUtil.toDouble(totalAmount, getRoundingPrecision(precision), 0)
                }
                "2" -> totalAmount =
                    NumberUtil.toDouble(totalAmount, getRoundingPrecision(precision), 1)
                else -> totalAmount =
                    NumberUtil.toDouble(totalAmount, getRoundingPrecision(precision), 4)
            }
        }
        return totalAmount
    }

    /**
     * Maps a precision code to decimal places: "0" gives 2, "1" gives 1, and "2" or any other code
     * gives 0. For example, precision "1" with the round-up method turns 12.31 into 12.4.
     */
    private fun getRoundingPrecision(precision: String?): Int {
        return when (precision) {
            "1" -> 1
            "2" -> 0
            "0" -> 2
            else -> 0
        }
    }

    /**
     * Reads the shop settings under "sp_shop_settings" on every call and always keeps two
     * decimals. A missing entity or an unknown fee_type falls back to mode 4.
     */
    fun getSaleFeeTotalAmount(amount: Double): Double {
        val shopSettingEntity =
            SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        return when (shopSettingEntity?.fee_type) {
            "1" -> // 四舍五入
                NumberUtil.toDouble(amount, 2, 4)
            "2" -> // 向上取整
                NumberUtil.toDouble(amount, 2, 0)
            "3" -> // 舍去分
                NumberUtil.toDouble(amount, 2, 1)
            else -> NumberUtil.toDouble(amount, 2, 4)
        }
    }

    fun getTaxAmount(amount: Double): Double {
        // Reads the tax method and precision from SystemSetting on every call and uses the same
        // mode codes as getOrderTotalAmount.
        val taxRoundingMethod = SystemSetting.getTaxRoundingMethod()
        val taxPrecision = SystemSetting.getTaxPrecision()
        return when (taxRoundingMethod) {
            "0" -> NumberUtil.toDouble(amount, getRoundingPrecision(taxPrecision), 4)
            "1" -> // 全部进一
                NumberUtil.toDouble(amount, getRoundingPrecision(taxPrecision), 0)
            "2" -> // 全部舍去
                NumberUtil.toDouble(amount, getRoundingPrecision(taxPrecision), 1)
            else -> NumberUtil.toDouble(amount, getRoundingPrecision(taxPrecision), 4)
        }
    }

    // tag: 1 按重量, 2 按件, 3 按销售额比例
    fun getComUnitString(tag: String?): String {
        // Empty or unknown tags give "". The weight unit comes from SystemSetting.getWeightUnit,
        // not from this object's getWeightUnit.
        if (TextUtils.isEmpty(tag)) return ""
        var goods_weight_unit = ""
        when (tag) {
            "1" -> goods_weight_unit = SystemSetting.getWeightUnit()
            "2" -> goods_weight_unit = "件"
            "3" -> goods_weight_unit = "% * 销售额"
        }
        return goods_weight_unit
    }

    fun getComUnitString(
        tag: String?,
        ifFixed: String?,
        packageUnitName: String?
    ): String {
        if (TextUtils.isEmpty(tag)) return ""
        var goods_weight_unit = ""
        when (tag) {
            "1" -> goods_weight_unit = SystemSetting.getWeightUnit()
            "2" -> { // 2. 如果fixedPrice有值(价格是定价) packageUnitName有则显示,无则显示'件'
                goods_weight_unit =
                    if (TransformUtil.isFixed(ifFixed) or TransformUtil.isCalibration(ifFixed)) {
                        if (packageUnitName != null) packageUnitName else "件"
                    } else {
                        // 3. 如果fixedPrice无值(价格不是定价) 显示'件'
                        "件"
                    }
            }
            "3" -> goods_weight_unit = "% * 销售额"
        }
        return goods_weight_unit
    }

    /**
     * 定价单位获取
     */
    fun getFixedUnitSting(ifFixed: String?, packageUnitName: String?): String { // 2. 如果fixedPrice有值(价格是定价) packageUnitName有则显示,无则显示'件'
        // Applies the same rule as the tag "2" branch of getComUnitString, with no tag involved.
        return if (TransformUtil.isFixed(ifFixed) or TransformUtil.isCalibration(ifFixed)) {
            if (packageUnitName != null) packageUnitName else "件"
        } else {
            // 3. 如果fixedPrice无值(价格不是定价) 显示'件'
            "件"
        }
    }

    fun formatMoneyText(amount: String?, showSymbol: Boolean = true, relative: Float = 0.7f,
                        showDecimal: Boolean = true): CharSequence {
        // Delegates to the ext-level formatMoneyText. The defaults show the symbol and decimals,
        // with relative set to 0.7.
        return com.solsarex.saas.ext.formatMoneyText(amount, showSymbol, relative,
                showDecimal)
    }

    /**
     * 格式化金额
     */
    fun formatMoneyText(amount: String): CharSequence {
        // Hides both the symbol and the decimals.
        return com.solsarex.saas.ext.formatMoneyText(amount, false, 0.7f, false)
    }

}
