/*
 * Robolectric tests of the customer sales ranking screen. Each test logs in, seeds customer and
 * sales-order records through seed, and opens CustomSalesActivity. The first test checks the page
 * request the screen sends. The second checks the day's totals and the best and worst customer
 * read from those records. The third adds a 15-row page and a scroll to the end, which should
 * fetch the remaining rows.
 */
package com.solsarex.saas.module.summary.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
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
        // Only login is needed here, because the assertions read the first request to
        // /reports_product_rank_custom and not any shown data.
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

        // The header waits for the asynchronous load. 李四 has 300 + 450 = 750 and 王五 has 120, so
        // the day's total is 870, the best customer is 李四 and the worst is 王五.
        waitFor("today's total", () -> "870".equals(text(screen, R.id.tv_custom_sale_money_sale)));
        assertEquals("最高销售额:李四", text(screen, R.id.tv_custom_sale_best_employee));
        assertEquals("750", text(screen, R.id.tv_custom_money_sale_best));
        assertEquals("最低销售额:王五", text(screen, R.id.tv_custom_sale_last_employee));
        assertEquals("120", text(screen, R.id.tv_custom_money_sale_last));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        // Twenty customers with ids 41 to 60 are seeded, with sales of 10, 20 … 200 each, which is
        // five more than one page.
        for (int i = 1; i <= 20; i++) {
            custom(String.valueOf(40 + i), "客户" + i);
            sale(String.valueOf(40 + i), String.valueOf(10 * i));
        }
        CustomSalesActivity screen = open(CustomSalesActivity.class);
        ListView list = screen.findViewById(R.id.lv_custom_sale);
        // row 0 is the header with the day's figures; a page is 15 customers
        waitFor("the first page", () -> list.getAdapter().getCount() == 16);

        // Selecting the last row and laying the window out lets the list report its last visible
        // position, so the idle scroll event reaches the end-of-list check.
        list.setSelection(list.getCount() - 1);
        ScreenText.laidOut(screen.getWindow().getDecorView());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Sixteen rows (header plus 15 customers) plus the five remaining customers gives 21. The
        // latest request starts at offset 15.
        waitFor("the other five customers", () -> list.getAdapter().getCount() == 21);
        assertEquals("15", request("/reports_product_rank_custom").param("start"));
    }

    private static void custom(String id, String name) {
        seed("custom", "id", id, "name", name);
    }

    /** A stored sales order of today (as /sell/save posts it) with one line of the given amount. */
    private static void sale(String customId, String amount) {
        // Each order carries one product line whose amount is the sale's value. Its date is
        // today's, formatted yyyy-MM-dd, so it counts toward the day's figures.
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", "11");
        line.put("name", "带鱼");
        line.put("package", "1");
        line.put("amount", amount);
        seed("sell", "tdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), "custom_id", customId,
                "products", Arrays.asList(line));
    }
}
