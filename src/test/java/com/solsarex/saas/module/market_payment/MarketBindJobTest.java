/*
 * Covers a company binding itself to a wholesale market, step by step. apply() types a market
 * code, confirms the market and returns the result screen. decide() then stands in for the market
 * by seeding the application's status under the id that result screen carries. The tests follow
 * that application through the bind list, the market picker, the application record and its
 * detail. In the list they unbind, re-apply and delete rows, each through the "common" confirm
 * dialog. A code holding characters other than letters and digits is refused before any request is
 * made.
 */
package com.solsarex.saas.module.market_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.module.source.SourceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * J1: a market code leads to the market's confirmation and an application (once agreed, its detail leads to the
 * market's 进场登记); the list rows unbind, delete and re-apply.
 */
public class MarketBindJobTest extends JobTest {

    @Test
    public void aMarketCodeAppliesToBindTheMarket() {
        logIn();
        seedMarket("88", "江南市场", "AB12");
        // The code is typed in lower case while the market was seeded as AB12, yet the result and
        // the list below still reach 江南市场.
        MarketBindResultActivity result = apply("ab12");

        // The result screen words a waiting application 待审核, while the list row below shows 待审批.
        waitFor("the application's state", () -> text(result, R.id.tv_status).equals("待审核"));
        assertEquals("测试商行", text(result, R.id.tv_company_name));
        MarketBindListActivity list = open(MarketBindListActivity.class);
        waitFor("the application row", () -> ScreenText.shows(list, "江南市场"));
        assertTrue(ScreenText.shows(list, "待审批"));
        // the market picker names each market with its address and the company's application
        seed("market", "id", "90", "market_name", "城南市场", "address", "城南路1号");
        WholesaleMarketSelectActivity markets = open(WholesaleMarketSelectActivity.class);
        // The picker must show both the new market's address and the state of the application
        // already made to 江南市场.
        waitFor("the markets", () -> ScreenText.shows(markets, "城南路1号") && ScreenText.shows(markets, "待审核"));
        // a market not applied to opens its bind form, its 负责人 the company's master user
        Picker.tap(markets, "城南市场");
        MarketBindActivity form = open(MarketBindActivity.class, started(markets));
        // The bind form fills its 负责人 field with PHONE, the logged-in master user.
        waitFor("the master user's name", () -> PHONE.equals(text(form, R.id.et_director)));

        // agreed, its detail (申请记录's row) offers the 进场登记 the market charges for, not 市场缴费
        decide(result, "2");
        MarketApplyRecordActivity records = open(MarketApplyRecordActivity.class);
        assertTrue(ScreenText.shows(records, "江南市场") && ScreenText.shows(records, "申请人：" + PHONE));
        Picker.tap(records, "审核通过");
        MarketApplyDetailActivity detail = open(MarketApplyDetailActivity.class, started(records));
        waitFor("the market's answer", () -> ScreenText.shows(detail, "审核通过"));
        assertFalse(ScreenText.shows(detail, "市场缴费"));
        Picker.tap(detail, "进场登记");
        Intent ledger = started(detail);
        assertEquals(SourceActivity.class.getName(), ledger.getComponent().getClassName());
        // The ledger screen receives the market's id "88" as its marketId extra.
        assertEquals("88", ledger.getStringExtra("marketId"));
    }

