package com.solsarex.saas.module.log.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.event.OwnerLogCover;

import org.junit.Test;

import java.util.Collections;

import server.BackendStandIn;

/** E4: the owner balances show what the consignment orders owe each owner; a row opens that owner's ledger and totals. */
public class OwnerReconciliationJobTest extends JobTest {

    @Test
    public void listsOwnerBalancesAndOpensTheLedger() {
        logIn();
        String owner = BackendStandIn.seed("owner", Collections.singletonMap("name", "张三货主")).get("id").getAsString();
        String warehouse = BackendStandIn.seed("warehouse", Collections.singletonMap("name", "主仓")).get("id").getAsString();
        String apple = BackendStandIn.seed("product", Collections.singletonMap("name", "红富士苹果")).get("id").getAsString();
        StockSteps.consign(owner, warehouse, apple, "GH001", "12", "120");

        OwnerLogCoverActivity cover = open(OwnerLogCoverActivity.class);
        request("/log_owner_index");
        ListView list = cover.findViewById(R.id.lv_owner_log_cover);
        waitFor("the owner", () -> list.getAdapter().getCount() == 2);
        // row 0 is the header with the totals
        OwnerLogCover row = (OwnerLogCover) list.getAdapter().getItem(1);
        assertEquals("张三货主", row.getName());
        assertEquals("120", row.getAmount_owed());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent ledger = started(cover);
        assertEquals(OwnerLogHomeActivity.class.getName(), ledger.getComponent().getClassName());
        OwnerLogHomeActivity home = open(OwnerLogHomeActivity.class, ledger);
        assertEquals(owner, request("/log_owner_detail").param("owner_id"));
        waitFor("the ledger's totals", () -> ScreenText.shows(home, "1笔"));
        assertTrue(ScreenText.shows(home, "120.00"));
        assertTrue(ScreenText.shows(home, "代卖入库"));
    }
}
