package com.solsarex.saas.module.market_payment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** J2: market payment picks the first bound market and asks for its unpaid bills; chosen bills go to the confirmation. */
public class MarketPaymentJobTest extends JobTest {

    @Test
    public void billsOfTheBoundMarketAreRequested() {
        logIn();
        Map<String, Object> market = new HashMap<>();
        market.put("market", "江南市场");
        market.put("tenantId", "88");
        BackendStandIn.seed("company_market", market);
        MarketPaymentActivity screen = open(MarketPaymentActivity.class);

        assertEquals("88", request("/companyMarket/getTreatBillList").param("zsy_market_id"));
        assertEquals("江南市场", text(screen, R.id.tv_market_name));
    }

    @Test
    public void selectedBillsGoToThePaymentConfirmation() {
        logIn();
        Map<String, Object> bill = new HashMap<>();
        bill.put("billNo", "B001");
        bill.put("amount", "120.00");
        BackendStandIn.seed("company_market", bill);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoPayedListActivity.class);
        intent.putExtra("marketId", "88");
        NoPayedListActivity bills = open(NoPayedListActivity.class, intent);
        assertEquals("88", request("/companyMarket/getTreatBillList").param("zsy_market_id"));
        RecyclerView rows = bills.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitFor("the unpaid bills", () -> adapter.getData().size() == 1);

        click(bills, R.id.ll_all_select);
        click(bills, R.id.tv_pay);
        Intent confirm = started(bills);
        assertEquals(ConfirmPaymentActivity.class.getName(), confirm.getComponent().getClassName());
        open(ConfirmPaymentActivity.class, confirm);

        RecordedRequest request = request("/companyMarket/confirmPayBill");
        assertEquals("88", request.param("zsy_market_id"));
        assertEquals("[\"B001\"]", request.param("bill_no_list"));
    }
}
