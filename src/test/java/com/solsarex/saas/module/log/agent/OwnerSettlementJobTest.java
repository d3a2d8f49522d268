package com.solsarex.saas.module.log.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;

/**
 * E3: goods consigned by an owner (E1) and sold (C1) make an unsettled batch: the owner settlement list shows the
 * owner with the batch's sales, a row opens the owner's statement with the batch's amount, commission and balance;
 * the batch is settled there.
 */
public class OwnerSettlementJobTest extends JobTest {

    @Test
    public void listsUnsettledOwnersAndOpensTheStatement() {
        logIn();
        String owner = seed("owner", "name", "张三货主");
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", "2");
        MoneySteps.sell("红富士苹果", "5", "30");

        AgentSellSettlementListActivity list = open(AgentSellSettlementListActivity.class);
        assertEquals("0", request("/get_owner_agent_list").param("is_settled"));
        // 5 pieces sold at 30: 150, less the owner's commission of 2 a piece: 140 to settle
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

        // the batch settled in full (结清): nothing is left to settle, the 140 is settled and not yet paid
        Picker.tap(home, "GH001");
        AgentSellLogDetailActivity batch = open(AgentSellLogDetailActivity.class, started(home));
        waitFor("what is left to settle", () -> ScreenText.shows(batch, "140"));
        click(batch, R.id.tv_go_settled);
        SettleActivity settle = open(SettleActivity.class, started(batch));
        click(settle, R.id.rl_settled);
        click(settle, R.id.tv_confirm);
        Picker.confirm(settle);
        assertEquals("10", request("/save_settled").param("container_owner_commission"));
        AgentSellSettlementListActivity after = open(AgentSellSettlementListActivity.class);
        waitFor("the settled batch", () -> ScreenText.shows(after, "已结算未付 (1笔)"));
        assertTrue(ScreenText.shows(after, "待结算 (0批)"));
        assertTrue(ScreenText.shows(after, "¥140.00"));
    }
}
