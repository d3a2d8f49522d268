package com.solsarex.saas.module.source;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** J4: market business data lists the ledger statistics of the market for the last 30 days. */
public class SourceDataCenterJobTest extends JobTest {

    @Test
    public void ledgerStatisticsAreListed() {
        logIn();
        Map<String, Object> row = new HashMap<>();
        row.put("product_name", "白菜");
        BackendStandIn.seed("company_market", row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceDataCenterNewActivity.class);
        intent.putExtra("marketId", "88");
        SourceDataCenterNewActivity screen = open(SourceDataCenterNewActivity.class, intent);

        RecordedRequest request = request("/companyMarket/getLedgerStatisticsNew");
        assertEquals("88", request.param("zsy_market_id"));
        assertEquals("1", request.param("type"));
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitFor("the statistics rows", () -> adapter.getData().size() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_label).getVisibility());
    }
}
