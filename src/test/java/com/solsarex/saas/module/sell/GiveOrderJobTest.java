package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.inputmethodservice.KeyboardView;
import android.widget.AdapterView;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.module.give.SalesGiveOrderListActivity;
import com.solsarex.saas.module.loss.StockLossSelectActivity;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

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

    /** The nearest view around a shown text that takes taps. */
    private static View tapped(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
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

    /** Taps the row of a picker's list that shows this text, and hands the picker's result back to the screen. */
    private static void pick(Activity screen, Class<? extends Activity> picker, String row) {
        Intent started = started(screen);
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Activity list = open(picker, started);
        waitFor(row + " offered", () -> ScreenText.shows(list, row));
        View view = ScreenText.find(list.getWindow().getDecorView(), row);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) view.getParent();
        int position = rows.getPositionForView(view);
        rows.performItemClick(view, position, rows.getItemIdAtPosition(position));
        settle();
        shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    @Test
    public void giftOrderIsSavedAndListed() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "张三");
        customer.put("phone", "13900000001");
        String customerId = BackendStandIn.seed("custom", customer).get("id").getAsString();
        Map<String, Object> store = new HashMap<>();
        store.put("name", "主仓");
        String warehouseId = BackendStandIn.seed("warehouse", store).get("id").getAsString();
        Map<String, Object> fish = new HashMap<>();
        fish.put("name", "带鱼");
        fish.put("is_fixed", "1");
        String fishId = BackendStandIn.seed("product", fish).get("id").getAsString();
        Map<String, Object> stock = new HashMap<>();
        stock.put("product_id", fishId);
        stock.put("warehouse_id", warehouseId);
        stock.put("package", "10");
        stock.put("weight", "100");
        BackendStandIn.seed("stock", stock);
        SellGiveDetailActivity screen = open(SellGiveDetailActivity.class);
        request("/sellGive/getDataAuth");

        tapItem(screen, R.id.ti_custom);
        pick(screen, CustomSelectActivity.class, "张三");
        tapItem(screen, R.id.ti_store);
        pick(screen, WareHouseSelectActivity.class, "主仓");
        // the goods picker of the warehouse's stock: a tapped goods takes 2 pieces on its keypad, then 确定
        click(screen, R.id.tv_product_add);
        Intent goods = started(screen);
        assertEquals(StockLossSelectActivity.class.getName(), goods.getComponent().getClassName());
        StockLossSelectActivity picker = open(StockLossSelectActivity.class, goods);
        waitFor("the goods offered", () -> ScreenText.shows(picker, "带鱼"));
        tapped(ScreenText.find(picker.getWindow().getDecorView(), "带鱼")).performClick();
        settle();
        DialogFragment keypad = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog");
        KeyboardView keys = keypad.requireDialog().findViewById(R.id.keyboard_view);
        KeyboardView.OnKeyboardActionListener press = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
        press.onKey('2', null);
        press.onKey(KeyboardHelper_Base.KEYCODE_DONE_RED, null);
        settle();
        click(picker, R.id.tv_commit);
        shadowOf(screen).receiveResult(goods, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        click(screen, R.id.btn_give);
        RecordedRequest save = request("/sell_give_save");
        assertEquals(customerId, save.param("custom_id"));
        assertEquals(warehouseId, save.param("warehouse_id"));
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains(fishId));
        waitFor("the saved toast", () -> ShadowToast.showedToast("保存成功！"));

        // the history lists the saved gift under the number the server gave it
        String orderNo = BackendStandIn.records("sell_give").get(0).get("order_no").getAsString();
        SalesGiveOrderListActivity history = open(SalesGiveOrderListActivity.class);
        request("/sellGive/index");
        waitFor("the gift order in the list", () -> ScreenText.shows(history, orderNo));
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
