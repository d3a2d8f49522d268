package com.solsarex.saas.module.stock_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** F1: the stock query shows the stock and its totals; a row opens the product's stock movement log. */
public class StockQueryJobTest extends JobTest {

    @Test
    public void stockRowOpensItsMovementLog() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, String> stock = new HashMap<>();
        stock.put("product_id", "31");
        stock.put("define_name", "富士苹果");
        stock.put("package", "12");
        stock.put("weight", "120");
        stock.put("is_merge", "0");
        BackendStandIn.seed("stock", stock);
        Map<String, String> total = new HashMap<>();
        total.put("product_count", "1");
        total.put("package", "12");
        total.put("weight", "120");
        total.put("amount", "3600");
        BackendStandIn.seed("stock.summary", Collections.singletonMap("total", total));

        StockHomeActivity_New screen = open(StockHomeActivity_New.class);
        request("/stock_home_new");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor("the stock row", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1", text(screen, R.id.tv_type_count));
        assertEquals("3600", text(screen, R.id.tv_stock_price));

        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent log = started(screen);
        assertEquals(StockDetailNewActivity.class.getName(), log.getComponent().getClassName());

        open(StockDetailNewActivity.class, log);
        RecordedRequest detail = request("/stockLog/index");
        assertEquals("31", detail.param("product_id"));
    }
}
