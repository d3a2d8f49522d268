package com.solsarex.saas.module.basic_version.sales;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.sell.CustomerListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.sharesdk.framework.Platform;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C3: in the Basic edition the goods of a stock category are keyed into the cart for a customer picked on the
 * customer list, edited among the goods picked on the scan screen, noted, and sold through the cashier on two
 * accounts; the sale's detail opens and shares its page (its text naming it) and a picture of it.
 */
public class BasicSaleJobTest extends JobTest {

    @Test
    public void goodsAreSoldToAPickedCustomerOnTwoAccounts() {
        String shop = logIn().getShop_id();
        SpUtils.put("sp_version_type", 5);
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        String fishes = seed("seller_cats", "name", "海鲜");
        String fish = seed("product", "name", "带鱼", "cat_id", fishes, "is_fixed", "1");
        String store = seed("warehouse", "name", "一号冷库");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), store, fish, "0", "10", "500");
        // the goods leave from the default warehouse (默认仓库, among the shop's warehouses as the main screen keeps them)
        com.solsarex.saas.util.SpEntityUtil.INSTANCE.setWarehouseList(java.util.List.of(new com.solsarex.saas.event.Warehouse(store, "一号冷库")));
        com.solsarex.saas.util.SpEntityUtil.INSTANCE.setGlobalWarehouse(store, "一号冷库", shop);
        String customer = seed("custom", "name", "张三");
        String cash = seed("account", "name", "现金", "account_type_id", "1");
        String wechat = seed("account", "name", "微信", "account_type_id", "4");

        // the stock's category is offered with its goods
        SalesGoodSelectActivity goods = open(SalesGoodSelectActivity.class);
        request("/stock/catStat");
        waitFor("the category's goods", () -> ScreenText.shows(goods, "海鲜") && ScreenText.shows(goods, "带鱼"));

        click(goods, R.id.rl_custom);
        assertEquals(CustomerListActivity.class, Picker.pick(goods, customers -> Picker.tap(customers, "张三")).getClass());
        assertTrue(ScreenText.shows(goods, "张三"));

        // 1 piece at 50 on the goods keypad (a DialogPlus laid over the screen)
        MoneySteps.cart(goods, "带鱼", "1", "50");
        waitFor("1 piece in the cart", () -> ScreenText.shows(goods, "1件"));

        // the scan screen's 已选商品 opens the goods picked over the scan area: a tap on one edits it on its keypad
        // (2 pieces), and the pop's 确定 takes them back to the cart
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(goods, R.id.img_bar_code_scan);
        Picker.pick(goods, scan -> {
            Picker.tap(StockSteps.dialog(), "确定");     // the camera's use, explained first
            Picker.tap(scan, "已选商品(1)");
            PopupWindow goodsPicked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue("the goods picked open 0 px high", goodsPicked.getHeight() > 0);
            Picker.tap(goodsPicked.getContentView(), "带鱼");
            View keypad = ScreenText.laidOut(scan.getWindow().getDecorView());
            Picker.touch(keypad.findViewById(R.id.vg_number), 0, 0);
            StockSteps.keys(keypad.findViewById(R.id.keyboardView), "<2#");
            Picker.tap(scan, "已选商品(1)");
            View picked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(ScreenText.onScreen(picked, "100"));
            Picker.tap(picked, "确定");
        });
        waitFor("2 pieces in the cart", () -> ScreenText.shows(goods, "2件"));

        // 添加备注: the note is keyed in its box, its count beside it, and goes with the sale
        Picker.tap(goods, "添加备注");
        View note = StockSteps.dialog();
        ((TextView) note.findViewById(R.id.et_note)).setText("冷链配送");
        assertTrue(ScreenText.onScreen(note.findViewById(R.id.layout), "4/300"));
        assertTrue(ScreenText.onScreen(note, "图片"));
        Picker.tap(note, "确定");
        assertTrue(ScreenText.shows(goods, "冷链配送"));

        // the cashier: 多账户, 60 on the cash row and 40 on the WeChat row, each on its keypad, then 收款
        Dialog cashier = MoneySteps.cashier(goods);
        MoneySteps.account(cashier, "现金", "60");
        MoneySteps.account(cashier, "微信", "40");
        cashier.findViewById(R.id.tv_checkout).performClick();
        settle();

        RecordedRequest save = request("/sell/save");
        assertEquals(customer, save.param("custom_id"));
        assertEquals("1", save.param("moreAccountFlag"));
        assertEquals("冷链配送", save.param("note"));
        assertTrue(save.getBody(), save.getBody().contains("\"accountId\":\"" + cash + "\",\"price\":\"60"));
        assertTrue(save.getBody(), save.getBody().contains("\"accountId\":\"" + wechat + "\",\"price\":\"40"));

        // the sale's detail opens with its number and customer
        Intent next = started(goods);
        assertEquals(SalesDetailBasicActivity.class.getName(), next.getComponent().getClassName());
        SalesDetailBasicActivity detail = open(SalesDetailBasicActivity.class, next);
        String orderNo = BackendStandIn.records("sell").get(0).get("order_no").getAsString();
        waitFor("the order number", () -> text(detail, R.id.tv_order_no).contains(orderNo));
        assertTrue(text(detail, R.id.tv_custom_name).contains("张三"));

        // 分享 (as a link, the first kind) to 微信好友 shares the sale's page
        // the kind's dialog closes (an animation) before the share's answer opens the targets, as on a real network,
        // where the answer takes longer than that: the stand-in holds its answers meanwhile
        Picker.tap(detail, "分享");
        Object standIn = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BackendStandIn.class, "current"), "rules");
        synchronized (standIn) {
            Picker.tap(detail, "分享链接");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(BackendStandIn.records("sell").get(0).get("id").getAsString(), request("/sell/shareOrderNew").param("sell_id"));
        Picker.tap(detail, "微信好友");
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(COMPANY + "-张三的销售单", shared.getTitle());
        assertTrue(shared.getUrl(), shared.getUrl().startsWith(BackendStandIn.baseUrl() + "/share/sell/"));
        assertTrue(shared.getText(), shared.getText().contains(orderNo));
        // 分享图片 shares a picture of the sale
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Picker.tap(detail, "分享");
        Picker.tap(detail, "分享图片");
        waitFor("the sale's picture shared", () -> Platform.getLastShareParams().getImageData() != null);

        // 改单: the goods line's remove icon, confirmed, takes the line off
        Picker.tap(detail, "改单");
        waitFor("the sale to modify", () -> ScreenText.row(detail, "带鱼") != null);
        Picker.tap(ScreenText.row(detail, "带鱼").findViewById(R.id.iv_remove));
        Picker.confirm(detail);
        assertEquals(null, ScreenText.row(detail, "带鱼"));
    }

    /** On the scan screen a scanned barcode opens its goods' keypad; a code that is no goods' reads 找不到该商品！. */
    @Test
    public void aScannedBarcodeOpensItsGoodsKeypad() {
        String shop = logIn().getShop_id();
        SpUtils.put("sp_version_type", 5);
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        String store = seed("warehouse", "name", "一号冷库");
        String fish = seed("product", "name", "带鱼", "is_fixed", "1", "bar_code", "6901234567892");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), store, fish, "0", "10", "500");
        com.solsarex.saas.util.SpEntityUtil.INSTANCE.setWarehouseList(java.util.List.of(new com.solsarex.saas.event.Warehouse(store, "一号冷库")));
        com.solsarex.saas.util.SpEntityUtil.INSTANCE.setGlobalWarehouse(store, "一号冷库", shop);
        SalesGoodSelectActivity goods = open(SalesGoodSelectActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(goods, R.id.img_bar_code_scan);
        ScanGoodSelectActivity scan = open(ScanGoodSelectActivity.class, started(goods));
        Picker.tap(StockSteps.dialog(), "确定");     // the camera's use, explained first
        scan(scan, "6901234567892");
        assertEquals(store, request("/stock/getProductStockDetail").param("warehouse_id"));
        waitFor("the goods' keypad", () -> ScreenText.find(ScreenText.laidOut(scan.getWindow().getDecorView()), "带鱼") != null
                && scan.getWindow().getDecorView().findViewById(R.id.keyboardView) != null);
        scan(scan, "6909999999999");
        waitFor("the refusal", () -> ScreenText.find(StockSteps.dialog(), "找不到该商品！") != null);
    }

    /** The camera sees a barcode of this code (CODE 128, drawn as a picture the scan view decodes). */
    private static void scan(android.app.Activity screen, String code) {
        try {
            com.google.zxing.common.BitMatrix bars = new com.google.zxing.MultiFormatWriter().encode(code, com.google.zxing.BarcodeFormat.CODE_128, 400, 120);
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            for (int x = 0; x < bars.getWidth(); x++) {
                for (int y = 0; y < bars.getHeight(); y++) {
                    picture.setPixel(x, y, bars.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
                }
            }
            ((cn.bingoogolapple.qrcode.zbar.ZBarView) screen.findViewById(R.id.z_bar)).decodeQRCode(picture);
        } catch (com.google.zxing.WriterException e) {
            throw new AssertionError(e);
        }
        settle();
    }
}
