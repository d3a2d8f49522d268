package com.solsarex.saas.module.log.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.Printer;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.event.OwnerLogCover;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.log.agent.AgentLogHomeActivity;
import com.solsarex.saas.module.log.agent.AgentSellLogDetailActivity;
import com.solsarex.saas.module.log.agent.AgentSellSettlementListActivity;
import com.solsarex.saas.module.log.agent.SettleActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * E4: the owner balances show what the consignment orders and the sales of the consigned goods owe each owner, less
 * the commission and the fees advanced on the batch (a settled batch: what it was settled at); a row opens that owner's
 * ledger and totals; paying the owner for a chosen settlement (选择单据, then 付款: shop and account picked) lowers what
 * is owed, and the owner settlement (E3) shows that settlement paid, not the oldest; the payment, opened from the
 * ledger, is revoked (撤销): marked 作废, it no longer pays, and its money is back in the account.
 */
public class OwnerReconciliationJobTest extends JobTest {

    @Test
    public void listsOwnerBalancesAndOpensTheLedger() throws Exception {
        logIn();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("product", "name", "库尔勒香梨", "is_fixed", "1", "package_unit_name", "件");
        String account = seed("account", "name", "现金", "account_type_id", "1", "state", "0", "init_amount", "500");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        // 5 of the whole container's 12 pieces sold at 30: 150 less the container's commission of 20 to settle;
        // then a second container: 4 pieces of pears at 20, 80 less 10
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, "20");
        MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");
        StockSteps.intake("张三货主", "主仓", "GH002", "库尔勒香梨", "12", null, "10");
        MoneySteps.sell(null, "主仓", "库尔勒香梨", "4", "20");
        // a fee of 8 advanced on the second batch (E3 添加费用, paid out of 现金) comes off what the owner is owed: 130 and 62
        Intent statement = new Intent(RuntimeEnvironment.getApplication(), AgentLogHomeActivity.class).putExtra("ID", owner);
        AgentLogHomeActivity batches = open(AgentLogHomeActivity.class, statement);
        Picker.tap(batches, "GH002");
        StockSteps.batchFee(open(AgentSellLogDetailActivity.class, started(batches)), "8");
        OwnerLogCoverActivity unsettled = open(OwnerLogCoverActivity.class);
        waitFor("what is owed before settling", () -> ScreenText.shows(unsettled, "192.00"));
        // each settled in full (E3), the first with the commission typed as 25: the owner is owed 125 and 62
        settle(statement, "GH001", "130", "25");
        settle(statement, "GH002", "62", "10");

        OwnerLogCoverActivity cover = open(OwnerLogCoverActivity.class);
        request("/log_owner_index");
        ListView list = cover.findViewById(R.id.lv_owner_log_cover);
        waitFor("the owner", () -> list.getAdapter().getCount() == 2);
        // row 0 is the header with the totals
        OwnerLogCover row = (OwnerLogCover) list.getAdapter().getItem(1);
        assertEquals("张三货主", row.getName());
        assertEquals("187", row.getAmount_owed());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent ledger = started(cover);
        assertEquals(OwnerLogHomeActivity.class.getName(), ledger.getComponent().getClassName());
        OwnerLogHomeActivity home = open(OwnerLogHomeActivity.class, ledger);
        assertEquals(owner, request("/log_owner_detail").param("owner_id"));
        waitFor("the ledger's totals", () -> ScreenText.shows(home, "2笔"));
        assertTrue(ScreenText.shows(home, "¥187.00"));
        assertTrue(ScreenText.shows(home, "账目类型: 代卖结算"));

        // 选择单据: the second settlement (not the oldest) chosen and paid 50 (shop and account picked)
        click(home, R.id.tv_pay_select);
        Intent selectIntent = started(home);
        OwnerLogPaySelectActivity select = open(OwnerLogPaySelectActivity.class, selectIntent);
        Picker.tap(select, "批次号：GH002");
        click(select, R.id.tv_pay);
        Intent payIntent = started(select);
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
        String second = BackendStandIn.records("agent_settle").get(1).get("agent_sell_id").getAsString();
        assertTrue(paid.param("orders"), paid.param("orders").contains("\"id\":\"" + second + "\""));
        waitFor("the payment screen to close", pay::isFinishing);
        Picker.returned(select, payIntent, pay);
        Picker.returned(home, selectIntent, select);
        waitFor("what is still owed", () -> ScreenText.shows(home, "137.00"));
        assertTrue(ScreenText.shows(home, "50.00"));

