/*
 * Both start helpers pack theme, the page in "url" and title into an Intent, one adding a headers
 * map and the other an isHtml flag, and onCreate reads them back to choose how the WebView loads.
 * JavaScript, DOM storage and wide-viewport fitting are switched on before anything loads. A
 * WebChromeClient passes load progress to the HorizontalProgressBar, Back steps through the page
 * history before leaving, and onDestroy destroys the WebView.
 */
package com.solsarex.saas.module.basic.system

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import java.io.Serializable

/**
 * H5页面：shows a URL (with the request headers the caller passes) or, when isHtml, the given
 * HTML text (a notice's rich-text body), in the theme the caller names.
 */
class H5Activity : ToolbarActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = intent.getIntExtra("theme", 0)
        // setTheme must come before super.onCreate to apply to the views built there; 0 keeps the
        // manifest theme.
        if (theme != 0) setTheme(theme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5)
        setToolbarTitle(intent.getStringExtra("title") ?: "")
        val progressBar = findViewById<HorizontalProgressBar>(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.setProgress(newProgress)
            }
        }
        val content = intent.getStringExtra("url") ?: return
        if (intent.getBooleanExtra("isHtml", false)) {
            // With a null base URL the document loads as about:blank, so relative links in it
            // resolve against no site.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val headers = intent.getSerializableExtra("headers") as? Map<String, String>
        if (headers != null) webView.loadUrl(content, headers) else webView.loadUrl(content)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, theme: Int, url: String?, headers: Map<String, String>?, title: String?) {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra("theme", theme)
            intent.putExtra("url", url)
            // A Map is not Serializable in general, but the HashMap copy is. This helper never
            // sets isHtml, so it always loads a URL.
            if (headers != null) intent.putExtra("headers", HashMap(headers) as Serializable)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, theme: Int, url: String?, title: String?, isHtml: Boolean = false) {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra("theme", theme)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("isHtml", isHtml)
            context?.startActivity(intent)
        }
    }
}
