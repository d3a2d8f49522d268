package com.solsarex.saas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dralelin.cancertool.AppManager;
import com.dralelin.cancertool.Util.AppUtils;
import com.dralelin.cancertool.Util.CommonUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.util.WXUtils;

/**
 * The application: holds the backend base URL, the shared printer and a few app-wide flags.
 */
public class ZhiApplication extends Application {

    /**
     * System property that overrides the base URL (runs and tests set it to the backend stand-in).
     */
    public static final String BASE_URL_PROPERTY = "saas.base_url";

    @SuppressLint("StaticFieldLeak")
    private static ZhiApplication instance;

    /**
     * 接口地址。Read by Kotlin callers as ZhiApplication.baseUrl and by Java callers through
     * getBaseUrl(); set in onCreate from the system property saas.base_url or R.string.base_url.
     */
    public static String baseUrl;

    /**
     * 套餐停用提示框是否正在显示（避免重复弹出）
     */
    public static boolean isShowingExpirePromptDialog = false;

    /**
     * 微信支付场景：1 WXUtils，2 电子签章充值，3 套餐购买
     */
    public static int wxPaySceneMode = 0;

    /**
     * 是否热启动（启动页已走过一次）
     */
    public boolean isHotRun = false;

    /**
     * 支付类型（1 货主结算支付）
     */
    public int mPayType = 0;

    /**
     * 设备标识，随请求头Device-id发送；同意隐私协议后由postInitApplication取得
     */
    public String deviceId = "";

    private RTPrinter<Object> rtPrinter;
    private boolean postInitDone = false;

    public static ZhiApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String property = System.getProperty(BASE_URL_PROPERTY);
        baseUrl = TextUtils.isEmpty(property) ? getString(R.string.base_url) : property;
        isShowingExpirePromptDialog = false;
        wxPaySceneMode = 0;

        AppUtils.init(this);
        SpUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        rtPrinter = new RTPrinter<>();
    }

    /**
     * 同意隐私协议后的初始化（启动页和登录页调用）。
     */
    public void postInitApplication() {
        if (postInitDone || !SpUtils.getBoolean("sp_private_agree", false)) {
            return;
        }
        postInitDone = true;
        deviceId = AppUtils.getDeviceId(this);
        // the WeChat API that WXPayEntryActivity and WXUtils.launchWeChatPay use
        WXUtils.INSTANCE.registerApp(this);
    }

    /**
     * 共用的打印机
     */
    public RTPrinter<Object> getRtPrinter() {
        return rtPrinter;
    }

    /**
     * Keeps AppManager's activity stack and CommonUtils.appCompatActivity (the activity in front)
     * up to date.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppManager.getAppManager().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof AppCompatActivity) {
                CommonUtils.appCompatActivity = (AppCompatActivity) activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppManager.getAppManager().removeActivity(activity);
            if (CommonUtils.appCompatActivity == activity) {
                CommonUtils.appCompatActivity = null;
            }
        }
    }
}
