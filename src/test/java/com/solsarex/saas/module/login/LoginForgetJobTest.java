/*
 * Tests two ways of changing a password: by SMS code on the forgotten-password screen, and from
 * 设置, which also saves a new 姓名. Each test ends by trying the old and the new password through
 * logInWith on the real login screen. That helper returns the refusal toast, or null when the main
 * screen opened, so one check covers both outcomes.
 */
package com.solsarex.saas.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.system.SettingActivity;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.module.user_info.DataUpdateActivity;
import com.solsarex.saas.module.user_info.UserDataActivity;
import com.solsarex.saas.module.user_info.UserPswChangeActivity;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * A4: phone, SMS code, new password; the screen closes, and the new password logs in where the old one is refused. So
 * does one changed in 设置, which keeps the user's name too.
 */
public class LoginForgetJobTest extends JobTest {

    @Test
    public void resetsThePasswordWithAnSmsCode() {
        BackendStandIn.seedAccount(PHONE, PASSWORD, COMPANY);
        LoginForgetActivity forget = open(LoginForgetActivity.class);

        type(forget, R.id.et_login_forget_account, PHONE);
        click(forget, R.id.tv_login_forget_get_code);
        assertEquals(PHONE, request("/login_reset_code").param("phone"));
        // The code fields are checked only once ll_login_forget_message is visible, after the code
        // request has been answered.
        waitFor("code step", () -> forget.findViewById(R.id.ll_login_forget_message).getVisibility() == View.VISIBLE);
        String code = BackendStandIn.smsCode(PHONE);
        assertNotNull(code);

        type(forget, R.id.et_login_forget_code, code);
        click(forget, R.id.tv_login_forget_next);
        request("/login_check_reset_code");
        waitFor("new password step", () -> forget.findViewById(R.id.ll_login_forget_reset).getVisibility() == View.VISIBLE);

        type(forget, R.id.et_login_forget_password, "newpass123");
        type(forget, R.id.et_login_forget_password_comfirm, "newpass123");
        click(forget, R.id.tv_login_forget_comfirm);
        // Only presence is checked: the reset must carry the token from the code check and a
        // non-empty password.
        RecordedRequest reset = request("/login_reset_psw");
        assertTrue(!reset.param("token").isEmpty());
        assertTrue(!reset.param("password").isEmpty());
        waitFor("screen closed", forget::isFinishing);

        // The old password must now get the backend's refusal text, while the new one opens the
        // main screen (null).
        assertEquals("账号或密码错误", logInWith(PASSWORD));
        assertEquals(null, logInWith("newpass123"));
    }

    /**
     * 设置: 个人资料's 姓名 is kept, shown by 个人资料 and 设置 on their return and by 我的 (what it reads); 修改登录密码 refuses
     * a wrong old password, and the new one logs in (with the name kept) where the old one is refused.
     */
    @Test
    public void theNameAndPasswordChangedInSettingsAreKept() {
        logIn();
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_user);
        Intent toData = started(settings);
        UserDataActivity data = open(UserDataActivity.class, toData);
        click(data, R.id.tv_user_name);
        Intent toName = started(data);
        DataUpdateActivity name = open(DataUpdateActivity.class, toName);
        ((EditTextItem) name.findViewById(R.id.et_user_data_edit)).setContent("王五");
        click(name, R.id.tv_user_data_edit_save);
        assertEquals("王五", request("/user_update").param("name"));
        waitFor("the name saved", name::isFinishing);
        // The closed name screen and the intent that started it are passed back to the data screen
        // before its name field is read. The same is done for the settings screen at the next
        // step.
        Picker.returned(data, toName, name);
        assertEquals("王五", text(data, R.id.tv_user_name));
        data.onBackPressed();
        Picker.returned(settings, toData, data);
        assertEquals("王五", text(settings, R.id.tv_user_name));
        // Besides what the screens show, the stored user name must be updated too.
        assertEquals("王五", UserInfoCRUD.getmUserName());

        click(settings, R.id.tv_change_psw);
        UserPswChangeActivity change = open(UserPswChangeActivity.class, started(settings));
        type(change, R.id.et_old_psw, "wrong1");
        type(change, R.id.et_new_psw, "newpass123");
        type(change, R.id.et_new_psw_again, "newpass123");
        // The old password is wrong here, so the backend refuses it with the 原密码错误 toast.
        click(change, R.id.tv_confirm);
        request("/user_update_psw");
        waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old-password field is retyped. Both new-password fields keep "newpass123" from
        // the first try.
        type(change, R.id.et_old_psw, PASSWORD);
        click(change, R.id.tv_confirm);
        waitFor("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("账号或密码错误", logInWith(PASSWORD));
        assertEquals(null, logInWith("newpass123"));
        // Logging in again with the new password must not lose the name saved earlier in this
        // test.
        assertEquals("王五", UserInfoCRUD.getmUserName());
    }

    /** Logs in on the login screen; the refusal shown, or null when the main screen opened. */
    private static String logInWith(String password) {
        // sp_private_agree is stored as true before the login screen opens, as LoginJobTest also
        // does.
        SpUtils.put("sp_private_agree", true);
        // This clears the latest toast, so one left from an earlier step, such as 修改成功, is not
        // read as this login's answer.
        ShadowToast.reset();
        LoginHomeActivity login = open(LoginHomeActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, password);
        click(login, R.id.view_protocol);
        click(login, R.id.tv_land);
        waitFor("login answered", () -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(login).peekNextStartedActivity() != null);
        // peekNextStartedActivity leaves the started intent in place, so started can still read it
        // below. A null here means the toast was the answer.
        if (shadowOf(login).peekNextStartedActivity() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        return null;
    }
}
