package com.solsarex.saas.module.stock_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.DateUtil;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** F5: a product in stock is picked, its cost price in a warehouse set and the adjustment submitted; the stock is valued at it. */
public class CostAdjustmentJobTest extends JobTest {

    @Test
    public void aNewCostPriceRevaluesTheStock() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "一号冷库");
        String supplier = seed("supplier", "name", "老王果业");
        String product = seed("product", "name", "香蕉", "is_fixed", "1", "package_unit_name", "件");
        // The purchase leaves 10 in stock, which the detail screen later shows and which the new
        // cost multiplies into the stock amount.
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "50");

        StockSettingProductActivity screen = open(StockSettingProductActivity.class);
        // The screen's product list request must have been made before the grid is polled for its
        // single row.
        request("/stock_product_index");
        GridView products = screen.findViewById(R.id.gv_product_fit);
        waitFor("the product in stock", () -> products.getAdapter().getCount() == 1);
        products.performItemClick(null, 0, 0);
        // The intent the grid click launched, needed both to open the detail screen and to deliver
        // its result back.
        Intent edit = started(screen);
        StockSettingProductDetailActivity costs = open(StockSettingProductDetailActivity.class, edit);
        waitFor("its stock per warehouse", () -> ScreenText.shows(costs, "库存: 10"));
        ListView rows = costs.findViewById(R.id.lv_stock_setting);
        ((EditTextItem) rows.getChildAt(0).findViewById(R.id.et_price)).getEditText().setText("6.5");
        click(costs, R.id.bt_save);
        // The two screens were opened separately, so the detail screen's result code and intent
        // are passed to the product screen by hand to carry the set price.
        shadowOf(screen).receiveResult(edit, shadowOf(costs).getResultCode(), shadowOf(costs).getResultIntent());
        settle();
        click(screen, R.id.rb_detail);
        Picker.tap(screen, "调整");

        RecordedRequest save = request("/stock_change_save");
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"cost_price\":\"6.5\""));
        assertTrue(save.getBody(), save.getBody().contains("\"warehouse_id\":\"" + warehouse + "\""));
        JsonObject stock = BackendStandIn.records("stock").get(0);
        assertEquals("6.5", stock.get("cost_price").getAsString());
        // The amount is the new cost times the quantity: 6.5 × 10 = 65.
        assertEquals("65", stock.get("amount").getAsString());

        // its row in the history opens its goods, each with its warehouses
        StockSettingHomeActivity history = open(StockSettingHomeActivity.class);
        ListView changes = history.findViewById(R.id.lv_stock_setting);
        waitFor("the adjustment", () -> changes.getAdapter().getCount() == 1);
        changes.performItemClick(null, 0, 0);
        // started(history) is the intent the row click launched, carrying the adjustment to its
        // detail.
        StockSettingDetailActivity detail = open(StockSettingDetailActivity.class, started(history));
        waitFor("its goods", () -> ScreenText.shows(detail, "合计货品数: 1"));
        assertTrue(ScreenText.onScreen(detail, "香蕉") && ScreenText.onScreen(detail, "仓库: 一号冷库"));
        // The adjustment was made in this run, so its detail carries today's date.
        assertTrue(ScreenText.onScreen(detail, DateUtil.getDate()));
    }
}
