/*
 * Shows the sales of each batch as a paged list for a date range, under a block of overall totals,
 * with a sort menu and a tap-through to one batch's summary. Requests go out through
 * SummaryController, and each page comes back as an EventBus event to onEventMainThread. That
 * handler fills the totals, appends the page and advances start. The fields start, isFinish,
 * isRunning and reloadPending hold the paging state that these methods share: getBatchSummary
 * sends a request only when neither flag blocks it, and refresh restarts paging when the search or
 * sort changes. EventBus registration in onActivityCreated comes before the first request, so its
 * reply can be delivered.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellSummarySortAdapter;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.sellsummary.SellBatchSummaryBatch;
import com.solsarex.saas.event.sellsummary.SellBatchSummaryList;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.BaseFragment;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryBatchFragment extends BaseFragment {
	@BindView(R.id.nsvView)
	NestedScrollView nsvView;
	@BindView(R.id.rcyBusinessBatch)
	RecyclerView rcyBusinessBatch;
	@BindView(R.id.tv_date_show)
	TextView             tv_date_show;
	@BindView(R.id.tv_sell_summary_value)
	TextView             tv_sell_summary_value;
	@BindView(R.id.tv_sell_summary_package)
	TextView             tv_sell_summary_package;
	@BindView(R.id.tv_sell_summary_weight)
	TextView             tv_sell_summary_weight;
	@BindView(R.id.tv_sell_summary_weight_unit)
	TextView             tv_sell_summary_weight_unit;
	@BindView(R.id.tv_sell_summary_profit)
	TextView             tv_sell_summary_profit;
	@BindView(R.id.tv_sell_summary_profit_rate)
	TextView             tv_sell_summary_profit_rate;
	@BindView(R.id.rlSort)
	RelativeLayout       rlSort;
	@BindView(R.id.tvSort)
	TextView             tvSort;
	@BindView(R.id.rlSortTop)
	RelativeLayout       rlSortTop;
	@BindView(R.id.tvSortTop)
	TextView             tvSortTop;
	/**
	 * Built over summaryBatchList in initView; the code edits that list and then calls
	 * notifyDataSetChanged.
	 */
	private BusinessBatchAdapter batchAdapter;
	private SummaryController    summaryController;
	
	/**
	 * Holds every batch loaded for the current search and sort; refresh clears it, and so does any
	 * reply that arrives while start is 0.
	 */
	private List<SellBatchSummaryBatch> summaryBatchList = new ArrayList<>();
	/**
	 * Offset of the next page, equal to the number of batches received since the last refresh;
	 * after two replies of 15 it is 30.
	 */
	private int     start         = 0;
	/**
	 * Page size sent with each request; a reply shorter than this ends paging.
	 */
	private int     limit         = 15;
	/**
	 * Set once a short page arrives, and it blocks further requests until refresh resets it.
	 */
	private boolean isFinish      = false;
	/**
	 * True from sending a request until its reply is handled, so repeated bottom-of-scroll events
	 * cannot request the same page twice.
	 */
	private boolean isRunning     = false;
	/**
	 * Set by refresh when a request is already out, so that request's reply is treated as stale.
	 */
	private boolean reloadPending = false;
	/**
	 * Sort key sent with each request; it is null until a menu item is picked, and the empty
	 * string for the first item.
	 */
	private String  orderBy;
	/**
	 * Index of the chosen sort item, marked as checked when the menu opens again.
	 */
	private int     sortPosition  = 0;
	/**
	 * Filter used by every request; initView fills its dates from the arguments, and setSearch
	 * replaces it.
	 */
	private SellSummarySearch search = new SellSummarySearch();
	
	public SellSummarySearch getSearch() {
		return search;
	}
	
	/**
	 * Replaces the filter, shows its dates and reloads from the first page; tv_date_show and the
	 * adapter must already exist, so call this only after initView has run.
	 */
	public void setSearch(SellSummarySearch search) {
		this.search = search;
		tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
		refresh();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guarded because EventBus throws when the same object is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		// First page request; it relies on the summaryController and adapter that initView has
		// just created.
		getBatchSummary();
	}
	
	private void initView() {
		// Reads the "startDate" and "endDate" arguments; without arguments the search keeps its
		// defaults and the date label is left as it is.
		Bundle bundle = getArguments();
		if (bundle != null) {
			search.setBegin_date(bundle.getString("startDate"));
			search.setEnd_date(bundle.getString("endDate"));
			tv_date_show.setText(String.format("(%s 至 %s)", search.getBegin_date(), search.getEnd_date()));
		}
		rcyBusinessBatch.setLayoutManager(new LinearLayoutManager(getContext()));
		batchAdapter = new BusinessBatchAdapter(summaryBatchList);
		batchAdapter.setEmptyView(getEmptyView());
		rcyBusinessBatch.setAdapter(batchAdapter);
		
		summaryController = new SummaryController(mContext);
		//加载更多
		nsvView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			// Shows the pinned sort bar once scrolling passes the list's top, so a sort control
			// stays in reach, and hides it again above that point.
			if (scrollY > rcyBusinessBatch.getTop()) {
				rlSortTop.setVisibility(View.VISIBLE);
			}else {
				rlSortTop.setVisibility(View.GONE);
			}
			// True only when fully scrolled: for content 2000 high in a viewport 800 high, that is
			// scrollY 1200. The guards in getBatchSummary stop repeats while a request is running
			// or after the last page.
			if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
				getBatchSummary();
			}
		});
		//批次条目点击
		batchAdapter.setOnItemClickListener((adapter, view, position) -> {
			SellBatchSummaryBatch item = (SellBatchSummaryBatch) adapter.getItem(position);
			// A copy of this.search, so the batch number and agent id set here do not stay on it.
			SellSummarySearch search = new SellSummarySearch();
			search.setSearch(this.search);
			search.setBatch_number(item.getBatch_number());
			search.setAgent_sell_id(item.getAgent_sell_id());
			// Navigation happens only when the host is SellSummaryActivity.
			if(getActivity() instanceof SellSummaryActivity){
				 ((SellSummaryActivity)getActivity()).gotoSummaryTotal(search);
			}
		});
		// Both sort bars open the same menu; the flag chooses which bar anchors it and whose arrow
		// icon flips.
		rlSort.setOnClickListener(v -> {
			showSwitchSortPop(false);
		});
		rlSortTop.setOnClickListener(v -> {
			showSwitchSortPop(true);
		});
		
		
	}
	
	
	/**
	 * Binds one batch to each row. Both branches of every colour and visibility choice set a
	 * value, because a reused row would otherwise keep the previous batch's look.
	 */
	public class BusinessBatchAdapter extends BaseQuickAdapter<SellBatchSummaryBatch, BaseViewHolder> implements LoadMoreModule {
		
		public BusinessBatchAdapter(List<SellBatchSummaryBatch> list) {
			super(R.layout.item_lv_business_batch_aems, list);
		}
		
		@Override
		protected void convert(BaseViewHolder helper, SellBatchSummaryBatch batch) {
			
			// The quantity text leaves out any part equal to zero; 0 packages and 12.5 weight
			// gives only the weight and its unit, and both zero gives an empty string.
			String weightText = "";
			if (NumberUtils.toDouble(batch.getTotal_package()) != 0) {
				weightText = NumberUtil.toStringDecimal(batch.getTotal_package()) + "件";
			}
			if (NumberUtils.toDouble(batch.getTotal_weight()) != 0) {
				weightText +=NumberUtil.toStringDecimal(batch.getTotal_weight()) +batch.getWeight_unit_str();
			}
			helper.setText(R.id.tv_batch_number, batch.getBatch_number())//
					.setText(R.id.tv_weight, weightText)//
					.setText(R.id.tv_amount, UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(batch.getTotal_amount())) + "元");
			// A negative total amount turns both the quantity and amount text red (color_EB4646);
			// otherwise both get color_111928.
			if (NumberUtils.toDouble(batch.getTotal_amount()) < 0) {
				helper.setTextColor(R.id.tv_weight,ContextCompat.getColor(SellSummaryBatchFragment.this.requireContext(), R.color.color_EB4646));
				helper.setTextColor(R.id.tv_amount,ContextCompat.getColor(SellSummaryBatchFragment.this.requireContext(), R.color.color_EB4646));
			}else {
				helper.setTextColor(R.id.tv_weight,ContextCompat.getColor(SellSummaryBatchFragment.this.requireContext(), R.color.color_111928));
				helper.setTextColor(R.id.tv_amount,ContextCompat.getColor(SellSummaryBatchFragment.this.requireContext(), R.color.color_111928));
			}
			// The left-stock, gift and loss lines share one format: the package count with its
			// suffix, then the weight followed directly by the unit string.
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_left_stock), getContext().getResources().getColor(R.color.color_111928),//
					String.format("剩余库存:%s件%s%s", NumberUtil.toStringDecimal(batch.getLeft_package()),
							NumberUtil.toStringDecimal(batch.getLeft_weight()), batch.getWeight_unit_str()), ":");
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_give_package), getContext().getResources().getColor(R.color.color_111928),//
					String.format("赠送数量:%s件%s%s", NumberUtil.toStringDecimal(batch.getGive_package()),
							NumberUtil.toStringDecimal(batch.getGive_weight()), batch.getWeight_unit_str()), ":");
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_loss_package), getContext().getResources().getColor(R.color.color_111928),//
					String.format("报损数量:%s件%s%s", NumberUtil.toStringDecimal(batch.getLoss_package()),
							NumberUtil.toStringDecimal(batch.getLoss_weight()), batch.getWeight_unit_str()), ":");
			
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.color_111928),//
					"销售笔数:" + batch.getSell_count() + "笔", ":");
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.color_111928),//
					"成本:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(batch.getCost())) + "元", ":");
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_profit_money), getContext().getResources().getColor(R.color.color_111928),//
					"毛利润:" + UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(batch.getMargin_profit())) + "元", ":");
			SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_profit_rule), getContext().getResources().getColor(R.color.color_111928),//
					"毛利率:" + batch.getMargin_profit_rate(), ":");
			TextView textView = helper.getView(R.id.tv_type_name);
			
			// When TransformUtil.isAgent accepts the agent id, the owner and container number are
			// each shown only if non-empty, and the line is hidden when both are empty; otherwise
			// only so_name is shown, under the supplier label.
			if(TransformUtil.INSTANCE.isAgent(batch.getAgent_sell_id())){
				if(!TextUtils.isEmpty(batch.getSo_name())&&!TextUtils.isEmpty(batch.getReal_container_no())){
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.format("货主:%s  柜号:%s",batch.getSo_name(),batch.getReal_container_no()));
				}else if(!TextUtils.isEmpty(batch.getSo_name())){
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.format("货主:%s",batch.getSo_name()));
				}else if(!TextUtils.isEmpty(batch.getReal_container_no())){
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.format("柜号:%s",batch.getReal_container_no()));
				}else {
					textView.setVisibility(View.GONE);
				}
			}else {
				if(!TextUtils.isEmpty(batch.getSo_name())){
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.format("供应商:%s",batch.getSo_name()));
				}else {
					textView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void refresh() {
		// While an earlier request is still outstanding, its reply is dropped and the new request
		// goes out when it arrives.
		start = 0;
		isFinish = false;
		// If no request is running, this stays false and the call below sends at once; if one is
		// running, isRunning stays true, so the call below does nothing for now.
		reloadPending = isRunning;
		//清空，并刷新
		summaryBatchList.clear();
		// Empties the visible list at once, instead of leaving the old rows in place until the
		// reply comes.
		batchAdapter.notifyDataSetChanged();
		//拉批次头部
		getBatchSummary();
	}
	
	private void getBatchSummary() {
		// Single gate for the first load, the scroll listener and refresh; the call is dropped
		// after the last page or while a request is still out.
		if (isFinish || isRunning) return;
		isRunning = true;
		// The result arrives later as an event handled by onEventMainThread, which clears
		// isRunning.
		summaryController.getSellBatchSummary(start, limit, orderBy, search);
	}
	
	/**
	 * EventBus delivers matching events here on the main thread, so the views can be updated
	 * directly.
	 */
	public void onEventMainThread(BaseEntity<SellBatchSummaryList> event) {
		// This reply belongs to the search or sort that was in place before refresh, so it is
		// dropped and the first page for the new settings is requested.
		if (reloadPending) {
			reloadPending = false;
			isRunning = false;
			getBatchSummary();
			return;
		}
		SellBatchSummaryList summaryList = event.getData();
		// The totals block is rewritten from every reply, later pages included.
		tv_sell_summary_value.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(summaryList.getTotal().getTotal_amount())));
		tv_sell_summary_package.setText(NumberUtil.toStringDecimal(summaryList.getTotal().getTotal_package()));
		tv_sell_summary_weight.setText(NumberUtil.toStringDecimal(summaryList.getTotal().getTotal_weight()));
		tv_sell_summary_weight_unit.setText(String.format("重量(%s)",summaryList.getTotal().getWeight_unit_str()));
		tv_sell_summary_profit.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtil.toStringDecimal(summaryList.getTotal().getMargin_profit())));
		tv_sell_summary_profit_rate.setText(summaryList.getTotal().getMargin_profit_rate());
		// With limit 15, a page of 15 leaves more to load, while a page of 7 or an empty page ends
		// paging.
		if (event.getData().getList().size() < limit) {
			isFinish = true;
		}
		
		// The first page replaces whatever the list holds.
		if (start == 0) {
			summaryBatchList.clear();
		}
		// Advances by the number of items received, not by limit, so the next offset follows what
		// was actually returned.
		start += event.getData().getList().size();
		summaryBatchList.addAll(event.getData().getList());
		batchAdapter.notifyDataSetChanged();
		// Cleared only after start and the list are updated, so the next request uses the new
		// offset.
		isRunning = false;
	}
	
	/**
	 * Builds the menu afresh each time it opens. tile picks the pinned bar or the in-list bar as
	 * the anchor and as the arrow to flip up; picking an item sets the text of both bars, stores
	 * the key and position, and reloads.
	 */
	private void showSwitchSortPop(boolean tile) {
		if (tile) {
			tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
		}else {
			tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0);
		}
		List<Category> sortList = new ArrayList<>();
		// Empty key for the default order; it is sent as orderBy like any other key.
		sortList.add(new Category("", "默认排序"));
		sortList.add(new Category("total_package", "销售数量最多"));
		sortList.add(new Category("total_weight", "销售重量最多"));
		sortList.add(new Category("total_amount", "销售金额最多"));
		sortList.add(new Category("total_profit", "销售利润最多"));
		SellSummarySortAdapter switchSortAdapter = new SellSummarySortAdapter(sortList);
		switchSortAdapter.setCheckPosition(sortPosition);
		SpinnerPop_Common spinnerPop_common = new SpinnerPop_Common(mContext);
		spinnerPop_common.setAdapter(switchSortAdapter);
		spinnerPop_common.show(tile?
				rlSortTop:rlSort);
		// The lambda's sortPosition parameter hides the field, so the field is written through
		// this.
		switchSortAdapter.setOnItemClickListener((adapter, view, sortPosition) -> {
			Category item = (Category) adapter.getItem(sortPosition);
			tvSortTop.setText(item.getName());
			tvSort.setText(item.getName());
			this.sortPosition = sortPosition;
			orderBy = item.getCat_id();
			spinnerPop_common.dismiss();
			refresh();
		});
		// Restores the down arrow on whichever bar opened the menu, however it was dismissed.
		spinnerPop_common.setOnDismissListener(() -> {
			if (tile) {
				tvSortTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
			}else {
				tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0);
			}
		});
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated; after this, events no longer reach
		// onEventMainThread.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Shown by the adapter while summaryBatchList is empty.
	 */
	private View getEmptyView() {
		View inflate = View.inflate(getContext(), R.layout.layout_common_empty_view, null);
		TextView textView = inflate.findViewById(com.dralelin.common.R.id.tv_empty);
		textView.setText("暂无数据");
		return inflate;
	}

    @Override
    public int getLayoutResource() {
        // This layout must hold every id bound with @BindView above.
        return R.layout.fragment_business_batch_aems;
    }

}
