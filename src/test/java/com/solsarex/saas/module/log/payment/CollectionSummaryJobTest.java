package com.solsarex.saas.module.log.payment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.PaymentSummary;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** H6: the collection summary shows today's online takings per method and opens their detail. */
public class CollectionSummaryJobTest extends JobTest {

    @Test
    public void summaryShowsTakingsAndOpensTheDetail() {
        logIn();
        Map<String, Object> summary = new HashMap<>();
        summary.put("pay_type", "2");
        summary.put("total_amount", "88.00");
        summary.put("sell_count", "3");
        BackendStandIn.seed("payment_log", summary);
        CollectionMoneySumaryActivity screen = open(CollectionMoneySumaryActivity.class);

        assertEquals(TimeUtil.getDate(), request("/paymentLog/getOnlinePaySummaryList").param("begin_date"));
        CollectionSummaryFragment fragment = fragment(screen, CollectionSummaryFragment.class);
        waitFor("the summary row", () -> adapter(fragment).getData().size() == 1);
        assertEquals("88.00", ((PaymentSummary) adapter(fragment).getData().get(0)).getTotal_amount());

        BaseQuickAdapter<?, ?> adapter = adapter(fragment);
        adapter.getOnItemClickListener().onItemClick(adapter, fragment.requireView(), 0);
        settle();
        assertEquals("2", request("/paymentLog/getOnlinePayList").param("pay_type"));
        assertEquals(View.VISIBLE, fragment(screen, CollectionDetailFragment.class).requireView().getVisibility());
    }

    private static <F extends Fragment> F fragment(CollectionMoneySumaryActivity screen, Class<F> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BaseQuickAdapter<?, ?> adapter(CollectionSummaryFragment fragment) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.requireView().findViewById(R.id.rv)).getAdapter();
    }
}
