package com.solsarex.saas.module.basic_version.account_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.LogHomeSectionEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.basic.account.AccountListSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.log.account.AccountLogAddActivity;
import com.solsarex.saas.module.log.account.AccountLogPaymentAddActivity;
import com.solsarex.saas.util.DateUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** H2: expenses booked through 记一笔 (a category and an account a line, two lines) show in the ledger under their day and open. */
public class AccountLedgerJobTest extends JobTest {

    @Test
    public void bookedExpensesShowInTheLedger() {
        String shopId = logIn().getShop_id();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> account = new HashMap<>();
        account.put("name", "现金");
        account.put("account_type_id", "1");
        account.put("init_amount", "500");
        String accountId = BackendStandIn.seed("account", account).get("id").getAsString();
        Map<String, Object> rent = new HashMap<>();
        rent.put("name", "房租");
        rent.put("type", "2");
        rent.put("state", "0");
        BackendStandIn.seed("payment_type", rent);

        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_log_add);
        Intent add = started(ledger);
        assertEquals(AccountLogAddActivity.class.getName(), add.getComponent().getClassName());
        AccountLogAddActivity screen = open(AccountLogAddActivity.class, add);
        click(screen, R.id.tv_add_one);
        Intent linesRequest = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AccountLogPaymentAddActivity lines = open(AccountLogPaymentAddActivity.class, started(screen));
        RecyclerView rows = lines.findViewById(R.id.rcy_payment);
        tap(lines, rows, 0, R.id.ll_add_payment);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            tap(lines, rows, i, R.id.ll_payment_type);
            MoneySteps.pick(lines, PaymentTypeSelectActivity.class, "房租");
            tap(lines, rows, i, R.id.ll_account);
            MoneySteps.pick(lines, AccountListSelectActivity.class, "现金");
            ((TextView) row(lines, rows, i).findViewById(R.id.et_money)).setText(i == 0 ? "50" : "30");
        }
        assertEquals(DateUtils.INSTANCE.getToday(), ((TextView) row(lines, rows, 1).findViewById(R.id.tv_date)).getText().toString());
        click(lines, com.dralelin.common.R.id.toolbar_save);
        shadowOf(screen).receiveResult(linesRequest, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
        settle();
        click(screen, R.id.tv_save);

        RecordedRequest save = request("/accountLog/save");
        assertEquals("2", save.param("type"));
        assertEquals(shopId, save.param("shop_id"));
        assertTrue(save.param("payment_data").contains("\"account_id\":\"" + accountId + "\""));
        String id = BackendStandIn.records("account_log").get(0).get("id").getAsString();

        BasicLogHomeActivity after = open(BasicLogHomeActivity.class);
        assertEquals(DateUtils.INSTANCE.getToday(), request("/accountLog/index").param("begin_date"));
        waitFor("a date and two entries", () -> adapter(after).getData().size() == 3);
        assertEquals(DateUtils.INSTANCE.getToday(), ((LogHomeSectionEntity) adapter(after).getData().get(0)).getHeader());
        assertEquals("房租", ((LogHomeSectionEntity) adapter(after).getData().get(1)).getAccountLog().getPayment_type_name());
        assertEquals("-80", text(after, R.id.tv_outcome_amount));
        assertTrue(ScreenText.shows(after, "-50"));

        BaseQuickAdapter<?, ?> adapter = adapter(after);
        adapter.getOnItemClickListener().onItemClick(adapter, after.findViewById(R.id.recycler_view), 1);
        Intent detail = started(after);
        assertEquals(BasicAccountLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ID"));
        assertEquals("1", detail.getStringExtra("TYPE"));
        BasicAccountLogDetailActivity shown = open(BasicAccountLogDetailActivity.class, detail);
        waitFor("the expense", () -> ScreenText.shows(shown, "支出"));
    }

    /** Taps a view of a line as the adapter's child-click registration routes it. */
    private static void tap(AccountLogPaymentAddActivity screen, RecyclerView rows, int position, int id) {
        row(screen, rows, position).findViewById(id).performClick();
        settle();
    }

    private static View row(AccountLogPaymentAddActivity screen, RecyclerView rows, int position) {
        ScreenText.shows(screen, "");
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static BaseQuickAdapter<?, ?> adapter(BasicLogHomeActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }
}
