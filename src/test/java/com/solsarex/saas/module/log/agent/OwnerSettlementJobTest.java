package com.solsarex.saas.module.log.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.Printer;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.log.agent.custom.AgentCustomSettledActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;

/**
 * E3: goods consigned by an owner (E1) and sold (C1) make an unsettled batch: the owner settlement list shows the
 * owner with the batch's sales, a row opens the owner's statement with the batch's amount, commission and balance;
 * the statement shows each batch once; the batch shows its goods, whose sales open; a fee advanced on the batch (paid
 * out of an account) shows there as entered, one deleted there leaves it, and it and the commission typed when settling
 * reach the settled batch;
 * 自定义结算 lists the goods and fees not settled, and settles the sales picked (选择订单) only; the batch's 结算记录 lists
 * its settlements, and one voided (作废) no longer counts.
 */
public class OwnerSettlementJobTest extends JobTest {

    @Test
    public void listsUnsettledOwnersAndOpensTheStatement() throws Exception {
        logIn();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0", "init_amount", "100");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, "10");
        MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");

        AgentSellSettlementListActivity list = open(AgentSellSettlementListActivity.class);
        assertEquals("0", request("/get_owner_agent_list").param("is_settled"));
        // 5 pieces sold at 30: 150, less the whole container's commission of 10: 140 to settle
        waitFor("the owner", () -> ScreenText.shows(list, "张三货主"));
        assertTrue(ScreenText.shows(list, "150"));
        waitFor("the totals", () -> ScreenText.shows(list, "待结算 (1批)"));
        assertTrue(ScreenText.shows(list, "¥140.00"));
        ScreenText.row(list, "张三货主").performClick();
        settle();
        Intent statement = started(list);
        assertEquals(AgentLogHomeActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals(owner, statement.getStringExtra("ID"));
        AgentLogHomeActivity home = open(AgentLogHomeActivity.class, statement);
        waitFor("the batch", () -> ScreenText.shows(home, "GH001"));
        assertTrue(ScreenText.shows(home, "销售金额 150元"));
        assertTrue(ScreenText.shows(home, "代卖佣金 10元"));
        assertTrue(ScreenText.shows(home, "待结算金额 140元"));
        assertTrue(ScreenText.shows(home, "待结算金额 (1批)"));
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter()).getData().size());

