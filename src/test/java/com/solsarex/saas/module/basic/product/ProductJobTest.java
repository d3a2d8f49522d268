package com.solsarex.saas.module.basic.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.entity.ProductManager;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** G1: the goods list shows the company's products, narrows them by the typed name, and adds a new one. */
public class ProductJobTest extends JobTest {

    @Test
    public void goodsListShowsProductsAndSearchesByName() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seedProduct("苹果");
        seedProduct("香蕉");
        ProductHomeActivity screen = open(ProductHomeActivity.class);

        request("/product/index");
        waitFor("two products", () -> rows(screen).size() == 2);

        BackendStandIn.clearRequests();
        type(screen, R.id.edit_search, "香蕉");
        assertEquals("香蕉", request("/product/index").param("word"));
        waitFor("one product", () -> rows(screen).size() == 1);
        assertEquals("香蕉", ((ProductManager) rows(screen).get(0)).getName());
    }

    @Test
    public void aNewProductIsSavedWithItsCategory() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        ProductHomeActivity list = open(ProductHomeActivity.class);
        click(list, com.dralelin.common.R.id.toolbar_save);
        Intent add = started(list);
        assertEquals(ProductDetailActivity.class.getName(), add.getComponent().getClassName());

        ProductDetailActivity screen = open(ProductDetailActivity.class, add);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("葡萄");
        ((ViewGroup) screen.findViewById(R.id.ti_category)).getChildAt(0).performClick();
        Intent pick = started(screen);
        shadowOf(screen).receiveResult(pick, 1,
                new Intent().putExtra("CATEGORY_ID", "3").putExtra("PRODUCT_NAME", "水果"));
        click(screen, R.id.rb_bulk);
        click(screen, R.id.bt_save);

        RecordedRequest save = request("/product_save");
        assertEquals("葡萄", save.param("define_name"));
        assertEquals("3", save.param("category_id"));
        assertEquals("2", save.param("is_fixed"));
        assertEquals("葡萄", BackendStandIn.records("product").get(0).get("define_name").getAsString());
    }

    private static void seedProduct(String name) {
        Map<String, Object> product = new HashMap<>();
        product.put("name", name);
        product.put("unit_name", "斤");
        BackendStandIn.seed("product", product);
    }

    private static List<?> rows(ProductHomeActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
