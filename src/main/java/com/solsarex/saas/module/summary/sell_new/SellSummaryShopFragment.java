/*
 * Shows per-shop sales summaries for a date range as a paged list with four totals labels above
 * it, and lets the user change the sort or open one shop's product breakdown. getShopSummary asks
 * SummaryController for one page at offset start, and onEventMainThread treats each
 * SellShopSummaryEvent as the reply to that request. The fields start, isRunning, isFinish and
 * reloadPending are shared by the scroll listener, refresh and the event handler, and together
 * they allow one request at a time. Reaching the bottom of the scroll view loads the next page,
 * while a new search or sort clears the list and starts again from offset 0.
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
import com.solsarex.saas.adapter.sellsummary.BusinessShopAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellShopSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellShopSummaryShop;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryShopFragment extends BaseFragment {
    @BindView(R.id.nsv_view) NestedScrollView nsvView;
    @BindView(R.id.rcy_business_shop) RecyclerView rcyBusinessShop;
    @BindView(R.id.tv_sell_summary_value) TextView tv_sell_summary_value;
    @BindView(R.id.tv_sell_summary_package) TextView tv_sell_summary_package;
    @BindView(R.id.tv_sell_summary_profit) TextView tv_sell_summary_profit;
    @BindView(R.id.tv_sell_summary_profit_rate) TextView tv_sell_summary_profit_rate;
    @BindView(R.id.rl_sort) RelativeLayout rlSort;
    @BindView(R.id.tv_sort) TextView tvSort;
    @BindView(R.id.rl_sort_top) RelativeLayout rlSortTop;
    @BindView(R.id.tv_sort_top) TextView tvSortTop;

    private SellSummarySearch search = new SellSummarySearch();
    /**
     * Backing list that shopAdapter shows. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<SellShopSummaryShop> summaryShopList = new ArrayList<>();
    private BusinessShopAdapter shopAdapter;
    private SummaryController summaryController;

    /**
     * Offset of the next page to request. It grows by the number of rows each reply carries.
     */
    private int start = 0;
    private int limit = 15;
    private String orderBy;
    /**
     * Set once a reply returns fewer than limit rows. After that, further scroll-triggered loads
     * do nothing until refresh.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when refresh runs while a request is in flight. The next reply is then discarded and
     * replaced by a fresh request.
     */
    private boolean reloadPending = false;
    private int sortPosition = 0;

    public SellSummarySearch getSearch() { return search; }

    /**
     * refresh notifies shopAdapter, so this needs initView to have run first.
     */
    public void setSearch(SellSummarySearch search) { this.search = search; refresh(); }

    @Override public int getLayoutResource() { return R.layout.fragment_business_shop; }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        // Must follow initView, which creates the summaryController this call uses.
        getShopSummary();
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Optional fragment arguments seed the date range before the first request is sent.
            search.setBegin_date(bundle.getString("startDate"));
            search.setEnd_date(bundle.getString("endDate"));
        }
        rcyBusinessShop.setLayoutManager(new LinearLayoutManager(getContext()));
        shopAdapter = new BusinessShopAdapter(summaryShopList);
        rcyBusinessShop.setAdapter(shopAdapter);
        summaryController = new SummaryController(mContext);
        nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The duplicate sort bar rlSortTop appears only while the list's top edge is scrolled
            // above the viewport.
            if (scrollY > rcyBusinessShop.getTop()) {
                rlSortTop.setVisibility(View.VISIBLE);
            } else {
                rlSortTop.setVisibility(View.GONE);
            }
            // Load the next page once scrolled to the bottom
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // This can fire again while the view stays at the bottom, but getShopSummary
                // ignores calls while a request runs or after the last page.
                getShopSummary();
            }
        });
        shopAdapter.setOnItemClickListener((adapter, view, position) -> {
            SellShopSummaryShop summaryShop = (SellShopSummaryShop) adapter.getItem(position);
            Intent intent = new Intent(getContext(), SellSummaryProductActivity.class);
            // Builds a separate search object, so the shop id and name are set on it rather than
            // on this fragment's own filter.
            SellSummarySearch search1 = new SellSummarySearch();
            search1.setSearch(search);
            search1.setShop_id(summaryShop.getShop_id());
            search1.setShop_name(summaryShop.getShop_name());
            intent.putExtra("intent_search", search1);
            startActivity(intent);
        });
        rlSort.setOnClickListener(v -> showSwitchSortPop(false));
        rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
    }

    /**
     * Pairs with the registration in onActivityCreated, so no events arrive once the views are
     * gone.
     */
    @Override public void onDestroyView() { super.onDestroyView(); EventBus.getDefault().unregister(this); }

    /**
     * Resets paging and clears rows before requesting, so a new filter or sort never appends to
     * old rows. If an earlier request is pending, its reply is dropped and the request goes out
     * when it arrives.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        reloadPending = isRunning;
        summaryShopList.clear();
        shopAdapter.notifyDataSetChanged();
        // Example: page two (start 15) is in flight when the sort changes. Start becomes 0, this
        // call does nothing because isRunning is still true, and the page-two reply then triggers
        // the offset-0 request.
        getShopSummary();
    }

    private void getShopSummary() {
        if (!isFinish && !isRunning) {
            // Set before the call so that scroll events arriving before the reply cannot send a
            // second request.
            isRunning = true;
            summaryController.getSellShopSummary(start, limit, orderBy, search);
        }
    }

    public void onEventMainThread(SellShopSummaryEvent event) {
        if (reloadPending) {
            reloadPending = false;
            // Cleared first so that getShopSummary is not blocked by its own guard.
            isRunning = false;
            getShopSummary();
            return;
        }
        SellShopSummaryEvent.Data data = event.getData();
        // The totals labels are rewritten from every reply. Amount and profit go through
        // NumberUtil's currency formatting, and the margin rate is shown as received.
        tv_sell_summary_value.setText(String.format("销售额: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getTotal_amount())));
        tv_sell_summary_package.setText(String.format("销量: %s件/%s%s", NumberUtil.toStringDecimal(data.getTotal().getTotal_package()), data.getTotal().getTotal_weight(), data.getTotal().getWeight_unit_str()));
        tv_sell_summary_profit.setText(String.format("毛利润: %s", NumberUtil.numberDealPrice2_RMB(data.getTotal().getMargin_profit())));
        tv_sell_summary_profit_rate.setText(String.format("毛利率: %s", data.getTotal().getMargin_profit_rate()));
        // A short page marks the end. With 22 rows, replies of 15 and then 7 set isFinish on the
        // second. With exactly 15 rows, one more request returns 0 rows and finishes.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // A first-page reply replaces whatever the list holds instead of appending to it.
        if (start == 0) summaryShopList.clear();
        start += event.getData().getList().size();
        summaryShopList.addAll(event.getData().getList());
        shopAdapter.notifyDataSetChanged();
        // Cleared last so the next request can only start once this page has been applied.
        isRunning = false;
    }

    /**
     * isTop picks which bar anchors the popup and which label's arrow flips up while it is open.
     * The dismiss listener flips it back down.
     */
    private void showSwitchSortPop(final boolean isTop) {
        if (isTop) {
            tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        } else {
            tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
        }

        // The list is rebuilt on every open. Each option's cat_id becomes orderBy for
        // getSellShopSummary.
        List<Category> sortList = new ArrayList<>();
        sortList.add(new Category("", "默认排序"));
        sortList.add(new Category("total_package", "销售数量最多"));
        sortList.add(new Category("total_weight", "销售重量最多"));
        sortList.add(new Category("total_amount", "销售金额最多"));
        sortList.add(new Category("total_profit", "销售利润最多"));

        SellSummarySortAdapter adapter = new SellSummarySortAdapter(sortList);
        // sortPosition carries the checked row across popups, since the adapter is new each time.
        adapter.setCheckPosition(sortPosition);
        SpinnerPop_Common spinnerPop_common = new SpinnerPop_Common(mContext);
        spinnerPop_common.setAdapter(adapter);
        spinnerPop_common.show(isTop ? rlSortTop : rlSort);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Category category = (Category) adapter1.getItem(position);
            // Both sort labels are updated so the inline bar and the duplicate top bar always
            // agree.
            tvSortTop.setText(category.getName());
            tvSort.setText(category.getName());
            sortPosition = position;
            orderBy = category.getCat_id();
            spinnerPop_common.dismiss();
            // Restarts paging from offset 0 with the new orderBy.
            refresh();
        });
        spinnerPop_common.setOnDismissListener(() -> {
            if (isTop) {
                tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            } else {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
            }
        });
    }
}
