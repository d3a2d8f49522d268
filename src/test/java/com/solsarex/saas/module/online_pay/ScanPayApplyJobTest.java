/*
 * Exercises the scan-pay application screen in a logged-in session. It opens ScanPayApplyActivity
 * on the introduction URL with the HTTP headers and checks that the WebView loaded that URL with
 * an Auth header. It then calls the page's JavaScript bridge the way the page's apply button
 * would. Finally it checks that the same activity is started again, this time on the application
 * URL.
 */
package com.solsarex.saas.module.online_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.view.AndroidtoJs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/** L2: the scan-pay application page loads with the login headers, and its "apply" button opens the form. */
public class ScanPayApplyJobTest extends JobTest {

    @Test
    public void theIntroductionLeadsToTheApplication() {
        // logIn runs before HttpUtil.getHeaders is read, so the headers passed in the intent are
        // the ones the Auth assertion later finds.
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPayApplyActivity.class);
        intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL);
        intent.putExtra("title", "扫码收银");
        // The cast makes putExtra take its Serializable overload for the header collection.
        intent.putExtra("headers", (Serializable) HttpUtil.getHeaders());
        intent.putExtra("type", 0);
        ScanPayApplyActivity screen = open(ScanPayApplyActivity.class, intent);

        WebView page = screen.findViewById(R.id.wb_webview);
        assertEquals(Constant.ONLINE_PAY_APPLY_INTRODUCE_URL, shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getLastAdditionalHttpHeaders().get("Auth"));

        // The bridge is looked up under the name the screen registered it with; if another type
        // were registered there, the cast would fail the test.
        AndroidtoJs bridge = (AndroidtoJs) shadowOf(page).getJavascriptInterface("androidProxy");
        bridge.apply();
        // settle lets the start that apply queues run, so started can read the intent it recorded.
        settle();
        Intent next = started(screen);
        assertEquals(ScanPayApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.ONLINE_PAY_APPLY_URL, next.getStringExtra("url"));
    }
}
