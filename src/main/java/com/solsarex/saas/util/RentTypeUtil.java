package com.solsarex.saas.util;

/**
 * Whether sales rent out plastic boxes (押筐/租筐), as the sale settings say.
 */
public class RentTypeUtil {

    private RentTypeUtil() {
    }

    public static boolean getIsOpenRent() {
        return SalesSettingsUtils.isOpenPlasticBox();
    }
}
