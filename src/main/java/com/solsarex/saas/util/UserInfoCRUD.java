/*
 * Keeps the signed-in user's session details in the private SharedPreferences file "USER_INFO".
 * Every value is stored as AesEncryptionUtil.encryptAes output and returned through decryptAes.
 * The three userInfoInit overloads write a whole payload with one commit, each getter reads one
 * key, and a few setters change a single key with apply. userInfoClear wipes both this file and
 * the SpUtils store, keeping only the privacy-agreement flag and the phone number. Each method
 * fetches the preferences again from the application context, so the class itself holds no state.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralelin.cancertool.Util.AesEncryptionUtil;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.event.BindResultEvent;
import com.solsarex.saas.event.CompanyCreatEvent;
import com.solsarex.saas.event.LoginEvent;

public class UserInfoCRUD {

    /**
     * Saves a company-creation payload of twelve keys, each encrypted, buffered in one editor and
     * written by commit, so the values can be read back as soon as the call returns. There is no
     * try/catch here. An exception from getData or encryptAes skips the commit, so the file stays
     * unchanged, and the exception reaches the caller. is_change_password is not written, so any
     * earlier value for it stays.
     */
    public static void userInfoInit(CompanyCreatEvent event) {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userInfo.edit();
        edit.putString("auth", AesEncryptionUtil.encryptAes(event.getData().getAuth()));
        edit.putString("role_id", AesEncryptionUtil.encryptAes(event.getData().getRole_id()));
        edit.putString("name", AesEncryptionUtil.encryptAes(event.getData().getName()));
        edit.putString("company_id", AesEncryptionUtil.encryptAes(event.getData().getCompany_id()));
        edit.putString("company_name", AesEncryptionUtil.encryptAes(event.getData().getCompany_name()));
        edit.putString("phone", AesEncryptionUtil.encryptAes(event.getData().getPhone()));
        edit.putString("company_face", AesEncryptionUtil.encryptAes(event.getData().getCompany_face()));
        edit.putString("push_account", AesEncryptionUtil.encryptAes(event.getData().getPush_account()));
        edit.putString("user_id", AesEncryptionUtil.encryptAes(event.getData().getUser_id()));
        edit.putString("role_name", AesEncryptionUtil.encryptAes(event.getData().getRole_name()));
        edit.putString("shop_id", AesEncryptionUtil.encryptAes(event.getData().getShop_id()));
        edit.putString("shop_name", AesEncryptionUtil.encryptAes(event.getData().getShop_name()));
        edit.commit();
    }

    /**
     * Saves a login payload. Unlike the other overloads it also stores is_change_password, which
     * getIsChangePwd reads. Each put only buffers in the editor, so an exception part way through
     * skips commit and nothing is saved. The exception is printed and swallowed, and the caller
     * cannot tell that the save failed.
     */
    public static void userInfoInit(LoginEvent.Data data) {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userInfo.edit();
        try {
            edit.putString("auth", AesEncryptionUtil.encryptAes(data.getAuth()));
            edit.putString("is_change_password", AesEncryptionUtil.encryptAes(data.getIs_change_password()));
            edit.putString("role_id", AesEncryptionUtil.encryptAes(data.getRole_id()));
            edit.putString("name", AesEncryptionUtil.encryptAes(data.getName()));
            edit.putString("company_id", AesEncryptionUtil.encryptAes(data.getCompany_id()));
            edit.putString("company_name", AesEncryptionUtil.encryptAes(data.getCompany_name()));
            edit.putString("phone", AesEncryptionUtil.encryptAes(data.getPhone()));
            edit.putString("company_face", AesEncryptionUtil.encryptAes(data.getCompany_face()));
            edit.putString("push_account", AesEncryptionUtil.encryptAes(data.getPush_account()));
            edit.putString("user_id", AesEncryptionUtil.encryptAes(data.getUser_id()));
            edit.putString("role_name", AesEncryptionUtil.encryptAes(data.getRole_name()));
            edit.putString("shop_id", AesEncryptionUtil.encryptAes(data.getShop_id()));
            edit.putString("shop_name", AesEncryptionUtil.encryptAes(data.getShop_name()));
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same twelve keys as the company-creation overload, taken from a bind result, but
     * failures are caught and printed instead of thrown. A failure before commit leaves all
     * earlier values in place.
     */
    public static void userInfoInit(BindResultEvent event) {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userInfo.edit();
        try {
            edit.putString("auth", AesEncryptionUtil.encryptAes(event.getData().getAuth()));
            edit.putString("role_id", AesEncryptionUtil.encryptAes(event.getData().getRole_id()));
            edit.putString("name", AesEncryptionUtil.encryptAes(event.getData().getName()));
            edit.putString("company_id", AesEncryptionUtil.encryptAes(event.getData().getCompany_id()));
            edit.putString("company_name", AesEncryptionUtil.encryptAes(event.getData().getCompany_name()));
            edit.putString("phone", AesEncryptionUtil.encryptAes(event.getData().getPhone()));
            edit.putString("company_face", AesEncryptionUtil.encryptAes(event.getData().getCompany_face()));
            edit.putString("push_account", AesEncryptionUtil.encryptAes(event.getData().getPush_account()));
            edit.putString("user_id", AesEncryptionUtil.encryptAes(event.getData().getUser_id()));
            edit.putString("role_name", AesEncryptionUtil.encryptAes(event.getData().getRole_name()));
            edit.putString("shop_id", AesEncryptionUtil.encryptAes(event.getData().getShop_id()));
            edit.putString("shop_name", AesEncryptionUtil.encryptAes(event.getData().getShop_name()));
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears local state while keeping two values. The privacy-agreement flag is put back into
     * SpUtils right after that store is cleared. The phone is decrypted before USER_INFO is wiped
     * and is saved again afterwards; the read must come before edit.clear, or the phone would
     * already be gone.
     */
    public static void userInfoClear() {
        SpUtils.clear();
        //保留隐私协议状态值
        SpUtils.put("sp_private_agree", true);
        String phone = UserInfoCRUD.getmPhone();
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userInfo.edit();
        edit.clear();
        edit.apply();//异步储存
        // apply updates the in-memory preferences at once and queues the disk writes in order, so
        // this later put lands after the clear and the phone survives it. setPhone encrypts the
        // value again before storing it.
        setPhone(phone);
    }

    /**
     * Decrypts the stored auth value; a missing key is read as an empty string before it is passed
     * to decryptAes. Every getter below follows the same pattern.
     */
    public static String getmAuth() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String auth = userInfo.getString("auth", "");
        return AesEncryptionUtil.decryptAes(auth);
    }

    /**
     * Only the LoginEvent overload writes this key. After a company-creation or bind save it still
     * holds whatever the last login stored, and after userInfoClear it holds nothing.
     */
    public static String getIsChangePwd() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String change_password = userInfo.getString("is_change_password", "");
        return AesEncryptionUtil.decryptAes(change_password);
    }

    public static String getmRoleId() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String role_id = userInfo.getString("role_id", "");
        return AesEncryptionUtil.decryptAes(role_id);
    }

    public static String getmUserName() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String userName = userInfo.getString("name", "");
        return AesEncryptionUtil.decryptAes(userName);
    }

    public static String getmCompanyId() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String company_id = userInfo.getString("company_id", "");
        return AesEncryptionUtil.decryptAes(company_id);
    }

    public static String getmCompanyName() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String company_name = userInfo.getString("company_name", "");
        return AesEncryptionUtil.decryptAes(company_name);
    }

    public static String getmCompanyFace() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String company_face = userInfo.getString("company_face", "");
        return AesEncryptionUtil.decryptAes(company_face);
    }

    /**
     * This is the one USER_INFO value that userInfoClear keeps, so it can still be read after the
     * session data is wiped.
     */
    public static String getmPhone() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String phone = userInfo.getString("phone", "");
        return AesEncryptionUtil.decryptAes(phone);
    }

    /**
     * Overwrites only the phone key, and apply makes the disk write asynchronous. An encryption
     * failure is printed and leaves the old value.
     */
    public static void setPhone(String phone) {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        try {
            String phoneString = AesEncryptionUtil.encryptAes(phone);
            userInfo.edit().putString("phone", phoneString).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The user's name as /user_update saved it, which the Me screens show. */
    public static void setUserName(String name) {
        // Unlike setPhone and setShopId there is no try/catch, so an exception from encryptAes
        // reaches the caller. Only the name key changes, and apply writes it asynchronously.
        ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE)
                .edit().putString("name", AesEncryptionUtil.encryptAes(name)).apply();
    }

    public static String getmPush_account() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String push_account = userInfo.getString("push_account", "");
        return AesEncryptionUtil.decryptAes(push_account);
    }

    public static String getmUserId() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = userInfo.getString("user_id", "");
        return AesEncryptionUtil.decryptAes(user_id);
    }

    public static String getmRoleName() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String role_name = userInfo.getString("role_name", "");
        return AesEncryptionUtil.decryptAes(role_name);
    }

    public static String getShopId() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String shop_id = userInfo.getString("shop_id", "");
        return AesEncryptionUtil.decryptAes(shop_id);
    }

    /**
     * Changes the stored shop id on its own and leaves shop_name as it was, since only the
     * userInfoInit overloads write that key.
     */
    public static void setShopId(String shopId) {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        try {
            String shopIdString = AesEncryptionUtil.encryptAes(shopId);
            userInfo.edit().putString("shop_id", shopIdString).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing here sets this key except the userInfoInit overloads, so it reflects the last full
     * save even after setShopId.
     */
    public static String getShopName() {
        SharedPreferences userInfo = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String shopName = userInfo.getString("shop_name", "");
        return AesEncryptionUtil.decryptAes(shopName);
    }
}
