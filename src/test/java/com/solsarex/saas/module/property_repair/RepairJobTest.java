package com.solsarex.saas.module.property_repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/** J6: a repair request for a stall picked in the market's area list is sent, listed as to be done, and cancelled. */
public class RepairJobTest extends JobTest {

    @Test
    public void aRepairIsSentListedAndCancelled() {
        logIn();
        // zsy_market_id 88 is the same id that market() puts in the marketId extra, and the saved
        // request echoes it back.
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01", "region_id", "5", "region_name", "蔬菜区");
        RepairAddActivity screen = open(RepairAddActivity.class, market(RepairAddActivity.class));
        type(screen, R.id.et_content, "水管漏水");
        click(screen, R.id.ll_region);
        Picker.pick(screen, stalls -> Picker.tap(stalls, "A-01"));
        // The form joins region and stall with no space; the history row at 394 joins them with
        // one.
        assertEquals("蔬菜区A-01", text(screen, R.id.tv_region));
        click(screen, R.id.tv_submit);

        RecordedRequest request = request("/companyMarket/repairSave");
        assertEquals("水管漏水", request.param("content"));
        assertEquals("5", request.param("region_id"));
        assertEquals("88", request.param("zsy_market_id"));
        assertEquals(PHONE, request.param("phone"));

        RepairHistoryActivity history = open(RepairHistoryActivity.class, market(RepairHistoryActivity.class));
        waitFor("the repair row", () -> ScreenText.shows(history, "水管漏水"));
        assertEquals("待完成", status(history));
        assertTrue(ScreenText.shows(history, "蔬菜区 A-01"));
        ScreenText.row(history, "水管漏水").performClick();
        settle();
        // started returns the intent the row click recorded, and open builds the detail screen
        // from it.
        RepairDetailActivity detail = open(RepairDetailActivity.class, started(history));
        waitFor("the repair's progress", () -> ScreenText.shows(detail, "已提交报修"));
        assertFalse(ScreenText.shows(detail, "null"));
        // On a pending row btn_first cancels the repair; on a rated row (436) the same button
        // opens the review, so its action follows the row's state.
        ScreenText.row(history, "水管漏水").findViewById(R.id.btn_first).performClick();
        settle();
        // The revoke request is only sent once the confirmation is accepted, which is why it is
        // awaited after this step.
        Picker.confirm(history);
        request("/companyMarket/repairRevoke");
        waitFor("the cancelled repair", () -> status(history).equals("已取消"));
    }

    @Test
    public void aRepairIsSentWithItsRegionAndRatedOnceDone() {
        logIn();
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01", "region_id", "5", "region_name", "蔬菜区");
        RepairAddActivity screen = open(RepairAddActivity.class, market(RepairAddActivity.class));
        type(screen, R.id.et_content, "水管漏水");
        click(screen, R.id.tv_submit);
        // With no region picked, the form shows a toast and sends nothing.
        assertEquals("请选择所属区域", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/companyMarket/repairSave").isEmpty());
        click(screen, R.id.ll_region);
        Picker.pick(screen, stalls -> Picker.tap(stalls, "A-01"));
        click(screen, R.id.tv_submit);

        // the market's repairer finishes it
        request("/companyMarket/repairSave");
        // Reusing the id of the record that repairSave created points the seed at that repair;
        // progress 2 is what the history then shows as 已完成.
        seed("market_repair", "id", BackendStandIn.records("market_repair").get(0).get("id").getAsString(), "progress", "2", "repairer_id", "7", "repairer_name", "李师傅");
        RepairHistoryActivity history = open(RepairHistoryActivity.class, market(RepairHistoryActivity.class));
        waitFor("the done repair", () -> status(history).equals("已完成"));
        ScreenText.row(history, "水管漏水").findViewById(R.id.btn_second).performClick();
        settle();
        RepairEvaluationActivity rate = open(RepairEvaluationActivity.class, started(history));
        // The repairer's score reads 5分, while the rating of 4 that is sent reads back as 4.0分 at
        // 439.
        waitFor("the repairer's score", () -> text(rate, R.id.tv_repair_total_rating).equals("综合评分：5分"));
        ((com.willy.ratingbar.ScaleRatingBar) rate.findViewById(R.id.simple_rating_bar)).setRating(4);
        type(rate, R.id.et_content, "修得很快");
        click(rate, R.id.tv_submit);
        assertEquals("4", request("/companyMarket/repairComment").param("score"));

        RepairHistoryActivity again = open(RepairHistoryActivity.class, market(RepairHistoryActivity.class));
        waitFor("the rated repair", () -> ScreenText.shows(again, "查看评价"));
        ScreenText.row(again, "水管漏水").findViewById(R.id.btn_first).performClick();
        settle();
        RepairEvaluationActivity rated = open(RepairEvaluationActivity.class, started(again));
        waitFor("the rating", () -> text(rated, R.id.tv_repair_total_rating).equals("综合评分：4.0分"));
        assertEquals("修得很快", text(rated, R.id.et_content));
    }

    /**
     * Both tests use the content 水管漏水, so the helper always looks up that row.
     */
    private static String status(RepairHistoryActivity history) {
        return ((TextView) ScreenText.row(history, "水管漏水").findViewById(R.id.tv_status)).getText().toString();
    }

    private static Intent market(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("marketId", "88");
    }
}