    @Test
    public void theRowsUnbindDeleteAndApplyAgain() {
        logIn();
        seedMarket("88", "江南市场", "AB12");
        seedMarket("89", "城北市场", "CD34");
        // One application is agreed and one refused, so the list shows one row 已同意 and one 已拒绝.
        decide(apply("AB12"), "2");
        decide(apply("CD34"), "3");
        MarketBindListActivity list = open(MarketBindListActivity.class);
        waitFor("both rows", () -> ScreenText.shows(list, "城北市场") && ScreenText.shows(list, "江南市场"));
        assertTrue(ScreenText.shows(list, "已同意") && ScreenText.shows(list, "已拒绝"));

        tapInRow(list, "江南市场", R.id.tv_unbind);
        confirm(list);
        // Unbinding sends the market's id, 88, not the application's id.
        assertEquals("88", request("/companyMarket/unbindMarket").param("zsy_market_id"));
        waitFor("the unbound row to go", () -> !ScreenText.shows(list, "江南市场"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());

        tapInRow(list, "城北市场", R.id.tv_submit_apply);
        // Re-applying from the refused row opens the bind type choice rather than sending anything
        // at once.
        assertEquals(MarketBindTypeSelectActivity.class.getName(), started(list).getComponent().getClassName());
        tapInRow(list, "城北市场", R.id.tv_del);
        confirm(list);
        request("/companyMarket/delApplyInfo");
        waitFor("the deleted row to go", () -> !ScreenText.shows(list, "城北市场"));
        // After the delete no market_apply record is left: the agreed row was already unbound and
        // the refused one is now deleted.
        assertTrue(BackendStandIn.records("market_apply").isEmpty());
    }

    @Test
    public void aCodeWithOtherCharactersIsNotSent() {
        logIn();
        MarketBindInputActivity input = open(MarketBindInputActivity.class);
        type(input, R.id.et_code, "AB-12");
        // "AB-12" holds a hyphen, so the input screen shows the toast and never sends
        // /code/codeHandle.
        click(input, R.id.tv_apply);

        assertEquals("市场邀请码只支持数字和字母", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/code/codeHandle").isEmpty());
    }

    /** A market the platform knows, with the code it hands to its traders; it charges for entry (进场登记). */
    private static void seedMarket(String id, String name, String code) {
        Map<String, Object> market = new HashMap<>();
        market.put("id", id);
        market.put("market_name", name);
        market.put("code", code);
        // A value of "1" here is what makes the detail offer 进场登记 instead of 市场缴费.
        market.put("is_open_in_out_fee", "1");
        BackendStandIn.seed("market", market);
    }

    /** Types the market code, confirms the market it names and applies; the result screen of the application. */
    private static MarketBindResultActivity apply(String code) {
        MarketBindInputActivity input = open(MarketBindInputActivity.class);
        type(input, R.id.et_code, code);
        click(input, R.id.tv_apply);
        RecordedRequest handled = request("/code/codeHandle");
        // The code goes out exactly as typed, case included, with code_name 市场码.
        assertEquals(code, handled.param("code"));
        assertEquals("市场码", handled.param("code_name"));
        MarketBindConfirmActivity confirm = open(MarketBindConfirmActivity.class, started(input));
        // The confirm screen loads the market after it opens, so its market name is polled until
        // it is no longer empty.
        waitFor("the market to confirm", () -> !text(confirm, R.id.tv_market).isEmpty());
        assertEquals(PHONE, text(confirm, R.id.tv_phone));
        click(confirm, R.id.view_protocol);
        // The protocol view is clicked before tv_confirm sends /companyMarket/apply.
        click(confirm, R.id.tv_confirm);
        request("/companyMarket/apply");
        return open(MarketBindResultActivity.class, started(confirm));
    }

    /** The market agrees to (2) or refuses (3) the application shown on this result screen. */
    private static void decide(Activity result, String status) {
        // The record is keyed by the applyId extra of the result screen that apply() returned, so
        // decide only works on such a screen.
        seed("market_apply", "id", result.getIntent().getStringExtra("applyId"), "status", status);
    }

    private static void tapInRow(Activity list, String text, int id) {
        ScreenText.row(list, text).findViewById(id).performClick();
        settle();
    }

    private static void confirm(FragmentActivity screen) {
        // The row's confirm dialog is found by the fragment tag "common"; it is null if the tap
        // opened none.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("common");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        settle();
        // After its confirm button the dialog must no longer be both added and visible.
        assertFalse(dialog.isAdded() && dialog.isVisible());
    }
}
