package com.solsarex.saas.module.log.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.event.OwnerLogCover;
import com.solsarex.saas.module.log.agent.AgentLogHomeActivity;
import com.solsarex.saas.module.log.agent.AgentSellLogDetailActivity;
import com.solsarex.saas.module.log.agent.AgentSellSettlementListActivity;
import com.solsarex.saas.module.log.agent.SettleActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.RecordedRequest;

/**
 * E4: the owner balances show what the consignment orders and the sales of the consigned goods owe each owner (a
 * settled batch: what it was settled at); a row opens that owner's ledger and totals; paying the owner (付款: shop and
 * account picked) lowers what is owed, and the owner settlement (E3) shows it paid.
 */
public class OwnerReconciliationJobTest extends JobTest {

    @Test
    public void listsOwnerBalancesAndOpensTheLedger() {
        logIn();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        String account = seed("account", "name", "现金", "account_type_id", "1", "state", "0", "init_amount", "500");
        // 5 of the whole container's 12 pieces sold at 30: 150 less the container's commission of 20 to settle
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, "20");
        MoneySteps.sell("红富士苹果", "5", "30");
        // settled in full (E3) with the commission typed as 25: the owner is owed 125
        Intent statement = new Intent(RuntimeEnvironment.getApplication(), AgentLogHomeActivity.class).putExtra("ID", owner);
        AgentLogHomeActivity batches = open(AgentLogHomeActivity.class, statement);
        waitFor("the batch", () -> ScreenText.shows(batches, "GH001"));
        Picker.tap(batches, "GH001");
        AgentSellLogDetailActivity batch = open(AgentSellLogDetailActivity.class, started(batches));
        waitFor("what is left to settle", () -> ScreenText.shows(batch, "130"));
        click(batch, R.id.tv_go_settled);
        SettleActivity settle = open(SettleActivity.class, started(batch));
        type(settle, R.id.et_agent_commission, "25");
        click(settle, R.id.rl_settled);
        click(settle, R.id.tv_confirm);
        Picker.confirm(settle);
        request("/save_settled");

        OwnerLogCoverActivity cover = open(OwnerLogCoverActivity.class);
        request("/log_owner_index");
        ListView list = cover.findViewById(R.id.lv_owner_log_cover);
        waitFor("the owner", () -> list.getAdapter().getCount() == 2);
        // row 0 is the header with the totals
        OwnerLogCover row = (OwnerLogCover) list.getAdapter().getItem(1);
        assertEquals("张三货主", row.getName());
        assertEquals("125", row.getAmount_owed());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent ledger = started(cover);
        assertEquals(OwnerLogHomeActivity.class.getName(), ledger.getComponent().getClassName());
        OwnerLogHomeActivity home = open(OwnerLogHomeActivity.class, ledger);
        assertEquals(owner, request("/log_owner_detail").param("owner_id"));
        waitFor("the ledger's totals", () -> ScreenText.shows(home, "1笔"));
        assertTrue(ScreenText.shows(home, "¥125.00"));
        assertTrue(ScreenText.shows(home, "账目类型: 代卖结算"));

        home.tv_pay.performClick(); // the bound button: the list's header layout repeats the id without a listener
        Intent payIntent = started(home);
        OwnerLogPayActivity pay = open(OwnerLogPayActivity.class, payIntent);
        ((EditTextItem) pay.findViewById(R.id.et_pay)).getEditText().setText("50");
        tapItem(pay, R.id.ti_shop);
        Picker.pick(pay, shops -> Picker.tap(shops, COMPANY));
        tapItem(pay, R.id.ti_account);
        Picker.pick(pay, accounts -> Picker.tap(accounts, "现金"));
        click(pay, R.id.bt_save);
        RecordedRequest paid = request("/log_supplier_pay_order_add");
        assertEquals(owner, paid.param("deal_user_id"));
        assertTrue(paid.param("accounts").contains("\"account_id\":\"" + account + "\""));
        waitFor("the payment screen to close", pay::isFinishing);
        Picker.returned(home, payIntent, pay);
        waitFor("what is still owed", () -> ScreenText.shows(home, "75.00"));
        assertTrue(ScreenText.shows(home, "50.00"));

        // the settlement agrees: the settled batch (its cost the commission settled) paid 50, 75 settled and not paid
        AgentLogHomeActivity settled = open(AgentLogHomeActivity.class, statement);
        waitFor("the settled batch", () -> ScreenText.shows(settled, "结算金额:"));
        assertEquals("25.00元", text(settled, R.id.tv_cost));
        assertEquals("50.00元", text(settled, R.id.tv_pay_amount));
        assertEquals("75.00元", text(settled, R.id.tv_no_pay_amount));
        AgentSellSettlementListActivity owners = open(AgentSellSettlementListActivity.class);
        waitFor("what is settled and not paid", () -> ScreenText.shows(owners, "已结算未付 (1笔)"));
        assertTrue(ScreenText.shows(owners, "¥75.00"));
    }

    /** Taps a form row (TextItem: it listens on its inner row). */
    private static void tapItem(OwnerLogPayActivity screen, int id) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
        settle();
    }
}
