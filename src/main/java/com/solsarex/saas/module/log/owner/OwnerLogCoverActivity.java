/*
 * Shows a paged list of owners under a header of total, owed-count and owed-amount figures, and
 * lets the user narrow it by keyword, by the owed-only tab in the header, or on a separate filter
 * screen. Every filter change edits the shared search object and calls refresh(), which resets
 * paging. getOwnerLogCover() sends the request through the controller, and the answer comes back
 * as an EventBus event handled in onEventMainThread. The isRunning, isStale and isFinish flags
 * keep at most one request in flight and stop paging after a short page.
 */
package com.solsarex.saas.module.log.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.OwnerLogCoverAdapter;
import com.solsarex.saas.controller.OwnerLogController;
import com.solsarex.saas.event.OwnerLogCoverEvent;
import com.solsarex.saas.event.OwnerLogCoverSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.NumberUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 货主欠款查询
 * */
public class OwnerLogCoverActivity extends BaseActivity {

	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.edit_search)
	EditText edit_search;
	@BindView(R.id.lv_owner_log_cover)
	ListView lv_owner_log_cover;


	private OwnerLogController ownerLogController;
	private OwnerLogCoverAdapter coverAdapter;

	/**
	 * Offset of the next page; it grows by the size of each page received, and refresh() resets it
	 * to 0, which also marks the next answer as a first page.
	 */
	private int start = 0;
	private int limit = 15;
	/**
	 * Set once a page comes back shorter than limit; it blocks scroll-triggered requests until
	 * refresh() clears it.
	 */
	private boolean isFinish = false;
	/**
	 * True while a request is in flight, so neither scrolling nor refresh() can send a second one.
	 */
	private boolean isRunning = false;
	/**
	 * Set when the filter changes during a request; the answer to that request is then dropped and
	 * the first page is requested again.
	 */
	private boolean isStale = false;

	private View head_view;
	private TextView tv_all;
	private TextView tv_owe;
	private TextView tv_amount;
	private View ll_all,ll_owe;

	/**
	 * Filter state shared by the keyword box, the header tabs and the filter screen; each request
	 * sends it as it stands.
	 */
	private OwnerLogCoverSearch search = new OwnerLogCoverSearch();

	private void init(){
		toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black,0,0,0);
		edit_search.setHint(getResources().getString(R.string.search_hint_name_phone));

		ownerLogController = new OwnerLogController(mContext);
		coverAdapter = new OwnerLogCoverAdapter(mContext);

		head_view = LayoutInflater.from(mContext).inflate(R.layout.view_head_log_owner,null);
		tv_all = (TextView) head_view.findViewById(R.id.tv_all);
		tv_owe = (TextView) head_view.findViewById(R.id.tv_owe);
		tv_amount = (TextView) head_view.findViewById(R.id.tv_all_owe);
		ll_all = head_view.findViewById(R.id.ll_all);
		ll_owe = head_view.findViewById(R.id.ll_owe);

		toolbar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OwnerLogCoverSearchActivity.class);
				intent.putExtra("SEARCH", search);
				// The filter screen hands the edited filter back under the same key with result
				// code 1, handled in onActivityResult.
				startActivityForResult(intent,15);
			}
		});

		ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null owed filter means all owners; the owed-only tab sets it to "1".
				search.setFilter_owed(null);
				refresh();
			}
		});
		ll_owe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setFilter_owed("1");
				refresh();
			}
		});

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action applies the keyword; other actions return
				// false so default handling continues.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					search.setKeyword(edit_search.getText().toString());
					refresh();

					return true;
				}
				return false;
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The check avoids registering the same subscriber a second time.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		init();

		// Added as a non-selectable header, so it takes list position 0 and shifts every adapter
		// item down by one.
		lv_owner_log_cover.addHeaderView(head_view,null,false);
		lv_owner_log_cover.setAdapter(coverAdapter);

		lv_owner_log_cover.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount() includes the header, so with 15 rows loaded the last position is 15;
				// reaching it while idle asks for the next page, which getOwnerLogCover() ignores
				// if a request is running or paging is finished.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1){// 滚动到最底部

					getOwnerLogCover();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		lv_owner_log_cover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, OwnerLogHomeActivity.class);
				// Position counts the header, so position 1 maps to adapter item 0.
				intent.putExtra("OWNER", (Serializable) coverAdapter.getItem(position-1));
				startActivity(intent);
			}
		});

		getOwnerLogCover();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Resets paging and sends a new first-page request, or marks a pending one as stale so the
	 * first page is requested once it returns.
	 */
	private void refresh(){
		isFinish = false;
		start = 0;
		if(isRunning){
			isStale = true;
			return;
		}
		getOwnerLogCover();
	}
	/**
	 * Requests limit rows from start with the current filter unless paging is finished or a
	 * request is pending; the answer arrives in onEventMainThread.
	 */
	private void getOwnerLogCover() {
		if(!isFinish && !isRunning){
			isRunning = true;
			ownerLogController.getOwnerLogCover(start,limit,search);
		}
	}

	/**
	 * EventBus calls this on the main thread; only events tagged with the log_owner_index type are
	 * handled.
	 */
	public void onEventMainThread(BaseEntity<OwnerLogCoverEvent> event){
		if(event.getType() == R.string.log_owner_index){
			// The answer belongs to an outdated filter: clear the flags, ignore its data, and
			// request the first page that refresh() reset.
			if (isStale){
				isStale = false;
				isRunning = false;
				getOwnerLogCover();
				return;
			}
			// A first page updates the header totals and replaces the list instead of appending to
			// it.
			if (start == 0){
				tv_all.setText(event.getData().getStat().getTotal_count());
				tv_owe.setText(event.getData().getStat().getOwed_count());
				tv_amount.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getStat().getOwed_amount()));

				coverAdapter.clear();
			}
			// With limit 15, a full page of 15 leaves paging open and moves start to 15; a page of
			// 7 marks the end.
			if (event.getData().getList().size() < limit){
				isFinish = true;
			}
			start += event.getData().getList().size();
			coverAdapter.addAll(event.getData().getList());
			isRunning = false;
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_owner_log_cover;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 is acted on, so leaving the filter screen without pressing its search
		// button changes nothing.
		if(resultCode == 1){
			switch (requestCode){
				case 15:
				search = (OwnerLogCoverSearch) data.getSerializableExtra("SEARCH");
				refresh();
				break;

				// Request 26 refreshes the list with the filter unchanged.
				case 26:
				refresh();
				break;
			}
		}
	}
}
