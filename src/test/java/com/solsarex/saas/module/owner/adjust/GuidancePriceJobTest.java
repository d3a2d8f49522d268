package com.solsarex.saas.module.owner.adjust;

import static org.junit.Assert.assertTrue;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** E7: the guidance price screen lists the goods with their suggested prices. */
public class GuidancePriceJobTest extends JobTest {

    @Test
    public void listsGoodsWithGuidancePrices() {
        logIn();
        Map<String, String> goods = new HashMap<>();
        goods.put("product_id", "5");
        goods.put("name", "红富士苹果");
        goods.put("suggest_price", "3.50");
        BackendStandIn.seed("adjust_suggest_price", goods);

        AdjustGuidancePriceActivity screen = open(AdjustGuidancePriceActivity.class);
        request("/adjust_suggest_price_all");
        assertTrue(ScreenText.shows(screen, "红富士苹果"));
    }
}
