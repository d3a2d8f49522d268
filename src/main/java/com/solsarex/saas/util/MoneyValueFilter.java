package com.solsarex.saas.util;

/**
 * Input filter for money: a decimal with at most {@code digits} places, as FloorValueFilter.
 */
public class MoneyValueFilter extends FloorValueFilter {

    @Override
    public MoneyValueFilter setDigits(int digits) {
        super.setDigits(digits);
        return this;
    }
}
