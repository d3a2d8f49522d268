package com.solsarex.saas.module.departure_order;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** C9: the dispatch-order history lists the stand-in's orders; a tapped order opens and loads its detail. */
public class DepartureOrderJobTest extends JobTest {

    @Test
    public void historyListsOrdersAndOpensOne() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> order = new HashMap<>();
        order.put("departure_id", "9");
        order.put("order_no", "FC20261215001");
        order.put("batch_number", "B0912");
        order.put("state", "1");
        BackendStandIn.seed("departure", order);

        DepartureOrderListActivity history = open(DepartureOrderListActivity.class);
        request("/departure_get_list");
        waitFor("the order in the list", () -> ScreenText.shows(history, "FC20261215001"));
        View row = ScreenText.row(history, "FC20261215001");
        assertNotNull(row);
        row.performClick();
        settle();

        Intent next = started(history);
        assertEquals(DepartureOrderActivity.class.getName(), next.getComponent().getClassName());
        DepartureOrderActivity detail = open(DepartureOrderActivity.class, next);
        assertEquals("9", request("/departure_details").param("departure_id"));
        waitFor("the batch number", () -> ScreenText.shows(detail, "B0912"));
    }
}
