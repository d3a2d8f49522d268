package com.solsarex.saas.module.departure_order;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.bean.DepartureOrderBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.Stock_New;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.util.Collections;

import server.BackendStandIn;

/** C9: a dispatch order saved by the app is listed in the dispatch history under its number; a tapped order opens. */
public class DepartureOrderJobTest extends JobTest {

    @Test
    public void historyListsOrdersAndOpensOne() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "北仓");

        // the order as the dispatch screen sends it (through its own controller): the truck's batch of goods into the warehouse
        Stock_New goods = new Gson().fromJson("{\"product_id\":\"11\",\"package\":\"5\"}", Stock_New.class);
        DepartureOrderBean order = new DepartureOrderBean();
        order.setIn_warehouse_id(warehouse);
        order.setBatch_number("B0912");
        order.setCar_number("粤A12345");
        order.setProducts(Collections.singletonList(goods));
        open(DepartureOrderActivity.class).getDepartureController().saveDepartureDetails(order);
        request("/departure_save");
        String orderNo = BackendStandIn.records("departure").get(0).get("order_no").getAsString();

        DepartureOrderListActivity history = open(DepartureOrderListActivity.class);
        request("/departure_get_list");
        waitFor("the order in the list", () -> ScreenText.shows(history, orderNo));
        View row = ScreenText.row(history, orderNo);
        assertNotNull(row);
        row.performClick();
        settle();

        Intent next = started(history);
        assertEquals(DepartureOrderActivity.class.getName(), next.getComponent().getClassName());
        DepartureOrderActivity detail = open(DepartureOrderActivity.class, next);
        assertEquals(BackendStandIn.records("departure").get(0).get("id").getAsString(),
                request("/departure_details").param("departure_id"));
        waitFor("the batch number", () -> ScreenText.shows(detail, "B0912"));
    }
}
