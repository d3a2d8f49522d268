package com.solsarex.saas.module.basic.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.adapter.CommonAccountSettingAdapter;
import com.solsarex.saas.module.basic.system.goods.CommonGoodsSelectActivity;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.module.main.MainScreenTest;
import com.solsarex.saas.util.SpEntityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * M3: the boss sees 角色管理 and, under 系统管理, the sales, purchase, other and system settings by their entries; the system
 * settings are loaded, changed and saved and load as saved; so do the purchase settings and modes (the purchase form
 * then offers 采购), an account hidden in its 常用科目 and the payee and notice receivers of 其它设置;
 * 常用商品's 添加 offers the company's goods kinds.
 */
public class SystemSettingsJobTest extends MainScreenTest {

    @Test
    public void aChangedSettingIsSaved() {
        String shop = logIn().getShop_id();
        MainActivity main = openMain();
        click(main, R.id.rb_mine);
        View me = tab(main, 4);
        request("/user/getAppUserAuth");
        settle();
        assertEquals(View.VISIBLE, me.findViewById(R.id.view_role_manage).getVisibility());
        Picker.tap(me, "系统管理");
        SystemParamSettingActivity params = open(SystemParamSettingActivity.class, started(main));
        Picker.tap(params, "销售设置");
        SettingSaleActivity sale = open(SettingSaleActivity.class, started(params));
        // 销售设置: each row opens its own screen
        Picker.tap(sale, "开单模式");
        assertEquals(SettingSaleBillModeActivity.class.getName(), started(sale).getComponent().getClassName());
        Picker.tap(sale, "单据操作");
        assertEquals(SettingsSaleModeSelectActivity.class.getName(), started(sale).getComponent().getClassName());
        Picker.tap(params, "采购设置");
        Intent buying = started(params);
        assertEquals(SettingPurchaseActivity.class.getName(), buying.getComponent().getClassName());
        Picker.tap(params, "其它设置");
        Intent others = started(params);
        assertEquals(OtherSettingActivity.class.getName(), others.getComponent().getClassName());
        Picker.tap(params, "全局设置");
        Intent next = started(params);
        assertEquals(SystemSettingActivity.class.getName(), next.getComponent().getClassName());

        SystemSettingActivity screen = open(SystemSettingActivity.class, next);
        request("/system/get");
        Switch board = screen.findViewById(R.id.sv_board);
        boolean before = board.isChecked();
        Picker.tap(screen, "档口打板");
        Picker.tap(screen, "保存");

        RecordedRequest save = request("/system/save");
        assertEquals(before ? "0" : "1", save.param("is_open_board"));
        waitFor("the saved toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        int loads = BackendStandIn.requests("/system/get").size();
        SystemSettingActivity again = open(SystemSettingActivity.class, next);
        waitFor("the settings loaded again", () -> BackendStandIn.requests("/system/get").size() > loads);
        assertEquals(!before, ((Switch) again.findViewById(R.id.sv_board)).isChecked());

        // 采购设置: 抹零 and 采购模式 saved hold when the purchase form opens (it offers 采购) and are shown again
        SettingPurchaseActivity purchase = open(SettingPurchaseActivity.class, buying);
        Picker.tap(purchase, "抹零");
        StockSteps.purchaseModes(purchase);
        assertTrue(StockSteps.form().findViewById(R.id.tv_purchase).isShown());
        SettingPurchaseActivity reopened = open(SettingPurchaseActivity.class, buying);
        assertTrue(((Switch) reopened.findViewById(R.id.sv_floor_amount)).isChecked());
        assertEquals("采购、草稿", text(reopened, R.id.tv_purchase_mode));
        // its 常用科目: an account hidden stays hidden when the screen is opened again
        seed("account", "name", "微信");
        // a disabled account (是否启用 off) is not listed
        seed("account", "name", "旧卡", "state", "1");
        Picker.tap(reopened, "常用科目");
        Intent usual = started(reopened);
        Picker.tap(open(CommonAccountSettingActivity.class, usual), "微信");
        request("/account/saveBuyUsuallyAccount");
        RecyclerView accounts = open(CommonAccountSettingActivity.class, usual).findViewById(R.id.rcy_account);
        waitFor("the accounts", () -> accounts.getAdapter().getItemCount() == 1);
        assertEquals(0, ((CommonAccountSettingAdapter) accounts.getAdapter()).getItem(0).getState());

        // 销售设置: 常用胶筐 and 常用货主 rows read no 默认; 常用科目 marks the default account set (设置默认账户) only
        seed("metarial", "name", "蓝筐");
        seed("owner", "name", "林家船");
        Picker.tap(sale, "常用胶筐");
        CommonPlasticBasketActivity crates = open(CommonPlasticBasketActivity.class, started(sale));
        Picker.tap(sale, "常用货主");
        OwnerSettingActivity owners = open(OwnerSettingActivity.class, started(sale));
        waitFor("the rows", () -> ScreenText.shows(crates, "蓝筐") && ScreenText.shows(owners, "林家船"));
        assertFalse(ScreenText.shows(crates, "默认") || ScreenText.shows(owners, "默认"));
        seed("account", "name", "现金");
        Picker.tap(sale, "常用科目");
        Intent sold = started(sale);
        CommonAccountSettingActivity choosing = open(CommonAccountSettingActivity.class, sold);
        Picker.tap(choosing, "设置默认账户");
        Picker.tap(choosing, "微信");
        Picker.tap(choosing, "完成");
        request("/account/saveDefaultAccount");
        CommonAccountSettingActivity marked = open(CommonAccountSettingActivity.class, sold);
        waitFor("the accounts", () -> ScreenText.shows(marked, "现金"));
        assertNotNull(ScreenText.find(ScreenText.row(marked, "微信"), "默认"));
        assertNull(ScreenText.find(ScreenText.row(marked, "现金"), "默认"));

        // 其它设置: the shop's payee (收款人设置) and one notice receiver for all (通知人设置), saved, are read back
        seed("user", "name", "李四");
        OtherSettingActivity other = open(OtherSettingActivity.class, others);
        Picker.tap(other.findViewById(R.id.ll_payee));
        Picker.pick(other, payee -> {
            Picker.tap(payee, COMPANY);
            Picker.pick(payee, p -> Picker.tap(p, "李四"));
            Picker.tap(payee, "保存");
            waitFor("the payee saved", payee::isFinishing);
        });
        Picker.tap(other.findViewById(R.id.ll_notify_name));
        Picker.pick(other, notice -> {
            Picker.tap(notice, "按门店设置通知人");
            Picker.tap(notice.findViewById(R.id.ll_notify));
            Picker.pick(notice, p -> Picker.tap(p, "李四"));
            Picker.tap(notice, "保存");
            waitFor("the receiver saved", notice::isFinishing);
        });
        waitFor("the receiver on 其它设置", () -> "李四".equals(text(other, R.id.tv_notify_name)));
        PayeeSettingActivity payee = open(PayeeSettingActivity.class);
        waitFor("the shop's payee", () -> ScreenText.shows(payee, "李四"));
        OnlinePayNotifySettingActivity notice = open(OnlinePayNotifySettingActivity.class);
        waitFor("the receiver", () -> "李四".equals(text(notice, R.id.tv_notify_name)));
        assertFalse(((Switch) notice.findViewById(R.id.sv_open)).isChecked());

        // 常用商品 → 添加 (with a default warehouse picked) offers the goods kinds the main screen loaded
        SpEntityUtil.INSTANCE.setGlobalWarehouse(seed("warehouse", "name", "北仓"), "北仓", shop);
        SettingsCommonGoodsActivity goods = open(SettingsCommonGoodsActivity.class);
        click(goods, R.id.btn_add);
        CommonGoodsSelectActivity kinds = open(CommonGoodsSelectActivity.class, started(goods));
        assertTrue(ScreenText.shows(kinds, "自营") && ScreenText.shows(kinds, "代卖"));
        // 返回 (the arrow with its word) leaves each, whether the screen listens on the arrow or on the word
        Picker.tap(kinds, "返回");
        Picker.tap(goods, "返回");
        assertTrue(kinds.isFinishing() && goods.isFinishing());
    }
}
