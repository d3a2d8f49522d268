package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.give.SalesGiveOrderListActivity;
import com.solsarex.saas.module.loss.StockLossSelectActivity;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/** C6: a gift order with a customer, a warehouse and one product is saved; the gift history lists it. */
public class GiveOrderJobTest extends JobTest {

    /** A table item (TextItem) takes its taps on the row inside it. */
    private static void tapItem(Activity screen, int id) {
        View row = tappable(screen.findViewById(id));
        assertNotNull("no tappable row in " + id, row);
        row.performClick();
        settle();
    }

    private static View tappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void giftOrderIsSavedAndListed() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        // a customer saved without a phone: the customer picker lists it
        String customerId = seed("custom", "name", "张三");
        String warehouseId = seed("warehouse", "name", "主仓");
        String fishId = seed("product", "name", "带鱼", "is_fixed", "1");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouseId, fishId, "0", "10", "300");
        SellGiveDetailActivity screen = open(SellGiveDetailActivity.class);
        request("/sellGive/getDataAuth");

        tapItem(screen, R.id.ti_custom);
        assertEquals(CustomSelectActivity.class, Picker.pick(screen, p -> Picker.tap(p, "张三")).getClass());
        tapItem(screen, R.id.ti_store);
        assertEquals(WareHouseSelectActivity.class, Picker.pick(screen, p -> Picker.tap(p, "主仓")).getClass());
        // the goods picker of the warehouse's stock: a tapped goods takes 2 pieces on its keypad, then 确定
        click(screen, R.id.tv_product_add);
        Intent goods = started(screen);
        assertEquals(StockLossSelectActivity.class.getName(), goods.getComponent().getClassName());
        StockLossSelectActivity picker = open(StockLossSelectActivity.class, goods);
        Picker.tap(picker, "带鱼");
        DialogFragment keypad = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog");
        StockSteps.keys(keypad.requireDialog().findViewById(R.id.keyboard_view), "2#");
        click(picker, R.id.tv_commit);
        Picker.returned(screen, goods, picker);

        // 存草稿 first: the draft's total is what its goods cost, at the cost price its lines were picked at
        click(screen, R.id.btn_draft);
        waitFor("the draft", () -> ScreenText.shows(screen, "草稿单"));
        assertTrue(ScreenText.shows(screen, "合计金额：¥60"));
        click(screen, R.id.btn_give);
        RecordedRequest save = request("/sell_give_save");
        assertEquals(customerId, save.param("custom_id"));
        assertEquals(warehouseId, save.param("warehouse_id"));
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains(fishId));
        waitFor("the saved toast", () -> ShadowToast.showedToast("保存成功！"));
        // the saved gift's total: what its goods cost, 2 pieces at the purchase's 30 a piece
        waitFor("the gift's cost total", () -> ScreenText.shows(screen, "合计金额：¥60"));

        // the history lists the saved gift under the number the server gave it
        String orderNo = BackendStandIn.records("sell_give").get(0).get("order_no").getAsString();
        SalesGiveOrderListActivity history = open(SalesGiveOrderListActivity.class);
        request("/sellGive/index");
        waitFor("the gift order in the list", () -> ScreenText.shows(history, "单号: " + orderNo));
        assertTrue(ScreenText.shows(history, "商品: 带鱼"));
        assertTrue(ScreenText.shows(history, "制单人: " + PHONE));
    }

    @Test
    public void aGiftOrderWithoutACustomerIsNotSent() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SellGiveDetailActivity screen = open(SellGiveDetailActivity.class);
        click(screen, R.id.btn_give);
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/sell_give_save").isEmpty());
    }
}
