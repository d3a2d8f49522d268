/*
 * Shows a searchable, paged list of stock for a loss selection screen, with a row of radio options
 * that filter by batch number. One StockSearch holds the query. Text edits, option clicks and
 * setCat change it; edits and clicks then call refresh, which resets paging and asks
 * StockController for the first page for the activity's deal type. Replies arrive through
 * onEventMainThread(StocksEvent), which appends rows and clears isRunning so that scrolling can
 * fetch more. The option row comes from StockProductBatchEvent in single mode and from
 * BatchListEvent otherwise, so isSingle must be set before onActivityCreated to pick the right
 * source at start.
 */
package com.solsarex.saas.module.loss.fragment;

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
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.module.loss.StockLossSelectActivity;
import com.solsarex.saas.module.loss.adapter.StockLossSelectAdapter;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StockLossSelectFragment extends BaseFragment {

    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;
    @BindView(R.id.lv_stock)
    ListView lv_stock;

    private StockSearch search;
    private SeletorHelper helper;
    private boolean isSingle;

    private StockLossSelectAdapter selectAdapter;

    private StockController stockController;

    /**
     * Offset of the next page, advanced by each page's size: with limit 15, pages of 15, 15 and 4
     * move it to 15, 30 and 34, and the last page sets isFinish.
     */
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * True from the moment a page is requested until its reply is handled; getStockList does
     * nothing while it is set.
     */
    private boolean isRunning = false;
    /**
     * Set when a refresh arrives while a page request is pending; that response is dropped.
     */
    private boolean isRefreshPending = false;


    public StockLossSelectFragment() {
        search = new StockSearch();
        helper = new SeletorHelper();
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * Switches category and rebuilds the batch options for it; the stock list is reloaded only by
     * refresh. It uses stockController, so it depends on init having run.
     */
    public void setCat(String cat_id) {
        search.setCat_id(cat_id);
        getBatchAllList();
    }

    /**
     * Fixed filters for every request. The warehouse comes from the hosting
     * StockLossSelectActivity, which the cast requires.
     */
    private void searchInit() {
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((StockLossSelectActivity) getActivity()).getWarehouse_id());
    }

    private void init() {
        searchInit();

        edit_search.setHint("通过商品名搜索");
        edit_search.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_search_gray_24dp));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_88)));
        edit_search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        stockController = new StockController(mContext);
        selectAdapter = new StockLossSelectAdapter(mContext);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit reissues the query from offset 0, with the box text as the search
                // word.
                search.setWord(editable.toString());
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
                // Requests the next page when scrolling settles on the last row. Repeat or late
                // calls are absorbed by getStockList's flags.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock.setAdapter(selectAdapter);

        // Builds the batch options; the stock list is not requested here.
        getBatchAllList();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts from the first page. If a request is pending, the new query goes out when it returns.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        lv_stock.setSelection(0);
        if (isRunning) {
            isRefreshPending = true;
            return;
        }
        getStockList();
    }

    /**
     * Single mode fetches every product batch of the category in one request (start 0, limit
     * Integer.MAX_VALUE). Otherwise, deal types 2, 3, 5 and 6 use the overload that takes a
     * filter-empty value from the saved shop settings ("1" only when no_batch_cancel_stock is "1",
     * else null), and every other deal type uses the five-argument call.
     */
    private void getBatchAllList() {
        if (isSingle) {
            stockController.getProductBatchList(0, Integer.MAX_VALUE, "0", search.getWarehouse_id(), search.getWord(), search.getCat_id(), "", "");
        } else {
            if (((StockLossSelectActivity) getActivity()).getDeal_type() == 2
                    || ((StockLossSelectActivity) getActivity()).getDeal_type() == 3
                    || ((StockLossSelectActivity) getActivity()).getDeal_type() == 6
                    || ((StockLossSelectActivity) getActivity()).getDeal_type() == 5) {
                ShopSetEntity shopSetEntity = (ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class);
                String is_filter_empty = "1".equals(shopSetEntity.getNo_batch_cancel_stock()) ? "1" : null;
                stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), null, true, is_filter_empty);
            } else {
                stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), "1", false);
            }
        }
    }

    /**
     * Passes the activity's deal type with each page request. The flags allow only one pending
     * request and none after the last page.
     */
    private void getStockList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockController.getStockList(start, limit, search, ((StockLossSelectActivity) getActivity()).getDeal_type());
        }
    }




    /**
     * Rebuilds the option row from a type 0 batch reply and ignores other types.
     */
    public void onEventMainThread(final StockProductBatchEvent stockProductBatchEvent) {
        //批次号
        if (stockProductBatchEvent.getType() != 0) {
            return;
        }
        ll_selector.removeAllViews();

        // Adds a "非批次" entry at the head of the event's list so that it is the first option and
        // starts checked.
        StockProductBatchEvent.DataBean.ListBean listBean = new StockProductBatchEvent.DataBean.ListBean();
        listBean.setBatch_number("非批次");
        stockProductBatchEvent.getData().getList().add(0, listBean);
        for (int i = 0; i < stockProductBatchEvent.getData().getList().size(); i++) {
            final StockProductBatchEvent.DataBean.ListBean container = stockProductBatchEvent.getData().getList().get(i);
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, container.getBatch_number(), "", () -> {
                // Three outcomes: an empty number clears the filter with null, "非批次" sets an empty
                // string (which differs from null), and any other value filters by that batch.
                if (TextUtils.isEmpty(container.getBatch_number())) {
                    search.setBatch_number(null);
                } else if (container.getBatch_number().equals("非批次")) {
                    search.setBatch_number("");
                } else {
                    search.setBatch_number(container.getBatch_number());
                }
                refresh();
            });
            ll_selector.addView(relativeLayout);
            if (i == 0) {
                ((RadioButton) relativeLayout.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    /**
     * Rebuilds the option row from the batch list. The prepended Batch carries the text "null",
     * and onChecked turns a batch number equal to that text into a real null filter; other entries
     * filter by their own number.
     */
    public void onEventMainThread(final BatchListEvent event) {
        ll_selector.removeAllViews();
        List<Batch> batches = event.getData();
        Batch batch = new Batch("null", "全部");
        // batches is the event's own list, so the loop below over event.getData() includes this
        // entry at index 0 and checks it.
        batches.add(0, batch);
        for (int i = 0; i < event.getData().size(); i++) {
            final int index = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    if (!TextUtils.isEmpty(event.getData().get(index).getBatch_number()) && event.getData().get(index).getBatch_number().equals("null")) {
                        search.setBatch_number(null);
                    } else {
                        search.setBatch_number(event.getData().get(index).getBatch_number());
                    }
                    refresh();
                }
            });
            ll_selector.addView(relativeLayout);
            if (i == 0) {
                ((RadioButton) relativeLayout.findViewWithTag("rb_tag")).setChecked(true);
            }

        }
    }

    /**
     * Accepts both buy and sell list replies. If a refresh came in while the request was pending,
     * the reply is dropped and the deferred first-page query is sent.
     */
    public void onEventMainThread(StocksEvent stocksEvent) {
        if (stocksEvent.getType() == R.string.stock_buy_index || stocksEvent.getType() == R.string.stock_sell_index) {
            if (isRefreshPending) {
                isRefreshPending = false;
                isRunning = false;
                getStockList();
                return;
            }
            // An offset-0 reply replaces the rows; a reply for any other offset is appended.
            if (BaseBusiness.getParam(stocksEvent.getRequestParams(), "start").equals("0")) {
                selectAdapter.clear();
            }
            // Fewer rows than limit ends paging. When the total is an exact multiple of limit,
            // paging ends only after one more, empty reply.
            if (stocksEvent.getData().getList().size() < limit) {
                isFinish = true;
            }
            start += stocksEvent.getData().getList().size();
            selectAdapter.setSingle(isSingle);
            selectAdapter.addAll(stocksEvent.getData().getList());
            // Released only after the rows are added.
            isRunning = false;
        }
    }

    /**
     * Redraws the rows from the adapter's current data without sending a request.
     */
    public void notifyDataSetChanged() {
        selectAdapter.notifyDataSetChanged();
    }



}
