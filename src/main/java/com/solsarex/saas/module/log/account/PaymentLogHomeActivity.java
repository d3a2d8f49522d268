/*
 * Shows a paged payment log list for a search filter and lets the user change that filter on a
 * separate search screen. Requests go out through AccountController, and replies arrive as
 * PaymentLogEvent on the EventBus main thread. The start, isRunning and isFinish fields keep at
 * most one request in flight and stop paging after a short page. Scrolling to the bottom asks for
 * the next page, and a returned filter resets paging and reloads from the first page.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.PaymentLogAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.account.PaymentLogEvent;
import com.solsarex.saas.event.account.PaymentLogSearch;
import com.solsarex.saas.util.NumberUtil;

import de.greenrobot.event.EventBus;

public class PaymentLogHomeActivity extends BaseActivity {
    @BindView(R.id.tv_return)
    TextView tv_return;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.lv_get_log_home)
    ListView lv_get_log_home;
    @BindView(R.id.tv_amount_card)
    TextView tv_amount_card;
    @BindView(R.id.tv_amount_wx)
    TextView tv_amount_wx;
    @BindView(R.id.tv_amount_ali)
    TextView tv_amount_ali;

    private PaymentLogAdapter paymentLogAdapter;
    private AccountController accountController;

    private PaymentLogSearch search;

    /**
     * Paging state: start is the offset of the next page, counted from rows already received, and
     * limit is the page size. isFinish becomes true after a page shorter than limit, and isRunning
     * marks a request still awaiting its event.
     */
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    // Set when the filter changes while a request is pending; that reply is then dropped.
    private boolean isStale = false;

    private void dataInit() {
        search = new PaymentLogSearch();
        search.setBegin_date(TimeUtils.getPastDate(29));
        search.setEnd_date(TimeUtils.getDate());
    }

    private void inte() {
        dataInit();

        paymentLogAdapter = new PaymentLogAdapter(mContext);
        accountController = new AccountController(mContext);

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentLogSearchActivity.class);
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus rejects registering the same subscriber twice;
        // onDestroy unregisters it so replies stop reaching a destroyed screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        lv_get_log_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Load more only when scrolling stops with the last row visible; repeated
                    // triggers are absorbed by the isRunning and isFinish checks.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getPaymentLogHome();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        lv_get_log_home.setAdapter(paymentLogAdapter);
        getPaymentLogHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void reFresh() {
        // Resets paging so the next accepted reply is treated as page one and refills the totals.
        start = 0;
        isFinish = false;
        // A pending request's reply is dropped, and the new filter's first page is sent then.
        isStale = isRunning;
        paymentLogAdapter.clear();
        paymentLogAdapter.notifyDataSetChanged();
        lv_get_log_home.setSelection(0);
        getPaymentLogHome();
    }

    private void getPaymentLogHome() {
        // Drops the call while a page is pending or after the last page, so scroll triggers cannot
        // send overlapping or needless requests.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        accountController.getPaymentLogHome(start, limit, search);
    }

    public void onEventMainThread(PaymentLogEvent event) {
        // This is the reply to a request sent with the old filter, so it is discarded and page one
        // is sent with the current search; start was already reset to 0 by reFresh.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getPaymentLogHome();
            return;
        }
        // A short page marks the end: with limit 15, a reply of 9 rows sets isFinish. A reply of
        // exactly 15 rows means another request follows, which may return 0 rows.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // Totals are shown only for the first page of a search, before start is advanced below.
        if (start <= 0) {
            tv_amount_card.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_card()));
            tv_amount_wx.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_wxpay()));
            tv_amount_ali.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_alipay()));
        }
        start += event.getData().getList().size();
        paymentLogAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 15:
                // Request 15 is the search screen; the returned filter replaces the current one
                // and the list reloads from the top.
                search = (PaymentLogSearch) data.getSerializableExtra("SEARCH");
                reFresh();
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_get_log_home;
    }
}
