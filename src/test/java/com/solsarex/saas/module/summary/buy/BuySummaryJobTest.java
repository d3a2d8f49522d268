package com.solsarex.saas.module.summary.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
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
 * shows what the stand-in sums from the stored purchase orders (as /buy/save posts them) of today, drafts left out. Each of its
 * views lists the purchases made on the purchase form: a row a purchase, a purchase line, an employee, a supplier (whose
 * row opens its purchases), and a product summary row opens the product's purchase lines.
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
        purchase(daysAgo(0), "0", line("21", "4", "40", "800"));
        purchase(daysAgo(0), "0", line("21", "1", "10", "200"));
        purchase(daysAgo(1), "0", line("21", "9", "90", "1800"));
        // another employee's draft of today is no purchase yet
        purchase(daysAgo(0), "3", line("21", "7", "70", "1400"));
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

    @Test
    public void everyViewListsThePurchasesMade() {
        logIn();
        String warehouse = seed("warehouse", "name", "北仓");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        StockSteps.purchase(seed("supplier", "name", "老李冻品"), warehouse, seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "8", "240");
        BuySummaryActivity screen = open(BuySummaryActivity.class);

        // 采购单汇总: a row a purchase, both on credit
        waitFor("today's purchases", () -> ScreenText.shows(screen, "采购笔数: 2笔"));
        // 返回, the switcher and 搜索 stand in one bar
        for (int id : new int[]{R.id.tv_title, R.id.tv_search}) {
            assertEquals(ScreenText.shown(screen.findViewById(R.id.tv_back)).centerY(), ScreenText.shown(screen.findViewById(id)).centerY());
        }
        assertEquals("采购金额: ¥540.00", shown(screen, "采购金额: "));
        assertTrue(ScreenText.shows(screen, "供应商: 老李冻品") && ScreenText.shows(screen, "本单欠款: ¥240.00"));
        // the list scrolled down to the older purchase
        assertTrue(ScreenText.shows(screen, "供应商: 老王水产") && ScreenText.shows(screen, "本单欠款: ¥300.00"));

        // 采购明细汇总: a row a purchase line
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "采购明细汇总");
        waitFor("the purchase lines", () -> ScreenText.shows(screen, "黄鱼"));
        assertTrue(ScreenText.shows(screen, "带鱼") && ScreenText.shows(screen, "10件"));

        // 员工采购汇总: the maker's two purchases
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "员工采购汇总");
        waitFor("the employee's row", () -> ScreenText.shows(screen, "仓库: 北仓"));
        assertTrue(ScreenText.shows(screen, "采购件数: 18件"));

        // 供应商采购汇总: a row a supplier, which opens the supplier's purchases
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "供应商采购汇总");
        Picker.tap(screen, "老李冻品");
        BuySummaryOrderActivity orders = open(BuySummaryOrderActivity.class, started(screen));
        waitFor("the supplier's purchase", () -> ScreenText.shows(orders, "供应商: 老李冻品"));
        assertFalse(ScreenText.shows(orders, "供应商: 老王水产"));

        // 商品采购汇总: a product's row opens its purchase lines
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "商品采购汇总");
        Picker.tap(screen, "带鱼");
        BuySummaryProductActivity lines = open(BuySummaryProductActivity.class, started(screen));
        waitFor("the product's purchase line", () -> ScreenText.shows(lines, "单价重量: ¥30 * 10件"));
        assertTrue(ScreenText.shows(lines, "采购笔数: 1笔"));
    }

    /** A purchase into a second shop's warehouse is that shop's: the report's 门店 filter finds it and not the first shop's. */
    @Test
    public void theShopFilterFindsTheShopsPurchases() {
        logIn();
        String south = seed("shop", "name", "南门店");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        StockSteps.purchase(seed("supplier", "name", "老李冻品"), seed("warehouse", "name", "南仓", "shop_id", south), seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "8", "240");
        BuySummaryActivity screen = open(BuySummaryActivity.class);
        waitFor("today's purchases", () -> ScreenText.shows(screen, "采购笔数: 2笔"));
        click(screen, R.id.tv_search);
        android.content.Intent searching = started(screen);
        BuySummarySearchActivity search = open(BuySummarySearchActivity.class, searching);
        Picker.tap(((android.view.ViewGroup) search.findViewById(R.id.ti_shop)).getChildAt(0));
        Picker.pick(search, p -> Picker.tap(p, "南门店"));
        Picker.tap(search.findViewById(R.id.bt_search));
        Picker.returned(screen, searching, search);
        waitFor("the shop's purchase", () -> ScreenText.shows(screen, "采购笔数: 1笔"));
        assertTrue(ScreenText.shows(screen, "供应商: 老李冻品") && !ScreenText.shows(screen, "供应商: 老王水产"));
    }

    /**
     * 自营批次销售利润一览表's column settings (设置 of each of its three tables: its purchase, its sales, its other fees) list
     * every column the table draws, shown, before the user has chosen any.
     */
    @Test
    public void theBatchReportsTablesListTheirColumns() {
        logIn();
        String[][] tables = {{"3", "app/buySummary/buyDetail", "采购数量"}, {"4", "app/buySummary/sellDetail", "客户"},
                {"5", "app/buySummary/otherDetail", "费用类型"}};
        for (String[] table : tables) {
            com.solsarex.saas.module.log.custom.CustomShowSettingActivity columns = open(com.solsarex.saas.module.log.custom.CustomShowSettingActivity.class,
                    new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.solsarex.saas.module.log.custom.CustomShowSettingActivity.class)
                            .putExtra("mType", Integer.parseInt(table[0])));
            assertEquals(table[1], request("/columnsSet/detail").param("cols_type"));
            waitFor("the table's columns", () -> ScreenText.shows(columns, table[2]));
        }
    }

    /** A purchase return of 4 of 10 带鱼 (120) nets each view, the order and line views listing it as a row; 采购退货单 lists only it. */
    @Test
    public void aPurchaseReturnNetsEachView() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "北仓");
        String supplier = seed("supplier", "name", "老王水产");
        String buy = StockSteps.purchase(supplier, warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "8", "240");
        com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity purchase = open(com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity.class,
                new android.content.Intent().putExtra("ID", buy));
        waitFor("the purchase", () -> ScreenText.shows(purchase, "带鱼"));
        StockSteps.purchaseReturn(purchase, "带鱼", "<<4=");
        request("/buyReturn/save");
        BuySummaryActivity screen = open(BuySummaryActivity.class);

        // 采购单汇总: the return a row of its own, the totals net
        waitFor("the net totals", () -> ScreenText.shows(screen, "采购金额: ¥420.00"));
        assertTrue(ScreenText.shows(screen, "采购退货") && ScreenText.shows(screen, "退货数量: 4件"));
        // 采购明细汇总: the returned line
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "采购明细汇总");
        waitFor("the returned line", () -> ScreenText.shows(screen, "退货数量: ¥30 * -4件") && ScreenText.shows(screen, "¥-120.00"));
        assertEquals("采购金额: ¥420.00", shown(screen, "采购金额: "));
        // 员工采购汇总 and 商品采购汇总: 14 pieces for 420
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "员工采购汇总");
        waitFor("the employee's row", () -> ScreenText.shows(screen, "采购件数: 14件"));
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "商品采购汇总");
        waitFor("the goods' rows", () -> ScreenText.shows(screen, "采购数量: 14件") && ScreenText.shows(screen, "¥180.00"));

        // 搜索 → 单据类型 采购退货单 in 采购单汇总: the return only
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "采购单汇总");
        click(screen, R.id.tv_search);
        android.content.Intent searching = started(screen);
        BuySummarySearchActivity search = open(BuySummarySearchActivity.class, searching);
        Picker.tap(((android.view.ViewGroup) search.findViewById(R.id.ti_order_type)).getChildAt(0));
        search.getFragmentManager().executePendingTransactions();
        Picker.tap(((android.app.DialogFragment) search.getFragmentManager().findFragmentByTag("batch")).getView(), "采购退货单");
        Picker.tap(search.findViewById(R.id.bt_search));
        Picker.returned(screen, searching, search);
        assertEquals("2", request("/buy_summary_order_detail").param("buy_return_type"));
        waitFor("the return alone", () -> ScreenText.shows(screen, "采购金额: ¥-120.00") && ScreenText.shows(screen, "退货数量: 4件"));
        assertFalse(ScreenText.shows(screen, "采购数量: 8件") || ScreenText.shows(screen, "采购数量: 10件"));
    }

    /**
     * 自营批次销售利润一览表: its batch picker lists the batch purchased (D1 批次采购); the batch picked reads its purchase's cost,
     * supplier and sales (C1), and their profit, its purchase line in its units with the sales' average price. A return of
     * some of the batch counts once: a line of the purchase table, off its cost, not again under 其他出入库.
     */
    @Test
    public void theBatchProfitReportReadsABatchsFigures() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("product", "name", "沙田柚", "is_fixed", "1", "package_unit_name", "箱");
        StockSteps.batchPurchases(open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class));
        String buy = StockSteps.batchPurchase("老王果业", "主仓", "沙田柚", "QS-0701", "6>40=");
        com.solsarex.saas.MoneySteps.sell(null, "主仓", "沙田柚", "2", "50");
        BuySummaryActivity screen = batchReport("QS-0701");
        waitFor("the batch's figures", () -> "¥100.00元".equals(text(screen, R.id.tv_total_sell_amount)));
        assertEquals("(合计销售数量:2件0公斤)", text(screen, R.id.tv_total_sell_number));
        assertEquals("¥240.00元", text(screen, R.id.tv_product_buy_cost_amount));
        assertEquals("¥-140.00元", text(screen, R.id.tv_total_profit_amount));
        assertEquals("供应商：老王果业", text(screen, R.id.tv_supplier_name));
        assertTrue(ScreenText.shows(screen, "6箱") && ScreenText.shows(screen, "40元/箱") && ScreenText.shows(screen, "50元/箱"));
        assertFalse(ScreenText.shows(screen, "null"));

        com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity purchase = open(com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity.class,
                new android.content.Intent().putExtra("ID", buy));
        waitFor("the purchase", () -> ScreenText.shows(purchase, "沙田柚"));
        StockSteps.purchaseReturn(purchase, "沙田柚", "<<1=");
        request("/buyReturn/save");
        BuySummaryActivity returned = batchReport("QS-0701");
        waitFor("the net cost", () -> "¥200.00元".equals(text(returned, R.id.tv_product_buy_cost_amount)));
        assertEquals("¥-100.00元", text(returned, R.id.tv_total_profit_amount));
        assertTrue(ScreenText.shows(returned, "-1箱") && returned.findViewById(R.id.ll_other_empty_view).isShown());
    }

    /** 自营批次销售利润一览表 of this batch, picked in its batch picker. */
    private static BuySummaryActivity batchReport(String batch) {
        BackendStandIn.clearRequests();
        BuySummaryActivity screen = open(BuySummaryActivity.class);
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "自营批次销售利润一览表");
        request("/stock/getSelfBatchList");
        waitFor("the batch offered", () -> ScreenText.find(StockSteps.dialog(), batch) != null);
        Picker.tap(StockSteps.dialog(), batch);
        assertEquals(batch, request("/buySummary/batchSalesProfitOverview").param("batch_number"));
        return screen;
    }

    private static String shown(BuySummaryActivity screen, String text) {
        TextView view = ScreenText.find(screen.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        return view.getText().toString();
    }

    /** A stored purchase order as the purchase screens post it to /buy/save (PurchaseOrderBody; state 0 正常, 3 草稿). */
    private static void purchase(String date, String state, Map<String, Object> line) {
        seed("buy", "state", state, "tdate", date, "supplier_id", "0", "products", Collections.singletonList(line));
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
