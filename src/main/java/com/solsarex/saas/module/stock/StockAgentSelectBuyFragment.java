/*
 * Shows a paged, searchable stock list for the selected container, next to a column of container
 * rows that the code builds itself. The search box and the container rows each write a filter into
 * one shared StockSearch and then call refresh, which asks StockController for the first page.
 * Replies come back as EventBus events on the main thread. The paging state in start, isFinish,
 * isRunning and isStale is shared by refresh, getStockList and the StocksEvent handler, so at most
 * one stock request is pending at a time. The host must be a StockSelectTypeEActivity, and init
 * must run before any request because it creates the controller and the adapter.
 */
package com.solsarex.saas.module.stock;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockAgentSelectTypeEAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.DisplayUtil;

import de.greenrobot.event.EventBus;

@SuppressWarnings("all")
public class StockAgentSelectBuyFragment extends BaseFragment {

    // 控件
    @BindView(R.id.edit_search) EditText edit_search;
    @BindView(R.id.ll_container) LinearLayout ll_container;
    @BindView(R.id.lv_stock_agent_home) ListView lv_stock_agent_home;


    // 选择器临时变量
    private RadioButton select_temp;
    // 适配器
    private StockAgentSelectTypeEAdapter stockAgentSelectTypeEAdapter;
    private StockController stockController;

    // 分页参数
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this marks the end of the list.
     */
    private int mLimit = 15;
    /**
     * isFinish stops further loads after a short page. isRunning stops a second request while one
     * is pending. getStockList reads both.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when the filter changes while a request is pending. That response is dropped and the
     * first page is requested after it.
     */
    private boolean isStale = false;

    // 筛选参数
    private StockSearch search = new StockSearch();

    /**
     * Stores the owner and asks again for the container rows; the ContainersAllEvent reply
     * rebuilds them and checks the first row, which reloads the stock list. It uses
     * stockController, so it must not run before onActivityCreated.
     */
    public void setOwnerId(String ownerId) {
        search.setOwner_id(ownerId);
        getContainerAllList();
    }

    /**
     * Fixed filters for this screen are is_sell 1, weight ordering and the host activity's
     * warehouse; the cast requires the host to be a StockSelectTypeEActivity.
     */
    private void searchInit() {
        search.setIs_sell("1");
        search.setOrder_by("weight");
        search.setWarehouse_id(((StockSelectTypeEActivity) getActivity()).getWarehouse_id());
    }

