package com.solsarex.saas.module.log.owner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.event.OwnerLogCover;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** E4: the owner balances list shows what each owner is owed; a row opens that owner's ledger. */
public class OwnerReconciliationJobTest extends JobTest {

    @Test
    public void listsOwnerBalancesAndOpensTheLedger() {
        logIn();
        Map<String, String> owner = new HashMap<>();
        owner.put("owner_id", "7");
        owner.put("name", "张三货主");
        owner.put("amount_owed", "120.00");
        BackendStandIn.seed("log_owner", owner);
        Map<String, String> stat = new HashMap<>();
        stat.put("total_count", "1");
        stat.put("owed_count", "1");
        stat.put("owed_amount", "120.00");
        BackendStandIn.seed("log_owner.summary", Collections.singletonMap("stat", stat));

        OwnerLogCoverActivity cover = open(OwnerLogCoverActivity.class);
        request("/log_owner_index");
        ListView list = cover.findViewById(R.id.lv_owner_log_cover);
        // row 0 is the header with the totals
        assertEquals("张三货主", ((OwnerLogCover) list.getAdapter().getItem(1)).getName());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent ledger = started(cover);
        assertEquals(OwnerLogHomeActivity.class.getName(), ledger.getComponent().getClassName());

        open(OwnerLogHomeActivity.class, ledger);
        assertEquals("7", request("/log_owner_detail").param("owner_id"));
    }
}
