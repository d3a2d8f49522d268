package com.solsarex.saas.module.basic.system;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Switch;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * M3: the sales, purchase, other and system settings are reached by their entries on the parameters screen; the system
 * settings are loaded, changed and saved; they load as saved.
 */
public class SystemSettingsJobTest extends JobTest {

    @Test
    public void aChangedSettingIsSaved() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemParamSettingActivity.class);
        intent.putExtra("systemAuth", "1");
        SystemParamSettingActivity params = open(SystemParamSettingActivity.class, intent);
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
        click(screen, R.id.sv_board);
        click(screen, R.id.tv_save);

        RecordedRequest save = request("/system/save");
        assertEquals(before ? "0" : "1", save.param("is_open_board"));
        waitFor("the saved toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        SystemSettingActivity again = open(SystemSettingActivity.class, next);
        waitFor("the settings loaded again", () -> BackendStandIn.requests("/system/get").size() == 2);
        assertEquals(!before, ((Switch) again.findViewById(R.id.sv_board)).isChecked());
    }
}
