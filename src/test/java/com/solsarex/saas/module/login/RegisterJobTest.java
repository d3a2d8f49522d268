package com.solsarex.saas.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.module.company.CompanySwitchActivity;
import com.solsarex.saas.module.user_info.CompanyInfoActivity;
import com.solsarex.saas.module.user_info.DataUpdateActivity;
import com.solsarex.saas.module.user_info.UserCompanyDataActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * A3: a new user gets an SMS code, registers with a company and sees the result screen, which leads to the company info;
 * a logged-in user adds a company in the market and region picked on their rows, whose info then shows its region and address
 * and keeps an edit, as it keeps a row's.
 */
public class RegisterJobTest extends JobTest {

    private static final String NEW_PHONE = "13900000001";

    @Test
    public void signUpCreatesAccountAndCompany() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_enterprise_name, "新开商行");
        type(register, R.id.et_director_name, "王五");
        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.tv_get_code);
        request("/auth/regCode");
        String code = BackendStandIn.smsCode(NEW_PHONE);
        assertNotNull(code);

        type(register, R.id.et_sms_code, code);
        type(register, R.id.et_psd, "abcd1234");
        type(register, R.id.et_psd_again, "abcd1234");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        // filling the form takes the user longer than the register button's double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(register, R.id.tv_register);

        RecordedRequest sent = request("/auth/userSignup");
        assertEquals(NEW_PHONE, sent.param("phone"));
        assertEquals("新开商行", sent.param("company_name"));
        assertEquals("0", sent.param("_signed"));
        assertEquals(1, BackendStandIn.records("company").size());

        waitFor("result screen", () -> org.robolectric.Shadows.shadowOf(register).peekNextStartedActivity() != null);
        Intent next = started(register);
        assertEquals(RegisterCompanyResultActivity.class.getName(), next.getComponent().getClassName());

        RegisterCompanyResultActivity result = open(RegisterCompanyResultActivity.class, next);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.tv_home).getVisibility());
        assertEquals("去登录", text(result, R.id.tv_login));
        assertEquals("完善企业信息", text(result, R.id.tv_improve));
        click(result, R.id.tv_improve);
        Intent info = started(result);
        assertEquals(CompanyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(BackendStandIn.records("company").get(0).get("id").getAsString(), info.getStringExtra("companyId"));
    }

    @Test
    public void aLoggedInUserAddsACompanyInTheRegionPickedOnItsRow() {
        logIn();
        String market = seed("market", "market_name", "江南市场");
        RegisterActivity register = open(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("isLogin", true));
        // no location: the region is picked by hand on the 所在地区 row (province, city, district)
        Picker.tap(StockSteps.dialog(), "取消");
        assertTrue(ScreenText.onScreen(register, "请选择所在地区"));
        Picker.tap(register, "请选择所在地区");
        Picker.pick(register, provinces -> {
            Picker.tap(provinces, "广东省");
            Picker.pick(provinces, cities -> {
                Picker.tap(cities, "深圳市");
                Picker.pick(cities, districts -> Picker.tap(districts, "南山区"));
            });
        });
        // the market picker lists the markets there are
        Picker.tap(register, "请选择所在市场");
        Picker.pick(register, markets -> Picker.tap(markets, "江南市场"));
        type(register, R.id.et_address_detail, "科技园1号");
        type(register, R.id.et_enterprise_name, "二号商行");
        type(register, R.id.et_director_name, "王五");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Picker.tap(register, "注册");

        RecordedRequest sent = request("/auth/userSignup");
        assertEquals("1", sent.param("_signed"));
        assertEquals("二号商行", sent.param("company_name"));
        assertEquals("广东省深圳市南山区", sent.param("area_name"));
        assertEquals(market, sent.param("market_id"));
        // the company info the result screen leads to has the phone the company was created with
        waitFor("the result screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        RegisterCompanyResultActivity result = open(RegisterCompanyResultActivity.class, started(register));
        click(result, R.id.tv_improve);
        assertEquals(PHONE, text(open(CompanyInfoActivity.class, started(result)), R.id.etv_mobile));

        // switched to, the new company's info shows its region and address
        CompanySwitchActivity switcher = open(CompanySwitchActivity.class);
        Picker.tap(switcher, "二号商行");
        waitFor("the switch", switcher::isFinishing);
        UserCompanyDataActivity info = open(UserCompanyDataActivity.class);
        waitFor("its region and address", () -> ScreenText.shows(info, "广东省深圳市南山区") && ScreenText.shows(info, "科技园1号"));

        // 公司信息 keeps an edit of its phone and address; the region and market stay
        CompanyInfoActivity edit = open(CompanyInfoActivity.class);
        waitFor("the company's info", () -> text(edit, R.id.etv_address).equals("科技园1号"));
        type(edit, R.id.etv_mobile, "02012345678");
        type(edit, R.id.etv_address, "科技园2号");
        Picker.tap(edit, "保存");
        waitFor("the edit saved", edit::isFinishing);
        CompanyInfoActivity saved = open(CompanyInfoActivity.class);
        waitFor("what was saved", () -> text(saved, R.id.etv_address).equals("科技园2号"));
        assertEquals("02012345678", text(saved, R.id.etv_mobile));
        assertEquals("广东省深圳市南山区", text(saved, R.id.tv_area));
        assertEquals("江南市场", text(saved, R.id.tv_market));
        // a row of the company's info (详细地址) saves its one field, which the info then reads back
        Picker.tap(info, "科技园2号");
        DataUpdateActivity field = open(DataUpdateActivity.class, started(info));
        ((EditTextItem) field.findViewById(R.id.et_user_data_edit)).setContent("科技园3号");
        Picker.tap(field, "保存");
        waitFor("the address read back", () -> ScreenText.shows(info, "科技园3号"));
        // its 地区 row picks another region, which the info then names
        Picker.tap(info, "广东省深圳市南山区");
        StockSteps.origin(info);
        waitFor("the region read back", () -> ScreenText.shows(info, "江西省赣州市章贡区"));
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeSending() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_enterprise_name, "新开商行");
        type(register, R.id.et_director_name, "王五");
        type(register, R.id.et_phone, NEW_PHONE);
        type(register, R.id.et_sms_code, "123456");
        type(register, R.id.et_psd, "abcd1234");
        type(register, R.id.et_psd_again, "abcd12345");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        click(register, R.id.tv_register);

        assertEquals("密码不一致，请重新输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStandIn.requests("/auth/userSignup").size());
    }
}
