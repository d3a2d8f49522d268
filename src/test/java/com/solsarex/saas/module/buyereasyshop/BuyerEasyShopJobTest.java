package com.solsarex.saas.module.buyereasyshop;

import static org.junit.Assert.assertEquals;

import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.module.evaluation.EvaluationManagementActivity;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** K5: the legacy store's home loads yesterday's figures; choosing "this month" asks for the month so far; 评价管理 opens the reviews. */
public class BuyerEasyShopJobTest extends JobTest {

    @Test
    public void storeFiguresFollowTheChosenPeriod() {
        logIn();
        BuyerEasyShopActivity screen = open(BuyerEasyShopActivity.class);
        request("/store_index");
        assertEquals(TimeUtil.yesterDay(), request("/store_data").param("start_date"));
        assertEquals("1", request("/get_product").param("type"));

        click(screen, R.id.rb_month);
        waitFor("the month's figures", () -> BackendStandIn.requests("/store_data").size() == 2);
        RecordedRequest month = request("/store_data");
        assertEquals(TimeUtil.firstDayMonth(), month.param("start_date"));
        assertEquals(TimeUtil.today(), month.param("end_date"));
        assertEquals("统计时间:" + TimeUtil.firstDayMonth() + "至" + TimeUtil.today(), text(screen, R.id.tv_statistics_time));

        ScreenText.find(screen.getWindow().getDecorView(), "评价管理").performClick();
        assertEquals(EvaluationManagementActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
