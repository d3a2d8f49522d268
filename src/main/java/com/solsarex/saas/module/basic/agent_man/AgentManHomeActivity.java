/*
 * Lists agents page by page with a keyword search, and lets the user add, open, pay, call, text or
 * delete them. getAgentList asks AgentSellController for the next page, and the
 * BaseEntity<AgentList> event appends it. start, isFinish, isRunning and refreshPending keep one
 * request in flight and drop a page that a refresh has made stale. Scrolling to the end while idle
 * loads more, and a search, a finished delete or block, or result 1 from the detail screen calls
 * refresh. A delete answered with code 110 offers to block the agent instead.
 */
package com.solsarex.saas.module.basic.agent_man;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.agentsell.AgentAdapter;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.event.Agent;
import com.solsarex.saas.event.AgentList;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.log.agent.AgentLogHomeActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.PhoneUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

public class AgentManHomeActivity extends BaseActivity {

	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.edit_search)
	EditText edit_search;
	@BindView(R.id.lv_agent_home)
	SwipeMenuListView lv_agent_home;

	private AgentSellController agentSellController;
	private AgentAdapter agentAdapter;

	/**
	 * Offset of the next page, equal to the number of rows received since the last refresh.
	 */
	private int start = 0;
	/**
	 * Page size; a page shorter than this marks the end of the list.
	 */
	private int limit = 15;
	/**
	 * Set once a short page arrives; stops further loads until refresh clears it.
	 */
	private boolean isFinish = false;
	/**
	 * True while a list request is out; getAgentList does nothing meanwhile.
	 */
	private boolean isRunning = false;
	/**
	 * Set when refresh runs during a request, so that request's reply is dropped and a fresh one
	 * is sent.
	 */
	private boolean refreshPending = false;
	private String keyword = "";

	private void inte() {

		agentSellController = new AgentSellController(mContext);
		agentAdapter = new AgentAdapter(mContext);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		inte();

		toolbar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AgentManDetailActivity.class);
				// No ID extra, so the detail screen opens in add mode; request code 16 is matched
				// in onActivityResult.
				startActivityForResult(intent, 16);
			}
		});

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action triggers a reload, and the keyword is fixed at that
				// moment until the next search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = edit_search.getText().toString();
					refresh();
					return true;
				}
				return false;
			}
		});

		// Four items in the order pay, call, SMS, delete; these positions are the index values the
		// click listener switches on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem payItem = new SwipeMenuItem(mContext);
				payItem.setBackground(new ColorDrawable(Color.rgb(0x48,
						0xCF, 0xAD)));
				payItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
				payItem.setTitle("付款");
				payItem.setTitleSize(12);
				payItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(payItem);

				SwipeMenuItem callItem = new SwipeMenuItem(mContext);
				callItem.setBackground(new ColorDrawable(Color.rgb(0x6C,
						0xE0, 0xC3)));
				callItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
				callItem.setIcon(R.drawable.shou_ji);
				menu.addMenuItem(callItem);

				SwipeMenuItem smsItem = new SwipeMenuItem(mContext);
				smsItem.setBackground(new ColorDrawable(Color.rgb(0x8D,
						0xEA, 0xD3)));
				smsItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
				smsItem.setIcon(R.drawable.duan_xin);
				menu.addMenuItem(smsItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xB9,
						0xB9, 0xB9)));
				deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(12);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		lv_agent_home.setMenuCreator(creator);

		lv_agent_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// Index 0 opens the log screen with TYPE 7 and the agent's id and name.
						String userId = ((Agent) agentAdapter.getItem(position)).getAgent_id();
						String name = ((Agent) agentAdapter.getItem(position)).getName();
						Intent intentAccount = new Intent();
						intentAccount.setClass(mContext, AgentLogHomeActivity.class);
						intentAccount.putExtra("TYPE", 7);
						intentAccount.putExtra("ID", userId);
						intentAccount.putExtra("NAME", name);
						startActivity(intentAccount);
						break;
					case 1:
						PhoneUtil.callPhone(mContext, ((Agent) agentAdapter.getItem(position)).getPhone());
						break;
					case 2:
						PhoneUtil.sendSMS(mContext, ((Agent) agentAdapter.getItem(position)).getPhone(), null);
						break;
					case 3:
						deleteAgent(((Agent) agentAdapter.getItem(position)).getAgent_id());
						break;
					default:
						break;
				}
				return false;
			}
		});

		lv_agent_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, AgentManDetailActivity.class);
				intent.putExtra("ID", ((Agent) agentAdapter.getItem(position)).getAgent_id());
				startActivityForResult(intent, 16);
			}
		});

		lv_agent_home.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row visible, e.g. 15
				// rows loaded and last visible position 14 >= 14.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					getAgentList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		lv_agent_home.setAdapter(agentAdapter);

		getAgentList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void refresh() {
		start = 0;
		isFinish = false;
		// If a request is running, getAgentList below does nothing because isRunning stays true;
		// the pending flag makes the reply handler discard that page and request again from start
		// 0 with the current keyword.
		refreshPending = isRunning;
		agentAdapter.clear();
		lv_agent_home.setSelection(0);
		getAgentList();
	}

	private void getAgentList() {
		if (!isFinish && !isRunning) {
			isRunning = true;
			agentSellController.getAgentList(start, limit, keyword, null, null);
		}
	}

	public void onEventMainThread(BaseEntity<AgentList> event) {
		// Stale reply after a refresh: clear isRunning first so getAgentList can send the new
		// request.
		if (refreshPending) {
			refreshPending = false;
			isRunning = false;
			getAgentList();
			return;
		}
		// With limit 15, pages of 15 and then 7 rows move start to 15 and then 22, and the 7-row
		// page sets isFinish.
		if (event.getData().getList().size() < limit) {
			this.isFinish = true;
		}
		start += event.getData().getList().size();
		agentAdapter.addAll(event.getData().getList());
		isRunning = false;
	}

	private void deleteAgent(String id) {
		agentSellController.deleteAgent(id);
	}

	private void blockAgent(String id) {
		agentSellController.blockAgent(id);
	}

	public void onEventMainThread(final CommonResultEvent event) {

		switch (event.getType()) {
			case R.string.agent_delete:
				// Code 110 is the case the dialog text describes as an object that cannot be
				// deleted, so blocking is offered instead of a reload.
				if (event.getCode() == 110) {
					DefinedDialog dialog = DefinedDialog.newInstance("提示",
							"该对象不能删除，是否对其进行禁用?", "确定", "取消");
					dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
						@Override
						public void OnClick() {
							// The event carries the delete request, so the agent id is read back
							// from its parameters.
							blockAgent(String.valueOf((Object) BaseBusiness.getParam(event.getRequestParams(), "agent_id")));
						}
					});
					dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
				} else {
					refresh();
				}
				break;
			case R.string.agent_block:
				refresh();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen sets result 1 after a successful save; anything else leaves the list
		// as it is.
		if (requestCode == 16 && resultCode == 1) {
			refresh();
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_agent_home;
	}

}
