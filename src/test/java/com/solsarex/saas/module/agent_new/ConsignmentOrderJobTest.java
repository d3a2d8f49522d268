package com.solsarex.saas.module.agent_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.entity.LogHomeSectionEntity;
import com.solsarex.saas.module.adjust.AdjustAddActivity;
import com.solsarex.saas.module.adjust.AdjustDetailActivity;
import com.solsarex.saas.module.adjust.AdjustHistoryActivity;
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * E1: goods an owner consigns (代卖+联营) come into a warehouse under a batch number; the saved order opens with its number
 * and goods, and is replenished (补货: its detail names its applicant; then it is no longer offered 撤销), which its history lists (the batch's only, with the
 * owner's name); a fee advanced on it while modifying it stays with the order, and is booked in the ledger on its own day.
 */
public class ConsignmentOrderJobTest extends JobTest {

    @Test
    public void savesAConsignmentIntakeOrder() {
        String shopId = logIn().getShop_id();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("user", "name", "李四");
        AgentOrderNewActivity screen = StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, null, true);

        RecordedRequest save = request("/agentSellAgent/save");
        assertTrue(save.getBody(), save.getBody().contains("\"owner_id\":\"" + owner + "\""));
        assertTrue(save.getBody().contains("GH001"));
        JsonObject order = BackendStandIn.records("agent_sell_agent").get(0);
        Intent saved = started(screen);
        AgentOrderDetailNewActivity detail = open(AgentOrderDetailNewActivity.class, saved);
        assertEquals(order.get("id").getAsString(), request("/agentSellAgent/detail").param("agent_sell_id"));
        waitFor("the saved order", () -> ScreenText.shows(detail, order.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "张三货主"));
        assertTrue(ScreenText.shows(detail, "红富士苹果"));

        // 补货: 5 more pieces come into the batch; back on the order, its history lists them (not another batch's
        // replenishment) and names who made it, how many and the owner
        seed("stock_other_in", "state", "0", "tdate", java.time.LocalDate.now().toString(), "products",
                java.util.List.of(java.util.Map.of("product_id", order.getAsJsonArray("products").get(0).getAsJsonObject().get("product_id").getAsString(),
                        "batch_number", "GH002", "package", "2")));
        assertTrue(detail.findViewById(R.id.btn_replenishment).isShown() && detail.findViewById(R.id.btn_revoke).isShown());
        click(detail, R.id.btn_replenishment);
        Intent refilling = started(detail);
        AdjustAddActivity refill = open(AdjustAddActivity.class, refilling);
        click(refill, R.id.ll_applicant);
        Picker.pick(refill, p -> Picker.tap(p, "李四"));
        // with no quantity typed, 提交 is refused
        click(refill, R.id.tv_submit);
        assertEquals("请添加商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Picker.tap(refill, "红富士苹果");
        type(refill, R.id.et_package, "5");
        click(refill, R.id.btn_adjust_ok);
        click(refill, R.id.tv_submit);
        AdjustDetailActivity refilled = open(AdjustDetailActivity.class, started(refill));
        waitFor("the applicant", () -> ScreenText.shows(refilled, "李四"));
        assertEquals(BackendStandIn.records("stock_other_in").get(1).get("id").getAsString(), request("/stockOtherIn/detail").param("rid"));
        Picker.returned(detail, refilling, refill);
        waitFor("补货历史", () -> detail.findViewById(R.id.tv_replenishment_history).isShown());
        // replenished, it is no longer offered 撤销
        assertFalse(detail.findViewById(R.id.btn_revoke).isShown());
        click(detail, R.id.tv_replenishment_history);
        AdjustHistoryActivity refills = open(AdjustHistoryActivity.class, started(detail));
        waitFor("the replenishment", () -> ScreenText.shows(refills, "数量：5件"));
        assertTrue(ScreenText.shows(refills, "制单人：" + BackendStandIn.records("user").get(0).get("name").getAsString()));
        assertTrue(ScreenText.shows(refills, "张三货主") && !ScreenText.shows(refills, "数量：2件"));

        // 修改: a fee of 6 advanced on the batch (代卖垫付费用) is kept with the order
        String cash = seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String freight = seed("payment_type", "name", "运费", "type", "2", "state", "0");
        click(detail, R.id.btn_modify);
        AgentOrderDetailNewActivity modify = open(AgentOrderDetailNewActivity.class, started(detail));
        waitFor("the order to modify", () -> ScreenText.shows(modify, "红富士苹果"));
        assertTrue(modify.findViewById(R.id.ll_agent_extra).isShown());
        click(modify, R.id.ll_agent_extra);
        // each row of the fee opens its picker where its label and value show; the date row a year back
        String lastYear = java.time.LocalDate.now().minusYears(1).toString();
        Picker.pick(modify, fees -> {
            Picker.tap(fees, "费用类别");
            Picker.pick(fees, p -> Picker.tap(p, "运费"));
            Picker.tap(fees, "门店");
            Picker.pick(fees, p -> Picker.tap(p, COMPANY));
            Picker.tap(fees, "结算账户");
            Picker.pick(fees, p -> Picker.tap(p, "现金"));
            Picker.tap(fees, java.time.LocalDate.now().toString());
            Picker.wheel(StockSteps.dialog(), 0, true);
            StockSteps.dialog().findViewById(R.id.tv_confirm).performClick();
            type(fees, R.id.et_amount, "6");
            click(fees, R.id.tv_save);
        });
        String fee = request("/agentSellAgent/saveAgentOtherAmount").getBody();
        for (String posted : new String[]{"payment_type\":\"" + freight, "shop_id\":\"" + shopId, "account_id\":\"" + cash,
                "tdate\":\"" + lastYear, "amount\":\"6"}) {
            assertTrue(fee, fee.contains("\"" + posted + "\""));
        }
        AgentOrderDetailNewActivity again = open(AgentOrderDetailNewActivity.class, saved);
        waitFor("the order's fee", () -> ScreenText.shows(again, "¥ 6"));
        // paid out of cash, it is booked on its own day: the ledger over the year back shows it under that day
        BasicLogHomeActivity ledger = open(BasicLogHomeActivity.class);
        click(ledger, R.id.tv_date);
        Picker.wheel(StockSteps.dialog(), 0, true);
        Picker.tap(StockSteps.dialog(), "确定");
        RecyclerView days = ledger.findViewById(R.id.recycler_view);
        waitFor("the fee's day", () -> ((BaseQuickAdapter<?, ?>) days.getAdapter()).getData().size() == 2);
        assertEquals(lastYear, ((LogHomeSectionEntity) ((BaseQuickAdapter<?, ?>) days.getAdapter()).getData().get(0)).getHeader());
    }

    /**
     * 档口打板 on: an intake of a plain line (泰国榴莲 8) and a board (D03, 智利车厘子 15) keeps both: 23 pieces come in, the
     * board's 15 into stock on their board, and its detail reads the board's line.
     */
    @Test
    public void anIntakesBoardGoodsComeIn() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "泰国榴莲", "is_fixed", "1", "package_unit_name", "件");
        seed("product", "name", "智利车厘子", "is_fixed", "1", "package_unit_name", "件");
        AgentOrderNewActivity screen = StockSteps.boardIntake("张三货主", "主仓", "GH001", new String[]{"泰国榴莲", "8"}, "D03", "智利车厘子", "15");
        JsonObject order = BackendStandIn.records("agent_sell_agent").get(0);
        assertEquals("23", order.get("total_package").getAsString());
        AgentOrderDetailNewActivity detail = open(AgentOrderDetailNewActivity.class, started(screen));
        waitFor("the saved order", () -> ScreenText.shows(detail, order.get("order_no").getAsString()));
        assertTrue(ScreenText.shows(detail, "板号：D03") && ScreenText.shows(detail, "数量：15件") && !ScreenText.shows(detail, "暂无商品"));
    }

    /** A board's goods line is deleted with its delete icon (and 确定), leaving the board with no goods. */
    @Test
    public void aBoardsGoodsLineIsDeleted() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "智利车厘子", "is_fixed", "1", "package_unit_name", "件");
        AgentOrderNewActivity screen = StockSteps.boardLines("张三货主", "主仓", "GH001", new String[0], "D03", "智利车厘子", "15");
        RecyclerView board = ((RecyclerView) screen.findViewById(R.id.rv_board_goods)).getChildAt(0).findViewById(R.id.rcy_body);
        Picker.tap(board.getChildAt(0).findViewById(R.id.img_delete));
        Picker.confirm(screen);
        assertFalse(ScreenText.shows(screen, "智利车厘子"));
    }

    /** 复制最后一单 on a new intake for the owner fills its goods from the owner's last intake in force (one revoked since is none). */
    @Test
    public void copyingTheLastOrderFillsItsGoods() {
        logIn();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        AgentOrderNewActivity later = StockSteps.intake("张三货主", "主仓", "GH002", "红富士苹果", "5", null);
        AgentOrderDetailNewActivity revoked = open(AgentOrderDetailNewActivity.class, started(later));
        waitFor("the later intake", () -> revoked.findViewById(R.id.btn_revoke).isShown());
        click(revoked, R.id.btn_revoke);
        Picker.confirm(revoked);
        request("/agentSellAgent/revoke");
        AgentOrderNewActivity screen = open(AgentOrderNewActivity.class);
        click(screen, R.id.tv_owner_select);
        Picker.pick(screen, p -> Picker.tap(p, "张三货主"));
        assertFalse(ScreenText.shows(screen, "红富士苹果"));
        Picker.tap(screen.findViewById(R.id.tv_copy_order));
        assertEquals(owner, request("/agentSellAgent/recentDetail").param("owner_id"));
        waitFor("the goods copied", () -> ScreenText.shows(screen, "红富士苹果"));
        assertTrue(ScreenText.shows(screen, "12件"));
    }

    /** The intake's 直卖分佣 (2元/件) shows on the sales keypad and is paid on a sale of the batch's goods: 5 x 30 + 5 x 2. */
    @Test
    public void aSaleOfTheBatchPaysItsCommission() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, null, false, "2");
        com.solsarex.saas.module.sell.SalesOrderActivity order = MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");
        assertTrue(ScreenText.shows(order, "佣金"));
        assertEquals("160", BackendStandIn.records("sell").get(0).get("total_amount").getAsString());
        // the line's keypad names its commission figure
        Picker.tap(ScreenText.row(order, "红富士苹果"));
        assertTrue(ScreenText.find(ScreenText.laidOut(order.getWindow().getDecorView()).findViewById(R.id.vg_commission), "佣金") != null);
    }
}
