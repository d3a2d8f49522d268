/*
 * Shows purchase-detail rows for a chosen date range, under a header of purchase totals, with a
 * radio group of preset ranges: today, yesterday, the last seven days and the last thirty days.
 * onActivityCreated sets today as the default range, builds the header and range indicators, and
 * requests the first page through SummaryController. Further pages load when the list comes to
 * rest with its last row shown, and each reply arrives as a BuySummaryProductDetailEvent on the
 * main thread. A range change or a query passed to loadSearch restarts paging at offset zero. The
 * fields start, isFinish, isRunning and reloadPending are shared with the reply handler, so at
 * most one request is in flight.
 */
package com.solsarex.saas.module.summary.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buysummary.BuySummaryProductDetialAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuySummaryProductDetailEvent;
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

public class BuySummaryProductDetailFragment extends BaseFragment {

    private SummaryController summaryController;

    @BindView(R.id.lv_buy_summary_product_detail)
    ListView lv_buy_summary_product_detail;

    private BuySummaryProductDetialAdapter productDetialAdapter;

    View view_buy_summary_head;

    //报表具体日期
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

    /**
     * Indicator views in the order today, yesterday, week, month. They are handed to
     * SliderManager, which is told the id of the indicator for the checked button.
     */
    private List<View> sliders;
    private SliderManager sliderManager;

    /**
     * Offset of the next page, counting the rows received since the last refresh.
     */
    private int start = 0;
    /**
     * Page size; a shorter reply ends paging.
     */
    private int limit = 15;

    // 完成
    private boolean isFinish = false;
    // 正在加载
    private boolean isRunning = false;
    // 新查询等待旧请求返回
    private boolean reloadPending = false;

    /**
     * Created with the fragment, so getSearch never returns null; init sets both dates to today.
     */
    private BuySummarySearch search = new BuySummarySearch();

    /**
     * Returns the live object, not a copy, so changes made by the caller affect the next page
     * request.
     */
    public BuySummarySearch getSearch() {
        return search;
    }

    /**
     * A null query is ignored. Otherwise it replaces the current query and the list reloads from
     * offset 0.
     */
    public void loadSearch(BuySummarySearch search){
        if (search != null){
            this.search = search;
            refresh();
        }

    }

    private void init() {
        //默认日报表
        search.setBegin_date(TimeUtils.getDate());
        search.setEnd_date(TimeUtils.getDate());

        // Inflated with no parent for use as a list header; its totals views are looked up here
        // because the view binding covers only the fragment layout.
        view_buy_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_buy_summary_head, null);
        tv_buy_summary_value = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_value);
        tv_buy_summary_package = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_package);
        tv_buy_summary_weight = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_weight);
        tv_buy_summary_number = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_number);
        tv_search_duration = (TextView) view_buy_summary_head.findViewById(R.id.tv_search_duration);
        summaryController = new SummaryController(mContext);
        sliders = new ArrayList<>();
        sliders.add(view_report_todoy);
        sliders.add(view_report_yesterday);
        sliders.add(view_report_week);
        sliders.add(view_report_month);
        sliderManager = new SliderManager(sliders);

        productDetialAdapter = new BuySummaryProductDetialAdapter(mContext);
        // Every branch marks its indicator, rewrites both dates on the shared search object and
        // calls refresh; any other id does nothing.
        rg_report.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_report_today:
                        sliderManager.showSlider(R.id.view_report_today);
                        search.setBegin_date(TimeUtils.getDate());
                        search.setEnd_date(TimeUtils.getDate());
                        refresh();
                        break;
                    case R.id.rb_report_yesterday:
                        sliderManager.showSlider(R.id.view_report_yesterday);
                        search.setBegin_date(TimeUtils.getPastDate(1));
                        search.setEnd_date(TimeUtils.getPastDate(1));
                        refresh();
                        break;
                    case R.id.rb_report_week:
                        sliderManager.showSlider(R.id.view_report_week);
                        // Six days back through today covers seven days inclusive; the month case
                        // below goes 29 days back to cover thirty days.
                        search.setBegin_date(TimeUtils.getPastDate(6));
                        search.setEnd_date(TimeUtils.getDate());
                        refresh();
                        break;
                    case R.id.rb_report_month:
                        sliderManager.showSlider(R.id.view_report_month);
                        search.setBegin_date(TimeUtils.getPastDate(29));
                        search.setEnd_date(TimeUtils.getDate());
                        refresh();
                        break;
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run first because it creates the header view and the adapter used below.
        init();

        // The header is added before setAdapter, which older Android versions require.
        lv_buy_summary_product_detail.addHeaderView(view_buy_summary_head, null, false);
        lv_buy_summary_product_detail.setAdapter(productDetialAdapter);
        lv_buy_summary_product_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the header, so with no rows the header alone counts as the
                    // end and asks for a page, subject to the gate in getBuySummaryProductDetail.
                    if (view.getLastVisiblePosition() >= (view.getCount() - 1)) {
                        getBuySummaryProductDetail();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getBuySummaryProductDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that arrive after the view is destroyed no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void getBuySummaryProductDetail() {
        // Nothing is sent once a short page has ended the data or while a reply is outstanding;
        // refresh relies on this while reloadPending is set.
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getBuySummaryProductDetail(start, limit, search);
        }
    }

    private void refresh() {
        start = 0;
        isFinish = false;
        // While an earlier request is still pending, its reply is dropped and the new range is
        // queried when it arrives.
        reloadPending = isRunning;
        // Old rows are cleared at once, before the new query's first reply.
        productDetialAdapter.clear();
        lv_buy_summary_product_detail.setSelection(0);
        // Sends the first page if no request is in flight. Otherwise the gate blocks it, and the
        // reply handler sends it once the old reply arrives.
        getBuySummaryProductDetail();
    }

    TextView tv_buy_summary_value;
    TextView tv_buy_summary_package;
    TextView tv_buy_summary_weight;
    TextView tv_buy_summary_number;
    TextView tv_search_duration;

    public void onEventMainThread(BuySummaryProductDetailEvent event) {
        // This is the reply to the superseded query. It is dropped without touching the header or
        // the rows, and then the new query's first page is requested.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getBuySummaryProductDetail();
            return;
        }
        // Totals arrive with each page, and the header is rewritten from every reply.
        tv_buy_summary_value.setText("采购金额: " + NumberUtil.numberDealPrice2_RMB(event.getData().getTotal().getTotal_amount()));
        tv_buy_summary_package.setText("采购数量: " + NumberUtil.numberDeal0(event.getData().getTotal().getTotal_package()) + "件");
        // The weight is scaled by UnitUtils and formatted, then the unit label from UnitUtils2
        // follows.
        tv_buy_summary_weight.setText(String.format("采购重量: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(event.getData().getTotal().getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
        tv_buy_summary_number.setText("采购笔数: " + NumberUtil.numberDeal0(event.getData().getTotal().getNumber()) + "笔");
        tv_search_duration.setText("查询时间: " + search.getBegin_date() + " 至 " + search.getEnd_date());
        // With limit 15, replies of 15 and then 4 rows leave start at 19 and end paging. An exact
        // multiple of 15 costs one extra request that returns 0 rows.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        productDetialAdapter.addAll(event.getData().getList());
        // Cleared last, so only a handled reply reopens the gate for the next page.
        isRunning = false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_buy_summary_product_detail;
    }
}
