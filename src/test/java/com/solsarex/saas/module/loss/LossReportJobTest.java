/*
 * Drives the stock-loss screens under Robolectric against BackendStandIn, whose seeded records and
 * recorded requests the assertions read. Each test that adds goods follows one path.
 * StockLossDetailActivity picks a warehouse and starts StockLossSelectActivity. The count is keyed
 * in that screen's "inventoryCheckDialog". The picker's result is fed back to the detail screen by
 * hand, and then a tab saves the report. The tests then check the /stock_loss_save parameters and
 * the stock records that the save changed.
 */
package com.solsarex.saas.module.loss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.JsonObject;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.Printer;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * F4: damaged goods counted on the loss keypad are kept as a draft (costed, no stock moved), copied through its 更多 and
 * reported; the report takes them out of the stock at their cost.
 */
public class LossReportJobTest extends JobTest {

    /**
     * The purchase of 10 for 300 puts the unit cost at 30, so a loss of 2 costs 2 × 30 = 60. Saved
     * as a draft, the stock stays at 10. Reported through the copy, it falls to 10 − 2 = 8.
     */
    @Test
    public void aDamagedProductIsReportedAndLeavesTheStock() throws Exception {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "二号冷库");
        String supplier = seed("supplier", "name", "老王果业");
        String product = seed("product", "name", "雪梨", "is_fixed", "1", "package_unit_name", "件");
        // This gives 雪梨 stock with a cost, which the loss line later prices.
        StockSteps.purchase(supplier, warehouse, product, "0", "10", "300");
        // The shop settings are stored before the detail screen opens.
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);

        // a TextItem takes clicks on its row, its first child
        ((ViewGroup) screen.findViewById(R.id.ti_store)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "二号冷库"));
        click(screen, R.id.ll_select_merchant);
        // The intent the detail screen started for the goods picker is kept, so the picker's
        // result can be delivered under that same intent.
        Intent pickGoods = started(screen);
        StockLossSelectActivity goods = open(StockLossSelectActivity.class, pickGoods);
        Picker.tap(goods, "雪梨");
        // The count keypad is the dialog fragment tagged "inventoryCheckDialog". Its decor view is
        // the root that the unit field and keys are found under.
        View count = ((DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog"))
                .requireDialog().getWindow().getDecorView();
        // Touching the first unit field gives it the keys that follow; "2=" then enters 2 and
        // confirms.
        Picker.touch(count.findViewById(R.id.tv_unit1), 1, 1);
        StockSteps.keys(count, "2=");
        click(goods, R.id.tv_commit);
        // Robolectric does not pass results between activities on its own. The picker's result
        // code and intent are therefore handed to the detail screen explicitly.
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        // 60 is the line's cost: 2 pieces at 30 each.
        assertTrue(ScreenText.shows(screen, "60"));
        // a draft costs what it would and moves no stock; its 更多 offers 复制单据 and 删除, and the copy is reported
        Picker.tap(screen.findViewById(R.id.ll_tab), "草稿");
        // The draft tab saves with state "3"; the report later sends "0".
        assertEquals("3", request("/stock_loss_save").param("state"));
        waitFor("the draft's cost", () -> "¥60".equals(text(screen, R.id.tv_sum)) && ScreenText.shows(screen, "单号"));
        // Index 0 is the single stock row from the purchase, still at 10 because a draft moves no
        // stock.
        assertEquals("10", BackendStandIn.records("stock").get(0).get("package").getAsString());
        click(screen, R.id.toolbar_more);
        // The 更多 menu is a popup window, so it is read as the application's latest popup rather
        // than from the activity's views.
        View more = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(ScreenText.onScreen(more, "删除"));
        Picker.tap(more, "复制单据");
        // The copy is a fresh detail activity, opened from the intent that tapping 复制单据 started.
        StockLossDetailActivity copy = open(StockLossDetailActivity.class, started(screen));
        // The requests are cleared so the save read below is the report's, not the draft's.
        BackendStandIn.clearRequests();
        Picker.tap(copy.findViewById(R.id.ll_tab), "报损");
        // 报损 asks for confirmation first; nothing is saved until 确定 is tapped.
        Picker.tap(StockSteps.dialog(), "确定");

        RecordedRequest save = request("/stock_loss_save");
        assertEquals(warehouse, save.param("warehouse_id"));
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"package\":\"2\""));
        // Index 1 is the second loss record, the reported copy; index 0 is the draft.
        JsonObject loss = BackendStandIn.records("stock_loss").get(1);
        waitFor("the loss's number", () -> ScreenText.shows(copy, "单号: " + loss.get("order_no").getAsString()));
        // The report takes the 2 pieces out of the 10: 10 − 2 = 8.
        assertEquals("8", BackendStandIn.records("stock").get(0).get("package").getAsString());
        // 2 of the 10 bought for ¥300 are lost: ¥60 at cost, on the line and in all
        assertTrue(ScreenText.shows(copy, "小计：¥60"));
        assertEquals("¥60", text(copy, R.id.tv_sum));
        assertTrue(ScreenText.shows(copy, PHONE));
        // its printout names its shop, with blanks where the shop has no contact
        RTPrinter<?> printer = Printer.connected(copy);
        click(copy, R.id.toolbar_save);
        String slip = printer.getSentText("GBK");
        // If a blank contact were printed as a Java null, the slip would contain "null"; the check
        // rejects that.
        assertTrue(slip, slip.contains("门店：" + COMPANY) && !slip.contains("null"));
    }

    /**
     * 档口打板 on: a loss of goods an intake put on boards (雪梨: A01 12, B07 3), under the picker's 代卖, picks its board on the keypad's 板号 row
     * (选择板号, which lists the boards holding them) and takes its 2 pieces off that board.
     */
    @Test
    public void aLossOfBoardGoodsLeavesTheBoardPicked() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "二号冷库");
        seed("product", "name", "雪梨", "is_fixed", "1", "package_unit_name", "件");
        // The intake puts 12 pieces on board A01 and 3 on board B07.
        StockSteps.boardIntake("张三货主", "二号冷库", "GH001", new String[0], "A01", "雪梨", "12", "B07", "雪梨", "3");
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);
        ((ViewGroup) screen.findViewById(R.id.ti_store)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "二号冷库"));
        click(screen, R.id.ll_select_merchant);
        Intent pickGoods = started(screen);
        StockLossSelectActivity goods = open(StockLossSelectActivity.class, pickGoods);
        // The goods were taken in through an owner's intake, so they are listed under the 代卖 tab.
        Picker.tap(goods.findViewById(R.id.rb_sell_agent));
        Picker.tap(goods, "雪梨");
        View count = ((DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog"))
                .requireDialog().getWindow().getDecorView();
        // The dialog is laid out first so that the 板号 row can be found and tapped.
        Picker.tap(ScreenText.laidOut(count).findViewById(R.id.ll_select_board));
        Intent pickBoard = started(goods);
        com.solsarex.saas.module.sell.BoardSelectActivity boards = open(com.solsarex.saas.module.sell.BoardSelectActivity.class, pickBoard);
        waitFor("the boards", () -> ScreenText.shows(boards, "A01") && ScreenText.shows(boards, "B07"));
        Picker.tap(boards, "B07");
        // The board picker's result is returned to the goods picker under pickBoard, as the goods
        // result is to the detail screen.
        Picker.returned(goods, pickBoard, boards);
        Picker.touch(count.findViewById(R.id.tv_unit1), 1, 1);
        StockSteps.keys(count, "2=");
        click(goods, R.id.tv_commit);
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        Picker.tap(screen.findViewById(R.id.ll_tab), "报损");
        Picker.tap(StockSteps.dialog(), "确定");
        // This waits for the report's save before the stock is read.
        request("/stock_loss_save");
        // 12 are left on A01, 1 on B07
        for (JsonObject stock : BackendStandIn.records("stock")) {
            // Only B07 was picked, so A01 keeps its 12 and B07 drops to 3 − 2 = 1.
            assertEquals(stock.get("board_number").getAsString().equals("A01") ? "12" : "1", stock.get("package").getAsString());
        }
    }

    /** The goods picker's 自营 chips list the own batches in stock (D1 批次采购), its 代卖 chips the consignment batches (E1). */
    @Test
    public void thePickersBatchChipsListTheBatchesInStock() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        seed("warehouse", "name", "二号冷库");
        seed("supplier", "name", "老王果业");
        seed("owner", "name", "张三货主");
        seed("product", "name", "雪梨", "is_fixed", "1", "package_unit_name", "件");
        // The purchase settings screen is opened first; it is passed to StockSteps.batchPurchases
        // before the batch purchase of QS-0701 is made.
        StockSteps.batchPurchases(open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class));
        StockSteps.batchPurchase("老王果业", "二号冷库", "雪梨", "QS-0701", "6>40=");
        // GH001 is an owner's intake, so it counts as consignment stock and belongs under 代卖.
        StockSteps.intake("张三货主", "二号冷库", "GH001", "雪梨", "12", null);
        SystemSetting.setSystemConfig(new SystemConfig());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);
        ((ViewGroup) screen.findViewById(R.id.ti_store)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "二号冷库"));
        click(screen, R.id.ll_select_merchant);
        StockLossSelectActivity goods = open(StockLossSelectActivity.class, started(screen));
        // The chips come from /batch_all, so the check waits for that request before reading them.
        request("/batch_all");
        waitFor("the own batch", () -> ScreenText.shows(goods, "自营批次：QS-0701"));
        // the 自营 tab lists the own stock alone
        assertTrue(!ScreenText.shows(goods, "自营批次：GH001"));
        // The requests are cleared so the next read belongs to the chip tap alone.
        BackendStandIn.clearRequests();
        Picker.tap(goods, "QS-0701");
        // A 自营 chip filters /stock_sell_index by batch_number.
        assertEquals("QS-0701", request("/stock_sell_index").param("batch_number"));
        Picker.tap(goods.findViewById(R.id.rb_sell_agent));
        Picker.tap(goods, "GH001");
        // A 代卖 chip filters /stock_agent_index by container_no instead.
        assertEquals("GH001", request("/stock_agent_index").param("container_no"));
    }

    /**
     * With no goods added, saving a draft only shows the 至少选择一个商品 toast and sends no
     * /stock_loss_save request.
     */
    @Test
    public void aReportWithoutProductsIsNotSent() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);

        Picker.tap(screen.findViewById(R.id.ll_tab), "草稿");

        assertEquals("至少选择一个商品", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/stock_loss_save").isEmpty());
    }

    /** A loss of multi-unit goods (1件 = 10袋) keyed in 袋 is costed per 袋: 15袋 of goods bought at 180 a 件 cost 270. */
    @Test
    public void aLossKeyedInTheSecondUnitIsCostedInThatUnit() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String warehouse = seed("warehouse", "name", "二号冷库");
        String bag = seed("unit", "name", "袋");
        // 袋 is the level-2 unit, related to 件 by 10, so 1件 = 10袋.
        String water = seed("product", "name", "矿泉水", "is_fixed", "3", "default_sell_unit", "12", "unit_list", java.util.List.of(
                java.util.Map.of("unit_id", bag, "level", "2", "name", "袋", "last_unit_name", "件", "relation_value", "10")));
        // 1800 for 10件 is 180 a 件, which is 18 a 袋.
        StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, water, "0", "10", "1800");
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);
        ((ViewGroup) screen.findViewById(R.id.ti_store)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "二号冷库"));
        click(screen, R.id.ll_select_merchant);
        Intent pickGoods = started(screen);
        StockLossSelectActivity goods = open(StockLossSelectActivity.class, pickGoods);
        Picker.tap(goods, "矿泉水");
        View count = ((DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog"))
                .requireDialog().getWindow().getDecorView();
        // the unit (its one character, 件) takes the click
        count.findViewById(R.id.tv_select_unit).performClick();
        // The unit list opens as a popup window; picking 袋 switches the count to bags.
        Picker.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "袋");
        Picker.touch(count.findViewById(R.id.tv_unit1), 1, 1);
        StockSteps.keys(count, "15=");
        click(goods, R.id.tv_commit);
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();
        // 15袋 × 18 = 270.
        assertTrue(ScreenText.shows(screen, "小计：¥270"));
    }
}
