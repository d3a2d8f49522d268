package com.solsarex.saas.module.stock_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.event.StockSettingDetailGroupItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** F5: a product is picked from the stock products, its cost price in a warehouse is set, and the adjustment is saved. */
public class CostAdjustmentJobTest extends JobTest {

    @Test
    public void aNewCostPriceIsSavedAsADraft() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, String> cat = new HashMap<>();
        cat.put("cat_id", "9");
        cat.put("name", "水果");
        BackendStandIn.seed("cat", cat);
        Map<String, String> product = new HashMap<>();
        product.put("product_id", "71");
        product.put("cat_id", "9");
        product.put("name", "香蕉");
        List<Map<String, String>> fix = Collections.singletonList(product);
        Map<String, Object> lists = new HashMap<>();
        lists.put("fix", fix);
        lists.put("unfix", new ArrayList<>());
        BackendStandIn.seed("stock_product.summary", lists);

        StockSettingProductActivity screen = open(StockSettingProductActivity.class);
        request("/stock_product_index");
        GridView products = screen.findViewById(R.id.gv_product_fit);
        waitFor("the stock product", () -> products.getAdapter().getCount() == 1);

        products.performItemClick(null, 0, 0);
        Intent edit = started(screen);
        StockSettingDetailGroup group = (StockSettingDetailGroup) edit.getSerializableExtra("GROUP");
        assertEquals("71", group.getProduct_id());
        StockSettingDetailGroupItem row = new StockSettingDetailGroupItem();
        row.setWarehouse_id("5");
        row.setWarehouse_name("一号冷库");
        row.setQuantity_setting("10");
        row.setCost_price_setting("6.5");
        row.setIs_init("0");
        row.setPackage_unit_name("件");
        List<StockSettingDetailGroupItem> rows = new ArrayList<>();
        rows.add(row);
        group.setName("香蕉");
        group.setIs_fixed("1");
        group.setList(rows);
        Intent result = new Intent();
        result.putExtra("GROUP", group);
        shadowOf(screen).receiveResult(edit, 1, result);
        settle();

        click(screen, R.id.rb_detail);
        View draft = buttonWithText(screen.getWindow().getDecorView(), "草稿");
        assertNotNull("no draft button", draft);
        draft.performClick();
        settle();

        RecordedRequest save = request("/stock_change_save");
        assertEquals("3", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"cost_price\":\"6.5\""));
        assertTrue(save.getBody(), save.getBody().contains("\"warehouse_id\":\"5\""));
    }

    private static View buttonWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = buttonWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