    private void init() {

        edit_search.setHint("通过商品名/批次号搜索");

        searchInit();
        stockController = new StockController(mContext);
        stockAgentSelectTypeEAdapter = new StockAgentSelectTypeEAdapter(mContext);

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
                // Each edit restarts from page one; while a request is pending, refresh only marks
                // it stale.
                refresh();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_agent_new;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws on a second register, so this check keeps a repeated onActivityCreated
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // init must come before the listener and adapter below, since it creates stockController
        // and the adapter.
        init();

        // 设置滚动监听
        lv_stock_agent_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page once scrolling stops with the last row in view; with 15
                    // rows, that is when position 14 is visible. getStockList ignores this after
                    // the last page or while a request is pending.
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        getStockList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        lv_stock_agent_home.setAdapter(stockAgentSelectTypeEAdapter);

        // The container request below carries no owner id yet; its reply builds the container
        // rows, and checking the first row sends the first stock request.
        stockController.getOwnerAllList(null);
        stockController.getContainerAllList(search.getWarehouse_id(), null, search.getIs_all());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one container row: a centred RadioButton holding the container name with no button
     * circle, a 1px bottom line, a 1px right divider and a 4dp left marker that shows only on the
     * selected row. The tags let the row's parts be found again with findViewWithTag.
     */
    private RelativeLayout createOwner(final Container container) {

        final RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 68.64f)));


        final RadioButton rb_tag = new RadioButton(mContext);
        RelativeLayout.LayoutParams rb_tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, used for rules that take no anchor view.
        rb_tagParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rb_tag.setLayoutParams(rb_tagParams);
        rb_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sma));
        rb_tag.setTextColor(Color.rgb(70, 94, 93));
        rb_tag.setTag("rb_tag");
        rb_tag.setText(container.getName());
        rb_tag.setButtonDrawable(new BitmapDrawable((Bitmap) null));

        final View view = new View(mContext);
        RelativeLayout.LayoutParams ll_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        view.setLayoutParams(ll_layoutParams);
        view.setBackgroundResource(R.color.colorSecondBody);

        final View div_horizontal = new View(mContext);
        RelativeLayout.LayoutParams div_horizontalParams = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        div_horizontalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        div_horizontal.setLayoutParams(div_horizontalParams);
        div_horizontal.setTag("div_horizontal");
        div_horizontal.setBackgroundResource(R.color.colorSecondBody);

        final View view_tag = new View(mContext);
        view_tag.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 4f), ViewGroup.LayoutParams.MATCH_PARENT));
        view_tag.setTag("view_tag");
        view_tag.setBackgroundResource(R.color.colorAquamarine);
        view_tag.setVisibility(View.GONE);

        layout.addView(rb_tag);
        layout.addView(view_tag);
        layout.addView(view);
        layout.addView(div_horizontal);

        // The rows are not in a RadioGroup, so single choice is kept by hand. select_temp holds
        // the checked button, and checking a new one unchecks the old one, whose own listener then
        // restores its unselected look.
        rb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (select_temp != null) {
                        // 取消选中之前的
                        select_temp.setChecked(false);
                    }

                    div_horizontal.setVisibility(View.INVISIBLE);
                    view_tag.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.color.color_white);
                    select_temp = rb_tag;

                    // Switching container filters the list and reloads it from page one.
                    search.setContainer_no(container.getContainer_no());
                    refresh();

                } else {
                    div_horizontal.setVisibility(View.VISIBLE);
                    view_tag.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.color.color_f3);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so it does not reload the
                // list.
                if (!rb_tag.isChecked()) rb_tag.setChecked(true);
            }
        });

        return layout;
    }


    /**
     * Resets paging and scrolls to the top. A pending page cannot be cancelled, so its reply is
     * dropped when it arrives and page one is requested then.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        lv_stock_agent_home.setSelection(0);
        if (isRunning) {
            // The pending response belongs to the old filter, so the first page follows it.
            isStale = true;
        } else {
            getStockList();
        }
    }

    private void getContainerAllList() {
        stockController.getContainerAllList(search.getWarehouse_id(), search.getOwner_id(), search.getIs_all());
    }

    private void getStockList() {
        // Skips the call after the last page or while a request is pending; only the StocksEvent
        // handler clears isRunning.
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockController.getStockAgentList(start, mLimit, search);
        }
    }

    /**
     * Rebuilds every container row from the reply and checks the first, which sets its container
     * number and reloads the list. An empty reply leaves no rows and sends no stock request.
     */
    public void onEventMainThread(ContainersAllEvent event) {
        ll_container.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            final RelativeLayout relativeLayout = createOwner(event.getData().get(i));
            ll_container.addView(relativeLayout);
            if (i == 0) {
                RadioButton rb = (RadioButton) relativeLayout.findViewWithTag("rb_tag");
                rb.setChecked(true);
            }
        }
    }

    public void onEventMainThread(StocksEvent event) {

        // StocksEvent replies of other types from the shared controller are ignored.
        if (event.getType() == R.string.stock_agent_index) {
            // This reply belongs to an old filter; refresh has already reset start and isFinish,
            // so page one of the new filter is requested instead.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A reply for start 0 replaces the list; later pages are appended to it.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
                stockAgentSelectTypeEAdapter.clear();
            }

            // With mLimit 15, a page of 15 rows moves start from 0 to 15 and allows another load,
            // while a page of 7 moves it to 22 and stops further loads.
            if (event.getData().getList().size() < mLimit) {
                isFinish = true;
            }

            start += event.getData().getList().size();

            stockAgentSelectTypeEAdapter.addAll(event.getData().getList());
            isRunning = false;
        }

    }
}
