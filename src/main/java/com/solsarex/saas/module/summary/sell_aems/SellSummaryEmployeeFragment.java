/*
 * Shows a paged sales summary for each employee over a date range: total figures sit in header
 * fields, and there is one row per employee in a list inside a scroll view. Pages of limit rows
 * are requested through SummaryController, and replies arrive as SellEmployeeSummaryEvent on the
 * EventBus main thread, where the header is redrawn and the rows are appended. The fields start,
 * isFinish, isRunning and reloadPending are shared paging state. getEmployeeSummary sends one
 * request at a time, the reply handler advances start and clears isRunning, and refresh restarts
 * from the first page when the dates or the sort change. Scrolling to the bottom asks for the next
 * page.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellEmployeeSummaryEmployee;
import com.solsarex.saas.event.sellsummary.SellEmployeeSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryEmployeeFragment extends BaseFragment {

    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;
    @BindView(R.id.rcy_business_employee)
    RecyclerView rcyBusinessEmployee;
    @BindView(R.id.tv_date_show)
    TextView tv_date_show;
    @BindView(R.id.tv_sell_summary_value)
    TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package)
    TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_weight)
    TextView tv_sell_summary_weight;
    @BindView(R.id.tv_sell_summary_weight_unit)
    TextView tv_sell_summary_weight_unit;
    @BindView(R.id.tv_sell_summary_profit)
    TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate)
    TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rl_sort_top)
    RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top)
    TextView tvSortTop;


    private BusinessEmployeeAdapter employeeAdapter;
    /**
     * The list handed to the adapter; it is cleared and appended in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<SellEmployeeSummaryEmployee> summaryEmployeeList = new ArrayList<>();
    private SummaryController summaryController;
    /**
     * Offset of the next page to request; it equals the number of rows received since the last
     * restart.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this marks the last page.
     */
    private int limit = 15;
    /**
     * Sort key sent with each request; it stays null until a sort option is picked, and the
     * default option sets it to an empty string.
     */
    private String orderBy;
    /**
     * Set once a short page arrives; it stops further page requests until refresh resets it.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean reloadPending = false;
    /**
     * Index of the chosen sort option, so the popup opens with that option checked.
     */
    private int sortPosition = 0;

    private SellSummarySearch search = new SellSummarySearch();

    public SellSummarySearch getSearch() {
        return search;
    }

    //根据获取的时间数据改变显示的时间
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        // Replaces the whole search, then restarts paging so the list matches the new dates.
        tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));

        refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering an already registered subscriber makes EventBus throw, and onDestroyView
        // unregisters, so a recreated view registers again here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // The first page is requested only after initView has created summaryController, which
        // getEmployeeSummary uses.
        getEmployeeSummary();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_business_employee_aems;
    }

    private void initView() {
        Bundle bundle = getArguments();
        // Without arguments the search keeps its defaults and the date label is not set here.
        if (bundle != null) {
            search.setBegin_date(bundle.getString("startDate"));
            search.setEnd_date(bundle.getString("endDate"));
            tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
        }

        rcyBusinessEmployee.setLayoutManager(new LinearLayoutManager(getContext()));
        employeeAdapter = new BusinessEmployeeAdapter(summaryEmployeeList);
        employeeAdapter.setEmptyView(getEmptyView());
        rcyBusinessEmployee.setAdapter(employeeAdapter);

        summaryController = new SummaryController(mContext);

        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The top sort bar appears once scrolling passes the top of the list and hides again
            // above it.
            if (scrollY > rcyBusinessEmployee.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }

            // The bottom is reached when scrollY equals the content height minus the viewport
            // height, for example 2400 - 1600 = 800; getEmployeeSummary ignores the call while a
            // request is running or after the last page.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                getEmployeeSummary();
            }
        });
        employeeAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellEmployeeSummaryEmployee item = (SellEmployeeSummaryEmployee) adapter.getItem(position);
            // childSearch is a copy of search, so the employee id and name set here do not stay on
            // this fragment's search.
            SellSummarySearch childSearch = new SellSummarySearch();
            childSearch.setSearch(search);
            childSearch.setEmployee_id(item.getSell_user_id());
            childSearch.setEmployee_name(item.getUser_name());
            // Outside SellSummaryActivity a tap on a row does nothing.
            if (getActivity() instanceof SellSummaryActivity) {
                ((SellSummaryActivity) getActivity()).gotoSummaryTotal(childSearch);
            }
        });

        rlSort.setOnClickListener(v -> {
            showSwitchSortPop(false);
        });

        rlSortTop.setOnClickListener(v -> {
            showSwitchSortPop(true);
        });
    }

    private void refresh() {
        // If an earlier request has not answered yet, its reply is dropped and the new first-page
        // request goes out when it arrives.
        start = 0;
        isFinish = false;
        reloadPending = isRunning;
        // Emptying the list and notifying clears the screen at once, before the first new page
        // arrives.
        summaryEmployeeList.clear();
        employeeAdapter.notifyDataSetChanged();
        getEmployeeSummary();
    }

    /**
     * 获取员工汇总
     */
    private void getEmployeeSummary() {
        if (isFinish || isRunning) {
            return;
        }
        // Set before the request goes out, so scroll events during the request cannot start a
        // second one.
        isRunning = true;
        summaryController.getSellEmployeeSummary(start, limit, orderBy, search);
    }

    /**
     * 根据网络请求的数据，刷新汇总数据和员工列表
     */
    public void onEventMainThread(SellEmployeeSummaryEvent event) {
        // A reply to a request sent before refresh is discarded; isRunning is cleared first
        // because getEmployeeSummary returns early while it is set.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getEmployeeSummary();
            return;
        }
        SellEmployeeSummaryEvent.Data data = event.getData();
        // The header is rewritten from the total of every reply, not only the first page's.
        tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_package()));
        tv_sell_summary_weight.setText(NumberUtil.toStringDecimal(data.getTotal().getTotal_weight()));
        tv_sell_summary_weight_unit.setText(String.format("重量(%s)", data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(data.getTotal().getMargin_profit_rate());

        // With limit 15, a reply of 9 rows ends paging; if the last page holds exactly 15 rows,
        // one more request returning 0 rows ends it.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // A first-page reply replaces any rows still in the list instead of adding to them.
        if (start == 0) {
            summaryEmployeeList.clear();
        }
        // start grows by the rows actually received, for example 0, then 15, then 24 after pages
        // of 15 and 9.
        start += event.getData().getList().size();

        summaryEmployeeList.addAll(event.getData().getList());
        employeeAdapter.notifyDataSetChanged();

        // Only this handler clears isRunning. Until it runs, no further page is requested.
        isRunning = false;
    }

    /**
     * Opens the sort popup under whichever sort bar was pressed, the top one when inTop is true,
     * and shows an up arrow on that bar while it is open.
     */
    private void showSwitchSortPop(boolean inTop) {
        if (inTop) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }

        List<Category> dataList = new ArrayList<>();
        // Each option's id is the orderBy value sent to the server; the empty id is the default
        // order.
        dataList.add(new Category("", "默认排序"));
        dataList.add(new Category("total_package", "销售数量最多"));
        dataList.add(new Category("total_weight", "销售重量最多"));
        dataList.add(new Category("total_amount", "销售金额最多"));
        dataList.add(new Category("total_profit", "销售利润最多"));

        SellSummarySortAdapter mAdapter = new SellSummarySortAdapter(dataList);
        mAdapter.setCheckPosition(sortPosition);
        SpinnerPop_Common pop = new SpinnerPop_Common(mContext);
        pop.setAdapter(mAdapter);
        pop.show(inTop ? rlSortTop : rlSort);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Category item = (Category) adapter.getItem(position);
            // Both bar labels are updated so the top bar and the inline bar show the same choice.
            tvSortTop.setText(item.getName());
            tvSort.setText(item.getName());
            sortPosition = position;
            orderBy = item.getCat_id();
            pop.dismiss();
            // The new orderBy takes effect through refresh, which restarts from the first page.
            refresh();
        });
        // Restores the down arrow on the same bar that opened the popup.
        pop.setOnDismissListener(() -> {
            if (inTop) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so no events reach this fragment after
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }

    private View getEmptyView() {
        // Shown by the adapter when the list has no rows.
        View emptyV = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
        TextView textView = emptyV.findViewById(com.dralelin.common.R.id.tv_empty);
        textView.setText("暂无数据");
        return emptyV;
    }

    /**
     * Draws one employee row from the adapter's backing list.
     */
    public class BusinessEmployeeAdapter extends BaseQuickAdapter<SellEmployeeSummaryEmployee, BaseViewHolder> implements LoadMoreModule {
        public BusinessEmployeeAdapter(List<SellEmployeeSummaryEmployee> data) {
            super(R.layout.item_lv_business_employee_aems, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SellEmployeeSummaryEmployee item) {
            // Packages and weight are joined and zero parts are skipped; for example, 3 packages
            // and a weight of 0 give "3件", and both zero give an empty text.
            String targetStr = "";
            if (NumberUtils.toDouble(item.getTotal_package()) != 0) {
                targetStr = NumberUtil.toStringDecimal(item.getTotal_package()) + "件";
            }
            if (NumberUtils.toDouble(item.getTotal_weight()) != 0) {
                targetStr = targetStr + NumberUtil.toStringDecimal(item.getTotal_weight()) + item.getWeight_unit_str();
            }
            helper.setText(R.id.tv_name, item.getUser_name())
                    .setText(R.id.tv_sell_amount, targetStr)
                    .setText(R.id.tv_sell_count, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getTotal_amount())) + "元");
            // Both branches set a color because row views are reused, and a red amount would
            // otherwise carry over to the next row.
            if (NumberUtils.toDouble(item.getTotal_amount()) < 0.0d) {
                helper.setTextColor(R.id.tv_sell_amount, ContextCompat.getColor(requireContext(), R.color.color_EB4646));
                helper.setTextColor(R.id.tv_sell_count, ContextCompat.getColor(requireContext(), R.color.color_EB4646));
            } else {
                helper.setTextColor(R.id.tv_sell_amount, ContextCompat.getColor(requireContext(), R.color.color_111928));
                helper.setTextColor(R.id.tv_sell_count, ContextCompat.getColor(requireContext(), R.color.color_111928));
            }
            // Each detail line is a label, a colon and a value, and the colon is the split point
            // passed to SpanUtil with the same color.
            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.color_111928), "销售笔数:" + item.getSell_count() + "笔", ":");
            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_floor_value), getContext().getResources().getColor(R.color.color_111928), "抹零金额:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getFloor_amount())) + "元", ":");
            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.color_111928), "成本:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getCost())) + "元", ":");
            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_margin_value), getContext().getResources().getColor(R.color.color_111928), "毛利润:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(item.getMargin_profit())) + "元", ":");
            SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit_rate), getContext().getResources().getColor(R.color.color_111928), "毛利率:" + item.getMargin_profit_rate(), ":");
        }
    }
}
