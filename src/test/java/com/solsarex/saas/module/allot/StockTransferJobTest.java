package com.solsarex.saas.module.allot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.allot.goods.GoodsListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** F3: goods typed on the transfer keypad move from one warehouse to another with their cost; the saved transfer opens its detail and is listed. */
public class StockTransferJobTest extends JobTest {

    @Test
    public void goodsAreTransferredBetweenWarehouses() {
        // Every test in this class repeats these three setup steps before any screen opens.
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        String cold = seed("warehouse", "name", "一号冷库");
        String other = seed("warehouse", "name", "二号冷库");
        String supplier = seed("supplier", "name", "老王果业");
        String product = seed("product", "name", "脐橙", "is_fixed", "1", "package_unit_name", "件");
        // Buys 10 pieces for 400 into 一号冷库, the stock the transfer draws on; the unit cost of 40
        // that the detail shows later follows as 400 / 10.
        StockSteps.purchase(supplier, cold, product, "0", "10", "400");
        AllotOrderAddNewActivity screen = open(AllotOrderAddNewActivity.class);

        click(screen, R.id.ll_warehouse_out);
        Picker.pick(screen, p -> Picker.tap(p, "一号冷库"));
        click(screen, R.id.ll_warehouse_in);
        Picker.pick(screen, p -> Picker.tap(p, "二号冷库"));
        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        GoodsListActivity goods = open(GoodsListActivity.class, pickGoods);
        Picker.tap(goods, "脐橙");
        // a tap on the price field (its row laid out to its height) takes the keys from the number, a tap on the number back
        String pieces = text(goods, R.id.et_number);
        Picker.touch(ScreenText.laidOut(goods.findViewById(R.id.vg_price)), 1, 1);
        StockSteps.keys(goods.getWindow().getDecorView(), "40");
        // The piece count is unchanged, so the typed 40 reached the price field only.
        assertEquals(pieces, text(goods, R.id.et_number));
        assertEquals("40", text(goods, R.id.et_price));
        Picker.touch(ScreenText.laidOut(goods.findViewById(R.id.vg_number)), 1, 1);
        StockSteps.keys(goods.getWindow().getDecorView(), "4=");
        click(goods, R.id.tv_confirm);
        // Robolectric does not pass a result between separately opened activities, so the picker's
        // result code and intent are delivered to the form here, and settle lets the form apply
        // them.
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();

        click(screen, R.id.btn_submit);
        RecordedRequest save = request("/stockAllot/save");
        assertEquals(cold, save.param("out_warehouse_id"));
        assertEquals(other, save.param("in_warehouse_id"));
        // The body is used as the failure message, so a mismatch shows what was actually sent.
        assertTrue(save.getBody(), save.getBody().contains("\"package\":\"4\""));
        // The first stored stock_allot record; its id and order_no are checked against what the
        // detail requests and shows.
        JsonObject allot = BackendStandIn.records("stock_allot").get(0);
        // started(screen) needs the next activity to have been launched, so the test waits for the
        // save's follow-up to start the detail screen.
        waitFor("the transfer detail", () -> shadowOf(screen).peekNextStartedActivity() != null);
        AllotOrderDetailNewActivity detail = open(AllotOrderDetailNewActivity.class, started(screen));
        assertEquals(allot.get("id").getAsString(), request("/stockAllot/detail").param("allot_id"));
        waitFor("the transfer", () -> ScreenText.shows(detail, allot.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "二号冷库"));
        // 4 of 10 bought for ¥400 move at their cost (¥40 each): ¥160 leaves the one store and arrives in the other
        assertTrue(ScreenText.shows(detail, "调拨成本：160"));
        assertTrue(ScreenText.shows(detail, "调拨前单价：40"));
        // Maps warehouse id to "package/amount" from each stock record; a second record for the
        // same warehouse would overwrite the first.
        Map<String, String> left = new HashMap<>();
        for (JsonObject stock : BackendStandIn.records("stock")) {
            left.put(stock.get("warehouse_id").getAsString(), stock.get("package").getAsString() + "/" + stock.get("amount").getAsString());
        }
        // 10 − 4 = 6 pieces stay in 一号冷库 at 40 each, 6 × 40 = 240; the moved 4 × 40 = 160 arrive
        // in 二号冷库.
        assertEquals("6/240", left.get(cold));
        assertEquals("4/160", left.get(other));
        // the transfer history names the goods and who made it
        StockAllotHomeActivity history = open(StockAllotHomeActivity.class);
        waitFor("the transfer listed", () -> ScreenText.shows(history, "商品：脐橙"));
        // The maker shown is the PHONE constant the test logs in with.
        assertTrue(ScreenText.shows(history, "制单人：" + PHONE));
    }

