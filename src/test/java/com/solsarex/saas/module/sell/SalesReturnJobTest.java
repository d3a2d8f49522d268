package com.solsarex.saas.module.sell;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.util.SpEntityUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C5: goods are returned from the return screen through its cashier, once as a return (退货) and once as a draft;
 * the history's state tabs each list their own, and a listed return opens its detail, its figures labelled.
 */
public class SalesReturnJobTest extends JobTest {

    /** Returns pieces of the shown goods at a price, refunded in full to an account, by one of the cashier's buttons. */
    private static RecordedRequest giveBack(SalesReturnGoodListActivity screen, String pieces, String price, int button) {
        int before = BackendStandIn.requests("/sellReturn/save").size();
        ScreenText.row(screen, "带鱼").performClick();
        settle();
        View keypad = StockSteps.dialog();
        StockSteps.keys(keypad, pieces);
        Picker.touch(keypad.findViewById(R.id.et_price), 0, 0);
        StockSteps.keys(keypad, price + "#");

        Picker.tap(screen, "保存");
        request("/accountLog/account");
        Dialog cashier = screen.getSalesReturnCashierDialog();
        // a disabled account (是否启用 off) is not offered
        assertNull(ScreenText.find(cashier.getWindow().getDecorView(), "旧卡"));
        Picker.tap(cashier.getWindow().getDecorView(), "现金");
        cashier.findViewById(R.id.tv_full_return).performClick();
        cashier.findViewById(button).performClick();
        settle();
        waitFor("the return saved", () -> BackendStandIn.requests("/sellReturn/save").size() > before);
        List<RecordedRequest> saves = BackendStandIn.requests("/sellReturn/save");
        return saves.get(saves.size() - 1);
    }

    /** The page of the history's tabs that is shown (all four stay laid out side by side). */
    private static View page(SellReturnListActivity history) {
        ScreenText.laidOut(history.getWindow().getDecorView());
        ViewPager pager = history.findViewById(R.id.view_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).requireView();
    }

    private static boolean shows(SellReturnListActivity history, String text) {
        return ScreenText.find(page(history), text) != null;
    }

