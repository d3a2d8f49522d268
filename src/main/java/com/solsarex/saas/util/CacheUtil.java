/*
 * Reads and clears cached order settings kept in shared preferences. clearCache wipes three
 * preference files in full. The two getters read per-user store values from the sell file, keyed
 * by the user id plus a fixed suffix, and return an empty string when nothing is stored.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsarex.saas.ZhiApplication;

@Deprecated
public class CacheUtil {

    public static void clearCache(){
        SharedPreferences sharedPreferences = ZhiApplication.getInstance().getApplicationContext()
                .getSharedPreferences("Sell_Cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        SharedPreferences.Editor logEditor = ZhiApplication.getInstance().getApplicationContext()
                .getSharedPreferences("Custom_Log", Context.MODE_PRIVATE).edit();
        logEditor.clear();
        logEditor.commit();
        SharedPreferences.Editor buyEditor = ZhiApplication.getInstance().getApplicationContext()
                .getSharedPreferences("Buy_Cache", Context.MODE_PRIVATE).edit();
        buyEditor.clear();
        buyEditor.commit();
    }

    public static String getSellStoreId(String mUserId){
        // Keys are concatenated without a separator, so user id 42 reads the key "42store_id".
        return ZhiApplication.getInstance().getApplicationContext()
                .getSharedPreferences("Sell_Cache", Context.MODE_PRIVATE)
                .getString(mUserId + "store_id", "");
    }

    public static String getSellStoreShopId(String mUserId){
        return ZhiApplication.getInstance().getApplicationContext()
                .getSharedPreferences("Sell_Cache", Context.MODE_PRIVATE)
                .getString(mUserId + "store_shop_id", "");
    }
}
