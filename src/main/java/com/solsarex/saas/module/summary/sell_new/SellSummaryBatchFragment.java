/*
 * Shows sales totals and a paged list of sales batches, requested through SummaryController and
 * received back as an EventBus event. onActivityCreated registers for events, wires the views and
 * asks for the first page. Scrolling to the bottom asks for the next page, and setSearch or a new
 * sort order restarts from the first page. The fields start, isRunning, isFinish and reloadPending
 * together keep one request in flight and drop a reply that belongs to an outdated query. Tapping
 * a batch opens SellSummaryProductActivity with the current filter narrowed to that batch.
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
import com.solsarex.saas.adapter.sellsummary.BusinessBatchAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.sellsummary.SellBatchSummaryBatch;
import com.solsarex.saas.event.sellsummary.SellBatchSummaryList;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryBatchFragment extends BaseFragment {
	@BindView(R.id.nsv_view)
	NestedScrollView nsvView;
	@BindView(R.id.rcy_business_batch)
	RecyclerView rcyBusinessBatch;
	@BindView(R.id.tv_sell_summary_value)
	TextView tv_sell_summary_value;
	@BindView(R.id.tv_sell_summary_package)
	TextView tv_sell_summary_package;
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

	private SummaryController summaryController;
	private List<SellBatchSummaryBatch> summaryBatchList = new ArrayList<>();
	private BusinessBatchAdapter batchAdapter;
	/**
	 * start is the offset of the next page and grows by the size of each page received; limit is
	 * the page size sent with every request.
	 */
	private int start = 0;
	private int limit = 15;
	/**
	 * isFinish stops paging once a page comes back short, isRunning marks a request in flight, and
	 * reloadPending marks that request's reply as stale.
	 */
	private boolean isFinish = false;
	private boolean isRunning = false;
	private boolean reloadPending = false;
	private int sortPosition = 0;
	/**
	 * The sort key picked in the popup; it stays null until the user picks one.
	 */
	private String orderBy;
	private SellSummarySearch search = new SellSummarySearch();

	public SellSummarySearch getSearch() {
		return search;
	}

	/**
	 * refresh uses the adapter built in initView, so call this only after onActivityCreated.
	 */
	public void setSearch(SellSummarySearch search) {
		this.search = search;
		refresh();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_business_batch;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		getBatchSummary();
	}

	private void initView() {
		// Only the date range comes from the arguments; without arguments the search keeps its
		// defaults.
		Bundle bundle = getArguments();
		if (bundle != null) {
			search.setBegin_date(bundle.getString("startDate"));
			search.setEnd_date(bundle.getString("endDate"));
		}
		rcyBusinessBatch.setLayoutManager(new LinearLayoutManager(getContext()));
		batchAdapter = new BusinessBatchAdapter(summaryBatchList);
		rcyBusinessBatch.setAdapter(batchAdapter);
		summaryController = new SummaryController(mContext);
		nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

			// Shows the pinned sort bar once the list's top has scrolled out of view, so sorting
			// stays reachable.
			if (scrollY > rcyBusinessBatch.getTop()) {
				rlSortTop.setVisibility(View.VISIBLE);
			} else {
				rlSortTop.setVisibility(View.GONE);
			}

			//滑动到了底部
			if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
				// Fires when the scroll reaches its end: content 2000 px tall in an 800 px
				// viewport ends at scrollY 1200. The guard in getBatchSummary ignores repeats
				// while a page is loading.
				getBatchSummary();
			}
		});
		batchAdapter.setOnItemClickListener((adapter, view, position) -> {
			SellBatchSummaryBatch batch = (SellBatchSummaryBatch) adapter.getItem(position);
			Intent intent = new Intent(getContext(), SellSummaryProductActivity.class);
			// The new object is narrowed to this batch, so the fragment's own search object is not
			// the one changed.
			SellSummarySearch newSearch = new SellSummarySearch();
			newSearch.setSearch(search);
			newSearch.setBatch_number(batch.getBatch_number());
			newSearch.setAgent_sell_id(batch.getAgent_sell_id());
			intent.putExtra("intent_search", newSearch);
			startActivity(intent);
		});
		rlSort.setOnClickListener(v -> showSwitchSortPop(false));
		rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
	}

	/**
	 * Resets paging and empties the list before fetching, so rows from the old filter or order
	 * never mix with the new ones. A reply still pending for the old query is dropped, and the new
	 * one is sent when it arrives.
	 */
	private void refresh() {
		start = 0;
		isFinish = false;
		reloadPending = isRunning;
		summaryBatchList.clear();
		batchAdapter.notifyDataSetChanged();
		getBatchSummary();
	}

	private void getBatchSummary() {
		// Does nothing while a request is out or after the last page, so the same page is never
		// fetched twice and pages cannot arrive out of order.
		if (!isFinish && !isRunning) {
			isRunning = true;
			//销售批次统计
			summaryController.getSellBatchSummary(start, limit, orderBy, search);
		}
	}

	public void onEventMainThread(BaseEntity<SellBatchSummaryList> event) {
		// Stale reply. isRunning is cleared before the call so that getBatchSummary actually sends
		// the new query's first page.
		if (reloadPending) {
			reloadPending = false;
			isRunning = false;
			getBatchSummary();
			return;
		}
		SellBatchSummaryList summary = event.getData();
		// The totals labels are rewritten from every page, not only the first.
		tv_sell_summary_value.setText(String.format("销售额: %s",
				NumberUtil.numberDealPrice2_RMB(summary.getTotal().getTotal_amount())));
		tv_sell_summary_package.setText(String.format("销量: %s件/%s%s",
				NumberUtil.toStringDecimal(summary.getTotal().getTotal_package()),
				summary.getTotal().getTotal_weight(),
				summary.getTotal().getWeight_unit_str()));
		tv_sell_summary_profit.setText(String.format("毛利润: %s",
				NumberUtil.numberDealPrice2_RMB(summary.getTotal().getMargin_profit())));
		tv_sell_summary_profit_rate.setText(String.format("毛利率: %s",
				summary.getTotal().getMargin_profit_rate()));
		// With limit 15, a page of 15 rows leaves paging open, while a page of 7 or 0 rows marks
		// the list complete.
		if (event.getData().getList().size() < limit) {
			isFinish = true;
		}
		// The first page replaces the rows instead of appending to them.
		if (start == 0) {
			summaryBatchList.clear();
		}
		start += event.getData().getList().size();
		summaryBatchList.addAll(event.getData().getList());
		batchAdapter.notifyDataSetChanged();
		// Cleared only after the rows are in, which lets getBatchSummary request the next page.
		isRunning = false;
	}

	/**
	 * Opens the sort popup under whichever sort bar was tapped. That bar's arrow points up while
	 * the popup is open and goes back down on dismiss.
	 */
	private void showSwitchSortPop(boolean isTop) {
		if (isTop) {
			tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal,
					0);
		} else {
			tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal,
					0);
		}
		// Each option's id becomes orderBy; the first option has an empty id.
		List<Category> list = new ArrayList<>();
		list.add(new Category("", "默认排序"));
		list.add(new Category("total_package", "销售数量最多"));
		list.add(new Category("total_weight", "销售重量最多"));
		list.add(new Category("total_amount", "销售金额最多"));
		list.add(new Category("total_profit", "销售利润最多"));
		SellSummarySortAdapter adapter = new SellSummarySortAdapter(list);
		adapter.setCheckPosition(sortPosition);
		SpinnerPop_Common pop_common = new SpinnerPop_Common(mContext);
		pop_common.setAdapter(adapter);
		pop_common.show(isTop ? rlSortTop : rlSort);
		adapter.setOnItemClickListener((adapter1, view, position) -> {
			Category category = (Category) adapter1.getItem(position);
			// Both labels are set so the inline and pinned bars show the same choice.
			tvSortTop.setText(category.getName());
			tvSort.setText(category.getName());
			sortPosition = position;
			orderBy = category.getCat_id();
			pop_common.dismiss();
			// A new order makes the loaded rows invalid, so paging restarts.
			refresh();
		});
		pop_common.setOnDismissListener(() -> {
			if (isTop) {
				tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
						R.mipmap.ic_money_sort_down_normal, 0);
			} else {
				tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
						R.mipmap.ic_money_sort_down_normal, 0);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated, whose isRegistered check allows
		// registering again when the view is recreated.
		EventBus.getDefault().unregister(this);
	}

}
