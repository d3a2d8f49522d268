package com.solsarex.saas.module.summary.sell_aems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * I1: the sales report opens on the product summary of today; the week chip asks for the last seven days. The
 * figures are what the stand-in sums from the sales made on the sales form, each product with the stock left.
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
    public void summariesAddUpTheSalesMadeWithTheStockLeft() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王水产");
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("custom", "name", "李四");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "8", "240");
        MoneySteps.sell("李四", "北仓", "带鱼", "2", "150");
        MoneySteps.sell("李四", "北仓", "黄鱼", "3", "40");
        MoneySteps.sell(null, "北仓", "带鱼", "3", "150");
        SellSummaryActivity screen = open(SellSummaryActivity.class);

        // today: 带鱼 5 pieces for 750 (5 of 10 left), 黄鱼 3 for 120 (5 of 8 left)
        waitFor("today's totals", () -> "8".equals(text(screen, R.id.tv_sell_summary_package)));
        assertEquals("870.00", text(screen, R.id.tv_sell_summary_value));
        assertEquals("750.00元", rowText(screen, "带鱼", R.id.tv_total_price));
        assertEquals("120.00元", rowText(screen, "黄鱼", R.id.tv_total_price));
        assertTrue(rowText(screen, "带鱼", R.id.tv_less_stock).startsWith("剩余库存: 5件"));
        assertTrue(rowText(screen, "黄鱼", R.id.tv_less_stock).startsWith("剩余库存: 5件"));
        Picker.tap(screen, "筛选");
        assertEquals(SellSummarySearchActivity.class.getName(), started(screen).getComponent().getClassName());

        // by customer: 李四's two sales
        click(screen, R.id.tv_title);
        click(screen, R.id.tv_business_custom);
        request("/sell_summary_custom");
        waitFor("the customer's row", () -> ScreenText.row(screen, "李四") != null);
        assertEquals("420.00元", rowText(screen, "李四", R.id.tv_sell_amount));
        assertEquals("销售笔数:2笔", rowText(screen, "李四", R.id.tv_sell_number));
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