        // the settlement agrees: the second batch paid 50 of its 62, the first (the oldest) nothing of its 125
        AgentLogHomeActivity settled = open(AgentLogHomeActivity.class, statement);
        waitFor("the settled batches", () -> ScreenText.shows(settled, "结算金额:"));
        assertEquals("50.00元", shown(settled, "GH002", R.id.tv_pay_amount));
        assertEquals("12.00元", shown(settled, "GH002", R.id.tv_no_pay_amount));
        assertEquals("0.00元", shown(settled, "GH001", R.id.tv_pay_amount));
        assertEquals("125.00元", shown(settled, "GH001", R.id.tv_no_pay_amount));
        AgentSellSettlementListActivity owners = open(AgentSellSettlementListActivity.class);
        waitFor("what is settled and not paid", () -> ScreenText.shows(owners, "已结算未付 (2笔)"));
        assertTrue(ScreenText.shows(owners, "¥137.00"));

        // the payment opens from the ledger with what it paid; its 撤销 marks it 作废: owed 187 again, the 50 back in 现金
        // (500, the sales' 230 taken in, less the fee)
        Picker.tap(home.findViewById(R.id.rb_pay));
        Picker.tap(home, "账目类型: 付款单");
        Intent shownIntent = started(home);
        OwnerLogPayActivity payment = open(OwnerLogPayActivity.class, shownIntent);
        waitFor("the payment", () -> "50".equals(((EditTextItem) payment.findViewById(R.id.et_pay)).getContent()));
        // its printout: 50 paid, all of it off the second batch's settlement
        RTPrinter<?> printer = Printer.connected(payment);
        click(payment, R.id.toolbar_more);
        String slip = printer.getSentText("GBK");
        assertTrue(slip, slip.contains("合计付款金额：50元") && slip.matches("(?s).*代卖结算 +50元.*"));
        Picker.tap(payment, "撤销");
        Picker.tap(StockSteps.dialog(), "确定");
        waitFor("the payment revoked", payment::isFinishing);
        Picker.returned(home, shownIntent, payment);
        waitFor("what is owed again", () -> ScreenText.shows(home, "¥187.00"));
        View revoked = ScreenText.find(home.getWindow().getDecorView(), "账目类型: 付款单");
        while (!(revoked.getParent() instanceof ListView)) {
            revoked = (View) revoked.getParent();
        }
        assertEquals(View.VISIBLE, revoked.findViewById(R.id.iv_abolish_tag).getVisibility());
        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        waitFor("the account's balance", () -> ScreenText.shows(accounts, "¥722.00"));
    }

    /** E3: the batch settled in full from the owner's statement (what is left to settle shown), at this commission. */
    private static void settle(Intent statement, String batchNumber, String left, String commission) {
        AgentLogHomeActivity batches = open(AgentLogHomeActivity.class, statement);
        waitFor("the batch", () -> ScreenText.shows(batches, batchNumber));
        Picker.tap(batches, batchNumber);
        AgentSellLogDetailActivity batch = open(AgentSellLogDetailActivity.class, started(batches));
        waitFor("what is left to settle", () -> ScreenText.shows(batch, left));
        click(batch, R.id.tv_go_settled);
        SettleActivity settle = open(SettleActivity.class, started(batch));
        type(settle, R.id.et_agent_commission, commission);
        click(settle, R.id.rl_settled);
        click(settle, R.id.tv_confirm);
        Picker.confirm(settle);
        waitFor("the settlement", () -> BackendStandIn.requests("/save_settled").stream()
                .anyMatch(saved -> batch.getIntent().getStringExtra("AGENT_SELL_ID").equals(saved.param("agent_sell_id"))));
    }

    /** What a view of the statement's row of this batch shows. */
    private static String shown(AgentLogHomeActivity statement, String batchNumber, int id) {
        return ((TextView) ScreenText.row(statement, batchNumber).findViewById(id)).getText().toString();
    }

    /** Taps a form row (TextItem: it listens on its inner row). */
    private static void tapItem(OwnerLogPayActivity screen, int id) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
        settle();
    }
}
