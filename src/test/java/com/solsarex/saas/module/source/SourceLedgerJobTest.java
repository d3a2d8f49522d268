package com.solsarex.saas.module.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendStandIn;
import server.RecordedRequest;

/** J3: incoming goods picked with origin and supplier are registered at the market's stall and listed in the ledger. */
public class SourceLedgerJobTest extends JobTest {

    @Test
    public void incomingGoodsAreRegisteredAndListed() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01");
        seed("seller_cats", "cat_id", "5", "name", "蔬菜");
        seed("product", "name", "白菜", "is_fixed", "1", "cat_id", "5");
        seed("supplier", "name", "李记菜行", "phone", "13900000002");
        SourceEnterActivity screen = open(SourceEnterActivity.class, market(SourceEnterActivity.class));
        assertEquals("88", request("/companyMarket/getMarketStallList").param("zsy_market_id"));
        waitFor("the market's stall", () -> text(screen, R.id.tv_stall).equals("A-01"));

        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        SourceLeaveProductListActivity goods = open(SourceLeaveProductListActivity.class, pickGoods);
        Picker.tap(goods, "白菜");
        Intent input = started(goods);
        ProductSourceInputActivity line = open(ProductSourceInputActivity.class, input);
        click(line, R.id.ll_area);
        Picker.pick(line, area -> {
            Picker.tap(area, "广东省");
            Picker.pick(area, city -> {
                Picker.tap(city, "广州市");
                Picker.pick(city, district -> Picker.tap(district, "天河区"));
            });
        });
        click(line, R.id.ll_supplier);
        Picker.pick(line, p -> Picker.tap(p, "李记菜行"));
        type(line, R.id.et_number, "10");
        type(line, R.id.et_price, "2.5");
        click(line, R.id.tv_confirm);
        Picker.returned(goods, input, line);
        click(goods, R.id.tv_confirm);
        Picker.returned(screen, pickGoods, goods);
        // the screen ignores a confirm that follows another tap within 0.8 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen, R.id.tv_confirm);

        RecordedRequest request = request("/companyMarket/ledgerSave");
        assertEquals("88", request.param("zsy_market_id"));
        assertTrue(request.param("products"), request.param("products").contains("\"area_id\":\"440106\""));
        SourceHomeActivity home = open(SourceHomeActivity.class, market(SourceHomeActivity.class));
        waitFor("the ledger row", () -> ScreenText.shows(home, "来货数量：10件"));
        assertTrue(ScreenText.shows(home, "白菜"));
        assertTrue(ScreenText.shows(home, "供应商：李记菜行"));
        assertTrue(ScreenText.shows(home, "批次溯源码：SY"));
    }

    @Test
    public void aRegistrationWithoutGoodsIsNotSent() {
        logIn();
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01");
        SourceEnterActivity screen = open(SourceEnterActivity.class, market(SourceEnterActivity.class));
        request("/companyMarket/getMarketStallList");
        click(screen, R.id.tv_confirm);

        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/companyMarket/ledgerSave").isEmpty());
    }

    private static Intent market(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("zsy_market_id", "88");
        intent.putExtra("marketId", "88");
        return intent;
    }
}
