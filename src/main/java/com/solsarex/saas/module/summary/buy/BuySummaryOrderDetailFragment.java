/*
 * Shows a purchase order detail list for a date range, with a totals header above it. The range
 * comes from four report buttons or from loadSearch. onActivityCreated registers on EventBus,
 * builds the views and controller, and requests the first page, with both ends of the range set to
 * today. SummaryController answers with a BuySummaryOrderDetailEvent, and onEventMainThread fills
 * the header, appends the rows and advances the offset. Together, isRunning, isFinish and
 * reloadPending keep one request in flight, stop paging after a short page and drop the stale
 * answer when the range changes mid-request.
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
import com.solsarex.saas.adapter.buysummary.BuySummaryOrderDetialAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuySummaryOrderDetailEvent;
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

public class BuySummaryOrderDetailFragment extends BaseFragment {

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
  @BindView(R.id.lv_buy_summary_order_detail)
  ListView lv_buy_summary_order_detail;
  View view_buy_summary_head;
  TextView tv_buy_summary_value, tv_buy_summary_package, tv_buy_summary_weight, tv_buy_summary_number, tv_search_duration;

  private SummaryController summaryController;
  /**
   * Built in init from the four indicator views, then given the id of the indicator that matches
   * each newly checked report button.
   */
  private SliderManager sliderManager;
  private List<View> sliders;
  private BuySummaryOrderDetialAdapter orderDetialAdapter;
  private int start = 0, limit = 15;
  /**
   * reloadPending records that the range changed while a request was outstanding, so the next
   * answer belongs to the old range.
   */
  private boolean isFinish = false, isRunning = false, reloadPending = false;
  /**
   * Created up front so getSearch never returns null; init sets both of its dates to today.
   */
  private BuySummarySearch search = new BuySummarySearch();

  /**
   * Returns the live object, so any change a caller makes to it is used by the next request.
   */
  public BuySummarySearch getSearch() {
    return search;
  }

  /**
   * A null search is ignored and keeps the current range; any other search restarts paging.
   * refresh uses the adapter and list built in onActivityCreated, so this must be called after
   * that.
   */
  public void loadSearch(BuySummarySearch search) {
    if(search != null) {
      this.search = search;
      refresh();
    }
  }

  private void init() {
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
    orderDetialAdapter = new BuySummaryOrderDetialAdapter(mContext);

    // Each button sets the begin and end dates, passes the matching indicator id to sliderManager
    // and restarts paging; an unlisted id does nothing.
    rg_report.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
        switch (checkedId) {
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

  /**
   * Registration comes before init and the first request, so the answer to that request has a
   * receiver.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    init();
    // The header is added before the adapter and is not selectable. It counts in getCount, which
    // the end-of-list check below relies on.
    lv_buy_summary_order_detail.addHeaderView(view_buy_summary_head,null,false);
    lv_buy_summary_order_detail.setAdapter(orderDetialAdapter);
    lv_buy_summary_order_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once scrolling stops at the end of the list
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
          getBuySummaryOrderDetail();
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      }
    });
    getBuySummaryOrderDetail();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Once the view is destroyed, no further page events are delivered here.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Guarded so that only one request is in flight and none goes out after the last page; each
   * request asks for up to limit rows from offset start.
   */
  private void getBuySummaryOrderDetail() {
    if (!isFinish && !isRunning) {
      isRunning = true;
      summaryController.getBuySummaryOrderDetail(start, limit, search);
    }
  }

  /**
   * Clears the rows and resets the offset and end flag before any new request, so the next page
   * replaces the old range rather than extending it.
   */
  private void refresh() {
    start = 0;
    isFinish = false;
    orderDetialAdapter.clear();
    lv_buy_summary_order_detail.setSelection(0);
    // If the previous request has not answered, its answer is dropped and the new range loads then.
    if (isRunning) {
      reloadPending = true;
      return;
    }
    getBuySummaryOrderDetail();
  }

  /**
   * If reloadPending is set, this answer belongs to the previous range. It is dropped, the guard
   * is cleared, and a request for the current search goes out from offset 0.
   */
  public void onEventMainThread(BuySummaryOrderDetailEvent event) {
    if (reloadPending) {
      reloadPending = false;
      isRunning = false;
      getBuySummaryOrderDetail();
      return;
    }
    tv_buy_summary_value.setText("采购金额: " + NumberUtil.numberDealPrice2_RMB(event.getData().getTotal().getTotal_amount()));
    tv_buy_summary_package.setText("采购数量: " + NumberUtil.numberDeal0(event.getData().getTotal().getTotal_package()) + "件");
    tv_buy_summary_weight.setText(String.format("采购重量: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(event.getData().getTotal().getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
    tv_buy_summary_number.setText("采购笔数: " + NumberUtil.numberDeal0(event.getData().getTotal().getNumber()) + "笔");
    tv_search_duration.setText("查询时间: " + search.getBegin_date() + " 至 " + search.getEnd_date());

    // A page shorter than limit ends paging, and so does an empty page. With limit 15, pages of 15
    // and then 4 rows give start 19 and isFinish true.
    if(event.getData().getList().size() < limit) isFinish = true;
    start += event.getData().getList().size();
    orderDetialAdapter.addAll(event.getData().getList());
    // Cleared only after start has advanced, so the next request uses the new offset.
    isRunning = false;
  }

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_buy_summary_order_detail;
  }
}
