/*
 * Shows purchase totals grouped by employee as a paged list, with a header that carries overall
 * totals and the queried date range. The radio group sets the search's date range to a preset and
 * calls refresh, and scrolling to the bottom asks for the next page. Each page request goes out
 * through SummaryController, and its reply comes back as a BuyEmployeeSummaryEvent on the main
 * thread through EventBus. The start, isFinish, isRunning and reloadPending fields together keep
 * one request in flight at a time and drop replies made stale by a refresh. Tapping a row opens
 * BuySummaryOrderActivity with the search narrowed to that row's buyer.
 */
package com.solsarex.saas.module.summary.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buysummary.BuySummaryEmployeeAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuyEmployeeSummaryEvent;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuySummaryEmployeeFragment extends BaseFragment {
    @BindView(R.id.lv_buy_summary_employee)
    ListView lv_buy_summary_employee;
    @BindView(R.id.rg_report)
    RadioGroupWithLayout rg_report;

    @BindView(R.id.view_report_today)
    View view_report_todoy;
    @BindView(R.id.view_report_yesterday)
    View view_report_yesterday;
    @BindView(R.id.view_report_week)
    View view_report_week;
    @BindView(R.id.view_report_month)
    View view_report_month;


    View view_buy_summary_head;
    TextView tv_buy_summary_value;
    TextView tv_buy_summary_package;
    TextView tv_buy_summary_weight;
    TextView tv_buy_summary_number;
    TextView tv_search_duration;

    /**
     * Offset of the next page, advanced by the number of rows each reply delivers and reset to 0
     * by refresh.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this marks the list as complete.
     */
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when refresh happens while a request is still running, so that request's reply is thrown
     * away and a fresh one is sent in its place.
     */
    private boolean reloadPending = false;

    private SummaryController summaryController;
    private BuySummaryEmployeeAdapter employeeAdapter;
    private SliderManager sliderManager;
    private List<View> sliders;
    /**
     * Criteria shared by every request, by the header's date text and by the row-click intent; the
     * activity reads it through getSearch and replaces it through loadSearch.
     */
    private BuySummarySearch search = new BuySummarySearch();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_buy_summary_employee;
    }

    public BuySummarySearch getSearch() {
        return search;
    }

    /**
     * A null search is ignored; otherwise the whole criteria object, dates included, replaces the
     * preset-based one and the list reloads from offset 0.
     */
    public void loadSearch(BuySummarySearch search) {
        if (null != search) {
            this.search = search;
            refresh();
        }
    }

    private void init() {
        // Until a preset is picked, the range starts and ends on the same day,
        // TimeUtils.getDate().
        search.setBegin_date(TimeUtils.getDate());
        search.setEnd_date(TimeUtils.getDate());

        view_buy_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_buy_summary_head, null);
        tv_buy_summary_value = view_buy_summary_head.findViewById(R.id.tv_buy_summary_value);
        tv_buy_summary_package = view_buy_summary_head.findViewById(R.id.tv_buy_summary_package);
        tv_buy_summary_weight = view_buy_summary_head.findViewById(R.id.tv_buy_summary_weight);
        tv_buy_summary_number = view_buy_summary_head.findViewById(R.id.tv_buy_summary_number);
        tv_search_duration = view_buy_summary_head.findViewById(R.id.tv_search_duration);

        summaryController = new SummaryController(mContext);
        sliders = new ArrayList<>();
        sliders.add(view_report_todoy);
        sliders.add(view_report_yesterday);
        sliders.add(view_report_week);
        sliders.add(view_report_month);
        sliderManager = new SliderManager(sliders);
        employeeAdapter = new BuySummaryEmployeeAdapter(mContext);

        rg_report.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_report_month:
                    sliderManager.showSlider(R.id.view_report_month);
                    // The month preset runs from TimeUtils.getPastDate(29) to today, the week
                    // preset uses 6, and yesterday uses getPastDate(1) for both ends.
                    search.setBegin_date(TimeUtils.getPastDate(29));
                    search.setEnd_date(TimeUtils.getDate());
                    refresh();
                    break;
                case R.id.rb_report_today:
                    sliderManager.showSlider(R.id.view_report_today);
                    search.setBegin_date(TimeUtils.getDate());
                    search.setEnd_date(TimeUtils.getDate());
                    refresh();
                    break;
                case R.id.rb_report_week:
                    sliderManager.showSlider(R.id.view_report_week);
                    search.setBegin_date(TimeUtils.getPastDate(6));
                    search.setEnd_date(TimeUtils.getDate());
                    refresh();
                    break;
                case R.id.rb_report_yesterday:
                    sliderManager.showSlider(R.id.view_report_yesterday);
                    search.setBegin_date(TimeUtils.getPastDate(1));
                    search.setEnd_date(TimeUtils.getPastDate(1));
                    refresh();
                    break;
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering twice if this callback runs again on the same instance,
        // because EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // The header is added before setAdapter and is not selectable, so it takes list position 0
        // and shifts adapter rows by one.
        lv_buy_summary_employee.addHeaderView(view_buy_summary_head, null, false);
        lv_buy_summary_employee.setAdapter(employeeAdapter);
        lv_buy_summary_employee.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the header. With the header plus 15 rows the count is 16,
                    // so reaching position 15 at rest requests the next page, and
                    // getBuyEmployeeSummary drops the call if a request is already running or the
                    // list is complete.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getBuyEmployeeSummary();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_buy_summary_employee.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, BuySummaryOrderActivity.class);
            // position - 1 skips the list header
            search.setEmployee_id(employeeAdapter.getItem(position - 1).getBuy_user_id());
            // setEmployee_id changes this fragment's own search object, so the employee id stays
            // set in it after the order screen is opened.
            intent.putExtra("SEARCH", search);

            mContext.startActivity(intent);
        });


        // First page request for the default single-day range.
        getBuyEmployeeSummary();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so no reply events reach this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void getBuyEmployeeSummary() {
        // Does nothing when every page has arrived or a reply is still pending; isRunning stays
        // true until onEventMainThread clears it.
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getBuyEmployeeSummary(start, limit, search);
        }
    }

    /**
     * Resets the offset and flags and clears the rows before fetching from 0. While an older
     * request is still pending, its reply is dropped and the new request goes out when it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        // If a request is in flight, isRunning stays true, so the getBuyEmployeeSummary call below
        // does nothing and the new request waits for the old reply.
        reloadPending = isRunning;
        employeeAdapter.clear();
        lv_buy_summary_employee.setSelection(0);
        getBuyEmployeeSummary();
    }

    public void onEventMainThread(BuyEmployeeSummaryEvent event) {
        // Stale reply: its data is dropped, and isRunning is cleared so the request goes out with
        // start 0 and the current search.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getBuyEmployeeSummary();
            return;
        }
        // The header totals come with every page reply and are rewritten each time, together with
        // the current date range.
        tv_buy_summary_value.setText("采购金额: " + NumberUtil.numberDealPrice2_RMB(event.getData().getTotal().getTotal_amount()));
        tv_buy_summary_package.setText("采购数量: " + NumberUtil.numberDeal0(event.getData().getTotal().getTotal_package()) + "件");
        tv_buy_summary_weight.setText(String.format("采购重量: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(event.getData().getTotal().getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
        tv_buy_summary_number.setText("采购笔数: " + NumberUtil.numberDeal0(event.getData().getTotal().getNumber()) + "笔");
        tv_search_duration.setText("查询时间: " + search.getBegin_date() + " 至 " + search.getEnd_date());
        // With limit 15, a reply of 9 rows sets isFinish and moves start from 0 to 9, and later
        // scrolls then fetch nothing until refresh.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        employeeAdapter.addAll(event.getData().getList());
        // Cleared only after the rows are added, so a scroll event arriving meanwhile cannot
        // request the same page again.
        isRunning = false;
    }
}
