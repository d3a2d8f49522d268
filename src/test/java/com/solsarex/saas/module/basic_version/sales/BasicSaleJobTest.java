package com.solsarex.saas.module.basic_version.sales;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** C3: in the Basic edition the goods of the shop are offered, and a tapped goods is keyed into the cart. */
public class BasicSaleJobTest extends JobTest {

    @Test
    public void goodsAreKeyedIntoTheCart() {
        logIn();
        SpUtils.put("sp_version_type", 5);
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        Map<String, Object> fish = new HashMap<>();
        fish.put("product_id", "11");
        fish.put("name", "带鱼");
        fish.put("product_name", "带鱼");
        fish.put("is_fixed", "1");
        fish.put("package", "10");
        fish.put("weight", "100");
        BackendStandIn.seed("stock", fish);

        SalesGoodSelectActivity goods = open(SalesGoodSelectActivity.class);
        request("/stock/highSellProduct");
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        View row = ScreenText.row(goods, "带鱼");
        assertNotNull(row);
        row.performClick();
        settle();

        // the keypad (a DialogPlus) is laid over the screen's own window: touch the pieces field, key 2, done
        ScreenText.shows(goods, "带鱼");
        View screen = goods.getWindow().getDecorView();
        screen.findViewById(R.id.vg_number).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        KeyboardView keys = screen.findViewById(R.id.keyboardView);
        assertNotNull("no keypad opened", keys);
        KeyboardView.OnKeyboardActionListener press = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
        press.onKey('2', null);
        // the app's double-tap guard (ClickUtils) is global and outlives a test: a tap on some other control
        // in between lets the done key through even if an earlier test pressed it last
        ClickUtils.isFastDoubleClick(0);
        press.onKey(KeyboardHelper_Base.KEYCODE_DONE_RED, null);
        settle();

        assertFalse("the keypad stays open", keys.isShown());
        waitFor("2 pieces in the cart", () -> ScreenText.shows(goods, "2件"));
    }
}
