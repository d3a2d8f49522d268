/*
 * Shows a pageable, searchable list of payment types and returns the tapped one to the caller.
 * onCreate reads the intent options, wires the list and calls refresh, which resets paging and
 * asks PaymentTypeController for a page. The reply comes back as a PaymentTypesEvent on the
 * EventBus, and onEventMainThread appends it to the adapter. The fields start, isFinish, isRunning
 * and refreshPending are shared between these steps and keep one request in flight at a time. The
 * first page can be headed by an "all" row and by the built-in types set in initView, and a type
 * saved on the detail screen makes the list reload.
 */
package com.solsarex.saas.module.basic.payment_type;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.solsarex.saas.adapter.PaymentTypeSelectAdapter;
import com.solsarex.saas.bean.PaymentTypeBean;
import com.solsarex.saas.controller.PaymentTypeController;
import com.solsarex.saas.event.PaymentTypesEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账目类型
 * <p/>
 */
public class PaymentTypeSelectActivity extends BaseActivity {
	@BindView(R.id.toolbar_back)
	TextView toolbar_back;
	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.edit_search)
	EditText edit_search;
	@BindView(R.id.lv_payment_type_select)
	ListView lv_payment_type_select;

	private PaymentTypeSelectAdapter paymentTypeSelectAdapter;
	private PaymentTypeController paymentTypeController;

	/**
	 * Built-in types filled in initView; they appear on the first page only when SYSTEM_VISIBLE is
	 * set, and during a search only those whose name contains the keyword.
	 */
	private List<PaymentTypeBean> paymentTypeBeanList = new ArrayList<>();
	/**
	 * Offset sent with the next request; it counts only rows returned by the controller, so the
	 * built-in and "all" rows never shift paging.
	 */
	private int start = 0;
	/**
	 * Page size; a reply shorter than this marks the end of the list.
	 */
	private int limit = 15;
	/**
	 * Set when a short page arrives and blocks further loads until refresh clears it.
	 */
	private boolean isFinish = false;
	/**
	 * True while a request awaits its PaymentTypesEvent; getPaymentTypeList returns early while it
	 * is set.
	 */
	private boolean isRunning = false;
	private boolean refreshPending = false;
	private String keyword = "";

	private boolean isAll = false;
	private Integer type = 0;

	/**
	 * Set by the search key and cleared by the next reply, so the keyword filter on built-in types
	 * applies to that one page.
	 */
	private boolean isSearch = false;

	/**
	 * When 1, a back press also returns result 1 with a null id and name, and every result carries
	 * isBackRefresh.
	 */
	private int mType = 0;

	private String selectId;

	/**
	 * Becomes true after a new type is saved while mType is 1, so the caller can tell the list
	 * changed.
	 */
	private boolean isBackRefresh = false;

	private boolean isShowAll;
	private boolean systemVisible;

	private boolean title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before refresh so the reply to the first request reaches this activity.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();

		lv_payment_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResultOk(((PaymentTypeBean) paymentTypeSelectAdapter.getItem(position)).getPayment_type_id(),
						((PaymentTypeBean) paymentTypeSelectAdapter.getItem(position)).getName());
			}
		});
		lv_payment_type_select.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page once scrolling stops with the last row in view;
				// getPaymentTypeList ignores this while a load runs or after the end was reached.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= (view.getCount() - 1)) { //滑动到底部
					getPaymentTypeList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// The adapter is created in initView, so initView must run before this line and before
		// refresh.
		lv_payment_type_select.setAdapter(paymentTypeSelectAdapter);
		refresh();
	}

	private void initView() {
		// TYPE goes into every list request and to the detail screen; isShowAll defaults to true,
		// so the "all" row appears unless the caller turns it off.
		type = getIntent().getIntExtra("TYPE", 0);
		selectId = getIntent().getStringExtra("selectId");
		isAll = getIntent().getBooleanExtra("IS_ALL", false);
		isShowAll = getIntent().getBooleanExtra("isShowAll", true);
		systemVisible = getIntent().getBooleanExtra("SYSTEM_VISIBLE", false);
		mType = getIntent().getIntExtra("mType", 0);
		if (getIntent().hasExtra("title")) {
			setTitle(getIntent().getStringExtra("title"));
			edit_search.setHint("搜索" + getIntent().getStringExtra("title"));
		} else {
			setTitle("选择账目类型");
		}

		paymentTypeController = new PaymentTypeController(mContext);
		paymentTypeSelectAdapter = new PaymentTypeSelectAdapter(mContext);

		toolbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View savedInstanceState) {
				onBackPressed();
			}
		});

		toolbar_save.setVisibility(View.VISIBLE);
		toolbar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PaymentTypeDetailActivity.class);
				// The type is sent as a string; request code 0x10 is matched again in
				// onActivityResult.
				intent.putExtra("type", "" + type);
				startActivityForResult(intent, 0x10);
			}
		});

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					isSearch = true;
					// The keyword stays in effect for later pages and refreshes until the next
					// search replaces it.
					keyword = edit_search.getText().toString();
					refresh();
					return true;
				}
				return false;
			}
		});
		paymentTypeBeanList.add(new PaymentTypeBean("1","销售收入"));
		paymentTypeBeanList.add(new PaymentTypeBean("2","采购支出"));
		paymentTypeBeanList.add(new PaymentTypeBean("3","采购退货"));
		paymentTypeBeanList.add(new PaymentTypeBean("4","销售退货"));
		paymentTypeBeanList.add(new PaymentTypeBean("5","采购付款"));
		paymentTypeBeanList.add(new PaymentTypeBean("6","销售收款"));
		paymentTypeBeanList.add(new PaymentTypeBean("8","代卖结算"));
		paymentTypeBeanList.add(new PaymentTypeBean("11","押金收入"));
		paymentTypeBeanList.add(new PaymentTypeBean("12","押金退还"));
		paymentTypeBeanList.add(new PaymentTypeBean("13","转账收入"));
		paymentTypeBeanList.add(new PaymentTypeBean("14","转账支出"));
		paymentTypeBeanList.add(new PaymentTypeBean("16","借款支出"));
		paymentTypeBeanList.add(new PaymentTypeBean("19","补款收入"));
		paymentTypeBeanList.add(new PaymentTypeBean("18","委外收入"));
		paymentTypeBeanList.add(new PaymentTypeBean("20","预付款支出"));
		paymentTypeBeanList.add(new PaymentTypeBean("22","手续费"));
	}

	/**
	 * 执行刷新
	 */
	private void refresh() {
		// If an earlier load has not answered yet, the first page is requested once it answers.
		start = 0;
		isFinish = false;
		refreshPending = isRunning;
		// Empties the screen at once; onEventMainThread clears again when the first page arrives,
		// dropping anything added in between.
		paymentTypeSelectAdapter.clear();
		lv_payment_type_select.setSelection(0);
		getPaymentTypeList();
	}

	/**
	 * 获取到选项
	 */
	private void getPaymentTypeList() {
		if (isFinish || isRunning) {
			return;
		}
		isRunning = true;
		// The third argument is always "0"; the answer arrives later as a PaymentTypesEvent.
		paymentTypeController.getPaymentTypeList(start, limit, "0", keyword, type);
	}


	public void onEventMainThread(PaymentTypesEvent event) {
		// A refresh happened while this reply was in flight, so the reply belongs to the old
		// query: it is dropped and the first page is requested with the reset state.
		if (refreshPending) {
			refreshPending = false;
			isRunning = false;
			getPaymentTypeList();
			return;
		}
		// With limit 15, a page of 15 rows leaves paging open and moves start to 15; a page of 6
		// sets isFinish, so scrolling stops requesting.
		if (event.getData().getList().size() < limit) {
			isFinish = true;
		}
		// start is still 0 only for the first page after a refresh, so the header rows are added
		// once.
		if (start == 0) {
			paymentTypeSelectAdapter.clear();
			if (isShowAll || isAll) {
				paymentTypeSelectAdapter.add(new PaymentTypeBean("", "全部"));
			}

			if (systemVisible) {
				if (!isSearch) {
					paymentTypeSelectAdapter.addAll(paymentTypeBeanList);
				}
			}
		}
		start += event.getData().getList().size();
		// Built-in matches go after the header rows and before the server rows of the search
		// result.
		if (isSearch){
			isSearch = false;
			if (systemVisible) {
				for (PaymentTypeBean bean : paymentTypeBeanList) {
					if (bean.getName().contains(keyword)){
						paymentTypeSelectAdapter.add(bean);
					}
				}
			}
		}
		paymentTypeSelectAdapter.addAll(event.getData().getList());
		paymentTypeSelectAdapter.notifyDataSetChanged();
		isRunning = false;
	}

	private void setResultOk(String payment_type_id, String payment_type_name) {
		Intent intent = new Intent();
		intent.putExtra("PAYMENT_TYPE_ID", payment_type_id);
		intent.putExtra("PAYMENT_TYPE_NAME", payment_type_name);
		if (mType == 1) {
			intent.putExtra("isBackRefresh", isBackRefresh);
		}
		// Result code 1 is used both for a selection and, when mType is 1, for a plain back press.
		setResult(1, intent);
		finish();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_payment_type_select;
	}

	public void onBackPressed() {
		if (mType == 1) {
			setResultOk(null, null);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a save reported with result 1 from the detail screen reloads the list; any other
		// result leaves it as it is.
		if (requestCode == 0x10 && resultCode == 1) {
			refresh();

			if (mType == 1) {
				isBackRefresh = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
