package com.solsarex.saas.module.wallet.mywallet;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

/** L3: the legacy wallet shows the balance from the server, hides it on request and opens the bank cards. */
public class WalletJobTest extends JobTest {

    @Test
    public void balanceIsShownAndHidden() {
        logIn();
        WalletActivity screen = open(WalletActivity.class);
        request("/sys/yl/wallet/getBalance");
        waitFor("the balance", () -> "0.00".equals(text(screen, R.id.tv_b_num)));

        click(screen, R.id.tv_l_b);
        assertEquals("*****", text(screen, R.id.tv_b_num));

        click(screen, R.id.rl_bank);
        assertEquals(BankCardListActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
