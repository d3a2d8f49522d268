/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, not served by Maven): the activity WeChat calls back (the app's WXEntryActivity extends it). Without WeChat there
 * is nothing to hand on: it finishes at once.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
