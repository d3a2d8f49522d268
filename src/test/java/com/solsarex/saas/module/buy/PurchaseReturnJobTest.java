package com.solsarex.saas.module.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import server.BackendStandIn;
import server.RecordedRequest;

/** D3: from a purchase's detail, part of its goods go back to the supplier; the saved return shows its number and figures. */
public class PurchaseReturnJobTest extends JobTest {

    @Test
    public void returnsGoodsOfAPurchase() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老李果业");
        String warehouse = seed("warehouse", "name", "主仓");
        String cash = seed("account", "name", "现金", "account_type_id", "1");
        String product = seed("product", "name", "雪梨", "is_fixed", "1", "package_unit_name", "件");
        // Ten pieces for 300 in all, as the later stock of 6 after returning 4 and the refund of
        // 120 bear out.
        String buyId = StockSteps.purchase(supplier, warehouse, product, "0", "10", "300");
        // the platform's return reasons
        String spoiled = seed("return_reason", "content", "质量问题");

        PurchaseOrderDetailNewActivity purchase = open(PurchaseOrderDetailNewActivity.class,
                new Intent().putExtra("ID", buyId));
        waitFor("the purchase", () -> ScreenText.shows(purchase, "雪梨"));
        click(purchase, R.id.tv_return);
        BuyReturnOrderActivity form = open(BuyReturnOrderActivity.class, started(purchase));
        Picker.tap(form, "雪梨");
        // a tap on the amount field (its row laid out to its height) takes the keys from the number
        String pieces = text(form, R.id.et_package), amount = text(form, R.id.et_subtotal);
        // The row is laid out first so a touch at (1, 1) lands inside it; the single "<" then
        // deletes only the amount's last character, which the two asserts check while the pieces
        // stay as they were.
        Picker.touch(ScreenText.laidOut(form.findViewById(R.id.ll_subtotal)), 1, 1);
        StockSteps.keys(form.getWindow().getDecorView(), "<");
        assertEquals(pieces, text(form, R.id.et_package));
        assertEquals(amount.substring(0, amount.length() - 1), text(form, R.id.et_subtotal));
        Picker.touch(form.findViewById(R.id.ll_package), 1, 1);
        // Two deletions clear the two digits of 10 before 4 is keyed and "=" confirms it.
        StockSteps.keys(form.getWindow().getDecorView(), "<<4=");
        click(form, R.id.ll_account);
        Picker.tap(StockSteps.dialog(), "现金");
        // 退货原因 offers the platform's reasons, then 其他
        click(form, R.id.ll_return_reason);
        Picker.pick(form, reasons -> {
            waitFor("the reasons", () -> ScreenText.shows(reasons, "质量问题") && ScreenText.shows(reasons, "其他"));
            Picker.tap(reasons, "质量问题");
            type(reasons, R.id.et_return_reason, "烂果");
            click(reasons, R.id.tv_save);
        });
        click(form, R.id.btn_operate);
        // The operate button opens a popup rather than a dialog, so its menu is found through the
        // application's latest popup window.
        PopupWindow operate = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Picker.tap(operate.getContentView(), "退货");

        RecordedRequest save = request("/buyReturn/save");
        // The body is passed as the assertion message so a failure shows what was actually sent.
        assertTrue(save.getBody(), save.getBody().contains("\"package\":\"4\"") && save.getBody().contains("\"account_id\":\"" + cash + "\""));
        assertEquals(spoiled, save.param("reason_id"));
        JsonObject returned = BackendStandIn.records("buy_return").get(0);
        BuyReturnOrderActivity detail = open(BuyReturnOrderActivity.class, started(form));
        assertEquals(returned.get("id").getAsString(), request("/buyReturn/detail").param("return_id"));
        waitFor("the saved return", () -> ScreenText.shows(detail, returned.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "老李果业"));
        // 10 bought minus 4 returned leaves 6.
        assertEquals("6", BackendStandIn.records("stock").get(0).get("package").getAsString());
        // the purchase's detail, as loaded before, returns 7 more where 6 are left: refused, the stock stays
        StockSteps.purchaseReturn(purchase, "雪梨", "<<7=");
        waitFor("the refusal", () -> "雪梨退货数量不能大于可退数量".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BackendStandIn.records("buy_return").size());
        assertEquals("6", BackendStandIn.records("stock").get(0).get("package").getAsString());

        BuyReturnListActivity list = open(BuyReturnListActivity.class);
        waitFor("the return in the list", () -> ScreenText.shows(list, "老李果业"));
        View row = ScreenText.row(list, "老李果业");
        row.performClick();
        // The row's click starts the detail with the return's id under "ID".
        assertEquals(returned.get("id").getAsString(), started(list).getStringExtra("ID"));
        // the refund received into 现金 raises its balance
        com.solsarex.saas.module.basic.account.AccountHomeActivity accounts = open(com.solsarex.saas.module.basic.account.AccountHomeActivity.class);
        // 4 of the 10 pieces bought for 300 comes back as 120.
        waitFor("the refund in the balance", () -> "120.00".equals(text(accounts, R.id.tv_amount)));

        // 筛选 by a supplier with no returns: the list narrows to none
        String other = seed("supplier", "name", "老周果业");
        // Requests are cleared so the list request checked below is the one the filter sends, not
        // one from an earlier load.
        BackendStandIn.clearRequests();
        click(list, R.id.tv_filter);
        Picker.pick(list, filter -> {
            Picker.tap(filter, "请选择供应商");
            Picker.pick(filter, suppliers -> Picker.tap(suppliers, "老周果业"));
            click(filter, R.id.bt_search);
        });
        // The filter sends the new supplier's seeded id, and since that supplier has no returns
        // the list must show none.
        assertEquals(other, request("/buy_return_index").param("supplier_id"));
        waitFor("no return listed", () -> !ScreenText.shows(list, "老李果业"));
    }
}
