package com.solsarex.saas.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.util.UserInfoCRUD;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/** A2: a user with two companies logs in with the password, picks the second company and reaches the main screen. */
public class LoginJobTest extends JobTest {

    @Test
    public void passwordLoginWithTwoCompaniesPicksOne() {
        // Seeding the same phone and password twice, with different company names, gives this
        // account two companies to choose from.
        BackendStandIn.seedAccount(PHONE, PASSWORD, COMPANY);
        BackendStandIn.seedAccount(PHONE, PASSWORD, "第二商行");
        String secondId = null;
        // The second company's id is found by its name. It stays null if no record has that name,
        // and the company_id check below would then fail.
        for (JsonObject company : BackendStandIn.records("company")) {
            if ("第二商行".equals(company.get("name").getAsString())) {
                secondId = company.get("id").getAsString();
            }
        }
        SpUtils.put("sp_private_agree", true);

        LoginHomeActivity login = open(LoginHomeActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.view_protocol);
        click(login, R.id.tv_land);

        RecordedRequest sent = request("/auth/login");
        assertEquals(PHONE, sent.param("account"));
        assertEquals("0", sent.param("type"));

        DialogFragment picker = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("enterpriseSelectDialog");
        assertNotNull("no company choice shown", picker);
        RecyclerView list = picker.requireView().findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout, so the list is given a fixed
        // 1000x2000 size and laid out before row 1 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the second row. The company_id check below confirms that this row is 第二商行.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        picker.requireView().findViewById(R.id.tv_confirm).performClick();
        settle();

        RecordedRequest change = request("/auth/changeCompany");
        // The company chosen in the dialog must be the one sent to /auth/changeCompany.
        assertEquals(secondId, change.param("company_id"));
        waitFor("main screen", () -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent next = started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The chosen company's id is also what the app stores as the current company.
        assertEquals(secondId, UserInfoCRUD.getmCompanyId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        BackendStandIn.seedAccount(PHONE, PASSWORD, COMPANY);
        SpUtils.put("sp_private_agree", true);

        LoginHomeActivity login = open(LoginHomeActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.view_protocol);
        click(login, R.id.tv_land);

        request("/auth/login");
        // The refusal arrives as a toast once the /auth/login answer is handled, so the test waits
        // for it.
        waitFor("refusal shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号或密码错误"));
        // getNextStartedActivity returns null here, so no screen, the main screen included, was
        // started after the refusal.
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
