package com.solsarex.saas.module.voucher_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.event.voucher_center.QueryPayResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import server.RecordedRequest;

/**
 * L5: an e-signature package is ordered for WeChat Pay from the voucher centre; the stand-in answers
 * it unpaid, so no recharge result is shown and the pay screen closes.
 */
public class VoucherCenterJobTest extends JobTest {

    @Test
    public void anUnpaidPackageShowsNoRechargeResult() {
        logIn();
        open(VoucherCenterActivity.class);
        request("/esign_get_pay_center_data");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTypeSelectActivity.class);
        intent.putExtra("amount", "99");
        intent.putExtra("serviceId", "3");
        PayTypeSelectActivity pay = open(PayTypeSelectActivity.class, intent);
        click(pay, R.id.tv_pay);
        RecordedRequest order = request("/esign_save_order");
        assertEquals("3", order.param("service_id"));
        assertEquals("2", order.param("pay_type"));

        // What WXPayEntryActivity posts when WeChat hands back an e-signature payment.
        EventBus.getDefault().post(new QueryPayResult());
        request("/esign_query_pay");
        waitFor("the pay screen to close", pay::isFinishing);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
