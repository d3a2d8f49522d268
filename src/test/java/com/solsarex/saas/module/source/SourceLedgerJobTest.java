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
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * J3: incoming goods picked with origin and supplier are registered at the market's stall and listed in the ledger;
 * goods that go out of that batch (出货登记) leave the rest, and more than is left is refused.
 */
public class SourceLedgerJobTest extends JobTest {

    @Test
    public void incomingGoodsAreRegisteredAndListed() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01");
        String vegetables = seed("seller_cats", "name", "蔬菜");
        seed("product", "name", "白菜", "is_fixed", "1", "cat_id", vegetables);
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

        // goods out through 出货登记: the batch picked by its trace code, the goods from 常用商品 typed on the keypad
        String code = BackendStandIn.records("market_ledger").get(0).get("source_code").getAsString();
        SourceLeaveAddActivity out = takeOut(home, code, "4");

        RecordedRequest sale = request("/companyMarket/ledgerOutSaveBatch");
        assertEquals(code, sale.param("source_code"));
        assertTrue(sale.param("details"), sale.param("details").contains("\"price\":\"3\""));
        waitFor("the collection screen", out::isFinishing);
        assertEquals(CollectTypeActivity.class.getName(), started(out).getComponent().getClassName());
        SourceHomeActivity after = open(SourceHomeActivity.class, market(SourceHomeActivity.class));
        waitFor("what is left", () -> ScreenText.shows(after, "剩余数量：6件"));

        // more than is left is refused
        takeOut(after, code, "7");
        waitFor("the refusal", () -> "白菜剩余数量6件，出货数量不能大于剩余数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BackendStandIn.records("market_ledger_out").size());
    }

    /** 出货登记 from the ledger: the batch of this trace code, 白菜 from 常用商品 typed on the keypad (this number, weight 8, price 3), submitted. */
    private SourceLeaveAddActivity takeOut(SourceHomeActivity home, String code, String number) {
        click(home, R.id.rl_source_leave);
        SourceLeaveAddActivity out = open(SourceLeaveAddActivity.class, started(home));
        click(out, R.id.ll_batch_source);
        Picker.pick(out, batches -> Picker.tap(batches, code));
        assertEquals(code, text(out, R.id.tv_batch_source));
        click(out, R.id.tv_add);
        Picker.pick(out, list -> {
            Picker.tap(list, "白菜");
            // number, 下一项 to the weight, 下一项 to the price, done
            StockSteps.keys(list.getWindow().getDecorView(), number + ">8>3=");
            click(list, R.id.tv_confirm);
        });
        click(out, R.id.tv_submit);
        return out;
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
