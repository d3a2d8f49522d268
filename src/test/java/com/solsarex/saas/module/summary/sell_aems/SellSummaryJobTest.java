package com.solsarex.saas.module.summary.sell_aems;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.BackendStandIn;
import server.RecordedRequest;

/** I1: the sales report opens on the product summary of today; the week chip asks for the last seven days. */
public class SellSummaryJobTest extends JobTest {

    @Test
    public void productSummaryIsRequestedForTheChosenPeriod() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SellSummaryActivity screen = open(SellSummaryActivity.class);

        RecordedRequest request = request("/sell_summary_product");
        assertEquals(daysAgo(0), request.param("start_date"));
        assertEquals(daysAgo(0), request.param("end_date"));

        click(screen, R.id.rb_week);
        waitFor("the week's summary", () -> BackendStandIn.requests("/sell_summary_product").size() == 2);
        request = request("/sell_summary_product");
        assertEquals(daysAgo(6), request.param("start_date"));
        assertEquals(daysAgo(0), request.param("end_date"));
        assertEquals("0", request.param("start"));
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }
}
