package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** E2: consignment history lists the saved intake orders (a row opens its detail); pending inbound lists owner deliveries. */
public class ConsignmentHistoryJobTest extends JobTest {

    @Test
    public void listsConsignmentOrdersAndPendingDeliveries() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String owner = BackendStandIn.seed("owner", Collections.singletonMap("name", "张三货主")).get("id").getAsString();
        String warehouse = BackendStandIn.seed("warehouse", Collections.singletonMap("name", "主仓")).get("id").getAsString();
        String apple = BackendStandIn.seed("product", Collections.singletonMap("name", "红富士苹果")).get("id").getAsString();
        String id = StockSteps.consign(owner, warehouse, apple, "GH001", "12", null);

        AgentHistoryActivity history = open(AgentHistoryActivity.class);
        request("/agentSellAgent/index");
        waitFor("the order", () -> ScreenText.shows(history, "张三货主"));
        View row = ScreenText.row(history, "张三货主");
        assertNotNull(row);
        row.performClick();
        settle();
        Intent detail = started(history);
        assertEquals(AgentOrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ID"));

        // a delivery is made by the owner, on the owner's side
        Map<String, String> delivery = new HashMap<>();
        delivery.put("owner_name", "李四货主");
        delivery.put("product_name", "香蕉");
        BackendStandIn.seed("agent_deliver", delivery);
        AgentInOrderListActivity inbound = open(AgentInOrderListActivity.class);
        request("/agentDeliver/index");
        assertTrue(ScreenText.shows(inbound, "李四货主"));
    }
}
