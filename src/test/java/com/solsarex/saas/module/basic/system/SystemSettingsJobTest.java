package com.solsarex.saas.module.basic.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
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
 * settings are loaded, changed and saved and load as saved;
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
        assertEquals(SettingSaleActivity.class.getName(), started(params).getComponent().getClassName());
        Picker.tap(params, "采购设置");
        assertEquals(SettingPurchaseActivity.class.getName(), started(params).getComponent().getClassName());
        Picker.tap(params, "其它设置");
        assertEquals(OtherSettingActivity.class.getName(), started(params).getComponent().getClassName());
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
