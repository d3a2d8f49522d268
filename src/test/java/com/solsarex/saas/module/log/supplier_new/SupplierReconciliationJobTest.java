package com.solsarex.saas.module.log.supplier_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.event.Supplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** H5: supplier reconciliation lists the suppliers' balances and opens a supplier's ledger; a supplier is paid. */
public class SupplierReconciliationJobTest extends JobTest {

    @Test
    public void balancesAreListedAndASupplierLedgerOpens() {
        logIn();
        Map<String, Object> balance = new HashMap<>();
        balance.put("supplier_id", "8");
        balance.put("name", "Li Si");
        balance.put("amount_topay", "100.00");
        balance.put("is_shop_init_amount", "0");
        BackendStandIn.seed("log_supplier", balance);
        Map<String, Object> stat = new HashMap<>();
        stat.put("total_count", "1");
        stat.put("topay_count", "1");
        stat.put("amount_topay", "100.00");
        stat.put("count_topay", "2");
        BackendStandIn.seed("log_supplier.summary", Collections.singletonMap("stat", stat));
        SupplierLogHomeActivity screen = open(SupplierLogHomeActivity.class);

        assertEquals("0", request("/log_supplier_index").param("start"));
        waitFor("the supplier", () -> adapter(screen).getData().size() == 1);
        assertEquals("Li Si", ((Supplier) adapter(screen).getData().get(0)).getName());
        assertEquals("100.00元", text(screen, R.id.tv_amount_value));

        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        adapter.getOnItemClickListener().onItemClick(adapter, screen.findViewById(R.id.rcy_supplier_log), 0);
        Intent ledger = started(screen);
        assertEquals(SupplierLogDetailNewActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("8", ledger.getStringExtra("supplier_id"));
    }

    @Test
    public void aSupplierIsPaidFromAnAccount() {
        String shopId = logIn().getShop_id();
        Map<String, Object> account = new HashMap<>();
        account.put("account_id", "4");
        account.put("name", "现金");
        account.put("account_type_id", "1");
        BackendStandIn.seed("account_select", account);
        SupplierLogSelectEntity supplier = new SupplierLogSelectEntity();
        supplier.setBillPay(false);
        supplier.setSupplier_id("8");
        supplier.setSupplier_name("Li Si");
        supplier.setShopId(shopId);
        SupplierLogPayActivity screen = open(SupplierLogPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierLogPayActivity.class).putExtra("ACCOUNT", supplier));

        assertEquals(shopId, request("/account_select_index").param("shop_id"));
        BaseQuickAdapter<?, ?> accounts = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rcy_account)).getAdapter();
        waitFor("the account and the multi-account choice", () -> accounts.getData().size() == 2);
        accounts.getOnItemClickListener().onItemClick(accounts, screen.findViewById(R.id.rcy_account), 0);
        type(screen, R.id.et_amount, "100");
        click(screen, R.id.btn_submit);

        RecordedRequest pay = request("/log_supplier_pay_order_add");
        assertEquals("8", pay.param("deal_user_id"));
        assertEquals("2", pay.param("type"));
        assertTrue(pay.param("accounts").contains("\"account_id\":\"4\""));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    private static BaseQuickAdapter<?, ?> adapter(SupplierLogHomeActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rcy_supplier_log)).getAdapter();
    }
}
