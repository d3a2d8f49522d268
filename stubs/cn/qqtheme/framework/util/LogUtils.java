/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served by Maven): LogUtils.error, which logs a Throwable.
 */
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {
    public static void error(Throwable e) {
        Log.e("AndroidPicker", String.valueOf(e), e);
    }
}
