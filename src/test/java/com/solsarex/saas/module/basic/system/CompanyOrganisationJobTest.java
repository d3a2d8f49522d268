package com.solsarex.saas.module.basic.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.event.Employee;
import com.solsarex.saas.event.Shop;
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity;
import com.solsarex.saas.module.basic.employee.EmployeeFragment;
import com.solsarex.saas.module.basic.shop.ShopFragment;
import com.solsarex.saas.module.login.LoginHomeActivity;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.module.main.MainScreenTest;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.dialog.ExpirePromptDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * G4: company management lists the employees with their phones (the master user's form saves with its own) and (second
 * tab) the shops; a new employee, enabled, is bound to a shop
 * and a role added in the role picker, which it shows when reopened (权限设置 there lists the permission groups and grants
 * them), as it shows the built-in 管理员 with all its permissions. An employee bound there logs in by SMS code into the
 * company as that user, and the app centre refuses what its rights do not allow.
 */
public class CompanyOrganisationJobTest extends MainScreenTest {

    @Test
    public void employeesAndShopsOfTheCompanyAreListed() {
        logIn();
        CompanyManagerActivity screen = open(CompanyManagerActivity.class);

        request("/user/index");
        waitFor("the master user", () -> rows(screen, EmployeeFragment.class).size() == 1);
        assertEquals(PHONE, ((Employee) rows(screen, EmployeeFragment.class).get(0)).getPhone());
        // it logged in today
        assertTrue(ScreenText.shows(screen, "最后登录时间: " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        // the master user's row shows the phone it logs in with, and its form saves with it
        Picker.tap(screen, "手机号: " + PHONE);
        EmployeeEditActivity own = open(EmployeeEditActivity.class, started(screen));
        waitFor("its phone", () -> PHONE.equals(text(own, R.id.tv_phone_for_edit)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Picker.tap(own, "保存");
        assertEquals(PHONE, request("/user/save").param("account"));
        // made without a state, the master user is enabled (启用) and stays so
        assertEquals("0", request("/user/save").param("state"));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        settle();
        request("/shop/index");
        waitFor("the company's shop", () -> rows(screen, ShopFragment.class).size() == 1);
        assertEquals(COMPANY, ((Shop) rows(screen, ShopFragment.class).get(0)).getName());
        // the shop made with the company opens enabled (启用), and saved as it stands stays so
        Picker.tap(screen, COMPANY);
        com.solsarex.saas.module.basic.shop.ShopDetailActivity shop = open(com.solsarex.saas.module.basic.shop.ShopDetailActivity.class, started(screen));
        waitFor("its name", () -> COMPANY.equals(text(shop, R.id.et_shop_name)));
        assertTrue(((android.widget.Switch) shop.findViewById(R.id.sv_enable)).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Picker.tap(shop, "保存");
        assertEquals("0", request("/shop/save").param("state"));
        assertEquals("0", request("/shop/save").param("has_desk"));
    }

    @Test
    public void aNewEmployeeIsBoundToAShopAndARole() {
        String shopId = logIn().getShop_id();
        // the platform's permission groups: 基础资料's 客户管理 with what may be done in it
        seed("permission_group", "group_name", "基础资料", "apps", List.of(Map.of("app_id", "8", "name", "客户管理",
                "actions", List.of(Map.of("key", "add", "name", "新增"), Map.of("key", "edit", "name", "修改")))));
        // the platform's clients (可用端口)
        seed("client", "app_id", "1", "name", "手机APP", "is_default", "1");
        seed("client", "app_id", "2", "name", "电脑端", "is_default", "0");
        EmployeeEditActivity screen = open(EmployeeEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployeeEditActivity.class));
        // the company's plan has seats left: no 员工额度已满
        request("/company/getCompanyUserData");
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("additionalPromptDialog") == null);

        type(screen, R.id.et_phone, "13900000009");
        type(screen, R.id.et_name, "小王");
        Picker.tap(screen, "门店");
        shadowOf(screen).receiveResult(started(screen), 1,
                new Intent().putExtra("SHOP_ID", shopId).putExtra("SHOP_NAME", COMPANY));
        // the role picker lists the built-in role; a role added there (右上角) is listed under it and picked
        Picker.tap(screen, "岗位");
        Picker.pick(screen, roles -> {
            waitFor("the built-in role", () -> ScreenText.shows(roles, "管理员"));
            Picker.tap(roles, "添加");
            Picker.pick(roles, role -> {
                type(role, R.id.et_role, "仓管");
                Picker.tap(role, "保存");
                waitFor("the role saved", role::isFinishing);
            });
            Picker.tap(roles, "仓管");
        });
        // its ports are the clients, by name: 电脑端 ticked
        assertTrue(ScreenText.shows(screen, "手机APP"));
        Picker.tap(screen, "电脑端");
        // the save button ignores a tap within 800 ms of the last guarded tap (ClickUtils), also one
        // made by an earlier test on its own clock: let some seconds pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Picker.tap(screen, "绑定");

        RecordedRequest save = request("/user/save");
        assertEquals("13900000009", save.param("account"));
        assertEquals("小王", save.param("name"));
        assertEquals(shopId, save.param("shop_id"));
        assertEquals(BackendStandIn.records("user_role").get(0).get("role_id").getAsString(), save.param("role_id"));
        assertTrue(save.param("client_permission"), save.param("client_permission").contains("\"2\""));
        // a new employee is enabled
        assertEquals("0", save.param("state"));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(2, BackendStandIn.records("user").size());

        // reopened, the employee shows its role
        EmployeeEditActivity reopened = open(EmployeeEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EmployeeEditActivity.class).putExtra("ID", BackendStandIn.records("user").get(1).get("id").getAsString()));
        waitFor("its role", () -> "仓管".equals(text(reopened, R.id.tv_role_name)));
        // 权限设置 lists the groups with their apps; what is granted there shows on the form
        Picker.tap(reopened, "权限设置");
        Picker.pick(reopened, power -> {
            Picker.tap(power, "全选");
            Picker.tap(power, "保存");
        });
        waitFor("the granted actions", () -> ScreenText.shows(reopened, "新增,修改"));

        // given the built-in 管理员 instead, it shows that role when reopened
        click(reopened, R.id.ll_role);
        Picker.pick(reopened, roles -> Picker.tap(roles, "管理员"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(reopened, R.id.tv_save);
        waitFor("the employee saved", reopened::isFinishing);
        EmployeeEditActivity admin = open(EmployeeEditActivity.class, reopened.getIntent());
        waitFor("the built-in role and its permissions", () -> "管理员".equals(text(admin, R.id.tv_role_name))
                && ScreenText.shows(admin, "新增,修改"));
    }

    @Test
    public void aBoundEmployeeLogsInByCodeAndOpensWhatItsRightsAllow() {
        String shopId = logIn().getShop_id();
        // the platform's permission groups and apps: 销售开单 (销售) and 客户管理 (基础资料)
        seed("permission_group", "group_name", "销售", "apps", List.of(Map.of("app_id", "6", "name", "销售开单",
                "actions", List.of(Map.of("key", "add", "name", "开单")))));
        seed("permission_group", "group_name", "基础资料", "apps", List.of(Map.of("app_id", "8", "name", "客户管理",
                "actions", List.of(Map.of("key", "add", "name", "新增")))));
        seed("app", "cate", Map.of("cate_id", "1", "name", "常用", "is_can_open", "1"), "list", List.of(
                Map.of("app_id", "6", "name", "销售开单", "auth", 1), Map.of("app_id", "8", "name", "客户管理", "auth", 1)));

        // bound with a role made in the role picker and the rights of 销售 (the group 权限设置 shows first)
        EmployeeEditActivity screen = open(EmployeeEditActivity.class);
        type(screen, R.id.et_phone, "13977776666");
        type(screen, R.id.et_name, "小李");
        Picker.tap(screen, "门店");
        shadowOf(screen).receiveResult(started(screen), 1,
                new Intent().putExtra("SHOP_ID", shopId).putExtra("SHOP_NAME", COMPANY));
        Picker.tap(screen, "岗位");
        Picker.pick(screen, roles -> {
            Picker.tap(roles, "添加");
            Picker.pick(roles, role -> {
                type(role, R.id.et_role, "收银员");
                Picker.tap(role, "保存");
                waitFor("the role saved", role::isFinishing);
            });
            Picker.tap(roles, "收银员");
        });
        Picker.tap(screen, "权限设置");
        Picker.pick(screen, power -> {
            Picker.tap(power, "全选");
            Picker.tap(power, "保存");
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Picker.tap(screen, "绑定");
        waitFor("the employee bound", screen::isFinishing);

        // it logs in by SMS code, into the company, as that user
        SpUtils.put("sp_private_agree", true);
        LoginHomeActivity login = open(LoginHomeActivity.class);
        Picker.tap(login, "验证码登录");
        type(login, R.id.et_account, "13977776666");
        click(login, R.id.tv_get_code);
        request("/auth/loginRegCode");
        type(login, R.id.et_sms_code, BackendStandIn.smsCode("13977776666"));
        click(login, R.id.view_protocol);
        click(login, R.id.tv_land);
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(COMPANY + "/收银员", UserInfoCRUD.getmCompanyName() + "/" + UserInfoCRUD.getmRoleName());

        // in the app centre 客户管理, not granted, is refused; 销售开单 is not (the lapsed subscription's renewal is offered)
        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        Dialog lapse = ShadowDialog.getLatestDialog();
        click(main, R.id.rb_app);
        View apps = tab(main, 1);
        Picker.tap(apps, "客户管理");
        assertEquals("请先申请该应用权限", ShadowToast.getTextOfLatestToast());
        Picker.tap(apps, "销售开单");
        assertTrue(ShadowDialog.getLatestDialog() != lapse && ShadowDialog.getLatestDialog() instanceof ExpirePromptDialog);
    }

    private static List<?> rows(CompanyManagerActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            }
        }
        return java.util.Collections.emptyList();
    }
}
