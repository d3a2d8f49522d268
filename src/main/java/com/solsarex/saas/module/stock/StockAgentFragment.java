/*
 * Pages through a stock list fifteen rows at a time. Pages load on start, when scrolling stops at
 * the bottom, and on refresh(). Requests go through StockController with start, limit and the
 * shared StockSearch. StocksEvent replies append their rows and advance start, and the first page
 * of each run also passes totals to the host StockHomeActivity. isRunning, isFinish and isStale
 * together keep at most one request pending, and a refresh that arrives mid-request is carried out
 * once that request's reply is in.
 */
package com.solsarex.saas.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockAgentAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.module.common.BaseFragment;

import de.greenrobot.event.EventBus;

@Deprecated
public class StockAgentFragment extends BaseFragment {

    @BindView(R.id.lv_stock_agent_home)
    ListView lv_stock_agent_home;

    private StockController stockController;
    private StockAgentAdapter stockAgentAdapter;

    /**
     * Set by a cast in init, so the fragment must be hosted by StockHomeActivity.
     */
    private StockHomeActivity stockHomeActivity;

    /**
     * Offset of the next page. It equals the number of rows received since the last refresh.
     */
    private int start = 0;

    private int limit = 15;

    /**
     * Set when a page shorter than limit arrives. For example, pages of 15, 15 and 7 rows leave
     * start at 37 and stop further requests until refresh().
     */
    private boolean isFinish = false;

    /**
     * Blocks a second request while one is in flight. It is cleared only when a response arrives.
     */
    private boolean isRunning = false;

    /**
     * Set when refresh comes while a request is pending; that response is dropped and page one is
     * requested then.
     */
    private boolean isStale = false;

    /**
     * Shared through getSearch. Changes to it apply from the next request. searchInit sets is_sell
     * to "1" and the order to weight.
     */
    private StockSearch search = new StockSearch();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_agent;
    }


    public StockSearch getSearch() {
        return search;
    }

    private void searchInit() {
        search.setIs_sell("1");
        search.setOrder_by("weight");
    }

    private void init() {
        searchInit();
        stockHomeActivity = (StockHomeActivity) mActivity;
        stockController = new StockController(mContext);
        stockAgentAdapter = new StockAgentAdapter(mContext);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        lv_stock_agent_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Counts the last row as reached, and this also holds for an empty list, where
                    // both sides are -1.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getStockAgentList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        lv_stock_agent_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StockAgentDetailActivity.class);
                // The list has no header view, so position indexes the adapter directly.
                intent.putExtra("PRODUCT_ID", ((Stock2) stockAgentAdapter.getItem(position)).getProduct_id());
                intent.putExtra("CONTAINER_NO", ((Stock2) stockAgentAdapter.getItem(position)).getContainer_no());
                intent.putExtra("WAREHOUSE_ID", search.getWarehouse_id());
                startActivityForResult(intent, 0x10);
            }
        });

        lv_stock_agent_home.setAdapter(stockAgentAdapter);

        getStockAgentList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the paging state and clears the rows before requesting page one. While a request is
     * still pending, page one is requested once its response is in.
     */
    public void refresh() {
        isFinish = false;
        start = 0;
        // Cleared at once, so the old rows disappear even when the request for page one has to
        // wait.
        stockAgentAdapter.clear();
        lv_stock_agent_home.setSelectionAfterHeaderView();
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockAgentList();
    }

    public void getStockAgentList() {
        // After the last page, or while a reply is pending, the call does nothing.
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockController.getStockList(start, limit, search);
        }
    }


    public void onEventMainThread(StocksEvent event) {
        // The pending reply belongs to the old offset, so its rows are dropped. For example, after
        // a refresh while the page at start 30 is pending, that reply is discarded and page one is
        // requested.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockAgentList();
            return;
        }
        // An empty page also counts as short, so paging stops after it.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // start is 0 only for the first page after a refresh, so the totals are sent once per run.
        if (start == 0) {
            stockHomeActivity.setData(
                    event.getData().getTotal_stock(),
                    event.getData().getTotal_weight(),
                    event.getData().getTotal_money(),
                    event.getData().getLow_stock());
        }


        start += event.getData().getList().size();
        stockAgentAdapter.addAll(event.getData().getList());
        // Cleared after the rows are added, which lets the next scroll or refresh request again.
        isRunning = false;
    }
}
