package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * K3: a buyer's delivery order is sent from the order list (its goods, linked to none, turn into no sale); a pickup order is handed over by its delivery code, its detail
 * shows its pickup point and goods, its weighed goods get a price difference on the diff keypad and it turns into a sale
 * (转销售单); the after-sales and price-difference tabs count their records per state, and a granted refund (of weighed goods: by
 * weight, also on the buyer's page) turns into a sales return (转销售退货单); the sent order's goods, once linked, show their stock on the keypad and turn into a sale priced by weight.
 */
public class StoreOrderJobTest extends JobTest {

    @Test
    public void anOrderIsSentAndAPickupIsHandedOverByCode() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "北仓");
        String customer = seed("custom", "name", "张三");
        String cash = seed("account", "name", "现金", "account_type_id", "1");
        String apple = seed("product", "name", "红富士苹果", "is_fixed", "2");
        seed("store_set", "name", "江南小店");
        seed("store_product", "custom_product_id", "301", "shop_product_name", "红富士苹果", "price_unit", "1", "price", "9.00",
                "product_id", apple);
        seed("store_product", "custom_product_id", "302", "shop_product_name", "香蕉", "price_unit", "1", "price", "5.00");
        seed("store_mention", "mention_id", "601", "mention_name", "江南自提点", "name", "江南大道18号", "charge_man", "王五", "phone", "13900000001");
        order("501", "李四", "1", "2", "", "302");
        order("502", "周七", "2", "2", "886655", "301");
        StoreOrderManageActivity screen = open(StoreOrderManageActivity.class);
        request("/customOrders/getOrderList");
        waitFor("the waiting orders", () -> ScreenText.shows(screen, "李四") && ScreenText.shows(screen, "待处理(2)"));
        assertEquals("待提货", ((TextView) ScreenText.row(screen, "周七").findViewById(R.id.tv_state_storeOrderManageItem)).getText().toString());

        ScreenText.row(screen, "李四").findViewById(R.id.tv_confirm_storeOrderManageItem).performClick();
        settle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("common");
        assertEquals("是否确认发货？", ((TextView) confirm.getView().findViewById(R.id.tv_message)).getText().toString());
        Picker.confirm(screen);
        assertEquals("501", request("/customOrders/orderSend").param("order_id"));
        waitFor("the sent order to leave the waiting ones", () -> !ScreenText.shows(screen, "李四"));
        assertTrue(ScreenText.shows(screen, "已发货(1)") && ScreenText.shows(screen, "已完成(1)"));

        // the sent order's 香蕉 (store product 302) is linked to no goods: no sale is made of it until it is (请选择关联商品)
        StoreOrderDetailActivity sent = open(StoreOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StoreOrderDetailActivity.class).putExtra("order_id", "501"));
        waitFor("the sent order", () -> sent.findViewById(R.id.tv_transfer_sales_storeOrderDetailActivity).isShown());
        Picker.tap(sent, "转销售单");
        StoreTransferSaleOrderActivity unlinked = open(StoreTransferSaleOrderActivity.class, started(sent));
        type(unlinked, R.id.et_customer_value, "张三");
        Picker.tap(unlinked, "请选择仓库");
        Picker.pick(unlinked, p -> Picker.tap(p, "北仓"));
        Picker.tap(unlinked, "保存");
        assertEquals("请选择关联商品", ShadowToast.getTextOfLatestToast());

        StoreScanActivity scan = open(StoreScanActivity.class);
        click(scan, R.id.tv_input_storeScanActivity);
        DialogFragment input = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("common");
        ((EditText) input.getView().findViewById(R.id.et_content_storeInputDialog)).setText("886655");
        input.getView().findViewById(R.id.tv_confirm_storeInputDialog).performClick();
        settle();
        assertEquals("886655", request("/customOrders/take").param("delivery_code"));
        StoreOrderDetailActivity detail = open(StoreOrderDetailActivity.class, started(scan));
        assertEquals("502", detail.getIntent().getStringExtra("order_id"));
        waitFor("the handed-over order", () -> text(detail, R.id.tv_status_storeOrderDetailActivity).startsWith("已完成"));
        assertEquals("自提点：江南大道18号 王五", text(detail, R.id.tv_address_storeOrderDetailActivity) + " "
                + text(detail, R.id.tv_custom_name_storeOrderDetailActivity));
        assertTrue(((TextView) ScreenText.row(detail, "红富士苹果").findViewById(R.id.tv_price_storeOrderDetailProductItem))
                .getText().toString().endsWith("元/" + SystemSetting.getWeightUnit()));

        // the weighed goods of the done order get a price difference: 1 more (weight unit), 3 yuan more, on the diff keypad
        assertTrue(detail.findViewById(R.id.tv_diff_storeOrderDetailActivity).isShown());
        Picker.tap(detail, "差价");
        Intent setDiff = started(detail);
        StoreSetDiffActivity diff = open(StoreSetDiffActivity.class, setDiff);
        click(diff, R.id.tv_add_product);
        Picker.pick(diff, goods -> {
            Picker.tap(goods, "红富士苹果");
            StockSteps.keys(StockSteps.dialog(), "1>3=");
            click(goods, R.id.tv_confirm);
        });
        click(diff, R.id.tv_confirm);
        RecordedRequest saved = request("/customOrders/saveDiffOrder");
        assertEquals("502", saved.param("order_id"));
        Picker.returned(detail, setDiff, diff);
        resume(detail);
        waitFor("the order's difference", () -> text(detail, R.id.tv_diff_info).endsWith("3.00元"));

        // the done order turns into a sale (its 4 kg of apples out of the warehouse picked on its row), which it then shows
        assertTrue(detail.findViewById(R.id.tv_transfer_sales_storeOrderDetailActivity).isShown());
        Picker.tap(detail, "转销售单");
        transfer(open(StoreTransferSaleOrderActivity.class, started(detail)), "生成销售单");
        JsonObject sale = BackendStandIn.records("sell").get(0);
        assertEquals(customer + " " + warehouse + " " + cash + " 36", str(sale, "custom_id") + " " + str(sale, "warehouse_id") + " "
                + str(sale, "account_id") + " " + str(sale, "total_received_amount"));
        assertEquals(str(sale, "id"), BackendStandIn.records("custom_orders").get(1).get("sell_id").getAsString());
        assertEquals("-4", str(BackendStandIn.records("stock").get(0), "weight"));
        resume(detail);
        waitFor("the order's sale", () -> detail.findViewById(R.id.tv_go_sales_detail_storeOrderDetailActivity).isShown()
                && !detail.findViewById(R.id.tv_transfer_sales_storeOrderDetailActivity).isShown());

        Map<String, Object> line = new HashMap<>();
        line.put("custom_product_id", "301");
        line.put("name", "红富士苹果");
        line.put("apply_package", "2");
        line.put("apply_amount", "18.00");
        seed("store_after_sales", "after_id", "801", "custom_user_id", "77", "custom_user_name", "周七", "state", "0",
                "products", Collections.singletonList(line));
        seed("store_after_sales", "custom_user_id", "77", "custom_user_name", "周七", "state", "1", "products", Collections.emptyList());
        StoreReturnManageActivity returns = open(StoreReturnManageActivity.class);
        waitFor("the after-sales counts", () -> ScreenText.shows(returns, "全部(2)") && ScreenText.shows(returns, "待处理(1)")
                && ScreenText.shows(returns, "已拒绝(0)") && ScreenText.shows(returns, "退款成功(1)"));
        // the waiting request's apples, priced by weight, read by weight on its row too
        assertTrue(ScreenText.shows(returns, SystemSetting.getWeightUnit() + "，退款: "));
        ScreenText.row(returns, "红富士苹果").performClick();
        StoreAfterSalesDetailActivity after = open(StoreAfterSalesDetailActivity.class, started(returns));
        waitFor("the request's detail", () -> text(after, R.id.tv_status_storeAfterSalesDetailActivity).equals("待处理"));
        // its apples are priced by weight: asked and granted by weight
        assertTrue(ScreenText.shows(after, SystemSetting.getWeightUnit() + "，退款："));
        click(after, R.id.tv_confirm_storeAfterSalesDetailActivity);
        Picker.confirm(after);
        assertEquals("1", request("/store/afterSalesOperate").param("state"));
        waitFor("the refund granted", () -> text(after, R.id.tv_status_storeAfterSalesDetailActivity).equals("退款成功"));
        seed("store_customer", "custom_user_id", "77", "name", "周七");
        StoreCustomerDetailActivity buyer = open(StoreCustomerDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StoreCustomerDetailActivity.class).putExtra("custom_user_id", "77"));
        waitFor("the buyer's refunds", () -> text(buyer, R.id.tv_refund_package_and_weight_storeCustomerDetailActivity).startsWith("0件2"));

        // the granted refund turns into a sales return: its 2 kg of apples back in, refunded from the account
        click(after, R.id.tv_transfer_sales_storeAfterSalesDetailActivity);
        transfer(open(StoreTransferSaleReturnOrderActivity.class, started(after)), "生成销售退货单");
        JsonObject back = BackendStandIn.records("sell_return").get(0);
        assertEquals(customer + " " + apple + " 18", str(back, "custom_id") + " "
                + str(back.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id") + " " + str(back, "paid_amount"));
        assertEquals("-2", str(BackendStandIn.records("stock").get(0), "weight"));
        resume(after);
        waitFor("the refund's return", () -> after.findViewById(R.id.tv_go_sales_return_detail_storeAfterSalesDetailActivity).isShown());

        StoreDiffManageActivity diffs = open(StoreDiffManageActivity.class);
        waitFor("the price difference listed", () -> ScreenText.shows(diffs, "全部(1)") && ScreenText.shows(diffs, "待支付(1)")
                && ScreenText.shows(diffs, "已完成(0)") && ScreenText.shows(diffs, "周七"));
        ScreenText.row(diffs, "周七").performClick();
        StoreDiffDetailActivity diffDetail = open(StoreDiffDetailActivity.class, started(diffs));
        waitFor("the difference's detail", () -> text(diffDetail, R.id.tv_status).equals("待支付"));
        assertEquals("周七 SO502 ¥3.00元", text(diffDetail, R.id.tv_customer_name) + " " + text(diffDetail, R.id.tv_origin_order_no)
                + " " + text(diffDetail, R.id.tv_total_amount));
        click(diffDetail, R.id.tv_cancel);
        Picker.confirm(diffDetail);
        assertEquals(server.BackendStandIn.records("store_diff").get(0).get("diff_id").getAsString(), request("/customOrders/diffOrderOperate").param("diff_id"));
        waitFor("the revoked difference", () -> text(diffDetail, R.id.tv_status).equals("已撤销") && !diffDetail.findViewById(R.id.ll_bottom).isShown());
        resume(diffs);
        waitFor("the revoked count", () -> ScreenText.shows(diffs, "已撤销(1)") && ScreenText.shows(diffs, "待支付(0)"));

        // the sent order's 香蕉, linked to the company's 香蕉 (bought: 10 pieces, 20 kg), shows their stock on its keypad;
        // weighed at 4.5 kg, its sale prices the line at what it came to over its weight (36 ÷ 4.5)
        String banana = seed("product", "name", "香蕉", "is_fixed", "0");
        StockSteps.purchase(seed("supplier", "name", "老王果业"), warehouse, banana, "0", "10", "20", "100");
        Picker.tap(unlinked, "香蕉");
        Picker.pick(unlinked, goods -> Picker.tap(goods, "香蕉"));
        View keypad = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(shown -> ScreenText.laidOut(
                shown.getWindow().getDecorView())).filter(shown -> ScreenText.find(shown, "修改关联商品") != null).findFirst().get();
        waitFor("the goods' stock", () -> ScreenText.find(keypad, "库存: 10件/20公斤") != null);
        StockSteps.keys(keypad, ">4.5=");
        Picker.tap(unlinked, "保存");
        Picker.tap(StockSteps.dialog(), "现金");
        Picker.tap(StockSteps.dialog(), "生成销售单");
        waitFor("the linked order's sale", unlinked::isFinishing);
        JsonObject sold = BackendStandIn.records("sell").get(1).getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals(banana + " 8", str(sold, "product_id") + " " + str(sold, "price"));
    }

    /**
     * With the sales weight unit 斤: a waiting request for 2.5 kg of apples (priced by weight) reads 5斤 where it is granted,
     * is granted as 2.5 kg, reads 实退 5斤 there and on the buyer's page (the after-sales list its 22.50 元), and its sales return puts 2.5 kg back.
     */
    @Test
    public void aWeighedRefundIsGrantedInTheWeightUnitShown() {
        logIn();
        SystemConfig config = new SystemConfig();
        config.setSell_weight_unit("1");
        SystemSetting.setSystemConfig(config);
        seed("warehouse", "name", "北仓");
        seed("custom", "name", "张三");
        seed("account", "name", "现金", "account_type_id", "1");
        String apple = seed("product", "name", "红富士苹果", "is_fixed", "2");
        seed("store_set", "name", "江南小店");
        seed("store_product", "custom_product_id", "301", "shop_product_name", "红富士苹果", "price_unit", "1", "price", "9.00",
                "product_id", apple);
        Map<String, Object> line = new HashMap<>();
        line.put("custom_product_id", "301");
        line.put("name", "红富士苹果");
        line.put("apply_package", "2.5");
        line.put("apply_amount", "22.50");
        seed("store_after_sales", "after_id", "801", "custom_user_id", "77", "custom_user_name", "周七", "state", "0",
                "products", Collections.singletonList(line));
        seed("store_customer", "custom_user_id", "77", "name", "周七");

        StoreAfterSalesDetailActivity after = open(StoreAfterSalesDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StoreAfterSalesDetailActivity.class).putExtra("after_id", "801"));
        waitFor("the request", () -> ScreenText.shows(after, "5斤，退款："));
        assertEquals("5", text(after, R.id.tv_return_num_storeAfterSalesDetailProductItem));
        Picker.tap(after.findViewById(R.id.ll_return_num_storeAfterSalesDetailProductItem));
        StockSteps.keys(StockSteps.dialog(), "=");
        click(after, R.id.tv_confirm_storeAfterSalesDetailActivity);
        Picker.confirm(after);
        assertTrue(request("/store/afterSalesOperate").getBody().contains("\"approve_package\":\"2.5\""));
        waitFor("the refund granted", () -> ScreenText.shows(after, "实退:5斤，"));
        StoreReturnManageActivity returns = open(StoreReturnManageActivity.class);
        waitFor("the refund listed at its money", () -> ScreenText.shows(returns, "¥22.50元"));
        StoreCustomerDetailActivity buyer = open(StoreCustomerDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StoreCustomerDetailActivity.class).putExtra("custom_user_id", "77"));
        waitFor("the buyer's refunds", () -> text(buyer, R.id.tv_refund_package_and_weight_storeCustomerDetailActivity).startsWith("0件5斤"));

        click(after, R.id.tv_transfer_sales_storeAfterSalesDetailActivity);
        transfer(open(StoreTransferSaleReturnOrderActivity.class, started(after)), "生成销售退货单");
        assertEquals("2.5", str(BackendStandIn.records("stock").get(0), "weight"));
    }

    /** A granted refund turned into a sales return with another seller picked on the form (李四) is his return. */
    @Test
    public void aRefundsSalesReturnIsOfTheSellerPicked() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("warehouse", "name", "北仓");
        seed("custom", "name", "张三");
        seed("account", "name", "现金", "account_type_id", "1");
        String li = seed("user", "name", "李四");
        seed("store_set", "name", "江南小店");
        seed("store_product", "custom_product_id", "301", "shop_product_name", "红富士苹果", "price_unit", "1", "price", "9.00",
                "product_id", seed("product", "name", "红富士苹果", "is_fixed", "2"));
        Map<String, Object> line = new HashMap<>();
        line.put("custom_product_id", "301");
        line.put("name", "红富士苹果");
        line.put("apply_package", "2");
        line.put("apply_amount", "18.00");
        seed("store_after_sales", "after_id", "801", "custom_user_id", "77", "custom_user_name", "周七", "state", "1",
                "products", Collections.singletonList(line));

        StoreAfterSalesDetailActivity after = open(StoreAfterSalesDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StoreAfterSalesDetailActivity.class).putExtra("after_id", "801"));
        waitFor("the granted refund", () -> after.findViewById(R.id.tv_transfer_sales_storeAfterSalesDetailActivity).isShown());
        Picker.tap(after.findViewById(R.id.tv_transfer_sales_storeAfterSalesDetailActivity));
        StoreTransferSaleReturnOrderActivity screen = open(StoreTransferSaleReturnOrderActivity.class, started(after));
        Picker.tap(screen.findViewById(R.id.tv_sell_user_storeTransferSalesReturnOrderActivity));
        Picker.pick(screen, p -> Picker.tap(p, "李四"));
        transfer(screen, "生成销售退货单");
        assertEquals(li, str(BackendStandIn.records("sell_return").get(0), "sell_user_id"));
    }

    /**
     * Names the customer on a transfer screen, picks the warehouse on its row (the store has none set), saves it, settles it
     * to the cash account in the dialog that opens and confirms there.
     */
    private static void transfer(Activity screen, String confirm) {
        type(screen, R.id.et_customer_value, "张三");
        Picker.tap(screen, "请选择仓库");
        Picker.pick(screen, p -> Picker.tap(p, "北仓"));
        assertTrue(ScreenText.shows(screen, "北仓"));
        Picker.tap(screen, "保存");
        request("/account/getUsuallyAccountList");
        Picker.tap(StockSteps.dialog(), "现金");
        Picker.tap(StockSteps.dialog(), confirm);
        waitFor("the transfer", screen::isFinishing);
    }

    private static String str(JsonObject record, String field) {
        return record.get(field).getAsString();
    }

    /** An order a buyer placed in the store (4 of the store product): order_type 1 delivery, 2 pickup (at point 601); state 2 waiting. */
    private static void order(String id, String buyer, String type, String state, String code, String storeProduct) {
        Map<String, Object> product = new HashMap<>();
        product.put("custom_product_id", storeProduct);
        product.put("package", "4");
        product.put("amount", "36.00");
        seed("custom_orders", "order_id", id, "custom_user_name", buyer, "order_type", type, "state", state, "mention_id", "601",
                "delivery_code", code, "order_sn", "SO" + id, "payable_amount", "36.00", "product_list", Collections.singletonList(product));
    }
}
