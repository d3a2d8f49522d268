/*
 * Checks crate (metarial) deposits as they move through an account. The first test seeds a
 * supplier, a customer, an account opening at 8000 and a 蓝筐 type with deposit 12. It gives crates
 * back from both sides with giveBack, then reads the account balance, its ledger and the data
 * centre's income and outcome breakdown through capital. The second test seeds one crate type,
 * waits for the manage list to hold it, adds another through BoxAddActivity and reads the stored
 * record.
 */
package com.solsarex.saas.module.basic.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogHomeActivity;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.module.main.MainScreenTest;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import com.google.gson.JsonObject;

import server.BackendStandIn;

/**
 * F8: the crate list shows the crate types; a new crate type with its deposit is added; crates given back to a supplier
 * or by a customer move their deposit through the account.
 */
public class CrateJobTest extends MainScreenTest {

    /** 退筐 from the supplier list (2 蓝筐 of 12 into 农商行) and a customer's (1 refunded) show in the account, its ledger and 收支构成. */
    @Test
    public void crateReturnsMoveTheirDeposit() {
        logIn();
        // Resets the system settings to a fresh SystemConfig before any form reads them.
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业", "is_shop_init_amount", "0");
        String custom = seed("custom", "name", "张三");
        seed("account", "name", "农商行", "account_type_id", "2", "init_amount", "8000");
        seed("metarial", "name", "蓝筐", "deposit", "12");

        SupplierLogHomeActivity suppliers = open(SupplierLogHomeActivity.class);
        waitFor("the supplier", () -> ScreenText.shows(suppliers, "老王果业"));
        Picker.tap(suppliers, "退筐");
        // From the supplier, 2 crates at deposit 12 give 24, typed into et_get. The customer
        // return below gives back 1 crate and refunds 12 through et_pay.
        giveBack(open(BoxBuyReturnActivity.class, started(suppliers)), R.id.et_get, "2", "24");
        Custom customer = new Custom();
        customer.setCustom_id(custom);
        customer.setName("张三");
        // The customer return is opened directly, with the customer passed under the CUSTOM extra
        // instead of being picked from a list.
        Intent fromCustomer = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BoxSellReturnActivity.class).putExtra("CUSTOM", customer);
        giveBack(open(BoxSellReturnActivity.class, fromCustomer), R.id.et_pay, "1", "12");

        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        // 8000 opening + 24 received from the supplier − 12 refunded to the customer = 8012, shown
        // with grouping and two decimals.
        waitFor("the account", () -> "8,012.00".equals(text(accounts, R.id.tv_amount)));
        Picker.tap(accounts, "农商行");
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class, started(accounts));
        // The ledger must show both movements, +24 in and −12 out, before its labels and
        // counterparts are checked.
        waitFor("its ledger", () -> ScreenText.shows(ledger, "+24") && ScreenText.shows(ledger, "-12"));
        assertTrue(ScreenText.shows(ledger, "胶筐押金") && ScreenText.shows(ledger, "老王果业") && ScreenText.shows(ledger, "张三"));

        MainActivity main = openMain();
        // The main screen's expiry call is answered before the data centre tab is opened.
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);
        // tab(main, 3) gives the data centre page whose capital figures are read below.
        View stats = tab(main, 3);
        waitFor("the money in", () -> "¥24.00".equals(((TextView) stats.findViewById(R.id.tv_capital_income)).getText().toString()));
        // Only the supplier's 24 counts as income, booked as 胶筐押金.
        assertEquals("24.00", capital(main, "胶筐押金"));
        // Switching to the outcome button swaps the breakdown, so the 12 refunded to the customer
        // appears under 退筐押金.
        Picker.tap(stats.findViewById(R.id.rb_outcome));
        assertEquals("12.00", capital(main, "退筐押金"));
    }

    /** On a 退筐 form: this many 蓝筐 picked on their keypad, the account 农商行, the amount refunded, 保存. */
    private static void giveBack(Activity form, int refund, String count, String amount) {
        // tv_add opens the crate picker, and the lambda then runs against that picker screen.
        Picker.tap(form.findViewById(R.id.tv_add));
        Picker.pick(form, boxes -> {
            waitFor("the crates", () -> ScreenText.shows(boxes, "蓝筐"));
            Picker.tap(boxes, "蓝筐");
            // Types the count followed by = on the picker's keypad, for example "2=" for two
            // crates.
            StockSteps.keys(boxes.getWindow().getDecorView(), count + "=");
            Picker.tap(boxes.findViewById(R.id.bt_save));
        });
        // The account item is tapped through its first child, which opens the account picker.
        Picker.tap(((android.view.ViewGroup) form.findViewById(R.id.ti_account)).getChildAt(0));
        Picker.pick(form, p -> Picker.tap(p, "农商行"));
        ((EditTextItem) form.findViewById(refund)).setContent(amount);
        Picker.tap(form, "保存");
        // The save call is awaited, then the form must finish, so the next return or screen does
        // not start against an open form.
        request("/metarial_return_save");
        waitFor("the form to close", form::isFinishing);
    }

    private static String capital(MainActivity main, String kind) {
        // Finds the row whose text includes kind and returns its amount, for example "24.00" for
        // 胶筐押金.
        return ((TextView) ScreenText.row(main, kind).findViewById(R.id.tv_capital_type_amount)).getText().toString();
    }

    @Test
    public void aNewCrateTypeIsSaved() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        // One crate type is seeded, so the list's adapter should end up with exactly one row.
        seed("metarial", "name", "大周转筐");

        BoxManageActivity list = open(BoxManageActivity.class);
        request("/metarial/index");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The wait reads the adapter's data rather than screen text, so it passes only once the
        // single seeded type is loaded.
        waitFor("the crate row", () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);

        // The list's toolbar save button opens the add form, whose intent is taken with started.
        click(list, R.id.toolbar_save);
        Intent add = started(list);
        BoxAddActivity form = open(BoxAddActivity.class, add);
        type(form, R.id.et_name, "小周转筐");
        type(form, R.id.et_deposit, "15");
        click(form, R.id.tv_save);

        request("/metarial/save");
        // After the save there are two records. get(1) is the new type, whose deposit is stored as
        // the string "15".
        waitFor("the saved crate", () -> BackendStandIn.records("metarial").size() == 2);
        JsonObject saved = BackendStandIn.records("metarial").get(1);
        assertEquals("小周转筐", saved.get("name").getAsString());
        assertEquals("15", saved.get("deposit").getAsString());
    }
}
