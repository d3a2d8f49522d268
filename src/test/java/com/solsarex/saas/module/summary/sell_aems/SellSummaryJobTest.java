package com.solsarex.saas.module.summary.sell_aems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * I1: the sales report opens on the product summary of today; the week chip asks for the last seven days. The
 * figures are what the stand-in sums from the stored sales orders (as /sell/save posts them) of the period.
 */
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

    @Test
    public void productSummaryAddsUpTheSalesOfThePeriod() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        sale(daysAgo(0), line("11", "带鱼", "1", "2", "20", "300"), line("12", "黄鱼", "2", "0", "10", "120"));
        sale(daysAgo(0), line("11", "带鱼", "1", "3", "30", "450"));
        sale(daysAgo(1), line("11", "带鱼", "1", "5", "50", "999"));
        SellSummaryActivity screen = open(SellSummaryActivity.class);

        // today: two sales of 带鱼 (5 pieces, 750) and one of 黄鱼; yesterday's sale is left out
        waitFor("today's totals", () -> "5".equals(text(screen, R.id.tv_sell_summary_package)));
        assertEquals("60", text(screen, R.id.tv_sell_summary_weight));
        assertEquals("870.00", text(screen, R.id.tv_sell_summary_value));
        assertEquals("750.00元", rowText(screen, "带鱼", R.id.tv_total_price));
        assertEquals("120.00元", rowText(screen, "黄鱼", R.id.tv_total_price));

        click(screen, R.id.rb_week);
        waitFor("the week's totals", () -> "10".equals(text(screen, R.id.tv_sell_summary_package)));
        assertEquals("1,869.00", text(screen, R.id.tv_sell_summary_value));
        assertEquals("1,749.00元", rowText(screen, "带鱼", R.id.tv_total_price));
    }

    @Test
    public void customSummaryAddsUpEachCustomersSales() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("custom", "id", "31", "name", "李四");
        sale(daysAgo(0), "31", line("11", "带鱼", "1", "2", "20", "300"), line("12", "黄鱼", "2", "0", "10", "120"));
        sale(daysAgo(0), "31", line("11", "带鱼", "1", "3", "30", "450"));
        sale(daysAgo(0), "0", line("11", "带鱼", "1", "1", "10", "100"));
        SellSummaryActivity screen = open(SellSummaryActivity.class);

        click(screen, R.id.tv_title);
        click(screen, R.id.tv_business_custom);
        request("/sell_summary_custom");
        waitFor("the customer's row", () -> ScreenText.row(screen, "李四") != null);
        assertEquals("870.00元", rowText(screen, "李四", R.id.tv_sell_amount));
        assertEquals("销售笔数:2笔", rowText(screen, "李四", R.id.tv_sell_number));
    }

    /** A stored sales order as the sales screens post it to /sell/save (SalesOrderParams, GoodItemParams). */
    @SafeVarargs
    private static void sale(String date, Map<String, Object>... products) {
        sale(date, "0", products);
    }

    @SafeVarargs
    private static void sale(String date, String customId, Map<String, Object>... products) {
        seed("sell", "state", "0", "tdate", date, "custom_id", customId, "products", Arrays.asList(products));
    }

    private static Map<String, Object> line(String productId, String name, String isFixed, String pieces,
                                            String weight, String amount) {
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", productId);
        line.put("name", name);
        line.put("is_fixed", isFixed);
        line.put("package", pieces);
        line.put("weight", weight);
        line.put("amount", amount);
        return line;
    }

    private static String rowText(SellSummaryActivity screen, String product, int id) {
        View row = ScreenText.row(screen, product);
        assertNotNull("no row of " + product, row);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }
}