    /** A transfer kept as a draft (存草稿) moves nothing; 调拨历史's 草稿 tab opens it with its lines' cost. */
    @Test
    public void aDraftTransferOpensWithItsCost() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        String cold = seed("warehouse", "name", "一号冷库");
        seed("warehouse", "name", "二号冷库");
        String product = seed("product", "name", "脐橙", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.purchase(seed("supplier", "name", "老王果业"), cold, product, "0", "10", "400");
        AllotOrderAddNewActivity screen = open(AllotOrderAddNewActivity.class);
        click(screen, R.id.ll_warehouse_out);
        Picker.pick(screen, p -> Picker.tap(p, "一号冷库"));
        click(screen, R.id.ll_warehouse_in);
        Picker.pick(screen, p -> Picker.tap(p, "二号冷库"));
        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        GoodsListActivity goods = open(GoodsListActivity.class, pickGoods);
        Picker.tap(goods, "脐橙");
        Picker.touch(ScreenText.laidOut(goods.findViewById(R.id.vg_number)), 1, 1);
        StockSteps.keys(goods.getWindow().getDecorView(), "4=");
        click(goods, R.id.tv_confirm);
        shadowOf(screen).receiveResult(pickGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        settle();

        // The draft button is pressed instead of submit; the rest of the form is filled exactly as
        // in the first test.
        Picker.tap(screen.findViewById(R.id.btn_draft));
        // State "3" is what the save sends for a draft.
        assertEquals("3", request("/stockAllot/save").param("state"));
        // Only 一号冷库 holds stock, so the first record is its own, and its 10 pieces are untouched.
        assertEquals("10", BackendStandIn.records("stock").get(0).get("package").getAsString());
        StockAllotHomeActivity history = open(StockAllotHomeActivity.class);
        Picker.tap(history, "草稿");
        Picker.tap(history, "商品：脐橙");
        AllotOrderDetailNewActivity draft = open(AllotOrderDetailNewActivity.class, started(history));
        // The draft's cost is the 4 pieces at the purchase cost of 40: 4 × 40 = 160.
        waitFor("the draft's cost", () -> ScreenText.shows(draft, "调拨成本：160"));
        // A single stock record means the draft created no stock in 二号冷库.
        assertEquals(1, BackendStandIn.records("stock").size());
    }

    /** The goods picker's 自营 chips list the own batches in stock (D1 批次采购), its 代卖 chips the consignment batches (E1); a chip narrows the goods. */
    @Test
    public void thePickersBatchChipsListTheBatchesInStock() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        seed("warehouse", "name", "一号冷库");
        seed("supplier", "name", "老王果业");
        seed("owner", "name", "张三货主");
        seed("product", "name", "脐橙", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.batchPurchases(open(com.solsarex.saas.module.basic.system.SettingPurchaseActivity.class));
        StockSteps.batchPurchase("老王果业", "一号冷库", "脐橙", "QS-0701", "6>40=");
        StockSteps.intake("张三货主", "一号冷库", "GH001", "脐橙", "12", null);
        // Sets a fresh empty config again after the purchase steps and before the transfer form
        // opens.
        SystemSetting.setSystemConfig(new SystemConfig());
        AllotOrderAddNewActivity screen = open(AllotOrderAddNewActivity.class);
        click(screen, R.id.ll_warehouse_out);
        Picker.pick(screen, p -> Picker.tap(p, "一号冷库"));
        click(screen, R.id.tv_product_add);
        GoodsListActivity goods = open(GoodsListActivity.class, started(screen));
        // Waits for the batch list to be requested before looking for its chip.
        request("/batch_all");
        waitFor("the own batch", () -> ScreenText.shows(goods, "QS-0701"));
        BackendStandIn.clearRequests();
        Picker.tap(goods, "QS-0701");
        assertEquals("QS-0701", request("/stock_sell_index").param("batch_number"));
        // Switches the chips to the consignment batches, whose chip sends container_no rather than
        // batch_number.
        Picker.tap(goods.findViewById(R.id.rb_sell_agent));
        Picker.tap(goods, "GH001");
        assertEquals("GH001", request("/stock_agent_index").param("container_no"));
    }

    @Test
    public void theSameWarehouseCannotReceiveTheGoods() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        AllotOrderAddNewActivity screen = open(AllotOrderAddNewActivity.class);

        click(screen, R.id.ll_warehouse_out);
        shadowOf(screen).receiveResult(started(screen), 1, warehouse("7", "一号冷库"));
        click(screen, R.id.ll_warehouse_in);
        shadowOf(screen).receiveResult(started(screen), 1, warehouse("7", "一号冷库"));
        settle();

        // The same warehouse on both sides is rejected with a toast, and the in-warehouse is not
        // kept.
        assertEquals("请选择不同仓库", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btn_submit);
        // Submit therefore still asks for an in-warehouse, and no save request is sent.
        assertEquals("请选择调入仓库", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/stockAllot/save").isEmpty());
    }

    /**
     * Builds a picker result carrying the STORE_ID and STORE_NAME extras.
     */
    private static Intent warehouse(String id, String name) {
        Intent data = new Intent();
        data.putExtra("STORE_ID", id);
        data.putExtra("STORE_NAME", name);
        return data;
    }
}
