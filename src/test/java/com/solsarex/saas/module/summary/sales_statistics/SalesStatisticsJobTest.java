/*
 * Robolectric end-to-end check of the sales statistics screens, run as one test whose steps must
 * keep their order. It stocks two products, sells both, and refunds one piece of one of them
 * through the sales-return screen. It then reads the week trend, the by-product tab, the shop
 * profit screen and the e-mail export. Each request(...) call waits for the named endpoint before
 * the next screen depends on its saved data.
 */
package com.solsarex.saas.module.summary.sales_statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.util.TimeUtil;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.entity.DataCenterOperateTrendEntity;
import com.solsarex.saas.module.sell.SalesReturnGoodListActivity;
import com.solsarex.saas.module.summary.shop.ShopProfitSummaryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.RecordedRequest;

/**
 * I6: sales statistics show the last week's trend and the sales by product (with their shares, the figures labelled) from
 * the sales made on the sales form, less a return; the product table is exported by e-mail.
 */
public class SalesStatisticsJobTest extends JobTest {

    @Test
    public void salesTrendIsShownAndExported() {
        logIn();
        String supplier = seed("supplier", "name", "老王水产");
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("custom", "name", "张三");
        // Ten pieces of each product bought for 300 give a cost of 30 a piece, which the profit
        // check below relies on.
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "10", "300");
        // 张三 buys 2 带鱼 at 250 (500) and a walk-in buys 1 黄鱼 at 200 (200). That makes 700 in two
        // sales with one named customer, as the trend row asserts.
        MoneySteps.sell("张三", "北仓", "带鱼", "2", "250");
        MoneySteps.sell(null, "北仓", "黄鱼", "1", "200");
        // 1 带鱼 returned at 250, refunded: the sales by product take it off
        SalesReturnGoodListActivity back = open(SalesReturnGoodListActivity.class);
        click(back, R.id.tv_select_warehouse);
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "北仓");
        waitFor("the goods of the warehouse", () -> ScreenText.shows(back, "带鱼"));
        ScreenText.row(back, "带鱼").performClick();
        // settle lets the quantity dialog open before keys are typed into it.
        settle();
        StockSteps.keys(StockSteps.dialog(), "1");
        // Touching the price field moves the keypad's input from quantity to price.
        Picker.touch(StockSteps.dialog().findViewById(R.id.et_price), 0, 0);
        StockSteps.keys(StockSteps.dialog(), "250#");
        click(back, R.id.rl_save);
        // The cashier dialog is used only after the account list has been fetched, so 现金 can be
        // tapped.
        request("/accountLog/account");
        Picker.tap(back.getSalesReturnCashierDialog().getWindow().getDecorView(), "现金");
        back.getSalesReturnCashierDialog().findViewById(R.id.tv_full_return).performClick();
        back.getSalesReturnCashierDialog().findViewById(R.id.btn_submit_with_loss).performClick();
        // Waiting for the saved return makes it part of the data the statistics screens read.
        request("/sellReturn/save");
        SalesStatisticsMainActivity screen = open(SalesStatisticsMainActivity.class);
        assertEquals("1", request("/dataCenter/getRunTrend").param("time_type"));
        RecyclerView trend = screen.findViewById(R.id.rcy_operate_trend);
        waitFor("the week's days", () -> trend.getAdapter().getItemCount() == 7);
        List<?> days = ((BaseQuickAdapter<?, ?>) trend.getAdapter()).getData();
        // The last of the seven days is today. Its amount stays 700.00, so the trend counts the
        // sales and not the return.
        DataCenterOperateTrendEntity today = (DataCenterOperateTrendEntity) days.get(6);
        assertEquals(TimeUtil.INSTANCE.convertTime3(TimeUtil.INSTANCE.getDate()), today.getTdate());
        assertEquals("700.00", today.getAmount());
        assertEquals("2", today.getSell_count());
        assertEquals("1", today.getCustom_num());

        // by product: each product's sales summed, with its share of the amount
        Picker.tap(screen.findViewById(R.id.tb_layout), "按商品");
        request("/dataCenter/getSellProductData");
        waitFor("the product", () -> ScreenText.shows(screen, "带鱼"));
        // By product, 带鱼 nets 500 − 250 = 250 and 黄鱼 200, for 450. Quantities net to 2 + 1 − 1 =
        // 2, and the shares are 250/450 = 55.56% and 200/450 = 44.44%.
        assertEquals("¥450", text(screen, R.id.tv_data_type_one));
        assertEquals("2件 0公斤", text(screen, R.id.tv_data_type_two));
        assertEquals("2", text(screen, R.id.tv_data_type_three));
        assertNotNull(ScreenText.find((View) screen.findViewById(R.id.tv_data_type_three).getParent(), "商品数"));
        assertTrue(ScreenText.shows(screen, "55.56%") && ScreenText.shows(screen, "44.44%"));
        // The share labels must not repeat the percent sign.
        assertFalse(ScreenText.shows(screen, "%%"));

        // I4: the gross profit less the return's, its goods at their cost of 30: 450 - (90 - 30)
        ShopProfitSummaryActivity profit = open(ShopProfitSummaryActivity.class);
        waitFor("the gross profit", () -> "390".equals(text(profit, R.id.tv_profit_value_one)));

        click(screen, R.id.toolbar_more);
        // The export opens a dialog fragment found by its tag. Its view exists only after the
        // toolbar click.
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("mailBoxInputDialog");
        View view = dialog.getView();
        ((TextView) view.findViewById(R.id.et_mail)).setText("boss@example.com");
        view.findViewById(R.id.tv_confirm).performClick();
        settle();

        RecordedRequest request = request("/dataCenter/exportTableToEmail");
        assertEquals("boss@example.com", request.param("email"));
        // The export sent while the 按商品 tab is shown carries type 2 and the typed address.
        assertEquals("2", request.param("type"));
    }
}
