package com.solsarex.saas.module.owner.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * E7: the guidance price screen lists the goods in stock; a price typed on a row's keypad is kept as its guidance price;
 * the 代卖 tab lists the consigned goods.
 */
public class GuidancePriceJobTest extends JobTest {

    @Test
    public void setsTheGuidancePriceOfAProduct() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        String product = seed("product", "name", "红富士苹果", "is_fixed", "0", "package_unit_name", "箱");
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "200", "300");
        seed("owner", "name", "张三货主");
        seed("product", "name", "香蕉", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "香蕉", "12", null);
        SystemSetting.setSystemConfig(new SystemConfig());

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

        // the 代卖 tab lists the consigned goods only
        click(screen, R.id.tv_agent);
        request("/adjust_suggest_price_agent");
        View agent = screen.getSupportFragmentManager().getFragments().get(2).getView();
        waitFor("the consigned goods", () -> ScreenText.find(ScreenText.laidOut(agent), "香蕉") != null);
        assertNull(ScreenText.find(agent, "红富士苹果"));
    }
}
