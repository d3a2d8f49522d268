/*
 * Robolectric job tests for the online-pay wallet home screen. Each test logs in, opens the
 * screen, then reads the requests it sent to the recorded backend and checks what the views show.
 * The first checks that statistics cover today and that the withdraw row starts the withdrawal
 * screen. The second checks that a market account gets a disabled withdraw row and a service-fee
 * block. The third seeds a wallet and a collection, withdraws 100 through the keyboard and confirm
 * dialog, and follows the amount into the detail, balance and log.
 */
package com.solsarex.saas.module.lakala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dralelin.cancertool.Util.SpUtils;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.util.TimeUtil;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.RecordedRequest;

/** L1: the collection wallet shows today's takings and settlement time; a confirmed withdrawal is taken from its balance. */
public class OnlinePayWalletJobTest extends JobTest {

    @Test
    public void walletShowsTodayAndOpensWithdrawal() {
        logIn();
        OnlinePayHomeActivity screen = open(OnlinePayHomeActivity.class);
        request("/lakala/getLaKaLaWallet");
        request("/lakala/getLaKaLaSet");
        RecordedRequest statistic = request("/lakala/getLaKaLaStatistic");
        // Both ends of the statistics range are today, so the date label reads "today 至 today".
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
        // The user type is stored before the screen opens, so the screen built afterwards sees a
        // market account.
        SpUtils.put("sp_login_user_type", "1");
        OnlinePayHomeActivity screen = open(OnlinePayHomeActivity.class);

        assertFalse(screen.findViewById(R.id.rl_withdraw).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_withdraw).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_market_service_fee).getVisibility());
    }

    @Test
    public void aWithdrawalIsConfirmedAndTakenFromTheBalance() {
        logIn();
        seed("lakala_wallet", "bank_account_name", "张三", "bank_branch_name", "工商银行西湖支行",
                "bank_account_number", "6222021234567890", "draw_fee", "2");
        // A 300 collection with a 1.8 fee gives the 298.2 balance checked below.
        seed("lakala_collection", "amount", "300", "fee", "1.8", "order_type", "12");

        OnlinePayHomeActivity home = open(OnlinePayHomeActivity.class);
        request("/lakala/getLaKaLaWallet");
        assertEquals("298.2", text(home, R.id.tv_account_balance));
        click(home, R.id.rl_withdraw);
        WalletWithdrawalActivity withdrawal = open(WalletWithdrawalActivity.class, started(home));
        type(withdrawal, R.id.et_amount, "100");
        // The keyboard's listener is fetched by reflection so the withdraw key can be fired
        // directly rather than tapped.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                withdrawal.findViewById(R.id.keyboard_view), "getOnKeyboardActionListener");
        keys.onKey(KeyboardHelper_Base.KEYCODE_WITHDRAW, null);
        // Lets pending work run so the confirm dialog exists before it is looked up by its tag.
        settle();

        DialogFragment confirm = (DialogFragment) withdrawal.getSupportFragmentManager().findFragmentByTag("settlementInfoConfirmDialog");
        assertEquals("¥100", ((TextView) confirm.requireView().findViewById(R.id.tv_amount)).getText().toString());
        confirm.requireView().findViewById(R.id.tv_right).performClick();
        settle();
        RecordedRequest sent = request("/lakala/goToLaKaLaWithdraw");
        assertEquals("100", sent.param("amount"));
        // The detail screen starts only after the withdraw request is answered, hence the wait.
        waitFor("the withdrawal detail", () -> shadowOf(withdrawal).peekNextStartedActivity() != null);
        WalletLogDetailActivity detail = open(WalletLogDetailActivity.class, started(withdrawal));
        request("/lakala/getLaKaLaWithdrawDetail");
        // 100 withdrawn less the wallet's draw_fee of 2 is 98.
        assertEquals("98元", text(detail, R.id.tv_amount));

        OnlinePayHomeActivity after = open(OnlinePayHomeActivity.class);
        // 298.2 less the 100 withdrawn is 198.2. The screen reloads its balance, so this polls for
        // it.
        waitFor("the balance less the withdrawal", () -> "198.2".equals(text(after, R.id.tv_account_balance)));

        WalletLogNewActivity log = open(WalletLogNewActivity.class);
        waitFor("the collection in the log", () -> ScreenText.shows(log, "+300"));
        ScreenText.row(log, "+300").performClick();
        WalletLogDetailActivity collected = open(WalletLogDetailActivity.class, started(log));
        // The fee of 1.8 is 0.6% of the 300 collected, leaving 298.2 receivable.
        assertEquals("1.8元(费率0.6%) 298.2元", text(collected, R.id.tv_draw_fee) + " " + text(collected, R.id.tv_receivable_amount));
    }
}
