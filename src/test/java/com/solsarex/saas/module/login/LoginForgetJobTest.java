package com.solsarex.saas.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/** A4: phone, SMS code, new password; the screen closes, and the new password logs in where the old one is refused. */
public class LoginForgetJobTest extends JobTest {

    @Test
    public void resetsThePasswordWithAnSmsCode() {
        BackendStandIn.seedAccount(PHONE, PASSWORD, COMPANY);
        LoginForgetActivity forget = open(LoginForgetActivity.class);

        type(forget, R.id.et_login_forget_account, PHONE);
        click(forget, R.id.tv_login_forget_get_code);
        assertEquals(PHONE, request("/login_reset_code").param("phone"));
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
        RecordedRequest reset = request("/login_reset_psw");
        assertTrue(!reset.param("token").isEmpty());
        assertTrue(!reset.param("password").isEmpty());
        waitFor("screen closed", forget::isFinishing);

        assertEquals("账号或密码错误", logInWith(PASSWORD));
        assertEquals(null, logInWith("newpass123"));
    }

    /** Logs in on the login screen; the refusal shown, or null when the main screen opened. */
    private static String logInWith(String password) {
        SpUtils.put("sp_private_agree", true);
        ShadowToast.reset();
        LoginHomeActivity login = open(LoginHomeActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, password);
        click(login, R.id.view_protocol);
        click(login, R.id.tv_land);
        waitFor("login answered", () -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(login).peekNextStartedActivity() != null);
        if (shadowOf(login).peekNextStartedActivity() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        return null;
    }
}
