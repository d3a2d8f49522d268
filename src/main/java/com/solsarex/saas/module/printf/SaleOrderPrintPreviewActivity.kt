/*
 * Shows a sales-order print preview as a web page. onCreate sets the layout, configures the
 * WebView and then asks SystemConfigService for the preview; the URL it returns is loaded into the
 * WebView. A back press first steps through the WebView's page history, and onDestroy releases the
 * WebView.
 */
package com.solsarex.saas.module.printf

import android.os.Bundle
import android.webkit.WebSettings

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SaleOrderPreviewEntity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import kotlinx.android.synthetic.main.activity_sale_order_print_preview.*

/**
 * 销售单打印-预览
 */
class SaleOrderPrintPreviewActivity : ToolbarActivity() {

    // This title goes to ToolbarActivity, but initView later calls setToolbarTitle with a
    // different string.
    override fun getToolbarTitle(): CharSequence? {
        return "打印预览"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sale_order_print_preview)
        initView()
        // The settings are applied before the request starts, so the returned page always loads
        // with them.
        sellPrintPreview()
    }

    private fun initView() {
        val webSettings: WebSettings = web_view.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setLoadWithOverviewMode(true)
        // With no cache, each load fetches the preview from the network instead of showing an
        // older stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setBlockNetworkImage(false)
        setToolbarTitle("销售单打印预览")
    }

    private fun sellPrintPreview() {
        // bindUntilDestroy stops the subscription when the activity is destroyed, so loadUrl is
        // not called after that.
        SystemConfigService.sellPrintPreview()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SaleOrderPreviewEntity>() {
                    protected override fun onSucceed(t: SaleOrderPreviewEntity?) {
                        // If the entity or its url is null, nothing loads and no message is shown,
                        // so the WebView stays blank.
                        if (t != null) {
                            val url = t.url
                            if (url != null) {
                                web_view.loadUrl(url)
                            }
                        }
                    }
                })
    }


    override fun onBackPressed() {
        // This steps back through pages opened inside the WebView before the screen is closed.
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (web_view != null) {
            // The WebView is destroyed before super.onDestroy, while its view still exists.
            web_view.destroy()
        }
        super.onDestroy()
    }

}
