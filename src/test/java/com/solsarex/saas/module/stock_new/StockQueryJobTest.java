package com.solsarex.saas.module.stock_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

/** F1: the stock query shows what the purchases brought in, with its value; a row opens the product's stock movement log. */
public class StockQueryJobTest extends JobTest {

    @Test
    public void stockRowOpensItsMovementLog() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        String product = seed("product", "name", "富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "3000");
        StockSteps.purchase(supplier, warehouse, product, "0", "2", "600");
        StockSteps.purchase(supplier, warehouse, product, "3", "5", "1500");

        StockHomeActivity_New screen = open(StockHomeActivity_New.class);
        request("/stock_home_new");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor("the stock row", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1", text(screen, R.id.tv_type_count));
        assertEquals("3600", text(screen, R.id.tv_stock_price));
        assertTrue(ScreenText.shows(screen, "富士苹果"));
        assertTrue(ScreenText.shows(screen, "12件"));

        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent log = started(screen);
        assertEquals(StockDetailNewActivity.class.getName(), log.getComponent().getClassName());

        StockDetailNewActivity detail = open(StockDetailNewActivity.class, log);
        assertEquals(product, request("/stockLog/index").param("product_id"));
        waitFor("the purchases in the log", () -> ScreenText.shows(detail, "采购入库"));
        assertTrue(ScreenText.shows(detail, "结存：10件"));
        assertTrue(ScreenText.shows(detail, "结存：12件"));
    }
}
