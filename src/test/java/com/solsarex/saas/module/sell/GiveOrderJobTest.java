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

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.give.SalesGiveOrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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
        SellGiveDetailActivity screen = open(SellGiveDetailActivity.class);
        request("/sellGive/getDataAuth");

        tapItem(screen, R.id.ti_custom);
        shadowOf(screen).receiveResult(started(screen), 1,
                new Intent().putExtra("customId", "7").putExtra("customName", "张三"));
        tapItem(screen, R.id.ti_store);
        shadowOf(screen).receiveResult(started(screen), 1,
                new Intent().putExtra("STORE_ID", "3").putExtra("STORE_NAME", "主仓"));
        click(screen, R.id.tv_product_add);
        ProductBean product = new ProductBean();
        product.setProduct_id("11");
        product.setWeight("20");
        product.setCost_price("4");
        ArrayList<ProductBean> products = new ArrayList<>();
        products.add(product);
        shadowOf(screen).receiveResult(started(screen), 1, new Intent().putExtra("STOCK_ARRAY", products));
        settle();

        click(screen, R.id.btn_give);
        RecordedRequest save = request("/sell_give_save");
        assertEquals("7", save.param("custom_id"));
        assertEquals("3", save.param("warehouse_id"));
        assertEquals("0", save.param("state"));
        waitFor("the saved toast", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> given = new HashMap<>();
        given.put("sell_give_id", "5");
        given.put("order_no", "ZS20261215001");
        given.put("custom_name", "李四");
        BackendStandIn.seed("sell_give", given);
        SalesGiveOrderListActivity history = open(SalesGiveOrderListActivity.class);
        request("/sellGive/index");
        waitFor("the gift order in the list", () -> ScreenText.shows(history, "ZS20261215001"));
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
