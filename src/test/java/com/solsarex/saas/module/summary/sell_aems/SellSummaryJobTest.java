package com.solsarex.saas.module.summary.sell_aems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.aquatic.AquaticOrderDetailActivity;
import com.solsarex.saas.module.summary.sell_new.SellSummaryAquaticBatchDetailActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.sell.SalesReturnGoodListActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.module.summary.sell.SellSummaryOrderActivity;
import com.solsarex.saas.util.SalesSettingsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * I1: the sales report opens on the product summary of today; the week chip asks for the last seven days. The
 * figures are what the stand-in sums from the sales made on the sales form, each product with the stock left; each
 * other view lists them as its name says (customer, shop, employee, sold line, own batch: a purchase, consignment
 * batch), and a customer's sales list his. An aquatic user's report (sell_new) counts the sales at the scale by goods,
 * line and batch.
 */
public class SellSummaryJobTest extends JobTest {

    @Test
    public void productSummaryIsRequestedForTheChosenPeriod() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SellSummaryActivity screen = open(SellSummaryActivity.class);

        RecordedRequest request = request("/sell_summary_product");
        assertEquals(daysAgo(0), request.param("start_date"));
        assertEquals(daysAgo(0), request.param("end_date"));

        click(screen, R.id.rb_week);
        waitFor("the week's summary", () -> BackendStandIn.requests("/sell_summary_product").size() == 2);
        request = request("/sell_summary_product");
        assertEquals(daysAgo(6), request.param("start_date"));
        assertEquals(daysAgo(0), request.param("end_date"));
        assertEquals("0", request.param("start"));
    }

    @Test
    public void summariesAddUpTheSalesMadeWithTheStockLeft() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王水产");
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String customer = seed("custom", "name", "李四");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "8", "240");
        MoneySteps.sell("李四", "北仓", "带鱼", "2", "150");
        MoneySteps.sell("李四", "北仓", "黄鱼", "3", "40");
        MoneySteps.sell(null, "北仓", "带鱼", "3", "150");
        SellSummaryActivity screen = open(SellSummaryActivity.class);

        // today: 带鱼 5 pieces for 750 (5 of 10 left), 黄鱼 3 for 120 (5 of 8 left)
        waitFor("today's totals", () -> "8".equals(text(screen, R.id.tv_sell_summary_package)));
        assertEquals("870.00", text(screen, R.id.tv_sell_summary_value));
        // the total by its label
        android.view.ViewGroup total = (android.view.ViewGroup) screen.findViewById(R.id.tv_sell_summary_value).getParent();
        assertEquals("销售额", ((TextView) total.getChildAt(total.indexOfChild(screen.findViewById(R.id.tv_sell_summary_value)) - 1)).getText().toString());
        assertEquals("750.00元", rowText(screen, "带鱼", R.id.tv_total_price));
        assertEquals("120.00元", rowText(screen, "黄鱼", R.id.tv_total_price));
        assertTrue(rowText(screen, "带鱼", R.id.tv_less_stock).startsWith("剩余库存: 5件"));
        assertTrue(rowText(screen, "黄鱼", R.id.tv_less_stock).startsWith("剩余库存: 5件"));
        Picker.tap(screen, "筛选");
        assertEquals(SellSummarySearchActivity.class.getName(), started(screen).getComponent().getClassName());

        // by customer: 李四's two sales
        Picker.tap(screen.findViewById(R.id.tv_title));
        click(screen, R.id.tv_business_custom);
        request("/sell_summary_custom");
        waitFor("the customer's row", () -> ScreenText.row(screen, "李四") != null);
        assertEquals("420.00元", rowText(screen, "李四", R.id.tv_sell_amount));
        assertEquals("销售笔数:2笔", rowText(screen, "李四", R.id.tv_sell_number));

        // by shop and by employee (the maker, named by the phone): the three sales
        view(screen, "门店销售汇总", "测试商行");
        assertEquals("销售笔数:3笔", rowText(screen, "测试商行", R.id.tv_sell_number));
        view(screen, "员工销售汇总", "13800000000");
        assertEquals("870.00元", rowText(screen, "13800000000", R.id.tv_sell_count));
        // a row a sold line, with its customer and the account it was paid into
        view(screen, "商品销售明细", "客户:李四");
        assertTrue(ScreenText.shows(screen, "结算账户:现金") && ScreenText.shows(screen, "450.00元"));
        // an own batch is a purchase: what it cost
        view(screen, "自营批次利润表", "供应商:老王水产");
        assertTrue(ScreenText.shows(screen, "300.00元") && ScreenText.shows(screen, "240.00元"));
        // 筛选 → 客户 李四: the customer summary keeps his sales alone (not the walk-in's 450)
        Picker.tap(screen.findViewById(R.id.tv_title));
        click(screen, R.id.tv_business_custom);
        waitFor("every customer's sales", () -> "870.00".equals(shownText(screen, R.id.tv_sell_summary_value)));
        Picker.tap(screen, "筛选");
        Picker.pick(screen, filter -> {
            Picker.tap(filter.findViewById(R.id.ll_custom));
            Picker.pick(filter, customers -> Picker.tap(customers, "李四"));
            Picker.tap(filter.findViewById(R.id.tv_confirm));
        });
        assertEquals(customer, request("/sell_summary_custom").param("custom_ids"));
        waitFor("his sales alone", () -> "420.00".equals(shownText(screen, R.id.tv_sell_summary_value)));
        assertEquals("420.00元", rowText(screen, "李四", R.id.tv_sell_amount));
        // 李四's sales, as his card opens them (SellSummaryOrderActivity)
        SellSummarySearch search = new SellSummarySearch();
        search.setCustom_id(customer);
        search.setBegin_date(daysAgo(30));
        search.setEnd_date(daysAgo(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellSummaryOrderActivity.class).putExtra("SEARCH", search);
        SellSummaryOrderActivity orders = open(SellSummaryOrderActivity.class, intent);
        waitFor("his sales", () -> ScreenText.shows(orders, "¥300.00") && ScreenText.shows(orders, "¥120.00"));
        assertFalse(ScreenText.shows(orders, "¥450.00"));

        // a return by the same maker (1 带鱼 at 150, cost 30) nets into his one row
        SalesReturnGoodListActivity back = open(SalesReturnGoodListActivity.class);
        Picker.tap(back.findViewById(R.id.tv_select_warehouse));
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "北仓");
        waitFor("the goods", () -> ScreenText.shows(back, "带鱼"));
        Picker.tap(ScreenText.row(back, "带鱼"));
        StockSteps.keys(StockSteps.dialog(), "1");
        Picker.touch(StockSteps.dialog().findViewById(R.id.et_price), 0, 0);
        StockSteps.keys(StockSteps.dialog(), "150#");
        Picker.tap(back.findViewById(R.id.rl_save));
        request("/accountLog/account");
        View cashier = back.getSalesReturnCashierDialog().getWindow().getDecorView();
        Picker.tap(cashier, "现金");
        Picker.tap(cashier.findViewById(R.id.tv_full_return));
        Picker.tap(cashier.findViewById(R.id.btn_submit_with_loss));
        request("/sellReturn/save");
        SellSummaryActivity net = open(SellSummaryActivity.class);
        view(net, "员工销售汇总", "13800000000");
        assertEquals("720.00元", rowText(net, "13800000000", R.id.tv_sell_count));
        assertEquals("7件", rowText(net, "13800000000", R.id.tv_sell_amount));
        assertTrue(ScreenText.shows(net, "毛利润:510.00元"));
        // 商品销售明细 lists the return as a row of its own (退货, -150) and nets it in its header; 单据类型 退货单 keeps it alone
        view(net, "商品销售明细", "退货");
        waitFor("the net header", () -> "720.00".equals(shownText(net, R.id.tv_sell_summary_value)) && ScreenText.shows(net, "-150.00元"));
        Picker.tap(net, "筛选");
        Picker.pick(net, filter -> {
            Picker.tap(filter.findViewById(R.id.rrl_sell_type_return_order));
            Picker.tap(filter.findViewById(R.id.tv_confirm));
        });
        assertEquals("2", request("/sell_summary_detail").param("deal_type"));
        waitFor("the return alone", () -> "-150.00".equals(shownText(net, R.id.tv_sell_summary_value)));
        assertFalse(ScreenText.shows(net, "客户:李四"));

        // a consignment batch (E1) sold from: its sales, owner and what is left of it
        seed("owner", "name", "张三货主");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "北仓", "GH001", "红富士苹果", "12", null);
        MoneySteps.sell(null, "北仓", "红富士苹果", "5", "30");
        SellSummaryActivity batches = open(SellSummaryActivity.class);
        view(batches, "批次销售汇总", "GH001");
        assertEquals("150.00元", rowText(batches, "GH001", R.id.tv_amount));
        assertEquals("货主:张三货主", rowText(batches, "GH001", R.id.tv_type_name));
        assertTrue(rowText(batches, "GH001", R.id.tv_left_stock).startsWith("剩余库存:7件"));
        // 筛选 → 批次 → 代卖: the owner's batch picked narrows the goods to its own
        SellSummaryActivity goods = open(SellSummaryActivity.class);
        waitFor("the goods", () -> ScreenText.row(goods, "红富士苹果") != null && ScreenText.row(goods, "带鱼") != null);
        Picker.tap(goods, "筛选");
        Picker.pick(goods, filter -> {
            Picker.tap(filter.findViewById(R.id.ll_batch));
            Picker.pick(filter, picker -> {
                Picker.tap(picker, "代卖");
                Picker.tap(picker, "张三货主");
                Picker.tap(picker, "GH001");
            });
            Picker.tap(filter.findViewById(R.id.tv_confirm));
        });
        assertEquals("GH001", request("/sell_summary_product").param("batch_number"));
        waitFor("GH001's goods alone", () -> ScreenText.row(goods, "带鱼") == null && ScreenText.row(goods, "红富士苹果") != null);
    }

    /** A weighed sale keyed with its tare (皮重) moves and reports its net weight, at the cost of that weight. */
    @Test
    public void aSaleWithTareCountsItsNetWeight() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String carp = seed("product", "name", "草鱼", "is_fixed", "2");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), carp, "0", "100", "2000");
        MoneySteps.settings();
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_tare("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew list = open(GoodsListActivityNew.class);
        MoneySteps.pick(list, "草鱼");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(list));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "草鱼"));
        Picker.tap(ScreenText.row(order, "草鱼"));
        View keypad = ScreenText.laidOut(order.getWindow().getDecorView());
        int[] fields = {R.id.vg_weight, R.id.vg_tare, R.id.vg_price};
        String[] keys = {"62.5", "7.5", "32#"};
        for (int i = 0; i < fields.length; i++) {
            Picker.touch(keypad.findViewById(fields[i]), 0, 0);
            StockSteps.keys(keypad.findViewById(R.id.keyboardView), keys[i]);
        }
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        request("/sell/save");
        // 55 kg sold at 32 (not 62.5 at 28.16), costing 55 x 20, and 45 kg left
        SellSummaryActivity screen = open(SellSummaryActivity.class);
        waitFor("the sale", () -> ScreenText.row(screen, "草鱼") != null);
        for (String shown : new String[]{"55公斤", "32.00元/公斤", "成本:1,100.00元", "剩余库存: 45公斤"}) {
            assertTrue(shown, ScreenText.shows(screen, shown));
        }
    }

    /** A goods row reads what of it was given away (赠送) and lost (报损) in the period, each made on its screen. */
    @Test
    public void aGoodsRowReadsItsGiftsAndLosses() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("custom", "name", "李四");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "黄鱼", "is_fixed", "1"), "0", "10", "300");
        MoneySteps.sell("李四", "北仓", "黄鱼", "1", "40");
        SpUtils.put("sp_shop_settings", new com.solsarex.saas.entity.ShopSetEntity());
        // 2 given to 李四
        com.solsarex.saas.module.sell.SellGiveDetailActivity give = open(com.solsarex.saas.module.sell.SellGiveDetailActivity.class);
        Picker.tap(((android.view.ViewGroup) give.findViewById(R.id.ti_custom)).getChildAt(0));
        Picker.pick(give, p -> Picker.tap(p, "李四"));
        Picker.tap(((android.view.ViewGroup) give.findViewById(R.id.ti_store)).getChildAt(0));
        Picker.pick(give, p -> Picker.tap(p, "北仓"));
        click(give, R.id.tv_product_add);
        Picker.pick(give, goods -> {
            Picker.tap(goods, "黄鱼");
            StockSteps.keys(keypad(goods).findViewById(R.id.keyboard_view), "2#");
            click(goods, R.id.tv_commit);
        });
        click(give, R.id.btn_give);
        request("/sell_give_save");
        // 3 lost
        com.solsarex.saas.module.loss.StockLossDetailActivity loss = open(com.solsarex.saas.module.loss.StockLossDetailActivity.class);
        Picker.tap(((android.view.ViewGroup) loss.findViewById(R.id.ti_store)).getChildAt(0));
        Picker.pick(loss, p -> Picker.tap(p, "北仓"));
        click(loss, R.id.ll_select_merchant);
        Intent pick = started(loss);
        android.app.Activity goods = open(com.solsarex.saas.module.loss.StockLossSelectActivity.class, pick);
        Picker.tap(goods, "黄鱼");
        Picker.touch(keypad(goods).findViewById(R.id.tv_unit1), 1, 1);
        StockSteps.keys(keypad(goods), "3=");
        click(goods, R.id.tv_commit);
        shadowOf(loss).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        Picker.tap(loss.findViewById(R.id.ll_tab), "报损");
        Picker.tap(StockSteps.dialog(), "确定");
        request("/stock_loss_save");

        SellSummaryActivity screen = open(SellSummaryActivity.class);
        waitFor("the goods row", () -> ScreenText.row(screen, "黄鱼") != null);
        assertEquals("赠送数量:2件", rowText(screen, "黄鱼", R.id.tv_give_package));
        assertEquals("报损数量:3件", rowText(screen, "黄鱼", R.id.tv_loss_package));
    }

    /**
     * Goods with grades (商品等级): each picked for the cart in its grade, the sale's lines keep it (its detail shows them),
     * and 商品销售明细 narrows by the grade its 筛选 picks (商品, then 商品等级).
     */
    @Test
    public void aSaleKeepsItsGradesAndTheDetailNarrowsByOne() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        // as the goods form saves them, each grade with its id
        String croaker = seed("product", "name", "黄鱼", "is_fixed", "1", "product_level_state", "0", "product_level", java.util.List.of(
                java.util.Map.of("level_id", "901", "name", "特级", "price", "50", "state", "0"),
                java.util.Map.of("level_id", "902", "name", "统货", "price", "30", "state", "0")));
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), croaker, "0", "10", "300");
        MoneySteps.settings();
        GoodsListActivityNew list = open(GoodsListActivityNew.class);
        for (String grade : new String[]{"特级", "统货"}) {
            waitFor("黄鱼 in stock", () -> ScreenText.row(list, "黄鱼") != null);
            Picker.tap(ScreenText.row(list, "黄鱼"));
            Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), grade);
        }
        Picker.tap(list, "确定");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(list));
        waitFor("the lines", () -> ScreenText.shows(order, "黄鱼-特级") && ScreenText.shows(order, "黄鱼-统货"));
        MoneySteps.cart(order, "黄鱼-特级", "2", "50");
        MoneySteps.cart(order, "黄鱼-统货", "3", "30");
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        assertTrue(request("/sell/save").getBody().contains("\"product_level_id\":\"901\""));
        com.solsarex.saas.module.sell.SalesDetailActivity detail = open(com.solsarex.saas.module.sell.SalesDetailActivity.class,
                new Intent().putExtra("ID", BackendStandIn.records("sell").get(0).get("id").getAsString()));
        waitFor("the sale's grades", () -> ScreenText.shows(detail, "黄鱼-特级") && ScreenText.shows(detail, "黄鱼-统货"));

        SellSummaryActivity screen = open(SellSummaryActivity.class);
        view(screen, "商品销售明细", "客户:顾客");
        Picker.tap(screen, "筛选");
        Picker.pick(screen, filter -> {
            Picker.tap(filter.findViewById(R.id.ll_product));
            Picker.pick(filter, goods -> {
                Picker.tap(goods, "黄鱼");
                Picker.tap(goods.findViewById(R.id.btnConfirm));
            });
            Picker.tap(filter.findViewById(R.id.ll_product_level));
            Picker.pick(filter, grades -> Picker.tap(grades, "特级"));
            Picker.tap(filter.findViewById(R.id.tv_confirm));
        });
        assertEquals("901", request("/sell_summary_detail").param("product_level_id"));
        waitFor("the 特级 line alone", () -> "100.00".equals(shownText(screen, R.id.tv_sell_summary_value)));
        assertTrue(ScreenText.shows(screen, "销量:2件") && !ScreenText.shows(screen, "销量:3件"));
        // 重置 clears the filter: both lines again
        Picker.tap(screen, "筛选");
        Picker.pick(screen, filter -> {
            Picker.tap(filter.findViewById(R.id.tv_reset));
            Picker.tap(filter.findViewById(R.id.tv_confirm));
        });
        waitFor("both lines", () -> "190.00".equals(shownText(screen, R.id.tv_sell_summary_value)));
    }

    /** The window of the goods picker's quantity dialog (inventoryCheckDialog). */
    private static View keypad(android.app.Activity goods) {
        return ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) goods).getSupportFragmentManager()
                .findFragmentByTag("inventoryCheckDialog")).requireDialog().getWindow().getDecorView();
    }

    @Test
    public void anAquaticUsersReportCountsTheSalesAtTheScale() {
        logIn();
        // the aquatic edition (user type 1); its sales and batches are made at the market's scale
        SpUtils.put("sp_login_user_type", "1");
        SystemSetting.setSystemConfig(new SystemConfig());
        String buyer = seed("custom", "name", "李四", "phone", "13900000004");
        String batch = seed("aquatic_batch", "batch_no", "P20261215", "car_no", "粤A12345");
        soldAtTheScale(batch, buyer, "0", "石斑鱼", "40", "360");
        soldAtTheScale(batch, buyer, "0", "龙虾", "5", "500");
        soldAtTheScale(batch, "", "0", "石斑鱼", "60", "540");
        // a voided sale counts for nothing
        soldAtTheScale(batch, buyer, "1", "龙虾", "9", "900");
        com.solsarex.saas.module.summary.sell_new.SellSummaryActivity screen = open(com.solsarex.saas.module.summary.sell_new.SellSummaryActivity.class);

        // 商品销售汇总: a row a goods
        waitFor("today's sales", () -> ScreenText.shows(screen, "销售额: ¥1,400.00"));
        // weighed in 斤, as the batch's lines below read them
        assertTrue(ScreenText.shows(screen, "销量: 3件/105斤"));
        // 返回, the switcher and 搜索 stand in one bar
        for (int id : new int[]{R.id.tv_title, R.id.tv_search}) {
            assertEquals(ScreenText.shown(screen.findViewById(R.id.tv_back)).centerY(), ScreenText.shown(screen.findViewById(id)).centerY());
        }
        assertEquals("900", rowText(screen, "石斑鱼", R.id.tv_quantity_of_goods));
        assertEquals("500", rowText(screen, "龙虾", R.id.tv_quantity_of_goods));
        // 搜索 for a customer: 李四's two
        Picker.tap(screen, "搜索");
        Picker.pick(screen, search -> {
            Picker.tap(search, "客户");
            Picker.pick(search, customers -> Picker.tap(customers, "李四"));
            Picker.tap(search, "搜索");
        });
        waitFor("李四's sales", () -> ScreenText.shows(screen, "销售额: ¥860.00"));
        // 商品销售明细: a row a line, which opens its sale
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "商品销售明细");
        waitFor("the lines", () -> ScreenText.row(screen, "龙虾") != null && ScreenText.shows(screen, "销售金额:540"));
        Picker.tap(screen, "龙虾");
        Intent sale = started(screen);
        assertEquals(AquaticOrderDetailActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(BackendStandIn.records("aquatic_order").get(1).get("id").getAsString(), sale.getStringExtra("ID"));
        // 批次销售汇总: the batch's three sales, whose detail lists them
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, "批次销售汇总");
        waitFor("the batch", () -> ScreenText.row(screen, "P20261215") != null);
        assertEquals("3", rowText(screen, "P20261215", R.id.tv_sell_count));
        assertEquals("105", rowText(screen, "P20261215", R.id.tv_sell_weight));
        assertEquals("1400", rowText(screen, "P20261215", R.id.tv_sell_amount));
        assertTrue(ScreenText.shows(screen, "销售笔数: 3笔"));
        Picker.tap(screen, "P20261215");
        SellSummaryAquaticBatchDetailActivity lines = open(SellSummaryAquaticBatchDetailActivity.class, started(screen));
        waitFor("the batch's sales", () -> ScreenText.shows(lines, "销售重量：60斤") && ScreenText.shows(lines, "销售额: ¥1,400.00"));
        assertFalse(ScreenText.shows(lines, "null"));
    }

    /** A sale at the scale of the batch, to a customer (or a buyer the scale names 王五), state 1 if voided: one line. */
    private static void soldAtTheScale(String batch, String custom, String state, String goods, String weight, String amount) {
        java.util.Map<String, Object> line = new java.util.HashMap<>();
        line.put("name", goods);
        line.put("package", "1");
        line.put("net_weight", weight);
        line.put("amount", amount);
        seed("aquatic_order", "batch_id", batch, "custom_id", custom, "name", "王五", "state", state,
                "products", java.util.Collections.singletonList(line));
    }

    /** The text of this view on the report's page shown. */
    private static String shownText(SellSummaryActivity screen, int id) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getView().findViewById(id) != null) {
                return ((TextView) page.getView().findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /** Picks a view in the title's list and waits for a row showing this text. */
    private static void view(SellSummaryActivity screen, String name, String row) {
        Picker.tap(screen.findViewById(R.id.tv_title));
        Picker.tap(screen, name);
        waitFor(row, () -> ScreenText.row(screen, row) != null);
    }

    private static String rowText(android.app.Activity screen, String product, int id) {
        View row = ScreenText.row(screen, product);
        assertNotNull("no row of " + product, row);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }
}
