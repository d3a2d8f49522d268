package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.entity.SalesActionEntity;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.util.SalesSettingsUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;

/**
 * C4: the sales made on the sales form are listed in the sales history with their totals; a search by goods keeps the
 * sales of them, one by order number its sale, whose detail shows each line's unit price; a sale revoked there leaves the totals;
 * a reservation revoked on its detail moves to 已撤销; the payment bar lists the sales of its choice, and each row of the
 * 草稿 tab lies in reach.
 */
public class SalesHistoryJobTest extends JobTest {

    @Test
    public void aSaleIsFoundByItsOrderNumberAndOpens() {
        logIn();
        String supplier = seed("supplier", "name", "老王水产");
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        String croaker = seed("product", "name", "黄鱼", "is_fixed", "1");
        StockSteps.purchase(supplier, warehouse, croaker, "0", "10", "300");
        seed("custom", "name", "张三");
        MoneySteps.sell("张三", "北仓", "带鱼", "2", "60");
        MoneySteps.sell("张三", "北仓", "黄鱼", "3", "45");
        JsonObject second = BackendStandIn.records("sell").get(1);

        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        waitFor("both sales", () -> ScreenText.shows(history, "销售笔数：\n2"));
        assertTrue(ScreenText.shows(history, "销售金额：\n255.00"));
        assertTrue(ScreenText.shows(history, "仓库: 北仓"));
        // the payment bar: 未付款 lists none of the two sales paid in cash, 已付款 both
        Picker.tap(history, "未付款");
        assertEquals("3", request("/sell/index").param("received_state"));
        waitFor("no unpaid sale", () -> ScreenText.shows(history, "销售笔数：\n0"));
        Picker.tap(history, "已付款");
        waitFor("the paid sales", () -> ScreenText.shows(history, "销售笔数：\n2"));

        // 筛选: the goods 黄鱼 keep the sale of them only; with the order number of the second sale, that sale
        click(history, R.id.tv_filter);
        Picker.pick(history, search -> {
            Picker.tap(search.findViewById(R.id.tv_product));
            Picker.pick(search, goods -> {
                Picker.tap(goods, "黄鱼");
                click(goods, R.id.tv_select_all);
            });
            click(search, R.id.tv_confirm);
        });
        resume(history);
        assertEquals(croaker, request("/sell/index").param("products"));
        waitFor("the sale of 黄鱼", () -> ScreenText.shows(history, "销售笔数：\n1") && !ScreenText.shows(history, "带鱼"));
        click(history, R.id.tv_filter);
        Picker.pick(history, search -> {
            type(search, R.id.et_order_no, second.get("order_no").getAsString());
            click(search, R.id.tv_confirm);
        });
        resume(history);
        assertEquals(second.get("order_no").getAsString(), request("/sell/index").param("order_no"));
        waitFor("the one sale", () -> ScreenText.shows(history, "销售笔数：\n1"));
        assertTrue(ScreenText.shows(history, "销售金额：\n135.00"));
        assertTrue(ScreenText.shows(history, "黄鱼"));
        assertFalse(ScreenText.shows(history, "带鱼"));

        ScreenText.row(history, "黄鱼").performClick();
        Intent next = started(history);
        assertEquals(SalesDetailActivity.class.getName(), next.getComponent().getClassName());
        SalesDetailActivity detail = open(SalesDetailActivity.class, next);
        assertEquals(second.get("id").getAsString(), request("/sell/detail").param("sell_id"));
        waitFor("the order number", () -> text(detail, R.id.tv_order_no).contains(second.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "流水号：2"));
        waitFor("the line's unit price", () -> ScreenText.shows(detail, "45元/件"));

        // 撤销: the revoked sale stays listed, and leaves the totals
        Picker.tap(detail, "操作");
        Picker.tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("operateDialog")).getView(), "撤销");
        Picker.tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("revoke")).getView().findViewById(R.id.tv_confirm));
        request("/sell/revoke");
        resume(history);
        waitFor("no sale counted", () -> ScreenText.shows(history, "销售笔数：\n0") && ScreenText.shows(history, "黄鱼"));
        assertTrue(ScreenText.shows(history, "销售金额：\n0.00"));
    }

    /** A reservation (预售单, the sales form's 预开单) is revoked on its detail: it leaves 预售 for 已撤销. */
    @Test
    public void aReservationIsRevokedOnItsDetail() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        MoneySteps.settings();
        // 销售模式: 保存 and 预订
        com.solsarex.saas.util.SalesSettingsUtils.Companion.setSalesActionList(new java.util.ArrayList<>(java.util.List.of(
                new com.solsarex.saas.entity.SalesActionEntity("SALE", "保存", "1"), new com.solsarex.saas.entity.SalesActionEntity("PREPARE", "预订", "1"))));
        com.solsarex.saas.module.sell.goods.GoodsListActivityNew goods = open(com.solsarex.saas.module.sell.goods.GoodsListActivityNew.class);
        MoneySteps.pick(goods, "带鱼");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
        MoneySteps.cart(order, "带鱼", "2", "60");
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        Picker.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "预开单");
        assertEquals("10", request("/sell/save").param("state"));

        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        // the goods of the tab's page (its list, scrolled to them)
        androidx.viewpager.widget.ViewPager pages = history.findViewById(R.id.viewPager);
        java.util.function.BooleanSupplier listed = () -> ScreenText.scrolledTo(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter())
                .getItem(pages.getCurrentItem()).getView(), "带鱼");
        Picker.tap(history, "预售");
        waitFor("the reservation", listed);
        Picker.tap(history, "带鱼");
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(history));
        waitFor("the reservation's detail", () -> ScreenText.shows(detail, "60元/件"));
        Picker.tap(detail, "操作");
        Picker.tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("operateDialog")).getView(), "撤销");
        Picker.tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("revoke")).getView().findViewById(R.id.tv_confirm));
        request("/sell/reserveRevoke");
        waitFor("the detail closed", detail::isFinishing);
        resume(history);
        waitFor("no reservation left", () -> !listed.getAsBoolean());
        Picker.tap(history, "已撤销");
        waitFor("the revoked reservation", listed);
    }

    /** 筛选's 批次 lists the batches (a consignment intake, E1); the one picked narrows the history (by its agent_sell_id). */
    @Test
    public void theBatchFilterListsTheBatches() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        click(history, R.id.tv_filter);
        Picker.pick(history, search -> {
            Picker.tap(search, "批次");
            Picker.pick(search, batches -> {
                request("/stock/getProductBatchList");
                Picker.tap(batches, "GH001");
                click(batches, R.id.tv_confirm);
            });
            assertTrue(ScreenText.shows(search, "GH001"));
            click(search, R.id.tv_confirm);
        });
        resume(history);
        assertEquals(BackendStandIn.records("agent_sell_agent").get(0).get("id").getAsString(), request("/sell/index").param("container_nos"));
    }

    /**
     * C4 改单: a line's price changed on the sale's detail and saved; the sale, paid in cash, takes the difference into 现金.
     * A plate added on its 车牌号 sheet is the customer's, listed there again until 编辑 deletes it, and is saved with the
     * change; the sheet's 清空 empties the row. Outside 改单 the row opens no sheet. Its goods line offers no 取消 or 删除.
     */
    @Test
    public void aSaleIsModifiedOnItsDetail() {
        logIn();
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        seed("custom", "name", "张三");
        MoneySteps.sell("张三", "北仓", "带鱼", "2", "60");

        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        Picker.tap(history, "带鱼");
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(history));
        waitFor("the sale", () -> ScreenText.shows(detail, "60元/件"));
        // the goods line offers no 取消 or 删除 (they did nothing)
        View line = ScreenText.row(detail, "带鱼");
        assertTrue(ScreenText.find(line, "取消") == null && ScreenText.find(line, "删除") == null);
        Picker.tap(detail.findViewById(R.id.btn_operate));
        Picker.tap(StockSteps.dialog(), "改单");
        waitFor("the 销售改单 form", () -> ScreenText.shows(detail, "保存改单"));
        Picker.tap(detail, "60元/件");
        View keypad = ScreenText.laidOut(detail.getWindow().getDecorView());
        Picker.touch(keypad.findViewById(R.id.vg_price), 0, 0);
        StockSteps.keys(keypad.findViewById(R.id.keyboardView), "<<70#");
        assertTrue(ScreenText.shows(detail, "应收：¥140"));
        // 车牌号: a plate added to 张三's is the sale's too, once 保存改单 saves it
        Picker.tap(detail.findViewById(R.id.tv_car_num));
        Picker.tap(detail.findViewById(R.id.tv_car_code_expand_add));
        androidx.fragment.app.DialogFragment plate = (androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("carCodeEdit");
        ((android.widget.TextView) plate.requireView().findViewById(R.id.et_car_code)).setText("粤B88888");
        plate.requireView().findViewById(R.id.tv_comfirm).performClick();
        assertEquals("粤B88888", request("/custom/addCarNumber").param("car_number"));
        Picker.tap(detail, "保存改单");
        assertTrue(request("/sell/modify").param("products").contains("\"price\":\"70"));
        assertEquals("粤B88888", request("/sell/modify").param("car_number"));
        waitFor("the sale changed", () -> ScreenText.shows(detail, "操作") && ScreenText.shows(detail, "70元/件"));
        assertTrue(ScreenText.shows(detail, "应收：¥140"));
        Picker.tap(history, "带鱼");
        SalesDetailActivity again = open(SalesDetailActivity.class, started(history));
        waitFor("the sale reopened with its plate", () -> "粤B88888".equals(text(again, R.id.tv_car_num)));
        // outside 改单 the row opens no sheet: a plate picked there would not be saved
        Picker.tap(again.findViewById(R.id.tv_car_num));
        assertTrue(again.findViewById(R.id.recycler_views) == null);
        // in 改单 again the sheet lists the plate; its 清空 empties the row and closes it
        Picker.tap(detail.findViewById(R.id.btn_operate));
        Picker.tap(StockSteps.dialog(), "改单");
        waitFor("the 销售改单 form", () -> ScreenText.shows(detail, "保存改单"));
        Picker.tap(detail.findViewById(R.id.tv_car_num));
        waitFor("the plate on the sheet", () -> ScreenText.find(detail.findViewById(R.id.recycler_views), "粤B88888") != null);
        Picker.tap(detail.findViewById(R.id.tv_car_code_clear));
        assertTrue(detail.findViewById(R.id.recycler_views) == null && text(detail, R.id.tv_car_num).isEmpty());
        // 编辑 deletes it from 张三's
        Picker.tap(detail.findViewById(R.id.tv_car_num));
        waitFor("the plate on the sheet", () -> ScreenText.find(detail.findViewById(R.id.recycler_views), "粤B88888") != null);
        Picker.tap(detail.findViewById(R.id.tv_car_code_expand_edit));
        Picker.tap(((View) ScreenText.find(detail.findViewById(R.id.recycler_views), "粤B88888").getParent()).findViewById(R.id.iv_clean));
        assertEquals("粤B88888", request("/custom/removeCarNumber").param("car_number"));
        assertTrue(BackendStandIn.records("custom").get(0).getAsJsonArray("car_number").isEmpty());
        // closed with a touch above it, the sheet opens again without the plate
        Picker.touch(detail.findViewById(R.id.dialogplus_outmost_container), 1, 1);
        assertTrue(detail.findViewById(R.id.recycler_views) == null);
        Picker.tap(detail.findViewById(R.id.tv_car_num));
        waitFor("the next sheet", () -> detail.findViewById(R.id.recycler_views) != null);
        assertTrue(ScreenText.find(detail.findViewById(R.id.recycler_views), "粤B88888") == null);
        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        waitFor("the account's balance", () -> ScreenText.shows(accounts, "¥140.00"));
    }

    /** C4 草稿: two sales kept as drafts (草稿 the form's one action) are listed on the 草稿 tab, each row in reach. */
    @Test
    public void theDraftsLieInReach() {
        logIn();
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        seed("custom", "name", "张三");
        seed("custom", "name", "李四");
        for (String customer : new String[]{"张三", "李四"}) {
            MoneySteps.settings();
            SalesSettingsUtils.Companion.setSalesActionList(new ArrayList<>(List.of(new SalesActionEntity(Constant.ORDER_ACTION_DRAFT, "草稿", "1"))));
            com.solsarex.saas.module.sell.goods.GoodsListActivityNew goods = open(com.solsarex.saas.module.sell.goods.GoodsListActivityNew.class);
            MoneySteps.pick(goods, "带鱼");
            SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
            waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
            MoneySteps.cart(order, "带鱼", "2", "60");
            Picker.tap(order.findViewById(R.id.tv_customer_select));
            Picker.pick(order, p -> Picker.tap(p, customer));
            Picker.tap(order.findViewById(R.id.vg_warehouse));
            Picker.pick(order, p -> Picker.tap(p, "北仓"));
            Picker.tap(order, "草稿");
            waitFor("the draft saved", () -> BackendStandIn.records("sell").size() == (customer.equals("张三") ? 1 : 2));
        }
        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        Picker.tap(history, "草稿");
        for (String customer : new String[]{"张三", "李四"}) {
            Picker.tap(history, customer);
            assertEquals(SalesDetailActivity.class.getName(), started(history).getComponent().getClassName());
        }
    }

    /**
     * A sale at 单据金额 / 角 / 四舍五入 (全局设置's rounding) of 34.20 less 优惠 1.55 and 抹零 0.2, paid 32.5 in cash on the
     * sales form, is settled: the history counts its 32.50, and its detail reads 已结清, 应收 32.5 and its 优惠.
     */
    @Test
    public void aSaleWithADiscountPaidInFullIsSettled() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        MoneySteps.settings();
        com.solsarex.saas.module.basic.system.SystemSettingActivity system = open(com.solsarex.saas.module.basic.system.SystemSettingActivity.class);
        request("/system/get");
        // 四舍五入类型 单据金额, 取整方式 四舍五入, 精度 角
        int[] rows = {R.id.ll_rounding_type, R.id.ll_rounding_method, R.id.ll_rounding_precision};
        String[] picked = {"单据金额", "四舍五入", "角"};
        for (int i = 0; i < rows.length; i++) {
            Picker.tap(system.findViewById(rows[i]));
            Picker.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), picked[i]);
        }
        Picker.tap(system, "保存");
        request("/system/save");
        com.solsarex.saas.entity.SalesSettings sales = com.solsarex.saas.util.SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_floor_amount("1");
        com.solsarex.saas.util.SalesSettingsUtils.Companion.setSystemSettings(sales);
        com.solsarex.saas.module.sell.goods.GoodsListActivityNew goods = open(com.solsarex.saas.module.sell.goods.GoodsListActivityNew.class);
        MoneySteps.pick(goods, "带鱼");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "带鱼"));
        MoneySteps.cart(order, "带鱼", "2", "17.1");
        Picker.tap(order.findViewById(R.id.tv_discount));
        StockSteps.keys(ScreenText.laidOut(order.getWindow().getDecorView()), "1.55=");
        Picker.tap(order.findViewById(R.id.vg_floor));
        StockSteps.keys(ScreenText.laidOut(order.getWindow().getDecorView()), "0.2=");
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        assertEquals("32.5", request("/sell/save").param("received_amount"));
        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        waitFor("the sale", () -> ScreenText.shows(history, "带鱼"));
        assertTrue(ScreenText.shows(history, "销售金额：\n32.50"));
        Picker.tap(history, "带鱼");
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(history));
        waitFor("the sale", () -> ScreenText.shows(detail, "带鱼"));
        assertTrue(ScreenText.shows(detail, "已结清") && ScreenText.shows(detail, "应收：¥32.5"));
        assertTrue(ScreenText.find(detail.findViewById(R.id.ll_discount), "-¥1.55") != null);
    }


    /** Multi-unit goods (1件 = 10袋) sold as 25袋 count 2.5件 on the history row; 改单 of the line keeps it in 袋. */
    @Test
    public void aSaleInASecondUnitCountsItsPieces() {
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String bag = seed("unit", "name", "袋");
        String water = seed("product", "name", "矿泉水", "is_fixed", "3", "default_sell_unit", "12", "unit_list", java.util.List.of(
                java.util.Map.of("unit_id", bag, "level", "2", "name", "袋", "last_unit_name", "件", "relation_value", "10")));
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"), water, "0", "10", "1800");
        MoneySteps.settings();
        com.solsarex.saas.module.sell.goods.GoodsListActivityNew goods = open(com.solsarex.saas.module.sell.goods.GoodsListActivityNew.class);
        MoneySteps.pick(goods, "矿泉水");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(goods));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "矿泉水"));
        Picker.tap(ScreenText.row(order, "矿泉水"));
        View keypad = ScreenText.laidOut(order.getWindow().getDecorView());
        Picker.tap(keypad.findViewById(R.id.ll_click_unit));
        Picker.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "袋");
        Picker.touch(keypad.findViewById(R.id.vg_number), 0, 0);
        StockSteps.keys(keypad, "25");
        Picker.touch(keypad.findViewById(R.id.vg_price), 0, 0);
        StockSteps.keys(keypad, "22#");
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        request("/sell/save");
        SalesOrderListActivity history = open(SalesOrderListActivity.class);
        waitFor("the sale", () -> ScreenText.shows(history, "矿泉水"));
        assertTrue(ScreenText.shows(history, "2.5件"));
        // 改单 of the line in 袋: the keypad takes its unit from the detail's line, and the new price saves
        Picker.tap(history, "矿泉水");
        SalesDetailActivity detail = open(SalesDetailActivity.class, started(history));
        waitFor("the sale", () -> ScreenText.shows(detail, "22元/袋"));
        Picker.tap(detail.findViewById(R.id.btn_operate));
        Picker.tap(StockSteps.dialog(), "改单");
        waitFor("the 销售改单 form", () -> ScreenText.shows(detail, "保存改单"));
        Picker.tap(detail, "22元/袋");
        View modify = ScreenText.laidOut(detail.getWindow().getDecorView());
        Picker.touch(modify.findViewById(R.id.vg_price), 0, 0);
        StockSteps.keys(modify, "<<24#");
        Picker.tap(detail, "保存改单");
        String line = request("/sell/modify").param("products");
        assertTrue(line, line.contains("\"price\":\"24") && line.contains("\"unit_id\":\"" + bag + "\""));
        waitFor("the sale changed", () -> ScreenText.shows(detail, "24元/袋") && ScreenText.shows(detail, "应收：¥600"));
    }
}
