/*
 * Drives the account ledger, its entry forms and its draft and unpaid-fee lists end to end. Each
 * test logs in, seeds backend records, works the screens through taps and pickers, and then checks
 * the requests the app sent and the records the backend kept. The helpers build on one another:
 * row lays the window out and returns a line's view, tap clicks a view in that line, fill uses
 * both to give a line its kind, account or unpaid status and amount, and fee and draft run 记一笔's
 * whole 添加 flow with fill before saving.
 */
package com.solsarex.saas.module.basic_version.account_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.LogHomeSectionEntity;
import com.solsarex.saas.entity.PaymentListSectionEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.log.account.AccountLogAddActivity;
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity;
import com.solsarex.saas.module.log.account.AccountLogPaymentAddActivity;
import com.solsarex.saas.module.log.account.BatchSpendingActivity;
import com.solsarex.saas.module.log.account.LogSellDetailActivity;
import com.solsarex.saas.module.log.account.PaymentDetailActivity;
import com.solsarex.saas.module.log.account.PaymentListActivity;
import com.solsarex.saas.module.log.agent.AgentSellLogDetailActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderNewActivity;
import com.solsarex.saas.util.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * H2: expenses booked through 记一笔 (a category, an account and a date a line, two lines, the entry dated through
 * its date dialog) show in the ledger under their day once its period takes that day in, and open; so does a purchase's
 * fee paid out, as that fee; a sale's receipt, as that receipt. An entry voided on its ledger row no longer counts.
 */
public class AccountLedgerJobTest extends JobTest {

