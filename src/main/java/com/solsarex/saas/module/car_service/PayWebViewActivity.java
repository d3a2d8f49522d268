/*
 * Shows a payment page in a WebView. The activity reads a URL and an optional title from its
 * launch intent, configures the view, and loads the URL with a Referer header chosen by debug or
 * release build. Non-web links that the page navigates to are handed to other apps through VIEW
 * intents. The page title and load progress drive the toolbar and progress bar, and back presses
 * walk the WebView history before leaving the screen.
 */
package com.solsarex.saas.module.car_service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.system.HorizontalProgressBar;
import com.solsarex.saas.view.AndroidtoJs;

import java.util.HashMap;

/**
 * 微信支付
 */
public class PayWebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.wv_web_view)
    WebView wv_web_view;
    @BindView(R.id.progress_bar)
    HorizontalProgressBar progress_bar;

    /**
     * Both come from the intent extras "URL" and "TITLE". TITLE is also the fallback when the
     * loaded page reports no title.
     */
    private String URL;
    private String TITLE;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_pay_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        URL = getIntent().getStringExtra("URL");
        TITLE = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(TITLE))
            toolbar_title.setText(TITLE);
        wv_web_view.getSettings().setJavaScriptEnabled(true);
        wv_web_view.getSettings().setDomStorageEnabled(true);//打开本地缓存提供JS调用
        wv_web_view.getSettings().setLoadWithOverviewMode(true);//加载页面自适应手机
        WebSettings webSettings = wv_web_view.getSettings();
        // Disables caching so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        wv_web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment-scheme links are sent to whichever app handles them. Returning true
                // keeps the WebView from trying to load the scheme itself, even when no app is
                // found.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
                // Any other non-http(s) scheme is handled the same way; for example, a tel: link
                // goes to the dialer. Plain http or https returns false, so the WebView loads it
                // in place.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));

                        startActivity(localIntent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });

        wv_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page with an empty title falls back to the title passed in the intent.
                if (!TextUtils.isEmpty(title)) {
                    toolbar_title.setText(title);
                } else {
                    toolbar_title.setText(TITLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progress_bar.setProgress(progress);
            }
        });

        // js交互
        wv_web_view.addJavascriptInterface(new AndroidtoJs(PayWebViewActivity.this, wv_web_view), "androidProxy");
        // The Referer header is sent only with this first load. Debug builds send one host and
        // release builds send another.
        HashMap<String, String> map = new HashMap<>();
        if(AppUtils.isAppDebug()) {
            map.put("Referer", "https://hpay-charge-h5-pre.huolala.cn/");
        } else {
            map.put("Referer", "https://hpay-charge-h5.huolala.cn/");
        }

        wv_web_view.loadUrl(URL, map);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView, and only with no history left
        // does the activity close.
        if (wv_web_view.canGoBack()){
            wv_web_view.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (wv_web_view != null)
            wv_web_view.destroy();
        super.onDestroy();
    }
}
