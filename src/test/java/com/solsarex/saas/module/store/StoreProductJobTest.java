package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** K2: the store's products are listed, and a search asks the server for the typed word. */
public class StoreProductJobTest extends JobTest {

    @Test
    public void productsAreListedAndSearched() {
        logIn();
        Map<String, Object> product = new HashMap<>();
        product.put("custom_product_id", "31");
        product.put("shop_product_name", "红富士苹果");
        product.put("status", "0");
        product.put("stock", "12");
        product.put("price", "8.5");
        BackendStandIn.seed("store", product);

        // What the main screen keeps from /system/get (here: no settings made).
        SystemSetting.setSystemConfig(new SystemConfig());
        StoreProductManageActivity screen = open(StoreProductManageActivity.class);
        request("/store/customProductCategoryList");
        request("/store/customProductList");
        waitFor("the product row", () -> ScreenText.shows(screen, "红富士苹果"));

        int before = BackendStandIn.requests("/store/customProductList").size();
        type(screen, R.id.et_search_storeProductManageActivity, "苹果");
        waitFor("the search", () -> BackendStandIn.requests("/store/customProductList").size() > before);
        RecordedRequest search = request("/store/customProductList");
        assertEquals("苹果", search.param("word"));
        assertTrue(ScreenText.shows(screen, "红富士苹果"));
    }
}
