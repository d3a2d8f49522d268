/*
 * Runs a stock overview screen with two tabs, own-stock sales and consignment (agent) stock, each
 * showing its own fragment. The two radio buttons switch tabs, and the isSell flag sends every
 * filter click and search edit to the active fragment's search object, then refreshes that
 * fragment. Three filter labels open SpinnerPop popups. Their row lists arrive later through
 * EventBus main-thread handlers after a controller request. The store list is paged: start, limit,
 * isFinish and isRunning are shared by refreshStoreList, getStoreList and the warehouse-list
 * handler. onCreate registers for events, then builds everything in inte, then checks the sell
 * button to show the first tab.
 */
package com.solsarex.saas.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.common.FragmentController;
import com.solsarex.saas.view.head.StockHead;
import com.solsarex.saas.view.head.StockHeadItem;
import com.solsarex.saas.view.pop.SpinnerPop;
import com.solsarex.saas.view.pop.SpinnerPopBatchAdapter;
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopContainerFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopStoreFilterAdapter;

import de.greenrobot.event.EventBus;

@Deprecated
public class StockHomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lg_stock_home)
    StockHead lg_stock_home;
    @BindView(R.id.rb_stock_sell)
    RadioButton rb_stock_sell;
    @BindView(R.id.rb_stock_agent)
    RadioButton rb_stock_agent;
    @BindView(R.id.view_stock_sell)
    View view_stock_sell;
    @BindView(R.id.view_stock_agent)
    View view_stock_agent;
    @BindView(R.id.ll_stock_home)
    LinearLayout ll_stock_home;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.tv_store_filter)
    TextView tv_store_filter;
    @BindView(R.id.tv_cat_filter)
    TextView tv_cat_filter;
    @BindView(R.id.tv_batch_filter)
    TextView tv_batch_filter;

    //stock
    private StockController stockController;
    /**
     * Requests for category, owner and batch lists go through stockController2, and the container
     * list goes through stockController. Neither returns data directly; results come back as the
     * events handled below.
     */
    private StockController stockController2;
    //基类
    private BaseController baseController;

    //库存分页
    int start = 0;
    /**
     * start is the offset of the next store page and grows by the rows the server returned. limit
     * is both the page size and the threshold below which a page counts as the last.
     */
    int limit = 15;

    //是否到尾
    private boolean isFinish = false;
    //是否运行中
    private boolean isRunning = false;

    private StockSellFragment stockSellFragment;
    private StockAgentFragment stockAgentFragment;
    private FragmentController fragmentController;

    private StockHeadItem logHeadItemPackeage;
    private StockHeadItem logHeadItemWeight;
    private StockHeadItem logHeadItemMoney;
    private StockHeadItem logHeadItemLowStock;

    /**
     * True while the sales tab is shown. It picks which fragment, adapter and request each filter
     * label and the search box use.
     */
    private boolean isSell = true;

    /**
     * The sales and agent store adapters always receive the same pages. The other four adapters
     * are replaced wholesale by their list events.
     */
    private SpinnerPopStoreFilterAdapter spinnerPopStoreFilterAdapter;
    private SpinnerPopCatFilterAdapter spinnerPopCatFilterAdapter;
    private SpinnerPopBatchAdapter spinnerPopBatchAdapter;
    private SpinnerPopStoreFilterAdapter spinnerPopStoreAgentFilterAdapter;
    private SpinnerPopOwnerFilterAdapter spinnerPopOwnerFilterAdapter;
    private SpinnerPopContainerFilterAdapter spinnerPopContainerFilterAdapter;

    /**
     * There is one popup per filter label: store, then category/owner, then batch/container. Each
     * click swaps in the adapter for the current tab before showing the popup.
     */
    private SpinnerPop spinnerPopFirst;
    private SpinnerPop spinnerPopSecond;
    private SpinnerPop spinnerPopThird;


    /**
     * Builds the controllers, header items, fragments, popups and adapters, and wires all
     * listeners. It reads bound views such as tv_store_filter, so it must run after view binding.
     */
    private void inte() {
        stockController = new StockController(mContext);
        stockController2 = new StockController(mContext);
        baseController = new BaseController(mContext);

        logHeadItemPackeage = new StockHeadItem(mContext, null, "总数量(件)");
        logHeadItemWeight = new StockHeadItem(mContext, null, "总重量(公斤)");
        logHeadItemMoney = new StockHeadItem(mContext, null, "库存金额(元)");
        logHeadItemLowStock = new StockHeadItem(mContext, null, "预警数目");

        fragmentController = new FragmentController(mContext, R.id.fl_stock_home);
        stockSellFragment = new StockSellFragment();
        stockAgentFragment = new StockAgentFragment();

        //组装标记
        stockSellFragment.setTag("1");
        stockAgentFragment.setTag("2");

        spinnerPopFirst = new SpinnerPop(mContext);
        spinnerPopSecond = new SpinnerPop(mContext);
        spinnerPopThird = new SpinnerPop(mContext);

        // Each adapter callback writes one search field of one fragment, refreshes it, and closes
        // the popup the adapter lives in. The sales tab uses store, category and batch; the agent
        // tab uses store, owner and container.
        spinnerPopStoreFilterAdapter = new SpinnerPopStoreFilterAdapter(mContext, new SpinnerPopStoreFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String warehouse_id) {
                stockSellFragment.getSearch().setWarehouse_id(warehouse_id);
                stockSellFragment.refresh();
                spinnerPopFirst.dismiss();
            }
        });

        spinnerPopStoreAgentFilterAdapter = new SpinnerPopStoreFilterAdapter(mContext, new SpinnerPopStoreFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String warehouse_id) {
                stockAgentFragment.getSearch().setWarehouse_id(warehouse_id);
                stockAgentFragment.refresh();
                spinnerPopFirst.dismiss();
            }
        });

        spinnerPopCatFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, new SpinnerPopCatFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String cat_id) {
                stockSellFragment.getSearch().setCat_id(cat_id);
                stockSellFragment.refresh();
                spinnerPopSecond.dismiss();
            }
        });

        spinnerPopOwnerFilterAdapter = new SpinnerPopOwnerFilterAdapter(mContext, new SpinnerPopOwnerFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String owner_id) {
                stockAgentFragment.getSearch().setOwner_id(owner_id);
                stockAgentFragment.refresh();
                spinnerPopSecond.dismiss();
            }
        });

        spinnerPopBatchAdapter = new SpinnerPopBatchAdapter(mContext, new SpinnerPopBatchAdapter.OnClickListener() {
            @Override
            public void OnClick(String batch_number) {

                stockSellFragment.getSearch().setBatch_number(batch_number);
                stockSellFragment.refresh();
                spinnerPopThird.dismiss();
            }
        });

        spinnerPopContainerFilterAdapter = new SpinnerPopContainerFilterAdapter(mContext, new SpinnerPopContainerFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String container_no) {
                stockAgentFragment.getSearch().setContainer_no(container_no);
                stockAgentFragment.refresh();
                spinnerPopThird.dismiss();
            }
        });

        // Tapping the low-stock header item opens the stock warning screen. The other three header
        // items only display values.
        logHeadItemLowStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, StockWarnActivity.class);
                startActivity(intent);
            }
        });

        // Both branches restart store paging from offset 0 and clear both store adapters, so each
        // opening shows a fresh first page headed by the "全部" row.
        tv_store_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSell) {
                    spinnerPopFirst.setAdapter(spinnerPopStoreFilterAdapter);
                    refreshStoreList();
                } else {
                    spinnerPopFirst.setAdapter(spinnerPopStoreAgentFilterAdapter);
                    refreshStoreList();
                }
                spinnerPopFirst.show(ll_stock_home);
            }
        });

        // The category or owner request is scoped by the active fragment's current warehouse_id,
        // so picking a store first narrows this list. The popup is shown at once, and its rows
        // fill in when DefinedCategoriesAllEvent or OwnersAllEvent arrives.
        tv_cat_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSell) {
                    spinnerPopSecond.setAdapter(spinnerPopCatFilterAdapter);
                    stockController2.getCatAllList(stockSellFragment.getSearch().getWarehouse_id());
                } else {
                    //代卖货主
                    spinnerPopSecond.setAdapter(spinnerPopOwnerFilterAdapter);
                    stockController2.getOwnerAllList(stockAgentFragment.getSearch().getWarehouse_id());
                }
                spinnerPopSecond.show(ll_stock_home);
            }
        });

        // Batches are scoped by the sales search's warehouse and category. Containers are scoped
        // by the agent search's warehouse, owner and is_all value. Rows arrive through
        // BatchListEvent or ContainersAllEvent.
        tv_batch_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSell) {
                    spinnerPopThird.setAdapter(spinnerPopBatchAdapter);
                    stockController2.getBatchAllList(null, stockSellFragment.getSearch().getWarehouse_id(), stockSellFragment.getSearch().getCat_id(), "1", false);
                } else {
                    spinnerPopThird.setAdapter(spinnerPopContainerFilterAdapter);
                    stockController.getContainerAllList(stockAgentFragment.getSearch().getWarehouse_id(), stockAgentFragment.getSearch().getOwner_id(), stockAgentFragment.getSearch().getIs_all());
                }
                spinnerPopThird.show(ll_stock_home);
            }
        });

        spinnerPopFirst.setOnScrollListener(new SpinnerPop.OnScrollListener() {
            @Override
            public void onScrollStateChanged() {
                // Both tabs load further store pages on scroll. getStoreList drops the
                // call while a page is loading or after the last page.
                getStoreList();
            }
        });

        edit_search.setHint("商品名称");
        // Only afterTextChanged acts. Every edit, one keystroke included, writes the whole box
        // text as the search word of the active fragment and triggers a refresh.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isSell) {
                    stockSellFragment.getSearch().setWord(edit_search.getText().toString());
                    stockSellFragment.refresh();
                } else if (!isSell) {
                    stockAgentFragment.getSearch().setWord(edit_search.getText().toString());
                    stockAgentFragment.refresh();
                }
            }
        });

        // Both buttons report to onCheckedChanged on this activity, which keeps them mutually
        // exclusive by hand.
        rb_stock_agent.setOnCheckedChangeListener(this);
        rb_stock_sell.setOnCheckedChangeListener(this);

        lg_stock_home.addItem(logHeadItemPackeage);
        lg_stock_home.addItem(logHeadItemWeight);
        lg_stock_home.addItem(logHeadItemMoney);
        lg_stock_home.addItem(logHeadItemLowStock);

        //库存销售列表
        spinnerPopFirst.setAdapter(spinnerPopBatchAdapter);
        spinnerPopSecond.setAdapter(spinnerPopCatFilterAdapter);
        spinnerPopThird.setAdapter(spinnerPopStoreFilterAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check avoids registering twice, because greenrobot EventBus throws when the same
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        inte();
        toolbar_save.setVisibility(View.GONE);
        // Checking the button fires onCheckedChanged, which sets isSell and shows the sales
        // fragment. This works only after inte has created the fragments and listeners.
        rb_stock_sell.setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the list events from reaching adapters of a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging, including the in-flight flag, and empties both store adapters before asking
     * for the first page.
     */
    private void refreshStoreList() {
        start = 0;
        isFinish = false;
        isRunning = false;

        spinnerPopStoreFilterAdapter.clear();
        spinnerPopStoreAgentFilterAdapter.clear();

        getStoreList();
    }

    /**
     * The guard drops calls while a page is loading or once the last page has come in. For
     * example, scroll events during the first request are ignored until the handler clears
     * isRunning.
     */
    private void getStoreList() {

        if (!isFinish && !isRunning) {
            isRunning = true;
            // The response is delivered as BaseEntity<WarehouseListEntity> to the handler below.
            baseController.getStoreList(start, limit, "0", null);
        }
    }

    /**
     * A batch, category, container or owner event replaces its adapter's rows with the event's
     * full list rather than appending to them.
     */
    public void onEventMainThread(BatchListEvent event) {
        spinnerPopBatchAdapter.refresh(event.getData());
    }

    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        spinnerPopCatFilterAdapter.refresh(event.getData());
    }

    public void onEventMainThread(ContainersAllEvent event) {
        spinnerPopContainerFilterAdapter.refresh(event.getData());
    }

    public void onEventMainThread(BaseEntity<WarehouseListEntity> event) {
        // Worked example with limit 15: a first page of 15 leaves isFinish false and moves start
        // from 0 to 15. A second page of 7 sets isFinish and moves start to 22, after which
        // getStoreList sends no more requests.
        if (event.getData().getList().size() < limit) {
            isFinish = true;//数据到尾
        }

        boolean firstPage = start == 0;
        //分页偏移只计服务端返回的条目
        start += event.getData().getList().size();

        // The "全部" row is added after start has moved on, so it never shifts the offset. It goes
        // at index 0 of the first page only.
        if (firstPage) {
            Warehouse warehouse = new Warehouse();
            warehouse.setName("全部");
            warehouse.setWarehouse_id(null);
            // The row is inserted into the event's own list, the same list passed to both
            // adapters. Picking it sends a null warehouse_id to the search.
            event.getData().getList().add(0, warehouse);
        }

        spinnerPopStoreFilterAdapter.addAll(event.getData().getList());
        spinnerPopStoreAgentFilterAdapter.addAll(event.getData().getList());

        // The flag is cleared only after both adapters hold the page, so the next scroll request
        // starts from the updated offset.
        isRunning = false;
    }

    public void onEventMainThread(OwnersAllEvent event) {
        spinnerPopOwnerFilterAdapter.refresh(event.getData());
    }

    /**
     * Shows the four header totals exactly as the given strings. Nothing in this class calls it,
     * so its callers supply the values.
     */
    public void setData(String packeage, String weight, String money, String lowStock) {
        logHeadItemPackeage.setValue(packeage);
        logHeadItemWeight.setValue(weight);
        logHeadItemMoney.setValue(money);
        logHeadItemLowStock.setValue(lowStock);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_home;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rb_stock_sell:
                    rb_stock_agent.setChecked(false);
                    view_stock_sell.setVisibility(View.VISIBLE);
                    view_stock_agent.setVisibility(View.INVISIBLE);

                    rb_stock_agent.setBackgroundResource(R.color.colorNull);
                    rb_stock_sell.setBackgroundResource(R.color.color_white);

                    tv_cat_filter.setText("分类筛选");
                    tv_batch_filter.setText("批次筛选");

                    isSell = true;

                    fragmentController.showFragment(stockSellFragment, getSupportFragmentManager());
                    break;
                case R.id.rb_stock_agent:
                    rb_stock_sell.setChecked(false);
                    view_stock_agent.setVisibility(View.VISIBLE);
                    view_stock_sell.setVisibility(View.INVISIBLE);

                    rb_stock_agent.setBackgroundResource(R.color.color_white);
                    rb_stock_sell.setBackgroundResource(R.color.colorNull);

                    tv_cat_filter.setText("代卖货主筛选");
                    tv_batch_filter.setText("批次号筛选");

                    isSell = false;

                    fragmentController.showFragment(stockAgentFragment, getSupportFragmentManager());
                    break;
            }
        }
    }
}
