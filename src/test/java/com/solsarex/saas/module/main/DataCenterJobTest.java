package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import com.solsarex.saas.Picker;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.sell.SalesReturnGoodListActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.DateUtils;
import com.solsarex.saas.util.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * B4: the statistics tab shows today's business from the sales made (the share owed in percent) and the money they brought in, the customers dealt with in the period picked
 * (本周, 本月, or 自定义 through its date dialog), the goods and what customers owe, the figures by their labels; crate deposits taken and given back are kinds of
 * their own; what is owed past a customer's terms is overdue.
 */
public class DataCenterJobTest extends MainScreenTest {

    @Test
    public void statisticsFollowTheSales() {
        logIn();
        String customId = seed("custom", "name", "张三");
        String cash = seed("account", "name", "现金");
        MoneySteps.sale(customId, "", "", "11", "带鱼", "2", "20", "500");
        MoneySteps.sale("", cash, "200", "11", "带鱼", "1", "10", "200");
        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);

        assertEquals("1", request("/dataCenter/getBusinessBase").param("time_type"));
        View stats = tab(main, 3);
        waitFor("today's business", () -> "700.00".equals(shown(stats, R.id.tv_sell_amount)));
        assertEquals("2", shown(stats, R.id.tv_sell_count));
        assertEquals("1", shown(stats, R.id.tv_deal_custom_count));
        assertEquals("500.00", shown(stats, R.id.tv_sell_owed_amount));
        assertEquals("71.43%", shown(stats, R.id.tv_credit_ratio));
        // 收支构成: today's money in (the paid sale's 200 into the cash account) and out, by kind
        waitFor("the money in and out", () -> "¥200.00".equals(shown(stats, R.id.tv_capital_income)));
        assertEquals("¥0.00", shown(stats, R.id.tv_capital_outcome));
        assertEquals("200.00", ((TextView) ScreenText.row(main, "销售实收").findViewById(R.id.tv_capital_type_amount)).getText().toString());
        // each figure stands by its label; each section's period group shows the period on
        assertTrue(ScreenText.shows(main, "销售笔数"));
        assertEquals("2", shown((View) ScreenText.find(stats, "销售笔数").getParent(), R.id.tv_sell_count));
        assertEquals("71.43%", shown((View) ScreenText.find(stats, "赊销占比").getParent(), R.id.tv_credit_ratio));
        for (int period : new int[]{R.id.rb_today_business, R.id.rb_today_expenses, R.id.rb_week_expenses_contrast, R.id.rb_week_operate_trend, R.id.rb_today_proportion}) {
            assertTrue(((RadioButton) stats.findViewById(period)).isChecked());
        }
        // 收支对比 over the last 7 or 30 days, a point a day
        LineChart contrast = stats.findViewById(R.id.line_chart_expenses_contrast);
        waitFor("the last 7 days", () -> contrast.getData() != null && contrast.getData().getDataSetByIndex(0).getEntryCount() == 7);
        Picker.tap(stats.findViewById(R.id.rb_month_expenses_contrast));
        assertEquals("2", request("/dataCenter/getInOutCompare").param("time_type"));
        waitFor("the last 30 days", () -> contrast.getData().getDataSetByIndex(0).getEntryCount() == 30);

        Picker.tap(stats.findViewById(R.id.tb_layout), "客户");
        View overview = stats.findViewById(R.id.rg_time_customer);
        String[][] periods = {{"本周", "2"}, {"本月", "3"}};
        for (String[] period : periods) {
            BackendStandIn.clearRequests();
            Picker.tap(overview, period[0]);
            assertEquals(period[1], request("/dataCenter/customOverview").param("time_type"));
            waitFor(period[0] + "'s customers", () -> "1".equals(shown(stats, R.id.tv_deal_customer_count)));
        }
        assertEquals("客户总数", labelOf(stats, R.id.tv_total_customer_count));
        // 自定义: the dialog opens on 本月's range; its start turned back a year on the year wheel
        BackendStandIn.clearRequests();
        Picker.tap(overview, "自定义");
        // of the buttons the dialog holds for the screens it serves, it shows this screen's 取消 and 确定 alone
        assertEquals(1, ScreenText.all(StockSteps.dialog(), "取消").size());
        assertEquals(1, ScreenText.all(StockSteps.dialog(), "确定").size());
        Picker.wheel(StockSteps.dialog(), 0, true);
        StockSteps.dialog().findViewById(R.id.tv_confirm).performClick();
        RecordedRequest custom = request("/dataCenter/customOverview");
        String today = DateUtils.INSTANCE.getToday();
        String yearAgo = LocalDate.parse(today).withDayOfMonth(1).minusYears(1).toString();
        assertEquals("5", custom.param("time_type"));
        assertEquals(yearAgo, custom.param("start_date"));
        assertEquals(today, custom.param("end_date"));
        waitFor("the range's customers", () -> "1".equals(shown(stats, R.id.tv_deal_customer_count)));
        assertEquals("日期： " + TimeUtil.convertTime(yearAgo) + " - " + TimeUtil.convertTime(today),
                shown(stats, R.id.tv_customer_overview_time));

