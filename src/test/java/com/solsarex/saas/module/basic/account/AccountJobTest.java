package com.solsarex.saas.module.basic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeHomeActivity;
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeDetailActivity;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * H1: a new account is saved enabled with the type picked for it and shows its balance in the list; a payment type
 * is saved as income or expense; an account needs a name.
 */
public class AccountJobTest extends JobTest {

    @Test
    public void aNewAccountIsSavedWithItsTypeAndShowsItsBalance() {
        logIn();
        AccountHomeActivity list = open(AccountHomeActivity.class);
        // The list load asks with filter_shop 1.
        assertEquals("1", request("/account/index").param("filter_shop"));
        assertEquals("返回", text(list, R.id.tv_return));
        click(list, R.id.iv_add);
        AccountDetailActivity screen = open(AccountDetailActivity.class, started(list));
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("农行卡");
        ((EditTextItem) screen.findViewById(R.id.et_init)).setContent("500");
        ((ViewGroup) screen.findViewById(R.id.ti_type)).getChildAt(0).performClick();
        // Tapping the first child of ti_type opens the type picker, where 银行账户 is chosen.
        Picker.pick(screen, p -> Picker.tap(p, "银行账户"));
        click(screen, com.dralelin.common.R.id.toolbar_save);

        RecordedRequest save = request("/account_save");
        assertEquals("农行卡", save.param("name"));
        // 银行账户 is sent as account_type_id 2, and a new account goes out with state 0.
        assertEquals("2", save.param("account_type_id"));
        assertEquals("500", save.param("init_amount"));
        assertEquals("0", save.param("state"));
        waitFor("the screen to close", screen::isFinishing);
        // The detail screen closes with result code 1 for the list.
        assertEquals(1, shadowOf(screen).getResultCode());

        // a sale paid into it raises its balance, and the list's total with it
        String accountId = BackendStandIn.records("account").get(0).get("id").getAsString();
        // A sale of 200 into the new account; the list then shows 500 + 200 = 700.
        MoneySteps.sale("", accountId, "200", "11", "带鱼", "1", "10", "200");
        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        // Waits until exactly one row, the new account, is loaded.
        waitFor("the account", () -> rows(accounts).size() == 1);
        assertEquals("农行卡", ((Account) rows(accounts).get(0)).getName());
        assertTrue(ScreenText.shows(accounts, "¥700.00"));
        assertEquals("700.00", text(accounts, R.id.tv_amount));
        // its row opens its ledger, which holds the sale's receipt
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) accounts.findViewById(R.id.recycler_view)).getAdapter();
        // Calls the adapter's item click listener directly for row 0, the way a tap on that row
        // would open the ledger.
        rows.getOnItemClickListener().onItemClick(rows, accounts.findViewById(R.id.recycler_view), 0);
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class, started(accounts));
        waitFor("the ledger", () -> ScreenText.shows(ledger, "+200"));
        // The ledger loads with the tapped account's id.
        assertEquals(accountId, request("/accountLog/index").param("account_id"));
        // Reopens the account for editing by passing its id in the "ID" extra.
        AccountDetailActivity edit = open(AccountDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class).putExtra("ID", accountId));
        waitFor("its type", () -> "银行账户".equals(((TextItem) edit.findViewById(R.id.ti_type)).getContent()));
    }

    @Test
    public void aPaymentTypeIsSavedAsAnExpense() {
        logIn();
        PaymentTypeDetailActivity screen = open(PaymentTypeDetailActivity.class);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("房租");
        ((ViewGroup) screen.findViewById(R.id.ti_type)).getChildAt(0).performClick();
        // Runs the pending fragment transaction so that the dialog tagged "type" can be found.
        screen.getFragmentManager().executePendingTransactions();
        SelectDialog types = (SelectDialog) screen.getFragmentManager().findFragmentByTag("type");
        ListView choices = types.getView().findViewById(R.id.lv_dialog_select);
        // Position 1 of the choice list is 支出, which the next line selects.
        assertEquals("支出", ((TextView) choices.getAdapter().getView(1, null, choices)).getText().toString());
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        settle();
        assertEquals("支出", ((TextItem) screen.findViewById(R.id.ti_type)).getContent());
        click(screen, R.id.bt_save);

        RecordedRequest save = request("/payment_type_save");
        assertEquals("房租", save.param("name"));
        // An expense type is sent as type 2, with state 0.
        assertEquals("2", save.param("type"));
        assertEquals("0", save.param("state"));

        // the list opens on 收入, which holds the income types only; its 支出 tab holds it
        seed("payment_type", "name", "利息", "type", "1", "state", "0");
        PaymentTypeHomeActivity home = open(PaymentTypeHomeActivity.class);
        waitFor("the income type", () -> ScreenText.shows(home, "利息"));
        assertFalse(ScreenText.shows(home, "房租"));
        // rl_2 switches the list to the 支出 tab.
        click(home, R.id.rl_2);
        waitFor("the expense type", () -> ScreenText.shows(home, "房租"));
        assertFalse(ScreenText.shows(home, "利息"));
    }

    /** An account, and a kind of entry, that the ledger has an entry of are not deleted: 删除 offers 禁用, which disables them. */
    @Test
    public void whatTheLedgerUsesIsDisabledInsteadOfDeleted() {
        // logIn returns the session, whose shop id the ledger entry is booked under.
        String shopId = logIn().getShop_id();
        String accountId = seed("account", "name", "农行卡", "account_type_id", "2", "state", "0", "init_amount", "500");
        String rent = seed("payment_type", "name", "房租", "type", "2", "state", "0");
        // an expense of 房租 paid from it, booked through 记一笔's save
        com.solsarex.saas.entity.AccountLogAddEntity line = new com.solsarex.saas.entity.AccountLogAddEntity();
        line.setPayment_type(rent);
        line.setAccount_id(accountId);
        line.setAmount("80");
        com.solsarex.saas.entity.AccountLogAddParams expense = new com.solsarex.saas.entity.AccountLogAddParams();
        // An expense (type 2) dated today, with one line of 80 paid from the account under 房租.
        expense.setType("2");
        expense.setState("0");
        expense.setShop_id(shopId);
        expense.setTdate(com.solsarex.saas.util.DateUtils.INSTANCE.getToday());
        expense.setPayment_data(new java.util.ArrayList<>(List.of(line)));
        com.solsarex.saas.util.HttpUtils.INSTANCE.retrofit(com.solsarex.saas.ZhiApplication.getBaseUrl())
                .create(com.solsarex.saas.service.AccountLogApi.class).save(expense).blockingFirst();

        AccountDetailActivity account = open(AccountDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class).putExtra("ID", accountId));
        waitFor("the account", () -> "农行卡".equals(((EditTextItem) account.findViewById(R.id.et_name)).getContent()));
        // The first confirm asks to delete; the delete request is refused because the ledger has
        // an entry, and a second dialog offers 禁用.
        click(account, R.id.tv_delete);
        Picker.tap(com.solsarex.saas.StockSteps.dialog(), "确定");
        request("/account_delete");
        waitFor("禁用 offered", () -> ScreenText.find(com.solsarex.saas.StockSteps.dialog(), "该账户不能删除，是否对其进行禁用?") != null);
        Picker.tap(com.solsarex.saas.StockSteps.dialog(), "确定");
        request("/account_block");
        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        // The account stays listed with state "1", which is how it shows as disabled here.
        waitFor("the account disabled", () -> rows(accounts).size() == 1 && "1".equals(((Account) rows(accounts).get(0)).getState()));

        PaymentTypeDetailActivity kind = open(PaymentTypeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentTypeDetailActivity.class).putExtra("ID", rent));
        // On this screen the toolbar button leads to the delete confirmation, as the
        // /payment_type_delete request after it shows.
        click(kind, com.dralelin.common.R.id.toolbar_save);
        Picker.tap(com.solsarex.saas.StockSteps.dialog(), "确定");
        request("/payment_type_delete");
        waitFor("禁用 offered", () -> ScreenText.find(com.solsarex.saas.StockSteps.dialog(), "该账目类型不能删除，是否对其进行禁用?") != null);
        Picker.tap(com.solsarex.saas.StockSteps.dialog(), "确定");
        request("/payment_type_block");
        PaymentTypeHomeActivity kinds = open(PaymentTypeHomeActivity.class);
        // 房租 is an expense type, so it is looked for on the 支出 tab.
        click(kinds, R.id.rl_2);
        waitFor("the kind listed", () -> ScreenText.shows(kinds, "房租"));
        // Only 房租 is seeded as a payment type, so the first record is its own, now with state 1.
        assertEquals("1", BackendStandIn.records("payment_type").get(0).get("state").getAsString());
    }

    @Test
    public void anAccountWithoutANameIsNotSaved() {
        logIn();
        AccountDetailActivity screen = open(AccountDetailActivity.class);

        // Saving with the name left empty must stop on the form.
        click(screen, com.dralelin.common.R.id.toolbar_save);

        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/account_save").isEmpty());
    }

    /**
     * Returns the data list behind the recycler view's adapter; the tests cast its entries to
     * Account.
     */
    private static List<?> rows(AccountHomeActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
