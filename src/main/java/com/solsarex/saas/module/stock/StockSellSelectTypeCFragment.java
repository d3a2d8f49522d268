/*
 * Lists stock items for a sell-side selection screen, with paged loading, a name search box and a
 * row of single-choice category filters built from getCatAllList. The search box, end-of-list
 * scrolling and each category choice feed the shared StockSearch and call refresh or getStockList,
 * and StocksEvent replies on the main thread advance start, isFinish and isRunning. A refresh made
 * while a request is in flight is held in isRefreshPending until that reply arrives. The host must
 * be StockSelectTypeCActivity, since warehouse and deal type are read from it by cast.
 */
package com.solsarex.saas.module.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockSellSelectTypeCAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

public class StockSellSelectTypeCFragment extends BaseFragment {
    @BindView(R.id.lv_stock)
    ListView lv_stock;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    private StockController stockController;
    private StockSellSelectTypeCAdapter selectAdapter;

    /**
     * Offset of the next page; reset by refresh and advanced by each accepted reply's row count.
     */
    private int start = 0;
    /**
     * Page size; a shorter reply ends paging.
     */
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * Set before each request and cleared only in the StocksEvent handler, so one page request is
     * in flight at a time.
     */
    private boolean isRunning = false;
    /**
     * Marks that the reply now in flight belongs to an older search and must be replaced by a
     * first-page request.
     */
    private boolean isRefreshPending = false;
    private StockSearch search = new StockSearch();
    private SeletorHelper helper = new SeletorHelper();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    private void searchInit() {
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        // Throws ClassCastException under any other host activity.
        search.setWarehouse_id((((StockSelectTypeCActivity) getActivity()).getWarehouse_id()));
    }

    private void init() {
        edit_search.setHint("通过商品名搜索");
        searchInit();
        stockController = new StockController(mContext);
        selectAdapter = new StockSellSelectTypeCAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts from the first page with the current text.
                search.setWord(s.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row visible, asks for the next page; the
                // guards in getStockList stop duplicates and loads past the end.
                if (scrollState == SCROLL_STATE_IDLE)
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getStockList();
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock.setAdapter(selectAdapter);
        // The first call after setup fetches the category list that fills the filter row.
        getDefinedCategoryAllList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        start = 0;
        isFinish = false;
        // While an older request is pending, the first-page request is held until its reply
        // arrives.
        if (isRunning) isRefreshPending = true;
        lv_stock.setSelection(0);
        getStockList();
    }

    private void getDefinedCategoryAllList() {
        stockController.getCatAllList(null);
    }

    private void getStockList() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        stockController.getStockList(start, limit, search, ((StockSelectTypeCActivity) getActivity()).getDeal_type());
    }

    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        // Adds one radio row per category, in the order received, and checks the first.
        for (int i = 0; i < event.getData().size(); i++) {
            final int final_i = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeC(mContext, event.getData().get(i).getName(), new SeletorHelper.OnCheckedTypeCListener() {
                @Override
                public void onChecked() {
                    // An empty category id clears the category filter; any other id filters by it.
                    if (TextUtils.isEmpty(event.getData().get(final_i).getCat_id())) {
                        search.setCat_id(null);
                    } else {
                        search.setCat_id(event.getData().get(final_i).getCat_id());
                    }
                    refresh();
                }
            });
            ll_selector.addView(relativeLayout);
            if (i == 0) {
                RadioButton rb_tag = relativeLayout.findViewWithTag("rb_tag");
                rb_tag.setChecked(true);
            }
        }
    }

    public void onEventMainThread(final StocksEvent event) {
        if (event.getType() == R.string.stock_buy_index |
                event.getType() == R.string.stock_sell_index) {
            // Drops the older reply; clearing isRunning lets getStockList send the held first page
            // with start already 0.
            if (isRefreshPending) {
                isRefreshPending = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A reply to start "0" replaces the rows; later pages append.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) selectAdapter.clear();
            // With limit 15, replies of 15 and then 4 rows move start to 15 and then 19, and the
            // second sets isFinish.
            if (event.getData().getList().size() < limit) isFinish = true;
            start += event.getData().getList().size();
            selectAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }
}
