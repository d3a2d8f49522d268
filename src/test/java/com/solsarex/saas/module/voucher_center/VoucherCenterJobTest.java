/*
 * Drives the e-signature voucher centre from start to finish: a seeded package is listed, chosen
 * and ordered with pay type "2", the pay-result query leaves it unpaid, and the order still shows
 * in the recharge records. A second test checks that the use-record filter sends the chosen shop.
 * The centre, the pay screen and the records screen are opened in that order from the intents each
 * one starts. The stored esign_order record links the saved order to the later pay query.
 */
package com.solsarex.saas.module.voucher_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.event.voucher_center.QueryPayResult;

import org.junit.Test;

import de.greenrobot.event.EventBus;
import server.BackendStandIn;
import server.RecordedRequest;

/**
 * L5: a package on sale in the voucher centre is ordered for WeChat Pay; the stand-in keeps the order unpaid,
 * so no recharge result is shown, the pay screen closes and nothing is added to what is left.
 */
public class VoucherCenterJobTest extends JobTest {

    @Test
    public void anUnpaidPackageShowsNoRechargeResult() {
        logIn();
        // A package priced 99 that holds 100 signatures and 10 certifications; the centre must
        // pass its id on as serviceId.
        String serviceId = seed("esign_service", "price", "99", "sign_num", "100", "certification_num", "10");

        VoucherCenterActivity centre = open(VoucherCenterActivity.class);
        request("/esign_get_pay_center_data");
        waitFor("the package", () -> ScreenText.shows(centre, "100份电子签名"));
        // Nothing has been bought yet, so both remaining counts read 0.
        assertTrue(ScreenText.shows(centre, "剩余数量: 电子签名x0、客户实名认证x0"));
        assertTrue(ScreenText.shows(centre, COMPANY));
        ScreenText.row(centre, "100份电子签名").performClick();
        click(centre, R.id.tv_recharge);
        Intent intent = started(centre);
        assertEquals(serviceId, intent.getStringExtra("serviceId"));

        PayTypeSelectActivity pay = open(PayTypeSelectActivity.class, intent);
        click(pay, R.id.tv_pay);
        RecordedRequest order = request("/esign_save_order");
        assertEquals(serviceId, order.param("service_id"));
        assertEquals("2", order.param("pay_type"));
        // The first stored order carries the package's price of 99 and pay_status "0", which the
        // later steps treat as still unpaid.
        JsonObject stored = BackendStandIn.records("esign_order").get(0);
        assertEquals("99", stored.get("price").getAsString());
        assertEquals("0", stored.get("pay_status").getAsString());

        // What WXPayEntryActivity posts when WeChat hands back an e-signature payment.
        EventBus.getDefault().post(new QueryPayResult());
        // The event makes the pay screen query the result for the same order id that was just
        // saved.
        assertEquals(stored.get("order_id").getAsString(), request("/esign_query_pay").param("order_id"));
        waitFor("the pay screen to close", pay::isFinishing);
        // After the pay screen closes it starts no result screen, because the order stays unpaid.
        assertNull(shadowOf(pay).getNextStartedActivity());

        click(centre, R.id.tv_recharge_record);
        RechargeRecordActivity records = open(RechargeRecordActivity.class, started(centre));
        // An unpaid order is still listed in the records, with its price and a CZ-prefixed order
        // number.
        waitFor("the unpaid order in the records", () -> ScreenText.shows(records, "¥99"));
        assertTrue(ScreenText.shows(records, "订单号:  CZ") && ScreenText.shows(records, "支付方式: 微信"));
    }

    /** 使用记录's 筛选 with a shop picked asks for that shop's records. */
    @Test
    public void theUseRecordsAskForTheShopPicked() {
        logIn();
        String shop = seed("shop", "name", "二店", "state", "0");
        PackageUseRecordActivity records = open(PackageUseRecordActivity.class);
        request("/esign_get_sign_use_list");
        Picker.tap(records, "筛选");
        Picker.pick(records, filter -> {
            click(filter, R.id.ll_shop);
            Picker.pick(filter, shops -> Picker.tap(shops, "二店"));
            Picker.tap(filter, "搜索");
        });
        // The list is requested once when the screen opens, and that request was consumed above,
        // so a second call shows that the search was sent.
        waitFor("the search", () -> BackendStandIn.requests("/esign_get_sign_use_list").size() >= 2);
        assertEquals(shop, request("/esign_get_sign_use_list").param("shop_id"));
    }
}
