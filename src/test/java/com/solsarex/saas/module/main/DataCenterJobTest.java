package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;

import org.junit.Test;

import java.util.Collections;

import server.BackendStandIn;

/**
 * B4: the statistics tab shows today's business from the sales made, the customers dealt with this week once 本周 is
 * picked, and what customers owe.
 */
public class DataCenterJobTest extends MainScreenTest {

    @Test
    public void statisticsFollowTheSales() {
        logIn();
        String customId = BackendStandIn.seed("custom", Collections.singletonMap("name", "张三")).get("id").getAsString();
        String cash = BackendStandIn.seed("account", Collections.singletonMap("name", "现金")).get("id").getAsString();
        MoneySteps.sale(customId, "", "", "11", "带鱼", "2", "20", "500");
        MoneySteps.sale("", cash, "200", "11", "带鱼", "1", "10", "200");
        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);

        assertEquals("1", request("/dataCenter/getBusinessBase").param("time_type"));
        View stats = tab(main, 3);
        waitFor("today's business", () -> "700.00".equals(shown(stats, R.id.tv_sell_amount)));
        assertEquals("2", shown(stats, R.id.tv_sell_count));
        assertEquals("1", shown(stats, R.id.tv_deal_custom_count));
        assertEquals("500.00", shown(stats, R.id.tv_sell_owed_amount));

        MoneySteps.tap(stats.findViewById(R.id.tb_layout), "客户");
        stats.findViewById(R.id.rb_week_customer).performClick();
        settle();
        assertEquals("2", request("/dataCenter/customOverview").param("time_type"));
        waitFor("this week's customers", () -> "1".equals(shown(stats, R.id.tv_deal_customer_count)));

        MoneySteps.tap(stats.findViewById(R.id.tb_layout), "欠款");
        request("/dataCenter/realTimeOwedInfo");
        waitFor("what is owed", () -> "500.00".equals(shown(stats, R.id.tv_total_owed_amount)));
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
