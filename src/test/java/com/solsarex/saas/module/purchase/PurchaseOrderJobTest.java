package com.solsarex.saas.module.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * D1: a purchase from a supplier picked in its list, goods typed on the keypad, paid through a cashier account row; its
 * detail is read-only.
 */
public class PurchaseOrderJobTest extends JobTest {

    @Test
    public void savesAPurchaseOrder() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplierId = seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金");
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        PurchaseOrderNewActivity screen = open(PurchaseOrderNewActivity.class);
        waitFor("the form", () -> ((RecyclerView) screen.findViewById(R.id.rv_goods)).getAdapter() != null);

        click(screen, R.id.tv_supplier_select);
        Picker.pick(screen, p -> Picker.tap(p, "老王果业"));
        click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, "主仓"));
        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        GoodsListPurchaseNewActivity goods = open(GoodsListPurchaseNewActivity.class, pickGoods);
        Picker.tap(goods, "红富士苹果");
        StockSteps.keys(StockSteps.dialog(), "10>30=");
        click(goods, R.id.tv_confirm);
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        assertTrue(ScreenText.shows(screen, "300"));
        // the goods picked show what a piece costs into stock (¥300 / 10)
        assertTrue(ScreenText.shows(screen, "入库单价:30.00元/件"));

        click(screen, R.id.tv_purchase);
        View cashier = StockSteps.dialog();
        Picker.tap(cashier, "多账户");
        Picker.tap(cashier, "现金");
        StockSteps.keys(StockSteps.dialog(), "=");
        Picker.tap(cashier, "确认开单");

        RecordedRequest save = request("/buy/save");
        assertTrue(save.getBody(), save.getBody().contains("\"supplier_id\":\"" + supplierId + "\""));
        assertTrue(save.getBody().contains("\"amount\":\"300\""));
        JsonObject buy = BackendStandIn.records("buy").get(0);
        assertEquals("10", buy.get("total_package").getAsString());
        com.solsarex.saas.util.PurchaseSettingsUtils.Companion.setOpenDraftMode(true);
        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, started(screen));
        waitFor("the saved order", () -> ScreenText.shows(detail, buy.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "老王果业"));
        assertTrue(ScreenText.shows(detail, "红富士苹果"));
        assertTrue(ScreenText.shows(detail, "现金(300.00元)"));
        // saved, it is read-only: neither a draft's 草稿提交 (draft mode is on) nor a modification's 保存 shows
        assertTrue(!ScreenText.shows(detail, "草稿提交") && !detail.findViewById(R.id.tv_save_modify).isShown());
    }

    @Test
    public void refusesAnOrderWithoutASupplier() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        PurchaseOrderNewActivity screen = open(PurchaseOrderNewActivity.class);
        waitFor("the form", () -> ((RecyclerView) screen.findViewById(R.id.rv_goods)).getAdapter() != null);

        click(screen, R.id.tv_purchase);

        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(BackendStandIn.requests("/buy/save").isEmpty());
    }
}
