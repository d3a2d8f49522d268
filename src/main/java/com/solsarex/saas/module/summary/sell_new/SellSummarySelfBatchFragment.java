/*
 * Shows a paged list of batch sales rows with their totals, and reloads it whenever the search or
 * the sort order changes. Requests go out through SummaryController, and replies come back as
 * SellSummarySelfBatchEvent on the EventBus main thread. There they fill four total labels and
 * append rows to the list shared with the adapter. The fields start, isFinish, isRunning and
 * reloadPending together keep one request in flight at a time, stop paging after a short page, and
 * drop a reply that belongs to an outdated query. Scrolling to the bottom fetches the next page,
 * and tapping a row opens the product summary filtered to that batch.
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
import com.solsarex.saas.adapter.sellsummary.SellSummarySelfBatchAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.event.sellsummary.SellSummarySelfBatchEvent;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummarySelfBatchFragment extends BaseFragment {
    @BindView(R.id.nsvView)
    NestedScrollView nsvView;
    @BindView(R.id.rcy_business_self_batch)
    RecyclerView rcyBusinessSelfBatch;
    @BindView(R.id.tv_sell_summary_value) TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package) TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_profit) TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate)TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rlSort)
    RelativeLayout rlSort;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.rlSortTop)
    RelativeLayout rlSortTop;
    @BindView(R.id.tvSortTop)
    TextView tvSortTop;

    private SummaryController summaryController;
    private SellSummarySelfBatchAdapter selfBatchAdapter;
    /**
     * Backing list handed to the adapter in initView. It is cleared and appended in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<SellSummarySelfBatchEvent.DataBean.ListBean> selfBatchEvents = new ArrayList<>();
    /**
     * Offset of the next page, equal to the number of rows received since the last reset.
     */
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    /**
     * Set from sending a request until its reply is handled; while it is set, getSelfBatchSummary
     * sends nothing.
     */
    private boolean isRunning = false;
    private boolean reloadPending = false;
    private int sortPosition = 0;
    private String orderBy;
    private SellSummarySearch search = new SellSummarySearch();

    public SellSummarySearch getSearch() {
        return search;
    }

    /**
     * Replaces the query and reloads from the first page. refresh uses the adapter built in
     * initView, so this belongs after the view is set up.
     */
    public void setSearch(SellSummarySearch search) {
        this.search = search;
        refresh();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sell_summary_self_batch;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids a second registration if this runs again for the same instance;
        // onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getSelfBatchSummary();
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Dates passed as arguments seed the query before the first load.
            search.setBegin_date(bundle.getString("startDate"));
            search.setEnd_date(bundle.getString("endDate"));
        }
        rcyBusinessSelfBatch.setLayoutManager(new LinearLayoutManager(getContext()));
        selfBatchAdapter = new SellSummarySelfBatchAdapter(selfBatchEvents);
        rcyBusinessSelfBatch.setAdapter(selfBatchAdapter);

        summaryController = new SummaryController(mContext);

        nsvView.setOnScrollChangeListener(((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Shows the pinned sort header once the list's top edge has scrolled out of view, and
            // hides it again when scrolled back.
            if (scrollY > rcyBusinessSelfBatch.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }
            // Equality with child height minus viewport height means the view sits at its lowest
            // scroll position. The load call itself ignores repeats while busy or finished.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                //底部加载更多
                getSelfBatchSummary();
            }
        }));

        selfBatchAdapter.setOnItemClickListener(((adapter, view, position) -> {
            SellSummarySelfBatchEvent.DataBean.ListBean batchEvent =  (SellSummarySelfBatchEvent.DataBean.ListBean)adapter.getItem(position);
            Intent intent = new Intent(getContext(), SellSummaryProductActivity.class);
            // Works on a copy so the fragment's own query stays untouched. Dates are cleared, and
            // the batch type and this row's batch number are pinned, before the product screen
            // opens.
            SellSummarySearch searchCopy = new SellSummarySearch();
            searchCopy.setSearch(search);
            searchCopy.setBegin_date(null);
            searchCopy.setEnd_date(null);
            searchCopy.setBatch_type("2");
            searchCopy.setBatch_type_name("自营批");
            searchCopy.setBatch_number(batchEvent.getBatch_number());
            intent.putExtra("intent_search", searchCopy);
            intent.putExtra("intent_id","1");
            startActivity(intent);
        }));

        selfBatchAdapter.addChildClickViewIds(R.id.iv_fold);
        selfBatchAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            if (view.getId() == R.id.iv_fold) {
                SellSummarySelfBatchEvent.DataBean.ListBean batchEvent =  (SellSummarySelfBatchEvent.DataBean.ListBean)adapter.getItem(position);
                boolean upFold = batchEvent.isUpFold();
                // Flips the row's fold flag and redraws the list so the row shows or hides its
                // details.
                batchEvent.setUpFold(!upFold);
                adapter.notifyDataSetChanged();
            }
        }));

        rlSort.setOnClickListener(view -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(view -> showSwitchSortPop(true));
    }

    private void refresh() {
        // A request still pending has its reply dropped, and the new first-page request goes out
        // when it arrives.
        start = 0;
        isFinish = false;
        // Example: a request for offset 15 is pending when the sort changes. reloadPending becomes
        // true, the call below sends nothing because isRunning is still set, and the later reply
        // starts the offset 0 request instead.
        reloadPending = isRunning;
        selfBatchEvents.clear();
        selfBatchAdapter.notifyDataSetChanged();
        getSelfBatchSummary();
    }

    private void getSelfBatchSummary() {
        // Sends nothing while a request is pending or after the last page has arrived.
        if (!isFinish && !isRunning) {
            isRunning = true;
            summaryController.getSellSelfBatchSummary(start, limit, orderBy, search);
        }
    }

    public void onEventMainThread(SellSummarySelfBatchEvent event) {
        // Clearing isRunning before the call lets it send the first page of the new query instead
        // of being ignored.
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getSelfBatchSummary();
            return;
        }
        SellSummarySelfBatchEvent.DataBean data = event.getData();
        // The four labels show sell amount, cost, record count and total profit from the reply;
        // all except the count are formatted as currency.
        tv_sell_summary_value.setText(String.format("销售金额: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getSell_amount())));
        tv_sell_summary_package.setText(String.format("采购成本: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getCost())));
        tv_sell_summary_profit.setText(String.format("采购笔数: %s笔", data.getCount()));
        tv_sell_summary_profit_rate.setText(String.format("利润: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getTotal_profit())));

        // A page shorter than limit marks the end. With limit 15, pages of 15 and 7 rows leave
        // start at 22 and isFinish true, so later scrolls send nothing.
        if (data.getList().size() < limit) {
            isFinish = true;
        }
        // A first-page reply replaces whatever rows are shown rather than appending to them.
        if (start == 0){
            selfBatchEvents.clear();
        }
        start = start + data.getList().size();
        // Rebate display is switched on only when the reply's flag is exactly "1".
        selfBatchAdapter.setShowRebate("1".equals(data.getIs_auth_rebate()));
        selfBatchEvents.addAll(data.getList());
        selfBatchAdapter.notifyDataSetChanged();
        // Cleared only after start has advanced, so the next request asks for the following page.
        isRunning = false;
    }

    private void showSwitchSortPop(boolean isTopView){
        // The arrow on whichever header opened the popup points up while the popup is open and
        // turns back down on dismiss.
        if(isTopView){
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.mipmap.ic_money_sort_up_normal,0);
        }else{
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.mipmap.ic_money_sort_up_normal,0);
        }

        List<Category> sortList = new ArrayList<>();
        sortList.add(new Category("", "默认排序"));
        sortList.add(new Category("sell_amount", "销售金额最多"));
        sortList.add(new Category("total_profit", "销售利润最多"));
        SellSummarySortAdapter sortAdapter = new SellSummarySortAdapter(sortList);
        // Marks the current order so the popup opens with it checked.
        sortAdapter.setCheckPosition(sortPosition);
        SpinnerPop_Common sortPop = new SpinnerPop_Common(mContext);
        sortPop.setAdapter(sortAdapter);
        sortPop.show(isTopView ? rlSortTop : rlSort);
        sortAdapter.setOnItemClickListener(((adapter, view, position) -> {
            Category category = (Category) adapter.getItem(position);
            // Both headers get the chosen label so the inline and pinned copies stay in step. The
            // entry's id becomes orderBy, and the list reloads from the first page.
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = position;
            orderBy = category.getCat_id();
            sortPop.dismiss();
            refresh();
        }));

        sortPop.setOnDismissListener(() -> {
            if(isTopView){
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.mipmap.ic_money_sort_down_normal,0);
            }else{
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.mipmap.ic_money_sort_down_normal,0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so no replies reach this fragment
        // after its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
