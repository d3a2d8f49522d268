package com.solsarex.saas.module.aquatic;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** C7: the aquatic edition lists the batches on sale; a tapped batch opens and loads its detail. */
public class AquaticSaleBatchJobTest extends JobTest {

    @Test
    public void batchesOnSaleAreListedAndOneOpens() {
        logIn();
        Map<String, Object> batch = new HashMap<>();
        batch.put("id", "21");
        batch.put("batch_id", "21");
        batch.put("batch_no", "P20261215");
        batch.put("car_no", "粤A12345");
        batch.put("count", "3");
        batch.put("total_weight", "100");
        batch.put("total_amount", "900");
        BackendStandIn.seed("aquatic_order", batch);

        AquaticSaleBatchListActivity list = open(AquaticSaleBatchListActivity.class);
        request("/aquaticOrder/getSellBatch");
        waitFor("the batch in the list", () -> ScreenText.shows(list, "粤A12345"));
        View row = ScreenText.row(list, "粤A12345");
        assertNotNull(row);
        row.performClick();
        settle();

        Intent next = started(list);
        assertEquals(AquaticSaleBatchDetailActivity.class.getName(), next.getComponent().getClassName());
        open(AquaticSaleBatchDetailActivity.class, next);
        assertEquals("21", request("/aquaticOrder/getBatchDetail").param("batch_id"));
    }
}
