/*
 * Shows self-operated stock (is_sell "0") inside AgentSelectGoodsActivity as a paged list,
 * filtered by a search word, a category and a row of batch-number buttons. It uses the same
 * one-request paging as SalesGoodsFragment: start, isFinish, isRunning and isStale guard each
 * StockController call, and EventBus responses advance or reset the list. The host's deal type is
 * passed with every page request and also chooses the form of the batch selector request. Page
 * responses are accepted under either the stock_buy_index or the stock_sell_index type.
 */
package com.solsarex.saas.module.agent;

import com.solsarex.saas.bussiness.BaseBusiness;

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

import com.solsarex.saas.R;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.module.agent.adapter.SelfEmployedGoodsAdapter;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

public class SelfEmployedGoodsFragment extends BaseFragment {


    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;
    @BindView(R.id.lv_stock)
    ListView lv_stock;

    private int start = 0;
    /**
     * Page size. A shorter page marks the end of the list.
     */
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;
    /**
     * Read by getBatchAllList and getStockList's adapter setup, so set it before the fragment's
     * views are created.
     */
    private boolean isSingle;
    private StockSearch search = new StockSearch();
    private StockController stockController;
    private SelfEmployedGoodsAdapter selectAdapter;
    private SeletorHelper helper = new SeletorHelper();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * Sets the category and reloads only the batch buttons. This needs stockController from init,
     * so call it after onActivityCreated.
     */
    public void setCat(String id) {
        search.setCat_id(id);
        getBatchAllList();
    }


    private void searchInit() {
        // is_sell "0" here against "1" in SalesGoodsFragment is what separates the two stock
        // lists.
        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((AgentSelectGoodsActivity) getActivity()).getWarehouse_id());
    }

    private void init() {
        searchInit();
        edit_search.setHint("通过商品名搜索");
        stockController = new StockController(mContext);
        selectAdapter = new SelfEmployedGoodsAdapter(mContext);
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
                refresh();
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        init();
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock.setAdapter(selectAdapter);
        // Loads the batch selector. Stock pages come later from refresh or scrolling.
        getBatchAllList();
    }

    public void refresh() {
        start = 0;
        isFinish = false;
        // While an earlier request is still pending, the new query waits for its response, which
        // is then dropped.
        lv_stock.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }


    private void getBatchAllList() {
        // Single mode lists product batches with flag "0" and the category. Otherwise deal types
        // 2, 3, 5 and 6 send a null flag with true, and any other deal type sends "1" with false.
        if (isSingle)
            stockController.getProductBatchList(0, Integer.MAX_VALUE, "0", search.getWarehouse_id(), search.getWord(), search.getCat_id(), "", "");
        else if (((AgentSelectGoodsActivity) getActivity()).getDeal_type() == 2 || ((AgentSelectGoodsActivity) getActivity()).getDeal_type() == 3 || ((AgentSelectGoodsActivity) getActivity()).getDeal_type() == 6 || ((AgentSelectGoodsActivity) getActivity()).getDeal_type() == 5) {
            stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), null, true);
        } else
            stockController.getBatchAllList(null, search.getWarehouse_id(), search.getCat_id(), "1", false);
    }

    private void getStockList() {
        if (isFinish || isRunning) return;
        isRunning = true;
        // The host's deal type goes with each page, and the response returns under one of the two
        // types checked in the StocksEvent handler.
        stockController.getStockList(start, limit, search, ((AgentSelectGoodsActivity) getActivity()).getDeal_type());

    }

    public void onEventMainThread(StockProductBatchEvent event) {
        // Only type 0 is handled here. Type 1 belongs to SalesGoodsFragment.
        if (event.getType() != 0) return;
        ll_selector.removeAllViews();
        StockProductBatchEvent.DataBean.ListBean listBean = new StockProductBatchEvent.DataBean.ListBean();
        // A "非批次" entry is inserted at the head of the event's list and becomes the pre-checked
        // first button.
        listBean.setBatch_number("非批次");
        event.getData().getList().add(0, listBean);

        for (int i = 0; i < event.getData().getList().size(); i++) {
            StockProductBatchEvent.DataBean.ListBean listBean1 = event.getData().getList().get(i);
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, listBean1.getBatch_number(), "", new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // An empty batch number maps to null, "非批次" maps to "", and any other value
                    // filters by that batch number before refreshing.
                    if (TextUtils.isEmpty(listBean1.getBatch_number())) {
                        search.setBatch_number(null);
                    } else if (listBean1.getBatch_number().equals("非批次")) {
                        search.setBatch_number("");
                    } else {
                        search.setBatch_number(listBean1.getBatch_number());
                    }
                    refresh();
                }
            });

            ll_selector.addView(relativeLayout);
            if (i == 0) {
                RadioButton rb = relativeLayout.findViewWithTag("rb_tag");
                rb.setChecked(true);
            }

        }
    }

    public void onEventMainThread(BatchListEvent event) {
        ll_selector.removeAllViews();

        // A "全部" entry is inserted first, so it is the one pre-checked.
        Batch batch = new Batch("null", "全部");
        event.getData().add(0, batch);


        for (int i = 0; i < event.getData().size(); i++) {
            int final_i = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // Only a batch number equal to the text "null" becomes a real null filter.
                    // Every other value, including empty, is sent unchanged.
                    if (!TextUtils.isEmpty(event.getData().get(final_i).getBatch_number()) && event.getData().get(final_i).getBatch_number().equals("null")) {
                        search.setBatch_number(null);
                    } else
                        search.setBatch_number(event.getData().get(final_i).getBatch_number());
                    refresh();
                }
            });
            ll_selector.addView(relativeLayout);
            if (i == 0) {
                RadioButton rb = relativeLayout.findViewWithTag("rb_tag");
                rb.setChecked(true);
            }
        }


    }


    public void onEventMainThread(StocksEvent event) {
        // Both response types are accepted because the request type depends on the deal type
        // passed in getStockList.
        if (event.getType() == R.string.stock_buy_index || event.getType() == R.string.stock_sell_index) {
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // Comparing from the literal side gives false rather than throwing if the start
            // parameter is absent.
            if ("0".equals(BaseBusiness.getParam(event.getRequestParams(), "start"))) {
                selectAdapter.clear();
            }
            // For example, with limit 15 a page of 15 keeps paging open, while a page of 4 sets
            // isFinish and leaves start at 19.
            if (event.getData().getList().size() < limit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            selectAdapter.setSingle(isSingle);
            selectAdapter.addAll(event.getData().getList());
            isRunning = false;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
