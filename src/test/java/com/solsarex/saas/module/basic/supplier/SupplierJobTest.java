package com.solsarex.saas.module.basic.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.customer.CustomInitLogActivity;
import com.solsarex.saas.entity.SupplierListItemEntity;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import java.util.List;

import server.BackendStandIn;

/**
 * G3: the supplier list shows the company's suppliers, narrows them by the typed name, opens one's cover (what is owed it),
 * and adds a new one, enabled, with an opening payable row for each of the company's shops.
 */
public class SupplierJobTest extends JobTest {

    @Test
    public void supplierListShowsSuppliersAndSearches() {
        logIn();
        seedSupplier("Li Si");
        seedSupplier("Wang Wu");
        // 910 owed to Wang Wu for a purchase on credit
        StockSteps.purchase(BackendStandIn.records("supplier").get(1).get("id").getAsString(), seed("warehouse", "name", "主仓"),
                seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "910");
        SupplierManagerListActivity screen = open(SupplierManagerListActivity.class);

        request("/supplier/index");
        waitFor("two headers and two suppliers", () -> rows(screen).size() == 4);

        BackendStandIn.clearRequests();
        type(screen, R.id.et_search, "Wang");
        assertEquals("Wang", request("/supplier/index").param("keyword"));
        waitFor("one supplier", () -> rows(screen).size() == 2);
        assertEquals("Wang Wu", ((SupplierListItemEntity) rows(screen).get(1)).getSupplier().getName());
        // the letter header shows its letter, none of a row's controls
        ScreenText.laidOut(screen.getWindow().getDecorView());
        assertNull(ScreenText.find(((RecyclerView) screen.findViewById(R.id.rv)).getChildAt(0), "编辑"));
        // its cover: its opening payable and what is owed in all
        Picker.tap(screen, "Wang Wu");
        SupplierCoverActivity cover = open(SupplierCoverActivity.class, started(screen));
        waitFor("what is owed", () -> ScreenText.shows(cover, "¥910.00"));
        assertTrue(ScreenText.shows(cover, "¥0.00"));
        // 编辑期初 to 50, with a note, shows in its 期初记录, before and after
        Picker.tap(cover, "编辑期初");
        SupplierInitActivity opening = open(SupplierInitActivity.class, started(cover));
        request("/supplier_detail");
        settle();
        ((EditTextItem) opening.findViewById(R.id.et_owe_init)).setContent("50");
        ((EditTextItem) opening.findViewById(R.id.et_init_note)).setContent("旧欠");
        click(opening, R.id.bt_save);
        assertEquals("50", request("/supplier_save").param("init_amount"));
        waitFor("the screen to close", opening::isFinishing);
        Picker.tap(cover, "期初记录");
        CustomInitLogActivity log = open(CustomInitLogActivity.class, started(cover));
        waitFor("the change", () -> ScreenText.shows(log, "调整前金额：0") && ScreenText.shows(log, "调整后金额：50"));
        assertTrue(ScreenText.shows(log, "旧欠"));
    }

    @Test
    public void aNewSupplierIsSavedFromTheList() {
        String shop = logIn().getShop_id();
        SupplierManagerListActivity list = open(SupplierManagerListActivity.class);
        click(list, R.id.img_add);
        Intent add = started(list);
        assertEquals(SupplierDetailActivity.class.getName(), add.getComponent().getClassName());

        SupplierDetailActivity screen = open(SupplierDetailActivity.class, add);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("赵六");
        ((EditTextItem) screen.findViewById(R.id.et_phone)).setContent("13900000003");
        ((EditTextItem) screen.findViewById(R.id.et_order_no)).setContent("1");
        // 各门店期初: a row for each of the company's shops
        request("/custom_shop_index");
        click(screen, R.id.sv_shop);
        waitFor("the shop's row", () -> ScreenText.shows(screen, COMPANY));
        click(screen, R.id.bt_supplier_save);

        assertEquals("赵六", request("/supplier_save").param("name"));
        // saved as it opened: enabled (state 0)
        assertEquals("0", request("/supplier_save").param("state"));
        assertTrue(request("/supplier_save").param("init_data").contains("\"shop_id\":\"" + shop + "\""));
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

    /** 导入 makes a supplier of each contact ticked in the phone's address book; the list shows him, with no 负责人. */
    @Test
    public void aContactIsImportedAsASupplier() {
        logIn();
        SupplierManagerListActivity list = open(SupplierManagerListActivity.class);
        com.solsarex.saas.module.basic.customer_new.CustomerJobTest.importContact(list, null);
        assertTrue(request("/supplier/importSupplier").getBody().contains("赵六"));
        SupplierManagerListActivity after = open(SupplierManagerListActivity.class);
        waitFor("the supplier imported", () -> ScreenText.shows(after, "赵六"));
        assertTrue(!ScreenText.shows(after, "null"));
    }
}
