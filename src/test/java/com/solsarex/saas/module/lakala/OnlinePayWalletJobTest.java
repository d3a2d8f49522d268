package com.solsarex.saas.module.lakala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dralelin.cancertool.Util.SpUtils;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.util.TimeUtil;

import org.junit.Test;

import server.RecordedRequest;

/** L1: the collection wallet shows today's takings and settlement time and leads to a withdrawal. */
public class OnlinePayWalletJobTest extends JobTest {

    @Test
    public void walletShowsTodayAndOpensWithdrawal() {
        logIn();
        OnlinePayHomeActivity screen = open(OnlinePayHomeActivity.class);
        request("/lakala/getLaKaLaWallet");
        request("/lakala/getLaKaLaSet");
        RecordedRequest statistic = request("/lakala/getLaKaLaStatistic");
        assertEquals(TimeUtil.getDate(), statistic.param("start_date"));
        assertEquals(TimeUtil.getDate(), statistic.param("end_date"));
        assertEquals(TimeUtil.getDate() + " 至 " + TimeUtil.getDate(), text(screen, R.id.tv_date_select));
        assertTrue(text(screen, R.id.tv_settled_time).startsWith("当天22点结算"));

        click(screen, R.id.rl_withdraw);
        Intent next = started(screen);
        assertEquals(WalletWithdrawalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aMarketAccountCannotWithdraw() {
        logIn();
        SpUtils.put("sp_login_user_type", "1");
        OnlinePayHomeActivity screen = open(OnlinePayHomeActivity.class);

        assertFalse(screen.findViewById(R.id.rl_withdraw).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_withdraw).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_market_service_fee).getVisibility());
    }
}
