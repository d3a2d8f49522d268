/*
 * Lists stocks that are on sale and flagged by the stock alarm filter, 15 per page, with search,
 * sort and category filters. Every change of query resets the offset and calls getStocks(), which
 * sends at most one request at a time. When a query changes while a request is running, isStale
 * marks the coming reply as outdated; the reply handler drops it and sends the current query.
 * Category choices for the filter popup arrive later as a DefinedCategoriesAllEvent.
 */
package com.solsarex.saas.module.stock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSellAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.view.pop.SpinnerPop;
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopOrderAdapter;

import de.greenrobot.event.EventBus;

public class StockWarnActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.ll_stock_home)
    LinearLayout ll_stock_home;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.tv_stock_home_order)
    TextView tv_stock_home_order;

    @BindView(R.id.tv_stock_home_category_filter)
    TextView tv_stock_home_category_filter;

    private StockController stockController;

    @BindView(R.id.lv_stock_warn)
    ListView lv_stock_warn;

    private StockSellAdapter stockSellAdapter;

    private SpinnerPop spinnerPopOrder;
    private SpinnerPopOrderAdapter spinnerPopOrderSellAdapter;

    private SpinnerPop spinnerPopFilter;
    private SpinnerPopCatFilterAdapter spinnerPopCatFilterAdapter;

    /**
     * Offset of the next page; for example, after pages of 15 and 6 it is 21, and isFinish is set.
     */
    private int mStart = 0;
    private int mLimit = 15;


    StockSearch search = new StockSearch();

    /**
     * Set when a page shorter than mLimit arrives; it blocks further requests until a new query
     * clears it.
     */
    private boolean isFinish=false;
    /**
     * True while a stock request is in flight; getStocks() returns early while it is set.
     */
    private boolean isRunning=false;
    /**
     * Copied from isRunning whenever the query changes, so it is true only if a request for the
     * old query is still outstanding.
     */
    private boolean isStale=false;

    /**
     * Returns the live query object, so changes made by a caller apply to the next request.
     */
    public StockSearch getSearch() {
        return search;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_warn;
    }

    /**
     * Fixed filters for this screen; sort order, category and word are added later by the popups
     * and the search box.
     */
    private void searchInit() {
        search.setIs_sell("1");
        search.setFilter_alarm("1");
        search.setStatus("0");
    }

    private void inte() {
        searchInit();
        stockController = new StockController(mContext);
        stockSellAdapter = new StockSellAdapter(mContext);

        spinnerPopOrder = new SpinnerPop(mContext);
        spinnerPopOrderSellAdapter = new SpinnerPopOrderAdapter(mContext, new SpinnerPopOrderAdapter.OnClickListener() {
            @Override
            public void OnClick(String orderBy, String orderType) {
                // If a request is running, getStocks() below does nothing; the reply is then
                // recognised as stale and the new order is requested from the event handler.
                mStart=0;
                isFinish=false;
                isStale=isRunning;
                search.setOrder_by(orderBy);
                search.setOrder_type(orderType);
                getStocks();
                spinnerPopOrder.dismiss();
            }
        });
        spinnerPopOrder.setAdapter(spinnerPopOrderSellAdapter);

        spinnerPopFilter = new SpinnerPop(mContext);
        spinnerPopCatFilterAdapter = new SpinnerPopCatFilterAdapter(this, new SpinnerPopCatFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String catId) {
                mStart=0;
                isFinish=false;
                isStale=isRunning;
                search.setCat_id(catId);
                getStocks();
                spinnerPopFilter.dismiss();
            }
        });
        spinnerPopFilter.setAdapter(spinnerPopCatFilterAdapter);
    }

    /**
     * Clears the finish flag so a new search always sends a request (a pending reply is dropped
     * and the request sent again), then scrolls back to the top.
     */
    private void refresh() {
        isFinish=false;
        isStale=isRunning;
        mStart=0;
        getStocks();
        lv_stock_warn.setSelectionAfterHeaderView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        inte();

        edit_search.setHint("商品名称");
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; typing alone does not.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    search.setWord(edit_search.getText().toString());
                    refresh();
                    return true;
                }
                return false;
            }
        });

        toolbar_save.setVisibility(View.INVISIBLE);

        tv_stock_home_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPopOrder.setAdapter(spinnerPopOrderSellAdapter);
                spinnerPopOrder.show(ll_stock_home);
            }
        });

        tv_stock_home_category_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPopFilter.setAdapter(spinnerPopCatFilterAdapter);
                // The categories are requested again on every open; the popup's entries are
                // updated when DefinedCategoriesAllEvent arrives.
                stockController.getCatAllList(null);
                spinnerPopFilter.show(ll_stock_home);
            }
        });

        lv_stock_warn.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Uses ==, so the next page is requested only when the very last row is visible
                // and scrolling has stopped.
                if (scrollState== SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    getStocks();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        lv_stock_warn.setAdapter(stockSellAdapter);

        // Loads the first page with the initial filters.
        getStocks();
    }

    public void onEventMainThread(StocksEvent event) {
        // A reply to a replaced query is discarded; clearing isRunning first lets getStocks() send
        // the current query.
        if (isStale) {
            isStale=false;
            isRunning=false;
            getStocks();
            return;
        }
        if (event.getData().getList().size() < mLimit) {
            isFinish = true;
        }
        // mStart is 0 only for the first page of the current query, so old rows are removed before
        // it is shown.
        if (mStart==0) {
            stockSellAdapter.clear();
        }
        mStart += event.getData().getList().size();
        stockSellAdapter.addAll(event.getData().getList());

        isRunning=false;
    }

    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        spinnerPopCatFilterAdapter.refresh(event.getData());
    }

    private void getStocks() {
        if (isFinish || isRunning) return;
        isRunning=true;
        // Any order, category or word already set on search is sent with each page.
        stockController.getStockList(mStart,mLimit,search);
    }
}
