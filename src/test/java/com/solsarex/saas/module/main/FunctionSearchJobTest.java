package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;

/**
 * B3: a search on the combined tab finds the customer and keeps the keyword in the history; the function tab
 * finds the apps of the app centre by name. A customer's row reads what it owes, red where it owes and grey where not.
 */
public class FunctionSearchJobTest extends JobTest {

    @Test
    public void searchesCustomersAndAppsAndKeepsTheKeyword() {
        logIn();
        seedCustomer("张三", "13911111111");
        seedCustomer("李四", "13922222222");
        Map<String, Object> app = new HashMap<>();
        app.put("app_id", "8");
        app.put("name", "客户管理");
        app.put("auth", 1);
        seed("app", "cate", Collections.singletonMap("name", "基础资料"), "list", Collections.singletonList(app));
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "主仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        MoneySteps.sale(BackendStandIn.records("custom").get(0).get("id").getAsString(), "", "", seed("product", "name", "苹果"), "苹果", "1", null, "747.50");

        FunctionSearchActivity search = open(FunctionSearchActivity.class);
        request("/app_search_history");
        EditText box = search.findViewById(R.id.et_search);
        type(search, R.id.et_search, "张三");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("张三", request("/app_search").param("keyword"));
        RecyclerView customers = search.findViewById(R.id.rcy_customer);
        waitFor("the customer", () -> customers.getAdapter().getItemCount() == 1);
        assertEquals(ContextCompat.getColor(search, R.color.color_ff0000), owed(search, "客户欠款：¥747.5"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_customer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_app).getVisibility());
        assertEquals("张三", request("/app_add_search").param("keyword"));

        type(search, R.id.et_search, "");
        waitFor("the history", () -> ScreenText.find(search.findViewById(R.id.rcy_history), "张三") != null);
        // own goods in stock: no owner or batch reads null
        type(search, R.id.et_search, "带鱼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View goods = search.findViewById(R.id.rcy_product);
        waitFor("the goods", () -> ScreenText.find(goods, "库存: 10件") != null);
        assertNull(ScreenText.find(goods, "null"));

        ((CommonTabLayout) search.findViewById(R.id.tab_layout)).setCurrentTab(1);
        type(search, R.id.et_search, "客户");
        assertEquals("客户", request("/app_feature_search").param("keyword"));
        RecyclerView apps = search.findViewById(R.id.rcy_app);
        waitFor("the app", () -> apps.getAdapter().getItemCount() == 1);
        assertEquals("客户管理", ScreenText.find(apps, "客户管理").getText().toString());
        // the 客户 tab: a customer owing nothing
        ((CommonTabLayout) search.findViewById(R.id.tab_layout)).setCurrentTab(2);
        type(search, R.id.et_search, "李四");
        assertEquals(ContextCompat.getColor(search, R.color.color_88), owed(search, "客户欠款：¥0"));
        // a keyword changed while the last one's page is on its way: the list holds the new keyword's customer only
        int asked = BackendStandIn.requests("/custom_index").size();
        ((TextView) search.findViewById(R.id.et_search)).setText("张");
        type(search, R.id.et_search, "李");
        waitFor("both pages", () -> BackendStandIn.requests("/custom_index").size() == asked + 2 && ScreenText.find(customers, "李四") != null);
        settle();
        assertEquals(1, customers.getAdapter().getItemCount());
    }

    @Test
    public void nextPageOfAppsAfterAnUnknownAppRepeatsNone() {
        logIn();
        // the first page of 15 holds an app this build does not know (999); the second page the 16th app
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : new int[]{999, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}) {
            Map<String, Object> app = new HashMap<>();
            app.put("app_id", String.valueOf(id));
            app.put("name", "功能" + id);
            app.put("auth", 1);
            list.add(app);
        }
        seed("app", "cate", Collections.singletonMap("name", "基础资料"), "list", list);

        FunctionSearchActivity search = open(FunctionSearchActivity.class);
        request("/app_search_history");
        ((CommonTabLayout) search.findViewById(R.id.tab_layout)).setCurrentTab(1);
        type(search, R.id.et_search, "功能");
        RecyclerView apps = search.findViewById(R.id.rcy_app);
        waitFor("the first page", () -> apps.getAdapter().getItemCount() == 14);
        // scrolled to the bottom (reported as the scroll view reports it: the rows fit this test's window), the next page
        // loads: the 16th app alone, no app shown twice
        NestedScrollView scroll = search.findViewById(R.id.nsv_view);
        ScreenText.laidOut(scroll.getRootView());
        NestedScrollView.OnScrollChangeListener scrolled = ReflectionHelpers.getField(scroll, "mOnScrollChangeListener");
        scrolled.onScrollChange(scroll, 0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight(), 0, 0);
        waitFor("the next page", () -> BackendStandIn.requests("/app_feature_search").size() == 2);
        settle();
        assertEquals(15, apps.getAdapter().getItemCount());
    }

    /** The colour of the ¥ figure of the customer row reading this debt, once it shows. */
    private static int owed(Activity search, String debt) {
        waitFor(debt, () -> ScreenText.shows(search, debt));
        TextView owed = ScreenText.find(search.getWindow().getDecorView(), debt);
        return ((Spanned) owed.getText()).getSpans(0, owed.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static void seedCustomer(String name, String phone) {
        seed("custom", "name", name, "phone", phone);
    }
}
