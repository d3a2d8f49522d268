package com.solsarex.saas.module.log.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.bean.PaymentSummary;

import org.junit.Test;

import server.BackendStandIn;

/** H6: the collection summary shows today's online takings per method and opens their detail (收款 and 退款 side by side). */
public class CollectionSummaryJobTest extends JobTest {

    @Test
    public void summaryShowsTakingsAndOpensTheDetail() {
        logIn();
        String customId = seed("custom", "name", "张三");
        String sale = MoneySteps.sale(customId, "", "", "11", "带鱼", "1", "10", "88");
        // the payment provider's records of today: two WeChat takings for a sale and a refund, and an Alipay taking of yesterday
        payment("2", "1", "50.00", TimeUtil.getDate(), sale);
        payment("2", "1", "38.00", TimeUtil.getDate(), sale);
        payment("2", "2", "10.00", TimeUtil.getDate(), sale);
        payment("1", "1", "99.00", TimeUtil.getPastDate(1), sale);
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
        // 收款 and 退款 stand side by side, as tabs
        ScreenText.laidOut(screen.getWindow().getDecorView());
        assertEquals(detail.findViewById(R.id.view_receive).getTop(), detail.findViewById(R.id.view_refund).getTop());

        // a taking's row names its sale and payer, and opens its detail, whose order opens the sale
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertNotNull(ScreenText.find(ScreenText.laidOut(rows), "张三"));
        // the date header shows its date, not a row's 查看
        assertNull(ScreenText.find(rows.getChildAt(0), "查看"));
        BaseQuickAdapter<?, ?> taken = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        taken.getOnItemClickListener().onItemClick(taken, rows, 1);
        CollectionMoneyDetailActivity payment = open(CollectionMoneyDetailActivity.class, started(screen));
        assertTrue(ScreenText.shows(payment, "销售单") && ScreenText.shows(payment, "测试商行"));
        ((ViewGroup) payment.findViewById(R.id.ll_deal_order)).getChildAt(0).performClick();
        assertEquals(sale, started(payment).getStringExtra("ID"));
        // the detail loaded its first page once, and lists each taking of the day once
        assertEquals(1, BackendStandIn.requests("/paymentLog/getOnlinePayList").size());
        assertEquals(1, ScreenText.all(ScreenText.laidOut(rows), "+50").size());
    }

    private static void payment(String payType, String type, String amount, String date, String sale) {
        seed("payment_log", "pay_type", payType, "type", type, "amount", amount, "tdate", date, "deal_type", "1", "deal_id", sale);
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
