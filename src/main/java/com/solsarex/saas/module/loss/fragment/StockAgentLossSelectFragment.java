/*
 * Shows a searchable, paged list of agent stock for a loss selection screen, with a row of radio
 * options above it that filter by container. A single StockSearch holds the query. The search box,
 * the options and setOwnerId change it, and the box and the options then call refresh, which
 * resets paging and asks StockController for the first page. Pages come back through
 * onEventMainThread(StocksEvent), which appends them and clears isRunning so that scrolling to the
 * bottom can fetch the next page. The option row is rebuilt from StockProductBatchEvent in single
 * mode and from ContainersAllEvent otherwise, so isSingle must be set before onActivityCreated for
 * the first option request to use the right mode.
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
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.module.loss.StockLossSelectActivity;
import com.solsarex.saas.module.loss.adapter.StockAgentLossSelectAdapter;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

public class StockAgentLossSelectFragment extends BaseFragment {

    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;
    @BindView(R.id.lv_stock)
    ListView lv_stock;

    /**
     * Shared query state: every request and every option click reads or writes this one object, so
     * filters persist across refreshes.
     */
    private StockSearch search;
    private SeletorHelper helper;
    private boolean isSingle;

    private StockAgentLossSelectAdapter selectAdapter;

    private StockController stockController;

    /**
     * Offset of the next page. It grows by the size of each page received and returns to 0 on
     * refresh; with mLimit 15, pages of 15 then 7 move it 0 → 15 → 22.
     */
    private int start = 0;
    private int mLimit = 15;
    /**
     * isFinish is set once a page is shorter than mLimit and stops further paging. isRunning
     * blocks a second request while one is pending. isStale marks the pending reply as outdated by
     * a refresh.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;


    public StockAgentLossSelectFragment() {
        search = new StockSearch();
        helper = new SeletorHelper();
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * Stores the owner and rebuilds the option row for it without refreshing the stock list. It
     * uses stockController, so it relies on init having run.
     */
    public void setOwnerId(String owner_id) {
        search.setOwner_id(owner_id);
        getContainerAllList();
    }

    /**
     * Sets the fixed filters from the hosting StockLossSelectActivity, so the fragment must be
     * attached to that activity or the cast fails. is_all and filter_empty are added only when its
     * deal type is 4, but getStockList overwrites filter_empty before each request.
     */
    private void searchInit() {
        if (((StockLossSelectActivity) getActivity()).getDeal_type() == 4) {
            search.setIs_all("1");
            search.setFilter_empty("1");
        }
        search.setIs_sell("1");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((StockLossSelectActivity) getActivity()).getWarehouse_id());
    }

    private void init() {
        searchInit();

        edit_search.setHint("通过商品名/批次号搜索");
        edit_search.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
        // Wraps the icon so DrawableCompat can apply the color_88 tint list to it.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_search_gray_24dp));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_88)));
        edit_search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        stockController = new StockController(mContext);
        selectAdapter = new StockAgentLossSelectAdapter(mContext);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the box, becomes a new query from the first page.
                // Edits made while a request is pending are absorbed by refresh's deferral.
                search.setWord(editable.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guard avoids registering twice, which EventBus rejects, if onActivityCreated runs
        // more than once for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();

        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the last row visible, and
                // getStockList ignores the call when a request is pending or paging has ended. On
                // an empty list getCount() - 1 is -1, so any stop triggers a load.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock.setAdapter(selectAdapter);

        // No stock page is requested here; the list loads through refresh or the scroll listener.
        getContainerAllList();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so that no event reaches this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts from the first page. If an older request is still pending, its response is dropped
     * and the new query goes out when it arrives.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        lv_stock.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }

    /**
     * In single mode, asks for all product batches in one request (start 0, limit
     * Integer.MAX_VALUE). Otherwise, asks for containers and filters out empty ones only when the
     * saved shop settings have no_batch_cancel_stock equal to "1"; otherwise it passes null.
     */
    private void getContainerAllList() {
        if (isSingle) {
            stockController.getProductBatchList(0, Integer.MAX_VALUE, "1", search.getWarehouse_id(), search.getWord(), "", search.getOwner_id(), "");
        } else {
            ShopSetEntity shopSetEntity = (ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class);
            String is_filter_empty = "1".equals(shopSetEntity.getNo_batch_cancel_stock()) ? "1" : null;
            stockController.getContainerAllList(search.getWarehouse_id(), search.getOwner_id(), search.getIs_all(), is_filter_empty);
        }
    }

    /**
     * Sends one page request at a time: the two flags make repeat calls from scrolling or refresh
     * do nothing until the reply arrives. is_finish and filter_empty are set on every call, so
     * they replace any earlier values in search.
     */
    private void getStockList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            if (isSingle) {
                search.setIs_finish("");
                search.setFilter_empty("1");
            } else {
                ShopSetEntity shopSetEntity = (ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class);
                String is_filter_empty = "1".equals(shopSetEntity.getNo_batch_cancel_stock()) ? "1" : null;
                search.setIs_finish("0");
                search.setFilter_empty(is_filter_empty);
            }
            stockController.getStockAgentList(start, mLimit, search);
        }
    }

    /**
     * Rebuilds the option row from a type 1 batch reply and ignores other types. The
     * onEventMainThread name makes EventBus deliver the event on the main thread, which the view
     * changes need.
     */
    public void onEventMainThread(final StockProductBatchEvent stockProductBatchEvent) {
        //货位
        if (stockProductBatchEvent.getType() != 1) {
            return;
        }
        ll_selector.removeAllViews();

        // Prepends a "全部" entry to the event's own list so that it becomes the first, pre-checked
        // option.
        StockProductBatchEvent.DataBean.ListBean listBean = new StockProductBatchEvent.DataBean.ListBean();
        listBean.setContainer_no("全部");
        stockProductBatchEvent.getData().getList().add(0, listBean);
        for (int i = 0; i < stockProductBatchEvent.getData().getList().size(); i++) {
            final StockProductBatchEvent.DataBean.ListBean container = stockProductBatchEvent.getData().getList().get(i);
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, container.getContainer_no(), "", () -> {
                // Maps the choice to the filter: an empty number clears it with null, "全部" sets an
                // empty string, and anything else filters by that container.
                if (TextUtils.isEmpty(container.getContainer_no())) {
                    search.setContainer_no(null);
                } else if (container.getContainer_no().equals("全部")) {
                    search.setContainer_no("");
                } else {
                    search.setContainer_no(container.getContainer_no());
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
     * Rebuilds the option row from the container list without adding an entry of its own, so the
     * first container in the reply is shown checked. An empty container_no clears the filter with
     * null.
     */
    public void onEventMainThread(final ContainersAllEvent event) {
        ll_selector.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            final int index = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    if (TextUtils.isEmpty(event.getData().get(index).getContainer_no())) {
                        search.setContainer_no(null);
                    } else {
                        search.setContainer_no(event.getData().get(index).getContainer_no());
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

    public void notifyDataSetChanged() {
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Handles only stock_agent_index replies. A stale reply is dropped, and the query that refresh
     * deferred goes out at once with start 0.
     */
    public void onEventMainThread(StocksEvent stocksEvent) {
        if (stocksEvent.getType() == R.string.stock_agent_index) {
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A reply for offset 0 starts a new list, so old rows are cleared before appending;
            // later pages are appended.
            if (BaseBusiness.getParam(stocksEvent.getRequestParams(), "start").equals("0")) {
                selectAdapter.clear();
            }
            // A short page, including an empty one, marks the end. A full page of exactly mLimit
            // leaves paging open, so one more request is needed and returns empty.
            if (stocksEvent.getData().getList().size() < mLimit) {
                isFinish = true;
            }
            start += stocksEvent.getData().getList().size();
            selectAdapter.setSingle(isSingle);
            selectAdapter.addAll(stocksEvent.getData().getList());
            // Cleared last so that the next scroll or refresh can send a request.
            isRunning = false;
        }
    }

}
