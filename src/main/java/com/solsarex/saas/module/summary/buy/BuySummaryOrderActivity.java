/*
 * Shows a paged list of purchase order details for one search, with a header of totals above it.
 * onCreate builds the views and controller, then asks SummaryController for the first page. The
 * answer comes back as a BuySummaryOrderDetailEvent on EventBus, and onEventMainThread fills the
 * header, appends the rows and advances the paging offset. Scrolling to the end asks for the next
 * page, and a new search from BuySummarySearchActivity restarts paging through refresh. The
 * isRunning, isFinish and discardNext flags keep at most one request outstanding and decide
 * whether an answer is shown or dropped.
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

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buysummary.BuySummaryOrderDetialAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuySummaryOrderDetailEvent;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import de.greenrobot.event.EventBus;

public class BuySummaryOrderActivity extends BaseActivity {

  @BindView(R.id.tv_back)
  TextView tv_back;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.tv_search)
  TextView tv_search;
  @BindView(R.id.lv_order_detail)
  ListView lv_order_detail;
  View view_buy_summary_head;
  TextView tv_buy_summary_value, tv_buy_summary_package, tv_buy_summary_weight, tv_buy_summary_number, tv_search_duration;

  /**
   * Read from the "SEARCH" extra in init and replaced by the search screen's result; every request
   * and the header's date range use it.
   */
  private BuySummarySearch search;
  private SummaryController summaryController;
  private BuySummaryOrderDetialAdapter orderDetialAdapter;
  /**
   * start is the offset of the next page and grows by the size of each page; limit is the page
   * size and is also used to detect the last page.
   */
  private int start = 0, limit = 15;
  /**
   * isRunning is true from sending a request until its event is handled. isFinish is set once a
   * page comes back shorter than limit, and it stops further paging until refresh.
   */
  private boolean isFinish = false, isRunning = false;
  /** Set when the search changes while a request for the previous search is still outstanding. */
  private boolean discardNext = false;

  private void init() {
    search = (BuySummarySearch) getIntent().getSerializableExtra("SEARCH");
    // Inflated without a parent because onCreate attaches it later as a list header.
    view_buy_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_buy_summary_head, null);
    tv_buy_summary_value = view_buy_summary_head.findViewById(R.id.tv_buy_summary_value);
    tv_buy_summary_package = view_buy_summary_head.findViewById(R.id.tv_buy_summary_package);
    tv_buy_summary_weight = view_buy_summary_head.findViewById(R.id.tv_buy_summary_weight);
    tv_buy_summary_number = view_buy_summary_head.findViewById(R.id.tv_buy_summary_number);
    tv_search_duration = view_buy_summary_head.findViewById(R.id.tv_search_duration);

    summaryController = new SummaryController(mContext);
    orderDetialAdapter = new BuySummaryOrderDetialAdapter(mContext);

    tv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    tv_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, BuySummarySearchActivity.class);
        // Passes TYPE 2 and the current search to the search screen; request code 15 is matched in
        // onActivityResult.
        intent.putExtra("TYPE", 2);
        intent.putExtra("SEARCH", search);
        startActivityForResult(intent, 15);
      }
    });
  }

  /**
   * Registration comes before init and the first request, so the event that answers that request
   * has a receiver.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    init();
    // The header is added before setAdapter and is not selectable. Because it counts in getCount,
    // the end-of-list check in the scroll listener also fires when the list holds only the header.
    lv_order_detail.addHeaderView(view_buy_summary_head,null,false);
    lv_order_detail.setAdapter(orderDetialAdapter);
    lv_order_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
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

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Restarts paging from offset 0 with an empty list, for example after a new search arrives.
   */
  private void refresh() {
    start = 0;
    isFinish = false;
    // If an earlier request is still outstanding, its response is dropped and the new query goes
    // out when it arrives.
    orderDetialAdapter.clear();
    lv_order_detail.setSelection(0);
    if (isRunning) {
      discardNext = true;
    } else {
      getBuySummaryOrderDetail();
    }
  }

  /**
   * Sends at most one request at a time and none after the last page. For example, with limit 15
   * and start 30 it asks for up to 15 rows starting at offset 30.
   */
  private void getBuySummaryOrderDetail() {
    if (!isFinish && !isRunning) {
      isRunning = true;
      summaryController.getBuySummaryOrderDetail(start, limit, search);
    }
  }

  /**
   * Runs on the main thread for each page. The first answer after a refresh that happened
   * mid-request is dropped, and a request for the current search goes out in its place.
   */
  public void onEventMainThread(BuySummaryOrderDetailEvent event) {
    if (discardNext) {
      discardNext = false;
      isRunning = false;
      getBuySummaryOrderDetail();
      return;
    }
    tv_buy_summary_value.setText("采购金额: " + NumberUtil.numberDealPrice2_RMB(event.getData().getTotal().getTotal_amount()));
    tv_buy_summary_package.setText("采购数量: " + NumberUtil.toStringDecimal(event.getData().getTotal().getTotal_package()) + "件");
    tv_buy_summary_weight.setText(String.format("采购重量: %s%s", NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(event.getData().getTotal().getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
    tv_buy_summary_number.setText("采购笔数: " + NumberUtil.toStringDecimal(event.getData().getTotal().getNumber()) + "笔");
    // The date range comes from the current search, not from the event.
    tv_search_duration.setText("查询时间: " + search.getBegin_date() + " 至 " + search.getEnd_date());

    // Worked case: pages of 15 and then 8 rows leave start at 23 and isFinish true, so later
    // scrolls send nothing until refresh.
    if(event.getData().getList().size() < limit) isFinish = true;
    start += event.getData().getList().size();
    orderDetialAdapter.addAll(event.getData().getList());
    // Cleared last, so a new request can only start after this page has been applied.
    isRunning = false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 1 for request 15 replaces the search; any other result keeps the current
    // list.
    if (resultCode == 1 && requestCode == 15) {
      search = (BuySummarySearch) data.getSerializableExtra("SEARCH");
      refresh();
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_buy_summary_order;
  }
}
