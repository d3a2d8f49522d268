package com.solsarex.saas.module.owner.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** E7: the guidance price screen lists the goods in stock; a price typed on a row's keypad is kept as its guidance price. */
public class GuidancePriceJobTest extends JobTest {

    @Test
    public void setsTheGuidancePriceOfAProduct() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        String product = seed("product", "name", "红富士苹果", "is_fixed", "0", "package_unit_name", "箱");
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "200", "300");

        AdjustGuidancePriceActivity screen = open(AdjustGuidancePriceActivity.class);
        request("/adjust_suggest_price_all");
        waitFor("the goods in stock", () -> ScreenText.shows(screen, "红富士苹果"));
        // its stock: the pieces and the weight keyed on the purchase keypad, each with its unit
        assertTrue(ScreenText.shows(screen, "10箱"));
        assertTrue(ScreenText.shows(screen, "200公斤"));
        Picker.tap(screen, "红富士苹果");
        StockSteps.keys(screen.getWindow().getDecorView(), "35=");

        RecordedRequest set = request("/adjust_set_suggest_price_all");
        assertEquals(product, set.param("product_id"));
        assertEquals("35", set.param("suggest_price"));
        assertEquals("35", BackendStandIn.records("product").get(0).get("suggest_price").getAsString());
        assertTrue(ScreenText.shows(screen, "35"));
    }
}
