package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** K3: the online store's orders are listed; a delivery order is confirmed as sent. */
public class StoreOrderJobTest extends JobTest {

    @Test
    public void anOrderIsListedAndSent() {
        logIn();
        Map<String, Object> product = new HashMap<>();
        product.put("name", "红富士苹果");
        product.put("package", "2");
        product.put("amount", "36.00");
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", "501");
        order.put("custom_user_name", "李四");
        order.put("order_type", "1");
        order.put("state", "2");
        order.put("payable_amount", "36.00");
        order.put("actions", Arrays.asList("SEND", "CANCEL"));
        order.put("product_list", Collections.singletonList(product));
        BackendStandIn.seed("custom_orders", order);

        StoreOrderManageActivity screen = open(StoreOrderManageActivity.class);
        request("/customOrders/getOrderList");
        request("/customOrders/getOrderStatistics");
        waitFor("the order row", () -> ScreenText.shows(screen, "李四"));

        View row = ScreenText.row(screen, "李四");
        row.findViewById(R.id.tv_confirm_storeOrderManageItem).performClick();
        settle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("common");
        assertEquals("是否确认发货？", ((android.widget.TextView) confirm.getView().findViewById(R.id.tv_message)).getText().toString());
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("501", request("/customOrders/orderSend").param("order_id"));
    }
}
