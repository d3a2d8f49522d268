package com.solsarex.saas.module.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.util.UserInfoCRUD;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;
import server.RecordedRequest;

/** A5: join a company from an invitation, and switch between the user's companies. */
public class CompanyJoinJobTest extends JobTest {

    @Test
    public void joinsTheInvitingCompany() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyJoinActivity.class);
        intent.putExtra("isLogin", false);
        intent.putExtra("userId", "7");
        intent.putExtra("userName", "张三");
        intent.putExtra("companyId", "5");
        intent.putExtra("companyName", COMPANY);
        CompanyJoinActivity join = open(CompanyJoinActivity.class, intent);

        type(join, R.id.et_phone, "13900000002");
        click(join, R.id.tv_get_code);
        request("/auth/resetCode");
        String code = BackendStandIn.smsCode("13900000002");
        assertNotNull(code);
        type(join, R.id.et_sms_code, code);
        ((CheckBox) join.findViewById(R.id.cb_agreement)).setChecked(true);
        click(join, R.id.tv_join);

        RecordedRequest apply = request("/companyInvite/apply");
        assertEquals("13900000002", apply.param("phone"));
        assertEquals(code, apply.param("code"));
        assertEquals("5", apply.param("company_id"));
        assertEquals("7", apply.param("user_id"));
        waitFor("status screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(JoinStatusActivity.class.getName(), started(join).getComponent().getClassName());
    }

    @Test
    public void switchesToAnotherCompany() {
        logIn();
        BackendStandIn.seedAccount(PHONE, PASSWORD, "第二商行");
        String secondId = null;
        for (JsonObject company : BackendStandIn.records("company")) {
            if ("第二商行".equals(company.get("name").getAsString())) {
                secondId = company.get("id").getAsString();
            }
        }

        CompanySwitchActivity switcher = open(CompanySwitchActivity.class);
        request("/company/getUserCompanyList");
        RecyclerView list = switcher.findViewById(R.id.rcy_company);
        waitFor("two companies", () -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();

        assertEquals(secondId, request("/auth/changeCompany").param("company_id"));
        waitFor("switch done", switcher::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(switcher).getResultCode());
        assertEquals(secondId, UserInfoCRUD.getmCompanyId());
    }
}
