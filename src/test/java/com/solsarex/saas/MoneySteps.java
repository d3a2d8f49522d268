package com.solsarex.saas;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.solsarex.saas.entity.GoodItemParams;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.service.SalesOrderApi;
import com.solsarex.saas.util.HttpUtils;
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Steps the money job tests share: a sale saved through the app's own save call (the body the order form posts),
 * goods keyed into a sales cart, and the cashier's account rows.
 */
public final class MoneySteps {
    private MoneySteps() {
    }

    /** A sale of one line, submitted (state 0), from a warehouse; received "" is on credit, else paid into accountId. Its id. */
    public static String sale(String customId, String accountId, String received, String productId, String name,
                              String pieces, String weight, String amount) {
        GoodItemParams line = new GoodItemParams();
        line.setProduct_id(productId);
        line.setName(name);
        line.setPackageValue(pieces);
        line.setWeight(weight);
        line.setAmount(amount);
        SalesOrderParams sale = new SalesOrderParams();
        sale.setState("0");
        sale.setCustom_id(customId);
        sale.setAccount_id(accountId);
        sale.setAccount_type_id(received.isEmpty() ? "credit" : "1");
        sale.setReceived_amount(received);
        sale.setOriginalTotal(amount);
        sale.setFloor_amount("0");
        sale.setProducts(Collections.singletonList(line));
        // out of the first warehouse (one is made where there is none)
        java.util.List<com.google.gson.JsonObject> warehouses = server.BackendStandIn.records("warehouse");
        sale.setWarehouse_id(warehouses.isEmpty() ? JobTest.seed("warehouse", "name", "主仓") : warehouses.get(0).get("id").getAsString());
        return HttpUtils.INSTANCE.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi.class).save(sale)
                .blockingFirst().getData().getSell_id();
    }

    /** Taps the goods row showing this name and keys the pieces (then the price, if given) on its keypad. */
    public static void cart(Activity screen, String goods, String pieces, String price) {
        Picker.tap(ScreenText.row(screen, goods));
        View window = ScreenText.laidOut(screen.getWindow().getDecorView());
        Picker.touch(window.findViewById(R.id.vg_number), 0, 0);
        StockSteps.keys(window.findViewById(R.id.keyboardView), price == null ? pieces + "#" : pieces);
        if (price != null) {
            Picker.touch(window.findViewById(R.id.vg_price), 0, 0);
            StockSteps.keys(window.findViewById(R.id.keyboardView), price + "#");
        }
    }

    /** Opens the cashier of the cart (its 收款) of the concise or Basic sale, on its 多账户 rows; the cashier. */
    public static Dialog cashier(Activity goods) {
        Picker.tap(goods, "销货单");
        JobTest.request("/account/getUsuallyAccountList");
        Dialog[] cashier = new Dialog[1];
        JobTest.waitFor("the cashier", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                cashier[0] = dialog instanceof SalesBrevityCashierDialog && dialog.isShowing() ? dialog : cashier[0];
            }
            return cashier[0] != null;
        });
        Picker.tap(cashier[0].findViewById(R.id.tv_account_multi));
        return cashier[0];
    }

    /** On the cashier's 多账户 rows: taps the row of this account and keys the amount on its keypad. */
    public static void account(Dialog cashier, String name, String amount) {
        Picker.tap(cashier.findViewById(R.id.ll_account_multi), name);
        StockSteps.keys(StockSteps.dialog().findViewById(R.id.kb_view), amount + "#");
    }

    /** The sales settings of C1: goods go into the cart first and get their quantities on the sales-order form. */
    public static void settings() {
        com.solsarex.saas.constant.SystemSetting.setSystemConfig(new com.solsarex.saas.entity.SystemConfig());
        com.dralelin.cancertool.Util.SpUtils.put("sp_shop_settings", new com.solsarex.saas.entity.ShopSetEntity());
        com.solsarex.saas.entity.SalesSettings sales = new com.solsarex.saas.entity.SalesSettings();
        sales.set_goods_before_data("1");
        sales.set_open_goods_self("1");
        com.solsarex.saas.util.SalesSettingsUtils.Companion.setSystemSettings(sales);
    }

    /** On the goods list (of the C1 settings): taps the goods showing this name into the cart and confirms the cart. */
    public static void pick(com.solsarex.saas.module.sell.goods.GoodsListActivityNew list, String goods) {
        JobTest.waitFor(goods + " in stock", () -> ScreenText.shows(list, goods));
        Picker.tap(ScreenText.row(list, goods));
        Picker.tap(list, "确定");
    }

    /**
     * C1 through its screens: the goods showing this name are picked from the stock, keyed on the sales-order form
     * (pieces at a price per piece) and sold for cash; the form, saved.
     */
    public static com.solsarex.saas.module.sell.SalesOrderActivity sell(String goods, String pieces, String price) {
        return sell(null, null, goods, pieces, price);
    }

    /** As sell(goods, pieces, price), to the customer and from the warehouse (each if not null) picked on the form's rows. */
    public static com.solsarex.saas.module.sell.SalesOrderActivity sell(String customer, String warehouse, String goods,
                                                                         String pieces, String price) {
        settings();
        com.solsarex.saas.module.sell.goods.GoodsListActivityNew list = JobTest.open(com.solsarex.saas.module.sell.goods.GoodsListActivityNew.class);
        pick(list, goods);
        com.solsarex.saas.module.sell.SalesOrderActivity order = JobTest.open(com.solsarex.saas.module.sell.SalesOrderActivity.class, JobTest.started(list));
        JobTest.waitFor("the goods on the order", () -> ScreenText.shows(order, goods));
        cart(order, goods, pieces, price);
        if (customer != null) {
            Picker.tap(order.findViewById(R.id.tv_customer_select));
            Picker.pick(order, p -> Picker.tap(p, customer));
        }
        if (warehouse != null) {
            Picker.tap(order.findViewById(R.id.vg_warehouse));
            Picker.pick(order, p -> Picker.tap(p, warehouse));
        }
        Picker.tap(order.findViewById(R.id.btn_sales));
        JobTest.request("/sell/save");
        return order;
    }
}
