/*
 * Stand-in for JPush/JCore (cn.jiguang.api.utils, not served by Maven): whether the push SDK may
 * collect data (off until the user agrees to the privacy policy). Nothing is collected here; the
 * flag is only kept.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile boolean auth = true;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
