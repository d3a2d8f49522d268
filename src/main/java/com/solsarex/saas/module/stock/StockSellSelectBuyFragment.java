/*
 * Shows a paged, searchable list of stock items to choose from, with a row of radio selectors
 * above it that narrow the list by category or batch. All filter values live in one StockSearch
 * object. The search box, the selector rows and setCat change that object and then reload the list
 * or the selectors. Requests go through StockController, and their replies arrive as EventBus
 * events on the main thread. The fields start, isFinish, isRunning and isStale let only one page
 * request be pending at a time and drop replies that belong to an older search.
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
import com.solsarex.saas.adapter.StockSellSelectBuyAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

/**
 *
 * 销售选择商品列表
 */
public class StockSellSelectBuyFragment extends BaseFragment {

    /**
     * Assigned by StockSellSelectBuyFragment_ViewBinding and set back to null by its unbind, like
     * the two views below.
     */
    @BindView(R.id.lv_stock)
    ListView lv_stock;

    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    private StockController stockController;
    private StockSellSelectBuyAdapter selectAdapter;

    /**
     * Offset of the next page to request: the number of items received since the last refresh.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer items than this marks the end of the list.
     */
    private int limit = 15;
    /**
     * Set once a short page arrives; cleared only by refresh.
     */
    private boolean isFinish = false;
    /**
     * True while a stock-list request is pending; cleared by the StocksEvent handler.
     */
    private boolean isRunning = false;
    /**
     * Marks the pending request's reply as belonging to a search that has since changed.
     */
    private boolean isStale = false;

    /**
     * The shared filter: the search box, the selector rows and setCat change it, and every page
     * request sends it.
     */
    private StockSearch search = new StockSearch();
    private SeletorHelper helper = new SeletorHelper();



    /**
     * Changes the category and rebuilds the batch selector; the stock list itself reloads only
     * when a selector row is chosen.
     */
    public void setCat(String cat_id) {
        search.setCat_id(cat_id);
        getBatchList();
    }

    /**
     * The host activity must be a StockSelectBuyActivity, or the cast throws ClassCastException.
     */
    private void searchInit() {
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((StockSelectBuyActivity)getActivity()).getWarehouse_id());
    }

    /**
     * Must run before the rest of onActivityCreated, which uses the controller and adapter created
     * here.
     */
    private void init(){
        edit_search.setHint("通过商品名搜索");
        searchInit();
        stockController = new StockController(mContext);
        selectAdapter = new StockSellSelectBuyAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts from the first page; cleared text becomes an empty word.
                search.setWord(s.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops with the last row visible, the next page is requested;
                // getStockList ignores this when the list is finished or a request is already
                // pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getStockList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        lv_stock.setAdapter(selectAdapter);
        // Deal type 1 builds category selectors and deal type 2 builds batch selectors; other
        // types build neither.
        if(((StockSelectBuyActivity)getActivity()).getDeal_type() == 1){
            getDefinedCategoryAllList();
        }else if(((StockSelectBuyActivity)getActivity()).getDeal_type() == 2){
            getBatchList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps replies from reaching a fragment that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void refresh(){
        start = 0;
        isFinish = false;
        // A request still pending belongs to the old search: its reply is dropped and the new
        // first page is requested then.
        isStale = isRunning;
        lv_stock.setSelection(0);
        getStockList();
    }

    private void getDefinedCategoryAllList(){
        // The reply arrives as a DefinedCategoriesAllEvent.
        stockController.getCatAllList(null);
    }

    /**
     * Both requests are filtered by warehouse and the current category, and their replies arrive
     * as a BatchListEvent; deal types other than 1 and 2 send nothing.
     */
    private void getBatchList (){
        if(((StockSelectBuyActivity)getActivity()).getDeal_type() == 2){
            stockController.getBatchAllList(null,search.getWarehouse_id(),search.getCat_id(),null,true);
        }else if(((StockSelectBuyActivity)getActivity()).getDeal_type() == 1){
            stockController.getBatchAllList(null,search.getWarehouse_id(),search.getCat_id(),"1",false);
        }
    }

    private void getStockList(){
        // Example: the first reply holds 15 items, so start becomes 15; the next holds 7, so start
        // becomes 22 and isFinish is set, and further scrolling sends nothing until refresh.
        if (isFinish || isRunning){
            return;
        }
        isRunning = true;
        stockController.getStockList(start,limit,search,((StockSelectBuyActivity)getActivity()).getDeal_type());
    }

    /**
     * event start
     */
    public void onEventMainThread(final DefinedCategoriesAllEvent event){
        // Only deal type 1 uses categories; the rows are added after any views already in
        // ll_selector.
        if(((StockSelectBuyActivity)getActivity()).getDeal_type() == 1){
            for (int i = 0; i < event.getData().size(); i++) {
                final int final_i = i;
                RelativeLayout a = helper.createSeletorTypeC(mContext, event.getData().get(i).getName(), new SeletorHelper.OnCheckedTypeCListener() {
                    @Override
                    public void onChecked() {
                        // An empty category id clears the category filter.
                        if(TextUtils.isEmpty(event.getData().get(final_i).getCat_id())){
                            search.setCat_id(null);

                        }else {
                            search.setCat_id(event.getData().get(final_i).getCat_id());
                        }
                        refresh();
                    }
                });
                ll_selector.addView(a);
                // The first row starts out checked.
                if (i == 0) {
                    ((RadioButton) a.findViewWithTag("rb_tag")).setChecked(true);
                }
            }
        }

    }

    public void onEventMainThread(final BatchListEvent event){
        // Old rows are removed first, so each new batch list replaces the selector.
        ll_selector.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            final int final_i = i;
            RelativeLayout a = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // An empty batch number clears the batch filter.
                    if(TextUtils.isEmpty(event.getData().get(final_i).getBatch_number())){
                        search.setBatch_number(null);

                    }else {
                        search.setBatch_number(event.getData().get(final_i).getBatch_number());
                    }
                    refresh();
                }
            });
            ll_selector.addView(a);
            if (i == 0) {
                ((RadioButton) a.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    public void onEventMainThread(final StocksEvent event){
        // Only stock-list replies of the buy or sell index type are handled here.
        if(event.getType() != R.string.stock_buy_index && event.getType() != R.string.stock_sell_index){
            return;
        }
        // The reply belongs to the old search: it is discarded and the first page is requested
        // with the current filter (start is already 0).
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockList();
            return;
        }
        // A first-page reply replaces the list instead of adding to it.
        if(BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")){
            selectAdapter.clear();
        }
        // A short page means nothing is left to load.
        if(event.getData().getList().size() < limit){
            isFinish = true;
        }
        start += event.getData().getList().size();
        selectAdapter.addAll(event.getData().getList());
        // isRunning is cleared only here, so a request that never produces an event blocks paging
        // and refresh().
        isRunning = false;
    }
    /**
     * event end
     */

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }
}
