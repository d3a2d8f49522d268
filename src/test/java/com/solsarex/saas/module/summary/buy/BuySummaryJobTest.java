package com.solsarex.saas.module.summary.buy;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.RecordedRequest;

/** I2: the purchase report opens on the order detail of today and asks the backend for it. */
public class BuySummaryJobTest extends JobTest {

    @Test
    public void orderDetailOfTodayIsRequested() {
        logIn();
        open(BuySummaryActivity.class);

        RecordedRequest request = request("/buy_summary_order_detail");
        assertEquals(today(), request.param("begin_date"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