        // a fee of 6 advanced on the batch (添加费用)
        Picker.tap(home, "GH001");
        Intent batchShown = started(home);
        AgentSellLogDetailActivity shown = open(AgentSellLogDetailActivity.class, batchShown);
        waitFor("what is left to settle", () -> ScreenText.shows(shown, "140"));
        // its goods: what came in and sold; the row opens their sales
        assertTrue(ScreenText.shows(shown, "销售金额 150元"));
        ScreenText.row(shown, "红富士苹果").performClick();
        AgentSellProductDetailsActivity sales = open(AgentSellProductDetailsActivity.class, started(shown));
        waitFor("the goods' sales", () -> ScreenText.shows(sales, "5件"));
        assertTrue(ScreenText.shows(sales, "150.00元"));
        // a sale's 调整结算数据 names its units
        ScreenText.row(sales, java.time.LocalDate.now().toString().substring(5)).performClick();
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "调整结算数据");
        SetSettledPriceActivity price = open(SetSettledPriceActivity.class, started(sales));
        assertTrue(ScreenText.shows(price, "元/件") && !ScreenText.shows(price, "null"));
        StockSteps.batchFee(shown, "6");
        assertTrue(request("/accountLog/handAddMore").param("other").contains("\"amount\":\"6"));
        // 自定义结算 lists the goods sold and the fee, neither settled
        click(shown, R.id.tv_custom_settled);
        AgentCustomSettledActivity custom = open(AgentCustomSettledActivity.class, started(shown));
        waitFor("the goods sold and the fee", () -> ScreenText.shows(custom, "共1个商品") && "¥ 6".equals(text(custom, R.id.tv_settle_amount)));
        assertTrue(ScreenText.shows(custom, "销售数量：5件"));
        // its 筛选's 商品 offers the goods it settles
        click(custom, R.id.toolbar_more);
        com.solsarex.saas.module.log.agent.custom.AgentCustomSettledFilterActivity filter =
                open(com.solsarex.saas.module.log.agent.custom.AgentCustomSettledFilterActivity.class, started(custom));
        click(filter, R.id.ll_product);
        com.solsarex.saas.module.log.agent.custom.AgentSettledProductSelectActivity goods =
                open(com.solsarex.saas.module.log.agent.custom.AgentSettledProductSelectActivity.class, started(filter));
        waitFor("the batch's goods", () -> ScreenText.shows(goods, "红富士苹果"));
        // a second fee, of 4, deleted on its row (删除): it leaves the batch
        StockSteps.batchFee(shown, "4");
        AgentSellLogDetailActivity fees = open(AgentSellLogDetailActivity.class, batchShown);
        waitFor("both fees", () -> ScreenText.shows(fees, "130") && ScreenText.row(fees, "¥4元") != null);
        String fee = BackendStandIn.records("agent_sell_agent").get(0).getAsJsonArray("other_amount").get(1).getAsJsonObject().get("id").getAsString();
        Picker.tap(ScreenText.row(fees, "¥4元").findViewById(R.id.iv_close));
        Picker.confirm(fees);
        assertEquals(fee, request("/accountLog/handDelMore").param("id"));
        waitFor("the fee gone", () -> ScreenText.shows(fees, "134") && !ScreenText.shows(fees, "¥4元"));

        // settled in full (结清) with the commission typed as 8: 150 less 8 and the fee of 6, settled and not yet paid
        AgentSellLogDetailActivity batch = open(AgentSellLogDetailActivity.class, batchShown);
        waitFor("what is left to settle", () -> ScreenText.shows(batch, "134"));
        assertTrue(ScreenText.shows(batch, "¥6元"));
        click(batch, R.id.tv_go_settled);
        SettleActivity settle = open(SettleActivity.class, started(batch));
        type(settle, R.id.et_agent_commission, "8");
        assertEquals("136", text(settle, R.id.tv_settle_amount));
        click(settle, R.id.rl_settled);
        click(settle, R.id.tv_confirm);
        Picker.confirm(settle);
        assertEquals("8", request("/save_settled").param("container_owner_commission"));
        AgentSellLogDetailActivity settled = open(AgentSellLogDetailActivity.class, started(settle));
        waitFor("the settlement", () -> "136".equals(text(settled, R.id.tv_amount)));
        assertTrue(ScreenText.shows(settled, "代卖佣金\n8"));
        assertTrue(ScreenText.shows(settled, "代卖垫付费用\n6"));
        assertTrue(ScreenText.shows(settled, "运费"));
        // its printout lists the goods settled, their sales by day
        RTPrinter<?> printer = Printer.connected(settled);
        click(settled, R.id.iv_print);
        String slip = printer.getSentText("GBK");
        assertTrue(slip, slip.contains("红富士苹果") && slip.contains("货品信息") && slip.matches("(?s).*合计 +5件 +150.*"));
        AgentSellSettlementListActivity after = open(AgentSellSettlementListActivity.class);
        waitFor("the settled batch", () -> ScreenText.shows(after, "已结算未付 (1笔)"));
        assertTrue(ScreenText.shows(after, "待结算 (0批)"));
        assertTrue(ScreenText.shows(after, "¥136.00"));
        // the fee was paid out (已支出) of the account: 100 and the sale's 150, less 6
        AccountHomeActivity accounts = open(AccountHomeActivity.class);
        waitFor("the account's balance", () -> ScreenText.shows(accounts, "¥244.00"));

        // two more sales, of 2 and 3 pieces: 自定义结算 settles the first, picked by 选择订单; the other is left to settle
        MoneySteps.sell(null, "主仓", "红富士苹果", "2", "30");
        MoneySteps.sell(null, "主仓", "红富士苹果", "3", "30");
        AgentSellLogDetailActivity more = open(AgentSellLogDetailActivity.class, batchShown);
        click(more, R.id.tv_custom_settled);
        AgentCustomSettledActivity part = open(AgentCustomSettledActivity.class, started(more));
        waitFor("the goods sold since", () -> ScreenText.shows(part, "销售数量：5件"));
        Picker.tap(part, "选择订单");
        Picker.pick(part, orders -> {
            Picker.tap(orders, "销售数量：2件");
            click(orders, R.id.tv_confirm);
        });
        click(part, R.id.tv_go_settled);
        SettleActivity partSettle = open(SettleActivity.class, started(part));
        click(partSettle, R.id.rl_settled);
        click(partSettle, R.id.tv_confirm);
        Picker.confirm(partSettle);
        assertTrue(request("/agent_sell_agent_settle_check").getBody().contains("\"is_all\":\"0\""));
        AgentSellLogDetailActivity partSettled = open(AgentSellLogDetailActivity.class, started(partSettle));
        waitFor("the first sale settled", () -> "60".equals(text(partSettled, R.id.tv_amount)));
        AgentSellSettlementListActivity last = open(AgentSellSettlementListActivity.class);
        waitFor("the settlements", () -> ScreenText.shows(last, "已结算未付 (2笔)"));
        assertTrue(ScreenText.shows(last, "待结算 (1批)"));
        // 结算记录 lists both settlements; 作废 takes the last back
        click(partSettled, R.id.tv_record);
        SettledRecordListActivity records = open(SettledRecordListActivity.class, started(partSettled));
        waitFor("the records", () -> ScreenText.shows(records, "结算金额: 60") && ScreenText.shows(records, "结算金额: 136"));
        click(partSettled, R.id.tv_delete);
        Picker.confirm(partSettled);
        request("/agentSellAgent/revokeSettled");
        AgentSellSettlementListActivity voided = open(AgentSellSettlementListActivity.class);
        waitFor("the settlement voided", () -> ScreenText.shows(voided, "已结算未付 (1笔)"));
    }

    /** 调整结算数据 keeps a sale's settle price: the goods' sales, and what is left to settle, are at that price. */
    @Test
    public void aSettlePriceSetIsKept() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, "10");
        MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");
        AgentSellSettlementListActivity list = open(AgentSellSettlementListActivity.class);
        waitFor("the owner", () -> ScreenText.shows(list, "张三货主"));
        ScreenText.row(list, "张三货主").performClick();
        AgentLogHomeActivity home = open(AgentLogHomeActivity.class, started(list));
        waitFor("the batch", () -> ScreenText.shows(home, "GH001"));
        Picker.tap(home, "GH001");
        Intent batchShown = started(home);
        AgentSellLogDetailActivity batch = open(AgentSellLogDetailActivity.class, batchShown);
        waitFor("its goods", () -> ScreenText.row(batch, "红富士苹果") != null);
        ScreenText.row(batch, "红富士苹果").performClick();
        Intent salesShown = started(batch);
        AgentSellProductDetailsActivity sales = open(AgentSellProductDetailsActivity.class, salesShown);
        waitFor("the goods' sales", () -> ScreenText.shows(sales, "150.00元"));

        // the sale settles at 28 a piece: 140
        ScreenText.row(sales, java.time.LocalDate.now().toString().substring(5)).performClick();
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "调整结算数据");
        Intent priceShown = started(sales);
        SetSettledPriceActivity price = open(SetSettledPriceActivity.class, priceShown);
        Picker.tap(ScreenText.row(price, "结算单价").findViewById(R.id.tv_content_settledSetPriceItem));
        StockSteps.keys(StockSteps.dialog(), "<<28$");
        click(price, R.id.tv_confirm);
        assertTrue(request("/save_settle_price").getBody().contains("\"settle_price\":\"28"));
        waitFor("the price kept", price::isFinishing);
        Picker.returned(sales, priceShown, price);
        waitFor("the sale at its settle price", () -> ScreenText.shows(sales, "140.00元"));
        // the batch has 140 left to settle, less the container's commission of 10
        AgentSellLogDetailActivity again = open(AgentSellLogDetailActivity.class, batchShown);
        waitFor("what is left to settle", () -> ScreenText.shows(again, "130"));
    }

    /** A joint (联营) batch's goods cost their price; the shop keeps its ratio of the profit (实际利润), the owner the rest. */
    @Test
    public void aJointBatchSettlesByItsRatio() {
        logIn();
        seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null, null, true);
        MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");

        AgentSellSettlementListActivity list = open(AgentSellSettlementListActivity.class);
        waitFor("the owner", () -> ScreenText.shows(list, "张三货主"));
        ScreenText.row(list, "张三货主").performClick();
        AgentLogHomeActivity home = open(AgentLogHomeActivity.class, started(list));
        waitFor("the batch", () -> ScreenText.shows(home, "GH001"));
        // the row's 实际利润 is the shop's share, as the settlement below reads it
        assertTrue(ScreenText.shows(home, "实际利润 25元"));
        Picker.tap(home, "GH001");
        AgentSellLogDetailActivity batch = open(AgentSellLogDetailActivity.class, started(home));
        // 12 pieces at 20 came in
        waitFor("the goods", () -> ScreenText.shows(batch, "商品金额：240"));
        click(batch, R.id.tv_go_settled);
        SettleActivity settle = open(SettleActivity.class, started(batch));
        // sold for 150 at a cost of 100: half the profit of 50 is the shop's, 125 the owner's
        assertEquals("25", text(settle, R.id.tv_actual_profit_amount));
        assertEquals("125", text(settle, R.id.tv_settle_amount));
        assertTrue(ScreenText.shows(settle, "实际利润") && ScreenText.shows(settle, "商品金额") && ScreenText.shows(settle, "结算金额："));
    }
}
