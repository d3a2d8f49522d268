package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.Warehouse;

import org.junit.Test;

import java.util.ArrayList;

import server.BackendStandIn;
import server.RecordedRequest;

/** E1: a consignment intake order with an owner, a warehouse, a batch number and goods is saved. */
public class ConsignmentOrderJobTest extends JobTest {

    @Test
    public void savesAConsignmentIntakeOrder() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        AgentOrderNewActivity screen = open(AgentOrderNewActivity.class);

        click(screen, R.id.tv_owner_select);
        Intent owner = new Intent();
        owner.putExtra("Id", "7");
        owner.putExtra("Name", "张三货主");
        shadowOf(screen).receiveResult(started(screen), 1, owner);

        click(screen, R.id.ll_warehouse);
        Intent warehouse = new Intent();
        warehouse.putExtra("intent_warehouse", new Warehouse("1", "主仓"));
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, warehouse);

        type(screen, R.id.et_container_no, "GH001");

        click(screen, R.id.tv_product_add);
        ProductBean apple = new ProductBean();
        apple.setProduct_id("5");
        apple.setName("红富士苹果");
        apple.setPackage_("10");
        apple.setWeight("100");
        ArrayList<ProductBean> goods = new ArrayList<>();
        goods.add(apple);
        Intent picked = new Intent();
        picked.putExtra("goodsList", goods);
        shadowOf(screen).receiveResult(started(screen), 1, picked);
        settle();

        click(screen, R.id.btn_submit);

        RecordedRequest save = request("/agentSellAgent/save");
        assertTrue(save.getBody(), save.getBody().contains("\"owner_id\":\"7\""));
        assertTrue(save.getBody().contains("GH001"));
        assertTrue(save.getBody().contains("\"product_id\":\"5\""));
        assertEquals(1, BackendStandIn.records("agent_sell_agent").size());
    }
}
