package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** K4: the store's customers are listed; a tap opens the customer's detail. */
public class StoreCustomerJobTest extends JobTest {

    @Test
    public void customersAreListedAndOpened() {
        logIn();
        Map<String, Object> customer = new HashMap<>();
        customer.put("custom_user_id", "77");
        customer.put("name", "赵六");
        customer.put("phone", "13900000001");
        BackendStandIn.seed("store", customer);

        StoreCustomerManageActivity screen = open(StoreCustomerManageActivity.class);
        request("/store/getCustomerList");
        waitFor("the customer row", () -> ScreenText.shows(screen, "赵六"));

        ScreenText.row(screen, "赵六").performClick();
        settle();
        Intent next = started(screen);
        assertEquals(StoreCustomerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("custom_user_id"));
    }
}
