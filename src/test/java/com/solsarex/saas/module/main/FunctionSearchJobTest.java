package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** B3: on the customer tab, typing a name searches the customers and lists the matches. */
public class FunctionSearchJobTest extends JobTest {

    @Test
    public void findsACustomerByName() {
        logIn();
        seedCustomer("张三", "13911111111");
        seedCustomer("李四", "13922222222");

        FunctionSearchActivity search = open(FunctionSearchActivity.class);
        request("/app_search_history");
        ((CommonTabLayout) search.findViewById(R.id.tab_layout)).setCurrentTab(2);
        type(search, R.id.et_search, "张三");

        assertEquals("张三", request("/custom_index").param("keyword"));
        request("/app_add_search");
        RecyclerView customers = search.findViewById(R.id.rcy_customer);
        waitFor("one customer", () -> customers.getAdapter().getItemCount() == 1);
    }

    private static void seedCustomer(String name, String phone) {
        Map<String, Object> custom = new HashMap<>();
        custom.put("name", name);
        custom.put("phone", phone);
        BackendStandIn.seed("custom", custom);
    }
}
