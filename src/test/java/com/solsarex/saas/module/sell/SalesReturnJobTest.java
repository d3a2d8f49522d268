package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** C5: the sales-return history lists the stand-in's returns; a tapped return opens and loads its detail. */
public class SalesReturnJobTest extends JobTest {

    @Test
    public void returnsAreListedAndOneOpens() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> back = new HashMap<>();
        back.put("id", "31");
        back.put("return_id", "31");
        back.put("order_no", "TH20261215001");
        back.put("custom_name", "王五");
        back.put("state", "0");
        back.put("warehouse_name", "主仓");
        back.put("products", new ArrayList<>());
        BackendStandIn.seed("sell_return", back);

        SellReturnListActivity history = open(SellReturnListActivity.class);
        request("/sell_return_index");
        waitFor("the return in the list", () -> ScreenText.shows(history, "TH20261215001"));
        View row = ScreenText.row(history, "TH20261215001");
        assertNotNull(row);
        row.performClick();
        settle();

        Intent next = started(history);
        assertEquals(SellReturnDetailActivity.class.getName(), next.getComponent().getClassName());
        SellReturnDetailActivity detail = open(SellReturnDetailActivity.class, next);
        assertEquals("31", request("/sell_return_detail").param("return_id"));
        waitFor("the customer", () -> ScreenText.shows(detail, "王五"));
    }
}
