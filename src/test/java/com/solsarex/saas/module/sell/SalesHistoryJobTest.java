package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodItemParams;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.service.SalesOrderService;

import org.junit.Test;

import java.util.Collections;

import server.BackendStandIn;
import server.RecordedRequest;

/** C4: a sale saved by the app is listed in the sales history with its names and totals; its detail opens. */
public class SalesHistoryJobTest extends JobTest {

    @Test
    public void aSavedSaleIsListedWithItsTotalsAndOpens() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String customer = seed("custom", "name", "张三");
        String warehouse = seed("warehouse", "name", "北仓");
        String account = seed("account", "name", "现金");

        // the sale as the order form sends it: 2 pieces for 120.50, 50 of it received in cash
        GoodItemParams line = new GoodItemParams();
        line.setProduct_id(seed("product", "name", "带鱼"));
        line.setName("带鱼");
        line.setPackageValue("2");
        line.setAmount("120.50");
        SalesOrderParams sale = new SalesOrderParams();
        sale.setState("0");
        sale.setCustom_id(customer);
        sale.setWarehouse_id(warehouse);
        sale.setAccount_id(account);
        sale.setOriginalTotal("120.50");
        sale.setReceived_amount("50");
        sale.setProducts(Collections.singletonList(line));
        SalesOrderService.INSTANCE.save(sale).subscribe();
        request("/sell/save");
        JsonObject saved = BackendStandIn.records("sell").get(0);

        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        RecordedRequest list = request("/sell/index");
        assertEquals("0", list.param("start"));
        waitFor("the sale in the list", () -> ScreenText.shows(history, "张三"));
        assertTrue(ScreenText.shows(history, "仓库: 北仓"));
        assertTrue(ScreenText.shows(history, "业务日期: " + java.time.LocalDate.now()));
        assertTrue(ScreenText.shows(history, "70.5"));
        assertTrue(ScreenText.shows(history, "销售金额：\n120.50"));
        assertTrue(ScreenText.shows(history, "销售实收：\n50.00"));
        assertTrue(ScreenText.shows(history, "销售笔数：\n1"));

        View row = ScreenText.row(history, "张三");
        assertNotNull(row);
        row.performClick();
        Intent next = started(history);
        assertEquals(SalesDetailActivity.class.getName(), next.getComponent().getClassName());
        SalesDetailActivity detail = open(SalesDetailActivity.class, next);
        assertEquals(saved.get("id").getAsString(), request("/sell/detail").param("sell_id"));
        waitFor("the order number", () -> text(detail, R.id.tv_order_no).contains(saved.get("order_no").getAsString()));
        assertTrue(text(detail, R.id.tv_custom_name).contains("张三"));
        assertTrue(ScreenText.shows(detail, "部分赊欠"));
        assertTrue(ScreenText.shows(detail, "流水号：1"));
    }
}
