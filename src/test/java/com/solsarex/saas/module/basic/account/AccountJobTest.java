package com.solsarex.saas.module.basic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** H1: the account list shows the company's accounts; a new account is saved with its type, and needs a name. */
public class AccountJobTest extends JobTest {

    @Test
    public void accountListShowsTheAccounts() {
        logIn();
        Map<String, Object> account = new HashMap<>();
        account.put("name", "现金");
        account.put("amount", "120.50");
        BackendStandIn.seed("account", account);
        AccountHomeActivity screen = open(AccountHomeActivity.class);

        assertEquals("1", request("/account/index").param("filter_shop"));
        waitFor("the account", () -> rows(screen).size() == 1);
        assertEquals("现金", ((Account) rows(screen).get(0)).getName());
    }

    @Test
    public void aNewAccountIsSavedWithItsType() {
        logIn();
        AccountHomeActivity list = open(AccountHomeActivity.class);
        click(list, R.id.iv_add);
        Intent add = started(list);
        assertEquals(AccountDetailActivity.class.getName(), add.getComponent().getClassName());

        AccountDetailActivity screen = open(AccountDetailActivity.class, add);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("农行卡");
        ((EditTextItem) screen.findViewById(R.id.et_init)).setContent("500");
        ((ViewGroup) screen.findViewById(R.id.ti_type)).getChildAt(0).performClick();
        shadowOf(screen).receiveResult(started(screen), 1,
                new Intent().putExtra("ACCOUNT_TYPE_ID", "2").putExtra("ACCOUNT_TYPE_NAME", "银行卡"));
        click(screen, com.dralelin.common.R.id.toolbar_save);

        RecordedRequest save = request("/account_save");
        assertEquals("农行卡", save.param("name"));
        assertEquals("2", save.param("account_type_id"));
        assertEquals("500", save.param("init_amount"));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void anAccountWithoutANameIsNotSaved() {
        logIn();
        AccountDetailActivity screen = open(AccountDetailActivity.class);

        click(screen, com.dralelin.common.R.id.toolbar_save);

        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/account_save").isEmpty());
    }

    private static List<?> rows(AccountHomeActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