    @Test
    public void returnsAreSavedThroughTheCashierAndListedByState() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "北仓");
        String supplier = seed("supplier", "name", "老王水产");
        StockSteps.purchase(supplier, warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        String cash = seed("account", "name", "现金", "account_type_id", "1", "init_amount", "100");
        seed("account", "name", "旧卡", "account_type_id", "2", "state", "1");

        // the return screen asks for a warehouse first
        SalesReturnGoodListActivity screen = open(SalesReturnGoodListActivity.class);
        click(screen, R.id.tv_select_warehouse);
        waitFor("the warehouses", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "北仓");
        waitFor("the goods of the warehouse", () -> ScreenText.shows(screen, "带鱼"));

        RecordedRequest returned = giveBack(screen, "2", "30", R.id.btn_submit_with_loss);
        assertEquals("0", returned.param("state"));
        assertEquals(cash, returned.param("account_id"));
        assertEquals("60", returned.param("paid_amount").replaceAll("\\.0+$", ""));
        RecordedRequest draft = giveBack(screen, "3", "30", R.id.btn_submit);
        assertEquals("3", draft.param("state"));
        // the refund paid out of 现金 lowers its balance; the draft's does not
        com.solsarex.saas.module.basic.account.AccountHomeActivity accounts = open(com.solsarex.saas.module.basic.account.AccountHomeActivity.class);
        waitFor("the balance less the refund", () -> "40.00".equals(text(accounts, R.id.tv_amount)));

        // each state tab lists its own returns
        SellReturnListActivity history = open(SellReturnListActivity.class);
        waitFor("all returns", () -> shows(history, "¥60") && shows(history, "¥90"));
        Picker.tap(history, "已退货");
        waitFor("the returned tab", () -> shows(history, "¥60") && !shows(history, "¥90"));
        assertTrue(shows(history, "退款状态：全部退款"));
        Picker.tap(history, "草稿单");
        waitFor("the draft tab", () -> shows(history, "¥90") && !shows(history, "¥60"));

        Picker.tap(page(history), "¥90");
        Intent next = started(history);
        assertEquals(SellReturnDetailActivity.class.getName(), next.getComponent().getClassName());
        SellReturnDetailActivity detail = open(SellReturnDetailActivity.class, next);
        String draftId = BackendStandIn.records("sell_return").get(1).get("id").getAsString();
        assertEquals(draftId, request("/sell_return_detail").param("return_id"));
        // its refunded and owed figures, each by its label
        View pay = detail.findViewById(R.id.pi_sell_return);
        waitFor("the labelled figures", () -> ScreenText.onScreen(pay, "实退金额") && ScreenText.onScreen(pay, "欠款"));
    }

    /**
     * A return of 2 带鱼 at 30 with a crate (大周转筐, deposit 20) given back, changed on its detail (改单's 保存): its crate
     * shows by name; its goods taken off, the crate kept, it is of 20 and the goods leave the stock again; the crate taken
     * off too, it is of nothing.
     */
    @Test
    public void aReturnChangedOnItsDetailIsOfWhatIsLeft() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "北仓");
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        seed("account", "name", "现金", "account_type_id", "1");
        seed("metarial", "name", "大周转筐", "deposit", "20");
        SalesReturnGoodListActivity screen = open(SalesReturnGoodListActivity.class);
        click(screen, R.id.tv_select_warehouse);
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "北仓");
        waitFor("the goods of the warehouse", () -> ScreenText.shows(screen, "带鱼"));
        click(screen, R.id.ll_box);
        Picker.tap(StockSteps.dialog(), "大周转筐");
        StockSteps.keys(StockSteps.dialog(), "1=");
        Picker.tap(StockSteps.dialog(), "确定");
        giveBack(screen, "2", "30", R.id.btn_submit_with_loss);
        assertEquals("12", BackendStandIn.records("stock").get(0).get("package").getAsString());

        SellReturnDetailActivity detail = open(SellReturnDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SellReturnDetailActivity.class).putExtra("ID", BackendStandIn.records("sell_return").get(0).get("id").getAsString()));
        waitFor("the crate by its name", () -> ScreenText.shows(detail, "大周转筐"));
        Picker.tap(ScreenText.row(detail, "带鱼").findViewById(R.id.iv_delete));
        saveChange(detail);
        assertEquals("¥20", listedTotal());
        assertEquals("10", BackendStandIn.records("stock").get(0).get("package").getAsString());
        Picker.tap(ScreenText.row(detail, "大周转筐").findViewById(R.id.iv_delete));
        saveChange(detail);
        assertEquals("¥0", listedTotal());
    }

    /** The returns of one sale, searched again after 清空 on their search screen, are still asked for that sale alone. */
    @Test
    public void aClearedSearchOfOneSalesReturnsKeepsToThatSale() {
        logIn();
        String sale = seed("sell", "custom_name", "张三", "state", "0");
        SellReturnListActivity history = open(SellReturnListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SellReturnListActivity.class).putExtra("sellId", sale));
        waitFor("the four tabs", () -> BackendStandIn.requests("/sell_return_index").size() >= 4);
        int before = BackendStandIn.requests("/sell_return_index").size();
        Picker.tap(history, "搜索");
        Picker.pick(history, search -> {
            Picker.tap(search, "清空");
            Picker.tap(search, "搜索");
        });
        waitFor("the four tabs asked again", () -> BackendStandIn.requests("/sell_return_index").size() >= before + 4);
        List<RecordedRequest> asked = BackendStandIn.requests("/sell_return_index");
        for (RecordedRequest again : asked.subList(before, asked.size())) {
            assertEquals(sale, again.param("sell_id"));
        }
    }

    /** Taps 保存 on a return's detail and waits for the change to be saved and the return read again. */
    private static void saveChange(SellReturnDetailActivity detail) {
        int before = BackendStandIn.requests("/sell_return_detail").size();
        Picker.tap(detail, "保存");
        waitFor("the return saved and read again", () -> BackendStandIn.requests("/sell_return_detail").size() > before);
    }

    /** The total the return history lists its one return at. */
    private static String listedTotal() {
        SellReturnListActivity history = open(SellReturnListActivity.class);
        waitFor("the listed return", () -> page(history).findViewById(R.id.orderPrice) != null);
        return ((android.widget.TextView) page(history).findViewById(R.id.orderPrice)).getText().toString();
    }

    /**
     * The screen on the main screen's warehouse lists its goods at once; multi-unit goods (1箱 = 10袋) returned as 4袋,
     * the unit picked on the keypad, put 0.4箱 back, and the return's detail reads 4袋.
     */
    @Test
    public void aReturnOnTheMainScreensWarehouseIsCountedInThePickedUnit() {
        String shop = logIn().getShop_id();
        SystemSetting.setSystemConfig(new SystemConfig());
        String south = seed("warehouse", "name", "南仓");
        String bag = seed("unit", "name", "袋");
        String scallop = seed("product", "name", "冻扇贝肉", "is_fixed", "3", "package_unit_id", seed("unit", "name", "箱"),
                "package_unit_name", "箱", "unit_list", List.of(Map.of("unit_id", bag, "level", "2", "name", "袋", "last_unit_name", "箱", "relation_value", "10")));
        StockSteps.purchase(seed("supplier", "name", "老王水产"), south, scallop, "0", "12", "840");
        seed("account", "name", "现金", "account_type_id", "1");
        SpEntityUtil.INSTANCE.setWarehouseList(List.of(new Warehouse(south, "南仓")));
        SpEntityUtil.INSTANCE.setGlobalWarehouse(south, "南仓", shop);

        SalesReturnGoodListActivity screen = open(SalesReturnGoodListActivity.class);
        assertEquals(south, request("/stock/getProductList").param("warehouse_id"));
        waitFor("the goods of the warehouse", () -> ScreenText.shows(screen, "冻扇贝肉"));
        Picker.tap(ScreenText.row(screen, "冻扇贝肉"));
        View keypad = StockSteps.dialog();
        Picker.tap(keypad.findViewById(R.id.tv_package_unit));
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "袋");
        StockSteps.keys(keypad, "4");
        Picker.touch(keypad.findViewById(R.id.et_price), 0, 0);
        StockSteps.keys(keypad, "8#");
        Picker.tap(screen, "保存");
        request("/accountLog/account");
        Dialog cashier = screen.getSalesReturnCashierDialog();
        Picker.tap(cashier.getWindow().getDecorView(), "现金");
        cashier.findViewById(R.id.tv_full_return).performClick();
        cashier.findViewById(R.id.btn_submit_with_loss).performClick();
        assertTrue(request("/sellReturn/save").getBody().contains("\"unit_id\":\"" + bag + "\""));
        assertEquals("12.4", BackendStandIn.records("stock").get(0).get("package").getAsString());
        SellReturnDetailActivity detail = open(SellReturnDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SellReturnDetailActivity.class).putExtra("ID", BackendStandIn.records("sell_return").get(0).get("id").getAsString()));
        waitFor("the returned bags", () -> ScreenText.shows(detail, "4袋"));
    }
}
