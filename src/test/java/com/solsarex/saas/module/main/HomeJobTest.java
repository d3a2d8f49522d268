/*
 * Checks the home tab after a login with one seeded message, a customer and two sales made today.
 * The test opens the main screen through openMain, which holds the network calls until the first
 * frame is drawn. It then checks the requests the home makes, the company name, the recent
 * messages and today's totals. Last it opens the "+" menu and follows its invite entry to the
 * employee form.
 */
package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity;
import com.dralelin.cancertool.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** B1: the home tab shows today's sales figures, the app grid, the company, recent messages and the "+" menu's entries. */
public class HomeJobTest extends MainScreenTest {

    @Test
    public void homeShowsTodayAndRecentMessages() {
        logIn();
        Map<String, Object> message = new HashMap<>();
        message.put("title", "新订单");
        message.put("content", "客户张三下了一张订单");
        BackendStandIn.seed("message", message);
        String customId = seed("custom", "name", "张三");
        String cash = seed("account", "name", "现金");
        MoneySteps.sale(customId, "", "", "11", "带鱼", "2", "20", "500");
        // Together the two sales make 500 + 200 = 700, of which only the second sale's 200 is
        // received, which gives the totals checked below.
        MoneySteps.sale(customId, cash, "200", "11", "带鱼", "1", "10", "200");

        MainActivity main = openMain();
        RecordedRequest top = request("/app/appHomeTop");
        // Start and end date both equal today's date, so the home asks for a one-day range and
        // only today's sales count.
        assertEquals(TimeUtils.getDate(), top.param("start_date"));
        assertEquals(TimeUtils.getDate(), top.param("end_date"));
        request("/app/index");
        request("/app/home");
        request("/message/getMyMessageList");

        // tab() calls requireView on the pager's first fragment, so this only works once openMain
        // has settled and the fragment has a view.
        View home = tab(main, 0);
        assertEquals(COMPANY, ((TextView) home.findViewById(R.id.tv_company_name)).getText().toString());
        // The message list arrives after the network calls that openMain released, so the
        // section's visibility is polled rather than read at once.
        waitFor("recent messages", () -> home.findViewById(R.id.ll_recent_message).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rcy_recent_message)).getAdapter().getItemCount());
        // today's two sales: one on credit, one paid
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_has_sell).getVisibility());
        // Two sales counted; money 700.00 is 500 + 200, received 200.00 comes from the cash sale
        // alone, and debt 500.00 is 700 − 200.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_sale_count)).getText().toString());
        assertEquals("700.00", ((TextView) home.findViewById(R.id.tv_sale_money)).getText().toString());
        assertEquals("200.00", ((TextView) home.findViewById(R.id.tv_sale_receive)).getText().toString());
        assertEquals("500.00", ((TextView) home.findViewById(R.id.tv_sale_debt)).getText().toString());

        // the "+" menu offers what the company's administrator may do: join, create, invite members
        home.findViewById(R.id.iv_more).performClick();
        request("/app/getButtonList");
        // The popup only shows after the button list has been requested, so the application
        // shadow's latest popup window is polled until it exists.
        waitFor("the menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_join_company).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_create_company).getVisibility());
        Picker.tap(menu, "邀请员工");
        // started(main) returns the intent the main screen started from the invite entry, which
        // must name the employee edit form.
        assertEquals(EmployeeEditActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
