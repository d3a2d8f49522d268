/*
 * Shows the agent's sale stock inside AgentSelectGoodsActivity as a paged list, filtered by a
 * search word and by a row of selector buttons. Requests go through StockController, and results
 * come back as EventBus events on the main thread. start, isFinish, isRunning and isStale keep at
 * most one page request in flight. A refresh made during a request marks that request stale, so
 * its response is dropped and the query reruns from offset 0. isSingle chooses between a
 * product-batch selector and a container selector, and also decides the is_finish and filter_empty
 * flags.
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
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.module.agent.adapter.SalesGoodsAdapter;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

public class SalesGoodsFragment extends BaseFragment {

    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;
    @BindView(R.id.lv_stock)
    ListView lv_stock;


    /**
     * Offset for the next page, equal to the number of items received since the last refresh.
     */
    private int start = 0;
    private int mLimit = 15;
    /**
     * Set once a page comes back shorter than mLimit, which stops further paging until refresh.
     */
    private boolean isFinish = false;
    /**
     * True from sending a page request until its StocksEvent is handled.
     */
    private boolean isRunning = false;
    /**
     * Marks the in-flight request as outdated because the query changed while it was pending.
     */
    private boolean isStale = false;
    /**
     * Must be set before the selector is loaded, because getContainerAllList reads it.
     */
    private boolean isSingle;
    private StockSearch search = new StockSearch();
    private StockController stockController;
    private SalesGoodsAdapter selectAdapter;
    private SeletorHelper helper = new SeletorHelper();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * Reloads only the selector row. stockController is created in init, so this must run after
     * onActivityCreated.
     */
    public void setOwnerId(String ownerId) {
        search.setOwner_id(ownerId);
        getContainerAllList();
    }


    private void searchInit() {
        // The host must be an AgentSelectGoodsActivity. Deal type 4 adds is_all and filter_empty
        // "1" to every request.
        if (((AgentSelectGoodsActivity) getActivity()).getDeal_type() == 4) {
            search.setIs_all("1");
            search.setFilter_empty("1");
        }
        search.setIs_sell("1");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((AgentSelectGoodsActivity) getActivity()).getWarehouse_id());
    }

    private void init() {
        searchInit();
        edit_search.setHint("通过商品名/批次号搜索");
        stockController = new StockController(mContext);
        selectAdapter = new SalesGoodsAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts paging from offset 0 with the new word.
                search.setWord(s.toString());
                refresh();


            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        init();
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row visible, the next page is requested.
                // getStockList ignores the call if paging has finished or a request is pending.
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
        // Only the selector is requested here. Stock pages come from refresh or from scrolling.
        getContainerAllList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    public void refresh() {
        start = 0;
        isFinish = false;
        // While an earlier page request is still pending, the new query waits for its response,
        // which is then dropped.
        lv_stock.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }

    private void getContainerAllList() {
        // In single mode all product batches come in one request with Integer.MAX_VALUE as the
        // limit. Otherwise the container summary is requested for the current warehouse, owner and
        // is_all.
        if (isSingle)
            stockController.getProductBatchList(0, Integer.MAX_VALUE, "1", search.getWarehouse_id(), search.getWord(), "", search.getOwner_id(), "");
        else stockController.getContainerAllList(search.getWarehouse_id(), search.getOwner_id(), search.getIs_all());
    }

    private void getStockList() {
        if (isFinish || isRunning) return;
        isRunning = true;
        // Single mode sends an empty is_finish with filter_empty "1". Other modes send "0" for
        // both.
        if (isSingle) {
            search.setIs_finish("");
            search.setFilter_empty("1");
        } else {
            search.setIs_finish("0");
            search.setFilter_empty("0");
        }
        stockController.getStockAgentList(start, mLimit, search);

    }

    public void onEventMainThread(StockProductBatchEvent event) {
        // Only type 1 belongs here. SelfEmployedGoodsFragment handles type 0 of the same event on
        // the same bus.
        if (event.getType() != 1) return;
        ll_selector.removeAllViews();

        StockProductBatchEvent.DataBean.ListBean listBean = new StockProductBatchEvent.DataBean.ListBean();
        listBean.setContainer_no("全部");
        // A "全部" entry is inserted at the head of the event's own list, so it becomes the first
        // and pre-checked button.
        event.getData().getList().add(0, listBean);



        for (int i = 0; i < event.getData().getList().size(); i++) {
            StockProductBatchEvent.DataBean.ListBean listBean1 = event.getData().getList().get(i);
          RelativeLayout relativeLayout=  helper.createSeletorTypeA(mContext, listBean1.getContainer_no(), "", () -> {
                // An empty container number maps to null, "全部" maps to "", and anything else
                // filters by that number. Each choice refreshes the list from offset 0.
                if (TextUtils.isEmpty(listBean1.getContainer_no())) {
                    search.setContainer_no(null);
                } else if (listBean1.getContainer_no().equals("全部")) {
                    search.setContainer_no("");
                } else
                    search.setContainer_no(listBean1.getContainer_no());
                refresh();
            });
            ll_selector.addView(relativeLayout);
            // The first button, "全部" here, starts checked.
            if (i==0){
                RadioButton rb=relativeLayout.findViewWithTag("rb_tag");
                rb.setChecked(true);
            }
        }
    }



    public void onEventMainThread(ContainersAllEvent event) {
        // No "全部" entry is added here, so the first server entry is the one pre-checked.
        ll_selector.removeAllViews();

        for (int i = 0; i < event.getData().size(); i++) {
            // A final copy of the index is made so the anonymous listener can capture it.
            int final_i = i;
         RelativeLayout relativeLayout=  helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    if (TextUtils.isEmpty(event.getData().get(final_i).getContainer_no())) {
                        search.setContainer_no(null);
                    } else
                        search.setContainer_no(event.getData().get(final_i).getContainer_no());
                    refresh();
                }
            });
            ll_selector.addView(relativeLayout);
            if (i==0){
                RadioButton rb=relativeLayout.findViewWithTag("rb_tag");
                rb.setChecked(true);
            }

        }


    }

    public void onEventMainThread(StocksEvent event) {
        if (event.getType() == R.string.stock_agent_index) {
            // A stale response is discarded and the current query is sent again. refresh already
            // reset start, so the new request begins at 0.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // Only a response to an offset-0 request empties the adapter. Later pages are
            // appended.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
                selectAdapter.clear();
            }
            // With mLimit 15, a page of 9 items sets isFinish and advances start by 9, so
            // scrolling requests nothing more.
            if (event.getData().getList().size() < mLimit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            selectAdapter.setSingle(isSingle);
            selectAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }
}
