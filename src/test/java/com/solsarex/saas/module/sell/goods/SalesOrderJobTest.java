package com.solsarex.saas.module.sell.goods;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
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

    @Test
    public void pickedGoodsAreSold() {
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

        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        request("/stock/getProductStockList");
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        View row = ScreenText.row(goods, "带鱼");
        assertNotNull(row);
        row.performClick();
        settle();

        click(goods, R.id.tv_confirm);
        Intent next = started(goods);
        assertEquals(SalesOrderActivity.class.getName(), next.getComponent().getClassName());
        SalesOrderActivity order = open(SalesOrderActivity.class, next);
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));

        // the pieces are keyed on the order form (the keypad is a DialogPlus over the screen), then sold
        ScreenText.row(order, "带鱼").performClick();
        settle();
        ScreenText.shows(order, "带鱼");
        View screen = order.getWindow().getDecorView();
        screen.findViewById(R.id.vg_number).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        KeyboardView keys = screen.findViewById(R.id.keyboardView);
        KeyboardView.OnKeyboardActionListener press = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
        press.onKey('2', null);
        // the app's double-tap guard (ClickUtils) is global and outlives a test: a tap on some other control
        // in between lets the done key through even if an earlier test pressed it last
        ClickUtils.isFastDoubleClick(0);
        press.onKey(KeyboardHelper_Base.KEYCODE_DONE_RED, null);
        settle();
        click(order, R.id.btn_sales);
        RecordedRequest save = request("/sell/save");
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody().contains("\"product_id\":\"11\""));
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
