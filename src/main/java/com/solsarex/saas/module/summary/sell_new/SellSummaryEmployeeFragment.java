/*
 * Shows a paged list of sales totals per salesperson under an overall summary header. Pages are
 * requested through SummaryController, and each reply arrives as a SellEmployeeSummaryEvent that
 * EventBus delivers on the main thread. The fields start, isRunning, isFinish and reloadPending
 * are shared by the request method, the event handler and refresh, and keep at most one request in
 * flight. Scrolling to the end fetches the next page, while a new filter or sort order restarts
 * from offset zero. Tapping a row opens a product breakdown for that salesperson.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.adapter.sellsummary.BusinessEmployeeAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellEmployeeSummaryEmployee;
import com.solsarex.saas.event.sellsummary.SellEmployeeSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售汇总 业务员统计
 */
public class SellSummaryEmployeeFragment extends BaseFragment {

    private SummaryController summaryController;
    private List<SellEmployeeSummaryEmployee> summaryEmployeeList = new ArrayList<>();
    private BusinessEmployeeAdapter employeeAdapter;

    /**
     * Offset of the next page to ask for. It grows by the row count of each reply, e.g. 0, then
     * 15, then 30.
     */
    private int start = 0;
    /**
     * Page size. A reply shorter than this marks the last page.
     */
    private int limit = 15;
    /**
     * Set once a short page arrives and cleared only by refresh. While it is set, scrolling loads
     * nothing more.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its reply is handled, so repeated scroll events cannot
     * stack requests.
     */
    private boolean isRunning = false;
    /**
     * Set by refresh when a request was already out, meaning that reply belongs to the old query
     * and must be discarded.
     */
    private boolean reloadPending = false;
    /**
     * Index of the chosen option in the sort popup, kept so reopening it marks the current choice.
     */
    private int sortPosition = 0;
    // 排序字段（"total_package"-数量，"total_weight"-重量，"total_amount"-金额，"total_profit"-利润）
    private String orderBy;
    private SellSummarySearch search = new SellSummarySearch();

