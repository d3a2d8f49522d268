/*
 * Drives the customer reconciliation screens end to end under Robolectric against BackendStandIn.
 * Each test logs in and seeds customers, accounts, shops and sales, then opens
 * BasicCustomerAmountsActivity. From there it walks into a customer's
 * CustomerAmountsDetailActivity ledger and checks both what the screens show and the parameters of
 * the requests they send. Receipts taken in CustomCollectionDialog go through the private collect
 * helper, which taps an account row, feeds digits to the keypad's listener, presses done and
 * confirms twice. The shown and adapter helpers find the live dialog or the customer list's
 * adapter that those steps need.
 */
package com.solsarex.saas.module.basic_version.custom_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.inputmethodservice.KeyboardView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.log.custom.BillShareNewActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity;
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity;
import com.solsarex.saas.module.log.custom.CustomerLogPayActivity;
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity;
import com.solsarex.saas.module.log.custom.TodayCustomLogListActivity;
import com.solsarex.saas.view.dialog.CustomCollectionConfirmDialog;
import com.solsarex.saas.view.dialog.CustomAdvancePaymentOrderSelectDialog;
import com.solsarex.saas.view.dialog.CustomCollectionDialog;
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelperCollectMoneyCash;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * H4: a sale's 去收款 takes a receipt for that sale, which settles it (not the oldest); customer reconciliation lists
 * what customers owe from their sales on credit, opens a customer's ledger, and takes a receipt into an account
 * through the collection dialog's account rows, which settles the debt; the customer's info pop-up reads its figures and
 * ledger, and a receipt beyond what is owed is offered as a prepayment document; debts past a customer's terms are in warning,
 * due or overdue; a name searched for is offered again.
 */
public class CustomerReconciliationJobTest extends JobTest {

    @Test
    public void aReceiptSettlesWhatACustomerOwes() {
        logIn();
        // A fresh ShopSetEntity and SystemConfig are stored before any screen opens, so the sale,
        // pay and collection screens below start from default settings.
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "张三");
        customer.put("phone", "13900000001");
        // seed returns the record the backend keeps; its id is the custom_id that the later
        // ledger, info and receipt requests are checked against.
        String customId = BackendStandIn.seed("custom", customer).get("id").getAsString();
        // listed after 现金 (the newest first)
        String drawer = seed("account", "name", "现金柜", "account_type_id", "1");
        Map<String, Object> cash = new HashMap<>();
        cash.put("name", "现金");
        cash.put("account_type_id", "1");
        // Seeded after 现金柜, so this account's row lists first; the receipt's choose is later
        // checked to carry the drawer's id and not this one.
        String accountId = BackendStandIn.seed("account", cash).get("id").getAsString();
        // The oldest sale, on credit with no account and no paid amount; the share later shows it
        // as 欠款：500, and with the newest sale's 300 it makes 800 owed before any receipt.
        MoneySteps.sale(customId, "", "", "11", "带鱼", "2", "20", "500");
        // This sale is paid when made, 200 into 现金, so it adds nothing to what is owed and shows
        // in 全部订单 as 应收：200.
        MoneySteps.sale(customId, accountId, "200", "11", "带鱼", "1", "10", "200");
        // The newest sale, 300 on credit; its id is what 去收款 must name in the receipt's orders.
        String newest = MoneySteps.sale(customId, "", "", "11", "带鱼", "1", "10", "300");

