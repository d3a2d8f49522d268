package com.solsarex.saas.module.basic.supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.SupplierListItemEntity;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import java.util.List;

import server.BackendStandIn;

/** G3: the supplier list shows the company's suppliers, narrows them by the typed name, and adds a new one. */
public class SupplierJobTest extends JobTest {

    @Test
    public void supplierListShowsSuppliersAndSearches() {
        logIn();
        seedSupplier("Li Si");
        seedSupplier("Wang Wu");
        SupplierManagerListActivity screen = open(SupplierManagerListActivity.class);

        request("/supplier/index");
        waitFor("two headers and two suppliers", () -> rows(screen).size() == 4);

        BackendStandIn.clearRequests();
        type(screen, R.id.et_search, "Wang");
        assertEquals("Wang", request("/supplier/index").param("keyword"));
        waitFor("one supplier", () -> rows(screen).size() == 2);
        assertEquals("Wang Wu", ((SupplierListItemEntity) rows(screen).get(1)).getSupplier().getName());
    }

    @Test
    public void aNewSupplierIsSavedFromTheList() {
        logIn();
        SupplierManagerListActivity list = open(SupplierManagerListActivity.class);
        click(list, R.id.img_add);
        Intent add = started(list);
        assertEquals(SupplierDetailActivity.class.getName(), add.getComponent().getClassName());

        SupplierDetailActivity screen = open(SupplierDetailActivity.class, add);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("赵六");
        ((EditTextItem) screen.findViewById(R.id.et_phone)).setContent("13900000003");
        ((EditTextItem) screen.findViewById(R.id.et_order_no)).setContent("1");
        click(screen, R.id.bt_supplier_save);

        assertEquals("赵六", request("/supplier_save").param("name"));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("13900000003", BackendStandIn.records("supplier").get(0).get("phone").getAsString());
    }

    private static void seedSupplier(String name) {
        seed("supplier", "name", name, "phone", "13900000002");
    }

    private static List<?> rows(SupplierManagerListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
