/*
 * Shows a paged, date-grouped list of money-log entries, with filter controls in a list header and
 * totals for received, paid and remaining amounts above it. The header widgets, the type radio
 * group, the account dialog and the child pickers that return through onActivityResult all write
 * into the shared search object and then call reFresh. reFresh resets paging and asks
 * AccountController for the first page. Replies come back as EventBus events on the main thread:
 * AccountLogEvent appends a page, BaseEntity<AccountList> builds the account dialog and
 * CommonResultEvent triggers a reload. The flags isRunning, isFinish and reFreshPending keep log
 * requests going out one at a time.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountDialogSelectAdapter;
import com.solsarex.saas.adapter.AccountLogGroupAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountLogEvent;
import com.solsarex.saas.event.account.AccountLogSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.supplier.AccountList;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

/**
 * 资金明细主页
 * === 废弃使用 ===
 *
 */
@Deprecated
public class LogHomeActivity extends BaseActivity
{

	/**
	 * Three type buttons, each paired with an indicator view below; only the indicator of the
	 * checked button is visible, and view_selet_temp tracks which one that is.
	 */
	@BindView(R.id.rb_get)
	RadioButton rb_get;
	@BindView(R.id.rb_pay)
	RadioButton rb_pay;
	@BindView(R.id.rb_all)
	RadioButton rb_all;
	@BindView(R.id.view_get)
	View view_get;
	@BindView(R.id.view_pay)
	View view_pay;
	@BindView(R.id.view_all)
	View view_all;

	/**
	 * Holds one row per date group, with the search header at the top and, once the last page is
	 * in, view_foot_common at the bottom.
	 */
	@BindView(R.id.lv_account_log_home_group)
	ListView lv_account_log_home_group;

	@BindView(R.id.rg_selector)
	RadioGroupWithLayout rg_selector;

	@BindView(R.id.tv_return)
	TextView tv_return;
	@BindView(R.id.tv_log_add)
	TextView tv_log_add;
	@BindView(R.id.tv_amount_get)
	TextView tv_amount_get;
	@BindView(R.id.tv_amount_pay)
	TextView tv_amount_pay;
	@BindView(R.id.tv_amount_rest)
	TextView tv_amount_rest;
	@BindView(R.id.tv_account_index)
	TextView tv_account_index;
	@BindView(R.id.tv_account)
	TextView tv_account;

	/**
	 * 搜索布局
	 */
	private EditText et_order_no;
	/**
	 * Looked up inside the inflated header by headInit, so these stay null until init has run.
	 */
	private TextItem ti_shop;
	private TextItem ti_payment;
	private TextItem ti_creater;
	private TextItem ti_deal_user_type;
	private TextItem ti_deal_user;
	private TextView tv_date_start;
	private TextView tv_date_end;

	/**
	 * Inflated with no parent and added as a non-selectable header, so it scrolls with the log
	 * rows.
	 */
	private View view_head_account_log_all;
	View view_foot_common;
	/**
	 * Currently visible indicator view; starts as view_all to match the initial "all" state.
	 */
	private View view_selet_temp;

	private AccountLogGroupAdapter accountLogGroupAdapter;
	private AccountController accountController;
	/**
	 * Filter state shared by every log request and by the account dialog's selection marking.
	 */
	private AccountLogSearch search;

	/**
	 * Offset for the next log page, counted in entries rather than date groups; limit is the page
	 * size for both log and account requests.
	 */
	private int start = 0;
	private int limit = 15;
	/**
	 * isFinish stops paging once a short page arrives, and isRunning marks a log request in
	 * flight. reFreshPending marks that the in-flight reply belongs to outdated filters.
	 */
	private boolean isFinish = false;
	private boolean isRunning = false;
	private boolean reFreshPending = false;
	/**
	 * Accounts loaded so far; 0 means the next account reply is a first page and gets the
	 * synthetic "all accounts" entry prepended.
	 */
	private int start_account = 0;

	private AccountDialogSelectAdapter selectAdapter;
	/**
	 * False while the chosen account is tied to a specific shop, which blocks the shop picker.
	 */
	Boolean shopClickEnable = true;

