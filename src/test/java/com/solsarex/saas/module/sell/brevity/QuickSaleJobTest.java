package com.solsarex.saas.module.sell.brevity;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.util.SalesSettingsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** C2: the concise-mode goods grid offers the shop's stock; a tapped goods opens the keypad that keys it into the cart. */
public class QuickSaleJobTest extends JobTest {

    private static void settings() {
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SalesSettings sales = new SalesSettings();
        sales.setSell_mode("0");
        sales.set_open_goods_self("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
    }

    @Test
    public void tappedGoodsOpenTheKeypad() {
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

        SalesBrevityGoodListActivity goods = open(SalesBrevityGoodListActivity.class);
        request("/stock/getProductStockList");
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        View row = ScreenText.row(goods, "带鱼");
        assertNotNull(row);
        row.performClick();
        settle();

        // the keypad (a DialogPlus) is laid over the screen's own window
        View keypad = goods.getWindow().getDecorView().findViewById(R.id.keyboardView);
        assertNotNull("no keypad opened", keypad);
        assertTrue(keypad.isShown());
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
