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

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** D3: purchase return history lists the returns; a row opens the return, which loads its detail. */
public class PurchaseReturnJobTest extends JobTest {

    @Test
    public void listsReturnsAndOpensOne() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, String> ret = new HashMap<>();
        ret.put("id", "61");
        ret.put("return_id", "61");
        ret.put("supplier_name", "老李果业");
        ret.put("total_amount", "50");
        ret.put("state", "0");
        BackendStandIn.seed("buy_return", ret);

        BuyReturnListActivity list = open(BuyReturnListActivity.class);
        request("/buy_return_index");
        View row = ScreenText.row(list, "老李果业");
        assertNotNull(row);
        row.performClick();
        settle();
        Intent detail = started(list);
        assertEquals(BuyReturnOrderActivity.class.getName(), detail.getComponent().getClassName());

        BuyReturnOrderActivity screen = open(BuyReturnOrderActivity.class, detail);
        assertEquals("61", request("/buyReturn/detail").param("return_id"));
        assertTrue(ScreenText.shows(screen, "老李果业"));
    }
}
