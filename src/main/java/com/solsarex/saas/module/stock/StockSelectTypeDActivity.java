/*
 * Shows a searchable, paged product list for one warehouse and batch, and in multi-select mode
 * returns the chosen product ids and names. Pages of 15 are requested through StockController and
 * arrive on the main thread as StocksEvent via EventBus. The activity is therefore registered
 * before the first request and unregistered in onDestroy. The start, isRunning, isFinish and
 * isStale fields together keep at most one request in flight and stop paging once a short page
 * arrives. Typing in the search box resets paging and starts again from the first page.
 */
package com.solsarex.saas.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockSellSelectTypeDAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockSelectTypeDActivity extends BaseActivity {

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.lv_product)
    ListView lv_product;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * Offset of the next page; it grows by the size of each page received and returns to 0 on
     * refresh().
     */
    private int start = 0;
    private int limit = 15;

    /**
     * Set when a page holds fewer than limit items, for example 7 of 15; getStockList() then sends
     * nothing until refresh().
     */
    private boolean isFinish = false;
    /**
     * True from the moment a request is sent until its event is handled, so scrolling and
     * searching cannot start a second request.
     */
    private boolean isRunning = false;
    /**
     * Marks a request whose reply belongs to an old search and must be dropped.
     */
    private boolean isStale = false;

    /**
     * Filter sent with every request; initView() sets warehouse and batch, searchInit() sets fixed
     * options, and the text watcher sets the word.
     */
    private StockSearch search = new StockSearch();
    private StockController stockController;
    private StockSellSelectTypeDAdapter selectAdapter;

    private boolean isMultiple;
    /**
     * In multi-select mode these two lists go to the adapter by reference, so the adapter's
     * changes are what btnConfirm joins and returns.
     */
    private List<String> productIdSelectList = new ArrayList<>();
    private List<String> productNameSelectList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_select_type_d;
    }

    private void searchInit() {
        search.setIs_sell("0");
        search.setOrder_by("weight");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first getStockList() so the reply event cannot be missed; the
        // check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        lv_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView AbsListView, int i) {
                // load the next page once scrolling stops at the last item
                if (i == SCROLL_STATE_IDLE && AbsListView.getLastVisiblePosition() == AbsListView.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView AbsListView, int i, int i1, int i2) {
            }
        });
        getStockList();
    }

    private void initView() {
        toolbar_save.setVisibility(View.GONE);
        search.setBatch_number(getIntent().getStringExtra("BATCH_NUMBER"));
        search.setWarehouse_id(getIntent().getStringExtra("WAREHOUSE_ID"));
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        if (isMultiple) {
            productIdSelectList.clear();
            String productIdSelectListString = getIntent().getStringExtra("productIdSelectList");
            if (!TextUtils.isEmpty(productIdSelectListString)) {
                // The caller passes ids as one comma-joined string, so "12,40" becomes
                // ["12","40"]; an empty or missing string leaves the list empty.
                String[] productIdSelectListArray = productIdSelectListString.split(",");
                productIdSelectList.addAll(Arrays.asList(productIdSelectListArray));
            }
            productNameSelectList.clear();
            String productNameSelectListString = getIntent().getStringExtra("productNameSelectList");
            if (!TextUtils.isEmpty(productNameSelectListString)) {
                String[] productNameSelectListArray = productNameSelectListString.split(",");
                productNameSelectList.addAll(Arrays.asList(productNameSelectListArray));
            }
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }
        searchInit();
        edit_search.setHint("通过商品名搜索");
        stockController = new StockController(mContext);
        // Created before any request is sent, so onEventMainThread always has an adapter to fill.
        selectAdapter = new StockSellSelectTypeDAdapter(mContext, isMultiple);
        lv_product.setAdapter(selectAdapter);
        if (isMultiple) {
            selectAdapter.setProductIdSelectList(productIdSelectList);
            selectAdapter.setProductNameSelectList(productNameSelectList);
        }

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the box, restarts the search from offset 0.
                search.setWord(editable.toString());
                refresh();
            }
        });

        btnConfirm.setOnClickListener(view -> {
            Intent data = new Intent();
            StringBuilder productIdIntro = new StringBuilder();
            StringBuilder productNameIntro = new StringBuilder();
            // Joins the lists back in the same comma form initView() reads, so ["12","40"] gives
            // "12,40" and an empty list gives an empty string.
            for (int i = 0; i < productIdSelectList.size(); i++) {
                productIdIntro.append(productIdSelectList.get(i));
                if (i != productIdSelectList.size() - 1) {
                    productIdIntro.append(",");
                }
            }
            for (int i = 0; i < productNameSelectList.size(); i++) {
                productNameIntro.append(productNameSelectList.get(i));
                if (i != productNameSelectList.size() - 1) {
                    productNameIntro.append(",");
                }
            }
            data.putExtra("productIdSelectList", productIdIntro.toString());
            data.putExtra("productNameSelectList", productNameIntro.toString());
            // Result code 1 with the two strings; in single-select mode the button is hidden, so
            // this path is not reached.
            setResult(1, data);
            finish();
        });
    }

    public void refresh() {
        // Clears the flags so a new search is not blocked by an earlier end of data. A request
        // still in flight is marked stale and the new search is sent once its event arrives.
        start = 0;
        isFinish = false;
        // Cleared here so old rows disappear at once; setSelection(0) then puts the view back at
        // the top.
        selectAdapter.clear();
        lv_product.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }

    private void getStockList() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        stockController.getStockList(start, limit, search, null);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(StocksEvent event) {
        // The reply to the old search is dropped and the current search is sent from offset 0,
        // without touching start or the adapter.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockList();
            return;
        }
        // A page requested at offset 0 replaces the list, so a reply to a fresh search never
        // appends to leftover rows.
        if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
            selectAdapter.clear();
        }
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // Pages of 15 and then 7 give start 15 and then 22, and the page of 7 marks the end.
        start += event.getData().getList().size();
        selectAdapter.addAll(event.getData().getList());
        // Cleared last so that getStockList() calls from scrolling stay blocked until the page has
        // been added.
        isRunning = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered so that events are no longer delivered to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
