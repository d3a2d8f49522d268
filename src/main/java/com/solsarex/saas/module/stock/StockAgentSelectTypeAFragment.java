/*
 * Shows a paged, searchable stock list filtered by a column of container selectors, for a
 * StockSelectTypeAActivity host. The search box and the selectors write into one shared
 * StockSearch and then call refresh, which asks StockController for the first page. Pages and
 * container lists come back as EventBus events on the main thread. Only one request runs at a
 * time, a short page ends the list, and a refresh during a pending request drops that reply and
 * requests page one afterwards. Stock replies are also checked against the current container, so a
 * reply for another container is not shown.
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
import com.solsarex.saas.adapter.StockAgentSelectTypeAAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

@SuppressWarnings("all")
public class StockAgentSelectTypeAFragment extends BaseFragment {

    // 控件
    @BindView(R.id.edit_search) EditText edit_search;
    @BindView(R.id.ll_selector) LinearLayout ll_selector;
    @BindView(R.id.lv_stock) ListView lv_stock;


    // 选择器
    private SeletorHelper helper = new SeletorHelper();

    // 适配器
    private StockAgentSelectTypeAAdapter selectAdapter;
    private StockController stockController;

    // 分页参数
    private int start = 0;
    private int mLimit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    // Set when refresh comes while a page is pending; that reply is dropped and page one is
    // requested then.
    private boolean isStale = false;

    // 筛选参数
    private StockSearch search = new StockSearch();

    /**
     * Asks again for the containers of this owner; the reply rebuilds the selectors and selects
     * the first. It uses stockController, so onActivityCreated must have run first.
     */
    public void setOwnerId(String ownerId) {
        search.setOwner_id(ownerId);
        getContainerAllList();
    }

    private void searchInit() {
        search.setWarehouse_id(((StockSelectTypeAActivity) getActivity()).getWarehouse_id());
    }

    /**
     * Creates the controller and adapter that onActivityCreated uses next, which is why it runs
     * first there.
     */
    private void init() {
        searchInit();

        edit_search.setHint("通过商品名/批次号搜索");

        stockController = new StockController(mContext);
        selectAdapter = new StockAgentSelectTypeAAdapter(mContext);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置搜素关键词
                search.setWord(s.toString());
                // Every edit restarts paging from page one.
                refresh();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();

        // 设置滚动监听
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page once scrolling stops with the last row visible.
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        getStockList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        lv_stock.setAdapter(selectAdapter);

        // Its reply builds the selectors, and checking the first one sends the first stock
        // request.
        getContainerAllList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A pending request cannot be cancelled, so it is marked stale, and its reply then triggers a
     * request for page one.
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

    private void getContainerAllList() {
        stockController.getContainerAllList(search.getWarehouse_id(), search.getOwner_id(), search.getIs_all());
    }

    private void getStockList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockController.getStockAgentList(start, mLimit, search);
        }
    }

    /**
     * Builds one selector per container showing its name and count; checking a selector sets the
     * container filter and refreshes. The first selector is checked at once, which sends the first
     * stock request.
     */
    public void onEventMainThread(final ContainersAllEvent event) {
        ll_selector.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            final int index = i;
            final RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    // An empty container number is stored as null, so this selector searches with
                    // no container number and the reply check below accepts a reply without one.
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
                RadioButton rb = (RadioButton) relativeLayout.findViewWithTag("rb_tag");
                rb.setChecked(true);
            }
        }
    }

    public void onEventMainThread(StocksEvent event) {

        if (event.getType() == R.string.stock_agent_index) {
            // Stale reply: refresh has reset start and isFinish, so page one of the new filter is
            // requested instead.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }

            // 只处理当前所选柜号的结果
            if ((TextUtils.isEmpty(search.getContainer_no()) && BaseBusiness.getParam(event.getRequestParams(), "container_no") == null) ||
                    (BaseBusiness.getParam(event.getRequestParams(), "container_no") != null
                            && BaseBusiness.getParam(event.getRequestParams(), "container_no").equals(search.getContainer_no()))) {

                // Reached only when the request's container_no equals the current one, or when
                // both are empty or absent; a reply for container A that arrives after switching
                // to B is skipped. A start of 0 replaces the list, and later pages are appended.
                if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
                    selectAdapter.clear();
                }

                // With mLimit 15, a page of 15 rows lets the next scroll load more, while any
                // shorter page ends the list.
                if (event.getData().getList().size() < mLimit) {
                    isFinish = true;
                }

                start += event.getData().getList().size();

                selectAdapter.addAll(event.getData().getList());
                isRunning = false;
            }
        }

    }
}
