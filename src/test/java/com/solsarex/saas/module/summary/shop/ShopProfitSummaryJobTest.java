/*
 * Checks the shop profit screen against the backend: on opening it asks /shop_profit_summary for
 * today only, and with a seeded sale and a seeded expense it shows the margin, the expenses and
 * the net profit. Each test logs in first and seeds before opening the screen, so the first load
 * already sees the records.
 */
package com.solsarex.saas.module.summary.shop;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.RecordedRequest;

/**
 * I4: the shop profit statement opens on today's profit: the stand-in takes the gross profit of the stored
 * sales orders, less the expenses stored by /accountLog/save.
 */
public class ShopProfitSummaryJobTest extends JobTest {

    @Test
    public void shopProfitIsRequested() {
        logIn();
        open(ShopProfitSummaryActivity.class);

        RecordedRequest request = request("/shop_profit_summary");
        // Locale.ROOT keeps the yyyy-MM-dd text in plain ASCII digits whatever the device locale
        // is, so it matches the request parameters exactly.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertEquals(today, request.param("start_date"));
        assertEquals(today, request.param("end_date"));
    }

    @Test
    public void profitIsTheSalesMarginLessTheExpenses() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String shopId = logIn().getShop_id();
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", "11");
        line.put("name", "带鱼");
        line.put("amount", "870");
        line.put("cost", "600");
        // One line sold for 870 that cost 600, dated today so that it falls inside the day's
        // range.
        seed("sell", "tdate", today, "products", Arrays.asList(line));
        Map<String, Object> fee = new HashMap<>();
        fee.put("amount", "150");
        // Type "2" with state "0" is the expense entry this screen subtracts, and shop_id ties it
        // to the logged-in shop.
        seed("account_log", "type", "2", "state", "0", "shop_id", shopId, "tdate", today,
                "payment_data", Collections.singletonList(fee));
        ShopProfitSummaryActivity screen = open(ShopProfitSummaryActivity.class);

        // Waits on the net figure because the totals arrive asynchronously. Worked through: 870 -
        // 600 = 270 margin, less the 150 expense shown as -150, gives 120.
        waitFor("today's net profit", () -> "120".equals(text(screen, R.id.tv_profit_value_three)));
        assertEquals("270", text(screen, R.id.tv_profit_value_one));
        assertEquals("-150", text(screen, R.id.tv_profit_value_two));
    }
}
