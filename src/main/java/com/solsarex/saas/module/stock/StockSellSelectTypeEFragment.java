/*
 * Shows a paged, searchable stock list with a row of radio-button selectors above it. The
 * selectors are categories when the host's deal type is 1, and batches when it is 2 or 5. Typing,
 * picking a selector and scrolling to the bottom all feed one StockSearch. Requests go out through
 * StockController, and replies come back as EventBus events handled on the main thread. The start,
 * isFinish, isRunning and refreshPending fields keep at most one stock request in flight. They
 * also make sure a reply to an outdated query is dropped and the current query is sent in its
 * place.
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
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockSellSelectTypeEAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Must be hosted by StockSelectTypeEActivity: several methods cast getActivity() to it for the
 * warehouse id and deal type, so any other host throws ClassCastException.
 */
public class StockSellSelectTypeEFragment extends BaseFragment {
    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    @BindView(R.id.lv_stock)
    ListView lv_stock;

    /**
     * Offset of the next page to request; it grows by the size of each page received and returns
     * to 0 on refresh(), so two full pages of 15 leave it at 30.
     */
    private int start=0;
    private int limit=15;
    /**
     * Set once a page comes back shorter than limit; getStockList() then sends nothing until
     * refresh() clears it.
     */
    private boolean isFinish=false;
    /**
     * True from sending a stock request until its StocksEvent is handled, so scrolling and
     * refresh() never send a second request at the same time.
     */
    private boolean isRunning=false;
    /**
     * Set by refresh() while a request is in flight; the next StocksEvent is then discarded and
     * the current query is sent instead. Several refreshes during one request still cause only one
     * resend.
     */
    private boolean refreshPending=false;

    private StockController stockController;
    private StockSellSelectTypeEAdapter selectAdapter;

    private StockSearch search=new StockSearch();

    private SeletorHelper helper=new SeletorHelper();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    /**
     * Changes the category filter and reloads the batch selector for it; the stock list is not
     * requested again here.
     */
    public void setCat(String id) {
        search.setCat_id(id);
        getBatchList();
    }

