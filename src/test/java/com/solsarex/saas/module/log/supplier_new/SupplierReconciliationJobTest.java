package com.solsarex.saas.module.log.supplier_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.JobTest;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.Printer;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * H5: supplier reconciliation lists the suppliers' balances and opens a supplier's ledger, which its date dialog narrows
 * to a range and whose owed purchase is shared as its statement; a credit return lowers what is owed, a supplier is paid, and the ledger shows the return and the payment
 * with its number and payer; the payment's 撤销 puts the money and the debt back.
 */
public class SupplierReconciliationJobTest extends JobTest {

    @Test
    public void balancesAreListedAndASupplierLedgerOpens() {
        logIn();
        String supplierId = seed("supplier", "name", "Li Si");
        seed("supplier", "name", "Wang Wu");
        StockSteps.purchase(supplierId, seed("warehouse", "name", "主仓"), seed("product", "name", "雪梨", "is_fixed", "1"), "0", "5", "100");
        SupplierLogHomeActivity screen = open(SupplierLogHomeActivity.class);

        assertEquals("0", request("/log_supplier_index").param("start"));
        waitFor("the suppliers", () -> adapter(screen).getData().size() == 2);
        Supplier owed = (Supplier) adapter(screen).getData().get(0);
        assertEquals("Li Si", owed.getName());
        assertEquals("100.00", owed.getAmount_topay());
        assertEquals("100.00元", text(screen, R.id.tv_amount_value));
        assertEquals("1笔", text(screen, R.id.tv_number_value));

        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        adapter.getOnItemClickListener().onItemClick(adapter, screen.findViewById(R.id.rcy_supplier_log), 0);
        Intent ledger = started(screen);
        assertEquals(SupplierLogDetailNewActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals(supplierId, ledger.getStringExtra("supplier_id"));
        // the supplier's own ledger: the purchase, owed in full
        SupplierLogDetailNewActivity detail = open(SupplierLogDetailNewActivity.class, ledger);
        assertEquals(supplierId, request("/financialLog/supplierDetail").param("supplier_id"));
        waitFor("the purchase", () -> ScreenText.shows(detail, "应付余额: ¥ 100"));
        assertTrue(ScreenText.shows(detail, "采购单"));
        assertTrue(ScreenText.shows(detail, "共欠款 1 笔"));

        // 自定义 dates narrow the ledger: a day a year back (the start, then the end, turned back on the year wheel)
        String orderNo = BackendStandIn.records("buy").get(0).get("order_no").getAsString();
        waitFor("the purchase's number", () -> ScreenText.shows(detail, orderNo));
        Picker.tap(detail, "全部");
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "自定义");
        View dates = StockSteps.dialog();
        String today = LocalDate.now().toString();
        assertTrue(ScreenText.onScreen(dates, today) && ScreenText.onScreen(dates, "确定"));
        // of the buttons the dialog holds for the screens it serves, it shows this screen's 取消 and 确定 alone
        assertEquals(1, ScreenText.all(dates, "取消").size());
        assertEquals(1, ScreenText.all(dates, "确定").size());
        Picker.wheel(dates, 0, true);
        Picker.tap(dates, today);
        Picker.wheel(dates, 0, true);
        BackendStandIn.clearRequests();
        Picker.tap(dates, "确定");
        String yearAgo = LocalDate.now().minusYears(1).toString();
        RecordedRequest narrowed = request("/financialLog/supplierDetail");
        assertEquals(yearAgo, narrowed.param("begin_date"));
        assertEquals(yearAgo, narrowed.param("end_date"));
        waitFor("the purchase to leave the ledger", () -> !ScreenText.shows(detail, orderNo));
        // its tabs are the ledger's document kinds: 付款单 lists the payments, without the purchase
        SupplierLogDetailNewActivity kinds = open(SupplierLogDetailNewActivity.class, ledger);
        waitFor("the purchase", () -> ScreenText.shows(kinds, orderNo));
        assertTrue(ScreenText.shows(kinds, "采购退货单"));
        BackendStandIn.clearRequests();
        // (a tab takes the tap on its TabView, which holds its name)
        Picker.tap((View) ScreenText.find(kinds.getWindow().getDecorView(), "付款单").getParent());
        assertEquals("5", request("/financialLog/supplierDetail").param("deal_type_id"));
        waitFor("the purchase to leave the payments", () -> !ScreenText.shows(kinds, orderNo));

        // 分享: the owed purchase, ticked, is shared as the supplier's statement
        SupplierLogDetailNewActivity all = open(SupplierLogDetailNewActivity.class, ledger);
        Picker.tap(all.findViewById(R.id.img_share));
        ShareSelectActivity share = open(ShareSelectActivity.class, started(all));
        waitFor("the owed purchase to tick", () -> ScreenText.shows(share, orderNo));
        click(share, R.id.cb_select_all);
        click(share, R.id.btn_confirm);
        assertEquals(supplierId, request("/financialLog/shareSupplierDetail").param("supplier_id"));
        Intent shared = started(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Li Si对账单", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("共1笔，欠款100.00元"));
    }

    @Test
    public void aSupplierIsPaidFromAnAccount() throws Exception {
        String shopId = logIn().getShop_id();
        String supplierId = seed("supplier", "name", "Li Si");
        Map<String, Object> account = new HashMap<>();
        account.put("name", "现金");
        account.put("account_type_id", "1");
        account.put("init_amount", "500");
        String accountId = BackendStandIn.seed("account", account).get("id").getAsString();
        // an account switched off (是否启用) is not offered
        seed("account", "name", "旧卡", "account_type_id", "2", "state", "1");
        String buyId = StockSteps.purchase(supplierId, seed("warehouse", "name", "主仓"), seed("product", "name", "雪梨", "is_fixed", "1"), "0", "5", "100");
        // one of the 5 goes back on credit (赊账, the return form's account): the 20 not refunded lowers what is owed
        SystemSetting.setSystemConfig(new SystemConfig());
        PurchaseOrderDetailNewActivity purchase = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", buyId));
        waitFor("the purchase", () -> ScreenText.shows(purchase, "雪梨"));
        StockSteps.purchaseReturn(purchase, "雪梨", "<1=");
        assertEquals("0", request("/buyReturn/save").param("received_amount"));
        SupplierLogSelectEntity supplier = new SupplierLogSelectEntity();
        supplier.setBillPay(false);
        supplier.setSupplier_id(supplierId);
        supplier.setSupplier_name("Li Si");
        supplier.setShopId(shopId);
        SupplierLogPayActivity screen = open(SupplierLogPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierLogPayActivity.class).putExtra("ACCOUNT", supplier));

        assertEquals(shopId, request("/account_select_index").param("shop_id"));
        BaseQuickAdapter<?, ?> accounts = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rcy_account)).getAdapter();
        waitFor("the account and the multi-account choice", () -> accounts.getData().size() == 2);
        assertTrue(!ScreenText.shows(screen, "旧卡"));
        accounts.getOnItemClickListener().onItemClick(accounts, screen.findViewById(R.id.rcy_account), 0);
        // 应付 is what the supplier is owed, and 全部付款 pays it
        assertEquals(supplierId, request("/log_supplier_owed").param("supplier_id"));
        waitFor("what is owed", () -> "80".equals(text(screen, R.id.tv_payable_amount)));
        click(screen, R.id.btn_all_pay);
        assertEquals("80", text(screen, R.id.et_amount));
        click(screen, R.id.btn_submit);

        RecordedRequest pay = request("/log_supplier_pay_order_add");
        assertEquals(supplierId, pay.param("deal_user_id"));
        assertEquals("2", pay.param("type"));
        assertTrue(pay.param("accounts").contains("\"account_id\":\"" + accountId + "\""));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());

        // the supplier is paid up and the account has paid it out
        SupplierLogHomeActivity balances = open(SupplierLogHomeActivity.class);
        waitFor("the supplier", () -> adapter(balances).getData().size() == 1);
        assertEquals("0.00元", text(balances, R.id.tv_amount_value));
        AccountHomeActivity accountList = open(AccountHomeActivity.class);
        waitFor("the account's balance", () -> ScreenText.shows(accountList, "¥420.00"));
        // the ledger lists the return; its 付款 rows: the 付款单 names its number and payer
        SupplierLogDetailNewActivity ledger = open(SupplierLogDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierLogDetailNewActivity.class).putExtra("supplier_id", supplierId));
        waitFor("the return's row", () -> ScreenText.shows(ledger, "采购退货单") && ScreenText.shows(ledger, "应退: ¥ 20"));
        JsonObject payment = BackendStandIn.records("log_supplier_pay_order").get(0);
        // the owed view's 付款单 tab lists the payment
        Picker.tap((View) ScreenText.find(ledger.getWindow().getDecorView(), "付款单").getParent());
        waitFor("the payment in its tab", () -> ScreenText.shows(ledger, "单号: " + payment.get("order_no").getAsString()));
        click(ledger, R.id.view_pay);
        waitFor("the payment's row", () -> ScreenText.shows(ledger, "单号: " + payment.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(ledger, "付款人 " + PHONE) && ScreenText.shows(ledger, "应付: ¥ 80"));

        // the payment's detail shows it, and its 撤销 puts the money and the debt back
        SupplierLogPaySuccessActivity paid = open(SupplierLogPaySuccessActivity.class,
                new Intent().putExtra("ID", payment.get("id").getAsString()));
        waitFor("the payment", () -> ScreenText.shows(paid, "Li Si") && ScreenText.shows(paid, "现金"));
        // its printout: the 80 it wrote off the purchase
        RTPrinter<?> printer = Printer.connected(paid);
        Picker.tap(paid, "打印");
        String slip = printer.getSentText("GBK");
        assertTrue(slip, slip.contains("合计付款金额：80元") && slip.matches("(?s).*采购单 +80元.*"));
        Picker.tap(paid, "撤销");
        Picker.tap(StockSteps.dialog(), "确定");
        assertEquals(payment.get("id").getAsString(), request("/log_supplier_pay_revoke").param("id"));
        SupplierLogHomeActivity again = open(SupplierLogHomeActivity.class);
        waitFor("what is owed again", () -> "80.00元".equals(text(again, R.id.tv_amount_value)));
        AccountHomeActivity refunded = open(AccountHomeActivity.class);
        waitFor("the account's balance again", () -> ScreenText.shows(refunded, "¥500.00"));
    }

    @Test
    public void purchasesTickedToPayAreOwedTheirTotalInCents() {
        logIn();
        String supplierId = seed("supplier", "name", "Li Si");
        seed("account", "name", "现金", "account_type_id", "1");
        String warehouse = seed("warehouse", "name", "主仓");
        String product = seed("product", "name", "雪梨", "is_fixed", "1");
        StockSteps.purchase(supplierId, warehouse, product, "0", "1", "0.1");
        StockSteps.purchase(supplierId, warehouse, product, "0", "1", "0.2");
        // the ledger's 按单付款: both purchases ticked, 全部付款 pays what they owe, 0.1 + 0.2
        SupplierLogDetailNewActivity ledger = open(SupplierLogDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierLogDetailNewActivity.class).putExtra("supplier_id", supplierId));
        Picker.tap(ledger.findViewById(R.id.tv_pay_select));
        SupplierLogPaySelectActivity select = open(SupplierLogPaySelectActivity.class, started(ledger));
        Picker.tap(select, "应付余额: ¥ 0.1");
        Picker.tap(select, "应付余额: ¥ 0.2");
        click(select, R.id.btn_confirm);
        SupplierLogPayActivity pay = open(SupplierLogPayActivity.class, started(select));
        Picker.tap(pay, "现金");
        click(pay, R.id.btn_all_pay);
        click(pay, R.id.btn_submit);
        assertEquals("0.3", request("/log_supplier_pay_order_add").param("amount_payable"));
    }

    private static BaseQuickAdapter<?, ?> adapter(SupplierLogHomeActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rcy_supplier_log)).getAdapter();
    }
}