    @Test
    public void bookedExpensesShowInTheLedger() {
        String shopId = logIn().getShop_id();
        // A blank SystemConfig is installed before any screen opens, so the forms read default
        // settings and not whatever an earlier test left there.
        SystemSetting.setSystemConfig(new SystemConfig());
        // The account's id is kept to check later that the saved lines name this account inside
        // payment_data.
        String accountId = seed("account", "name", "现金", "account_type_id", "1", "init_amount", "500");
        // 房租, enabled, is the kind that fill picks for every line in this test.
        seed("payment_type", "name", "房租", "type", "2", "state", "0");

        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_log_add);
        Intent add = started(ledger);
        assertEquals(AccountLogAddActivity.class.getName(), add.getComponent().getClassName());
        AccountLogAddActivity screen = open(AccountLogAddActivity.class, add);
        // The remark field's hint must be visible on the form, not merely present in its layout.
        assertTrue(ScreenText.onScreen(screen, "请输入备注"));
        Picker.tap(screen, "添加");
        // The request intent is peeked before the lines screen is opened from started(screen), and
        // is handed to Picker.returned with that screen once its lines are saved.
        Intent linesRequest = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AccountLogPaymentAddActivity lines = open(AccountLogPaymentAddActivity.class, started(screen));
        RecyclerView rows = lines.findViewById(R.id.rcy_payment);
        // the only line can't be deleted
        assertEquals(View.GONE, row(lines, rows, 0).findViewById(R.id.iv_delete).getVisibility());
        // The first row's add control appends a line, taking the list from one row to two.
        tap(lines, rows, 0, R.id.ll_add_payment);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // The first line gets 50 and the second 30, so the ledger later shows a day's outgoing
            // total of -80 with -50 among its rows.
            fill(lines, rows, i, i == 0 ? "50" : "30", false);
        }
        // A new line's date defaults to today, as the DateUtils string that the later header
        // checks also use.
        assertEquals(DateUtils.INSTANCE.getToday(), ((TextView) row(lines, rows, 1).findViewById(R.id.tv_date)).getText().toString());
        // first is today's date with its day of month set to 1, in the ISO form LocalDate prints.
        // The line and the entry are both moved to that day. When the test runs on the 1st, first
        // equals today.
        String first = LocalDate.parse(DateUtils.INSTANCE.getToday()).withDayOfMonth(1).toString();
        tap(lines, rows, 1, R.id.ll_date);
        // Picker.day picks day 1 in the date dialog that the row's date control opened.
        Picker.day(lines, 1);
        assertEquals(first, ((TextView) row(lines, rows, 1).findViewById(R.id.tv_date)).getText().toString());
        // The toolbar's save id comes from the common module's R, hence the fully qualified name.
        click(lines, com.dralelin.common.R.id.toolbar_save);
        Picker.returned(screen, linesRequest, lines);
        View second = row(screen, screen.findViewById(R.id.rcy_account_log), 1);
        // The second line on the form must be fully visible: its laid-out height must equal the
        // height of the part shown on screen.
        assertEquals("the second line shows whole", second.getHeight(), ScreenText.shown(second).height());
        // The entry itself is dated the first of the month through its own date dialog, and save
        // sends that date as tdate.
        click(screen, R.id.ll_date);
        Picker.day(screen, 1);
        assertEquals(first, text(screen, R.id.tv_date));
        click(screen, R.id.tv_save);

        RecordedRequest save = request("/accountLog/save");
        // The form sends type 2 for this expense entry, and shop_id comes from the logged-in user.
        assertEquals("2", save.param("type"));
        assertEquals(shopId, save.param("shop_id"));
        assertEquals(first, save.param("tdate"));
        // payment_data carries the lines as a JSON string, and the check only looks for the seeded
        // account's id inside it.
        assertTrue(save.param("payment_data").contains("\"account_id\":\"" + accountId + "\""));
        // The first account_log record is this entry, and its id is what the ledger row must open.
        String id = BackendStandIn.records("account_log").get(0).get("id").getAsString();

        BasicLogHomeActivity after = open(BasicLogHomeActivity.class);
        // The ledger first asks for entries from today only, so an entry dated the first of the
        // month is outside its period unless today is the 1st.
        assertEquals(DateUtils.INSTANCE.getToday(), request("/accountLog/index").param("begin_date"));
        // Earlier requests are cleared so that the next index request checked is the one made
        // after 本月 is confirmed, not the one made on opening.
        BackendStandIn.clearRequests();
        click(after, R.id.tv_date);
        // 本月 and then 确定 in the period dialog move begin_date back to the first of the month.
        Picker.tap(StockSteps.dialog(), "本月");
        Picker.tap(StockSteps.dialog(), "确定");
        assertEquals(first, request("/accountLog/index").param("begin_date"));
        // The section list holds one date header followed by the entry's two lines, three items in
        // all.
        waitFor("a date and two entries", () -> adapter(after).getData().size() == 3);
        assertEquals(first, ((LogHomeSectionEntity) adapter(after).getData().get(0)).getHeader());
        assertEquals("房租", ((LogHomeSectionEntity) adapter(after).getData().get(1)).getAccountLog().getPayment_type_name());
        // The day's outgoing total is the two lines summed: 50 + 30 gives -80.
        assertEquals("-80", text(after, R.id.tv_outcome_amount));
        assertTrue(ScreenText.shows(after, "-50"));

        BaseQuickAdapter<?, ?> adapter = adapter(after);
        // The item click listener is called directly at position 1, the first entry row after the
        // date header.
        adapter.getOnItemClickListener().onItemClick(adapter, after.findViewById(R.id.recycler_view), 1);
        Intent detail = started(after);
        assertEquals(BasicAccountLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ID"));
        // an expense (deal type 13) opens as one
        assertEquals("2", detail.getStringExtra("TYPE"));
        BasicAccountLogDetailActivity shown = open(BasicAccountLogDetailActivity.class, detail);
        waitFor("the expense", () -> ScreenText.shows(shown, "支出") && ScreenText.shows(shown, PHONE));
        // The detail screen loads the entry by the id it was given, through /otherOut/detail.
        assertEquals(id, request("/otherOut/detail").param("id"));
        // The test does not set order_no, so the expected number is read from the stored record.
        assertTrue(ScreenText.shows(shown, BackendStandIn.records("account_log").get(0).get("order_no").getAsString()));

        // 撤销: the entry is revoked and no longer counts
        click(shown, R.id.tv_revoke);
        ((androidx.fragment.app.DialogFragment) shown.getSupportFragmentManager().findFragmentByTag("common"))
                .requireView().findViewById(R.id.tv_confirm).performClick();
        // The confirm dialog is the DialogFragment tagged common, and its confirm view is clicked;
        // the detail closes once the revoke has gone through.
        waitFor("the screen to close", shown::isFinishing);
        // Revoked, the record's state reads 7, as the voided entry at the end of this test does
        // too.
        assertEquals("7", BackendStandIn.records("account_log").get(0).get("state").getAsString());

        // 存草稿: the draft waits under its day in the list of drafts, with their total, and opens with its fields
        PaymentListActivity drafts = draft(add, "20");
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) drafts.findViewById(R.id.rcy_payment)).getAdapter();
        // Two items: the day's header and the one draft under it.
        waitFor("the draft under its day", () -> list.getData().size() == 2);
        assertEquals(DateUtils.INSTANCE.getToday(), ((PaymentListSectionEntity) list.getData().get(0)).getHeader());
        assertEquals("房租", ((PaymentListSectionEntity) list.getData().get(1)).getPaymentListEntity().getPayment_type_name());
        // The total sums the listed drafts, here the single 20 shown as ¥20.00.
        assertEquals("¥20.00", text(drafts, R.id.tv_total_amount));
        assertTrue(ScreenText.onScreen(drafts, DateUtils.INSTANCE.getToday()) && ScreenText.onScreen(drafts, "¥20.00"));
        Picker.tap(drafts, "房租");
        PaymentDetailActivity draft = open(PaymentDetailActivity.class, started(drafts));
        // Index 1 is the draft, because index 0 is still the revoked entry, which keeps its
        // record.
        String number = BackendStandIn.records("account_log").get(1).get("order_no").getAsString();
        String draftId = BackendStandIn.records("account_log").get(1).get("id").getAsString();
        waitFor("its fields", () -> ScreenText.onScreen(draft, number) && ScreenText.onScreen(draft, PHONE));

        // 保存 keeps it a draft (state 3) on the screen; 删除, confirmed, deletes it
        Picker.tap(draft, "保存");
        // 保存 on a draft sends state 3 in the JSON body and leaves the screen open, unlike 提交
        // below.
        assertTrue(request("/account_log_save").getBody().contains("\"state\":\"3\""));
        assertFalse(draft.isFinishing());
        Picker.tap(draft, "删除");
        Picker.tap(StockSteps.dialog(), "确定");
        // Deleting removes the draft's record, leaving only the revoked entry, so one account_log
        // remains.
        assertEquals(draftId, request("/account_log_delete_out").param("id"));
        assertEquals(1, BackendStandIn.records("account_log").size());

        // 提交 books another draft (state 0) and opens it read-only
        PaymentListActivity more = draft(add, "20");
        Picker.tap(more, "房租");
        PaymentDetailActivity booked = open(PaymentDetailActivity.class, started(more));
        waitFor("its fields", () -> ScreenText.onScreen(booked, PHONE));
        Picker.tap(booked, "提交");
        waitFor("the read-only entry", booked::isFinishing);
        // 提交 sends state 0 and closes the screen, which starts the read-only detail in its place.
        assertTrue(request("/account_log_save").getBody().contains("\"state\":\"0\""));
        Intent bookedShown = started(booked);
        assertEquals(AccountLogDetailShowActivity.class.getName(), bookedShown.getComponent().getClassName());
        // Index 1 again: the deleted draft left the records, so this entry follows the revoked
        // one.
        assertEquals("0", BackendStandIn.records("account_log").get(1).get("state").getAsString());

        // there, in force, it offers 撤销: confirmed, it is voided and the ledger no longer has it
        AccountLogDetailShowActivity entry = open(AccountLogDetailShowActivity.class, bookedShown);
        waitFor("the entry", () -> ScreenText.shows(entry, "房租"));
        // An entry in force shows its 撤销 control on the read-only detail.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.tv_revoke).getVisibility());
        click(entry, R.id.tv_revoke);
        Picker.tap(StockSteps.dialog(), "确定");
        request("/other_out_revoke");
        waitFor("the entry voided", entry::isFinishing);
        // Voided, it takes state 7 like the first; with both entries voided, the ledger's index
        // returns no rows.
        assertEquals("7", BackendStandIn.records("account_log").get(1).get("state").getAsString());
        BasicLogHomeActivity voided = open(BasicLogHomeActivity.class);
        request("/accountLog/index");
        assertTrue(adapter(voided).getData().isEmpty());
    }

    /** 记一笔 (opened by add) keeps a line of 20 for 房租 as a draft (存草稿); the list of drafts it opens. */
    /** 记一笔's 采购支出 picks its batch among the batch purchases (D1 批次采购), and 代卖其他 its owner's batch among the intakes (E1). */
    @Test
    public void theFeeFormsBatchPickersListTheBatches() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "沙田柚", "is_fixed", "1", "package_unit_name", "箱");
        // Purchasing is switched to batch purchases before the batch QS-0701, which the picker
        // must list, is booked.
        StockSteps.batchPurchases(open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class));
        StockSteps.batchPurchase("老王果业", "主仓", "沙田柚", "QS-0701", "6>40=");
        // An intake for 张三货主 under container GH001 gives 代卖其他 an owner's batch to pick.
        StockSteps.intake("张三货主", "主仓", "GH001", "沙田柚", "12", null);
        AccountLogAddActivity screen = open(AccountLogAddActivity.class);
        // Choosing 采购支出 brings up the batch control; the picker's lambda waits for its /batch_buy
        // request before tapping the batch.
        Picker.tap(screen.findViewById(R.id.rb_account_log_pay_buy));
        click(screen, R.id.ll_batch_number);
        Picker.pick(screen, batches -> {
            request("/batch_buy");
            Picker.tap(batches, "QS-0701");
        });
        assertEquals("QS-0701", text(screen, R.id.tv_batch_number));
        // 代卖其他 swaps in the owner control, whose picker lists the owner with the container.
        Picker.tap(screen.findViewById(R.id.rb_account_log_other));
        click(screen, R.id.ll_owner);
        Picker.pick(screen, owners -> {
            waitFor("the owner's batch", () -> ScreenText.shows(owners, "张三货主") && ScreenText.shows(owners, "GH001"));
            Picker.tap(owners, "GH001");
            click(owners, com.dralelin.common.R.id.toolbar_save);
        });
        // The picked owner and container come back as one text, joined by two spaces.
        assertEquals("张三货主  GH001", text(screen, R.id.tv_owner));
    }

    /**
     * Books one entry as a draft from a fresh copy of 记一笔 opened with add, one line per amount,
     * and returns the drafts list the form starts. Every call also checks that 存草稿 sent state 3.
     */
    private static PaymentListActivity draft(Intent add, String... amounts) {
        AccountLogAddActivity again = open(AccountLogAddActivity.class, add);
        Picker.tap(again, "添加");
        Intent draftRequest = shadowOf(again).peekNextStartedActivityForResult().intent;
        AccountLogPaymentAddActivity draftLines = open(AccountLogPaymentAddActivity.class, started(again));
        RecyclerView rows = draftLines.findViewById(R.id.rcy_payment);
        // Each line after the first is added from the previous row's add control, so the amounts
        // 10, 20 and 30 give three lines.
        for (int i = 0; i < amounts.length; i++) {
            if (i > 0) {
                tap(draftLines, rows, i - 1, R.id.ll_add_payment);
            }
            fill(draftLines, rows, i, amounts[i], false);
        }
        click(draftLines, com.dralelin.common.R.id.toolbar_save);
        // Same peek-then-open order as the first test, so Picker.returned gets the request intent
        // the lines screen was started with.
        Picker.returned(again, draftRequest, draftLines);
        click(again, R.id.btn_draft);
        assertEquals("3", request("/accountLog/save").param("state"));
        return open(PaymentListActivity.class, started(again));
    }

    /** A draft's line deleted in the draft leaves the other lines their own amounts, which 保存 sends. */
    @Test
    public void aDraftsLineIsDeletedAndTheOthersKeepTheirAmounts() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1", "init_amount", "500");
        seed("payment_type", "name", "房租", "type", "2", "state", "0");
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_log_add);
        // Three lines of 10, 20 and 30 go into one draft, opened from the ledger's 记一笔.
        PaymentListActivity drafts = draft(started(ledger), "10", "20", "30");
        waitFor("the draft", () -> ScreenText.shows(drafts, "房租"));
        Picker.tap(drafts, "房租");
        PaymentDetailActivity draft = open(PaymentDetailActivity.class, started(drafts));
        RecyclerView costs = draft.findViewById(R.id.rcy_expend);
        // The draft's detail lists all three lines once it has loaded them.
        waitFor("its three lines", () -> costs.getAdapter().getItemCount() == 3);
        // The first line, 10, is deleted; the other two must keep 20 and 30 and not take shifted
        // amounts.
        Picker.tap(row(draft, costs, 0).findViewById(R.id.iv_delete));
        assertEquals(2, costs.getAdapter().getItemCount());
        Picker.tap(draft, "保存");
        String body = request("/account_log_save").getBody();
        // The body is passed as the assertion message so a failure shows what 保存 actually sent.
        assertTrue(body, body.contains("\"amount\":\"20\"") && body.contains("\"amount\":\"30\""));
    }

    /** A purchase's fee paid out of an account (made on the purchase form) shows in the ledger and opens as that fee. */
    @Test
    public void aPurchasesFeePaidOutOpensAsThatFee() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金", "init_amount", "500");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        // Blank shop settings are stored before the purchase settings screen opens.
        com.dralelin.cancertool.Util.SpUtils.put("sp_shop_settings", new com.solsarex.saas.entity.ShopSetEntity());
        // 采购设置: 采购费用 on, and 采购模式's 采购
        com.solsarex.saas.module.basic.system.SettingPurchaseActivity settings = open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class);
        // 采购费用 is turned on so that the purchase form offers fees.
        Picker.tap(settings, "采购费用");
        StockSteps.purchaseModes(settings);
        PurchaseOrderNewActivity buy = StockSteps.form();
        click(buy, R.id.tv_supplier_select);
        Picker.pick(buy, p -> Picker.tap(p, "老王果业"));
        click(buy, R.id.ll_warehouse);
        Picker.pick(buy, p -> Picker.tap(p, "主仓"));
        click(buy, R.id.tv_product_add);
        Picker.pick(buy, goods -> {
            Picker.tap(goods, "红富士苹果");
            StockSteps.keys(StockSteps.dialog(), "10>30=");
            click(goods, R.id.tv_confirm);
        });
        // 采购费: 20 of freight paid out (已支出) of the cash account; the goods on credit
        StockSteps.fee(buy, "运费", "现金", "20");
        Picker.tap(buy.findViewById(R.id.tv_purchase));
        // 赊账 leaves the goods on credit, and 确认开单 saves the purchase.
        Picker.tap(StockSteps.dialog(), "赊账");
        Picker.tap(StockSteps.dialog(), "确认开单");
        request("/buy/save");
        // The purchase's order number is read from its stored record, to find it on the fee's
        // detail.
        String number = BackendStandIn.records("buy").get(0).get("order_no").getAsString();

        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        // The fee's ledger row is found by its kind, 运费.
        Picker.tap(ledger, "运费");
        BasicAccountLogDetailActivity fee = open(BasicAccountLogDetailActivity.class, started(ledger));
        waitFor("the fee", () -> ScreenText.shows(fee, "支出") && ScreenText.shows(fee, number));
        assertTrue(ScreenText.shows(fee, "运费") && ScreenText.shows(fee, "现金") && ScreenText.shows(fee, "20"));
        // The fee's detail carries the purchase's supplier, the company and today's business date.
        assertTrue(ScreenText.shows(fee, "老王果业") && ScreenText.shows(fee, COMPANY) && ScreenText.shows(fee, "业务日期: " + DateUtils.INSTANCE.getToday()));
        // it is the purchase's: 撤销 here is refused
        click(fee, R.id.tv_revoke);
        // The revoke is confirmed and sent to /otherOut/revoke, and the refusal then shows as a
        // toast.
        Picker.confirm(fee);
        request("/otherOut/revoke");
        waitFor("the refusal", () -> "采购费用请在采购单中修改".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * 记一笔's 采购支出 books a fee paid on a purchase batch, its 代卖其他 one on a consignment batch: the ledger lists both,
     * paid out of the account, and the purchase's opens as that purchase's fee; a 代卖其他 one left unpaid with no account
     * joins the first on the batch's statement.
     */
    @Test
    public void feesBookedOnBatchesShowInTheLedger() {
        String shopId = logIn().getShop_id();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1", "init_amount", "500");
        seed("payment_type", "name", "房租", "type", "2", "state", "0");
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        // The intake's record id is what 代卖其他 must send as agent_sell_id.
        String intake = BackendStandIn.records("agent_sell_agent").get(0).get("id").getAsString();
        // sold from, so the batch has a statement
        MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");
        // another employee's purchase of batch P001
        seed("buy", "state", "0", "tdate", DateUtils.INSTANCE.getToday(), "batch_number", "P001", "supplier_id", seed("supplier", "name", "老王果业"),
                "shop_id", shopId);

        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_log_add);
        Intent add = started(ledger);
        AccountLogAddActivity purchase = open(AccountLogAddActivity.class, add);
        Picker.tap(purchase, "采购支出");
        click(purchase, R.id.ll_batch_number);
        // The batch picker's result is handed straight to the form as a Batch for P001, under
        // request code 1.
        shadowOf(purchase).receiveResult(started(purchase), 1, new Intent().putExtra("BATCH", new com.solsarex.saas.event.Batch("P001", "")));
        // fee books one line of 20 paid out of 现金 and saves the entry.
        fee(purchase, "20", false);
        assertEquals("P001", request("/accountLog/buyAddMore").param("batch_number"));

        // 代卖其他: 6 paid, then 4 left unpaid (未支出) with no account; the batch's statement lists both
        for (String amount : new String[]{"6", "4"}) {
            AccountLogAddActivity batch = open(AccountLogAddActivity.class, add);
            Picker.tap(batch, "代卖其他");
            click(batch, R.id.ll_owner);
            shadowOf(batch).receiveResult(started(batch), 1, new Intent().putExtra("ownerName", "张三货主")
                    .putExtra("agentSellId", intake).putExtra("containerNo", "GH001"));
            fee(batch, amount, "4".equals(amount));
            assertEquals(intake, request("/accountLog/addAgentOtherMore").param("agent_sell_id"));
        }
        AgentSellLogDetailActivity statement = open(AgentSellLogDetailActivity.class, new Intent().putExtra("AGENT_SELL_ID", intake));
        // The batch's statement lists both fees, the paid 6 and the unpaid 4.
        waitFor("both fees on the batch", () -> ScreenText.row(statement, "¥6元") != null && ScreenText.row(statement, "¥4元") != null);

        BasicLogHomeActivity after = open(BasicLogHomeActivity.class);
        // The ledger must show 20 and 6 as paid out; the unpaid 4 has no account and is not
        // checked there.
        waitFor("both fees", () -> ScreenText.shows(after, "-20") && ScreenText.shows(after, "-6"));
        assertTrue(ScreenText.shows(after, "老王果业") && ScreenText.shows(after, "张三货主"));
        // The purchase fee's row is found by its supplier's name.
        Picker.tap(after, "老王果业");
        BasicAccountLogDetailActivity shown = open(BasicAccountLogDetailActivity.class, started(after));
        waitFor("the purchase's fee", () -> ScreenText.shows(shown, "支出") && ScreenText.shows(shown, "房租"));
        assertTrue(ScreenText.shows(shown, "老王果业") && ScreenText.shows(shown, "20"));
    }

    /** 添加 on 记一笔 (screen): a line of this amount for 房租 paid out of 现金 (or unpaid, with no account), then 保存. */
    private static void fee(AccountLogAddActivity screen, String amount, boolean unpaid) {
        Picker.tap(screen, "添加");
        // The request intent is peeked before the lines screen is opened, as in the first test,
        // for Picker.returned.
        Intent linesRequest = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AccountLogPaymentAddActivity lines = open(AccountLogPaymentAddActivity.class, started(screen));
        // Only the first line is filled, so each entry booked here has a single line.
        fill(lines, lines.findViewById(R.id.rcy_payment), 0, amount, unpaid);
        click(lines, com.dralelin.common.R.id.toolbar_save);
        Picker.returned(screen, linesRequest, lines);
        click(screen, R.id.tv_save);
    }

    /**
     * A purchase's fees left unpaid (未支出: 20 and 15 of freight) wait under their day in 挂账's 采购支出, with their total;
     * the one paid through 批量支出 out of 现金 leaves it and shows in the ledger; the other's 删除 (on its row) deletes it.
     */
    @Test
    public void aPurchasesUnpaidFeesWaitTillPaid() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0", "init_amount", "500");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        com.dralelin.cancertool.Util.SpUtils.put("sp_shop_settings", new com.solsarex.saas.entity.ShopSetEntity());
        com.solsarex.saas.module.basic.system.SettingPurchaseActivity settings = open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class);
        Picker.tap(settings, "采购费用");
        StockSteps.purchaseModes(settings);
        PurchaseOrderNewActivity buy = StockSteps.form();
        click(buy, R.id.tv_supplier_select);
        Picker.pick(buy, p -> Picker.tap(p, "老王果业"));
        click(buy, R.id.ll_warehouse);
        Picker.pick(buy, p -> Picker.tap(p, "主仓"));
        click(buy, R.id.tv_product_add);
        Picker.pick(buy, goods -> {
            Picker.tap(goods, "红富士苹果");
            StockSteps.keys(StockSteps.dialog(), "10>30=");
            click(goods, R.id.tv_confirm);
        });
        click(buy, R.id.ll_charge);
        Picker.pick(buy, fees -> {
            // The loop fills positions 0 and 1, so the fees screen must hold two rows after this
            // one tap of 添加.
            click(fees, R.id.tv_add);
            RecyclerView rows = fees.findViewById(R.id.rcy_charge);
            for (int i = 0; i < 2; i++) {
                // Each row is scrolled to and the window laid out first, as findViewByPosition
                // returns null for a row with no view attached.
                rows.scrollToPosition(i);
                ScreenText.laidOut(fees.getWindow().getDecorView());
                View fee = rows.getLayoutManager().findViewByPosition(i);
                fee.findViewById(R.id.ll_out_type).performClick();
                Picker.pick(fees, p -> Picker.tap(p, "运费"));
                fee.findViewById(R.id.tv_put_type_result).performClick();
                Picker.pick(fees, p -> Picker.tap(p, "现金"));
                ((TextView) fee.findViewById(R.id.et_money)).setText(i == 0 ? "20" : "15");
                // Both fees are marked unpaid, so they wait in the list rather than paying out.
                Picker.tap(fee.findViewById(R.id.rrl_expend_status_no_pay));
            }
            click(fees, R.id.tv_save);
        });
        Picker.tap(buy.findViewById(R.id.tv_purchase));
        Picker.tap(StockSteps.dialog(), "赊账");
        Picker.tap(StockSteps.dialog(), "确认开单");
        request("/buy/save");

        PaymentListActivity parked = open(PaymentListActivity.class, new Intent().putExtra("intent_type", "3"));
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) parked.findViewById(R.id.rcy_payment)).getAdapter();
        // One day header and the two fees: three items.
        waitFor("the fees under their day", () -> list.getData().size() == 3);
        assertEquals(DateUtils.INSTANCE.getToday(), ((PaymentListSectionEntity) list.getData().get(0)).getHeader());
        // The total is 20 + 15, shown as ¥35.00.
        assertEquals("¥35.00", text(parked, R.id.tv_total_amount));

        Picker.tap(parked, "批量支出");
        BatchSpendingActivity batch = open(BatchSpendingActivity.class, started(parked));
        // 批量支出 selects only the 20.00 fee and pays it out of 现金.
        Picker.tap(batch, "20.00");
        Picker.tap(batch, "提交");
        Picker.tap(StockSteps.dialog(), "现金");
        Picker.tap(StockSteps.dialog().findViewById(R.id.tv_ok));
        request("/accountLog/hangHandle");
        waitFor("the screen to close", batch::isFinishing);
        PaymentListActivity left = open(PaymentListActivity.class, new Intent().putExtra("intent_type", "3"));
        // Only the 15 fee is left, so the total drops to ¥15.00.
        waitFor("the other fee left", () -> "¥15.00".equals(text(left, R.id.tv_total_amount)));
        // 删除 stands on the fee's row, not on its day's header: confirmed, the fee leaves the purchase and the list
        ScreenText.laidOut(left.getWindow().getDecorView());
        assertNull(ScreenText.find(((RecyclerView) left.findViewById(R.id.rcy_payment)).getChildAt(0), "删除"));
        Picker.tap(left, "删除");
        Picker.tap(StockSteps.dialog(), "确定");
        // The delete request sends type 3 to /account_log_blockHangOrder.
        assertEquals("3", request("/account_log_blockHangOrder").param("type"));
        // With the last fee deleted, the total reads ¥0.
        waitFor("the fee deleted", () -> "¥0".equals(text(left, R.id.tv_total_amount)));
        // The purchase keeps one fee in otherAmount: the 20 that was paid out.
        assertEquals(1, BackendStandIn.records("buy").get(0).getAsJsonArray("otherAmount").size());
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        waitFor("the fee paid out", () -> ScreenText.shows(ledger, "运费"));
        // The ledger's outgoing total is the paid 20 alone, since the deleted 15 was never paid.
        assertEquals("-20", text(ledger, R.id.tv_outcome_amount));
    }

    /** A sale taken in cash (made on the sales form) shows in the ledger as its receipt, which opens with the sale. */
    @Test
    public void aSalesReceiptOpensAsThatReceipt() {
        logIn();
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        // Stock of 带鱼 is bought into 北仓 first, so the sale below has goods to sell.
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        seed("custom", "name", "张三");
        MoneySteps.sell("张三", "北仓", "带鱼", "2", "60");
        // The sale's order number is read from its stored record, for the receipt check.
        String number = BackendStandIn.records("sell").get(0).get("order_no").getAsString();

        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        // The receipt's ledger row is found by its kind, 销售收款.
        Picker.tap(ledger, "销售收款");
        LogSellDetailActivity receipt = open(LogSellDetailActivity.class, started(ledger));
        waitFor("the receipt", () -> ScreenText.shows(receipt, "120") && ScreenText.shows(receipt, number));
        assertTrue(ScreenText.shows(receipt, "张三") && ScreenText.shows(receipt, DateUtils.INSTANCE.getToday()));
    }

    /**
     * The Basic edition's 记一笔 lists the kinds of 收入 only once 收入 is chosen, says 保存成功 and opens the new entry; its
     * ledger row voids it.
     */
    @Test
    public void theBasicFormBooksAnIncomeAndOpensIt() {
        logIn();
        // The version type is stored before the ledger opens, and its 记一笔 then starts
        // BasicAccountLogAddActivity rather than the form the other tests use.
        com.dralelin.cancertool.Util.SpUtils.put("sp_version_type", 5);
        seed("account", "name", "现金", "account_type_id", "1", "init_amount", "500");
        seed("payment_type", "name", "房租", "type", "2", "state", "0");
        // 利息 has type 1 and 房租 type 2; with 收入 chosen, only 利息 is listed.
        seed("payment_type", "name", "利息", "type", "1", "state", "0");
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_log_add);
        BasicAccountLogAddActivity form = open(BasicAccountLogAddActivity.class, started(ledger));
        Picker.tap(form, "收入");
        assertTrue(ScreenText.shows(form, "利息"));
        assertFalse(ScreenText.shows(form, "房租"));
        Picker.tap(form, "利息");
        Picker.tap(form, "现金");
        type(form, R.id.et_amount, "60");
        Picker.tap(form, "保存");
        request("/accountLog/save");
        // The toast is read after /accountLog/save has been served.
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent detail = started(form);
        assertEquals(BasicAccountLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opened after saving is the new record's, by its id.
        assertEquals(BackendStandIn.records("account_log").get(0).get("id").getAsString(), detail.getStringExtra("ID"));

        // its ledger row's 可作废, confirmed (废除此流水), voids it: the ledger and the account no longer count it
        BasicLogHomeActivity after = open(BasicLogHomeActivity.class);
        // The day's income shows the 60 just booked.
        waitFor("the income", () -> "60".equals(text(after, R.id.tv_income_amount)));
        Picker.tap(after, "可作废");
        Picker.confirm(after);
        // The void is sent to /accountLog/block with the entry's id.
        assertEquals(detail.getStringExtra("ID"), request("/accountLog/block").param("id"));
        waitFor("the entry voided", () -> adapter(after).getData().isEmpty());
        // With the entry voided, the ledger empties and its income total reads 0.
        assertEquals("0", text(after, R.id.tv_income_amount));
        com.solsarex.saas.module.basic.account.AccountHomeActivity accounts = open(com.solsarex.saas.module.basic.account.AccountHomeActivity.class);
        // The account's balance is back to the seeded 500, so the voided 60 is no longer counted.
        waitFor("the account's balance", () -> ScreenText.shows(accounts, "¥500.00"));
    }

    /** Fills a line of the entry: its kind 房租, its account 现金 (unpaid: 未支出, no account) and its amount. */
    private static void fill(AccountLogPaymentAddActivity lines, RecyclerView rows, int i, String amount, boolean unpaid) {
        tap(lines, rows, i, R.id.ll_payment_type);
        Picker.pick(lines, p -> Picker.tap(p, "房租"));
        // An unpaid line gets 未支出 from the status dialog and picks no account; otherwise it is
        // paid from 现金.
        if (unpaid) {
            tap(lines, rows, i, R.id.ll_expand_status);
            Picker.tap(StockSteps.dialog(), "未支出");
        } else {
            tap(lines, rows, i, R.id.ll_account);
            Picker.pick(lines, p -> Picker.tap(p, "现金"));
        }
        ((TextView) row(lines, rows, i).findViewById(R.id.et_money)).setText(amount);
    }

    /** Taps a view of a line as the adapter's child-click registration routes it. */
    private static void tap(AccountLogPaymentAddActivity screen, RecyclerView rows, int position, int id) {
        row(screen, rows, position).findViewById(id).performClick();
        // settle runs after the click and before the caller reads the row or the picker again.
        settle();
    }

    private static View row(android.app.Activity screen, RecyclerView rows, int position) {
        // The window is laid out first, as findViewByPosition returns null for a position that has
        // no view attached yet.
        ScreenText.laidOut(screen.getWindow().getDecorView());
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The ledger list's adapter holds section entries, date headers and entry rows mixed, which
     * the tests cast item by item.
     */
    private static BaseQuickAdapter<?, ?> adapter(BasicLogHomeActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }
}
