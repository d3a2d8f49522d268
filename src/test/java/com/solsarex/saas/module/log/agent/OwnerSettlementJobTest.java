package com.solsarex.saas.module.log.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;

import org.junit.Test;

/** E3: the owner settlement list shows the owners with unsettled consignment sales; a row opens the owner's statement. */
public class OwnerSettlementJobTest extends JobTest {

    @Test
    public void listsUnsettledOwnersAndOpensTheStatement() {
        logIn();
        seed("get_owner_agent", "owner_id", "9", "name", "张三货主", "sell_amount", "300.00");

        AgentSellSettlementListActivity list = open(AgentSellSettlementListActivity.class);
        assertEquals("0", request("/get_owner_agent_list").param("is_settled"));
        View row = ScreenText.row(list, "张三货主");
        assertNotNull(row);

        row.performClick();
        settle();
        Intent statement = started(list);
        assertEquals(AgentLogHomeActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("9", statement.getStringExtra("ID"));
        assertTrue(statement.hasExtra("NAME"));
    }
}