        // the newest sale's 去收款 names it: its receipt pays 200 of it, not the oldest
        Intent saleShown = new Intent(RuntimeEnvironment.getApplication(), SalesDetailBasicActivity.class).putExtra("ID", newest);
        SalesDetailBasicActivity sale = open(SalesDetailBasicActivity.class, saleShown);
        // The detail loads asynchronously, so the state label must read 赊欠 before 去收款 is clicked.
        waitFor("the sale on credit", () -> "赊欠".equals(text(sale, R.id.tv_state)));
        click(sale, R.id.tv_go_to_collect);
        // started returns the intent the sale detail fired, which carries the sale into the pay
        // screen.
        CustomerLogPayActivity pay = open(CustomerLogPayActivity.class, started(sale));
        Picker.tap(pay, "现金");
        type(pay, R.id.et_amount, "200");
        click(pay, R.id.btn_pay);
        RecordedRequest collected = request("/receipt/add");
        assertEquals("200", collected.param("amount"));
        // orders is JSON text, so the check looks for the substring "id":"<newest>"; the first
        // argument prints the whole parameter if the assertion fails.
        assertTrue(collected.param("orders"), collected.param("orders").contains("\"id\":\"" + newest + "\""));
        SalesDetailBasicActivity paid = open(SalesDetailBasicActivity.class, saleShown);
        // 300 less the 200 received leaves ¥100.00 on the newest sale, which shows the receipt
        // went to it and not to the 500 sale.
        waitFor("the sale partly paid", () -> "¥100.00".equals(text(paid, R.id.tv_owe_amount)));
        // Clearing the recorded requests makes the request lookups below see only what the list
        // screen sends.
        BackendStandIn.clearRequests();

        BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);

        // The list first fetches its column set, naming its own list endpoint in cols_type.
        assertEquals("app/financialLog/customList", request("/columnsSet/detail").param("cols_type"));
        request("/financialLog/customList");
        // Only one customer is seeded, so exactly one row is expected.
        waitFor("the customer", () -> adapter(screen).getData().size() == 1);
        Custom owing = (Custom) adapter(screen).getData().get(0);
        assertEquals("张三", owing.getName());
        // 500 from the oldest sale plus the 100 left on the newest: 600.00; the paid sale adds
        // nothing.
        assertEquals("600.00", owing.getAmount_owed());
        // Two of today's three sales were left on credit, so the count reads 2笔.
        assertEquals("今日新增欠款(2笔)", text(screen, R.id.tv_today_owe_count));
        click(screen, R.id.tv_today_owe_count);
        TodayCustomLogListActivity today = open(TodayCustomLogListActivity.class, started(screen));
        waitFor("today's debts by customer", () -> ScreenText.shows(today, "张三"));
        assertEquals("客户(1)", text(today, R.id.tv_title_custom));
        assertEquals("2", text(today, R.id.tv_count));

        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        // The adapter's click listener is invoked directly for row 0, which is what a tap on that
        // row would trigger.
        adapter.getOnItemClickListener().onItemClick(adapter, screen.findViewById(R.id.recycler_view), 0);
        Intent opened = started(screen);
        // The launched intent's target class is checked before the ledger is built from it.
        assertEquals(CustomerAmountsDetailActivity.class.getName(), opened.getComponent().getClassName());
        CustomerAmountsDetailActivity ledger = open(CustomerAmountsDetailActivity.class, opened);
        assertEquals(customId, request("/financialLog/customCounterOwedList").param("custom_id"));
        click(ledger, R.id.rl_share);
        BillShareNewActivity share = open(BillShareNewActivity.class, started(ledger));
        // The oldest sale is still fully owed, so its 500 shows on the shared bill.
        waitFor("the owed sale to share", () -> ScreenText.shows(share, "欠款：500"));

        // 收款: the second account's row (现金柜) takes what is owed, its keypad confirms it, and the receipt is confirmed
        click(ledger, R.id.tv_collection_amount);
        Dialog collection = shown(CustomCollectionDialog.class);
        // No digits are typed, so the 现金柜 row takes the whole amount owed.
        collect(collection, "现金柜", "");

        RecordedRequest receipt = request("/receipt/add");
        assertEquals(customId, receipt.param("custom_id"));
        // The whole 600 owed is taken in one receipt.
        assertEquals("600", receipt.param("amount"));
        assertTrue(receipt.param("choose").contains("\"account_id\":\"" + drawer + "\""));
        // Only the tapped row's account may appear in choose; the 现金 row, listed first, must be
        // absent.
        assertTrue(!receipt.param("choose").contains("\"account_id\":\"" + accountId + "\""));

        // nothing is owed any more; today's receipt shows
        BasicCustomerAmountsActivity after = open(BasicCustomerAmountsActivity.class);
        // Two receipts today: the 200 from 去收款 and the 600 from the ledger.
        waitFor("today's receipts", () -> "今日还款(2笔)".equals(text(after, R.id.tv_today_receipt_count)));
        // With nothing owed any more, the list of owing customers is empty.
        assertEquals(0, adapter(after).getData().size());
        // 今日还款: the customer's two receipts of today, 800 in all
        click(after, R.id.tv_today_receipt_count);
        TodayCustomLogListActivity received = open(TodayCustomLogListActivity.class, started(after));
        waitFor("today's receipts by customer", () -> ScreenText.shows(received, "张三"));
        assertEquals("客户(1)", text(received, R.id.tv_title_custom));
        assertEquals("2", text(received, R.id.tv_count));
        // 200 plus 600 received: 800.00.
        assertEquals("800.00", text(received, R.id.tv_amount));
        // 搜索 with 筛选欠款 off (filter_owed 0) finds 张三, who owes nothing now
        click(after, R.id.vg_search);
        CustomLogSearchActivity search = open(CustomLogSearchActivity.class, started(after));
        // Cleared after the search screen opens, so the list request found next is the one the
        // typed name sends.
        BackendStandIn.clearRequests();
        type(search, R.id.et_search, "张三");
        assertEquals("0", request("/financialLog/customList").param("filter_owed"));
        // The row labelled 最早欠款日期 appears only once the customer's search result is on screen.
        waitFor("张三 found", () -> ScreenText.row(search, "最早欠款日期") != null);

        // the ledger's 全部订单 lists the sales, settled or paid when made, and the receipts (the first: the newest sale's,
        // which settled it); 收款单 lists the receipts with their receiver
        CustomerAmountsDetailActivity settled = open(CustomerAmountsDetailActivity.class, opened);
        ViewPager pages = settled.findViewById(R.id.view_pager);
        pages.setCurrentItem(0);
        // scrolledTo scrolls the pages until the text is found; 应收：200 is the sale paid when made.
        waitFor("all orders", () -> ScreenText.scrolledTo(pages, "应收：200"));
        assertTrue(ScreenText.scrolledTo(pages, "应收：500"));
        // The tap lands on the first 收款单 row in 全部订单, which opens that receipt's detail.
        Picker.tap(pages, "收款单");
        CustomerReceiptsDetailNewActivity detail = open(CustomerReceiptsDetailNewActivity.class, started(settled));
        // The first receipt is the 200 taken into 现金 by 去收款.
        waitFor("the receipt's detail", () -> "现金(200元)".equals(text(detail, R.id.tv_account_name)));
        assertTrue(ScreenText.shows(detail, "200.00元") && ScreenText.shows(detail, "带鱼"));
        // 结算金额: the part it settled
        assertTrue(ScreenText.find(detail.findViewById(R.id.ll_order_detail_amount), "200") != null);
        // Page 2 is the receipts list; laidOut lays the pages out before searching for the text.
        pages.setCurrentItem(2);
        waitFor("the receipts", () -> ScreenText.find(ScreenText.laidOut(pages), PHONE) != null);
        // The first receipt record's order_no must appear as a 单号 on the receipts page.
        assertTrue(ScreenText.find(ScreenText.laidOut(pages), "单号：" + BackendStandIn.records("receipt").get(0).get("order_no").getAsString()) != null);

        // the customer's name opens its info: what it owed (500, 300) and paid back (200, 600) in all, and its ledger's
        // newest three rows, 更多 the other two (three sales, two receipts)
        click(settled, R.id.tv_custom_name);
        assertEquals(customId, request("/financialLog/customBaseDetail").param("custom_id"));
        // The info opens in a popup window, so its content is read from the application's latest
        // popup rather than from the activity.
        View info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("the customer's info", () -> "张三".equals(((TextView) info.findViewById(R.id.tv_customer_name)).getText().toString()));
        assertEquals("13900000001", ((TextView) info.findViewById(R.id.tv_custom_contact)).getText().toString());
        // Owed in two sales, 500 and 300.
        assertEquals("/2笔", ((TextView) info.findViewById(R.id.tv_total_owed_num)).getText().toString());
        // Paid back in two receipts, 200 and 600.
        assertEquals("/2笔", ((TextView) info.findViewById(R.id.tv_total_repayment_num)).getText().toString());
        // Both totals are 800: 500 + 300 owed and 200 + 600 paid back.
        assertTrue(ScreenText.find(info, "800") != null);
        RecyclerView dynamics = info.findViewById(R.id.rcy_dynamics);
        // The popup's first page holds the ledger's newest three rows.
        assertEquals(3, dynamics.getAdapter().getItemCount());
        Picker.tap(info.findViewById(R.id.tv_dynamics_more));
        // 更多 asks for the next page starting at offset 3, just after the three rows shown.
        assertEquals("3", request("/financialLog/customDetailFinancialLog").param("start"));
        // Three sales and two receipts make five rows in all once the rest is loaded.
        waitFor("the rest of the ledger", () -> dynamics.getAdapter().getItemCount() == 5);
        Picker.tap(info.findViewById(R.id.iv_close));

        // 100 more taken (nothing owed) is a prepayment, which the next 收款 offers by document
        int receipts = BackendStandIn.requests("/receipt/add").size();
        click(settled, R.id.tv_collection_amount);
        Dialog prepaying = shown(CustomCollectionDialog.class);
        // 100 is typed on the keypad while nothing is owed, so the whole amount is left over as a
        // prepayment.
        collect(prepaying, "现金柜", "100");
        waitFor("the prepayment", () -> BackendStandIn.requests("/receipt/add").size() == receipts + 1);
        // get(receipts) is the new request, since it lands right after the earlier ones.
        assertEquals("100", BackendStandIn.requests("/receipt/add").get(receipts).param("amount"));
        click(settled, R.id.tv_collection_amount);
        Dialog using = shown(CustomCollectionDialog.class);
        // The prepayment row stays hidden until the customer has a prepayment to offer.
        waitFor("the prepayment's row", () -> using.findViewById(R.id.rl_advance_payment).getVisibility() == View.VISIBLE);
        Picker.tap(using.findViewById(R.id.tv_advance_payment_order));
        // The document list is requested with the customer as deal_user_id.
        assertEquals(customId, request("/prepareReceipt/getOrderList").param("deal_user_id"));
        View documents = shown(CustomAdvancePaymentOrderSelectDialog.class).getWindow().getDecorView();
        // LocalDate.now().toString() gives today's ISO date, the business date the prepaying
        // receipt is expected to show.
        waitFor("the prepaying receipt", () -> ScreenText.find(ScreenText.laidOut(documents), "业务日期：" + java.time.LocalDate.now()) != null);
        assertTrue(ScreenText.find(documents, "100.00元") != null);
    }

    /**
     * A customer with 账期 7 days and 预警 2 days: its sale of 10 days ago (480) is overdue, of 7 days ago (50) due today,
     * of 6 days ago (100) in warning; the list reads them and each tab counts the customer.
     */
    @Test
    public void debtsPastTheirTermsAreOverdue() {
        logIn();
        String customId = seed("custom", "name", "张三", "bill_cycle_val", "7", "bill_cycle_unit", "1", "warning_cycle_val", "2");
        // Each pair is {days ago, total}: 10 days ago for 480, 7 days ago for 50, 6 days ago for
        // 100.
        String[][] sales = {{"10", "480"}, {"7", "50"}, {"6", "100"}};
        for (String[] sale : sales) {
            // Each sale is dated back from today by its first value, as an ISO date.
            seed("sell", "custom_id", customId, "state", "0", "originalTotal", sale[1], "floor_amount", "0",
                    "tdate", java.time.LocalDate.now().minusDays(Long.parseLong(sale[0])).toString());
        }
        BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);
        waitFor("the customer", () -> adapter(screen).getData().size() == 1);
        Custom owing = (Custom) adapter(screen).getData().get(0);
        // Only the sale from 10 days ago is past the 7-day term: 480.00 overdue.
        assertEquals("480.00", owing.getOver_due_amount_owed());
        // The sale from 6 days ago is within 2 days of its term, so its 100.00 is in warning; the
        // 50 due today is not counted here.
        assertEquals("100.00", owing.getWarning_amount_owed());
        // Each of the three tabs holds one of the customer's debts, so each must list the customer
        // once.
        for (String tab : new String[]{"预警客户", "到期客户", "逾期客户"}) {
            Picker.tap(screen, tab);
            waitFor(tab, () -> "客户(1)".equals(text(screen, R.id.tv_custom_count)) && adapter(screen).getData().size() == 1);
        }
        // After the tabs have been tapped, the list request carries filter_owed 3.
        assertEquals("3", request("/financialLog/customList").param("filter_owed"));

        // a name searched for is kept: the search, opened again, offers it
        click(screen, R.id.vg_search);
        // The intent is kept so the search can be opened again, as a new instance, from the same
        // start.
        Intent searching = started(screen);
        CustomLogSearchActivity search = open(CustomLogSearchActivity.class, searching);
        type(search, R.id.et_search, "张三");
        // Every recorded list request is scanned, since the keyword may reach the server in any of
        // them.
        waitFor("the search", () -> BackendStandIn.requests("/financialLog/customList").stream().anyMatch(r -> "张三".equals(r.param("keyword"))));
        CustomLogSearchActivity again = open(CustomLogSearchActivity.class, searching);
        // The flow layout of past searches must offer the name once the search is opened again.
        waitFor("the name searched before", () -> ScreenText.find(ScreenText.laidOut(again.findViewById(R.id.flow_layout)), "张三") != null);
    }

    /**
     * A customer with an opening owed (240) and no documents is listed at it, its ledger reads a 期初 row and 总欠款, and its
     * 收款 takes 100 of it, then the rest; one with an opening (150.50) and a sale on credit (120) is listed at their sum.
     */
    @Test
    public void anOpeningIsOwedUntilCollected() {
        logIn();
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1");
        // A single opening of 240 with no documents; is_shop_init_amount 0 here, against 1 with a
        // per-shop list in the tests below.
        seed("custom", "name", "汉阳陈叔", "init_amount", "240", "is_shop_init_amount", "0");
        // The second customer owes its opening of 150.50 plus a sale on credit of 120: 270.50.
        MoneySteps.sale(seed("custom", "name", "新洲王姐", "init_amount", "150.50", "is_shop_init_amount", "0"), "", "", "11", "带鱼", "1", "10", "120");
        // Each pass is {owed at start, digits typed}: 240 with 100 typed leaves 140; 140 with
        // nothing typed takes the rest; {null, null} checks that the customer is gone.
        for (String[] left : new String[][]{{"240", "100"}, {"140", ""}, {null, null}}) {
            BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);
            waitFor("新洲王姐 at the sum", () -> ScreenText.shows(screen, "新洲王姐") && ScreenText.shows(screen, "270.50"));
            // On the last pass the customer must be absent; when the name is not shown, && skips
            // the call with the null amount.
            assertEquals(left[0] != null, ScreenText.shows(screen, "汉阳陈叔") && ScreenText.shows(screen, left[0]));
            if (left[0] == null) {
                // After the final check there is nothing left to collect, so the test ends here.
                return;
            }
            Picker.tap(screen, "汉阳陈叔");
            CustomerAmountsDetailActivity ledger = open(CustomerAmountsDetailActivity.class, started(screen));
            waitFor("the opening's row and the total", () -> ScreenText.row(ledger, "期初") != null
                    && ScreenText.find(ScreenText.row(ledger, "期初"), "欠款：" + left[0]) != null && text(ledger, R.id.tv_total_owed_amount).contains(left[0]));
            click(ledger, R.id.tv_collection_amount);
            Dialog collection = shown(CustomCollectionDialog.class);
            // The amount owed is shown as ¥ + amount + .00元, e.g. ¥240.00元 on the first pass.
            waitFor("what it owes", () -> ((TextView) collection.findViewById(R.id.tv_receivable_amount)).getText().toString().equals("¥" + left[0] + ".00元"));
            collect(collection, "现金", left[1]);
            // The receipts recorded grow to 1 after the first pass and to 2 after the second, the
            // one typed with no digits.
            waitFor("the receipt", () -> BackendStandIn.records("receipt").size() == (left[1].isEmpty() ? 2 : 1));
        }
    }

    /**
     * With openings per shop (汉正街分店 260, 测试商行 640), 收款 reads and fills what is owed at the shop it shows: 640 here,
     * 260 once switched to 汉正街分店, where the receipt takes it and leaves nothing.
     */
    @Test
    public void openingsPerShopAreOwedAtTheirShop() {
        logIn();
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1");
        String branch = seed("shop", "name", "汉正街分店");
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "黄石老秦");
        customer.put("is_shop_init_amount", "1");
        // Per-shop openings: 260 at the branch and 640 at the logged-in shop.
        customer.put("shop_init_amount_list", java.util.List.of(Map.of("shop_id", branch, "init_amount", "260"),
                Map.of("shop_id", com.solsarex.saas.util.UserInfoCRUD.getShopId(), "init_amount", "640")));
        BackendStandIn.seed("custom", customer);
        // Each pass is {owed at this shop, owed at the branch}; after the first pass takes the
        // branch's 260, the second sees 0 there while 640 stays owed here.
        for (String[] owed : new String[][]{{"640", "260"}, {"640", "0"}}) {
            BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);
            waitFor("the customer", () -> ScreenText.shows(screen, "黄石老秦"));
            Picker.tap(screen, "黄石老秦");
            CustomerAmountsDetailActivity ledger = open(CustomerAmountsDetailActivity.class, started(screen));
            click(ledger, R.id.tv_collection_amount);
            Dialog collection = shown(CustomCollectionDialog.class);
            TextView receivable = collection.findViewById(R.id.tv_receivable_amount);
            waitFor("what it owes here", () -> receivable.getText().toString().equals("¥" + owed[0] + ".00元"));
            // ll_shop opens a shop picker, and the picker's row for the branch is tapped to switch
            // shops.
            Picker.tap(collection.findViewById(R.id.ll_shop));
            Picker.pick(ledger, shops -> Picker.tap(shops, "汉正街分店"));
            waitFor("what it owes at 汉正街分店", () -> receivable.getText().toString().equals("¥" + owed[1] + ".00元"));
            // Once nothing is owed at the branch, no receipt is taken and the test ends.
            if (owed[1].equals("0")) {
                return;
            }
            // No digits are typed, so the branch's whole 260 is taken.
            collect(collection, "现金", "");
            waitFor("the receipt", () -> BackendStandIn.records("receipt").size() == 1);
            assertEquals("260", request("/receipt/add").param("amount"));
            // The receipt is sent with the shop the dialog was switched to, not the logged-in one.
            assertEquals(branch, request("/receipt/add").param("shop_id"));
        }
    }

    /**
     * 收款 switched to 汉正街分店 lists that shop's accounts, not the first shop's: the receipt there is taken into
     * 分店微信 and sent with the shop's id.
     */
    @Test
    public void aShopSwitchedToOffersItsOwnAccounts() {
        logIn();
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SystemSetting.setSystemConfig(new SystemConfig());
        // The logged-in shop's id, used to tie the first account and the 640 opening to it.
        String shop = com.solsarex.saas.util.UserInfoCRUD.getShopId();
        String branch = seed("shop", "name", "汉正街分店");
        seed("account", "name", "总店现金", "account_type_id", "1", "shop_id", shop);
        // An account tied to the branch alone; its id must show up in the receipt's choose.
        String branchAccount = seed("account", "name", "分店微信", "account_type_id", "4", "shop_id", branch);
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "黄石老秦");
        customer.put("is_shop_init_amount", "1");
        customer.put("shop_init_amount_list", java.util.List.of(Map.of("shop_id", branch, "init_amount", "260"),
                Map.of("shop_id", shop, "init_amount", "640")));
        BackendStandIn.seed("custom", customer);

        BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);
        waitFor("the customer", () -> ScreenText.shows(screen, "黄石老秦"));
        Picker.tap(screen, "黄石老秦");
        CustomerAmountsDetailActivity ledger = open(CustomerAmountsDetailActivity.class, started(screen));
        click(ledger, R.id.tv_collection_amount);
        Dialog collection = shown(CustomCollectionDialog.class);
        // ll_account_multi holds the account rows, which change with the chosen shop.
        View rows = collection.findViewById(R.id.ll_account_multi);
        waitFor("this shop's account", () -> ScreenText.find(ScreenText.laidOut(rows), "总店现金") != null);
        // It is already laid out by the wait above, so a plain find is enough to show the branch
        // account is missing.
        assertTrue(ScreenText.find(rows, "分店微信") == null);

        Picker.tap(collection.findViewById(R.id.ll_shop));
        Picker.pick(ledger, shops -> Picker.tap(shops, "汉正街分店"));
        waitFor("汉正街分店's account", () -> ScreenText.find(ScreenText.laidOut(rows), "分店微信") != null);
        // After the switch, the first shop's account must be gone from the rows.
        assertTrue(ScreenText.find(rows, "总店现金") == null);
        collect(collection, "分店微信", "");

        RecordedRequest receipt = request("/receipt/add");
        assertEquals(branch, receipt.param("shop_id"));
        assertEquals("260", receipt.param("amount"));
        // The first argument prints the choose parameter if its account is not the branch's.
        assertTrue(receipt.param("choose"), receipt.param("choose").contains("\"account_id\":\"" + branchAccount + "\""));
    }

    /**
     * A sale on credit of four goods (422), keyed into the Basic cart and put on 赊账 in the cashier: 对账详情 lists its
     * first two goods under its row and its more icon the other two; its share lists them alike under 加载更多.
     */
    @Test
    public void aSaleOnCreditListsItsGoods() {
        // logIn returns the logged-in user, whose shop id is what the global warehouse is set for.
        String shop = logIn().getShop_id();
        SpUtils.put("sp_version_type", 5);
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SystemSetting.setSystemConfig(new SystemConfig());
        String fishes = seed("seller_cats", "name", "海鲜");
        String store = seed("warehouse", "name", "一号冷库");
        String supplier = seed("supplier", "name", "老王水产");
        // Each line is {name, pieces, price}: 2×50=100, 3×40=120, 2×66=132 and 1×70=70, which add
        // up to 422.
        String[][] goods = {{"带鱼", "2", "50"}, {"黄鱼", "3", "40"}, {"鲳鱼", "2", "66"}, {"墨鱼", "1", "70"}};
        for (String[] line : goods) {
            // Each goods is bought into the store first, so the cart has stock to sell from.
            StockSteps.purchase(supplier, store, seed("product", "name", line[0], "cat_id", fishes, "is_fixed", "1"), "0", "10", "300");
        }
        // The warehouse list and the global warehouse are set so that the cart's goods leave from
        // the seeded store.
        com.solsarex.saas.util.SpEntityUtil.INSTANCE.setWarehouseList(java.util.List.of(new com.solsarex.saas.event.Warehouse(store, "一号冷库")));
        com.solsarex.saas.util.SpEntityUtil.INSTANCE.setGlobalWarehouse(store, "一号冷库", shop);
        seed("custom", "name", "张三");
        seed("account", "name", "现金", "account_type_id", "1");

        SalesGoodSelectActivity cart = open(SalesGoodSelectActivity.class);
        waitFor("the goods", () -> ScreenText.shows(cart, "墨鱼"));
        click(cart, R.id.rl_custom);
        Picker.pick(cart, customers -> Picker.tap(customers, "张三"));
        for (String[] line : goods) {
            MoneySteps.cart(cart, line[0], line[1], line[2]);
        }
        Picker.tap(cart, "销货单");
        // The cashier opens asynchronously after 销货单, so the wait runs until a showing
        // SalesBrevityCashierDialog is found.
        waitFor("the cashier", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SalesBrevityCashierDialog && d.isShowing()));
        Dialog cashier = shown(SalesBrevityCashierDialog.class);
        Picker.tap(cashier.getWindow().getDecorView(), "赊账");
        cashier.findViewById(R.id.tv_checkout).performClick();
        // Waiting for /sell/save makes sure the sale is stored before the ledger is opened.
        request("/sell/save");

        BasicCustomerAmountsActivity screen = open(BasicCustomerAmountsActivity.class);
        waitFor("the customer", () -> ScreenText.shows(screen, "张三"));
        Picker.tap(screen, "张三");
        CustomerAmountsDetailActivity ledger = open(CustomerAmountsDetailActivity.class, started(screen));
        ViewPager pages = ledger.findViewById(R.id.view_pager);
        // owed is the view of the fragment on the ledger's current page, the one the owed sale is
        // listed on.
        View owed = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        waitFor("the sale's first goods", () -> ScreenText.find(ScreenText.laidOut(owed), "黄鱼") != null);
        // The first two goods' lines: 2件 at 50元/件 is ¥100.00 and 3件 at 40元/件 is ¥120.00, under the
        // sale's 应收：422.
        for (String shown : new String[]{"应收：422", "带鱼", "2件", "50元/件", "¥100.00", "3件", "40元/件", "¥120.00"}) {
            assertTrue(shown, ScreenText.find(owed, shown) != null);
        }
        // Only two goods are listed under the row until the more icon is tapped.
        assertTrue(ScreenText.find(owed, "鲳鱼") == null);
        Picker.tap(owed.findViewById(R.id.iv_more_product));
        waitFor("the rest of its goods", () -> ScreenText.find(ScreenText.laidOut(owed), "墨鱼") != null);
        // The other two goods: 2×66 is ¥132.00 and 1×70 is ¥70.00.
        for (String shown : new String[]{"鲳鱼", "66元/件", "¥132.00", "70元/件", "¥70.00"}) {
            assertTrue(shown, ScreenText.find(owed, shown) != null);
        }
        // Once all four goods are listed, the more icon is hidden.
        assertEquals(View.GONE, owed.findViewById(R.id.iv_more_product).getVisibility());

        click(ledger, R.id.rl_share);
        BillShareNewActivity share = open(BillShareNewActivity.class, started(ledger));
        waitFor("the shared sale's first goods", () -> ScreenText.shows(share, "¥120.00"));
        // The shared bill also holds back the third goods until 加载更多 is tapped.
        assertTrue(!ScreenText.shows(share, "鲳鱼"));
        Picker.tap(share, "加载更多");
        waitFor("the rest shared", () -> ScreenText.shows(share, "鲳鱼") && ScreenText.shows(share, "¥70.00"));
    }

    /** 收款's dialog: the account's row takes the amount typed on its keypad (none typed: what is owed), and it is confirmed. */
    private static void collect(Dialog collection, String account, String digits) {
        // The row is found by the account's name and tapped, which opens that row's keypad dialog.
        Picker.tap(collection.getWindow().getDecorView(), account);
        // The keypad's listener is taken by reflection from the KeyboardView in the showing
        // KeyboardHelperCollectMoneyCash dialog, so keys can be fed without touch events.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                shown(KeyboardHelperCollectMoneyCash.class).findViewById(R.id.keyboard_view), "getOnKeyboardActionListener");
        // Each character's value is passed as the key code, so '1' and '0' go in as those digit
        // keys; an empty string sends nothing, and the row keeps what is owed.
        for (char digit : digits.toCharArray()) {
            keys.onKey(digit, null);
        }
        ClickUtils.isFastDoubleClick(0);
        keys.onKey(KeyboardHelper_Base.KEYCODE_DONE, null);
        // settle lets pending work finish, so that confirming acts on the amount just set and the
        // confirm dialog has time to appear.
        settle();
        collection.findViewById(R.id.tv_confirm).performClick();
        settle();
        // The second confirmation comes from CustomCollectionConfirmDialog, and only its confirm
        // sends the receipt.
        shown(CustomCollectionConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Returns the first dialog of the given class that is still showing, so dialogs that have
     * already been dismissed are skipped; fails with AssertionError if none is found.
     */
    private static Dialog shown(Class<? extends Dialog> kind) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /**
     * The customer list's RecyclerView adapter, cast so that its data and click listener can be
     * reached.
     */
    private static BaseQuickAdapter<?, ?> adapter(BasicCustomerAmountsActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }
}