    /**
     * Fixed query parameters; the warehouse comes from the host activity once, at init, and is
     * reused for every request.
     */
    private void searchInit() {
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((StockSelectTypeEActivity) getActivity()).getWarehouse_id());
    }

    private void init() {
        edit_search.setHint("通过商品名搜索");

        searchInit();
        stockController = new StockController(mContext);
        selectAdapter = new StockSellSelectTypeEAdapter(mContext);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each text change, not only a submit, restarts the list from offset 0 with the new
            // word.
            @Override
            public void afterTextChanged(Editable s) {
                search.setWord(s.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guards against registering twice, which EventBus rejects with an exception; onDestroy()
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before setAdapter below, since init() creates selectAdapter and
        // stockController.
        init();

        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Using >= means an empty list also counts as scrolled to the end (last visible -1
                // >= count-1 = -1). getStockList() itself ignores the call while a request runs or
                // once all pages are loaded.
                if (scrollState==SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount()-1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_stock.setAdapter(selectAdapter);

        // Only the selector source is requested here; the selector row is filled when the matching
        // event arrives.
        if (((StockSelectTypeEActivity)getActivity()).getDeal_type()== 1) {
            getDefinedCategoryAllList();
        } else if (((StockSelectTypeEActivity)getActivity()).getDeal_type()==2 || ((StockSelectTypeEActivity)getActivity()).getDeal_type()==5) {
            getBatchList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        // While an earlier request is pending, the new query goes out once its reply arrives.
        start=0;
        isFinish=false;
        lv_stock.setSelection(0);
        if (isRunning) {
            refreshPending=true;
            return;
        }
        getStockList();
    }

    private void getDefinedCategoryAllList() {
        stockController.getCatAllList(null);
    }

    private void getBatchList() {
        if (((StockSelectTypeEActivity)getActivity()).getDeal_type()==2) {
            String no_batch_cancel_stock=null;
            // The shop setting is read from saved preferences; only the value "1" is passed on,
            // and anything else sends null.
            if ("1".equals( SpUtils.get("sp_shop_settings", ShopSetEntity.class).getNo_batch_cancel_stock())) {
                no_batch_cancel_stock="1";
            }
            stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), null, true, no_batch_cancel_stock);
        } else if (((StockSelectTypeEActivity)getActivity()).getDeal_type()==5) {
            stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), null, true);
        } else if (((StockSelectTypeEActivity)getActivity()).getDeal_type()==1) {
            stockController.getBatchAllList(null,  search.getWarehouse_id(), search.getCat_id(), "1", false);
        }
    }

    private void getStockList() {
        if (isFinish || isRunning) return;
        isRunning=true;
        stockController.getStockList(start, limit, search, ((StockSelectTypeEActivity)getActivity()).getDeal_type());
    }

    public void onEventMainThread(final DefinedCategoriesAllEvent event) {
        // Categories are shown only for deal type 1; for any other deal type this event is
        // ignored.
        if (((StockSelectTypeEActivity)getActivity()).getDeal_type() != 1) return;
        for (int i = 0; i < event.getData().size(); i++) {
            final int index=i;
            RelativeLayout layout = helper.createSeletorTypeC(mContext, ((DefinedCat) event.getData().get(i)).getName(), new SeletorHelper.OnCheckedTypeCListener() {
                @Override
                public void onChecked() {
                    // An empty cat_id stands for no category filter.
                    if (TextUtils.isEmpty(((DefinedCat) event.getData().get(index)).getCat_id())) {
                        search.setCat_id(null);
                    } else {
                        search.setCat_id(((DefinedCat) event.getData().get(index)).getCat_id());
                    }
                    refresh();
                }
            });
            ll_selector.addView(layout);
            // The first entry starts out checked.
            if (i==0) {
                RadioButton radioButtonTmp = (RadioButton) layout.findViewWithTag("rb_tag");
                radioButtonTmp.setChecked(true);
            }
        }
    }

    public void onEventMainThread(final BatchListEvent event) {
        ll_selector.removeAllViews();
        List<Batch> names = event.getData();
        // "null" batch number marks the "all" entry
        Batch batch0 = new Batch("null", "全部");
        // The entry goes into the event's own list, so the loop count and each listener's index
        // include it: index 0 is the "all" entry and real batches start at 1.
        names.add(0, batch0);
        for (int i = 0; i < event.getData().size(); i++) {
            final int index=i;
            RelativeLayout layout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(index).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // Only the exact "null" marker clears the batch filter; any other value,
                    // including an empty one, is used as given.
                    if (!TextUtils.isEmpty(event.getData().get(index).getBatch_number())
                            && event.getData().get(index).getBatch_number().equals("null")) {
                        search.setBatch_number(null);
                    } else {
                        search.setBatch_number(event.getData().get(index).getBatch_number());
                    }
                    refresh();
                }
            });
            ll_selector.addView(layout);
            if (i==0) {
                RadioButton radioButtonTmp = (RadioButton) layout.findViewWithTag("rb_tag");
                radioButtonTmp.setChecked(true);
            }
        }
    }

    public void onEventMainThread(final StocksEvent event) {
        // Only replies tagged as stock buy or sell lists are handled here.
        if (event.getType()!= R.string.stock_buy_index && event.getType()!= R.string.stock_sell_index) return;
        // A reply to a query replaced by refresh() is dropped and the current query is sent.
        if (refreshPending) {
            refreshPending=false;
            isRunning=false;
            refresh();
            return;
        }
        // The first page is recognised from the request's own start parameter rather than the
        // field, so the list is emptied just before a new query's first page is added.
        if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
            selectAdapter.clear();
        }
        // A short page ends paging: with limit 15, a reply of 9 items sets isFinish and moves
        // start, for example, from 15 to 24.
        if (event.getData().getList().size()<limit) {
            isFinish=true;
        }
        start+=event.getData().getList().size();
        selectAdapter.addAll(event.getData().getList());
        // Only after this can scrolling or refresh() send the next request.
        isRunning=false;
    }
}
