/*
 * Checks two warehouse flows against the recorded backend. In the first, a warehouse record is
 * seeded and opened from the list, renamed on its detail form and saved, and the test checks both
 * the save request and the stored record. In the second, a new warehouse without a manager is
 * saved, and the test checks that the form refuses it before any request is sent.
 */
package com.solsarex.saas.module.basic.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import server.BackendStandIn;
import server.RecordedRequest;

/** F7: the warehouse list shows the company's warehouses; one opens for editing and is saved under a new name. */
public class WarehouseJobTest extends JobTest {

    @Test
    public void aListedWarehouseIsEditedAndSaved() {
        logIn();
        // seed returns the new record's id, which the list row must pass on as the ID extra.
        String id = seed("warehouse", "name", "一号冷库", "state", "0", "display_order", "100", "charge_user_id", "7",
                "charge_user_name", "老王", "shop_id", "3", "shop_name", "总店");

        WareHouseHomeActivity list = open(WareHouseHomeActivity.class);
        request("/warehouse_index");
        ListView rows = list.findViewById(R.id.lv_store_home);
        waitFor("the warehouse row", () -> rows.getAdapter().getCount() == 1);

        // The row is clicked with a null view: only position 0 matters to the list's item handler.
        rows.performItemClick(null, 0, 0);
        Intent edit = started(list);
        assertEquals(id, edit.getStringExtra("ID"));

        WareHouseDetailActivity detail = open(WareHouseDetailActivity.class, edit);
        request("/warehouse_detail");
        // The detail form fills its name only after /warehouse_detail answers, so the test waits
        // before overwriting it.
        waitFor("the warehouse name", () -> "一号冷库".equals(detail.et_name.getContent()));
        detail.et_name.setContent("二号冷库");
        click(detail, R.id.bt_save);

        RecordedRequest save = request("/warehouse_save");
        assertEquals(id, save.param("warehouse_id"));
        assertEquals("二号冷库", save.param("name"));
        // The backend's stored record is renamed too, not only the outgoing request.
        assertEquals("二号冷库", BackendStandIn.records("warehouse").get(0).get("name").getAsString());
    }

    @Test
    public void aNewWarehouseWithoutAManagerIsNotSaved() {
        logIn();
        WareHouseDetailActivity form = open(WareHouseDetailActivity.class);
        form.et_name.setContent("三号冷库");
        click(form, R.id.bt_save);

        // The missing manager is caught on the form, so no /warehouse_save request is ever
        // recorded.
        assertEquals("请选择仓库负责人！", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/warehouse_save").isEmpty());
    }
}
