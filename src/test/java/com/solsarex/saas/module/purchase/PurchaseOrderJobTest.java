package com.solsarex.saas.module.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.allot.AllotOrderAddNewActivity;
import com.solsarex.saas.module.basic.system.PurchaseBatchRuleActivity;
import com.solsarex.saas.module.basic.system.SettingPurchaseActivity;
import com.solsarex.saas.module.basic.system.SystemSettingActivity;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogHomeActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.stock_new.StockHomeActivity_New;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import server.BackendStandIn;
import server.RecordedRequest;

/**
 * D1: with 采购费用 and the 采购 and 草稿 modes turned on in 采购设置, a purchase from a supplier picked in its list, goods typed on the keypad, a fee paid out, paid through a cashier
 * account row, which pays both; its detail is read-only, shares its page, opens a transfer out of its warehouse and
 * turns into a sale. The older purchase form splits its payment over the accounts. A batch purchase with a discount,
 * bought on credit, leaves its supplier owed the discounted total.
 */
public class PurchaseOrderJobTest extends JobTest {

    @Test
    public void savesAPurchaseOrder() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplierId = seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金", "init_amount", "500");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        // 采购设置: 采购费用 on, and 采购模式's 采购 and 草稿
        SettingPurchaseActivity settings = open(SettingPurchaseActivity.class);
        Picker.tap(settings, "采购费用");
        StockSteps.purchaseModes(settings);
        PurchaseOrderNewActivity screen = StockSteps.form();

