package com.solsarex.saas.module.basic_version.sales;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C3: in the Basic edition the goods of a stock category are keyed into the cart for a customer picked on the
 * customer list, and sold through the cashier on two accounts; the sale's detail opens.
 */
public class BasicSaleJobTest extends JobTest {

    private static Map<String, Object> record(String... fields) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    /** Presses digits on a keypad view (the app's KeyboardView), then done. */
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

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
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
    public void goodsAreSoldToAPickedCustomerOnTwoAccounts() {
        logIn();
        SpUtils.put("sp_version_type", 5);
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        String fishes = BackendStandIn.seed("seller_cats", record("name", "海鲜")).get("id").getAsString();
        String fish = BackendStandIn.seed("product", record("name", "带鱼", "cat_id", fishes, "is_fixed", "1")).get("id").getAsString();
        BackendStandIn.seed("stock", record("product_id", fish, "package", "10", "weight", "100"));
        String customer = BackendStandIn.seed("custom", record("name", "张三")).get("id").getAsString();
        String cash = BackendStandIn.seed("account", record("name", "现金", "account_type_id", "1")).get("id").getAsString();
        String wechat = BackendStandIn.seed("account", record("name", "微信", "account_type_id", "4")).get("id").getAsString();

        // the stock's category is offered with its goods
        SalesGoodSelectActivity goods = open(SalesGoodSelectActivity.class);
        request("/stock/catStat");
        waitFor("the category's goods", () -> ScreenText.shows(goods, "海鲜") && ScreenText.shows(goods, "带鱼"));

        click(goods, R.id.rl_custom);
        Intent pick = started(goods);
        assertEquals(CustomerListActivity.class.getName(), pick.getComponent().getClassName());
        CustomerListActivity customers = open(CustomerListActivity.class, pick);
        waitFor("the customer offered", () -> ScreenText.shows(customers, "张三"));
        tap(customers.getWindow().getDecorView(), "张三");
        shadowOf(goods).receiveResult(pick, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        settle();
        assertTrue(ScreenText.shows(goods, "张三"));

        // 2 pieces at 50 on the goods keypad (a DialogPlus laid over the screen)
        ScreenText.row(goods, "带鱼").performClick();
        settle();
        ScreenText.shows(goods, "带鱼");
        View screen = goods.getWindow().getDecorView();
        touch(screen.findViewById(R.id.vg_number));
        KeyboardView keypad = screen.findViewById(R.id.keyboardView);
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keypad, "getOnKeyboardActionListener");
        keys.onKey('2', null);
        touch(screen.findViewById(R.id.vg_price));
        press(keypad, "50");
        waitFor("2 pieces in the cart", () -> ScreenText.shows(goods, "2件"));

        // the cashier: 多账户, 60 on the cash row and 40 on the WeChat row, each on its keypad, then 收款
        click(goods, R.id.rl_save);
        request("/account/getUsuallyAccountList");
        waitFor("the cashier", () -> cashier() != null);
        Dialog cashier = cashier();
        cashier.findViewById(R.id.tv_account_multi).performClick();
        settle();
        tap(cashier.findViewById(R.id.ll_account_multi), "现金");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.kb_view), "60");
        tap(cashier.findViewById(R.id.ll_account_multi), "微信");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.kb_view), "40");
        cashier.findViewById(R.id.tv_checkout).performClick();
        settle();

        RecordedRequest save = request("/sell/save");
        assertEquals(customer, save.param("custom_id"));
        assertEquals("1", save.param("moreAccountFlag"));
        assertTrue(save.getBody(), save.getBody().contains("\"accountId\":\"" + cash + "\",\"price\":\"60"));
        assertTrue(save.getBody(), save.getBody().contains("\"accountId\":\"" + wechat + "\",\"price\":\"40"));

        // the sale's detail opens with its number and customer
        Intent next = started(goods);
        assertEquals(SalesDetailBasicActivity.class.getName(), next.getComponent().getClassName());
        SalesDetailBasicActivity detail = open(SalesDetailBasicActivity.class, next);
        String orderNo = BackendStandIn.records("sell").get(0).get("order_no").getAsString();
        waitFor("the order number", () -> text(detail, R.id.tv_order_no).contains(orderNo));
        assertTrue(text(detail, R.id.tv_custom_name).contains("张三"));
    }
}
