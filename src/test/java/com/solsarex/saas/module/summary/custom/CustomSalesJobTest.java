package com.solsarex.saas.module.summary.custom;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.RecordedRequest;

/**
 * I3: the customer sales ranking asks for the customers ordered by sales amount, highest first; the stand-in
 * sums them from the stored sales orders.
 */
public class CustomSalesJobTest extends JobTest {

    @Test
    public void customerRankingIsRequested() {
        logIn();
        open(CustomSalesActivity.class);

        RecordedRequest request = request("/reports_product_rank_custom");
        assertEquals("0", request.param("start"));
        assertEquals("total_amount", request.param("order_by"));
        assertEquals("DESC", request.param("order_type"));
    }

    @Test
    public void rankingAddsUpEachCustomersSales() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        custom("31", "李四");
        custom("32", "王五");
        sale("31", "300");
        sale("31", "450");
        sale("32", "120");
        CustomSalesActivity screen = open(CustomSalesActivity.class);

        waitFor("today's total", () -> "870".equals(text(screen, R.id.tv_custom_sale_money_sale)));
        assertEquals("最高销售额:李四", text(screen, R.id.tv_custom_sale_best_employee));
        assertEquals("750", text(screen, R.id.tv_custom_money_sale_best));
        assertEquals("最低销售额:王五", text(screen, R.id.tv_custom_sale_last_employee));
        assertEquals("120", text(screen, R.id.tv_custom_money_sale_last));
    }

    private static void custom(String id, String name) {
        seed("custom", "id", id, "name", name);
    }

    /** A stored sales order of today (as /sell/save posts it) with one line of the given amount. */
    private static void sale(String customId, String amount) {
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", "11");
        line.put("name", "带鱼");
        line.put("package", "1");
        line.put("amount", amount);
        seed("sell", "tdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), "custom_id", customId,
                "products", Arrays.asList(line));
    }
}
