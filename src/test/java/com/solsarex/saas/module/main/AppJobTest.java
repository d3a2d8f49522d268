/*
 * Drives MainActivity's tabs under Robolectric, with the apps seeded into BackendStandIn. Tab 0 is
 * the home grid and tab 1 the app centre. The app centre's lists are RecyclerViews, so each tab is
 * laid out before its view holders are read or clicked. Saving the picked apps sends /app/saveHome
 * with a JSON array of app ids, after which the home grid reloads from /app/home.
 */
package com.solsarex.saas.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.module.basic.supplier.SupplierManagerListActivity;
import com.solsarex.saas.view.dialog.ExpirePromptDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/**
 * B2: the app centre shows the server's apps by category; with the subscription lapsed, tapping an app
 * offers the renewal instead of opening it; apps picked in its edit mode fill the home grid, whose tiles open their screens
 * and whose edit dialog deletes them.
 */
public class AppJobTest extends MainScreenTest {

    /**
     * Once /company/getExpiringInfo marks the subscription lapsed, tapping an app shows an
     * ExpirePromptDialog instead of starting an activity.
     */
    @Test
    public void appCentreListsAppsAndAskForRenewalWhenLapsed() {
        logIn();
        Map<String, Object> cate = new HashMap<>();
        cate.put("cate_id", "1");
        cate.put("name", "基础资料");
        cate.put("is_can_open", "1");
        Map<String, Object> app = new HashMap<>();
        app.put("app_id", "8");
        app.put("name", "客户管理");
        app.put("auth", 1);
        app.put("is_add", 0);
        seed("app", "cate", cate, "list", Collections.singletonList(app));

        MainActivity main = openMain();
        request("/app/index");
        request("/company/getExpiringInfo");
        // isVersionExpire is what the main screen's app taps check, so the test waits for it
        // before tapping.
        waitFor("lapse noticed", () -> main.isVersionExpire);
        Dialog lapseNotice = ShadowDialog.getLatestDialog();
        // The lapse notice is dismissed only if one was shown. It is kept so the renewal can be
        // told apart from it.
        if (lapseNotice != null) {
            lapseNotice.dismiss();
        }
        click(main, R.id.rb_app);

        View apps = tab(main, 1);
        // Without layout the RecyclerViews bind no holders, and findViewHolderForAdapterPosition
        // would find none.
        layOut(apps);
        RecyclerView groups = apps.findViewById(R.id.rcy_app_tab);
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("基础资料", ((TextView) apps.findViewById(R.id.tv_cate_name)).getText().toString());
        assertEquals("客户管理", ((TextView) apps.findViewById(R.id.tv_app_name)).getText().toString());

        RecyclerView row = apps.findViewById(R.id.rv_data);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();

        assertNull("an app opened although the subscription lapsed", shadowOf(main).getNextStartedActivity());
        Dialog renewal = ShadowDialog.getLatestDialog();
        assertTrue(renewal instanceof ExpirePromptDialog);
        // The renewal must be a new dialog, not the lapse notice that is still the latest one.
        assertNotSame(lapseNotice, renewal);
        assertTrue(renewal.isShowing());
    }

    /**
     * The home grid starts empty and shows its add entry, which leads to the app centre. The
     * supplier app is picked there and saved. The grid then holds one tile, which opens
     * SupplierManagerListActivity.
     */
    @Test
    public void appsPickedInTheAppCentreFillTheHomeGrid() {
        logIn();
        Map<String, Object> cate = new HashMap<>();
        cate.put("cate_id", "1");
        cate.put("name", "基础资料");
        cate.put("is_can_open", "1");
        Map<String, Object> customers = new HashMap<>();
        customers.put("app_id", "8");
        customers.put("name", "客户管理");
        customers.put("auth", 1);
        Map<String, Object> suppliers = new HashMap<>();
        suppliers.put("app_id", "3");
        suppliers.put("name", "供应商管理");
        suppliers.put("auth", 1);
        seed("app", "cate", cate, "list", Arrays.asList(customers, suppliers));

        MainActivity main = openMain();
        request("/app/home");
        View home = tab(main, 0);
        waitFor("the empty grid's add entry", () -> home.findViewById(R.id.ll_add).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_add).performClick();
        settle();

        View apps = tab(main, 1);
        layOut(apps);
        RecyclerView row = apps.findViewById(R.id.rv_data);
        // Position 1 is 供应商管理 (app_id "3"); its status icon adds it to the home list.
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_app_status).performClick();
        settle();
        apps.findViewById(R.id.toolbar_save).performClick();

        assertEquals("[\"3\"]", request("/app/saveHome").param("app_list"));
        // The second /app/home request is the reload that follows the save.
        waitFor("the grid reloaded", () -> BackendStandIn.requests("/app/home").size() == 2);
        layOut(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_single).getVisibility());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_single)).getAdapter().getItemCount());
        assertNotNull(ScreenText.find(home, "供应商管理"));

        ((RecyclerView) home.findViewById(R.id.rv_single)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SupplierManagerListActivity.class.getName(), started(main).getComponent().getClassName());

        // 编辑: the tile's delete in the edit dialog takes it off what 保存 sends
        Picker.tap(home, "编辑");
        View edit = StockSteps.dialog();
        Picker.tap(((RecyclerView) edit.findViewById(R.id.rv_edit)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.view_delete));
        // With the only tile deleted, 保存 sends an empty list.
        Picker.tap(edit, "保存");
        waitFor("the emptied grid saved", () -> BackendStandIn.requests("/app/saveHome").size() == 2);
        assertEquals("[]", request("/app/saveHome").param("app_list"));
    }
}
