package com.solsarex.saas.module.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.entity.SourceProductEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** J3: incoming goods are registered at the market's first stall with the chosen products. */
public class SourceLedgerJobTest extends JobTest {

    @Test
    public void incomingGoodsAreRegistered() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> stall = new HashMap<>();
        stall.put("stall_id", "7");
        stall.put("stall_name", "A-01");
        BackendStandIn.seed("company_market", stall);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceEnterActivity.class);
        intent.putExtra("zsy_market_id", "88");
        SourceEnterActivity screen = open(SourceEnterActivity.class, intent);
        assertEquals("88", request("/companyMarket/getMarketStallList").param("zsy_market_id"));
        assertEquals("A-01", text(screen, R.id.tv_stall));

        click(screen, R.id.tv_product_add);
        SourceProductEntity product = new SourceProductEntity();
        product.setProduct_id("31");
        product.setProduct_name("白菜");
        product.setNumber("10");
        ArrayList<SourceProductEntity> goods = new ArrayList<>();
        goods.add(product);
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, new Intent().putExtra("goodsList", goods));
        // the screen ignores a confirm that follows another tap within 0.8 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen, R.id.tv_confirm);

        RecordedRequest request = request("/companyMarket/ledgerSave");
        assertEquals("88", request.param("zsy_market_id"));
        assertEquals("7", request.param("stall_id"));
        assertTrue(request.param("products"), request.param("products").contains("\"product_id\":\"31\""));
    }

    @Test
    public void aRegistrationWithoutGoodsIsNotSent() {
        logIn();
        Map<String, Object> stall = new HashMap<>();
        stall.put("stall_id", "7");
        stall.put("stall_name", "A-01");
        BackendStandIn.seed("company_market", stall);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceEnterActivity.class);
        intent.putExtra("zsy_market_id", "88");
        SourceEnterActivity screen = open(SourceEnterActivity.class, intent);
        request("/companyMarket/getMarketStallList");
        click(screen, R.id.tv_confirm);

        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/companyMarket/ledgerSave").isEmpty());
    }
}
