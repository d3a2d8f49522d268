package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;

import server.BackendStandIn;

/** E2: consignment history lists the saved intake orders (a row opens its detail); pending inbound lists owner deliveries. */
public class ConsignmentHistoryJobTest extends JobTest {

    @Test
    public void listsConsignmentOrdersAndPendingDeliveries() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        String id = BackendStandIn.records("agent_sell_agent").get(0).get("id").getAsString();

        AgentHistoryActivity history = open(AgentHistoryActivity.class);
        request("/agentSellAgent/index");
        waitFor("the order", () -> ScreenText.shows(history, "张三货主"));
        assertTrue(ScreenText.shows(history, "业务日期：" + BackendStandIn.records("agent_sell_agent").get(0).get("tdate").getAsString()));
        View row = ScreenText.row(history, "张三货主");
        assertNotNull(row);
        row.performClick();
        settle();
        Intent detail = started(history);
        assertEquals(AgentOrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ID"));

        // a delivery is made by the owner, on the owner's side
        seed("agent_deliver", "owner_name", "李四货主", "product_name", "香蕉", "tdate", "2026-12-01", "total_package", "20");
        AgentInOrderListActivity inbound = open(AgentInOrderListActivity.class);
        request("/agentDeliver/index");
        assertTrue(ScreenText.shows(inbound, "李四货主"));
        assertTrue(ScreenText.shows(inbound, "2026-12-01 发货"));
    }
}
