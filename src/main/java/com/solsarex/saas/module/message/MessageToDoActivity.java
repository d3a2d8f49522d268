/*
 * Lists to-do messages in pages of ten and opens the screen each item points to. The flow is the
 * same as the other message list: register on EventBus, wire the list, request the first page, and
 * append each MessagesEvent reply while moving mStart forward. Scrolling to the end while idle
 * asks for more until a short page sets isFinish. Each request also opens a progress dialog, and
 * only the reply handler closes it.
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
import com.solsarex.saas.adapter.MessageToDoAdapter;
import com.solsarex.saas.constant.MessageToDoList;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.module.basic.system.WebActivity;

import de.greenrobot.event.EventBus;

public class MessageToDoActivity extends BaseActivity {
	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.lv_message_to_do_home)
	ListView lv_message_to_do_home;
	private MessageController messageController;
	private MessageToDoAdapter messageToDoAdapter;
	private int mStart = 0;
	/**
	 * Page size; a reply with fewer rows than this marks the list as complete.
	 */
	private int mLimit = 10;
	private boolean isFinish = false;
	private boolean isRunning = false;

	@Override
	public int getLayoutResource() {
		return R.layout.activity_message_to_do_home;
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
		this.toolbar_save.setVisibility(View.INVISIBLE);
		messageToDoAdapter = new MessageToDoAdapter(mContext);
		lv_message_to_do_home.setAdapter(messageToDoAdapter);
		lv_message_to_do_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessagesEvent.Message.Actions actions = messageToDoAdapter.getItem(position).getActions();
				if (actions.getTarget().length() > 0 && actions.getTarget().startsWith("http")) {
					Intent toWeb = new Intent(mContext, WebActivity.class);
					toWeb.putExtra("URL", messageToDoAdapter.getItem(position).getActions().getTarget());
					startActivity(toWeb);
				} else {
					if (MessageToDoList.ToDo.getMessage(actions.getTarget()) != null) {
						Intent toDetail = new Intent(mContext, MessageToDoList.ToDo.getMessage(actions.getTarget()).getActivity());
						// TYPE is sent as a string here. MessageSolsarexActivity sends the same
						// role id under "role" without converting it.
						toDetail.putExtra("TYPE", "" + MessageToDoList.ToDo.getRoleId(actions.getTarget()));
						// The detail id is built from the action's params together with its
						// target.
						toDetail.putExtra("ID", MessageToDoList.ToDo.getId(actions.getParams(), actions.getTarget()));
						startActivity(toDetail);
					}
				}
			}
		});
		lv_message_to_do_home.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// More rows are requested only when scrolling has stopped with the last row
				// visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
					getMessage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void getMessage() {
		if (!isFinish && !isRunning) {
			isRunning = true;
			// The dialog stays up until a MessagesEvent reaches onEventMainThread, since no other
			// path here closes it.
			showProcessDialog();
			this.messageController.getMessage(2, mStart, mLimit);
		}
	}

	public void onEventMainThread(MessagesEvent event) {
		// Example with mLimit 10: replies of 10 and then 4 rows take mStart to 10 and then 14, and
		// the second sets isFinish, so the list stops asking.
		if (mStart == 0) {
			messageToDoAdapter.clear();
		}
		if (event.getData().getList().size() < mLimit) {
			isFinish = true;
		}
		mStart = mStart + event.getData().getList().size();
		messageToDoAdapter.addAll(event.getData().getList());
		// Clearing isRunning lets the next scroll stop send a request, unless isFinish is now set.
		isRunning = false;
		closeProcessDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the guarded register in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
