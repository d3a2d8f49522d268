package com.solsarex.saas.util;

import android.text.TextUtils;

import com.solsarex.saas.constant.SystemSetting;

/**
 * Weight and price conversion between the stored unit (weights in kg, prices per kg) and the sales
 * weight unit chosen in the system settings (公斤 or 斤). In 斤 mode a weight doubles for display
 * and a price halves; the *SwitchKilogram and *Inverse members go back to the stored unit. A fixed
 * (per package) price is never converted. Blank input gives "".
 */
public class UnitUtils {

    private UnitUtils() {
    }

    /**
     * Stored kg weight to the display unit.
     */
    public static String getWeightWithUnit(String value) {
        return UnitUtils2.INSTANCE.getWeightWithUnit(value);
    }

    /**
     * Display weight back to kg.
     */
    public static String getWeightWithUnitInverse(String value) {
        return UnitUtils2.INSTANCE.getWeightWithUnitInverse(value);
    }

    /**
     * Weight typed in the display unit, in kg.
     */
    public static String getWeightSwitchKilogram(String value) {
        return UnitUtils2.INSTANCE.getWeightWithUnitInverse(value);
    }

    /**
     * Stored per-kg sale price to a price per display unit.
     */
    public static String getPriceSellWithUnit(boolean isFixed, String value) {
        return UnitUtils2.INSTANCE.getPriceWithUnit(isFixed, value);
    }

    public static String getPriceSellWithUnit(String value) {
        return getPriceSellWithUnit(false, value);
    }

    /**
     * Price typed per display unit, per kg.
     */
    public static String getPriceSwitchKilogram(boolean isFixed, String value) {
        return UnitUtils2.INSTANCE.getPriceWithUnitInverse(isFixed, value);
    }

    public static String getPriceWithUnitInverse(boolean isFixed, String value) {
        return UnitUtils2.INSTANCE.getPriceWithUnitInverse(isFixed, value);
    }

    /**
     * A commission typed for the display unit, per kg. Only tag "1" (by weight) depends on the
     * unit; other tags (by package, by percentage) and empty input are returned as given.
     */
    public static String getCommissionSwitchKilogram(String tag, String value) {
        if (TextUtils.isEmpty(value) || !"1".equals(tag) || SystemSetting.isOpenKg()) {
            return value;
        }
        return NumberUtils.toString(NumberUtils.mul(value, "2"));
    }

    /**
     * A stored customer commission for display (tag "1" halves in 斤 mode); empty gives "0".
     */
    public static String getCustomCommissionWithUnit(String tag, String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return UnitUtils2.INSTANCE.getCustomCommissionWithUnit(tag == null ? "" : tag, value);
    }

    public static String getOwnerCommissionWithUnit(String tag, String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return UnitUtils2.INSTANCE.getOwnerCommissionWithUnit(tag == null ? "" : tag, value);
    }

    public static String getWeightUnit() {
        return UnitUtils2.INSTANCE.getWeightUnit();
    }

    /**
     * An order total rounded as the rounding settings say (type "1" rounds the whole bill).
     */
    public static double getTotalAmount(double totalAmount, String roundingType, String roundingMethod,
                                        String precision) {
        return UnitUtils2.INSTANCE.getOrderTotalAmount(roundingType, roundingMethod, precision, totalAmount);
    }

    /**
     * A line subtotal rounded as the rounding settings say (type "2" rounds each line).
     */
    public static double getSubTotalAmount(String roundingType, String roundingMethod, String precision,
                                           double subtotalAmount) {
        return UnitUtils2.INSTANCE.getSubTotalAmount(roundingType, roundingMethod, precision, subtotalAmount);
    }

    public static double getSaleFeeTotalAmount(double amount) {
        return UnitUtils2.INSTANCE.getSaleFeeTotalAmount(amount);
    }

    /**
     * Decimal places of a precision code: "0" is 2, "1" is 1, "2" and anything else is 0.
     */
    public static int getRoundingPrecision(String precision) {
        if ("0".equals(precision)) {
            return 2;
        }
        if ("1".equals(precision)) {
            return 1;
        }
        return 0;
    }

    /**
     * Whether sales count boxes (塑料筐): the sales material setting is "1" or "2"; "3" or none
     * hides them.
     */
    public static boolean isSellBoxOpen() {
        String metarial = SystemSetting.getSellMetarial();
        return "1".equals(metarial) || "2".equals(metarial);
    }

    public static boolean isBuyBoxOpen() {
        String metarial = SystemSetting.getBuyMetarial();
        return "1".equals(metarial) || "2".equals(metarial);
    }
}
