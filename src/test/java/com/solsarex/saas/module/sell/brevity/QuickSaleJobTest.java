package com.solsarex.saas.module.sell.brevity;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic_version.custom_log.BasicCustomerAmountsActivity;
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpEntityUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C2: in concise mode a tapped goods is keyed into the cart on its keypad, parked by 挂单 and sold through the cashier
 * dialog; one paid partly from the customer's prepayment leaves no debt for it and is among the customer's orders.
 */
public class QuickSaleJobTest extends JobTest {

    private static void settings() {
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        SalesSettings sales = new SalesSettings();
        sales.setSell_mode("0");
        sales.set_open_goods_self("1");
        sales.setSale_cashier_show("1");
        SalesSettingsUtils.Companion.setSystemSettings(sales);
    }

    /** The screen as 开单 opens it (action parallel), on the main screen's warehouse. */
    private SalesBrevityGoodListActivity openAsTheLinkDoes(String store, String shop) {
        SpEntityUtil.INSTANCE.setWarehouseList(List.of(new Warehouse(store, "一号冷库")));
        SpEntityUtil.INSTANCE.setGlobalWarehouse(store, "一号冷库", shop);
        return open(SalesBrevityGoodListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesBrevityGoodListActivity.class).putExtra("action", "parallel"));
    }

    @Test
    public void keyedGoodsAreSoldToAPickedCustomerThroughTheCashiersAccountRows() {
        String shop = logIn().getShop_id();
        settings();
        String fish = seed("product", "name", "带鱼", "is_fixed", "1");
        String store = seed("warehouse", "name", "一号冷库");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), store, fish, "0", "10", "500");
        String cashId = seed("account", "name", "现金", "account_type_id", "1");
        String customerId = seed("custom", "name", "张三");

        // 2 pieces at 60 on the goods keypad (a DialogPlus laid over the screen)
        SalesBrevityGoodListActivity goods = openAsTheLinkDoes(store, shop);
        request("/stock/getProductStockList");
        waitFor("the goods in the list", () -> ScreenText.shows(goods, "带鱼"));
        // 挂单 parks the cart, which 取单 then counts
        MoneySteps.cart(goods, "带鱼", "1", "60");
        Picker.tap(goods, "挂单");
        waitFor("the parked order counted", () -> ScreenText.shows(goods, "取单(1)"));
        MoneySteps.cart(goods, "带鱼", "2", "60");
        waitFor("2 pieces in the cart", () -> ScreenText.shows(goods, "2件"));
        // the cart (opened from its first-time guide) lists the goods, with no 退筐 on its row, and shows no 确定, which it does not act on
        Picker.tap(goods.findViewById(R.id.rl_shopping_cart));
        Picker.tap(goods.findViewById(R.id.iv_sales_brevity_cart_guild_bg));
        View cart = ScreenText.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(ScreenText.find(cart, "带鱼") != null && ScreenText.find(cart, "退筐") == null && ScreenText.find(cart, "确定") == null);
        Picker.tap(cart.findViewById(R.id.ll_close));

        // the cashier: 多账户, the cash row takes 120 on its keypad, then 收款
        Dialog cashier = MoneySteps.cashier(goods);
        MoneySteps.account(cashier, "现金", "120");
        // the customer is picked on the customer list the cashier opens
        cashier.findViewById(R.id.tv_custom_edit).performClick();
        assertEquals(CustomerListActivity.class, Picker.pick(goods, customers -> Picker.tap(customers, "张三")).getClass());
        assertTrue(ScreenText.find(cashier.getWindow().getDecorView(), "张三") != null);
        cashier.findViewById(R.id.tv_checkout).performClick();
        settle();

        RecordedRequest save = request("/sell/save");
        assertEquals("0", save.param("state"));
        assertEquals(customerId, save.param("custom_id"));
        assertEquals("1", save.param("moreAccountFlag"));
        assertEquals("120", save.param("received_amount").replaceAll("\\.0+$", ""));
        assertTrue(save.getBody(), save.getBody().contains("\"accountId\":\"" + cashId + "\""));
        assertTrue(save.getBody().contains("\"product_id\":\"" + fish + "\""));
        assertEquals(1, BackendStandIn.records("sell").size());
    }

    @Test
    public void aSalePaidFromThePrepaymentLeavesNoDebt() {
        String shop = logIn().getShop_id();
        settings();
        String fish = seed("product", "name", "带鱼", "is_fixed", "1");
        String store = seed("warehouse", "name", "一号冷库");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), store, fish, "0", "10", "500");
        seed("account", "name", "现金", "account_type_id", "1");
        String customerId = seed("custom", "name", "张三");
        // a receipt beyond what 张三 owed left 280 of prepayment (预收款)
        seed("receipt", "custom_id", customerId, "amount", "280");

        // 236 is paid with 150 of the prepayment and 86 in cash, on the screen 开单 opens (action parallel) from the main screen's warehouse
        SalesBrevityGoodListActivity goods = openAsTheLinkDoes(store, shop);
        MoneySteps.cart(goods, "带鱼", "2", "118");
        Dialog cashier = MoneySteps.cashier(goods);
        cashier.findViewById(R.id.tv_custom_edit).performClick();
        Picker.pick(goods, customers -> Picker.tap(customers, "张三"));
        Picker.tap(cashier.findViewById(R.id.rl_advance_payment));
        StockSteps.keys(StockSteps.dialog().findViewById(R.id.kb_view), "150#");
        MoneySteps.account(cashier, "现金", "86");
        cashier.findViewById(R.id.tv_checkout).performClick();
        settle();
        assertEquals("150", request("/sell/save").param("total_prepare_used_amount").replaceAll("\\.0+$", ""));
        assertEquals(1, BackendStandIn.records("sell").size());

        // it leaves 130 of the prepayment, which the next sale's cashier offers, and no new debt
        MoneySteps.cart(goods, "带鱼", "1", "118");
        Dialog next = MoneySteps.cashier(goods);
        next.findViewById(R.id.tv_custom_edit).performClick();
        Picker.pick(goods, customers -> Picker.tap(customers, "张三"));
        waitFor("the prepayment left", () -> "¥130".equals(((TextView) next.findViewById(R.id.tv_advance_payment_balance)).getText().toString()));
        BasicCustomerAmountsActivity owed = open(BasicCustomerAmountsActivity.class);
        waitFor("today's new debts", () -> ScreenText.shows(owed, "今日新增欠款(0笔)"));
        // and the sale is among 张三's 全部订单
        Custom customer = new Custom();
        customer.setCustom_id(customerId);
        customer.setName("张三");
        CustomerAmountsDetailActivity ledger = open(CustomerAmountsDetailActivity.class, new Intent().putExtra("customer", customer));
        Picker.tap(ledger, "全部订单");
        waitFor("the sale among all orders", () -> ScreenText.find(ScreenText.laidOut(ledger.findViewById(R.id.view_pager)), "应收：236") != null);
    }

    @Test
    public void anEmptyCartCannotBeSold() {
        logIn();
        settings();
        SalesBrevityGoodListActivity goods = open(SalesBrevityGoodListActivity.class);
        // the empty cart's bar reads 请先选择商品 (销货单 beside it is a sliver a finger can't hit); 挂单 says the same
        assertTrue(ScreenText.onScreen(goods, "请先选择商品"));
        Picker.tap(goods, "挂单");
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
    }
}
