/*
 * Checks that UserInfoCRUD writes a login to the USER_INFO preferences without the token in plain
 * text and reads each field back. It also checks that clearing the login empties the session while
 * the phone and the privacy-consent flag survive.
 */
package com.solsarex.saas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.event.LoginEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored login that auto-login (SplashActivity) and logout rest on. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCRUDTest {

    /**
     * A fixed login shared by both tests. Its field values all differ, so a getter that returns
     * the wrong field fails.
     */
    private static LoginEvent.Data login() {
        LoginEvent.Data data = new LoginEvent.Data();
        data.setAuth("token-123");
        data.setIs_change_password("1");
        data.setPhone("13800000000");
        data.setCompany_id("7");
        data.setShop_id("9");
        return data;
    }

    @Test
    public void loginIsStoredEncryptedAndReadBack() {
        UserInfoCRUD.userInfoInit(login());

        SharedPreferences raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // The raw stored auth value must not contain the token, so the getter on the next line has
        // to decode what was written.
        assertFalse(raw.getString("auth", "").contains("token-123"));
        assertEquals("token-123", UserInfoCRUD.getmAuth());
        assertEquals("1", UserInfoCRUD.getIsChangePwd());
        assertEquals("7", UserInfoCRUD.getmCompanyId());
        assertEquals("9", UserInfoCRUD.getShopId());
    }

    @Test
    public void logoutDropsTheSessionButKeepsPhoneAndConsent() {
        UserInfoCRUD.userInfoInit(login());
        // Consent is stored through SpUtils, outside UserInfoCRUD, to show that clearing the login
        // leaves it untouched.
        SpUtils.put("sp_private_agree", true);

        UserInfoCRUD.userInfoClear();

        assertEquals("", UserInfoCRUD.getmAuth());
        assertEquals("", UserInfoCRUD.getShopId());
        assertEquals("13800000000", UserInfoCRUD.getmPhone());
        assertTrue(SpUtils.getBoolean("sp_private_agree", false));
    }
}
