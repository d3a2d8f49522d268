/*
 * Lets the user pick products from a searchable, paged stock list, narrowed by selector rows built
 * from category or batch replies. A product list comes in through the STOCK_ARRAY extra and is
 * exposed by getProductBeen. All filters live in one StockSearch; the search box and each selector
 * row change it and call refresh, which restarts paging from offset 0. Replies arrive over
 * EventBus on the main thread. initView ends by requesting categories, and stock pages are
 * requested only through refresh and end-of-list scrolling.
 */
package com.solsarex.saas.module.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockBuySelectAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockBuySelectActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.ll_selector)
    LinearLayout llSelector;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.lv_stock)
    ListView lvStock;

    private SeletorHelper helper = new SeletorHelper();

    private StockController stockController;
    /**
     * Offset of the next page; refresh resets it, and each accepted reply advances it by its item
     * count.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set when a reply has fewer than limit items; it stops scroll loads until refresh.
     */
    private boolean isFinish = false;
    /**
     * True while a page request is outstanding; getStockList sends nothing during that time.
     */
    private boolean isRunning = false;
    // Set when refresh comes while a page is pending; that reply is dropped and page one is
    // requested then.
    private boolean isStale = false;
    private StockSearch search = new StockSearch();
    private List<ProductBean> productBeen;
    private StockBuySelectAdapter selectAdapter;

    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_buy_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        toolbarTitle.setText("选择商品");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast of the serialized extra; a missing extra becomes an empty list, so
        // getProductBeen does not return null once onCreate has run.
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        if (productBeen == null) {
            productBeen = new ArrayList<>();
        }
        stockController = new StockController(mContext);
        selectAdapter = new StockBuySelectAdapter(mContext);

        lvStock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last row visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lvStock.setAdapter(selectAdapter);
        // 编字改变时触发操作
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the new word and restarts paging.
                search.setWord(s.toString());
                refresh();
            }
        });
        // Fixed filters are set before the category request, so every page request carries them.
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        getDefinedCategoryAllList();
    }

    private void getDefinedCategoryAllList() {
        stockController.getCatAllList(null);
    }

    private void getBatchList() {
        stockController.getBatchAllList(null, "", "", "0", true);
    }


    private void getStockList() {
        if (!isFinish && !isRunning) {
            isRunning = true;

            stockController.getStockList(start, limit, search, 1);
        }
    }


    /**
     * Resets paging and scrolls to the top. While a page is in flight, the first-page request is
     * sent once its reply is in.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        lvStock.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }

    //批次列表
    public void onEventMainThread(BatchListEvent event) {
        // Clears every selector row, including any category rows, then adds one row per batch
        // showing its name and count. Choosing a row filters by that batch number and restarts
        // paging.
        llSelector.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            // i1 is a final copy of the loop index so the anonymous listener can read it.
            final int i1 = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    search.setBatch_number(event.getData().get(i1).getBatch_number());
                    refresh();
                }
            });
            llSelector.addView(relativeLayout);
            if (i == 0) {
                // The first row's radio is found through its "rb_tag" tag and checked, so the
                // first entry starts selected.
                RadioButton rb_tag = relativeLayout.findViewWithTag("rb_tag");
                rb_tag.setChecked(true);
            }
        }
    }

    //分类列表
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        // Unlike the batch handler, this one removes no rows first, so category rows are appended
        // after whatever llSelector already holds.
        for (int i = 0; i < event.getData().size(); i++) {
            final int i1 = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeC(mContext, event.getData().get(i).getName(), new SeletorHelper.OnCheckedTypeCListener() {
                @Override
                public void onChecked() {
                    // An empty cat_id clears the category filter rather than sending an empty
                    // value.
                    if (TextUtils.isEmpty(event.getData().get(i1).getCat_id())) {
                        search.setCat_id(null);
                    } else {
                        search.setCat_id(event.getData().get(i1).getCat_id());
                    }
                    refresh();
                }
            });
            llSelector.addView(relativeLayout);
            if (i == 0) {
                RadioButton rb_tag = relativeLayout.findViewWithTag("rb_tag");
                rb_tag.setChecked(true);
            }
        }
    }

    //库存列表
    public void onEventMainThread(StocksEvent event) {
        // Replies of both the buy and sell list types feed this one list.
        if (event.getType() == R.string.stock_buy_index || event.getType() == R.string.stock_sell_index) {

            // A reply that arrived after refresh belongs to the old query: it is dropped, and with
            // start already 0, page one is requested.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A reply for offset "0" replaces the adapter contents instead of appending.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {

                selectAdapter.clear();
            }
            // Example: pages of 15 then 4 items leave start at 19 with isFinish set.
            if (event.getData().getList().size() < limit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            selectAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate, so no event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
