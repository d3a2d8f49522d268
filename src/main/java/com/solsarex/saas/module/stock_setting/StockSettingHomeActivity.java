/*
 * Shows a paged list of stock-setting records filtered by a date range and a state, and opens
 * screens to search, create or view them. The search object holds the filter. The radio tabs and
 * the search screen change it and call refresh, which resets paging and asks
 * StockSettingController for the first page. Pages arrive on the main thread through EventBus in
 * onEventMainThread, which advances start and decides when the end is reached. The flags
 * isRunning, isFinish and isStale are shared by getStockSettingList, refresh and the reply
 * handler, and they keep at most one request in flight.
 */
package com.solsarex.saas.module.stock_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSettingAdapter;
import com.solsarex.saas.controller.StockSettingController;
import com.solsarex.saas.entity.StockSettingListEntity;
import com.solsarex.saas.event.StockSetting;
import com.solsarex.saas.event.StockSettingSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockSettingHomeActivity extends BaseActivity {

	@BindView(R.id.rg_stock_setting) RadioGroupWithLayout rg_stock_setting;
	@BindView(R.id.lv_stock_setting) ListView lv_stock_setting;
	@BindView(R.id.view_default) View view_default;
	@BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
	@BindView(com.dralelin.common.R.id.toolbar_more) TextView toolbar_more;
	@BindView(R.id.view_all) View view_all;
	@BindView(R.id.view_note) View view_note;

	private StockSettingController stockSettingController;
	private StockSettingAdapter stockSettingAdapter;

	private SliderManager sliderManager;

	private List<View> sliders;

	/**
	 * Offset of the next page. It grows by the number of rows actually received.
	 */
	private int start = 0;
	/**
	 * Page size. A reply with fewer rows than this marks the end of the list.
	 */
	private int limit = 15;
	private boolean isFinish = false;
	/**
	 * True from sending a request until its reply is handled, and blocks further requests
	 * meanwhile.
	 */
	private boolean isRunning = false;
	private boolean isStale = false;

	private StockSettingSearch search;

	private void searchInit(){
		search = new StockSettingSearch();
		// Default filter: begin date from TimeUtils.getPastDate(29), end date from
		// TimeUtils.getDate(), and no state, which the All tab also uses.
		search.setBegin_date(TimeUtils.getPastDate(29));
		search.setEnd_date(TimeUtils.getDate());
		search.setState(null);
	}

	private void inte() {
		searchInit();
		sliders = new ArrayList<>();
		sliders.add(view_all);
		sliders.add(view_default);
		sliders.add(view_note);
		sliderManager = new SliderManager(sliders);
		stockSettingAdapter = new StockSettingAdapter(mContext);
		stockSettingController = new StockSettingController(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// inte must run first, because the listeners below use the search, sliderManager and
		// adapter it creates.
		inte();

		toolbar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, StockSettingProductActivity.class);
				// Request 16 is shared with the detail screen, and either one returning result 1
				// reloads the list.
				startActivityForResult(intent,16);
			}
		});

		toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black,0,0,0);
		toolbar_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,StockSettingSearchActivity.class);
				// The current filter is passed along, and request 15 reads the edited filter back
				// under the same key.
				intent.putExtra("SEARCH",search);
				startActivityForResult(intent,15);
			}
		});

		rg_stock_setting.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
				// The state strings match what the detail fragment posts: "3" for drafts saved
				// there and "0" for published ones, while null lists every state.
				switch (checkedId){
					case R.id.rb_all:
						sliderManager.showSlider(R.id.view_all);
						search.setState(null);
						refresh();
						break;
					case R.id.rb_default:
						sliderManager.showSlider(R.id.view_default);
						search.setState("3");
						refresh();
						break;
					case R.id.rb_note:
						sliderManager.showSlider(R.id.view_note);
						search.setState("0");
						refresh();
						break;
					default:break;
				}
			}
		});

		lv_stock_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,StockSettingDetailActivity.class);
				intent.putExtra("ID",((StockSetting) stockSettingAdapter.getItem(position)).getChange_id());
				startActivityForResult(intent,16);
			}
		});

		lv_stock_setting.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE) {
					// Loads the next page once scrolling stops with the last row visible.
					// getStockSettingList ignores the call while a request runs or after the last
					// page.
					if(view.getLastVisiblePosition() >= view.getCount() - 1) {
						getStockSettingList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		lv_stock_setting.setAdapter(stockSettingAdapter);
		getStockSettingList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Paging state is reset before reloading so the new first page is not blocked by an earlier
	 * end-of-list flag. A reply still in flight belongs to the old filter: it is dropped and the
	 * new first page is requested then.
	 */
	private void refresh(){
		start = 0;
		isFinish = false;
		isStale = isRunning;
		stockSettingAdapter.clear();
		lv_stock_setting.setSelection(0);
		getStockSettingList();
	}

	private void getStockSettingList(){
		if(!isFinish && !isRunning){
			isRunning = true;
			stockSettingController.getStockSettingList(start,limit,search);
		}
	}

	public void onEventMainThread(BaseEntity<StockSettingListEntity> entity){
		if (isStale) {
			isStale = false;
			isRunning = false;
			getStockSettingList();
			return;
		}
		// Example with limit 15: replies of 15 and then 7 rows move start from 0 to 15 to 22. The
		// second reply sets isFinish, so further scrolling fetches nothing more.
		if (entity.getData().getList().size() < limit) {
			isFinish = true;
		}
		start += entity.getData().getList().size();
		stockSettingAdapter.addAll(entity.getData().getList());
		isRunning = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 15://搜索
				if(resultCode == 1) {
					// Replaces the whole filter with the one returned, then reloads from the first
					// page.
					search = (StockSettingSearch)data.getSerializableExtra("SEARCH");
					refresh();
				}
				break;
			case 16:
				if(resultCode == 1) {
					refresh();
				}
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_stock_setting_home;
	}

}
