package com.solsarex.saas.module.summary.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * I2: the purchase report opens on the order detail of today and asks the backend for it. Its product summary
 * shows what the stand-in sums from the stored purchase orders (as /buy/save posts them) of today.
 */
public class BuySummaryJobTest extends JobTest {

    @Test
    public void orderDetailOfTodayIsRequested() {
        logIn();
        open(BuySummaryActivity.class);

        RecordedRequest request = request("/buy_summary_order_detail");
        assertEquals(today(), request.param("begin_date"));
    }

    @Test
    public void productSummaryAddsUpTodaysPurchases() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> product = new HashMap<>();
        product.put("id", "21");
        product.put("name", "鲈鱼");
        product.put("is_fixed", "1");
        BackendStandIn.seed("product", product);
        purchase(daysAgo(0), line("21", "4", "40", "800"));
        purchase(daysAgo(0), line("21", "1", "10", "200"));
        purchase(daysAgo(1), line("21", "9", "90", "1800"));
        BuySummaryActivity screen = open(BuySummaryActivity.class);

        click(screen, R.id.tv_title);
        click(screen, R.id.tv_summary_product);
        RecordedRequest request = request("/buy_summary_product_summary");
        assertEquals(today(), request.param("begin_date"));
        waitFor("today's totals", () -> ScreenText.shows(screen, "采购数量: 5件"));
        assertEquals("采购金额: ¥1,000.00", shown(screen, "采购金额: "));
        assertEquals("采购笔数: 2笔", shown(screen, "采购笔数: 2"));
        // the first product row comes after the list's head (the totals)
        ListView list = screen.findViewById(R.id.lv_buy_summary_product);
        assertTrue("no row of 鲈鱼", ScreenText.shows(screen, "鲈鱼"));
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("鲈鱼", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥1,000.00", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("采购笔数: 2笔", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("采购均价: ¥200", ((TextView) row.findViewById(R.id.tv_cost_price)).getText().toString());
    }

    private static String shown(BuySummaryActivity screen, String text) {
        TextView view = ScreenText.find(screen.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        return view.getText().toString();
    }

    /** A stored purchase order as the purchase screens post it to /buy/save (PurchaseOrderBody). */
    private static void purchase(String date, Map<String, Object> line) {
        seed("buy", "state", "1", "tdate", date, "supplier_id", "0", "products", Collections.singletonList(line));
    }

    /** A PurchaseGoodItemParams line: no name or is_fixed, the backend knows them from the product. */
    private static Map<String, Object> line(String productId, String pieces, String weight, String amount) {
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", productId);
        line.put("package", pieces);
        line.put("weight", weight);
        line.put("amount", amount);
        return line;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }
}
