package com.solsarex.saas.module.market_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CompanyBindMarketListEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** J1: the binding list shows the company's markets; a market invitation code is sent to bind a new one. */
public class MarketBindJobTest extends JobTest {

    @Test
    public void boundMarketsAreListedAndACodeIsSent() {
        logIn();
        Map<String, Object> market = new HashMap<>();
        market.put("market_name", "江南市场");
        market.put("zsy_market_id", "88");
        market.put("status", "2");
        BackendStandIn.seed("company_market", market);
        MarketBindListActivity list = open(MarketBindListActivity.class);

        request("/companyMarket/getCompanyBindMarketList");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitFor("the market rows", () -> adapter.getData().size() == 1);
        assertEquals("江南市场", ((CompanyBindMarketListEntity) adapter.getData().get(0)).getMarket_name());

        MarketBindInputActivity input = open(MarketBindInputActivity.class);
        type(input, R.id.et_code, "AB12");
        click(input, R.id.tv_apply);

        RecordedRequest request = request("/code/codeHandle");
        assertEquals("AB12", request.param("code"));
        assertEquals("市场码", request.param("code_name"));
        settle();
        assertTrue(input.isFinishing());
    }

    @Test
    public void aCodeWithOtherCharactersIsNotSent() {
        logIn();
        MarketBindInputActivity input = open(MarketBindInputActivity.class);
        type(input, R.id.et_code, "AB-12");
        click(input, R.id.tv_apply);

        assertEquals("市场邀请码只支持数字和字母", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/code/codeHandle").isEmpty());
    }
}
