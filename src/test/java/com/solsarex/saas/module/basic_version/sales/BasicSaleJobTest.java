package com.solsarex.saas.module.basic_version.sales;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.sharesdk.framework.Platform;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C3: in the Basic edition the goods of a stock category are keyed into the cart for a customer picked on the
 * customer list, and sold through the cashier on two accounts; the sale's detail opens and shares its page (its text
 * naming it) and a picture of it.
 */
public class BasicSaleJobTest extends JobTest {

    @Test
    public void goodsAreSoldToAPickedCustomerOnTwoAccounts() {
        logIn();
        SpUtils.put("sp_version_type", 5);
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        String fishes = seed("seller_cats", "name", "海鲜");
        String fish = seed("product", "name", "带鱼", "cat_id", fishes, "is_fixed", "1");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "一号冷库"), fish, "0", "10", "500");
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

        // 2 pieces at 50 on the goods keypad (a DialogPlus laid over the screen)
        MoneySteps.cart(goods, "带鱼", "2", "50");
        waitFor("2 pieces in the cart", () -> ScreenText.shows(goods, "2件"));

        // the cashier: 多账户, 60 on the cash row and 40 on the WeChat row, each on its keypad, then 收款
        Dialog cashier = MoneySteps.cashier(goods);
        MoneySteps.account(cashier, "现金", "60");
        MoneySteps.account(cashier, "微信", "40");
        cashier.findViewById(R.id.tv_checkout).performClick();
        settle();

        RecordedRequest save = request("/sell/save");
        assertEquals(customer, save.param("custom_id"));
        assertEquals("1", save.param("moreAccountFlag"));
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
    }
}
