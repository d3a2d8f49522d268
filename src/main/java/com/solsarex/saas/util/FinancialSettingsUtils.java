package com.solsarex.saas.util;

import com.solsarex.saas.constant.Constant;

/**
 * The money-related switches of the sale order as "1" (on) / "0" (off), read from the sale
 * settings.
 */
public class FinancialSettingsUtils {

    private FinancialSettingsUtils() {
    }

    /** 塑料筐（押筐） */
    public static String getTrayRemarkStatus() {
        return flag(SalesSettingsUtils.isOpenPlasticBox());
    }

    /** 附加费 */
    public static String getExtraChargeStatus() {
        return flag(SalesSettingsUtils.isOpenExtraCharge());
    }

    /** 抹零 */
    public static String getFirstLevelAmount() {
        return flag(SalesSettingsUtils.isOpenFloorAmount());
    }

    private static String flag(boolean on) {
        return on ? Constant.booleanOn : "0";
    }
}
