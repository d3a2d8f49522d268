/*
 * Shows purchase totals and a paged list of suppliers for a date range, driven by a shared
 * BuySummarySearch. Requests go out through SummaryController, and their results come back as a
 * BuySupplierSummaryEvent on the main thread, which fills the header totals and appends rows. The
 * start, isFinish, isRunning and isStale fields keep at most one request in flight. Scrolling to
 * the bottom asks for the next page, while switching the date tab or loading a new search restarts
 * from the top. Tapping a supplier opens BuySummaryOrderActivity with the search narrowed to that
 * supplier.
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
import com.solsarex.saas.adapter.buysummary.BuySummarySupplierAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.event.buysummary.BuySupplierSummaryEvent;
import com.solsarex.saas.event.buysummary.BuySupplierSummarySupplier;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuySummarySupplierFragment extends BaseFragment {

    @BindView(R.id.lv_buy_summary_supplier)
    ListView lv_buy_summary_supplier;
    @BindView(R.id.view_report_today)
    View view_report_todoy;
    @BindView(R.id.view_report_yesterday)
    View view_report_yesterday;
    @BindView(R.id.view_report_week)
    View view_report_week;
    @BindView(R.id.view_report_month)
    View view_report_month;
    @BindView(R.id.rg_report)
    RadioGroupWithLayout rg_report;

    TextView tv_buy_summary_value ;
    TextView tv_buy_summary_package ;
    TextView tv_buy_summary_weight ;
    TextView tv_buy_summary_number ;
    TextView tv_search_duration ;
    View view_buy_summary_head ;

    /**
     * Offset of the next page. It grows by the number of rows each reply returns, so with a limit
     * of 15 a first page of 15 rows moves it to 15, and a second page of 7 rows moves it to 22.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops paging once a short page arrives. isRunning marks a request in flight.
     * isStale marks that the search changed while that request was running, so its reply must be
     * thrown away.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    private SummaryController summaryController;
    private BuySummarySupplierAdapter supplierAdapter;

    private BuySummarySearch search = new BuySummarySearch();

    private List<View> sliders;
    private SliderManager sliderManager;

    public BuySummarySearch getSearch() {
        return search;
    }

    /**
     * A null search is ignored; otherwise it replaces the current one and reloads the list from
     * the first page.
     */
    public void loadSearch(BuySummarySearch search) {
        if (search != null) {
            this.search = search;
            refresh();
        }

    }

    /**
     * Both dates default to today. The header, controller and adapter are created here, so this
     * must run before the list is wired in onActivityCreated.
     */
    private void init(){
        search.setBegin_date(TimeUtils.getDate());
        search.setEnd_date(TimeUtils.getDate());
        //头
        view_buy_summary_head = LayoutInflater.from(mContext).inflate(R.layout.view_buy_summary_head,null) ;
        tv_buy_summary_value = (TextView)view_buy_summary_head.findViewById(R.id.tv_buy_summary_value) ;
        tv_buy_summary_package= (TextView)view_buy_summary_head.findViewById(R.id.tv_buy_summary_package) ;
        tv_buy_summary_weight= (TextView)view_buy_summary_head.findViewById(R.id.tv_buy_summary_weight) ;
        tv_buy_summary_number = (TextView)view_buy_summary_head.findViewById(R.id.tv_buy_summary_number) ;
        tv_search_duration= (TextView)view_buy_summary_head.findViewById(R.id.tv_search_duration) ;


        summaryController = new SummaryController(mContext);

        //滑条
        sliders = new ArrayList<>();
        sliders.add(view_report_todoy);
        sliders.add(view_report_yesterday);
        sliders.add(view_report_week);
        sliders.add(view_report_month);
        sliderManager = new SliderManager(sliders);
        supplierAdapter = new BuySummarySupplierAdapter(mContext);

        //滑条上按钮
        rg_report.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Each tab shows its slider, rewrites the date range on the shared search and
                // reloads. The week and month tabs end today and start at getPastDate(6) and
                // getPastDate(29). Any other id changes nothing.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is checked first because registering the same subscriber twice makes
        // EventBus throw; onDestroyView undoes it.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // The header is added as non-selectable, so it takes list position 0 and every adapter row
        // sits one position later.
        lv_buy_summary_supplier.addHeaderView(view_buy_summary_head,null,false);
        lv_buy_summary_supplier.setAdapter(supplierAdapter);


        lv_buy_summary_supplier.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the header, so with 1 header and 15 rows the count is 16,
                    // and this fires when the last visible position reaches 15. The guard in
                    // getBuySupplierSummary drops the call while loading or after the last page.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        //已经滚动到了底部
                        getBuySupplierSummary();
                        return;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_buy_summary_supplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BuySummaryOrderActivity.class);
                // Subtracting one undoes the header offset. The clicked supplier's id is written
                // into the search that the intent carries.
                search.setSupplier_id(((BuySupplierSummarySupplier) supplierAdapter.getItem(position-1)).getSupplier_id());
                intent.putExtra("SEARCH",search);

                mContext.startActivity(intent);
            }


        });

        getBuySupplierSummary();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only sends the request; the result arrives later through onEventMainThread, which clears
     * isRunning.
     */
    private void getBuySupplierSummary() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        summaryController.getBuySupplierSummary(start,limit,search);
    }

    /**
     * Resets paging and empties the list at once. If an older request is still running, this only
     * marks it stale, and its reply then triggers the new first-page request instead of being
     * shown.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        supplierAdapter.clear();
        lv_buy_summary_supplier.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getBuySupplierSummary();
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_buy_summary_supplier;
    }

    public void onEventMainThread(BuySupplierSummaryEvent event) {
        // A stale reply is dropped without touching the header or the list, and the request is
        // resent with the current search and a start of 0.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getBuySupplierSummary();
            return;
        }
        tv_buy_summary_value.setText( "采购金额: " + NumberUtil.numberDealPrice2_RMB(event.getData().getTotal().getTotal_amount()));
        tv_buy_summary_package.setText("采购数量: " + NumberUtil.numberDeal0(event.getData().getTotal().getTotal_package()) + "件");
        tv_buy_summary_weight.setText(String.format("采购重量: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(event.getData().getTotal().getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
        tv_buy_summary_number.setText("采购笔数: " + NumberUtil.numberDeal0(event.getData().getTotal().getNumber()) + "笔");
        tv_search_duration.setText("查询时间: " + search.getBegin_date() + " 至 " + search.getEnd_date());
        // A page shorter than the limit is the last one. A page of exactly 15 rows leaves paging
        // open, so one more request may return an empty page.
        if (event.getData().getList().size() < limit){
            isFinish = true;
        }
        start += event.getData().getList().size();

        supplierAdapter.addAll(event.getData().getList());
        isRunning = false;

    }
}
