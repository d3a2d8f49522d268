/*
 * Prices a bound market's unpaid bills for payment. The test seeds an agreed market application,
 * two bills and one claimed 10-yuan coupon. It then follows the totals from the payment home to
 * the bill lists, the detail and the confirmed order. The order's market discount, recommended
 * coupon and payable amount are checked, then the pay screen. A later electricity bill and meter
 * lead to the meter list and its recharge screens. Paying everything from the home screen must
 * give the same total.
 */
package com.solsarex.saas.module.market_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.util.TimeUtil;

import org.junit.Test;

import server.RecordedRequest;

/** J2: the bound market's unpaid bills are summed per cost type; the chosen bills are priced with the market's discount. */
public class MarketPaymentJobTest extends JobTest {

    @Test
    public void unpaidBillsArePricedForPayment() {
        logIn();
        // Status 2 is an agreed application, which makes 88 the market the payment screens ask
        // about.
        seed("market_apply", "zsy_market_id", "88", "market_name", "江南市场", "status", "2");
        seedBill("B001", "4", "水费", "120.00", "");
        // Only B002 carries a discount, 9折, and so a best offer of 3, while B001's empty discount
        // leaves bestOffer empty too.
        seedBill("B002", "3", "物业费用", "50.00", "9");
        seed("generic_coupon", "type", "0", "value", "10", "is_overlying", "1");
        // The coupon is claimed through the claim centre first so that the confirm screen has a
        // coupon to recommend.
        click(open(com.solsarex.saas.module.market_coupon.ReceiveCouponActivity.class), R.id.tv_receive);
        MarketPaymentActivity home = open(MarketPaymentActivity.class);

        assertEquals("88", request("/companyMarket/getTreatBillList").param("zsy_market_id"));
        waitFor("the bill totals", () -> text(home, R.id.tv_total_count).startsWith("待缴 2 笔"));
        assertEquals("江南市场", text(home, R.id.tv_market_name));
        // 170.00 is 120.00 + 50.00, the two unpaid bills.
        assertTrue(text(home, R.id.tv_total_amount).contains("170.00"));
        // The label comes from B002 alone: 9折 and the 3-yuan cap seeded with it.
        assertTrue(ScreenText.shows(home, "限时9折 | 最高优惠3元"));

        click(home, R.id.ll_payment_info);
        NoPayedListActivity bills = open(NoPayedListActivity.class, started(home));
        waitFor("the unpaid bills", () -> ScreenText.shows(bills, "120.00元") && ScreenText.shows(bills, "50.00元"));
        click(bills, R.id.toolbar_save);
        MarketBillActivity all = open(MarketBillActivity.class, started(bills));
        waitFor("every bill", () -> ScreenText.shows(all, "水费"));
        ScreenText.row(all, "水费").performClick();
        settle();
        MarketBillDetailActivity bill = open(MarketBillDetailActivity.class, started(all));
        waitFor("the bill's detail", () -> ScreenText.shows(bill, "B001") && ScreenText.shows(bill, "¥120.00"));
        click(bill, R.id.tv_payment_record);
        open(PaymentRecordActivity.class, started(bill));
        request("/companyMarket/getPaymentRecord");
        // All bills are selected before paying, so the order below carries both B001 and B002.
        click(bills, R.id.ll_all_select);
        click(bills, R.id.tv_pay);

        ConfirmPaymentActivity confirm = open(ConfirmPaymentActivity.class, started(bills));
        RecordedRequest request = request("/companyMarket/confirmPayBill");
        assertEquals("88", request.param("zsy_market_id"));
        assertTrue(request.param("bill_no_list"), request.param("bill_no_list").contains("B002"));
        waitFor("the order totals", () -> text(confirm, R.id.tv_total_amount).equals("170.00元"));
        // 9折 on B002's 50.00 would save 5.00, but the best offer caps it, so −3.00 shows.
        assertEquals("-3.00元", text(confirm, R.id.tv_discount_amount));
        // the coupon claimed (10 off) is recommended
        waitFor("the coupon", () -> text(confirm, R.id.tv_coupon_amount).equals("-10.00元"));
        // Payable is 170.00 − 3.00 − 10.00 = 157.00, and the pay screen later shows the same
        // amount.
        assertTrue(text(confirm, R.id.tv_pay_amount).contains("157.00"));

        click(confirm, R.id.ll_coupon_select);
        open(com.solsarex.saas.module.market_coupon.CouponSelectActivity.class, started(confirm));
        click(confirm, R.id.tv_pay);
        ConfirmPayActivity pay = open(ConfirmPayActivity.class, started(confirm));
        assertTrue(text(pay, R.id.tv_amount).contains("157.00"));
        // the market's prepaid electricity meter: its tile opens the meters to recharge
        seed("market_bill", "billNo", "B003", "zsy_market_id", "88", "costType", "5", "costTypeName", "电费", "amount", "0",
                "isIntelligent", "1");
        // The meter's door number and usable money, A-01 and 35, are what the meter list must
        // show.
        seed("market_meter", "zsy_market_id", "88", "tenantId", "88", "regionName", "蔬菜区", "usableMoney", "35", "doorNo", "A-01");
        MarketPaymentActivity again = open(MarketPaymentActivity.class);
        waitFor("the meter tile", () -> ScreenText.shows(again, "电费"));
        ScreenText.row(again, "电费").performClick();
        settle();
        MarketRechargeListActivity meters = open(MarketRechargeListActivity.class, started(again));
        waitFor("the meter", () -> ScreenText.shows(meters, "A-01") && ScreenText.shows(meters, "35.00"));
        click(meters, R.id.tv_recharge);
        open(RechargeActivity.class, started(meters));
        click(meters, R.id.tv_recharge_record);
        open(RechargeRecordMarketActivity.class, started(meters));
        click(meters, R.id.tv_bill_detail);
        RechargeBillDetailActivity meterBills = open(RechargeBillDetailActivity.class, started(meters));
        // The meter's bill list is asked for by door number, A-01, the same one the meter list
        // shows.
        assertEquals("A-01", request("/companyMarket/getWaterBillList").param("door_no"));
        // The meter's bill lines must never print a missing amount as "null" before its unit.
        assertTrue(!ScreenText.shows(meterBills, "null立方米"));
        click(home, R.id.tv_all_pay);
        ConfirmPaymentActivity every = open(ConfirmPaymentActivity.class, started(home));
        request("/companyMarket/confirmPayBillAll");
        // With B003 seeded at amount 0, paying everything still comes to 120 + 50 = 170.00.
        waitFor("every bill's total", () -> text(every, R.id.tv_total_amount).equals("170.00元"));
    }

    /** A bill the market issued to the company today; discount in 折, at most 3 yuan off. */
    private static void seedBill(String no, String costType, String name, String amount, String discount) {
        seed("market_bill", "zsy_market_id", "88", "billNo", no, "costType", costType, "costTypeName", name,
                "amount", amount, "billDate", TimeUtil.getDate(), "discount", discount,
                "bestOffer", discount.isEmpty() ? "" : "3");
    }
}
