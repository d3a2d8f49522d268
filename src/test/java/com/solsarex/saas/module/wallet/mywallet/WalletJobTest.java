package com.solsarex.saas.module.wallet.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import server.BackendStandIn;
import server.RecordedRequest;

/**
 * L3: the legacy wallet shows the balance of the payment provider's collections, hides it on request and opens the
 * bank cards; a card added there is named by its number's bank and listed, and a withdrawal to it comes off the balance.
 */
public class WalletJobTest extends JobTest {

    @Test
    public void balanceIsShownAndHidden() {
        logIn();
        // the payment provider's collections: one paid into the wallet (less its fee), one still pending
        seed("wallet_collection", "amount", "100", "fee", "0.6", "settled", "1");
        seed("wallet_collection", "amount", "20", "fee", "0", "settled", "0");
        WalletActivity screen = open(WalletActivity.class);
        request("/sys/yl/wallet/getBalance");
        waitFor("the balance", () -> "119.40".equals(text(screen, R.id.tv_b_num)));
        assertEquals("99.40", text(screen, R.id.tv_balance));

        click(screen, R.id.tv_l_b);
        assertEquals("*****", text(screen, R.id.tv_b_num));

        click(screen, R.id.rl_bank);
        assertEquals(BankCardListActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void aBankCardIsAdded() {
        logIn();
        seed("bank", "bankCode", "ICBC", "bankName", "工商银行", "bankColor", "#C7000B", "card_bin", "622202");
        BankCardListActivity cards = open(BankCardListActivity.class);
        ScreenText.laidOut(cards.getWindow().getDecorView());
        click(cards, R.id.tv_add_card);

        AddBankCardActivity add = open(AddBankCardActivity.class, started(cards));
        type(add, R.id.edit_name, "张三");
        type(add, R.id.edit_card_no, "6222021234567890");
        assertEquals("6222021234567890", request("/wallet/getBankCode").param("card_no"));
        waitFor("the bank", () -> "工商银行".equals(text(add, R.id.tv_bank_name)));
        type(add, R.id.edit_phone, "13900000005");
        click(add, R.id.tv_get_code);
        request("/wallet/getAuthenticationSmsCode");
        type(add, R.id.edit_code, BackendStandIn.smsCode("13900000005"));
        click(add, R.id.btn_commit);

        RecordedRequest sent = request("/wallet/addBank");
        assertEquals("ICBC", sent.param("bank_code"));
        waitFor("added", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        BankCardListActivity again = open(BankCardListActivity.class);
        waitFor("the card", () -> ScreenText.shows(again, "工商银行"));
        assertTrue(ScreenText.shows(again, "7890"));

        // a withdrawal to that card comes off the wallet's balance
        seed("wallet_collection", "amount", "100", "fee", "0", "settled", "1");
        WalletActivity wallet = open(WalletActivity.class);
        click(wallet, R.id.tv_withdraw);
        WithdrawActivity withdraw = open(WithdrawActivity.class, started(wallet));
        waitFor("the card", () -> text(withdraw, R.id.tv_bank).endsWith("(7890)"));
        StockSteps.keys(withdraw.getWindow().getDecorView(), "30$");
        request("/wallet/getRateAmount");
        StockSteps.keys(StockSteps.dialog(), "135790");
        assertEquals("30", request("/sys/yl/withdrawals").param("amount"));
        waitFor("the balance less the withdrawal", () -> "70.00".equals(text(wallet, R.id.tv_b_num)));
    }
}
