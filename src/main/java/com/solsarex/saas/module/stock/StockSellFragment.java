/*
 * Loads the stock list page by page: start is the offset of the next page and limit is its size. A
 * request goes out only when none is running and the last page has not yet arrived. Each
 * StocksEvent reply appends rows and moves start forward. Scrolling to the bottom asks for the
 * next page, refresh starts again from offset 0, and the first page's totals go to the hosting
 * activity.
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
import com.solsarex.saas.adapter.StockSellAdapter;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.module.common.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * Sell tab of StockHomeActivity: the paged stock list of own goods (is_sell "0"). A row opens
 * StockSellDetailActivity. The agent tab is StockAgentFragment.
 */
@Deprecated
public class StockSellFragment extends BaseFragment {

    @BindView(R.id.lv_stock_sell_home)
    ListView lv_stock_sell_home;

    private StockController stockController;
    private StockSellAdapter stockSellAdapter;

    private StockHomeActivity stockHomeActivity;

    /**
     * Example: a first reply of 15 rows moves start to 15. A second reply of 7 rows is fewer than
     * limit, so it sets isFinish and moves start to 22, and later scrolls send nothing until
     * refresh.
     */
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    private StockSearch search = new StockSearch();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_sell;
    }

    /**
     * Returns the live search object, so changes made through it take effect in the next request,
     * such as the one refresh sends.
     */
    public StockSearch getSearch() {
        return search;
    }

    private void searchInit() {
        search.setIs_sell("0");
        search.setOrder_by("weight");
    }

    private void init() {
        searchInit();
        // mActivity must be a StockHomeActivity, or this cast throws.
        stockHomeActivity = (StockHomeActivity) mActivity;
        stockController = new StockController(mContext);
        stockSellAdapter = new StockSellAdapter(mContext);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        lv_stock_sell_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops with the last row visible. On an empty list both
                // sides are -1, so it fires too, and the request is then gated only by isFinish
                // and isRunning.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockSellList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        lv_stock_sell_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Stock2 stock = (Stock2) stockSellAdapter.getItem(position);
                Intent intent = new Intent(mContext, StockSellDetailActivity.class);
                intent.putExtra("PRODUCT_ID", stock.getProduct_id());
                intent.putExtra("BATCH_NUMBER", stock.getBatch_number());
                // The warehouse comes from the current search, not from the clicked row.
                intent.putExtra("WAREHOUSE_ID", search.getWarehouse_id());
                startActivityForResult(intent, 0x10);
            }
        });

        lv_stock_sell_home.setAdapter(stockSellAdapter);

        getStockSellList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        isFinish = false;
        // A pending reply belongs to the old search; it is dropped and the first page sent then.
        isStale = isRunning;
        start = 0;
        stockSellAdapter.clear();
        getStockSellList();
        // Scrolls back to the top of the emptied list.
        lv_stock_sell_home.setSelectionAfterHeaderView();
    }

    public void getStockSellList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockController.getStockList(start, limit, search);
        }
    }

    public void onEventMainThread(StocksEvent event) {
        // The agent tab's answers (is_sell "1") arrive here too.
        if (!"0".equals(BaseBusiness.getParam(event.getRequestParams(), "is_sell"))) return;
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockSellList();
            return;
        }
        // A page shorter than limit, an empty one included, ends paging. An empty page leaves
        // start where it was.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // start is still 0 only in the reply to the first page, so the totals are set once per
        // search.
        if (start == 0) {
            stockHomeActivity.setData(
                    event.getData().getTotal_stock(),
                    event.getData().getTotal_weight(),
                    event.getData().getTotal_money(),
                    event.getData().getLow_stock());
        }
        start += event.getData().getList().size();
        stockSellAdapter.addAll(event.getData().getList());
        // Cleared only after the rows are added; until then any scroll request is skipped.
        isRunning = false;
    }
}
