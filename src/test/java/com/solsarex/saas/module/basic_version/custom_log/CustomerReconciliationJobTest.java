package com.solsarex.saas.module.basic_version.custom_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity;
import com.solsarex.saas.module.log.custom.CustomerLogPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** H4: customer reconciliation lists owing customers in the saved columns and opens a customer's ledger; a payment is received. */
public class CustomerReconciliationJobTest extends JobTest {

    @Test
    public void owingCustomersAreListedAndOneOpens() {
        logIn();
        Map<String, Object> column = new HashMap<>();
        column.put("field", "amount_owed");
        column.put("name", "欠款金额");
        column.put("is_show", "1");
        Map<String, Object> columns = new HashMap<>();
        columns.put("cols_type", "app/financialLog/customList");
        columns.put("cols_value", Collections.singletonList(column));
        BackendStandIn.seed("columns_set", columns);
        Map<String, Object> customer = new HashMap<>();
        customer.put("custom_id", "5");
        customer.put("name", "张三");
        customer.put("amount_owed", "300.00");
        BackendStandIn.seed("financial_log", customer);
        BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);

        assertEquals("app/financialLog/customList", request("/columnsSet/detail").param("cols_type"));
        request("/financialLog/customList");
        waitFor("the customer", () -> adapter(screen).getData().size() == 1);
        assertEquals("张三", ((Custom) adapter(screen).getData().get(0)).getName());

        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        adapter.getOnItemClickListener().onItemClick(adapter, screen.findViewById(R.id.recycler_view), 0);
        Intent ledger = started(screen);
        assertEquals(CustomerAmountsDetailActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("5", ((Custom) ledger.getSerializableExtra("customer")).getCustom_id());
    }

    @Test
    public void aPaymentIsReceivedIntoAnAccount() {
        String shopId = logIn().getShop_id();
        Map<String, Object> account = new HashMap<>();
        account.put("name", "现金");
        account.put("account_type_id", "1");
        account.put("shop_id", shopId);
        String accountId = BackendStandIn.seed("account", account).get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLogPayActivity.class)
                .putExtra("customerId", "5").putExtra("customerName", "张三")
                .putExtra("isShopInitAmount", false).putExtra("shopId", shopId)
                .putExtra("shopName", COMPANY).putExtra("amountReceivable", "300.00");
        CustomerLogPayActivity screen = open(CustomerLogPayActivity.class, intent);

        assertEquals(shopId, request("/accountLog/account").param("shop_id"));
        BaseQuickAdapter<?, ?> accounts = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rcy_account)).getAdapter();
        waitFor("the account and the multi-account choice", () -> accounts.getData().size() == 2);
        accounts.getOnItemClickListener().onItemClick(accounts, screen.findViewById(R.id.rcy_account), 0);
        type(screen, R.id.et_amount, "120");
        click(screen, R.id.btn_pay);

        RecordedRequest receipt = request("/receipt/add");
        assertEquals("5", receipt.param("custom_id"));
        assertEquals("120", receipt.param("amount"));
        assertTrue(receipt.param("choose").contains("\"account_id\":\"" + accountId + "\""));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    private static BaseQuickAdapter<?, ?> adapter(BasicCustomerAmountsActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }
}
