package com.solsarex.saas.module.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** D2: purchase history lists the purchase orders; a row opens the order's detail, which loads it. */
public class PurchaseHistoryJobTest extends JobTest {

    @Test
    public void listsPurchasesAndOpensTheDetail() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, String> order = new HashMap<>();
        order.put("supplier_name", "老王果业");
        order.put("product_name", "红富士苹果");
        order.put("total_amount", "100");
        String id = BackendStandIn.seed("buy", order).get("id").getAsString();

        BuyListActivity list = open(BuyListActivity.class);
        request("/buy_index");
        View row = ScreenText.row(list, "老王果业");
        assertNotNull(row);
        row.performClick();
        settle();
        Intent detail = started(list);
        assertEquals(PurchaseOrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());

        PurchaseOrderDetailNewActivity screen = open(PurchaseOrderDetailNewActivity.class, detail);
        assertEquals(id, request("/buy_detail").param("buy_id"));
        assertTrue(ScreenText.shows(screen, "老王果业"));
    }
}