        Picker.tap(stats.findViewById(R.id.tb_layout), "商品");
        assertEquals("进货件数 新品件数 滞销件数", labelOf(stats, R.id.tv_product_accumulate_kind) + " "
                + labelOf(stats, R.id.tv_product_create_kind) + " " + labelOf(stats, R.id.tv_product_deal_kind));
        // each compare figure stands after its label, in the 滞销件数 row too
        waitFor("the compare figures", () -> "较昨日".equals(shown(stats, R.id.tv_product_deal_kind_compare_label)));
        assertEquals("较昨日 较昨日 较昨日", labelOf(stats, R.id.tv_product_accumulate_kind_compare) + " "
                + labelOf(stats, R.id.tv_product_create_kind_compare) + " " + labelOf(stats, R.id.tv_product_deal_kind_compare));
        Picker.tap(stats.findViewById(R.id.tb_layout), "欠款");
        request("/dataCenter/realTimeOwedInfo");
        waitFor("what is owed", () -> "500.00".equals(shown(stats, R.id.tv_total_owed_amount)));
        assertEquals("500.00", shown((View) ScreenText.find(stats, "总欠款").getParent(), R.id.tv_total_owed_amount));
    }

    /** 商品's 滞销件数 counts each period's stock: goods bought today and unsold are one today, none yesterday (较昨日 0). */
    @Test
    public void unsoldGoodsCountEachPeriodsStock() {
        logIn();
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);
        View stats = tab(main, 3);
        Picker.tap(stats.findViewById(R.id.tb_layout), "商品");
        waitFor("the unsold goods", () -> "1".equals(shown(stats, R.id.tv_product_deal_kind)));
        assertEquals("0", shown(stats, R.id.tv_product_deal_kind_compare));
    }

    /**
     * 收支构成 counts a sale's crate deposits (keyed on the sales form's 胶筐 keypad) as 胶筐押金 and the crates a sales
     * return gives back (its 退筐) as 退筐押金, apart from the goods' money.
     */
    @Test
    public void crateDepositsAreTheirOwnKinds() {
        logIn();
        String warehouse = seed("warehouse", "name", "北仓");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        seed("account", "name", "现金", "account_type_id", "1", "init_amount", "100");
        seed("metarial", "name", "大周转筐", "deposit", "10");

        // a sale of 2 at 50 with 3 crates, paid: 130
        MoneySteps.settings();
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_plastic_box("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew list = open(GoodsListActivityNew.class);
        MoneySteps.pick(list, "带鱼");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(list));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
        MoneySteps.cart(order, "带鱼", "2", "50");
        click(order, R.id.ll_plastic_basket);
        View crates = (View) order.findViewById(R.id.ll_box_select).getParent();
        Picker.tap(crates, "大周转筐");
        StockSteps.keys(crates, "3=");
        click(order, R.id.tv_save);
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        click(order, R.id.btn_sales);
        assertTrue(request("/sell/save").getBody().contains("\"count\":\"3\""));

        // a return of 1 at 50 with 2 crates given back (退筐), refunded in full: 70
        SalesReturnGoodListActivity back = open(SalesReturnGoodListActivity.class);
        click(back, R.id.tv_select_warehouse);
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "北仓");
        waitFor("the goods of the warehouse", () -> ScreenText.shows(back, "带鱼"));
        ScreenText.row(back, "带鱼").performClick();
        settle();
        StockSteps.keys(StockSteps.dialog(), "1");
        Picker.touch(StockSteps.dialog().findViewById(R.id.et_price), 0, 0);
        StockSteps.keys(StockSteps.dialog(), "50#");
        click(back, R.id.ll_box);
        Picker.tap(StockSteps.dialog(), "大周转筐");
        StockSteps.keys(StockSteps.dialog(), "2=");
        // the crates' cart lists them and shows no 确定, which it does not act on; its close icon closes it
        Picker.tap(StockSteps.dialog().findViewById(R.id.rl_select));
        View cart = ScreenText.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(ScreenText.find(cart, "大周转筐") != null && ScreenText.find(cart, "确定") == null);
        Picker.tap(cart.findViewById(R.id.iv_close));
        Picker.tap(StockSteps.dialog(), "确定");
        click(back, R.id.rl_save);
        request("/accountLog/account");
        Picker.tap(back.getSalesReturnCashierDialog().getWindow().getDecorView(), "现金");
        back.getSalesReturnCashierDialog().findViewById(R.id.tv_full_return).performClick();
        back.getSalesReturnCashierDialog().findViewById(R.id.btn_submit_with_loss).performClick();
        assertEquals("70", request("/sellReturn/save").param("paid_amount").replaceAll("\\.0+$", ""));

        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);
        View stats = tab(main, 3);
        waitFor("the money in", () -> "¥130.00".equals(shown(stats, R.id.tv_capital_income)));
        assertEquals("100.00", capital(main, "销售实收"));
        assertEquals("30.00", capital(main, "胶筐押金"));
        Picker.tap(stats.findViewById(R.id.rb_outcome));
        assertEquals("¥70.00", shown(stats, R.id.tv_capital_outcome));
        assertEquals("50.00", capital(main, "销售退款"));
        assertEquals("20.00", capital(main, "退筐押金"));
    }

    /**
     * 欠款's 超期欠款 and 预警金额 follow a customer's terms (账期 7 days, 预警 2): a sale of 10 days ago is overdue, of 6 in warning.
     * 经营's 自定义 range holds both sales.
     */
    @Test
    public void owedPastItsTermsIsOverdue() {
        logIn();
        String customId = seed("custom", "name", "张三", "bill_cycle_val", "7", "warning_cycle_val", "2");
        String[][] sales = {{"10", "480"}, {"6", "100"}};
        for (String[] sale : sales) {
            seed("sell", "custom_id", customId, "state", "0", "originalTotal", sale[1], "floor_amount", "0",
                    "tdate", LocalDate.now().minusDays(Long.parseLong(sale[0])).toString());
        }
        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);
        View stats = tab(main, 3);
        // 经营's 自定义, its start turned back a year: 完成 loads that range, both days' sales
        Picker.tap(stats.findViewById(R.id.rb_custom_business));
        Picker.wheel(StockSteps.dialog(), 0, true);
        Picker.tap(StockSteps.dialog(), "完成");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecordedRequest range = request("/dataCenter/getBusinessBase");
        assertEquals(LocalDate.now().minusYears(1) + " " + LocalDate.now(), range.param("start_date") + " " + range.param("end_date"));
        waitFor("the range's sales", () -> "580.00".equals(shown(stats, R.id.tv_sell_amount)));
        // 经营趋势's 自定义 reloads its range too
        Picker.tap(stats.findViewById(R.id.rb_custom_operate_trend));
        Picker.tap(StockSteps.dialog(), "完成");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LocalDate.now().minusDays(6).toString(), request("/dataCenter/getRunTrend").param("start_date"));
        Picker.tap(stats.findViewById(R.id.tb_layout), "欠款");
        waitFor("what is owed", () -> "580.00".equals(shown(stats, R.id.tv_total_owed_amount)));
        assertEquals("480.00", shown(stats, R.id.tv_overdue_amount));
        assertEquals("100.00", shown(stats, R.id.tv_warn_amount));
        ScreenText.laidOut(stats.getRootView());
        assertFalse(ScreenText.shown(stats.findViewById(R.id.tv_overdue_amount_compare)).isEmpty());
    }

    /** The amount of this kind's row of 收支构成. */
    private static String capital(MainActivity main, String kind) {
        return ((TextView) ScreenText.row(main, kind).findViewById(R.id.tv_capital_type_amount)).getText().toString();
    }

    /** The words just before a figure, in its row. */
    private static String labelOf(View view, int id) {
        View figure = view.findViewById(id);
        android.view.ViewGroup row = (android.view.ViewGroup) figure.getParent();
        return ((TextView) row.getChildAt(row.indexOfChild(figure) - 1)).getText().toString();
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
