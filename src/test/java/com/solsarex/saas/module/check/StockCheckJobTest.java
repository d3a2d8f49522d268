package com.solsarex.saas.module.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.stock.StockSelectTypeBActivity;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** F2: a product of a warehouse is counted on the check keypad; the submitted check sets its stock to the count and shows the book quantity, change and value. */
public class StockCheckJobTest extends JobTest {

    @Test
    public void aCountedProductSetsTheStock() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "一号冷库");
        String supplier = seed("supplier", "name", "老王果业");
        String product = seed("product", "name", "富士苹果", "is_fixed", "1", "package_unit_name", "件");
        // Buys 10 pieces for 300 in all, which is the ¥30 a piece book value the closing
        // assertions work from.
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "300");
        seed("owner", "name", "张三货主");
        // Takes in a consignment batch, GH001, of 12 pieces, so the picker can be shown to leave
        // it out of the own-stock tab.
        StockSteps.intake("张三货主", "一号冷库", "GH001", "富士苹果", "12", null);
        CheckDetailActivity screen = open(CheckDetailActivity.class);

        Picker.tap(screen, "仓库");
        Picker.pick(screen, p -> Picker.tap(p, "一号冷库"));
        Picker.tap(screen, "选择商品");
        // Kept so the picker's result can be handed back against this same intent further down.
        Intent pickGoods = started(screen);
        StockSelectTypeBActivity goods = open(StockSelectTypeBActivity.class, pickGoods);
        // its 自营 tab lists the own stock, not the consignment batch GH001
        waitFor("the own stock", () -> ScreenText.shows(goods, "富士苹果"));
        assertTrue(!ScreenText.shows(goods, "自营批次：GH001"));
        Picker.tap(goods, "富士苹果");
        // The keypad is a DialogFragment tagged inventoryCheckDialog; its views sit in the
        // dialog's own window, so they are looked up from that window's decor view rather than
        // from the activity.
        View count = ((androidx.fragment.app.DialogFragment) goods.getSupportFragmentManager()
                .findFragmentByTag("inventoryCheckDialog")).requireDialog().getWindow().getDecorView();
        // Touches the unit field so that the keys typed next go into it.
        Picker.touch(count.findViewById(R.id.tv_unit1), 1, 1);
        // Types 8 and then "="; the saved body's "package":"8" below shows that the count was
        // taken.
        StockSteps.keys(count, "8=");
        click(goods, R.id.tv_commit);
        // The picker was opened on its own, not by the check screen, so its result code and intent
        // are fed into the check screen by hand.
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        Picker.tap(screen.findViewById(R.id.ll_tab), "提交");
        Picker.tap(StockSteps.dialog(), "确定");

        RecordedRequest save = request("/stock_check_save");
        assertEquals(warehouse, save.param("warehouse_id"));
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"package\":\"8\""));
        JsonObject check = BackendStandIn.records("stock_check").get(0);
        waitFor("the check's number", () -> ScreenText.shows(screen, "单号: " + check.get("order_no").getAsString()));
        // The stock record now holds the counted 8 in place of the 10 bought.
        assertEquals("8", BackendStandIn.records("stock").get(0).get("package").getAsString());
        // 10 bought at ¥30 in the book, 8 counted: 2 short, ¥60 less
        assertTrue(ScreenText.onScreen(screen, "当前库存: 10件"));
        assertTrue(ScreenText.onScreen(screen, "-2件"));
        // 8 counted minus 10 in the book is -2 pieces; -2 × ¥30 gives -60, shown here and kept on
        // the check as total_amount.
        assertEquals("¥-60", text(screen, R.id.tv_sum));
        assertEquals("-60", check.get("total_amount").getAsString());
    }

    /** Turning the phone while a product's count keypad is open closes the keypad; the goods stay to pick from again. */
    @Test
    public void aTurnedPhoneClosesTheCountKeypad() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "一号冷库");
        String product = seed("product", "name", "富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.purchase(seed("supplier", "name", "老王果业"), warehouse, product, "0", "10", "300");
        CheckDetailActivity screen = open(CheckDetailActivity.class);
        Picker.tap(screen, "仓库");
        Picker.pick(screen, p -> Picker.tap(p, "一号冷库"));
        Picker.tap(screen, "选择商品");
        StockSelectTypeBActivity goods = open(StockSelectTypeBActivity.class, started(screen));
        waitFor("the own stock", () -> ScreenText.shows(goods, "富士苹果"));
        Picker.tap(goods, "富士苹果");

        // rotate returns the recreated activity, and the rest of the test works on that instance,
        // not on goods.
        StockSelectTypeBActivity turned = rotate(goods);
        // After recreation the keypad dialog is not restored under its tag.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog"));
        waitFor("the goods again", () -> ScreenText.shows(turned, "富士苹果"));
    }
}
