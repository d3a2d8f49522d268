/*
 * Shows a paged list of purchase-detail rows for one product, under a header of purchase totals,
 * and lets the user change the query. onCreate reads the query from the launching intent, asks
 * SummaryController for the first page, and asks for the next page whenever the list comes to rest
 * with its last row shown. Each reply arrives as a BuySummaryProductDetailEvent on the main
 * thread, where its rows are appended and the header is rewritten. The filter screen hands back a
 * new query through onActivityResult, which restarts paging at offset zero. The fields start,
 * isFinish, isRunning and refreshPending are shared by these paths and keep at most one request in
 * flight.
 */
package com.solsarex.saas.module.summary.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buysummary.BuySummaryProductDetialAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuySummaryProductDetailEvent;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.event.buysummary.BuySummaryTotal;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import de.greenrobot.event.EventBus;

public class BuySummaryProductActivity extends BaseActivity {

    private SummaryController summaryController;
    /**
     * Query sent with every page request. init adds the product id to it, and it is replaced whole
     * when the filter screen returns.
     */
    private BuySummarySearch search;

    @BindView(R.id.lv_product_detail)
    ListView lv_product_detail;

    private BuySummaryProductDetialAdapter productDetialAdapter;

    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_search)
    TextView tv_search;

    /**
     * Header row inflated in init and added to the list as a non-selectable header, so the list's
     * count always includes it.
     */
    View view_buy_summary_head;

    /**
     * Offset of the next page, equal to the number of rows received since the last refresh; after
     * replies of 15 and 15 rows it is 30.
     */
    private int start = 0;
    /**
     * Page size; a reply shorter than this marks the end of the data.
     */
    private int limit = 15;

    // 完成
    private boolean isFinish = false;
    // 正在加载
    private boolean isRunning = false;
    // 新查询等待旧请求返回
    private boolean refreshPending = false;

    private void init() {
        // Both extras must be present: getSerializableExtra returns null for a missing SEARCH, and
        // the next line then throws.
        search = (BuySummarySearch) getIntent().getSerializableExtra("SEARCH");
        search.setProduct_id(getIntent().getStringExtra("ID"));
        // Inflated without a parent so it can be handed to addHeaderView; its totals views are
        // looked up here because the view binding covers only the activity layout.
        view_buy_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_buy_summary_head, null);
        tv_buy_summary_value = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_value);
        tv_buy_summary_package = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_package);
        tv_buy_summary_weight = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_weight);
        tv_buy_summary_number = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_number);
        tv_search_duration = (TextView) view_buy_summary_head.findViewById(R.id.tv_search_duration);
        summaryController = new SummaryController(mContext);
        productDetialAdapter = new BuySummaryProductDetialAdapter(mContext);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BuySummarySearchActivity.class);
                // TYPE 2 and request code 15 pair with the check in onActivityResult, and the
                // current query goes along as SEARCH.
                intent.putExtra("TYPE", 2);
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // The header goes in before setAdapter, which older Android versions require for header
        // views.
        lv_product_detail.addHeaderView(view_buy_summary_head, null, false);
        lv_product_detail.setAdapter(productDetialAdapter);
        lv_product_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling stops, not on every frame. getCount includes the
                // header, so with no rows (count 1) the visible header alone asks for a page,
                // subject to the gate in getBuySummaryProductDetail.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= (view.getCount() - 1)) {
                        getBuySummaryProductDetail();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First page, from offset 0.
        getBuySummaryProductDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops replies from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        // If an earlier request has not yet answered, the new query goes out once that answer
        // arrives and is dropped.
        start = 0;
        isFinish = false;
        // The old query's rows disappear at once, before the new query's first reply.
        productDetialAdapter.clear();
        lv_product_detail.setSelection(0);
        if (isRunning) {
            refreshPending = true;
        } else {
            getBuySummaryProductDetail();
        }
    }

    private void getBuySummaryProductDetail() {
        // This is the only gate for requests. Nothing is sent once a short page has ended the data
        // or while a reply is outstanding, so scrolling cannot fetch the same offset twice.
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getBuySummaryProductDetail(start, limit, search);
        }
    }

    TextView tv_buy_summary_value;
    TextView tv_buy_summary_package;
    TextView tv_buy_summary_weight;
    TextView tv_buy_summary_number;
    TextView tv_search_duration;


    public void onEventMainThread(BuySummaryProductDetailEvent event) {
        // The reply belongs to the old query, so it is discarded. The new query's first page goes
        // out with start already reset to 0.
        if (refreshPending) {
            refreshPending = false;
            isRunning = false;
            getBuySummaryProductDetail();
            return;
        }
        // With limit 15, replies of 15 and then 7 rows leave start at 22 and end paging. If the
        // total is an exact multiple of 15, one more request returns 0 rows and ends it.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        productDetialAdapter.addAll(event.getData().getList());
        isRunning = false;

        // Totals arrive with every page reply, and the header is rewritten from each one.
        BuySummaryTotal total = event.getData().getTotal();
        // The weight is scaled by UnitUtils and formatted, then the unit label from UnitUtils2 is
        // appended.
        String weightWithUnit = NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(total.getTotal_weight())) + UnitUtils2.INSTANCE.getWeightUnit();

        tv_buy_summary_value.setText(String.format("采购金额: %s", NumberUtil.numberDealPrice2_RMB(total.getTotal_amount())));
        tv_buy_summary_package.setText(String.format("采购数量: %s", NumberUtil.toStringDecimal(total.getTotal_package()) + "件"));
        tv_buy_summary_weight.setText(String.format("采购重量: %s", weightWithUnit));
        tv_buy_summary_number.setText(String.format("采购笔数: %s笔", NumberUtil.numberDeal0(total.getNumber())));
        tv_search_duration.setText(String.format("查询时间: %s 至 %s", search.getBegin_date(), search.getEnd_date()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 15 is handled; any other outcome keeps the current query
        // and list.
        if (resultCode == 1) {
            if (requestCode == 15) {
                // The returned query replaces the old one whole, and paging restarts from offset
                // 0.
                search = (BuySummarySearch) data.getSerializableExtra("SEARCH");
                refresh();
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_summary_product;
    }
}
