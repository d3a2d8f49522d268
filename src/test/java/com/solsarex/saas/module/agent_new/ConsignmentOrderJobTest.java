package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** E1: goods an owner consigns come into a warehouse under a batch number; the saved order opens with its number and goods. */
public class ConsignmentOrderJobTest extends JobTest {

    @Test
    public void savesAConsignmentIntakeOrder() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        AgentOrderNewActivity screen = open(AgentOrderNewActivity.class);

        click(screen, R.id.tv_owner_select);
        Picker.pick(screen, p -> Picker.tap(p, "张三货主"));
        click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, "主仓"));
        type(screen, R.id.et_container_no, "GH001");
        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        GoodsListAgentActivity goods = open(GoodsListAgentActivity.class, pickGoods);
        Picker.tap(goods, "红富士苹果");
        View edit = (View) goods.findViewById(R.id.et_package).getParent();
        ((EditText) edit.findViewById(R.id.et_package)).setText("12");
        edit.findViewById(R.id.tv_confirm).performClick();
        click(goods, R.id.tv_confirm);
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        click(screen, R.id.btn_submit);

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
