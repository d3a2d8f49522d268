package com.solsarex.saas.module.agent_new;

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

/** E2: consignment history lists the intake orders (a row opens its detail); pending inbound lists owner deliveries. */
public class ConsignmentHistoryJobTest extends JobTest {

    @Test
    public void listsConsignmentOrdersAndPendingDeliveries() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, String> order = new HashMap<>();
        order.put("agent_sell_id", "31");
        order.put("owner_name", "张三货主");
        order.put("product_name", "红富士苹果");
        BackendStandIn.seed("agent_sell_agent", order);

        AgentHistoryActivity history = open(AgentHistoryActivity.class);
        request("/agentSellAgent/index");
        View row = ScreenText.row(history, "张三货主");
        assertNotNull(row);
        row.performClick();
        settle();
        Intent detail = started(history);
        assertEquals(AgentOrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());

        Map<String, String> delivery = new HashMap<>();
        delivery.put("owner_name", "李四货主");
        delivery.put("product_name", "香蕉");
        BackendStandIn.seed("agent_deliver", delivery);
        AgentInOrderListActivity inbound = open(AgentInOrderListActivity.class);
        request("/agentDeliver/index");
        assertTrue(ScreenText.shows(inbound, "李四货主"));
    }
}
