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

/** E2: consignment history lists the saved intake orders (a row opens its detail); pending inbound lists owner deliveries. */
public class ConsignmentHistoryJobTest extends JobTest {

    @Test
    public void listsConsignmentOrdersAndPendingDeliveries() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String owner = seed("owner", "name", "张三货主");
        String warehouse = seed("warehouse", "name", "主仓");
        String apple = seed("product", "name", "红富士苹果");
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
        seed("agent_deliver", "owner_name", "李四货主", "product_name", "香蕉");
        AgentInOrderListActivity inbound = open(AgentInOrderListActivity.class);
        request("/agentDeliver/index");
        assertTrue(ScreenText.shows(inbound, "李四货主"));
    }
}
