package com.solsarex.saas.module.sell.goods;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.common.WarehouseListActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** C1: goods from stock are picked into the cart, keyed on the sales-order form and sold. */
public class SalesOrderJobTest extends JobTest {

    private static void settings() {
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SalesSettings sales = new SalesSettings();
        // goods go into the cart first and get their quantities on the order form
        sales.set_goods_before_data("1");
        sales.set_open_goods_self("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
    }

    private static Map<String, Object> record(String... fields) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    /** Taps the shown text where a user would: its nearest view that takes taps. */
    private static void tap(View root, String text) {
        View view = ScreenText.find(root, text);
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Taps a row of the picker screen that the order form started, and hands its result back to the form. */
    private static void pick(SalesOrderActivity order, Class<? extends Activity> screen, String row) {
        Intent started = started(order);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity picker = open(screen, started);
        waitFor(row + " offered", () -> ScreenText.shows(picker, row));
        ScreenText.shows(picker, row);
        tap(picker.getWindow().getDecorView(), row);
        assertTrue(picker.isFinishing());
        shadowOf(order).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Keys pieces for a goods row of the order form on its keypad (a DialogPlus over the screen). */
    private static void key(SalesOrderActivity order, String goods, char pieces) {
        ScreenText.row(order, goods).performClick();
        settle();
        ScreenText.shows(order, goods);
        View screen = order.getWindow().getDecorView();
        screen.findViewById(R.id.vg_number).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        KeyboardView keys = screen.findViewById(R.id.keyboardView);
        KeyboardView.OnKeyboardActionListener press = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
        press.onKey(pieces, null);
        // the app's double-tap guard (ClickUtils) is global and outlives a test: a tap on some other control
        // in between lets the done key through even if an earlier test pressed it last
        ClickUtils.isFastDoubleClick(0);
        press.onKey(KeyboardHelper_Base.KEYCODE_DONE_RED, null);
        settle();
    }

    private static void pickGoods(GoodsListActivityNew goods, String name) {
        request("/stock/getProductStockList");
        waitFor(name + " in the list", () -> ScreenText.shows(goods, name));
        ScreenText.row(goods, name).performClick();
        settle();
        click(goods, R.id.tv_confirm);
    }

    @Test
    public void pickedGoodsAreSoldToThePickedCustomerFromThePickedWarehouseAndAccount() {
        logIn();
        settings();
        BackendStandIn.seed("stock", record("product_id", "11", "name", "带鱼", "product_name", "带鱼",
                "is_fixed", "1", "package", "10", "weight", "100"));
        BackendStandIn.seed("stock", record("product_id", "12", "name", "黄鱼", "product_name", "黄鱼",
                "is_fixed", "1", "package", "8", "weight", "80"));
        String customer = BackendStandIn.seed("custom", record("name", "张三")).get("id").getAsString();
        String warehouse = BackendStandIn.seed("warehouse", record("name", "北仓")).get("id").getAsString();
        BackendStandIn.seed("account", record("name", "现金", "account_type_id", "1", "state", "0"));
        String account = BackendStandIn.seed("account", record("name", "农行卡", "account_type_id", "2", "state", "0"))
                .get("id").getAsString();

        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        pickGoods(goods, "带鱼");
        Intent next = started(goods);
        assertEquals(SalesOrderActivity.class.getName(), next.getComponent().getClassName());
        SalesOrderActivity order = open(SalesOrderActivity.class, next);
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
        key(order, "带鱼", '2');

        // the customer, warehouse and account rows each open their picker; a tapped entry comes back to the form
        click(order, R.id.tv_customer_select);
        pick(order, CustomerListActivity.class, "张三");
        assertEquals("张三", text(order, R.id.et_customer_value));
        click(order, R.id.vg_warehouse);
        pick(order, WarehouseListActivity.class, "北仓");
        assertEquals("北仓", text(order, R.id.tv_warehouse_value));
        // the shop's default account is filled in; the account row's picker replaces it
        assertEquals("现金", text(order, R.id.tv_account_value));
        click(order, R.id.vg_account);
        request("/account/getUsuallyAccountList");
        Dialog accounts = ShadowDialog.getLatestDialog();
        waitFor("the account offered", () -> ScreenText.find(accounts.getWindow().getDecorView(), "农行卡") != null);
        tap(accounts.getWindow().getDecorView(), "农行卡");
        assertEquals("农行卡", text(order, R.id.tv_account_value));

        // 添加商品 opens the goods list for this order; the goods picked there join the form
        click(order, R.id.tv_product_add);
        Intent add = started(order);
        assertEquals(warehouse, add.getStringExtra("warehouse_id"));
        GoodsListActivityNew more = open(GoodsListActivityNew.class, add);
        pickGoods(more, "黄鱼");
        shadowOf(order).receiveResult(add, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        settle();
        waitFor("the added goods on the order", () -> ScreenText.shows(order, "黄鱼"));
        assertTrue(ScreenText.shows(order, "带鱼"));
        key(order, "黄鱼", '3');

        click(order, R.id.btn_sales);
        RecordedRequest save = request("/sell/save");
        assertEquals("0", save.param("state"));
        assertEquals(java.time.LocalDate.now().toString(), save.param("tdate"));
        assertEquals(customer, save.param("custom_id"));
        assertEquals(warehouse, save.param("warehouse_id"));
        assertEquals(account, save.param("account_id"));
        assertTrue(save.getBody().contains("\"product_id\":\"11\""));
        assertTrue(save.getBody().contains("\"product_id\":\"12\""));
    }

    @Test
    public void anEmptyCartIsRefused() {
        logIn();
        settings();
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        click(goods, R.id.tv_confirm);
        assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
    }
}
