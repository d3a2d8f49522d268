package com.solsarex.saas.module.log.payment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.PaymentSummary;

import org.junit.Test;

/** H6: the collection summary shows today's online takings per method and opens their detail. */
public class CollectionSummaryJobTest extends JobTest {

    @Test
    public void summaryShowsTakingsAndOpensTheDetail() {
        logIn();
        // the payment provider's records of today: two WeChat takings and a refund, and an Alipay taking of yesterday
        payment("2", "1", "50.00", TimeUtil.getDate());
        payment("2", "1", "38.00", TimeUtil.getDate());
        payment("2", "2", "10.00", TimeUtil.getDate());
        payment("1", "1", "99.00", TimeUtil.getPastDate(1));
        CollectionMoneySumaryActivity screen = open(CollectionMoneySumaryActivity.class);

        assertEquals(TimeUtil.getDate(), request("/paymentLog/getOnlinePaySummaryList").param("begin_date"));
        CollectionSummaryFragment fragment = fragment(screen, CollectionSummaryFragment.class);
        waitFor("the summary row", () -> adapter(fragment).getData().size() == 1);
        PaymentSummary wechat = (PaymentSummary) adapter(fragment).getData().get(0);
        assertEquals("78", wechat.getTotal_amount());
        assertEquals("2", wechat.getSell_count());
        assertEquals("88", wechat.getSell_amount());
        assertEquals("1", wechat.getSell_refund_count());

        BaseQuickAdapter<?, ?> adapter = adapter(fragment);
        adapter.getOnItemClickListener().onItemClick(adapter, fragment.requireView(), 0);
        settle();
        assertEquals("2", request("/paymentLog/getOnlinePayList").param("pay_type"));
        View detail = fragment(screen, CollectionDetailFragment.class).requireView();
        assertEquals(View.VISIBLE, detail.getVisibility());
        waitFor("the counts", () -> "收款(2)".equals(((TextView) detail.findViewById(R.id.tv_receive)).getText().toString()));
        assertEquals("退款(1)", ((TextView) detail.findViewById(R.id.tv_refund)).getText().toString());
    }

    private static void payment(String payType, String type, String amount, String date) {
        seed("payment_log", "pay_type", payType, "type", type, "amount", amount, "tdate", date, "deal_type", "sell");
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
