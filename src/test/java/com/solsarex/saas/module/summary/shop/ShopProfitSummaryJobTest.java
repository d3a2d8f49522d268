package com.solsarex.saas.module.summary.shop;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.RecordedRequest;

/** I4: the shop profit statement opens on today's profit per shop. */
public class ShopProfitSummaryJobTest extends JobTest {

    @Test
    public void shopProfitIsRequested() {
        logIn();
        open(ShopProfitSummaryActivity.class);

        RecordedRequest request = request("/shop_profit_summary");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertEquals(today, request.param("start_date"));
        assertEquals(today, request.param("end_date"));
    }
}
