package com.solsarex.saas.module.sell.goods;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.module.basic.product.ProductDetailActivity;
import com.solsarex.saas.module.common.WarehouseListActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.stock_new.StockHomeActivity_New;
import com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C1: goods from stock (one made on the goods form) are picked into the cart, keyed on the sales-order form and sold with
 * the shop's fees to an online account, whose scan-pay dialog is cancelled; the sale's detail lists the fees. The customer
 * picked shows its credit: its limit, what it owes and its terms.
 */
public class SalesOrderJobTest extends JobTest {

    @Test
    public void pickedGoodsAreSoldToThePickedCustomerFromThePickedWarehouseAndAccount() {
        logIn();
        MoneySteps.settings();
        // 张三 may owe up to 5000 for 30 days
        String customer = seed("custom", "name", "张三", "is_owed", "1", "risk_amount", "5000", "bill_cycle_val", "30");
        String warehouse = seed("warehouse", "name", "北仓");
        String supplier = seed("supplier", "name", "老王水产");
        // 带鱼 is made on the goods form (定装, in the market's category 水产)
        seed("category", "name", "水产", "have_child", "0", "pinyin", "shuichan");
        ProductDetailActivity form = open(ProductDetailActivity.class);
        ((EditTextItem) form.findViewById(R.id.et_name)).setContent("带鱼");
        ((ViewGroup) form.findViewById(R.id.ti_category)).getChildAt(0).performClick();
        Picker.pick(form, p -> Picker.tap(p, "水产"));
        click(form, R.id.rb_fixed);
        click(form, R.id.bt_save);
        request("/product_save");
        String fish = BackendStandIn.records("product").get(0).get("id").getAsString();
        String croaker = seed("product", "name", "黄鱼", "is_fixed", "1");
        StockSteps.purchase(supplier, warehouse, fish, "0", "10", "300");
        StockSteps.purchase(supplier, warehouse, croaker, "0", "8", "240");
        String cash = seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String account = seed("account", "name", "微信收款", "account_type_id", "7", "state", "0");
        seed("account", "name", "旧卡", "account_type_id", "2", "state", "1");
        String freight = seed("payment_type", "name", "运费", "type", "2", "state", "0");
        // an earlier sale of 黄鱼 to 张三 on credit: 100 owed
        MoneySteps.sale(customer, "", "", croaker, "黄鱼", "1", "", "100");
        BackendStandIn.clearRequests();

        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        MoneySteps.pick(goods, "带鱼");
        Intent next = started(goods);
        assertEquals(SalesOrderActivity.class.getName(), next.getComponent().getClassName());
        SalesOrderActivity order = open(SalesOrderActivity.class, next);
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
        MoneySteps.cart(order, "带鱼", "2", "50");

        // the customer, warehouse and account rows each open their picker; a tapped entry comes back to the form
        click(order, R.id.tv_customer_select);
        assertEquals(CustomerListActivity.class, Picker.pick(order, p -> Picker.tap(p, "张三")).getClass());
        assertEquals("张三", text(order, R.id.et_customer_value));
        // its credit panel: the limit, what it owes and its terms
        assertEquals(customer, request("/sell/getCustomCreditData").param("custom_id"));
        waitFor("the credit panel", () -> order.findViewById(R.id.cl_credit).getVisibility() == View.VISIBLE);
        assertEquals("信用额度：¥5000.00", text(order, R.id.tv_credit));
        assertEquals("欠款余额：¥100.00", text(order, R.id.tv_balance));
        assertEquals("账期：30", text(order, R.id.tv_payment_days));
        click(order, R.id.vg_warehouse);
        assertEquals(WarehouseListActivity.class, Picker.pick(order, p -> Picker.tap(p, "北仓")).getClass());
        assertEquals("北仓", text(order, R.id.tv_warehouse_value));
        // the shop's default account is filled in; the account row's picker replaces it
        assertEquals("现金", text(order, R.id.tv_account_value));
        click(order, R.id.vg_account);
        request("/account/getUsuallyAccountList");
        // a disabled account (是否启用 off) is not offered
        assertTrue(ScreenText.find(StockSteps.dialog(), "微信收款") != null && ScreenText.find(StockSteps.dialog(), "旧卡") == null);
        Picker.tap(StockSteps.dialog(), "微信收款");
        assertEquals("微信收款", text(order, R.id.tv_account_value));

        // 添加商品 opens the goods list for this order; the goods picked there join the form
        click(order, R.id.tv_product_add);
        Intent add = started(order);
        assertEquals(warehouse, add.getStringExtra("warehouse_id"));
        GoodsListActivityNew more = open(GoodsListActivityNew.class, add);
        MoneySteps.pick(more, "黄鱼");
        Picker.returned(order, add, more);
        waitFor("the added goods on the order", () -> ScreenText.shows(order, "黄鱼"));
        assertTrue(ScreenText.shows(order, "带鱼"));
        // 黄鱼, not yet keyed, reads no amount (not its stock's value, 240), and the total is 带鱼's
        assertTrue(ScreenText.find(ScreenText.row(order, "黄鱼"), "¥ 0") != null);
        assertEquals("100", text(order, R.id.tv_bottom_total_amount));
        MoneySteps.cart(order, "黄鱼", "3", null);

        // the shop's fee groups (its settings, made in the back office) show; a fee of each, picked on its rows, is sold with the goods
        Picker.tap(order.findViewById(R.id.vg_agent_extra), "代卖垫付费用");
        Picker.pick(order, fees -> {
            click(fees, R.id.view_add);
            Picker.tap(fees, "支出类别");
            Picker.pick(fees, p -> Picker.tap(p, "运费"));
            Picker.tap(fees, "结算账户");
            Picker.pick(fees, p -> Picker.tap(p, "现金"));
            type(fees, R.id.et_amount, "5");
            Picker.tap(fees, "添加");
        });
        Picker.tap(order.findViewById(R.id.vg_sales_expenses), "费用");
        Picker.pick(order, fees -> {
            Picker.tap(fees, "支出类别");
            Picker.pick(fees, p -> Picker.tap(p, "运费"));
            Picker.tap(fees, "结算账户");
            Picker.pick(fees, p -> Picker.tap(p, "现金"));
            type(fees, R.id.pl_price, "8");
            click(fees, R.id.tv_save);
        });
        assertEquals("¥5", text(order, R.id.tv_agent_extra_amount));
        assertEquals("¥8", text(order, R.id.tv_sales_expenses_amount));

        click(order, R.id.btn_sales);
        RecordedRequest save = request("/sell/save");
        assertEquals("0", save.param("state"));
        assertEquals(java.time.LocalDate.now().toString(), save.param("tdate"));
        assertEquals(customer, save.param("custom_id"));
        assertEquals(warehouse, save.param("warehouse_id"));
        assertEquals(account, save.param("account_id"));
        assertTrue(save.getBody().contains("\"product_id\":\"" + fish + "\""));
        assertTrue(save.getBody().contains("\"product_id\":\"" + croaker + "\""));
        JsonObject sold = JsonParser.parseString(save.getBody()).getAsJsonObject();
        for (String[] fee : new String[][]{{"agent_other_amount", "5"}, {"sell_other_amount", "8"}}) {
            JsonObject row = sold.getAsJsonArray(fee[0]).get(0).getAsJsonObject();
            assertEquals(freight + " " + cash + " " + fee[1], row.get("payment_type").getAsString() + " "
                    + row.get("account_id").getAsString() + " " + row.get("amount").getAsString());
        }

        // the online (WeChat) account's sale waits for the buyer's scan: its pay dialog polls, unpaid, till 取消订单 revokes it
        assertEquals("3", request("/sell/pay").param("pay_type"));
        request("/sell/queryPay");
        waitFor("the unpaid pay dialog", () -> ScreenText.shows(order, "请使用微信扫一扫支付"));
        Picker.tap(order, "取消订单");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        request("/sell/revoke");
        waitFor("the pay dialog closed", () -> !ScreenText.shows(order, "取消订单"));
        // the sale's detail lists its two fees
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(order));
        waitFor("the sale's fees", () -> "¥13".equals(text(detail, R.id.tv_advances_charge)));
        Picker.tap(detail, "垫付费用");
        waitFor("the fee rows", () -> ScreenText.shows(detail, "运费"));
        View fees = detail.findViewById(R.id.rcy_amount_pop);
        assertTrue(ScreenText.find(fees, "5元") != null && ScreenText.find(fees, "8元") != null);
    }

    @Test
    public void aSaleIsKeyedOnTheSingleSaleKeypad() {
        logIn();
        MoneySteps.settings();
        String fish = seed("product", "name", "带鱼", "is_fixed", "1");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), fish, "0", "10", "300");

        // in 单选 mode a tapped goods opens its keypad (number, then price for goods of fixed weight)
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_default_single_mode("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        request("/stock/getProductStockList");
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        ScreenText.row(goods, "带鱼").performClick();
        settle();
        View keypad = ScreenText.laidOut(goods.getWindow().getDecorView()).findViewById(R.id.keyboard_view);
        // 下一项 (>) moves number → price → number; the keys after each move fill the field moved to
        StockSteps.keys(keypad, "2>60>3");
        assertEquals("3", text(goods, R.id.et_number));
        assertEquals("60", text(goods, R.id.et_price));
        // a tap on a field's row (the page under the goods scrolls to it: Picker.tap; the row takes the touch) selects it
        // for the keys after it
        View price = goods.findViewById(R.id.vg_price), number = goods.findViewById(R.id.vg_number);
        Picker.tap(price);
        Picker.touch(price, 1, 1);
        StockSteps.keys(keypad, "5");
        Picker.tap(number);
        Picker.touch(number, 1, 1);
        StockSteps.keys(keypad, "4");
        assertEquals("4", text(goods, R.id.et_number));
        assertEquals("5", text(goods, R.id.et_price));
        // 完成 (#) sells the 4 at 5 from the keypad
        StockSteps.keys(keypad, "#");
        JsonObject line = JsonParser.parseString(request("/sell/save").param("products")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("4 5 20", line.get("package").getAsString() + " " + line.get("price").getAsString() + " " + line.get("amount").getAsString());
    }

    /**
     * Consigned goods come from the usual owners (货主设置 hides one, which leaves the 代卖 tab); on the order, 其他费用 offers
     * the kinds the shop chose (销售垫付费用类别) and a 代卖垫付费用 row's 批次号 the goods' batch.
     */
    @Test
    public void consignedGoodsComeFromTheUsualOwnersAndTheirFeesNameTheirBatch() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("owner", "name", "李四货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        seed("payment_type", "name", "装卸费", "type", "2", "state", "0");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        com.solsarex.saas.module.basic.system.OwnerSettingActivity owners = open(com.solsarex.saas.module.basic.system.OwnerSettingActivity.class);
        Picker.tap(owners, "李四货主");
        request("/owner/setUsual");
        com.solsarex.saas.module.basic.system.PpaymentAdvanceActivity kinds = open(com.solsarex.saas.module.basic.system.PpaymentAdvanceActivity.class);
        Picker.tap(kinds, "运费");
        Picker.tap(kinds, "保存");
        request("/paymentType/saveOften");

        MoneySteps.settings();
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_goods_self("0");
        sales.set_open_goods_agent("1");
        sales.set_open_extra_charge("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        waitFor("the usual owner", () -> ScreenText.shows(goods, "张三货主"));
        assertFalse(ScreenText.shows(goods, "李四货主"));
        MoneySteps.pick(goods, "红富士苹果");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "红富士苹果"));

        // (其他费用 is a panel over the form)
        click(order, R.id.ll_advance_charge);
        request("/paymentType/getSellPaymentList");
        waitFor("the chosen kind", () -> ScreenText.shows(order, "运费"));
        assertFalse(ScreenText.shows(order, "装卸费"));
        click(order, R.id.iv_back);

        Picker.tap(order.findViewById(R.id.vg_agent_extra), "代卖垫付费用");
        com.solsarex.saas.module.sell.AgentExtraChargeActivity fees = open(com.solsarex.saas.module.sell.AgentExtraChargeActivity.class, started(order));
        click(fees, R.id.view_add);
        Picker.tap(fees, "批次号");
        Picker.pick(fees, batches -> Picker.tap(batches, "GH001"));
        assertEquals("GH001", text(fees, R.id.tv_batch));
    }

    /** The custom keypad (销售模板 2) of weighed goods prices them by the platform's unit (计价单位). */
    @Test
    public void theCustomKeypadPricesByThePlatformsUnit() {
        logIn();
        seed("unit", "name", "斤");
        String fish = seed("product", "name", "带鱼", "is_fixed", "0");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), fish, "0", "10", "50", "300");
        // the company's 销售模板 2, set in the back office
        seed("system", "sell_template_id", "2");
        MoneySteps.settings();
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_default_single_mode("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        ScreenText.row(goods, "带鱼").performClick();
        request("/system/getComputePriceUnitList");
        waitFor("its pricing unit", () -> "斤".equals(text(goods, R.id.tv_unit_valuation)));
        assertTrue(ScreenText.shows(goods, "元/斤"));
    }

    /** Multi-unit goods (1件 = 10袋) bought by the 件 and sold by the 袋: 15袋 take 1.5件 from stock, at their cost. */
    @Test
    public void multiUnitGoodsSellInTheirSecondUnit() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String bag = seed("unit", "name", "袋");
        // as the goods form saves it: the second units with their relation to the unit before
        String water = seed("product", "name", "矿泉水", "is_fixed", "3", "default_sell_unit", "12", "unit_list", List.of(
                Map.of("unit_id", bag, "level", "2", "name", "袋", "last_unit_name", "件", "relation_value", "10")));
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), water, "0", "10", "1800");
        MoneySteps.settings();
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        MoneySteps.pick(goods, "矿泉水");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "矿泉水"));
        Picker.tap(ScreenText.row(order, "矿泉水"));
        View keypad = ScreenText.laidOut(order.getWindow().getDecorView());
        Picker.tap(keypad.findViewById(R.id.ll_click_unit));
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "袋");
        Picker.touch(keypad.findViewById(R.id.vg_number), 0, 0);
        StockSteps.keys(keypad, "15");
        Picker.touch(keypad.findViewById(R.id.vg_price), 0, 0);
        StockSteps.keys(keypad, "22#");
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        request("/sell/save");
        SalesDetailActivity detail = open(SalesDetailActivity.class, new Intent().putExtra("ID", BackendStandIn.records("sell").get(0).get("id").getAsString()));
        waitFor("the sale", () -> ScreenText.shows(detail, "矿泉水"));
        assertTrue(ScreenText.shows(detail, "15袋") && ScreenText.shows(detail, "22元/袋"));
        // 8.5件 left at 180: worth 1530
        StockHomeActivity_New stock = open(StockHomeActivity_New.class);
        waitFor("the stock", () -> ScreenText.shows(stock, "剩余库存：8.5件"));
        assertEquals("1530", text(stock, R.id.tv_stock_price));
        // the sales report counts 1.5件 sold at 220 a 件, costing 270
        SellSummaryActivity report = open(SellSummaryActivity.class);
        waitFor("the sale in the report", () -> ScreenText.row(report, "矿泉水") != null);
        assertTrue(ScreenText.shows(report, "1.5件") && ScreenText.shows(report, "220.00元/件") && ScreenText.shows(report, "成本:270.00元"));
    }

    /**
     * With the shop's 历史销售价 on (is_show_sell_history), the keypad's 历史价 reads the price the goods last sold at to the
     * picked customer (58 to 海港酒楼, 60 to 张三 after it) and opens their sales (ProductHistoryPriceActivity): all, or the
     * order's customer's (只看当前客户).
     */
    @Test
    public void theKeypadShowsTheGoodsSalesHistory() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("shop_set", "is_show_sell_history", "1");
        String hotel = seed("custom", "name", "海港酒楼");
        seed("custom", "name", "张三");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "冰鲜黄鱼", "is_fixed", "1"), "0", "30", "1200");
        MoneySteps.sell("海港酒楼", "北仓", "冰鲜黄鱼", "3", "58");
        MoneySteps.sell("张三", "北仓", "冰鲜黄鱼", "2", "60");
        // the shop settings as the main screen keeps them
        com.solsarex.saas.entity.ShopSetEntity shop = new com.solsarex.saas.entity.ShopSetEntity();
        shop.set_show_sell_history("1");
        com.dralelin.cancertool.Util.SpUtils.put("sp_shop_settings", shop);
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        MoneySteps.pick(goods, "冰鲜黄鱼");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "冰鲜黄鱼"));
        Picker.tap(order.findViewById(R.id.tv_customer_select));
        Picker.pick(order, p -> Picker.tap(p, "海港酒楼"));
        Picker.tap(ScreenText.row(order, "冰鲜黄鱼"));
        waitFor("the last price", () -> "58元/件".equals(text(order, R.id.tv_sell_history)));
        Picker.tap(order.findViewById(R.id.tv_sell_history));
        com.solsarex.saas.module.agent.ProductHistoryPriceActivity history =
                open(com.solsarex.saas.module.agent.ProductHistoryPriceActivity.class, started(order));
        waitFor("the goods' sales", () -> ScreenText.shows(history, "海港酒楼") && ScreenText.shows(history, "张三"));
        assertTrue(ScreenText.shows(history, "58元/件") && ScreenText.shows(history, "3件"));
        Picker.tap(history, "只看当前客户");
        assertEquals(hotel, request("/stock/getSellProductHistory").param("custom_id"));
        waitFor("the customer's sales", () -> !ScreenText.shows(history, "张三"));
    }

    /**
     * 档口打板 on: the goods an intake put on boards (智利车厘子: A01 12, B07 3; 蓝莓: B08 5) are sold from a board; the keypad's
     * 板号 row lists the boards holding them, and the sale takes its 2 pieces off the board picked there (1 蓝莓 off B08);
     * its detail reads each line under its board.
     */
    @Test
    public void aSaleTakesBoardGoodsOffTheBoardPicked() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("product", "name", "智利车厘子", "is_fixed", "1", "package_unit_name", "件");
        seed("product", "name", "蓝莓", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.boardIntake("张三货主", "主仓", "GH001", new String[0], "A01", "智利车厘子", "12", "B07", "智利车厘子", "3", "B08", "蓝莓", "5");
        MoneySteps.settings();
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        waitFor("智利车厘子 in stock", () -> ScreenText.shows(goods, "智利车厘子"));
        Picker.tap(ScreenText.row(goods, "智利车厘子"));
        MoneySteps.pick(goods, "蓝莓");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "智利车厘子") && ScreenText.shows(order, "蓝莓"));
        String[][] sold = {{"智利车厘子", "A01", "B07", "2", "30#"}, {"蓝莓", "B08", "B08", "1", "20#"}};
        for (String[] line : sold) {
            Picker.tap(ScreenText.row(order, line[0]));
            View keypad = ScreenText.laidOut(order.getWindow().getDecorView());
            View board = keypad.findViewById(R.id.ll_select_board);
            Picker.tap(board);
            request("/stock/getProductBoardList");
            View boards = ScreenText.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
            assertTrue(ScreenText.find(boards, line[1]) != null && ScreenText.find(boards, line[2]) != null);
            Picker.tap(boards, line[1]);
            assertEquals(line[1], ((android.widget.TextView) board.findViewById(R.id.tv_board_number)).getText().toString());
            Picker.touch(keypad.findViewById(R.id.vg_number), 0, 0);
            StockSteps.keys(keypad.findViewById(R.id.keyboardView), line[3]);
            Picker.touch(keypad.findViewById(R.id.vg_price), 0, 0);
            StockSteps.keys(keypad.findViewById(R.id.keyboardView), line[4]);
        }
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "主仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        JsonObject line = JsonParser.parseString(request("/sell/save").param("products")).getAsJsonArray().get(1).getAsJsonObject();   // 蓝莓's is first
        JsonObject a01 = BackendStandIn.records("agent_sell_agent").get(0).getAsJsonArray("board_list").get(0).getAsJsonObject();
        assertEquals(a01.get("board_id").getAsString(), line.get("board_id").getAsString());
        // 10 are left on A01, 3 on B07, 4 on B08
        for (JsonObject stock : BackendStandIn.records("stock")) {
            assertEquals(Map.of("A01", "10", "B07", "3", "B08", "4").get(stock.get("board_number").getAsString()), stock.get("package").getAsString());
        }
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(order));
        waitFor("the sale's lines", () -> ScreenText.shows(detail, "智利车厘子") && ScreenText.shows(detail, "蓝莓"));
        for (String[] read : sold) {
            assertTrue(ScreenText.find(ScreenText.row(detail, read[0]), read[1]) != null);
        }
    }

    /**
     * 车牌号 on the order: a plate removed in 编辑 is gone from the picked customer's next sheet; one added (添加) is his,
     * shows on the form, and the sale and its detail keep it.
     */
    @Test
    public void theOrdersPlateSheetAddsAndRemovesTheCustomersPlates() {
        logIn();
        MoneySteps.settings();
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_car_code("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String customer = seed("custom", "name", "张三", "car_number", List.of("粤A12345"));
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        MoneySteps.pick(goods, "带鱼");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
        MoneySteps.cart(order, "带鱼", "2", "60");
        Picker.tap(order.findViewById(R.id.tv_customer_select));
        Picker.pick(order, p -> Picker.tap(p, "张三"));
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));

        Picker.tap(order, "车牌号");
        waitFor("the customer's plate", () -> ScreenText.shows(order, "粤A12345"));
        View sheet = (View) order.findViewById(R.id.recycler_views).getParent();
        Picker.tap(sheet, "编辑");
        Picker.tap(ScreenText.row(order, "粤A12345").findViewById(R.id.iv_clean));
        assertEquals("粤A12345", request("/custom/removeCarNumber").param("car_number"));
        Picker.tap(sheet, "添加");
        View plate = ((androidx.fragment.app.DialogFragment) order.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        ((android.widget.TextView) plate.findViewById(R.id.et_car_code)).setText("粤B88888");
        Picker.tap(plate, "确定");
        RecordedRequest added = request("/custom/addCarNumber");
        assertEquals(customer + " 粤B88888", added.param("custom_id") + " " + added.param("car_number"));
        waitFor("the plate on the form", () -> "粤B88888".equals(text(order, R.id.tv_car_code_value)));
        // his next sheet lists the plate added, not the one removed
        Picker.tap(order, "车牌号");
        waitFor("the next sheet", () -> ScreenText.find(order.findViewById(R.id.recycler_views), "粤B88888") != null);
        assertTrue(ScreenText.find(order.findViewById(R.id.recycler_views), "粤A12345") == null);
        Picker.tap(order.findViewById(R.id.recycler_views), "粤B88888");

        Picker.tap(order.findViewById(R.id.btn_sales));
        assertEquals("粤B88888", request("/sell/save").param("car_number"));
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(order));
        waitFor("the sale's plate", () -> "粤B88888".equals(text(detail, R.id.tv_car_num)));
    }

    /** A sale from no warehouse is refused (请选择仓库); one with no customer picked is the walk-in 顾客's (custom_id 0), as its detail says. */
    @Test
    public void aSaleToNoCustomerIsTheWalkInCustomers() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        MoneySteps.sell("带鱼", "1", "60");
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null && ScreenText.find(ShadowToast.getLatestToast().getView(), "请选择仓库") != null);
        assertTrue(BackendStandIn.records("sell").isEmpty());
        MoneySteps.sell(null, "北仓", "带鱼", "1", "60");
        assertEquals("0", BackendStandIn.requests("/sell/save").get(1).param("custom_id"));
        SalesDetailActivity detail = open(SalesDetailActivity.class, new Intent().putExtra("ID", BackendStandIn.records("sell").get(0).get("id").getAsString()));
        waitFor("the sale's customer", () -> ScreenText.shows(detail, "客户：顾客"));
    }

    /**
     * The 代卖 tab's 批次号 lists the consignment batches in stock (two intakes made on their screens); a batch tapped lists its
     * goods. The 常用 tab lists the goods most sold.
     */
    @Test
    public void theBatchGridListsTheBatchesInStockAndCommonTheGoodsMostSold() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        StockSteps.intake("张三货主", "主仓", "GH002", "红富士苹果", "5", null);
        MoneySteps.settings();
        SalesSettings sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_goods_agent("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        Picker.tap(goods.findViewById(R.id.rl_agent));
        request("/owner/usualList");
        Picker.tap(goods.findViewById(R.id.cb_container));
        request("/stock/containerStat");
        View grid = goods.findViewById(R.id.rv_container);
        waitFor("the batches", () -> ScreenText.find(grid, "GH001") != null && ScreenText.find(grid, "GH002") != null);
        Picker.tap(grid, "GH002");
        assertEquals("GH002", request("/stock/getProductStockList").param("container_no"));

        // 常用, with no 常用商品 set: the goods most sold (a sale made on the screens)
        MoneySteps.sell(null, "主仓", "红富士苹果", "2", "30");
        sales = SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_show_usually_product("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
        GoodsListActivityNew common = open(GoodsListActivityNew.class);
        request("/stock/highSellProduct");
        waitFor("the goods most sold", () -> ScreenText.onScreen(common, "红富士苹果"));
    }

    @Test
    public void anEmptyCartIsRefused() {
        logIn();
        MoneySteps.settings();
        GoodsListActivityNew goods = open(GoodsListActivityNew.class);
        assertTrue(ScreenText.onScreen(goods, "确定"));
        Picker.tap(goods, "确定");
        assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
    }
}