	/**
	 * Requires headInit to have run first, because it writes both date views; the initial query
	 * therefore covers only today.
	 */
	private void searchInit()
	{
		search = new AccountLogSearch();
		search.setBegin_date(TimeUtil.getDate());
		search.setEnd_date(TimeUtil.getDate());
		tv_date_start.setText(TimeUtil.getDate());
		tv_date_end.setText(TimeUtil.getDate());
	}

	/**
	 * Each picker starts with its own request code, and onActivityResult matches on it: 4 shop, 11
	 * payment type, 50 counterparty type, 2/1/33 counterparty, 5 creator, 16 new log entry.
	 */
	private void headInit()
	{
		et_order_no = (EditText) view_head_account_log_all.findViewById(R.id.et_order_no);
		ti_shop = (TextItem) view_head_account_log_all.findViewById(R.id.ti_shop);
		ti_payment = (TextItem) view_head_account_log_all.findViewById(R.id.ti_payment);
		ti_creater = (TextItem) view_head_account_log_all.findViewById(R.id.ti_creater);
		ti_deal_user_type = (TextItem) view_head_account_log_all.findViewById(R.id.ti_deal_user_type);
		ti_deal_user = (TextItem) view_head_account_log_all.findViewById(R.id.ti_deal_user);
		tv_date_start = (TextView) view_head_account_log_all.findViewById(R.id.tv_date_start);
		tv_date_end = (TextView) view_head_account_log_all.findViewById(R.id.tv_date_end);

		ti_shop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (shopClickEnable)
				{
					Intent intent = new Intent(mContext, ShopSelectActivity.class);
					intent.putExtra("IS_ALL", true);
					startActivityForResult(intent, 4);
				}
				else
				{
					ToastUtil.show("该账户已关联门店，不能切换！");
				}

			}
		});
		et_order_no.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action applies the typed order number; other editor
				// actions return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					search.setOrder_no(et_order_no.getText().toString());
					reFresh();
					return true;
				}
				return false;
			}
		});
		ti_payment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
				intent.putExtra("SYSTEM_VISIBLE", true);
				intent.putExtra("IS_ALL", true);
				startActivityForResult(intent, 11);
			}
		});
		ti_deal_user_type.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, DealOBJTypeSeachActivity.class);
				intent.putExtra("IS_ALL", true);
				startActivityForResult(intent, 50);
			}
		});

		ti_deal_user.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The counterparty type decides which picker opens, so an empty type or "0" stops
				// here with a hint; a type other than "1", "2" or "3" opens nothing.
				if (TextUtils.isEmpty(search.getDeal_user_type()) ||
						search.getDeal_user_type().equals("0"))
				{
					ToastUtil.show("请先选择交易对象！");
				}
				else
				{
					switch (search.getDeal_user_type())
					{
						case "1":
							Intent intent = new Intent(mContext, SupplierSelectActivity.class);
							startActivityForResult(intent, 2);
							break;
						case "2":
							Intent intent1 = new Intent(mContext, CustomSelectActivity.class);
							intent1.putExtra("isNoCustomer", true);
							startActivityForResult(intent1, 1);
							break;
						case "3":
							Intent intent2 = new Intent(mContext, OwnerSelectActivity.class);
							startActivityForResult(intent2, 33);
							break;
					}
				}
			}
		});

		ti_creater.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
				intent.putExtra("IS_ALL", true);
				startActivityForResult(intent, 5);
			}
		});


		tv_date_start.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The picker is seeded with the date currently shown; a pick updates the label and
				// the filter together and then reloads from the first page.
				DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
					{
						String s = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
						tv_date_start.setText(s);
						search.setBegin_date(s);
						reFresh();
					}
				}, tv_date_start.getText().toString());
			}
		});
		tv_date_end.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
					{
						String s = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
						tv_date_end.setText(s);
						search.setEnd_date(s);
						reFresh();
					}
				}, tv_date_end.getText().toString());
			}
		});

		// tv_log_add is bound from the activity layout, not the header. Its result code 16 only
		// triggers a reload.
		tv_log_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, AccountLogDetailActivity.class);
				startActivityForResult(intent, 16);
			}
		});
	}

	/**
	 * Order matters: the header must exist before headInit looks up its views, and headInit must
	 * run before searchInit writes the date labels. The adapters and controller must exist before
	 * onCreate attaches the list and sends the first request.
	 */
	private void init()
	{
		view_head_account_log_all = LayoutInflater.from(mContext).inflate(R.layout.view_head_account_log_all, null);
		headInit();
		searchInit();
		view_foot_common = LayoutInflater.from(mContext).inflate(R.layout.view_foot_common, null);
		accountLogGroupAdapter = new AccountLogGroupAdapter(mContext);
		selectAdapter = new AccountDialogSelectAdapter(mContext);
		accountController = new AccountController(mContext);
		view_selet_temp = view_all;
		tv_return.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		tv_account_index.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventBus.getDefault().unregister(this);
				Intent intent = new Intent(mContext, AccountHomeActivity.class);
				startActivity(intent);
			}
		});

		// The indicator of the previously checked button is hidden first; then the checked id maps
		// to the type filter: "1" for received, "2" for paid, null for all.
		rg_selector.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroupWithLayout group, int checkedId)
			{
				view_selet_temp.setVisibility(View.INVISIBLE);
				switch (checkedId)
				{
					case R.id.rb_get:
						view_get.setVisibility(View.VISIBLE);
						view_selet_temp = view_get;
						search.setType("1");
						reFresh();
						break;
					case R.id.rb_pay:
						view_pay.setVisibility(View.VISIBLE);
						view_selet_temp = view_pay;
						search.setType("2");
						reFresh();
						break;
					case R.id.rb_all:
						view_all.setVisibility(View.VISIBLE);
						view_selet_temp = view_all;
						search.setType(null);
						reFresh();
						break;
				}
			}
		});
		// Tapping the account label loads the account list, and its reply opens the selection
		// dialog.
		tv_account.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accountReFresh();
			}
		});
	}

	/**
	 * Sums the measured heights of at most the first 7 rows, each plus one divider, so taller
	 * lists scroll inside a fixed box. Example: 10 rows of 48px with a 1px divider give 7 × 49 =
	 * 343px, and 3 rows give 147px. Rows are built from selectAdapter, which is the adapter set on
	 * the dialog list.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;

		// 最多按7项计算高度
		int length = 7;
		if (listAdapter.getCount() <= 7)
		{
			length = listAdapter.getCount();
		}
		for (int i = 0; i < length; i++)
		{
			View listItem = selectAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// greenrobot EventBus throws when an object registers twice, and onResume and
		// onActivityResult also register, so each of them checks first.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		init();

		// Once scrolling stops with the last row in view, the next page is requested;
		// getAccountAllLogHome ignores the call when paging is finished or a request is running.
		// The count includes the header and footer rows.
		lv_account_log_home_group.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() >= view.getCount() - 1)
				{
					getAccountAllLogHome();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});
		// The header goes in before setAdapter, because older Android versions reject
		// addHeaderView after an adapter is set.
		lv_account_log_home_group.addHeaderView(view_head_account_log_all, null, false);
		lv_account_log_home_group.setAdapter(accountLogGroupAdapter);
		// First page, using today's date range from searchInit.
		getAccountAllLogHome();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_log_home;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Events posted while the screen is paused are not delivered to it; onResume registers
		// again.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 一定要在搜索条件全部初始化结束后调用
	 */
	private void accountReFresh()
	{
		// Only the account list is reset here. The log paging flags are left untouched.
		start_account = 0;
		// The old entries are cleared so the reply handler can rebuild the list starting with the
		// synthetic entry, since start_account is back to 0.
		selectAdapter.clear();
		accountController.getAccountList(start_account, limit, "0");
	}

	/**
	 * 一定要在搜索条件全部初始化结束后调用
	 */
	private void reFresh()
	{
		// Paging restarts from the first entry. While an older page is pending, the new query
		// goes out once that older reply arrives and is discarded.
		start = 0;
		isFinish = false;
		// The list is emptied and scrolled to the top right away, even when the new request must
		// wait for an older reply.
		accountLogGroupAdapter.clear();
		accountLogGroupAdapter.notifyDataSetChanged();
		lv_account_log_home_group.setSelection(0);
		if (isRunning)
		{
			reFreshPending = true;
			return;
		}
		getAccountAllLogHome();
	}

	private void getAccountAllLogHome()
	{

		// Both the scroll listener and reFresh come through here, so this guard is what prevents
		// duplicate or pointless page requests.
		if (isFinish || isRunning)
		{
			return;
		}
		isRunning = true;
		accountController.getAccountAllLogHome(start, limit, search);
	}

	public void onEventMainThread(AccountLogEvent event)
	{
		// A reply to a query sent before the filters changed is dropped, and the current query
		// goes out.
		if (reFreshPending)
		{
			reFreshPending = false;
			isRunning = false;
			getAccountAllLogHome();
			return;
		}
		int size = 0;
		// Counts entries across all groups in the page. Example: groups of 6 and 4 entries give
		// size 10, which is below the limit of 15, so paging stops and start moves forward by 10.
		for (int i = 0; i < event.getData().getList().size(); i++)
		{
			size = size + event.getData().getList().get(i).getList().size();
		}
		isFinish = size < limit;

		// start is still 0 only for the first page of a query, and only that reply carries the
		// totals shown in the summary.
		if (start <= 0)
		{
			tv_amount_get.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount_received()));
			tv_amount_pay.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount_paid()));
			tv_amount_rest.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_left_amount()));
		}

		start = start + size;
		// 同一日期的分组合并到已有的最后一组
		if (accountLogGroupAdapter.getCount() > 0 && event.getData().getList().size() > 0)
		{
			// Example: the last shown group for date D holds 3 entries and the new page starts
			// with 2 entries for D. D then holds 5, and that first incoming group is removed so
			// addAll does not create a second D header.
			if (accountLogGroupAdapter.getItem(accountLogGroupAdapter.getCount() - 1)
					.getDate()
					.equals(event.getData().getList().get(0).getDate()))
			{
				accountLogGroupAdapter.getItem(accountLogGroupAdapter.getCount() - 1)
						.getList()
						.addAll(event.getData().getList().get(0).getList());
				event.getData().getList().remove(0);
			}
		}
		accountLogGroupAdapter.addAll(event.getData().getList());
		isRunning = false;
		if (isFinish)
		{
			// The footer is removed before it is added, so repeated short pages never stack two
			// copies; removing a footer that is absent does nothing.
			lv_account_log_home_group.removeFooterView(view_foot_common);
			lv_account_log_home_group.addFooterView(view_foot_common, null, false);
		}
		else
		{
			lv_account_log_home_group.removeFooterView(view_foot_common);
		}

	}

	/**
	 * 资金明细变更后刷新
	 */
	public void onEventMainThread(CommonResultEvent event)
	{
		switch (event.getType())
		{
			// Only results tagged as a log change trigger a reload; other result types are ignored
			// here.
			case R.string.account_log_block:
				reFresh();
				break;
		}
	}

	public void onEventMainThread(BaseEntity<AccountList> event)
	{
		// Only account-list replies tagged for this screen build the dialog.
		if (event.getType() == R.string.account_index)
		{
			Account account = null;
			// On the first page, a synthetic entry with a null account id and shop id "0" is
			// prepended; choosing it clears the account filter and unlocks the shop picker.
			if (start_account == 0)
			{
				account = new Account();
				account.setAccount_id(null);
				account.setAccount_type_id("0");
				account.setShop_name("公共");
				account.setShop_id("0");
				account.setName("全部账户");
				selectAdapter.add(account);
			}

			// Marks as selected the account that matches the current filter, or the synthetic
			// entry when no account is filtered. The break keeps the mark to the first match.
			if (!TextUtils.isEmpty(search.getAccount_id()))
			{
				for (int i = 0; i < event.getData().getList().size(); i++)
				{
					if (event.getData().getList().get(i).getAccount_id().equals(search.getAccount_id()))
					{
						event.getData().getList().get(i).setIs_select(true);
						break;
					}
				}
			}
			else if (account != null)
			{
				account.setIs_select(true);
			}

			start_account = start_account + event.getData().getList().size();
			selectAdapter.addAll(event.getData().getList());
			// Each reply inflates and shows a new dialog around the same shared adapter.
			final View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_account_select, null);
			ListView lvPopu = (ListView) view.findViewById(R.id.lv_account_home);
			TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);

			lvPopu.setAdapter(selectAdapter);
			ViewHolder holder = new ViewHolder(view);

			// Anchored to the top with a 44dp top margin; its click listener does nothing, because
			// selection is handled by the ListView item listener below.
			final DialogPlus dialog = DialogPlus.newDialog(mContext)
					.setContentHolder(holder)
					.setGravity(Gravity.TOP)
					.setMargin(0, DisplayUtil.dip2px(mContext, 44), 0, 0)
					.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(DialogPlus dialog, View view)
						{
						}
					})
					.create();
			dialog.show();


			lvPopu.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					tv_account.setText(selectAdapter.getItem(position).getName());
					search.setAccount_id(selectAdapter.getItem(position).getAccount_id());
					// An account with no shop, or shop "0", unlocks the shop picker and clears the
					// shop filter. Any other account locks the filter to its own shop and shows
					// that shop's name.
					if (TextUtils.isEmpty(selectAdapter.getItem(position).getShop_id())
							|| selectAdapter.getItem(position).getShop_id().equals("0"))
					{
						shopClickEnable = true;
						search.setShop_id(null);
						ti_shop.setContent("全部门店");
					}
					else
					{
						shopClickEnable = false;
						search.setShop_id(selectAdapter.getItem(position).getShop_id());
						ti_shop.setContent(selectAdapter.getItem(position).getShop_name());
					}

					dialog.dismiss();
					reFresh();
				}
			});
			// Above 7 entries the list height is capped, so the hint shows that more entries
			// exist.
			if (selectAdapter.getCount() > 7)
			{
				tv_hint.setVisibility(View.VISIBLE);
			}
			else
			{
				tv_hint.setVisibility(View.GONE);
			}
			setListViewHeightBasedOnChildren(lvPopu);

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This runs before onResume, and onPause has unregistered, so registering here makes sure
		// the reply to the reFresh below can be delivered.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		// Only result code 1 applies a choice; a cancel or any other code leaves the filters
		// unchanged.
		if (resultCode == 1)
		{
			switch (requestCode)
			{
				// Each picker returns its id and name under its own extra keys; the id goes into
				// search and the name into the matching header item.
				case 1:
					search.setDeal_user_id(data.getStringExtra("customId"));
					ti_deal_user.setContent(data.getStringExtra("customName"));
					reFresh();
					break;
				case 2:
					search.setDeal_user_id(data.getStringExtra("SUPPLIER_ID"));
					ti_deal_user.setContent(data.getStringExtra("SUPPLIER_NAME"));
					reFresh();
					break;
				// The shop name is also stored in search, unlike the account-dialog path, which
				// sets only the shop id.
				case 4:
					search.setShop_id(data.getStringExtra("SHOP_ID"));
					search.setShop_name(data.getStringExtra("SHOP_NAME"));
					ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
					reFresh();
					break;
				case 5:
					search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
					search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
					ti_creater.setContent(data.getStringExtra("EMPLOYEE_NAME"));
					reFresh();
					break;
				case 11:
					search.setPayment_type(data.getStringExtra("PAYMENT_TYPE_ID"));
					search.setPayment_type_name(data.getStringExtra("PAYMENT_TYPE_NAME"));
					ti_payment.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
					reFresh();
					break;
				case 16:
					reFresh();
					break;
				case 29:
					search.setDeal_user_id(data.getStringExtra("AGENT_ID"));
					ti_deal_user.setContent(data.getStringExtra("AGENT_NAME"));
					reFresh();
					break;

				case 33:
					search.setDeal_user_id(data.getStringExtra("Id"));
					ti_deal_user.setContent(data.getStringExtra("Name"));
					reFresh();
					break;
				// Changing the counterparty type clears the counterparty, so an id chosen under
				// the previous type is not sent with the new one.
				case 50:
					search.setDeal_user_type(data.getStringExtra("ID"));
					ti_deal_user_type.setContent(data.getStringExtra("NAME"));
					search.setDeal_user_id(null);
					ti_deal_user.setContent("");
					reFresh();
					break;
			}
		}
	}

}
