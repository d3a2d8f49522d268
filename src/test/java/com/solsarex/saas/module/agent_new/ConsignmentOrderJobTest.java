package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** E1: goods an owner consigns come into a warehouse under a batch number; the saved order opens with its number and goods. */
public class ConsignmentOrderJobTest extends JobTest {

    @Test
    public void savesAConsignmentIntakeOrder() {
        logIn();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        AgentOrderNewActivity screen = StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);

        RecordedRequest save = request("/agentSellAgent/save");
        assertTrue(save.getBody(), save.getBody().contains("\"owner_id\":\"" + owner + "\""));
        assertTrue(save.getBody().contains("GH001"));
        JsonObject order = BackendStandIn.records("agent_sell_agent").get(0);
        AgentOrderDetailNewActivity detail = open(AgentOrderDetailNewActivity.class, started(screen));
        assertEquals(order.get("id").getAsString(), request("/agentSellAgent/detail").param("agent_sell_id"));
        waitFor("the saved order", () -> ScreenText.shows(detail, order.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "张三货主"));
        assertTrue(ScreenText.shows(detail, "红富士苹果"));
    }
}