        click(screen, R.id.tv_supplier_select);
        Picker.pick(screen, p -> Picker.tap(p, "老王果业"));
        click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, "主仓"));
        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        GoodsListPurchaseNewActivity goods = open(GoodsListPurchaseNewActivity.class, pickGoods);
        Picker.tap(goods, "红富士苹果");
        StockSteps.keys(StockSteps.dialog(), "10>30=");
        click(goods, R.id.tv_confirm);
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        assertTrue(ScreenText.shows(screen, "300"));
        // the goods picked show what a piece costs into stock (¥300 / 10)
        assertTrue(ScreenText.shows(screen, "入库单价:30.00元/件"));

        // 采购费: 20 of freight paid out (已支出) of the cash account
        StockSteps.fee(screen, "运费", "现金", "20");

        Picker.tap(screen.findViewById(R.id.tv_purchase));
        View cashier = StockSteps.dialog();
        Picker.tap(cashier, "多账户");
        Picker.tap(cashier, "现金");
        StockSteps.keys(StockSteps.dialog(), "=");
        Picker.tap(cashier, "确认开单");

        RecordedRequest save = request("/buy/save");
        assertTrue(save.getBody(), save.getBody().contains("\"supplier_id\":\"" + supplierId + "\""));
        assertTrue(save.getBody().contains("\"amount\":\"300\""));
        JsonObject buy = BackendStandIn.records("buy").get(0);
        assertEquals("10", buy.get("total_package").getAsString());
        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, started(screen));
        waitFor("the saved order", () -> ScreenText.shows(detail, buy.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "老王果业"));
        assertTrue(ScreenText.shows(detail, "红富士苹果"));
        assertTrue(ScreenText.shows(detail, "现金(300.00元)"));
        // saved, it is read-only: neither a draft's 草稿提交 (draft mode is on) nor a modification's 保存 shows
        assertTrue(!ScreenText.shows(detail, "草稿提交") && !detail.findViewById(R.id.tv_save_modify).isShown());
        // the account paid the goods (300) and the freight (20)
        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        waitFor("the account's balance", () -> ScreenText.shows(accounts, "¥180.00"));

        // 更多: 分享 and 扩散分享 share the purchase's page; 创建调拨单 opens a transfer out of its warehouse; 转为销售单 a sale
        click(detail, R.id.tv_more);
        Picker.tap(menu(), "分享");
        Picker.tap(detail, "微信好友");
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(COMPANY + "-老王果业的采购单", shared.getTitle());
        assertTrue(shared.getUrl(), shared.getUrl().startsWith(BackendStandIn.baseUrl() + "/share/buy/"));
        assertTrue(shared.getText(), shared.getText().contains(buy.get("order_no").getAsString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(detail, R.id.tv_more);
        Picker.tap(menu(), "扩散分享");
        request("/share_extension");
        Picker.tap(detail, "微信好友");
        assertTrue(Platform.getLastShareParams() != shared && Platform.getLastShareParams().getUrl().startsWith(BackendStandIn.baseUrl() + "/share/buy/"));
        click(detail, R.id.tv_more);
        Picker.tap(menu(), "创建调拨单");
        AllotOrderAddNewActivity allot = open(AllotOrderAddNewActivity.class, started(detail));
        waitFor("the warehouse it leaves", () -> text(allot, R.id.tv_warehouse_out).equals("主仓"));
        click(detail, R.id.tv_more);
        Picker.tap(menu(), "转为销售单");
        SalesOrderActivity sale = open(SalesOrderActivity.class, started(detail));
        waitFor("the goods to sell", () -> ScreenText.shows(sale, "红富士苹果"));

        // the older purchase form's 结算账户 lists the accounts; split over two, the form says 多账户
        seed("account", "name", "微信");
        PurchaseOrderActivity older = open(PurchaseOrderActivity.class);
        click(older, R.id.ll_account);
        Picker.pick(older, list -> {
            ((ViewGroup) ((ViewGroup) list.findViewById(R.id.si_is_more)).getChildAt(0)).getChildAt(2).performClick();
            ((TextView) ScreenText.row(list, "现金").findViewById(R.id.et_amount)).setText("200");
            ((TextView) ScreenText.row(list, "微信").findViewById(R.id.et_amount)).setText("100");
            click(list, R.id.tv_save);
        });
        assertEquals("多账户", text(older, R.id.tv_account_value));

        // 全局设置's 成本分摊方式 按采购小计金额比例: a batch purchase's freight of 25, shared (分摊费用), goes onto its lines of
        // 240 and 160 by their amounts, 15 and 10 (25.50 and 17.00 a piece into stock)
        seed("product", "name", "香蕉", "is_fixed", "1", "package_unit_name", "件");
        SystemSettingActivity system = open(SystemSettingActivity.class);
        request("/system/get");
        click(system, R.id.ll_cost_sharing);
        Picker.tap(menu(), "按采购小计金额比例");
        Picker.tap(system, "保存");
        request("/system/save");
        SettingPurchaseActivity purchasing = open(SettingPurchaseActivity.class);
        click(purchasing, R.id.ll_purchase_type);
        Picker.pick(purchasing, types -> {
            Picker.tap(types, "批次采购");
            Picker.tap(types, "保存");
            waitFor("the types saved", types::isFinishing);
        });
        PurchaseOrderNewActivity batch = StockSteps.form();
        click(batch, R.id.ll_warehouse);
        Picker.pick(batch, p -> Picker.tap(p, "主仓"));
        click(batch, R.id.tv_product_add);
        Picker.pick(batch, list -> {
            Picker.tap(list, "红富士苹果");
            StockSteps.keys(StockSteps.dialog(), "10>24=");
            Picker.tap(list, "香蕉");
            StockSteps.keys(StockSteps.dialog(), "10>16=");
            click(list, R.id.tv_confirm);
        });
        StockSteps.fee(batch, "运费", "现金", "25", true);
        assertTrue(ScreenText.shows(batch, "入库单价:25.50元/件") && ScreenText.shows(batch, "入库单价:17.00元/件"));

        // 折扣 keyed on the form: 40 off its 400, batch P1, bought on credit (赊账), leaves the supplier owed 360
        click(batch, R.id.tv_supplier_select);
        Picker.pick(batch, p -> Picker.tap(p, "老王果业"));
        Picker.tap(batch.findViewById(R.id.tv_discount));
        StockSteps.keys(batch.getWindow().getDecorView(), "40$");
        ((TextView) batch.findViewById(R.id.et_batch_number)).setText("P1");
        Picker.tap(batch.findViewById(R.id.tv_purchase));
        View credit = StockSteps.dialog();
        Picker.tap(credit, "赊账");
        Picker.tap(credit, "确认开单");
        assertEquals("40", request("/buy/save").param("discount_value"));
        SupplierLogHomeActivity owed = open(SupplierLogHomeActivity.class);
        waitFor("what the supplier is owed", () -> "360.00元".equals(text(owed, R.id.tv_amount_value)));
    }

    /** A purchase of 10 x 30 less 30 (折扣) costs its goods 27 a piece, on the form and on its detail. */
    @Test
    public void aDiscountedPurchaseCostsItsGoodsLessTheDiscount() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "箱");
        StockSteps.purchaseModes(open(SettingPurchaseActivity.class));
        PurchaseOrderNewActivity screen = StockSteps.form();
        click(screen, R.id.tv_supplier_select);
        Picker.pick(screen, p -> Picker.tap(p, "老王果业"));
        click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, "主仓"));
        click(screen, R.id.tv_product_add);
        Picker.pick(screen, goods -> {
            Picker.tap(goods, "红富士苹果");
            StockSteps.keys(StockSteps.dialog(), "10>30=");
            click(goods, R.id.tv_confirm);
        });
        Picker.tap(screen.findViewById(R.id.tv_discount));
        StockSteps.keys(screen.getWindow().getDecorView(), "30$");
        assertTrue(ScreenText.shows(screen, "入库单价:27.00元/箱"));
        Picker.tap(screen.findViewById(R.id.tv_purchase));
        View credit = StockSteps.dialog();
        Picker.tap(credit, "赊账");
        Picker.tap(credit, "确认开单");
        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, started(screen));
        waitFor("the line's cost", () -> ScreenText.shows(detail, "入库单价:27.00元/箱"));
    }

    /**
     * 档口打板 on, a batch purchase of a plain line (10 x 260) and a board (P12: 20 x 150) on credit owes its supplier the
     * 5600 of both, and its detail reads the board's line at 150 a piece into stock.
     */
    @Test
    public void aBatchPurchasesBoardGoodsAreBought() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        StockSteps.boards();
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("product", "name", "香蕉", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.batchPurchases(open(SettingPurchaseActivity.class));
        String bought = StockSteps.batchPurchase("老王果业", "主仓", "红富士苹果", "P1", "10>260=", "P12", "香蕉", "20>150=");
        SupplierLogHomeActivity owed = open(SupplierLogHomeActivity.class);
        waitFor("what the supplier is owed", () -> "5600.00元".equals(text(owed, R.id.tv_amount_value)));
        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", bought));
        waitFor("the board's line", () -> ScreenText.shows(detail, "香蕉"));
        assertTrue(ScreenText.shows(detail, "板号：P12") && ScreenText.shows(detail, "入库单价:150.00元/件"));
    }

    /** 改单 of a purchase whose goods were partly sold, saved with its lines as they were: their cost stays 50. */
    @Test
    public void aModifyThatChangesNoLineKeepsTheCost() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String apple = seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "箱");
        String bought = StockSteps.purchase(seed("supplier", "name", "老王果业"), seed("warehouse", "name", "主仓"), apple, "0", "40", "2000");
        MoneySteps.sell(null, "主仓", "红富士苹果", "2", "60");
        PurchaseOrderDetailNewActivity detail = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", bought));
        waitFor("the purchase", () -> ScreenText.shows(detail, "红富士苹果"));
        click(detail, R.id.tv_modify);
        PurchaseOrderDetailNewActivity modify = open(PurchaseOrderDetailNewActivity.class, started(detail));
        waitFor("the purchase to modify", () -> ScreenText.shows(modify, "红富士苹果"));
        click(modify, R.id.tv_save_modify);
        request("/buy_modify");
        StockHomeActivity_New stock = open(StockHomeActivity_New.class);
        waitFor("the stock", () -> ScreenText.shows(stock, "红富士苹果"));
        assertTrue(ScreenText.shows(stock, "¥50/箱") && "1900".equals(text(stock, R.id.tv_stock_price)));
    }

    /**
     * 自动批次设置 (prefix PC, a serial of 3 digits from 1, saved on) gives the batch purchase form its next batch number: PC001,
     * then, once a purchase took it, PC002.
     */
    @Test
    public void theAutoBatchRuleGivesTheNextBatchNumber() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("supplier", "name", "老王果业");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        SettingPurchaseActivity purchasing = open(SettingPurchaseActivity.class);
        click(purchasing, R.id.ll_purchase_type);
        Picker.pick(purchasing, types -> {
            Picker.tap(types, "批次采购");
            Picker.tap(types, "保存");
            waitFor("the types saved", types::isFinishing);
        });
        StockSteps.purchaseModes(purchasing);
        PurchaseOrderNewActivity first = StockSteps.form();
        Picker.tap(first, "自动批次设置");
        PurchaseBatchRuleActivity rule = open(PurchaseBatchRuleActivity.class, started(first));
        Picker.tap(rule, "自动生成批次号");
        type(rule, R.id.et_prefix, "PC");
        Picker.tap(rule, "保存");
        request("/system/updateBuySystemSet");

        PurchaseOrderNewActivity form = StockSteps.form();
        waitFor("the next batch number", () -> "PC001".equals(text(form, R.id.et_batch_number)));
        click(form, R.id.tv_supplier_select);
        Picker.pick(form, p -> Picker.tap(p, "老王果业"));
        click(form, R.id.ll_warehouse);
        Picker.pick(form, p -> Picker.tap(p, "主仓"));
        click(form, R.id.tv_product_add);
        Picker.pick(form, list -> {
            Picker.tap(list, "红富士苹果");
            StockSteps.keys(StockSteps.dialog(), "10>24=");
            click(list, R.id.tv_confirm);
        });
        Picker.tap(form.findViewById(R.id.tv_purchase));
        View credit = StockSteps.dialog();
        Picker.tap(credit, "赊账");
        Picker.tap(credit, "确认开单");
        assertEquals("PC001", request("/buy/save").param("batch_number"));
        PurchaseOrderNewActivity next = StockSteps.form();
        waitFor("the batch number after it", () -> "PC002".equals(text(next, R.id.et_batch_number)));
    }

    /** 复制最后一单 on a new purchase from the supplier fills its goods from the supplier's last purchase in force (a draft since is none). */
    @Test
    public void copyingTheLastOrderFillsItsGoods() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        String apple = seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "箱");
        StockSteps.purchase(supplier, warehouse, apple, "0", "40", "2000");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "雪梨", "is_fixed", "1", "package_unit_name", "箱"), "3", "6", "120");
        PurchaseOrderNewActivity form = StockSteps.form();
        click(form, R.id.tv_supplier_select);
        Picker.pick(form, p -> Picker.tap(p, "老王果业"));
        Picker.tap(form.findViewById(R.id.tv_copy_order));
        assertEquals(supplier, request("/buy/recentDetail").param("supplier_id"));
        waitFor("the goods copied", () -> ScreenText.shows(form, "红富士苹果"));
        assertTrue(ScreenText.shows(form, "40箱") && !ScreenText.shows(form, "雪梨"));
        // the line's delete icon takes it off the form
        Picker.tap(ScreenText.row(form, "红富士苹果").findViewById(R.id.iv_delete));
        assertTrue(!ScreenText.shows(form, "红富士苹果"));
    }

    /** The 更多 pop-up's rows. */
    private static View menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void refusesAnOrderWithoutASupplier() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        StockSteps.purchaseModes(open(SettingPurchaseActivity.class));
        PurchaseOrderNewActivity screen = StockSteps.form();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();

        Picker.tap(screen.findViewById(R.id.tv_purchase));

        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        // no cashier dialog
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(BackendStandIn.requests("/buy/save").isEmpty());
    }
}
