/*
 * Shows a paged list of sell-summary order details for the criteria in the "SEARCH" extra. Pages
 * go out through SummaryController with an offset and page size, and each
 * SellSummaryOrderDetailEvent received on the main thread is taken as the reply to the one
 * outstanding request. Scrolling to the end asks for the next page, and new criteria from the
 * search screen restart paging at offset 0.
 */
package com.solsarex.saas.module.summary.sell;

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
import com.solsarex.saas.adapter.sellsummary.BusinessOrderDetialAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.sellsummary.SellSummaryOrderDetailEvent;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;

import de.greenrobot.event.EventBus;

@Deprecated
public class SellSummaryOrderActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.lv_order_detail)
    ListView lv_order_detail;

    View view_business_summary_head;

    TextView tv_sell_summary_value;
    TextView tv_sell_summary_package;
    TextView tv_sell_summary_profit;
    TextView tv_sell_summary_profit_rate;
    TextView tv_search_duration;

    private SellSummarySearch search;

    private BusinessOrderDetialAdapter orderDetialAdapter;

    private SummaryController summaryController;

    /**
     * Offset of the next page, equal to the number of rows received since the last refresh; limit
     * is the page size.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set when a page returns fewer than limit rows; with limit 15, a page of 9 ends paging, while
     * a final page of exactly 15 costs one more request that returns 0 rows.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its event is handled, so scroll and refresh never send a
     * second one.
     */
    private boolean isRunning = false;
    private boolean reloadPending = false;

    private void init(){
        search = (SellSummarySearch)getIntent().getSerializableExtra("SEARCH");

        view_business_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_sell_summary_head,null);

        tv_sell_summary_value = (TextView)view_business_summary_head.findViewById(R.id.tv_sell_summary_value);
        tv_sell_summary_package = (TextView)view_business_summary_head.findViewById(R.id.tv_sell_summary_package);
        tv_sell_summary_profit = (TextView)view_business_summary_head.findViewById(R.id.tv_sell_summary_profit);
        tv_sell_summary_profit_rate = (TextView)view_business_summary_head.findViewById(R.id.tv_sell_summary_profit_rate);
        tv_search_duration = (TextView)view_business_summary_head.findViewById(R.id.tv_search_duration);

        summaryController = new SummaryController(mContext);

        orderDetialAdapter = new BusinessOrderDetialAdapter(mContext);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SellSummarySearchActivity.class);
                intent.putExtra("TYPE",9);
                intent.putExtra("SEARCH",search);
                startActivityForResult(intent,15);
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_summary_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded so the activity is never registered with the bus twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        init();

        // Added before setAdapter, which ListView requires on older Android releases; false keeps
        // the header from being selected.
        lv_order_detail.addHeaderView(view_business_summary_head,null,false);

        lv_order_detail.setAdapter(orderDetialAdapter);
        lv_order_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                //当滚动到最后一行
                if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition()) >= view.getCount() - 1) {
                    getSellSummaryOrderDetail();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getSellSummaryOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging so the next load starts again at offset 0 with the current search. A reply
     * still pending for the old search is dropped, and the load goes out when it arrives.
     */
    private void refresh(){
        start = 0;
        isFinish = false;
        reloadPending = isRunning;
        orderDetialAdapter.clear();
        lv_order_detail.setSelection(0);
        // Sends the offset-0 request at once if idle; otherwise the isRunning guard returns early
        // and the event handler sends it.
        getSellSummaryOrderDetail();
    }

    /**
     * 分页加载销售汇总订单明细
     */
    private void getSellSummaryOrderDetail(){
        if(isFinish || isRunning){
            return;
        }
        isRunning = true;
        summaryController.getSellSummaryOrderDetail(start,limit,search);
    }

    public void onEventMainThread(SellSummaryOrderDetailEvent event){
        if (reloadPending) {
            reloadPending = false;
            // isRunning must be cleared first, or the reload just below would return without
            // sending.
            isRunning = false;
            getSellSummaryOrderDetail();
            return;
        }
        if(event.getData().getList().size() < limit){
            isFinish = true;
        }
        // An empty page leaves start unchanged and, being shorter than limit, ends paging.
        start += event.getData().getList().size();
        orderDetialAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 15 matches the search screen started above; only result code 1 is treated
        // as a new search.
        if(resultCode == 1 && requestCode == 15){
            search = (SellSummarySearch)data.getSerializableExtra("SEARCH");
            refresh();
        }
    }
}
