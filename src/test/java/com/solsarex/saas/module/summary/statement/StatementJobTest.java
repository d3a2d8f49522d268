package com.solsarex.saas.module.summary.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.module.basic.system.SettingPurchaseActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.RecordedRequest;

/**
 * I5: the financial statement opens on the fee totals of the last 30 days, by kind: the expenses stored by /accountLog/save
 * (AccountLogAddActivity, type "2") and a purchase's fee; a shop's row opens its fees by category, a fee's row the fee.
 */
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

    @Test
    public void feeTotalsAddUpTheExpensesOfThePeriod() {
        String shopId = logIn().getShop_id();
        seed("payment_type", "id", "7", "name", "运费", "type", "2", "state", "0");
        expense(shopId, daysAgo(1), "2", "0", "100", "50");
        expense(shopId, daysAgo(2), "1", "0", "999");      // income, not a fee
        expense(shopId, daysAgo(3), "2", "3", "999");      // a draft
        expense(shopId, daysAgo(40), "2", "0", "999");     // before the period
        // a purchase that paid 40 of freight (采购费) out of cash
        seed("account", "name", "现金");
        Picker.tap(open(SettingPurchaseActivity.class), "采购费用");
        StockSteps.purchase(seed("supplier", "name", "老王果业"), seed("warehouse", "name", "主仓"),
                seed("product", "name", "红富士苹果", "is_fixed", "1"), "0", "10", null, "300", "运费", "现金", "40");
        StatementActivity screen = open(StatementActivity.class);

        waitFor("the period's fees", () -> "190".equals(text(screen, R.id.tv_all_amount)));
        assertTrue(ScreenText.shows(screen, "门店其它费用: 150") && ScreenText.shows(screen, "采购费用: 40"));

        // the shop's detail: no sales advances; its purchase fees, whose row opens the fee; all its fees, a row a fee line
        Picker.tap(screen, "测试商行");
        StatementDetailActivity detail = open(StatementDetailActivity.class, started(screen));
        waitFor("the sales advances", () -> "0".equals(text(detail, R.id.tv_total_amount)));
        click(detail, R.id.tv_title);
        Picker.tap(detail, "采购费用");
        waitFor("the purchase fees", () -> "40".equals(text(detail, R.id.tv_total_amount)));
        Picker.tap(detail, "支出类别：运费");
        StatementCategoryDetailActivity fee = open(StatementCategoryDetailActivity.class, started(detail));
        waitFor("the fee", () -> "40".equals(text(fee, R.id.tv_charge_amount)));
        assertEquals("现金", text(fee, R.id.tv_account));
        assertEquals("老王果业", text(fee, R.id.tv_deal_user));
        click(detail, R.id.tv_title);
        Picker.tap(detail, "全部");
        waitFor("the shop's fees", () -> "190".equals(text(detail, R.id.tv_total_amount)));
        assertEquals(3, ScreenText.all(ScreenText.laidOut(detail.getWindow().getDecorView()), "支出类别：运费").size());
    }

    /** A purchase's fee counts in the shop of the purchase's warehouse: 30 in 测试商行, 20 in a second shop's. */
    @Test
    public void purchaseFeesFollowTheirWarehousesShop() {
        logIn();
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        seed("account", "name", "现金");
        String supplier = seed("supplier", "name", "老王果业");
        String product = seed("product", "name", "红富士苹果", "is_fixed", "1");
        String south = seed("warehouse", "name", "南仓", "shop_id", seed("shop", "name", "南门店"));
        Picker.tap(open(SettingPurchaseActivity.class), "采购费用");
        StockSteps.purchase(supplier, seed("warehouse", "name", "主仓"), product, "0", "10", null, "300", "运费", "现金", "30");
        StockSteps.purchase(supplier, south, product, "0", "10", null, "300", "运费", "现金", "20");
        StatementActivity screen = open(StatementActivity.class);
        waitFor("the period's fees", () -> "50".equals(text(screen, R.id.tv_all_amount)));
        assertTrue(ScreenText.shows(screen, "南门店") && ScreenText.shows(screen, "¥20") && ScreenText.shows(screen, "¥30"));
    }

    /** An account log entry as AccountLogAddActivity posts it to /accountLog/save (AccountLogAddParams). */
    private static void expense(String shopId, String date, String type, String state, String... amounts) {
        Map<String, Object>[] lines = new Map[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            lines[i] = new HashMap<>();
            lines[i].put("payment_type", "7");
            lines[i].put("account_id", "1");
            lines[i].put("amount", amounts[i]);
        }
        seed("account_log", "type", type, "shop_id", shopId, "tdate", date, "state", state,
                "payment_data", Arrays.asList(lines));
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }
}
