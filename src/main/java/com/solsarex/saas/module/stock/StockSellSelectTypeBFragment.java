/*
 * Lists stock items for a sell-side selection screen, with paged loading, a name search box and a
 * row of single-choice batch filters above the list. Typing, scrolling to the end and picking a
 * batch all go through refresh or getStockList, which send one page request at a time through
 * StockController. The StocksEvent replies come back on the main thread through EventBus, and
 * start, isFinish, isRunning and isStale carry the paging state between request and reply. The
 * filter row is built from StockProductBatchEvent when isSingle is set, or from BatchListEvent
 * otherwise, and every choice writes into the shared StockSearch. The host must be
 * StockSelectTypeBActivity, because warehouse and deal type are read from it by cast.
 */
package com.solsarex.saas.module.stock;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockSellSelectTypeBAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StockSellSelectTypeBFragment extends BaseFragment {
    @BindView(R.id.lv_stock)
    ListView lv_stock;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    private StockController stockController;
    private StockSellSelectTypeBAdapter selectAdapter;

    /**
     * Offset of the next page to request; reset to 0 by refresh and advanced by the size of each
     * accepted reply.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this marks the end of the results.
     */
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * Keeps at most one page request in flight; set before sending and cleared in the StocksEvent
     * handler.
     */
    private boolean isRunning = false;
    /**
     * Set by refresh when a request is already in flight, so that the reply to that older request
     * is dropped instead of shown.
     */
    private boolean isStale = false;
    /**
     * Shared filter state, changed by the search box, the batch selectors and setCat, and sent
     * whole with every page request.
     */
    private StockSearch search = new StockSearch();
    /**
     * Chooses the batch source in getBatchAllList and is passed to the adapter on each reply, so
     * it should be set before onActivityCreated runs.
     */
    private boolean isSingle;
    private SeletorHelper helper = new SeletorHelper();

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * Must be called only after onActivityCreated, because getBatchAllList needs the
     * stockController that init creates. It rebuilds only the batch filter row.
     */
    public void setCat(String cat_id) {
        search.setCat_id(cat_id);
        getBatchAllList();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    private void searchInit() {
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        search.setWarehouse_id((((StockSelectTypeBActivity) getActivity()).getWarehouse_id()));
    }

    private void init() {
        searchInit();
        edit_search.setHint("通过商品名搜索");
        edit_search.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
        // Tints the search icon with the same gray as the hint text.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_search_gray_24dp));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_88)));
        edit_search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        stockController = new StockController(mContext);
        selectAdapter = new StockSellSelectTypeBAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts paging from the first page with the current text, so clearing
                // the box searches with an empty word.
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
                // Loads the next page once scrolling stops with the last row visible; getStockList
                // ignores the call while a request is pending or after the last page.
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
        getBatchAllList();
    }

    /**
     * While an older request is pending, its reply is dropped and the fresh first page goes out
     * then. The old rows stay until a reply whose start is "0" clears the adapter.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        isStale = isRunning;
        lv_stock.setSelection(0);
        getStockList();
    }

    private void getBatchAllList() {
        if (isSingle) {
            // Single mode asks for product batches from offset 0 with Integer.MAX_VALUE as the
            // limit, so the whole list comes in one reply, filtered by warehouse, word and
            // category.
            stockController.getProductBatchList(0, Integer.MAX_VALUE, "0", search.getWarehouse_id(), search.getWord(), search.getCat_id(), "", "");
        } else {
            boolean isNeedAll = false;
            // Deal types 2, 3, 5 and 6 send null with isNeedAll true; every other type sends "1"
            // with isNeedAll false.
            if (((StockSelectTypeBActivity) getActivity()).getDeal_type() == 2 ||
                    ((StockSelectTypeBActivity) getActivity()).getDeal_type() == 3 ||
                    ((StockSelectTypeBActivity) getActivity()).getDeal_type() == 6 ||
                    ((StockSelectTypeBActivity) getActivity()).getDeal_type() == 5) {
                isNeedAll = true;
                stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), null, isNeedAll);
            } else {
                stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), "1", isNeedAll);
            }
        }
    }

    private void getStockList() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        // The deal type is read from the host activity at send time, not cached.
        stockController.getStockList(start, limit, search, ((StockSelectTypeBActivity) getActivity()).getDeal_type());
    }


    /**
     * 出库 -> 批次列表
     */
    public void onEventMainThread(StockProductBatchEvent event) {
        // Only events of type 0 rebuild the filter row; all others are ignored.
        if (event.getType() != 0) {
            return;
        }
        ll_selector.removeAllViews();
        StockProductBatchEvent.DataBean.ListBean listBean1 = new StockProductBatchEvent.DataBean.ListBean();
        listBean1.setBatch_number("非批次");
        // The "非批次" entry is inserted into the event's own list at index 0, so it becomes the
        // first option and is the one pre-checked below.
        event.getData().getList().add(0, listBean1);
        for (int i = 0; i < event.getData().getList().size(); i++) {

            StockProductBatchEvent.DataBean.ListBean listBean = event.getData().getList().get(i);
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, listBean.getBatch_number(), "", new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // Empty batch number clears the filter (null), "非批次" selects items with no
                    // batch (""), and any other value filters by that batch.
                    if (TextUtils.isEmpty(listBean.getBatch_number())) {
                        search.setBatch_number(null);
                    } else if (listBean.getBatch_number().equals("非批次")) {
                        search.setBatch_number("");
                    } else {
                        search.setBatch_number(listBean.getBatch_number());
                    }
                    refresh();
                }
            });
            ll_selector.addView(relativeLayout);
            // The first option, the inserted entry, starts checked.
            if (i == 0) {
                RadioButton rb_tag = relativeLayout.findViewWithTag("rb_tag");
                rb_tag.setChecked(true);
            }
        }
    }

    public void onEventMainThread(BatchListEvent event) {
        ll_selector.removeAllViews();
        List<Batch> batchList=event.getData();
        // The "全部" option uses the string "null" as its batch number, which onChecked turns into a
        // null filter.
        Batch batch=new Batch("null","全部");
        batchList.add(0,batch);
        for (int i = 0; i < event.getData().size(); i++) {
            final int final_i = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // The string "null" maps to no filter, a non-empty value filters by that
                    // batch, and an empty or null value is passed through unchanged.
                    if (!TextUtils.isEmpty(event.getData().get(final_i).getBatch_number())) {
                        if(event.getData().get(final_i).getBatch_number().equals("null")){
                            search.setBatch_number(null);
                        }else {
                            search.setBatch_number(event.getData().get(final_i).getBatch_number());
                        }

                    } else {
                        search.setBatch_number(event.getData().get(final_i).getBatch_number());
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
            // Drops a reply that refresh marked stale and sends the pending first page; clearing
            // isRunning first lets getStockList pass its guard with start already 0.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A reply to a request with start "0" replaces the rows; later pages are appended.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) selectAdapter.clear();
            // With limit 15, a reply of 15 rows moves start from 0 to 15 and more pages may
            // follow; a next reply of 7 moves start to 22 and sets isFinish, so scrolling stops
            // loading.
            if (event.getData().getList().size() < limit) isFinish = true;
            start += event.getData().getList().size();
            selectAdapter.setSingle(isSingle);
            selectAdapter.addAll(event.getData().getList());
            // isRunning is reset only here. A request that never gets one of these replies keeps
            // further paging and refresh() blocked.
            isRunning = false;
        }
    }

    /**
     * Lets the host redraw the list rows through the adapter.
     */
    public void notifyDataSetChanged() {
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so a destroyed fragment gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
