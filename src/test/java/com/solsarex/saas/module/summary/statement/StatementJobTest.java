package com.solsarex.saas.module.summary.statement;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.RecordedRequest;

/** I5: the financial statement opens on the fee totals of the last 30 days. */
public class StatementJobTest extends JobTest {

    @Test
    public void feeTotalsAreRequested() {
        logIn();
        open(StatementActivity.class);

        RecordedRequest request = request("/statement_summary");
        assertEquals(daysAgo(30), request.param("start_date"));
        assertEquals(daysAgo(0), request.param("end_date"));
        assertEquals("0", request.param("start"));
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }
}
