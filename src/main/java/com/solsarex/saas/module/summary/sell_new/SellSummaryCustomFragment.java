/*
 * Shows sales totals and a paged list of per-customer sales. Requests go through
 * SummaryController.getSellCustomSummary and come back as a SellCustomSummaryEvent on the main
 * thread, where the totals are refreshed and the rows are added. Paging, the sort popup and the
 * handling of stale replies work the same way as in SellSummaryBatchFragment. The search starts
 * from the fragment arguments, which may also fix one customer, or from TimeUtils.getDate() when
 * there are none. Tapping a customer opens SellSummaryProductActivity with the filter narrowed to
 * that customer.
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

import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.adapter.sellsummary.BusinessCustomAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.sellsummary.SellCustomSummaryCustom;
import com.solsarex.saas.event.sellsummary.SellCustomSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryCustomFragment extends BaseFragment {

	@BindView(R.id.nsv_view)
	NestedScrollView nsvView;
	@BindView(R.id.rcy_business_custom)
	RecyclerView rcyBusinessCustom;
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
	private List<SellCustomSummaryCustom> summaryCustomList = new ArrayList<>();
	private BusinessCustomAdapter customAdapter;
	/**
	 * start counts the rows received so far and is sent as the offset of the next request for
	 * limit rows.
	 */
	private int start = 0;
	private int limit = 15;
	/**
	 * isFinish ends paging after a short page, isRunning allows one request at a time, and
	 * reloadPending says the reply in flight answers an old query.
	 */
	private boolean isFinish = false;
	private boolean isRunning = false;
	private boolean reloadPending = false;
	private int sortPosition = 0;
	private String orderBy;
	private SellSummarySearch search = new SellSummarySearch();

	public SellSummarySearch getSearch() {
		return search;
	}

	/**
	 * refresh relies on customAdapter from initView, so call this only after onActivityCreated.
	 */
	public void setSearch(SellSummarySearch search) {
		this.search = search;
		refresh();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_business_custom;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		getCustomSummary();
	}

	private void initView() {
		// Keys missing from the bundle give null from getString, so the customer fields are only
		// set when the caller passed them.
		if (getArguments() != null) {
			search.setBegin_date(getArguments().getString("startDate"));
			search.setEnd_date(getArguments().getString("endDate"));
			search.setCustom_id(getArguments().getString("customId"));
			search.setCustom_name(getArguments().getString("customName"));
		} else {
			// With no arguments, both the begin and end dates are set from TimeUtils.getDate().
			search.setBegin_date(TimeUtils.getDate());
			search.setEnd_date(TimeUtils.getDate());
		}
		rcyBusinessCustom.setLayoutManager(new LinearLayoutManager(getContext()));
		customAdapter = new BusinessCustomAdapter(summaryCustomList);
		rcyBusinessCustom.setAdapter(customAdapter);
		summaryController = new SummaryController(mContext);
		nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

			// The pinned sort bar appears once the list's top has scrolled past the viewport.
			if (scrollY > rcyBusinessCustom.getTop()) {
				rlSortTop.setVisibility(View.VISIBLE);
			} else {
				rlSortTop.setVisibility(View.GONE);
			}

			//滑动到了底部
			if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
				// Bottom test: content 1500 px tall in a 600 px viewport is at its end when
				// scrollY equals 900; repeated hits are ignored while a request is running.
				getCustomSummary();
			}
		});
		customAdapter.setOnItemClickListener((adapter, view, position) -> {
			SellCustomSummaryCustom custom = (SellCustomSummaryCustom) adapter.getItem(position);
			Intent intent = new Intent(getContext(), SellSummaryProductActivity.class);
			// Narrows a fresh search object to this customer's id and name, leaving this
			// fragment's own search as it was.
			SellSummarySearch newSearch = new SellSummarySearch();
			newSearch.setSearch(search);
			newSearch.setCustom_id(custom.getCustom_id());
			newSearch.setCustom_name(custom.getCustom_name());
			intent.putExtra("intent_search", newSearch);
			startActivity(intent);
		});
		rlSort.setOnClickListener(v -> showSwitchSortPop(false));
		rlSortTop.setOnClickListener(v -> showSwitchSortPop(true));
	}

	/**
	 * Clears rows and paging state before fetching, so old results never mix with the new filter
	 * or order. A reply still pending for the old query is dropped, and the new one is sent when it
	 * arrives.
	 */
	private void refresh() {
		start = 0;
		isFinish = false;
		reloadPending = isRunning;
		summaryCustomList.clear();
		customAdapter.notifyDataSetChanged();
		getCustomSummary();
	}

	private void getCustomSummary() {
		// Skips the request while another is running or after the last page was seen.
		if (!isFinish && !isRunning) {
			isRunning = true;
			//销售客户统计
			summaryController.getSellCustomSummary(start, limit, orderBy, search);
		}
	}

	public void onEventMainThread(SellCustomSummaryEvent event) {
		// The reply belongs to a query that refresh replaced. It is dropped, and clearing
		// isRunning lets the first page of the current query go out.
		if (reloadPending) {
			reloadPending = false;
			isRunning = false;
			getCustomSummary();
			return;
		}
		SellCustomSummaryEvent.Data summary = event.getData();
		// The totals are taken from each reply and overwrite the labels every time.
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
		// Paging ends on a short page: with limit 15, a reply of 3 rows means no more rows, while
		// a reply of exactly 15 rows allows another request.
		if (event.getData().getList().size() < limit) {
			isFinish = true;
		}
		// On the first page, rows are replaced rather than appended.
		if (start == 0) {
			summaryCustomList.clear();
		}
		start += event.getData().getList().size();
		summaryCustomList.addAll(event.getData().getList());
		customAdapter.notifyDataSetChanged();
		// Reset at the end so the next scroll to the bottom can fetch more.
		isRunning = false;
	}

	/**
	 * Shows the sort options under the bar that was tapped and turns that bar's arrow up. The
	 * dismiss listener turns it down again.
	 */
	private void showSwitchSortPop(boolean isTop) {
		if (isTop) {
			tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal,
					0);
		} else {
			tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal,
					0);
		}
		List<Category> list = new ArrayList<>();
		// Option ids are sent as orderBy; the empty id is the default order.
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
			// Both bar labels get the chosen name, and sortPosition keeps the check mark on it the
			// next time the popup opens.
			tvSortTop.setText(category.getName());
			tvSort.setText(category.getName());
			sortPosition = position;
			orderBy = category.getCat_id();
			pop_common.dismiss();
			// Changing the order starts paging over from the first page.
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
		// Undoes the registration made in onActivityCreated, so events stop reaching this fragment
		// once its views are gone.
		EventBus.getDefault().unregister(this);
	}

}
