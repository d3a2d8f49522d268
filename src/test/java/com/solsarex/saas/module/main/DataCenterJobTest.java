package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.Picker;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.util.DateUtils;
import com.solsarex.saas.util.TimeUtil;

import org.junit.Test;

import java.time.LocalDate;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * B4: the statistics tab shows today's business from the sales made (the share owed in percent) and the money they brought in, the customers dealt with in the period picked
 * (本周, 本月, or 自定义 through its date dialog), and what customers owe.
 */
public class DataCenterJobTest extends MainScreenTest {

    @Test
    public void statisticsFollowTheSales() {
        logIn();
        String customId = seed("custom", "name", "张三");
        String cash = seed("account", "name", "现金");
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
        assertEquals("71.43%", shown(stats, R.id.tv_credit_ratio));
        // 收支构成: today's money in (the paid sale's 200 into the cash account) and out, by kind
        waitFor("the money in and out", () -> "¥200.00".equals(shown(stats, R.id.tv_capital_income)));
        assertEquals("¥0.00", shown(stats, R.id.tv_capital_outcome));
        assertEquals("200.00", ((TextView) ScreenText.row(main, "销售实收").findViewById(R.id.tv_capital_type_amount)).getText().toString());

        Picker.tap(stats.findViewById(R.id.tb_layout), "客户");
        View overview = stats.findViewById(R.id.rg_time_customer);
        String[][] periods = {{"本周", "2"}, {"本月", "3"}};
        for (String[] period : periods) {
            BackendStandIn.clearRequests();
            Picker.tap(overview, period[0]);
            assertEquals(period[1], request("/dataCenter/customOverview").param("time_type"));
            waitFor(period[0] + "'s customers", () -> "1".equals(shown(stats, R.id.tv_deal_customer_count)));
        }
        // 自定义: the dialog opens on 本月's range; its start turned back a year on the year wheel
        BackendStandIn.clearRequests();
        Picker.tap(overview, "自定义");
        Picker.wheel(StockSteps.dialog(), 0, true);
        StockSteps.dialog().findViewById(R.id.tv_confirm).performClick();
        RecordedRequest custom = request("/dataCenter/customOverview");
        String today = DateUtils.INSTANCE.getToday();
        String yearAgo = LocalDate.parse(today).withDayOfMonth(1).minusYears(1).toString();
        assertEquals("5", custom.param("time_type"));
        assertEquals(yearAgo, custom.param("start_date"));
        assertEquals(today, custom.param("end_date"));
        waitFor("the range's customers", () -> "1".equals(shown(stats, R.id.tv_deal_customer_count)));
        assertEquals("日期： " + TimeUtil.convertTime(yearAgo) + " - " + TimeUtil.convertTime(today),
                shown(stats, R.id.tv_customer_overview_time));

        Picker.tap(stats.findViewById(R.id.tb_layout), "欠款");
        request("/dataCenter/realTimeOwedInfo");
        waitFor("what is owed", () -> "500.00".equals(shown(stats, R.id.tv_total_owed_amount)));
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
