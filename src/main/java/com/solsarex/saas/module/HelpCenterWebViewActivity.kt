/*
 * Opens one web page in a WebView under a toolbar and shows loading progress in a
 * HorizontalProgressBar. onCreate sets the WebView settings and both clients before loading, so
 * even the first load goes through them. tel: links leave the view, and every other link loads
 * inside it. Back steps through page history before closing the screen, and onDestroy frees the
 * WebView.
 */
package com.solsarex.saas.module

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.basic.system.HorizontalProgressBar

/**
 * 帮助中心：the help pages at extra "url" (with extra "headers"), titled with extra "title". A
 * tel: link opens the dialer.
 */
class HelpCenterWebViewActivity : ToolbarActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center_web_view)
        setToolbarTitle(intent.getStringExtra("title") ?: "帮助中心")
        val progressBar = findViewById<HorizontalProgressBar>(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                return false
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.setProgress(newProgress)
            }
        }
        // With no url extra, onCreate returns here, leaving a blank page under the title.
        val url = intent.getStringExtra("url") ?: return
        // The safe cast gives null for a missing extra or one that is not a Map. Key and value
        // types are not checked, so a wrong entry type fails only later, when the map is read.
        @Suppress("UNCHECKED_CAST")
        val headers = intent.getSerializableExtra("headers") as? Map<String, String>
        if (headers != null) webView.loadUrl(url, headers) else webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
