package com.solsarex.saas.module.sell.brevity;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** C2: in concise mode a tapped goods is keyed into the cart on its keypad and sold through the cashier dialog. */
public class QuickSaleJobTest extends JobTest {

    private static void settings() {
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SalesSettings sales = new SalesSettings();
        sales.setSell_mode("0");
        sales.set_open_goods_self("1");
        sales.setSale_cashier_show("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
    }

    /** Presses keys on a keypad view (the app's KeyboardView): digits, then done. */
    private static void press(View keypad, String digits) {
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keypad, "getOnKeyboardActionListener");
        for (char digit : digits.toCharArray()) {
            keys.onKey(digit, null);
        }
        // the app's double-tap guard (ClickUtils) is global and outlives a test: a tap on some other control
        // in between lets the done key through even if an earlier test pressed it last
        ClickUtils.isFastDoubleClick(0);
        keys.onKey(KeyboardHelper_Base.KEYCODE_DONE_RED, null);
        settle();
    }

    /** Taps the shown text where a user would: its nearest view that takes taps. */
    private static void tap(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        View view = ScreenText.find(root, text);
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The cashier dialog on the screen. */
    private static Dialog cashier() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SalesBrevityCashierDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void keyedGoodsAreSoldToAPickedCustomerThroughTheCashiersAccountRows() {
        logIn();
        settings();
        Map<String, Object> fish = new HashMap<>();
        fish.put("product_id", "11");
        fish.put("name", "带鱼");
        fish.put("product_name", "带鱼");
        fish.put("is_fixed", "1");
        fish.put("package", "10");
        fish.put("weight", "100");
        BackendStandIn.seed("stock", fish);
        Map<String, Object> cash = new HashMap<>();
        cash.put("name", "现金");
        cash.put("account_type_id", "1");
        String cashId = BackendStandIn.seed("account", cash).get("id").getAsString();
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "张三");
        String customerId = BackendStandIn.seed("custom", customer).get("id").getAsString();

        // 2 pieces at 60 on the goods keypad (a DialogPlus laid over the screen)
        SalesBrevityGoodListActivity goods = open(SalesBrevityGoodListActivity.class);
        request("/stock/getProductStockList");
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        ScreenText.row(goods, "带鱼").performClick();
        settle();
        ScreenText.shows(goods, "带鱼");
        View screen = goods.getWindow().getDecorView();
        screen.findViewById(R.id.vg_number).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        KeyboardView keypad = screen.findViewById(R.id.keyboardView);
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keypad, "getOnKeyboardActionListener");
        keys.onKey('2', null);
        screen.findViewById(R.id.vg_price).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        press(keypad, "60");
        waitFor("2 pieces in the cart", () -> ScreenText.shows(goods, "2件"));

        // the cashier: 多账户, the cash row takes 120 on its keypad, then 收款
        click(goods, R.id.rl_save);
        request("/account/getUsuallyAccountList");
        waitFor("the cashier", () -> cashier() != null);
        Dialog cashier = cashier();
        cashier.findViewById(R.id.tv_account_multi).performClick();
        settle();
        tap(cashier.findViewById(R.id.ll_account_multi), "现金");
        Dialog amount = ShadowDialog.getLatestDialog();
        press(amount.findViewById(R.id.kb_view), "120");
        // the customer is picked on the customer list the cashier opens
        cashier.findViewById(R.id.tv_custom_edit).performClick();
        Intent pick = started(goods);
        assertEquals(CustomerListActivity.class.getName(), pick.getComponent().getClassName());
        CustomerListActivity customers = open(CustomerListActivity.class, pick);
        waitFor("the customer offered", () -> ScreenText.shows(customers, "张三"));
        tap(customers.getWindow().getDecorView(), "张三");
        shadowOf(goods).receiveResult(pick, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        settle();
        assertTrue(ScreenText.find(cashier.getWindow().getDecorView(), "张三") != null);
        cashier.findViewById(R.id.tv_checkout).performClick();
        settle();

        RecordedRequest save = request("/sell/save");
        assertEquals("0", save.param("state"));
        assertEquals(customerId, save.param("custom_id"));
        assertEquals("1", save.param("moreAccountFlag"));
        assertEquals("120", save.param("received_amount").replaceAll("\\.0+$", ""));
        assertTrue(save.getBody(), save.getBody().contains("\"accountId\":\"" + cashId + "\""));
        assertTrue(save.getBody().contains("\"product_id\":\"11\""));
    }

    @Test
    public void anEmptyCartCannotBeSold() {
        logIn();
        settings();
        SalesBrevityGoodListActivity goods = open(SalesBrevityGoodListActivity.class);
        click(goods, R.id.rl_save);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
    }
}
