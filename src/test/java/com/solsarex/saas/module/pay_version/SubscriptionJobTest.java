package com.solsarex.saas.module.pay_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.entity.ServiceOrderConfirmParams;
import com.solsarex.saas.event.voucher_center.QueryPayResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.BackendStandIn;
import server.RecordedRequest;

/**
 * L4: a renewal is ordered for Alipay, then for WeChat Pay; the stand-in answers every payment unpaid, so after the
 * WeChat callback the payment query keeps the user on the pay screen with "支付失败".
 */
public class SubscriptionJobTest extends JobTest {

    @Test
    public void anUnpaidRenewalStaysOnThePayScreen() {
        logIn();
        ServiceOrderConfirmParams params = new ServiceOrderConfirmParams();
        params.setOrder_type("1");
        params.setOrder_amount("980.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicePayConfirmActivity.class);
        intent.putExtra("param", params);
        ServicePayConfirmActivity screen = open(ServicePayConfirmActivity.class, intent);

        // 支付宝: the unpaid order the stand-in answers carries no Alipay order string, so the SDK is not started
        Picker.tap(screen, "支付宝支付");
        Picker.tap(screen, "去支付");
        assertEquals("1", request("/service/addOrder").param("pay_type"));
        assertEquals("订单信息有误,请重试", ShadowToast.getTextOfLatestToast());

        Picker.tap(screen, "微信支付");
        Picker.tap(screen, "去支付");
        waitFor("the WeChat order", () -> BackendStandIn.requests("/service/addOrder").size() == 2);
        RecordedRequest order = request("/service/addOrder");
        assertEquals("2", order.param("pay_type"));
        assertEquals("980.00", order.param("order_amount"));

        // What WXPayEntryActivity posts when WeChat hands back a subscription payment.
        EventBus.getDefault().post(new QueryPayResult(true));
        RecordedRequest query = request("/service/queryPay");
        assertEquals(BackendStandIn.records("service").get(1).get("order_id").getAsString(), query.param("order_id"));

        assertEquals("支付失败，请重新支付！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
