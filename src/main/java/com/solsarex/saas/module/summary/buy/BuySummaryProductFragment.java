/*
 * Shows a paged purchase summary by product: a header with totals and the queried date range sits
 * above a list of per-product rows. A request goes through SummaryController with the current
 * start offset, page size and search filter. The answer comes back as a BuyProductSummaryEvent on
 * the EventBus, which fills the header, appends rows and advances the offset. The date-range radio
 * buttons and loadSearch restart paging through refresh; the first page is requested when the
 * activity is created, and scrolling to the end of the list asks for the next one. isRunning,
 * isFinish and isReloadPending let this fragment send only one request at a time.
 */
package com.solsarex.saas.module.summary.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buysummary.BuySummaryProductAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuyProductSummaryEvent;
import com.solsarex.saas.event.buysummary.BuyProductSummaryProduct;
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

public class BuySummaryProductFragment extends BaseFragment {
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
    @BindView(R.id.lv_buy_summary_product)
    ListView lv_buy_summary_product;
    /**
     * These are not bound by annotation: init looks them up in the inflated list header, so they
     * stay null until init has run.
     */
    TextView tv_buy_summary_value;
    TextView tv_buy_summary_package;
    TextView tv_buy_summary_weight;
    TextView tv_buy_summary_number;
    TextView tv_search_duration;
    View view_buy_summary_head;

    private SummaryController summaryController;
    private List<View> sliders;
    private BuySummaryProductAdapter productAdapter;
    private SliderManager sliderManager;
    private String product_id;
    /**
     * start is the offset of the next page, which is the number of rows received since the last
     * refresh.
     */
    private int start = 0;
    /**
     * limit is the page size; a page shorter than this marks the last page.
     */
    private int limit = 15;
    /**
     * isFinish stops further page requests after a short page; isRunning is true from sending a
     * request until its event is handled.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when refresh() runs while a request is pending. The pending response is then dropped and
     * the reload is sent in its place.
     */
    private boolean isReloadPending = false;
    /**
     * This filter is read by every request and passed on to the detail screen. The radio buttons
     * change its dates in place, while loadSearch replaces the whole object.
     */
    private BuySummarySearch search = new BuySummarySearch();

    public BuySummarySearch getSearch() {
        return search;
    }

    /**
     * A null argument is ignored, leaving the current filter and list unchanged.
     */
    public void loadSearch(BuySummarySearch buySummarySearch) {
        if (buySummarySearch != null) {
            search = buySummarySearch;
            refresh();
        }
    }

    private void init() {
        // The filter starts with the same begin and end date that the today button sets, and the
        // first request in onActivityCreated uses it.
        search.setBegin_date(TimeUtils.getDate());
        search.setEnd_date(TimeUtils.getDate());
        // Inflated with no parent; onActivityCreated attaches it to the list as a header.
        view_buy_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_buy_summary_head, null);
        tv_buy_summary_value = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_value);
        tv_buy_summary_package = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_package);
        tv_buy_summary_weight = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_weight);
        tv_buy_summary_number = (TextView) view_buy_summary_head.findViewById(R.id.tv_buy_summary_number);
        tv_search_duration = (TextView) view_buy_summary_head.findViewById(R.id.tv_search_duration);
        summaryController = new SummaryController(mContext);
        // The four slider views are kept in the same order as the radio buttons, and each case
        // below passes the id of its own slider to SliderManager.
        sliders = new ArrayList<>();
        sliders.add(view_report_todoy);
        sliders.add(view_report_yesterday);
        sliders.add(view_report_week);
        sliders.add(view_report_month);
        sliderManager = new SliderManager(sliders);
        productAdapter = new BuySummaryProductAdapter(mContext);
        rg_report.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Every case sets both dates before calling refresh, because refresh sends its
                // request with the shared search object as it stands.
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
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_buy_summary_product;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard is needed because greenrobot EventBus throws when an already registered
        // subscriber registers again. Registration must come before the first request so its event
        // is not missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init needs the bound views, and it must run before the header and adapter below are
        // attached.
        init();
        // The header is added before setAdapter, as older ListView versions require. Passing false
        // makes it unselectable, so taps on it are not delivered as item clicks.
        lv_buy_summary_product.addHeaderView(view_buy_summary_head, null, false);
        lv_buy_summary_product.setAdapter(productAdapter);

        lv_buy_summary_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header. With 15 rows the count is 16, so the next page is
                // requested once position 15 is visible and scrolling has stopped. The guards in
                // getBuySummaryProductDetail drop the call after the last page or while a request
                // is pending.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getBuySummaryProductDetail();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_buy_summary_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BuySummaryProductActivity.class);
                intent.putExtra("SEARCH", search);
                // position - 1 skips the list header
                intent.putExtra("ID", ((BuyProductSummaryProduct) productAdapter.getItem(position - 1)).getProduct_id());
                mContext.startActivity(intent);
            }
        });

        // Requests the first page for the range that init set.
        getBuySummaryProductDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, so no events reach the handler that
        // writes to views after those views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one page request unless all pages have arrived or a request is already pending.
     * isRunning is cleared only in onEventMainThread.
     */
    private void getBuySummaryProductDetail() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getBuyProductSummary(start, limit, search);
        }
    }

    /**
     * While an earlier request is still pending, the reload goes out when that response arrives,
     * and that response is dropped.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isReloadPending = isRunning;
        // Rows are cleared at once, so the list is empty while a deferred reload waits.
        productAdapter.clear();
        lv_buy_summary_product.setSelection(0);
        getBuySummaryProductDetail();
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted BuyProductSummaryEvent, so
     * it can update views directly.
     */
    public void onEventMainThread(BuyProductSummaryEvent event) {
        // A response to a request sent before refresh belongs to the old filter or offset, so it
        // is discarded. isRunning is cleared so the guard lets the reload through, and start is
        // already 0.
        if (isReloadPending) {
            isReloadPending = false;
            isRunning = false;
            getBuySummaryProductDetail();
            return;
        }
        // Totals are rewritten on every page. Each label is followed by the value formatted by
        // NumberUtil; the weight is first converted by UnitUtils and then suffixed with the unit
        // from UnitUtils2.
        tv_buy_summary_value.setText("采购金额: " + NumberUtil.numberDealPrice2_RMB(event.getData().getTotal().getTotal_amount()));
        tv_buy_summary_package.setText("采购数量: " + NumberUtil.numberDeal0(event.getData().getTotal().getTotal_package()) + "件");
        tv_buy_summary_weight.setText(String.format("采购重量: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(event.getData().getTotal().getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
        tv_buy_summary_number.setText("采购笔数: " + NumberUtil.numberDeal0(event.getData().getTotal().getNumber()) + "笔");
        tv_search_duration.setText("查询时间: " + search.getBegin_date() + " 至 " + search.getEnd_date());

        // Example: with limit 15, pages of 15 and then 7 rows give start 15 and then 22. The 7-row
        // page sets isFinish, so no more requests go out. An empty page also ends paging, with
        // start unchanged.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start = start + event.getData().getList().size();
        productAdapter.addAll(event.getData().getList());
        // Clearing this reopens getBuySummaryProductDetail for the next page.
        isRunning = false;
    }
}
