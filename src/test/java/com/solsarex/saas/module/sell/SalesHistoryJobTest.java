package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** C4: the sales history lists the stand-in's orders; an order's detail screen loads and shows it. */
public class SalesHistoryJobTest extends JobTest {

    @Test
    public void historyListsOrdersAndDetailShowsOne() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> order = new HashMap<>();
        order.put("sell_id", "41");
        order.put("order_no", "XS20261215001");
        order.put("custom_name", "张三");
        order.put("total_amount", "120.50");
        order.put("state", "0");
        order.put("tdate", "2026-12-15");
        order.put("warehouse_name", "主仓");
        order.put("shop_name", "测试商行");
        order.put("sell_user_name", "店员");
        order.put("account_name", "现金");
        order.put("trace_no", "1");
        BackendStandIn.seed("sell", order);

        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        RecordedRequest list = request("/sell/index");
        assertEquals("0", list.param("start"));
        waitFor("the order in the list", () -> ScreenText.shows(history, "张三"));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SalesDetailActivity.class);
        detail.putExtra("ID", "41");
        SalesDetailActivity screen = open(SalesDetailActivity.class, detail);
        assertEquals("41", request("/sell/detail").param("sell_id"));
        waitFor("the order number", () -> text(screen, R.id.tv_order_no).contains("XS20261215001"));
        assertTrue(text(screen, R.id.tv_custom_name).contains("张三"));
    }
}
