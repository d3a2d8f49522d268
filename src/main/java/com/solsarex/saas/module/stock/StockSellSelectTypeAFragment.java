/*
 * Shows a paged, searchable list of stock items, with a row of batch selectors above it, inside a
 * StockSelectTypeAActivity. One StockSearch object holds the filter; the search box, the batch
 * rows and setCat change it. The batch selector is always built when the view is ready, and it
 * starts with an added entry that clears the batch filter. Page requests go through
 * StockController, and their replies arrive as EventBus events. The fields start, isFinish,
 * isRunning and isStale keep a single request pending at a time and drop replies for an outdated
 * search.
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
import com.solsarex.saas.adapter.StockSellSelectTypeAAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

/**
 *
 * 销售选择商品列表
 */
public class StockSellSelectTypeAFragment extends BaseFragment {

    @BindView(R.id.lv_stock)
    ListView lv_stock;

    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    private StockController stockController;
    private StockSellSelectTypeAAdapter selectAdapter;

    /**
     * Offset of the next page: the count of items received since the last refresh.
     */
    private int start = 0;
    /**
     * Page size; a shorter reply ends paging.
     */
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    /**
     * Shared filter, sent with every page request.
     */
    private StockSearch search = new StockSearch();
    private SeletorHelper helper = new SeletorHelper();



    /**
     * Changes the category and rebuilds the batch selector; the list reloads when a batch row is
     * chosen.
     */
    public void setCat(String cat_id) {
        search.setCat_id(cat_id);
        getBatchAllList();
    }

    private void searchInit() {
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        // The cast throws ClassCastException unless the host is a StockSelectTypeAActivity.
        search.setWarehouse_id(((StockSelectTypeAActivity)getActivity()).getWarehouse_id());
    }

    private void init(){
        searchInit();
        edit_search.setHint("通过商品名搜索");
        stockController = new StockController(mContext);
        selectAdapter = new StockSellSelectTypeAAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search.setWord(s.toString());
                // Each edit restarts paging from offset 0 with the new word.
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // Requests the next page once scrolling stops at the last row; getStockList
                    // drops the call if paging is finished or a request is pending.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getStockList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        lv_stock.setAdapter(selectAdapter);
        getBatchAllList();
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

    private void getBatchAllList(){
        // Deal types 2, 3, 5 and 6 request with null and true; every other type requests with "1"
        // and false. The reply arrives as a BatchListEvent.
        if(((StockSelectTypeAActivity)getActivity()).getDeal_type() == 2
                ||((StockSelectTypeAActivity)getActivity()).getDeal_type() == 3
                ||((StockSelectTypeAActivity)getActivity()).getDeal_type() == 6
                ||((StockSelectTypeAActivity)getActivity()).getDeal_type() == 5
                ){
            stockController.getBatchAllList(null,search.getWarehouse_id(),search.getCat_id(),null,true);
        }else {
            stockController.getBatchAllList(null,search.getWarehouse_id(),search.getCat_id(),"1",false);
        }
    }

    private void getStockList(){
        // Example: replies of 15 and then 4 items move start to 15 and then to 19; the second
        // reply sets isFinish.
        if (isFinish || isRunning){
            return;
        }
        isRunning = true;
        stockController.getStockList(start,limit,search,((StockSelectTypeAActivity)getActivity()).getDeal_type());
    }

    /**
     * event start
     */
    public void onEventMainThread(final BatchListEvent event){
        ll_selector.removeAllViews();
        // The added entry goes into the event's own list, so the indexes captured by the row
        // listeners below point past it.
        event.getData().add(0,new Batch("null","全部"));
        for (int i = 0; i < event.getData().size(); i++) {
            final int final_i = i;
            RelativeLayout a = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // A batch number equal to the text "null" clears the batch filter; any other
                    // value, including an empty one, becomes the filter.
                    if(!TextUtils.isEmpty(event.getData().get(final_i).getBatch_number())&&
                            event.getData().get(final_i).getBatch_number().equals("null")){
                        search.setBatch_number(null);
                    }else {
                        search.setBatch_number(event.getData().get(final_i).getBatch_number());
                    }
                    refresh();
                }
            });
            ll_selector.addView(a);
            // The first row, the added entry, starts out checked.
            if (i == 0) {
                ((RadioButton) a.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    public void onEventMainThread(final StocksEvent event){
        // Replies of any type other than the buy or sell index are ignored.
        if(event.getType() != R.string.stock_buy_index && event.getType() != R.string.stock_sell_index){
            return;
        }
        // The reply belongs to an older search: it is discarded and the first page is requested
        // again with the current filter.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockList();
            return;
        }
        // A reply for offset 0 replaces the list contents.
        if(BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")){
            selectAdapter.clear();
        }
        if(event.getData().getList().size() < limit){
            isFinish = true;
        }
        start += event.getData().getList().size();
        selectAdapter.addAll(event.getData().getList());
        // Cleared only here, so a request that never gets a reply blocks paging and refresh.
        isRunning = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events from reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * event end
     */

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }
}
