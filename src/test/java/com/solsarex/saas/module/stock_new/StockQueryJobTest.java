package com.solsarex.saas.module.stock_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.basic.system.SettingPurchaseActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity;

import org.junit.Test;

import server.BackendStandIn;

/** F1: the stock query shows what the purchases brought in, with its value; a row opens the product's stock movement log. */
public class StockQueryJobTest extends JobTest {

    @Test
    public void stockRowOpensItsMovementLog() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        String product = seed("product", "name", "富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "3000");
        StockSteps.purchase(supplier, warehouse, product, "0", "2", "600");
        StockSteps.purchase(supplier, warehouse, product, "3", "5", "1500");

        StockHomeActivity_New screen = open(StockHomeActivity_New.class);
        request("/stock_home_new");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor("the stock row", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1", text(screen, R.id.tv_type_count));
        assertEquals("3600", text(screen, R.id.tv_stock_price));
        assertTrue(ScreenText.shows(screen, "富士苹果"));
        assertTrue(ScreenText.shows(screen, "12件"));

        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent log = started(screen);
        assertEquals(StockDetailNewActivity.class.getName(), log.getComponent().getClassName());

        StockDetailNewActivity detail = open(StockDetailNewActivity.class, log);
        assertEquals(product, request("/stockLog/index").param("product_id"));
        waitFor("the purchases in the log", () -> ScreenText.shows(detail, "采购入库"));
        assertTrue(ScreenText.shows(detail, "结存：10件"));
        assertTrue(ScreenText.shows(detail, "结存：12件"));
    }

    /** Weighed goods (153 kg bought at 12 元/kg), under the sales weight unit 斤 then, read their stock, cost and total in 斤, on 推广 too. */
    @Test
    public void weighedGoodsReadInTheSalesWeightUnit() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String carp = seed("product", "name", "草鱼", "is_fixed", "2");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "主仓"), carp, "0", "153", "1836");
        SystemConfig config = new SystemConfig();
        config.setSell_weight_unit("1");
        SystemSetting.setSystemConfig(config);
        StockHomeActivity_New stock = open(StockHomeActivity_New.class);
        waitFor("the goods", () -> ScreenText.shows(stock, "草鱼"));
        assertTrue(ScreenText.shows(stock, "剩余库存：306斤") && ScreenText.shows(stock, "¥6/斤"));
        assertEquals("库存（件/斤） 0/306", text(stock, R.id.tv_stock_count_title) + " " + text(stock, R.id.tv_stock_count));
        // 推广 reads the goods' weight in 斤 too
        Picker.tap(stock, "推广库存");
        ExtensionStockActivity share = open(ExtensionStockActivity.class, started(stock));
        waitFor("the goods to share", () -> ScreenText.shows(share, "草鱼"));
        assertTrue(ScreenText.shows(share, "重量：306斤"));
    }

    /**
     * F1 with C1: two batch purchases of one goods stand as two rows, each with its batch and cost; a sale picks one and
     * lowers it alone, as 自营批次利润表 reads; a batch's 售罄 heeds its own stock.
     */
    @Test
    public void batchPurchasesStandByTheirBatch() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("product", "name", "沙田柚", "is_fixed", "1", "package_unit_name", "箱");
        StockSteps.batchPurchases(open(SettingPurchaseActivity.class));
        String first = bought("主仓", "QS-0701", "6>40=");
        bought("主仓", "QS-0702", "3>44=");
        StockHomeActivity_New stock = open(StockHomeActivity_New.class);
        waitFor("the newer batch", () -> ScreenText.shows(stock, "批次号: QS-0702"));
        assertTrue(ScreenText.shows(stock, "¥44/箱") && ScreenText.shows(stock, "剩余库存：3箱"));

        // the sale picks the second batch in the goods list; its keypad names it
        MoneySteps.settings();
        GoodsListActivityNew list = open(GoodsListActivityNew.class);
        waitFor("the batches", () -> ScreenText.row(list, "QS-0701") != null && ScreenText.row(list, "QS-0702") != null);
        Picker.tap(ScreenText.row(list, "QS-0702"));
        Picker.tap(list, "确定");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(list));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "沙田柚"));
        MoneySteps.cart(order, "沙田柚", "2", "50");
        assertTrue(ScreenText.shows(order, "QS-0702"));
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "主仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        request("/sell/save");
        // it lowers that batch alone, which 自营批次利润表 reads: 2 sold of it
        GoodsListActivityNew after = open(GoodsListActivityNew.class);
        waitFor("the batches", () -> ScreenText.row(after, "QS-0702") != null);
        assertTrue(ScreenText.find(ScreenText.row(after, "QS-0702"), "1箱") != null && ScreenText.find(ScreenText.row(after, "QS-0701"), "6箱") != null);
        SellSummaryActivity report = open(SellSummaryActivity.class);
        Picker.tap(report.findViewById(R.id.tv_title));
        Picker.tap(report, "自营批次利润表");
        waitFor("the batch rows", () -> ScreenText.row(report, "QS-0702") != null);
        assertTrue(ScreenText.find(ScreenText.row(report, "QS-0702"), "100.00元") != null);

        // a sale of QS-0701 is begun
        GoodsListActivityNew picking = open(GoodsListActivityNew.class);
        waitFor("the batches", () -> ScreenText.row(picking, "QS-0701") != null);
        Picker.tap(ScreenText.row(picking, "QS-0701"));
        Picker.tap(picking, "确定");
        SalesOrderActivity late = open(SalesOrderActivity.class, started(picking));
        waitFor("the goods on the order", () -> ScreenText.shows(late, "沙田柚"));
        MoneySteps.cart(late, "沙田柚", "1", "50");
        Picker.tap(late.findViewById(R.id.vg_warehouse));
        Picker.pick(late, p -> Picker.tap(p, "主仓"));

        // 售罄 of QS-0701 asks as for goods in no other warehouse, though another batch of them stands in 南仓
        seed("warehouse", "name", "南仓");
        bought("南仓", "QS-0703", "2>45=");
        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", first));
        waitFor("the purchase", () -> ScreenText.shows(detail, "沙田柚"));
        Picker.tap(detail, "售罄");
        request("/buy_check_sell_out");
        waitFor("the question", () -> ScreenText.find(StockSteps.dialog(), "售罄之后不可再出库和登记费用，请确定是否售罄！") != null);
        // sold out, the batch is no longer offered to a sale, and the sale begun is refused; 取消售罄 brings it back
        Picker.tap(StockSteps.dialog(), "确定");
        waitFor("取消售罄", () -> ScreenText.shows(detail, "取消售罄"));
        GoodsListActivityNew sold = open(GoodsListActivityNew.class);
        waitFor("the batches", () -> ScreenText.row(sold, "QS-0702") != null);
        assertTrue(ScreenText.row(sold, "QS-0701") == null);
        Picker.tap(late.findViewById(R.id.btn_sales));
        waitFor("the sale sent", () -> BackendStandIn.requests("/sell/save").size() == 2);
        assertEquals(1, BackendStandIn.records("sell").size());
        Picker.tap(detail, "取消售罄");
        Picker.tap(StockSteps.dialog(), "确定");
        waitFor("售罄", () -> ScreenText.shows(detail, "售罄") && !ScreenText.shows(detail, "取消售罄"));
        GoodsListActivityNew back = open(GoodsListActivityNew.class);
        waitFor("the batch back", () -> ScreenText.row(back, "QS-0701") != null);
    }

    /**
     * 库存查询's 批次号 lists the own batches (D1 批次采购) and, under 代卖, an owner's consignment batches (E1); the batch picked
     * is the filter's and narrows the list to its goods; the type 代卖 lists consignment goods alone.
     * 库存流水 of each batch reads that batch's moves and stock.
     */
    @Test
    public void theBatchFilterListsTheBatches() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("owner", "name", "张三货主");
        seed("product", "name", "沙田柚", "is_fixed", "1", "package_unit_name", "箱");
        StockSteps.batchPurchases(open(SettingPurchaseActivity.class));
        bought("主仓", "QS-0701", "6>40=");
        StockSteps.intake("张三货主", "主仓", "GH001", "沙田柚", "12", null);
        SystemSetting.setSystemConfig(new SystemConfig());
        StockHomeActivity_New stock = open(StockHomeActivity_New.class);
        Picker.tap(stock.findViewById(R.id.cb_batch));
        View batches = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        request("/batch_list_new");
        waitFor("the own batch", () -> ScreenText.find(batches, "QS-0701") != null);
        Picker.tap(batches, "代卖");
        Picker.tap(batches, "张三货主");
        Picker.tap(batches, "GH001");
        assertEquals("GH001", text(stock, R.id.cb_batch));
        // the list narrows to that batch's goods
        waitFor("GH001's goods", () -> ScreenText.shows(stock, "剩余库存：12箱") && !ScreenText.shows(stock, "剩余库存：6箱"));
        // the type 代卖 lists the consignment goods of every batch, no own goods
        BackendStandIn.clearRequests();
        Picker.tap(stock.findViewById(R.id.cb_product_type));
        Picker.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "代卖");
        assertEquals("3", request("/stock_home_new").param("batch_type"));

        // 库存流水 (tile 16) of each batch: the own one reads its own 期初 and 结存, the consignment one its 代卖入库
        StockDetailNewActivity own = stockLog("自营批次：QS-0701");
        waitFor("the own batch's log", () -> ScreenText.shows(own, "采购入库"));
        assertTrue(text(own, R.id.tv_period).matches("0\\D+") && text(own, R.id.tv_stock_balance).startsWith("6箱"));
        StockDetailNewActivity consigned = stockLog("批次号: GH001");
        waitFor("the intake in the log", () -> ScreenText.shows(consigned, "代卖入库"));
        assertTrue(text(consigned, R.id.tv_period).matches("0\\D+") && text(consigned, R.id.tv_stock_balance).matches("12\\D+"));
    }

    /** 库存流水 (tile 16) searched for the goods of the goods picker's row showing this batch (自营, else under 代卖); the log. */
    private static StockDetailNewActivity stockLog(String batch) {
        com.solsarex.saas.module.log.stock.StockLogHomeSearchActivity search = open(com.solsarex.saas.module.log.stock.StockLogHomeSearchActivity.class);
        click(search, R.id.vg_goods);
        Picker.pick(search, goods -> {
            if (batch.startsWith("批次号")) {
                Picker.tap(goods.findViewById(R.id.rb_sell_agent));
            }
            waitFor(batch, () -> ScreenText.shows(goods, batch));
            View row = ScreenText.find(goods.getWindow().getDecorView(), batch);
            while (!(row.getParent() instanceof android.widget.AdapterView)) {
                row = (View) row.getParent();
            }
            Picker.tap(row.findViewById(R.id.cb_select));
        });
        click(search, R.id.tv_confirm);
        return open(StockDetailNewActivity.class, started(search));
    }

    /** D1 in 批次采购: a purchase of 沙田柚 into this warehouse keyed (pieces > price) under this batch number, on credit; its id. */
    private static String bought(String warehouse, String batch, String keys) {
        return StockSteps.batchPurchase("老王果业", warehouse, "沙田柚", batch, keys);
    }
}
