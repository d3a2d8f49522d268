package com.solsarex.saas.module.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;

import org.junit.Test;

import server.BackendStandIn;

/**
 * D2: purchase history lists the saved purchases under their state's tab with their figures; a row opens its detail (a
 * line's 入库金额 its cost), which is marked 售罄 (told that another warehouse holds its goods) and whose 改单 changes a
 * price.
 */
public class PurchaseHistoryJobTest extends JobTest {

    @Test
    public void listsPurchasesByStateAndOpensTheDetail() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王果业");
        String apple = seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        String warehouse = seed("warehouse", "name", "主仓");
        String bought = StockSteps.purchase(supplier, warehouse, apple, "0", "10", "300");
        StockSteps.purchase(supplier, warehouse, apple, "3", "4", "120");

        BuyListActivity list = open(BuyListActivity.class);
        View all = tab(list, "全部");
        waitFor("both purchases", () -> ScreenText.find(all, "120.00元") != null && ScreenText.find(all, "300.00元") != null);
        Picker.tap(list, "草稿单");
        View drafts = tab(list, "草稿单");
        waitFor("the draft", () -> ScreenText.find(drafts, "4件") != null);
        assertNull(ScreenText.find(drafts, "300.00元"));
        Picker.tap(list, "已采购");
        View done = tab(list, "已采购");
        assertNull(ScreenText.find(done, "120.00元"));
        Picker.tap(done, "10件");
        Intent detail = started(list);
        assertEquals(PurchaseOrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());

        PurchaseOrderDetailNewActivity screen = open(PurchaseOrderDetailNewActivity.class, detail);
        assertEquals(bought, request("/buy_detail").param("buy_id"));
        waitFor("the order", () -> ScreenText.shows(screen, "红富士苹果"));
        assertTrue(ScreenText.shows(screen, "老王果业"));
        // 入库金额: what the line cost into stock (its amount; no fees shared onto it)
        assertEquals("300.00元", ((android.widget.TextView) ScreenText.row(screen, "红富士苹果").findViewById(R.id.tv_cost_amount)).getText().toString());

        // 售罄 while another warehouse still holds the goods: the dialog says so, and 确定 marks it sold out (取消售罄 shows)
        StockSteps.purchase(supplier, seed("warehouse", "name", "南仓"), apple, "0", "2", "60");
        Picker.tap(screen, "售罄");
        View sure = StockSteps.dialog();
        assertTrue(ScreenText.find(sure, "其它仓仍有库存，售罄之后不可再出库和登记费用，请确定是否售罄？") != null);
        Picker.tap(sure, "确定");
        assertEquals("1", request("/buy_sell_out").param("is_finish"));
        waitFor("取消售罄", () -> ScreenText.shows(screen, "取消售罄"));

        // 改单: the line's price keyed anew; the change logged names the price it was bought at
        click(screen, R.id.tv_modify);
        PurchaseOrderDetailNewActivity modify = open(PurchaseOrderDetailNewActivity.class, started(screen));
        waitFor("the order to modify", () -> ScreenText.shows(modify, "红富士苹果"));
        Picker.tap(modify, "红富士苹果");
        StockSteps.keys(StockSteps.dialog(), "8=");
        assertTrue(ScreenText.shows(modify, "小计:80.00元"));
        click(modify, R.id.tv_save_modify);
        assertEquals("修改商品【红富士苹果】，原数据：采购单价：30;", request("/buy_modify").param("modify_order_content"));

        // 筛选 by the draft's number: the list keeps it alone
        String draftNo = BackendStandIn.records("buy").get(1).get("order_no").getAsString();
        BackendStandIn.clearRequests();
        click(list, R.id.tv_filter);
        Picker.pick(list, filter -> {
            type(filter, R.id.et_order_no, draftNo);
            click(filter, R.id.tv_confirm);
        });
        assertEquals(draftNo, request("/buy_index").param("order_no"));
        waitFor("the draft alone", () -> ScreenText.find(all, "10件") == null && ScreenText.find(all, "4件") != null);
    }

    /**
     * 售罄 of a batch purchase with a board (档口打板: plain 脐橙 12, B3 砂糖橘 20) takes the board's goods off sale too: the
     * sales goods list drops them, and a sale of them begun before is refused.
     */
    @Test
    public void soldOutTakesTheBoardGoodsOffSale() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        StockSteps.boards();
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "脐橙", "is_fixed", "1", "package_unit_name", "箱");
        seed("product", "name", "砂糖橘", "is_fixed", "1", "package_unit_name", "箱");
        StockSteps.batchPurchases(open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class));
        String bought = StockSteps.batchPurchase("老王果业", "主仓", "脐橙", "HL-0902", "12>50=", "B3", "砂糖橘", "20>30=");
        MoneySteps.settings();
        GoodsListActivityNew list = open(GoodsListActivityNew.class);
        MoneySteps.pick(list, "砂糖橘");
        SalesOrderActivity order = open(SalesOrderActivity.class, started(list));
        waitFor("the goods on the order", () -> ScreenText.shows(order, "砂糖橘"));
        MoneySteps.cart(order, "砂糖橘", "2", "40");
        Picker.tap(order.findViewById(R.id.vg_warehouse));
        Picker.pick(order, p -> Picker.tap(p, "主仓"));

        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", bought));
        waitFor("the purchase", () -> ScreenText.shows(detail, "脐橙"));
        Picker.tap(detail, "售罄");
        Picker.tap(StockSteps.dialog(), "确定");
        waitFor("取消售罄", () -> ScreenText.shows(detail, "取消售罄"));
        GoodsListActivityNew sold = open(GoodsListActivityNew.class);
        request("/stock/getProductStockList");
        assertTrue(!ScreenText.shows(sold, "脐橙") && !ScreenText.shows(sold, "砂糖橘"));
        Picker.tap(order.findViewById(R.id.btn_sales));
        waitFor("the sale sent", () -> !BackendStandIn.requests("/sell/save").isEmpty());
        assertTrue(BackendStandIn.records("sell").isEmpty());
    }

    /** 修改 (with 胶筐 on in the purchase settings): its 胶筐 offers the crates shown on the purchase forms (常用塑料筐). */
    @Test
    public void aModifysCratesAreTheUsualOnes() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("metarial", "name", "蓝筐", "deposit", "12");
        String apple = seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        String bought = StockSteps.purchase(seed("supplier", "name", "老王果业"), seed("warehouse", "name", "主仓"), apple, "0", "10", "300");
        PurchaseOrderDetailNewActivity screen = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", bought));
        waitFor("the order", () -> ScreenText.shows(screen, "红富士苹果"));
        click(screen, R.id.tv_modify);
        PurchaseOrderDetailNewActivity modify = open(PurchaseOrderDetailNewActivity.class, started(screen));
        waitFor("the order to modify", () -> ScreenText.shows(modify, "红富士苹果"));
        Picker.tap(modify.findViewById(R.id.tv_plastic_basket_add_modify));
        request("/buy_metarial_usual_list");
        waitFor("the crates", () -> ScreenText.find(StockSteps.dialog(), "蓝筐") != null);
    }

    /** The laid-out page of the tab with this title. */
    private static View tab(BuyListActivity list, String title) {
        ScreenText.laidOut(list.getWindow().getDecorView());
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && title.equals(page.requireArguments().getString("title"))) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }
}
