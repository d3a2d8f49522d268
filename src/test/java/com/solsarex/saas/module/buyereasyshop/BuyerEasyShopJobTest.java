package com.solsarex.saas.module.buyereasyshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.module.buyereasyshop.shelves_goods.GoodsBatchManagementActivity;
import com.solsarex.saas.module.buyereasyshop.shelves_goods.ShelvesGoodsActivity;
import com.solsarex.saas.module.evaluation.EvaluationManagementActivity;
import com.solsarex.saas.module.evaluation.SearchEvaluationActivity;
import com.solsarex.saas.module.report.StatisticsReportActivity;
import com.solsarex.saas.view.dialog.SearchEvaluationDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * K5: the legacy store's home loads yesterday's figures; choosing "this month" asks for the month so far; 评价管理 opens
 * the reviews; 统计报表 lists the month's store orders (a search narrows them and their total), their goods and their buyers,
 * each page narrowed by the state its 筛选 picks.
 */
public class BuyerEasyShopJobTest extends JobTest {

    @Test
    public void storeFiguresFollowTheChosenPeriod() {
        logIn();
        BuyerEasyShopActivity screen = open(BuyerEasyShopActivity.class);
        request("/store_index");
        assertEquals(TimeUtil.yesterDay(), request("/store_data").param("start_date"));
        assertEquals("1", request("/get_product").param("type"));

        click(screen, R.id.rb_month);
        waitFor("the month's figures", () -> BackendStandIn.requests("/store_data").size() == 2);
        RecordedRequest month = request("/store_data");
        assertEquals(TimeUtil.firstDayMonth(), month.param("start_date"));
        assertEquals(TimeUtil.today(), month.param("end_date"));
        assertEquals("统计时间:" + TimeUtil.firstDayMonth() + "至" + TimeUtil.today(), text(screen, R.id.tv_statistics_time));

        ScreenText.find(screen.getWindow().getDecorView(), "评价管理").performClick();
        assertEquals(EvaluationManagementActivity.class.getName(), started(screen).getComponent().getClassName());

        // 统计报表: the orders buyers placed this month, a row each; their goods and buyers, a row each
        order("SO601", "77", "赵六", "1", "2", line("901", "砂糖橘", "2", "36"));
        order("SO602", "78", "孙七", "2", "3", line("901", "砂糖橘", "1", "18"), line("902", "脐橙", "2", "30"));
        order("SO603", "79", "周八", "1", "5", line("902", "脐橙", "1", "15"));
        Picker.tap(screen, "统计报表");
        StatisticsReportActivity report = open(StatisticsReportActivity.class, started(screen));
        waitFor("the orders", () -> "99".equals(text(report, R.id.tv_order_amount)) && ScreenText.shows(report, "订单号: SO602"));
        assertEquals("3", text(report, R.id.tv_order_count));
        assertTrue(ScreenText.shows(report, "待发货") && ScreenText.shows(report, "已完成") && ScreenText.shows(report, "待收货"));
        // a search keeps SO602's row alone, and the total its amount
        EditText search = (EditText) ScreenText.find(report.getWindow().getDecorView(), "搜索订单号/客户名/手机号");
        search.setText("SO602");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the order found", () -> "48".equals(text(report, R.id.tv_order_amount)) && !ScreenText.shows(report, "订单号: SO601"));
        Picker.tap(report, "商品");
        waitFor("the goods", () -> ScreenText.shows(report, "3件") && ScreenText.shows(report, "脐橙"));
        Picker.tap(report, "客户");
        waitFor("the buyers", () -> ScreenText.shows(report, "赵六") && ScreenText.shows(report, "48元"));
        // a page's 筛选 offers the orders' states and narrows to the one picked
        filter(report, "待发货");
        assertEquals("2", request("/report_custom_summary").param("status"));
        waitFor("the waiting order's buyer", () -> ScreenText.onScreen(report, "赵六") && !ScreenText.onScreen(report, "孙七"));
        Picker.tap(report, "商品");
        filter(report, "已完成");
        waitFor("the done order's goods", () -> ScreenText.onScreen(report, "1件") && !ScreenText.onScreen(report, "3件"));
    }

    /** 评价管理's search: its level field opens the levels, which stay open with none picked till one is tapped or 取消. */
    @Test
    public void theLevelsStayOpenTillOneIsPicked() {
        logIn();
        BuyerEasyShopActivity screen = open(BuyerEasyShopActivity.class);
        ScreenText.find(screen.getWindow().getDecorView(), "评价管理").performClick();
        EvaluationManagementActivity reviews = open(EvaluationManagementActivity.class, started(screen));
        click(reviews, R.id.toolbar_save);
        SearchEvaluationActivity search = open(SearchEvaluationActivity.class, started(reviews));
        Picker.tap(search.findViewById(R.id.tv_level));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchEvaluationDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(search, R.id.tv_level));
    }

    /** 上架商品's 批量管理: goods counted by piece and weight read their pieces and their weight apart. */
    @Test
    public void batchRowsReadPiecesAndWeightApart() {
        logIn();
        seed("product", "goods_name", "带鱼", "is_fixed", "0", "status", "0", "price", "12", "package", "3", "weight", "10",
                "sold_package", "2", "sold_weight", "5");
        BuyerEasyShopActivity screen = open(BuyerEasyShopActivity.class);
        Picker.tap(screen, "上架商品");
        ShelvesGoodsActivity shelves = open(ShelvesGoodsActivity.class, started(screen));
        waitFor("the goods on the shelves", () -> ScreenText.shows(shelves, "带鱼"));
        Picker.tap(shelves, "批量管理");
        GoodsBatchManagementActivity batch = open(GoodsBatchManagementActivity.class, started(shelves));
        assertTrue(ScreenText.shows(batch, "库存: 3件/") && ScreenText.shows(batch, "总销量: 2件/"));
    }

    /** Touches the 筛选 of the page in sight where a finger would (on the tab's own, laid over the others) and picks a state. */
    private static void filter(Activity report, String state) {
        View box = (View) ScreenText.all(ScreenText.laidOut(report.getWindow().getDecorView()), "筛选").stream()
                .filter(shown -> !ScreenText.shown(shown).isEmpty()).findFirst().get().getParent();
        Picker.touch(box, box.getWidth() / 2f, box.getHeight() / 2f);
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), state);
    }

    /** An order a buyer placed in the store (order_type 1 delivery, 2 pickup; state 2 waiting, 3 done, 5 on its way). */
    @SafeVarargs
    private static void order(String number, String buyer, String name, String type, String state, Map<String, Object>... lines) {
        seed("custom_orders", "order_id", number.substring(2), "order_sn", number, "custom_user_id", buyer, "custom_user_name", name,
                "order_type", type, "state", state, "product_list", Arrays.asList(lines));
    }

    private static Map<String, Object> line(String storeProduct, String name, String pieces, String amount) {
        Map<String, Object> line = new HashMap<>();
        line.put("custom_product_id", storeProduct);
        line.put("name", name);
        line.put("is_fixed", "1");
        line.put("package", pieces);
        line.put("amount", amount);
        return line;
    }
}
