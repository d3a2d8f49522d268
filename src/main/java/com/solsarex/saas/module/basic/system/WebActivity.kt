package com.solsarex.saas.module.basic.system

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity

/**
 * 网页：shows the page at extra "URL" under the title of extra "TITLE". Extra "headers" (a map,
 * as HttpUtil.getHeaders() gives it) goes with the request when the caller passes it.
 */
class WebActivity : ToolbarActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setToolbarTitle(intent.getStringExtra("TITLE") ?: "")
        val progressBar = findViewById<HorizontalProgressBar>(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.setProgress(newProgress)
            }
        }
        val url = intent.getStringExtra("URL") ?: return
        @Suppress("UNCHECKED_CAST")
        val headers = intent.getSerializableExtra("headers") as? Map<String, String>
        if (headers != null) webView.loadUrl(url, headers) else webView.loadUrl(url)
    }

    // Back walks the page history first, then leaves.
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
