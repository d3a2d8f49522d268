/*
 * Shows a paged sales report grouped by product, with totals for amount, volume, profit and
 * margin, and a list that loads more rows as the user scrolls to the bottom. Requests go out
 * through SummaryController with the current offset, page size, sort key and search filter. Each
 * reply arrives as a SellProductSummaryEvent that EventBus hands to onEventMainThread, which
 * appends the rows and updates the totals. The fields start, isFinish, isRunning and reloadPending
 * are shared by the request and reply paths, so only one page is in flight and a new filter or
 * sort order restarts from offset zero. Tapping a row opens SellSummaryProductActivity with a copy
 * of the filter narrowed to that product.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.adapter.sellsummary.BusinessProductAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellProductSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellProductSummaryProduct;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.StringUtils;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品报表
 */
public class SellSummaryProductFragment extends BaseFragment {

    @BindView(R.id.nsvView)
    NestedScrollView nsvView;
    @BindView(R.id.rcy_business_product)
    RecyclerView rcyBusinessProduct;
    @BindView(R.id.tv_sell_summary_value)
    TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package)
    TextView tv_sell_summary_package;
    @BindView(R.id.ll_profit_label)
    LinearLayout ll_profit_label;
    @BindView(R.id.tv_sell_summary_profit)
    TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate)
    TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rlSort)
    RelativeLayout rlSort;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.rlSortTop)
    RelativeLayout rlSortTop;
    @BindView(R.id.tvSortTop)
    TextView tvSortTop;

    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<SellProductSummaryProduct> summaryProductList = new ArrayList<>();
    private BusinessProductAdapter productAdapter;
    private SummaryController summaryController;
    private SellSummarySearch search;
    /**
     * Offset of the next page, advanced by the number of rows each reply returns and reset to 0 by
     * refresh.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this marks the end of the data.
     */
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled, which blocks a second concurrent
     * request.
     */
    private boolean isRunning = false;
    /**
     * Set when refresh runs while a request is in flight, so that request's outdated reply is
     * thrown away.
     */
    private boolean reloadPending = false;
    /**
     * Sort key sent with each request, taken from the chosen Category id; null until a sort is
     * picked and empty for the default entry.
     */
    private String orderBy;
    /**
     * Index of the chosen sort entry, used to mark it as checked when the pop-up opens again.
     */
    private int sortPosition = 0;
    private View mAnchorView;
    /**
     * Read once at creation; "1" hides the profit totals, and the value is also passed on to the
     * adapter.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_business_product;
    }

    public SellSummarySearch getSearch() {
        return this.search;
    }

    /**
     * Must run only after onActivityCreated, because it uses productAdapter built in initView, and
     * search must not be null; it replaces the filter and reloads from the first page.
     */
    public void setSearch(SellSummarySearch search) {
        LogUtils.i("------SellSummaryProductFragment setSearch" + search.getBegin_date());
        this.search = search;
        productAdapter.setGroupByLevel("level".equals(search.getGroup_type()));
        refresh();
    }

    /**
     * Must be set before onActivityCreated to reach the adapter, since initView passes the current
     * value only once.
     */
    public void setAnchorView(View view) {
        this.mAnchorView = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration is guarded so the fragment is not registered twice; the first page is
        // requested only after the views and controller exist.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getProductSummary();
    }

    private void initView() {
        // A filter already given through setSearch is kept; otherwise one is built from the
        // arguments, copying only non-empty values, or set to today's date for both ends when
        // there are no arguments.
        if (search == null) {
            search = new SellSummarySearch();
            if (getArguments() != null) {
                if (StringUtils.isNotEmpty(getArguments().getString("startDate")))
                    search.setBegin_date(getArguments().getString("startDate"));
                if (StringUtils.isNotEmpty(getArguments().getString("endDate")))
                    search.setEnd_date(getArguments().getString("endDate"));
                if (StringUtils.isNotEmpty(getArguments().getString("batchNo")))
                    search.setBatch_number(getArguments().getString("batchNo"));
                if (StringUtils.isNotEmpty(getArguments().getString("batchId")))
                    search.setBatch_id(getArguments().getString("batchId"));
            } else {
                search.setBegin_date(TimeUtils.getDate());
                search.setEnd_date(TimeUtils.getDate());
            }
        }
        ll_profit_label.setVisibility("1".equals(loginUserType) ? View.GONE : View.VISIBLE);
        rcyBusinessProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new BusinessProductAdapter(summaryProductList);
        productAdapter.setAnchorView(mAnchorView, loginUserType);
        rcyBusinessProduct.setAdapter(productAdapter);
        summaryController = new SummaryController(mContext);
        // Show the sticky sort bar once the list scrolls past it; load the next page at the bottom
        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > rcyBusinessProduct.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }
            // Fires only at the exact bottom: with content 2000 px tall and an 800 px viewport,
            // that is scrollY 1200. Repeated hits do nothing, because getProductSummary ignores
            // calls while a page is loading or after the last page.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                getProductSummary();
            }
        });
        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellProductSummaryProduct product = (SellProductSummaryProduct) adapter.getItem(position);
            Intent intent = new Intent(getContext(), SellSummaryProductActivity.class);
            // A copy of the fragment's filter, so narrowing it to this product leaves the list's
            // own filter unchanged.
            SellSummarySearch search = new SellSummarySearch();
            search.setSearch(this.search);
            search.setProduct_id(product.getProduct_id());
            search.setProduct_name(product.getDefine_name());
            // Batch and agent fields are added only when the row is not merged in that way (flag
            // not "1"); the board fields are set if either flag is off.
            if (!"1".equals(product.getIs_merge())) {
                search.setBatch_number(product.getBatch_number());
                search.setBoard_id(product.getBoard_id());
                search.setBoard_number(product.getBoard_number());
            }
            if (!"1".equals(product.getIs_agent_merge())) {
                search.setAgent_sell_id(product.getAgent_sell_id());
                search.setBoard_id(product.getBoard_id());
                search.setBoard_number(product.getBoard_number());
            }
            search.setBatch_type(product.getBatchType());
            search.setBatch_type_name(product.getBatchTypeName());
            search.setProduct_level_id(product.getProduct_level_id());
            search.setProduct_level_name(product.getProduct_level_name());
            search.setOwner_id(product.getOwner_id());
            search.setOwner_name(product.getOwner_name());
            intent.putExtra("intent_search", search);
            startActivity(intent);
        });

        rlSort.setOnClickListener(v -> {
            showSwitchSortPop(false);
        });
        rlSortTop.setOnClickListener(v -> {
            showSwitchSortPop(true);
        });
    }

    /**
     * While an older page request is still pending, its reply is dropped and the new query goes
     * out when it arrives.
     */
    public void refresh() {
        // The screen is emptied at once instead of waiting for the reply. If a request is running,
        // isRunning stays true, so the getProductSummary call below does nothing and
        // onEventMainThread sends the new query instead.
        start = 0;
        isFinish = false;
        reloadPending = isRunning;
        summaryProductList.clear();
        productAdapter.notifyDataSetChanged();
        getProductSummary();
    }

    private void getProductSummary() {
        // Sends at most one request at a time and none once the last page has arrived; the reply
        // comes back later through onEventMainThread.
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getSellProductSummary(start, limit, orderBy, search);
        }
    }

    /**
     * Called by EventBus on the main thread for each reply. A reply flagged by reloadPending is
     * dropped, and the current filter is requested from offset 0 instead.
     */
    public void onEventMainThread(SellProductSummaryEvent event) {
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getProductSummary();
            return;
        }
        SellProductSummaryEvent.Data data = event.getData();
        tv_sell_summary_value.setText(String.format("销售额: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(String.format("销量: %s件/%s%s", NumberUtil.toStringDecimal(data.getTotal().getTotal_package()), data.getTotal().getTotal_weight(), data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(String.format("毛利润: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(String.format("毛利率: %s", data.getTotal().getMargin_profit_rate()));

        // With limit 15, a reply of 9 rows sets isFinish and moves start from 0 to 9, so no later
        // page is requested.
        if (data.getList().size() < limit) {
            isFinish = true;
        }

        // The first page replaces whatever the list holds instead of being appended to it.
        if (start == 0) {
            summaryProductList.clear();
        }
        start += data.getList().size();
        summaryProductList.addAll(data.getList());
        productAdapter.notifyDataSetChanged();
        // Cleared only after the rows are added, which lets the next scroll to the bottom load the
        // following page.
        isRunning = false;
    }

    /**
     * Opens the sort choices under the inline bar, or under the sticky bar when isTop is true,
     * showing the up arrow on that bar while the pop-up is open and the down arrow again once it
     * closes.
     */
    private void showSwitchSortPop(boolean isTop) {
        if (isTop) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }
        List<Category> categories = new ArrayList<>();
        // Each entry's id becomes orderBy; the empty id stands for the default order.
        categories.add(new Category("", "默认排序"));
        categories.add(new Category("package", "销售数量最多"));
        categories.add(new Category("weight", "销售重量最多"));
        categories.add(new Category("amount", "销售金额最多"));
        categories.add(new Category("margin_profit", "销售利润最多"));

        SellSummarySortAdapter adapter = new SellSummarySortAdapter(categories);
        adapter.setCheckPosition(sortPosition);
        SpinnerPop_Common pop = new SpinnerPop_Common(mContext);
        pop.setAdapter(adapter);
        pop.show(isTop ? rlSortTop : rlSort);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Category category = (Category) adapter1.getItem(position);
            // Both bars get the label so the inline and sticky copies match; choosing a sort
            // restarts from the first page.
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = position;
            orderBy = category.getCat_id();
            pop.dismiss();
            refresh();
        });

        pop.setOnDismissListener(() -> {
            if (isTop) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies stop reaching a fragment whose views are gone; onActivityCreated registers again
        // if the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

}
