package com.solsarex.saas.module.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodItemParams;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.LoginEvent;
import com.solsarex.saas.module.sell.SalesOrderListActivity;
import com.solsarex.saas.service.SalesOrderApi;
import com.solsarex.saas.util.HttpUtils;
import com.solsarex.saas.util.UserInfoCRUD;

import org.junit.Test;

import java.util.Collections;

import server.BackendStandIn;
import server.RecordedRequest;

/** A5: join a company with the invite code a member shows, and switch between the user's companies, each with its own sales. */
public class CompanyJoinJobTest extends JobTest {

    @Test
    public void joinsACompanyWithItsInviteCode() {
        LoginEvent.Data inviter = logIn();
        InviteCodeActivity invite = open(InviteCodeActivity.class);
        request("/invite/getInviteQrCode");
        // Drops the label prefix; the code that remains must be 5 characters long.
        String code = text(invite, R.id.tv_invite_code).replace("邀请码：", "");
        assertEquals(5, code.length());

        CompanyJoinScanActivity scan = open(CompanyJoinScanActivity.class);
        click(scan, R.id.tv_invite_code);
        DialogFragment input = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("inviteCodeInputDialog");
        EditText keys = input.requireView().findViewById(R.id.et_input);
        // Each setText replaces the field's text with a single character, yet the code request
        // carries the whole code, so the dialog gathers the characters as they arrive.
        for (char c : code.toCharArray()) {
            keys.setText(String.valueOf(c));
        }
        assertEquals(code, request("/companyInvite/getInviteCodeInfo").param("code"));
        // Waits until the scan screen has started its next screen, the join form, after the code
        // lookup.
        waitFor("join form", () -> shadowOf(scan).peekNextStartedActivity() != null);
        CompanyJoinActivity join = open(CompanyJoinActivity.class, started(scan));

        type(join, R.id.et_phone, "13900000002");
        click(join, R.id.tv_get_code);
        request("/auth/resetCode");
        type(join, R.id.et_sms_code, BackendStandIn.smsCode("13900000002"));
        ((CheckBox) join.findViewById(R.id.cb_agreement)).setChecked(true);
        click(join, R.id.tv_join);

        RecordedRequest apply = request("/companyInvite/apply");
        // The application names the inviter's company and the inviter's user id.
        assertEquals(inviter.getCompany_id(), apply.param("company_id"));
        assertEquals(inviter.getUser_id(), apply.param("user_id"));
        waitFor("status screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        JoinStatusActivity status = open(JoinStatusActivity.class, started(join));
        request("/companyInvite/applyDetail");
        assertEquals("等待企业管理员确认", text(status, R.id.tv_progress_name));
        assertEquals(COMPANY, text(status, R.id.tv_company_name));
        assertEquals("13900000002", text(status, R.id.tv_phone));
    }

    @Test
    public void switchesToAnotherCompany() {
        logIn();
        // Gives the same phone and password a second company, 第二商行.
        BackendStandIn.seedAccount(PHONE, PASSWORD, "第二商行");
        String secondId = null;
        // Finds the new company's id among the stored companies; if none matches, secondId stays
        // null and the asserts that follow fail.
        for (JsonObject company : BackendStandIn.records("company")) {
            if ("第二商行".equals(company.get("name").getAsString())) {
                secondId = company.get("id").getAsString();
            }
        }
        String fish = seed("product", "name", "带鱼", "is_fixed", "1");
        String store = seed("warehouse", "name", "北仓");
        // This sale is posted while the first company is still current, for 135.
        sale(store, fish, "135");

        // Row 1 of the switch list must be 第二商行, as the company_id check below confirms.
        switchTo(1);
        assertEquals(secondId, request("/auth/changeCompany").param("company_id"));
        // The stored current company id follows the switch, so later API calls go out under the
        // second company.
        assertEquals(secondId, UserInfoCRUD.getmCompanyId());
        // each company's sales history holds its own sales only: the second's, then the first's once back
        sale(store, fish, "140");
        sold("140.00");
        switchTo(0);
        sold("135.00");
    }

    /** Picks a company on the switch screen, which closes once switched. */
    private static void switchTo(int row) {
        CompanySwitchActivity switcher = open(CompanySwitchActivity.class);
        request("/company/getUserCompanyList");
        RecyclerView list = switcher.findViewById(R.id.rcy_company);
        waitFor("two companies", () -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand so that the RecyclerView creates view holders;
        // without this step findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        // The switch screen finishes itself once the change is done, with RESULT_OK.
        waitFor("switch done", switcher::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(switcher).getResultCode());
    }

    /** A sale of one piece for this amount from the warehouse, sent as the sales form sends it. */
    private static void sale(String warehouse, String fish, String amount) {
        GoodItemParams line = new GoodItemParams();
        line.setProduct_id(fish);
        line.setName("带鱼");
        line.setPackageValue("1");
        line.setAmount(amount);
        SalesOrderParams sale = new SalesOrderParams();
        sale.setState("0");
        sale.setWarehouse_id(warehouse);
        sale.setOriginalTotal(amount);
        sale.setProducts(Collections.singletonList(line));
        // Posts straight to the sales API under whichever company is current, and blockingFirst
        // waits for the reply so the sale exists before the history screen opens.
        HttpUtils.INSTANCE.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi.class).save(sale).blockingFirst();
    }

    /** The sales history lists one sale, of this amount. */
    private static void sold(String amount) {
        SystemSetting.setSystemConfig(new SystemConfig());
        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        // The count and amount labels each hold a line break before their value, for example
        // "销售金额：\n140.00".
        waitFor("one sale of " + amount, () -> ScreenText.shows(history, "销售笔数：\n1") && ScreenText.shows(history, "销售金额：\n" + amount));
    }
}
