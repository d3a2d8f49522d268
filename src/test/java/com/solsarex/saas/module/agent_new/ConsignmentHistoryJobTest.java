/*
 * Checks the consignment history and the pending-inbound list end to end against recorded backend
 * data. An intake is saved first, then the history screen must list it, and tapping its row must
 * start the order detail with that order's id. A delivery with two lines is seeded for a second
 * owner; its detail must show their total, and confirming it opens an intake form whose save
 * carries the delivery's id. After that save the delivery must be gone from the pending list, and
 * its detail must show each line received in full.
 */
package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** E2: consignment history lists the saved intake orders (a row opens its detail); pending inbound lists owner deliveries with
 * their totals, and one taken in leaves it. */
public class ConsignmentHistoryJobTest extends JobTest {

    @Test
    public void listsConsignmentOrdersAndPendingDeliveries() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        // The id is read right after the intake so the row tap below can be checked to pass it as
        // the "ID" extra; get(0) relies on this being the only saved consignment order.
        String id = BackendStandIn.records("agent_sell_agent").get(0).get("id").getAsString();

        AgentHistoryActivity history = open(AgentHistoryActivity.class);
        request("/agentSellAgent/index");
        waitFor("the order", () -> ScreenText.shows(history, "张三货主"));
        // The date label is compared with the saved record's tdate, not a fixed date, so the check
        // doesn't depend on the day the test runs.
        assertTrue(ScreenText.shows(history, "业务日期：" + BackendStandIn.records("agent_sell_agent").get(0).get("tdate").getAsString()));
        View row = ScreenText.row(history, "张三货主");
        assertNotNull(row);
        row.performClick();
        settle();
        Intent detail = started(history);
        assertEquals(AgentOrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ID"));

        // a delivery is made by the owner, on the owner's side
        Map<String, Object> line = new HashMap<>();
        line.put("product_id", BackendStandIn.records("product").get(0).get("id").getAsString());
        line.put("define_name", "红富士苹果");
        line.put("is_fixed", "1");
        line.put("package_unit_name", "件");
        line.put("package", "15");
        // The copy changes only the package count, so both lines share product and unit and the
        // expected total is 15 + 5 = 20 pieces.
        Map<String, Object> more = new HashMap<>(line);
        more.put("package", "5");
        // The value seed returns for the new owner becomes owner_id, so the delivery points at a
        // seeded owner record.
        seed("agent_deliver", "owner_id", seed("owner", "name", "李四货主"), "owner_name", "李四货主", "container_no", "GH002",
                "state", "4", "tdate", "2026-12-01", "products", java.util.List.of(line, more));
        AgentInOrderListActivity inbound = open(AgentInOrderListActivity.class);
        request("/agentDeliver/index");
        assertTrue(ScreenText.shows(inbound, "李四货主"));
        assertTrue(ScreenText.shows(inbound, "2026-12-01 发货"));

        // taken in (确认入库: the intake form filled from the delivery, its warehouse and batch number given), it leaves the pending list
        ScreenText.row(inbound, "李四货主").performClick();
        AgentInOrderDetailActivity shown = open(AgentInOrderDetailActivity.class, started(inbound));
        waitFor("the delivery", () -> ScreenText.shows(shown, "李四货主"));
        // its total is its lines'
        assertTrue(ScreenText.shows(shown, "20件"));
        click(shown, R.id.tv_confirm);
        AgentOrderNewActivity intake = open(AgentOrderNewActivity.class, started(shown));
        click(intake, R.id.ll_warehouse);
        Picker.pick(intake, p -> Picker.tap(p, "主仓"));
        type(intake, R.id.et_container_no, "GH002");
        click(intake, R.id.btn_submit);
        // Two saves are awaited: the first came from the intake at the top of the test, the second
        // from this delivery's intake form.
        waitFor("the intake", () -> BackendStandIn.requests("/agentSellAgent/save").size() == 2);
        assertTrue(request("/agentSellAgent/save").getBody().contains("\"agent_deliver_id\":\"" + BackendStandIn.records("agent_deliver").get(0).get("id").getAsString()));
        AgentInOrderListActivity pending = open(AgentInOrderListActivity.class);
        request("/agentDeliver/index");
        assertTrue(!ScreenText.shows(pending, "李四货主"));
        // Reusing the first detail's intent reloads the same delivery, now after its intake.
        AgentInOrderDetailActivity received = open(AgentInOrderDetailActivity.class, shown.getIntent());
        waitFor("the received delivery", () -> ScreenText.shows(received, "发货合计："));
        assertTrue(ScreenText.shows(received, "20件"));
        // each line received all that was sent: its 收货量 with no difference
        assertTrue(ScreenText.shows(received, "收货量：15件") && ScreenText.shows(received, "收货量：5件") && !ScreenText.shows(received, "件("));
    }
}
