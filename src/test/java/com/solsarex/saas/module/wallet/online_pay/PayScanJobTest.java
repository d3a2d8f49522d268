package com.solsarex.saas.module.wallet.online_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;
import server.RecordedRequest;

/** C8: the collect-by-QR screen offers the shop's online pay types, asks for a pay code for the sale and shows it. */
public class PayScanJobTest extends JobTest {

    @Test
    public void payCodeIsRequestedForTheSale() {
        logIn();
        seed("account", "pay_type", "2", "fee", "0");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayScanActivity.class);
        intent.putExtra("sellId", "41");
        intent.putExtra("totalAmount", "120.50");
        intent.putExtra("orderType", 1);
        PayScanActivity screen = open(PayScanActivity.class, intent);
        request("/account/getOnlinePayTypeList");
        waitFor("WeChat pay offered", () -> screen.findViewById(R.id.rb_wx_pay).isShown());

        click(screen, R.id.rl_payable_code);
        RecordedRequest pay = request("/sell/sellOnlinePay");
        assertEquals("41", pay.param("sell_id"));
        assertEquals("2", pay.param("pay_type"));
        assertEquals("2", pay.param("pay_method"));
        assertEquals("120.50", pay.param("total_amount"));

        // the pay code of the pay order opens; its polls ask for that pay order, which stays unpaid
        Intent next = started(screen);
        assertEquals(PayCodeActivity.class.getName(), next.getComponent().getClassName());
        String payId = BackendStandIn.records("online_pay").get(0).get("pay_id").getAsString();
        assertEquals(payId, next.getStringExtra("payId"));
        assertTrue(next.getStringExtra("codeUrl").endsWith(payId));
        PayCodeActivity code = open(PayCodeActivity.class, next);
        assertEquals(payId, request("/paymentLog/checkOnlinePayResult").param("pay_id"));
        assertFalse(code.isFinishing());
    }
}