    @BindView(R.id.nsv_view) NestedScrollView nsvView;
    @BindView(R.id.rcy_business_employee) RecyclerView rcyBusinessEmployee;
    @BindView(R.id.tv_sell_summary_value) TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package) TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_profit) TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate) TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rl_sort) RelativeLayout rlSort;
    @BindView(R.id.tv_sort) TextView tvSort;
    @BindView(R.id.rl_sort_top) RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top) TextView tvSortTop;

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Replaces the whole filter and reloads from the first page.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers only when not already registered, pairing with the unregister in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before the first request because it creates summaryController and the
        // adapter that the reply handler updates.
        initView();
        getEmployeeSummary();
    }

    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The date range passed in by the host is copied into the search before the first
            // load.
            search.setBegin_date(arguments.getString("startDate"));
            search.setEnd_date(arguments.getString("endDate"));
        }

        rcyBusinessEmployee.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds summaryEmployeeList itself, so the handler changes that list in place
        // and then only calls notifyDataSetChanged.
        employeeAdapter = new BusinessEmployeeAdapter(summaryEmployeeList);
        rcyBusinessEmployee.setAdapter(employeeAdapter);

        summaryController = new SummaryController(mContext);

        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Once the list's top scrolls out of view, the pinned copy of the sort bar is shown so
            // sorting stays reachable.
            if (scrollY > rcyBusinessEmployee.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }
            // True only at the exact bottom, where the scroll offset equals content height minus
            // viewport height, e.g. 2400 - 1600 = 800. getEmployeeSummary then ignores the call if
            // a page is loading or none remain.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                getEmployeeSummary();
            }
        });

        employeeAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellEmployeeSummaryEmployee employee = (SellEmployeeSummaryEmployee) adapter.getItem(position);
            Intent intent = new Intent(getContext(), SellSummaryProductActivity.class);
            // The detail screen gets a fresh object filled from this.search, so setting the
            // employee below does not touch the fragment's own filter object.
            SellSummarySearch search = new SellSummarySearch();
            search.setSearch(this.search);
            search.setEmployee_id(employee.getSell_user_id());
            search.setEmployee_name(employee.getUser_name());
            intent.putExtra("intent_search", search);
            startActivity(intent);
        });

        rlSort.setOnClickListener(v -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }

    /**
     * If an older request is still pending, its reply is dropped and the new query goes out when
     * it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        // If a request is out, getEmployeeSummary below returns at once because isRunning is still
        // true. This flag makes the handler drop that reply and send the new query instead.
        reloadPending = isRunning;
        // Cleared right away so old rows do not stay on screen under the new filter while loading.
        summaryEmployeeList.clear();
        employeeAdapter.notifyDataSetChanged();
        getEmployeeSummary();
    }

    /**
     * Skips the request while a page is still loading or after the last page has arrived.
     * isRunning is cleared only when the result event arrives, so no further page loads until
     * then.
     */
    private void getEmployeeSummary() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        summaryController.getSellEmployeeSummary(start, limit, orderBy, search);
    }

    public void onEventMainThread(SellEmployeeSummaryEvent event) {
        // This is a stale reply from before a refresh, so its data is ignored. isRunning is reset
        // just before resending so that the guard lets the new request through.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getEmployeeSummary();
            return;
        }
        SellEmployeeSummaryEvent.Data data = event.getData();
        tv_sell_summary_value.setText(String.format("销售额: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(String.format("销量: %s件/%s%s",
                NumberUtil.toStringDecimal(data.getTotal().getTotal_package()),
                data.getTotal().getTotal_weight(),
                data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(String.format("毛利润: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(String.format("毛利率: %s", data.getTotal().getMargin_profit_rate()));

        List<SellEmployeeSummaryEmployee> list = event.getData().getList();
        // With limit 15, a reply of 9 rows ends paging, while a full 15 keeps it open. A total
        // that is an exact multiple of 15 therefore costs one more request, which comes back
        // empty.
        if (list.size() < limit) {
            isFinish = true;
        }

        // Clears again so the first page always replaces what is shown.
        if (start == 0) {
            summaryEmployeeList.clear();
        }
        start += event.getData().getList().size();

        summaryEmployeeList.addAll(event.getData().getList());
        employeeAdapter.notifyDataSetChanged();
        // Cleared last, after the list is updated, so the next bottom scroll can load the
        // following page.
        isRunning = false;
    }

    private void showSwitchSortPop(boolean isTop) {
        if (isTop) {
            // The arrow points up while the popup is open, and the dismiss listener turns it back
            // down.
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }
        List<Category> cats = new ArrayList<>();
        // The order of these options defines the positions stored in sortPosition, and each id
        // becomes orderBy.
        cats.add(new Category("", "默认排序"));
        cats.add(new Category("total_package", "销售数量最多"));
        cats.add(new Category("total_weight", "销售重量最多"));
        cats.add(new Category("total_amount", "销售金额最多"));
        cats.add(new Category("total_profit", "销售利润最多"));
        SellSummarySortAdapter sortAdapter = new SellSummarySortAdapter(cats);
        sortAdapter.setCheckPosition(sortPosition);
        SpinnerPop_Common spinnerPopCommon = new SpinnerPop_Common(mContext);
        spinnerPopCommon.setAdapter(sortAdapter);
        spinnerPopCommon.show(isTop ? rlSortTop : rlSort);
        sortAdapter.setOnItemClickListener((adapter, view, position) -> {
            Category cat = (Category) adapter.getItem(position);
            // Both the inline and pinned labels are set so the two sort bars always agree.
            tvSortTop.setText(cat.getName());
            tvSort.setText(cat.getName());
            sortPosition = position;
            orderBy = cat.getCat_id();
            spinnerPopCommon.dismiss();
            refresh();
        });
        spinnerPopCommon.setOnDismissListener(() -> {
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
        // Stops event delivery once the views are gone, since the handler writes to them.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_business_employee;
    }
}
