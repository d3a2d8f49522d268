package com.solsarex.saas.module.property_repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Region;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/** J6: a repair request with content and region is sent to the market. */
public class RepairJobTest extends JobTest {

    @Test
    public void repairRequestIsSaved() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairAddActivity.class);
        intent.putExtra("marketId", "88");
        RepairAddActivity screen = open(RepairAddActivity.class, intent);
        type(screen, R.id.et_content, "水管漏水");
        click(screen, R.id.ll_region);
        Intent pick = started(screen);
        Region region = new Region();
        region.setRegionId("5");
        region.setRegionName("A区");
        Intent result = new Intent();
        result.putExtra("flag", true);
        result.putExtra("is_region", true);
        result.putExtra("region", region);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        settle();
        click(screen, R.id.tv_submit);

        RecordedRequest request = request("/companyMarket/repairSave");
        assertEquals("水管漏水", request.param("content"));
        assertEquals("5", request.param("region_id"));
        assertEquals("88", request.param("zsy_market_id"));
        assertEquals(PHONE, request.param("phone"));
    }

    @Test
    public void aRepairWithoutRegionIsNotSent() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairAddActivity.class);
        intent.putExtra("marketId", "88");
        RepairAddActivity screen = open(RepairAddActivity.class, intent);
        type(screen, R.id.et_content, "水管漏水");
        click(screen, R.id.tv_submit);

        assertEquals("请选择所属区域", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/companyMarket/repairSave").isEmpty());
    }
}
