package com.solsarex.saas.module.basic_version.account_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.entity.AccountLogAddEntity;
import com.solsarex.saas.entity.LogHomeSectionEntity;
import com.solsarex.saas.module.log.account.AccountLogAddActivity;
import com.solsarex.saas.util.DateUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** H2: the account ledger shows today's movements under their date and opens one; an expense is recorded from it. */
public class AccountLedgerJobTest extends JobTest {

    @Test
    public void ledgerShowsTodaysEntriesAndOpensOne() {
        logIn();
        String today = DateUtils.INSTANCE.getToday();
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", "31");
        entry.put("deal_id", "77");
        entry.put("deal_type_id", "13");
        entry.put("amount", "50.00");
        entry.put("note", "房租");
        entry.put("account_name", "现金");
        Map<String, Object> day = new HashMap<>();
        day.put("date", today);
        day.put("list", Collections.singletonList(entry));
        BackendStandIn.seed("account_log", day);
        BasicLogHomeActivity screen = open(BasicLogHomeActivity.class);

        assertEquals(today, request("/accountLog/index").param("begin_date"));
        waitFor("a date and an entry", () -> adapter(screen).getData().size() == 2);
        LogHomeSectionEntity row = (LogHomeSectionEntity) adapter(screen).getData().get(1);
        assertEquals("房租", row.getAccountLog().getNote());

        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        adapter.getOnItemClickListener().onItemClick(adapter, screen.findViewById(R.id.recycler_view), 1);
        Intent detail = started(screen);
        assertEquals(BasicAccountLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("ID"));
        assertEquals("2", detail.getStringExtra("TYPE"));
    }

    @Test
    public void anExpenseIsRecordedFromTheLedger() {
        String shopId = logIn().getShop_id();
        SystemSetting.setSystemConfig(new SystemConfig());
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_log_add);
        Intent add = started(ledger);
        assertEquals(AccountLogAddActivity.class.getName(), add.getComponent().getClassName());

        AccountLogAddActivity screen = open(AccountLogAddActivity.class, add);
        click(screen, R.id.tv_add_one);
        AccountLogAddEntity item = new AccountLogAddEntity();
        item.setPayment_type("7");
        item.setAccount_id("4");
        item.setAmount("50");
        ArrayList<AccountLogAddEntity> items = new ArrayList<>(Collections.singletonList(item));
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, new Intent().putExtra("paymentList", items));
        click(screen, R.id.tv_save);

        RecordedRequest save = request("/accountLog/save");
        assertEquals("2", save.param("type"));
        assertEquals(shopId, save.param("shop_id"));
        assertTrue(save.param("payment_data").contains("\"account_id\":\"4\""));
        assertEquals(1, BackendStandIn.records("account_log").size());
    }

    private static BaseQuickAdapter<?, ?> adapter(BasicLogHomeActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }
}
