/*
 * Shows a paged list of messages and opens whatever each message points to when it is tapped.
 * onCreate registers on the default EventBus, wires the list in initView and asks
 * MessageController for the first page. Replies arrive as a MessagesEvent in onEventMainThread,
 * which adds the rows and moves the paging offset forward. Scrolling to the bottom while the list
 * is idle asks for the next page. The isRunning and isFinish flags decide whether a request is
 * actually sent.
 */
package com.solsarex.saas.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.MessageSolsarexAdapter;
import com.solsarex.saas.constant.MessageToDoList;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.module.basic.system.WebActivity;

import de.greenrobot.event.EventBus;

public class MessageSolsarexActivity extends BaseActivity {
	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.lv_message_solsarex_home)
	ListView lv_message_solsarex_home;
	private MessageController messageController;
	private MessageSolsarexAdapter messageSolsarexAdapter;
	/**
	 * Offset of the next page, equal to the number of rows received so far; while it is 0 the next
	 * reply replaces the adapter contents instead of extending them.
	 */
	private int mStart = 0;
	private int mLimit = 15;
	private boolean isFinish = false;
	/**
	 * Set while a request is pending so that repeated scroll stops don't ask for the same page
	 * twice; only a MessagesEvent clears it, so without a reply no further page is requested.
	 */
	private boolean isRunning = false;

	@Override
	public int getLayoutResource() {
		return R.layout.activity_message_solsarex_home;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		getMessage();
	}

	private void initView() {
		this.messageController = new MessageController(this.mContext);
		toolbar_save.setVisibility(View.INVISIBLE);
		this.messageSolsarexAdapter = new MessageSolsarexAdapter(this.mContext);
		lv_message_solsarex_home.setAdapter(messageSolsarexAdapter);
		lv_message_solsarex_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessagesEvent.Message.Actions actions = messageSolsarexAdapter.getItem(position).getActions();
				if (actions == null) {
					return;
				}
				if (actions.getTarget().length() > 0 && actions.getTarget().startsWith("http")) {
					Intent toWeb = new Intent(mContext, WebActivity.class);
					toWeb.putExtra("URL", messageSolsarexAdapter.getItem(position).getActions().getTarget());
					startActivity(toWeb);
				} else {
					if (MessageToDoList.ToDo.getMessage(actions.getTarget()) != null) {
						Intent toDetail = new Intent(mContext, MessageToDoList.ToDo.getMessage(actions.getTarget()).getActivity());
						// The detail screen receives the role id for this target under "role" and
						// an id built from the action's params and target under "ID".
						toDetail.putExtra("role", MessageToDoList.ToDo.getRoleId(actions.getTarget()));
						toDetail.putExtra("ID", MessageToDoList.ToDo.getId(actions.getParams(), actions.getTarget()));
						startActivity(toDetail);
					}
				}
			}
		});
		lv_message_solsarex_home.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only once scrolling has stopped with the last row on screen, not on
				// every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
					getMessage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	// 一次获取十五条数据 如果获取小于十五条 则代表完整 不继续请求
	// 每次获取到新值后要刷新列表
	private void getMessage() {
		// Example with mLimit 15: a first reply of 15 rows sets mStart to 15 and the next scroll
		// asks for offset 15; a second reply of 7 rows makes mStart 22 and sets isFinish, so later
		// scrolls send nothing.
		if (!isFinish && !isRunning) {
			isRunning = true;
			this.messageController.getMessage(1, mStart, mLimit);
		}
	}

	public void onEventMainThread(MessagesEvent event) {
		if (event.getData().getList().size() < mLimit) {
			isFinish = true;
		}
		if (mStart == 0) {
			messageSolsarexAdapter.clear();
		}
		mStart = mStart + event.getData().getList().size();
		messageSolsarexAdapter.addAll(event.getData().getList());
		isRunning = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate so this activity stops receiving events once
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
