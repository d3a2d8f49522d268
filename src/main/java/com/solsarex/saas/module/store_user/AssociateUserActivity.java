/*
 * Lists the AEMS users that can be linked to the shop user given in the "shopUserBean" extra, in a
 * paged pull-to-refresh list with a name search. search() sets the criteria and goes back to page
 * 1. getUserList() then asks ShopUserController for 10 rows, and the reply comes back as a
 * ShopUsersResult event that onEventMainThread adds to the adapter while it moves the page counter
 * on. Tapping an entry's association checkbox opens a confirmation dialog whose confirm action
 * binds that entry to the shop user. A shop_user_bind event, such as the one AddAEMSClientActivity
 * posts, makes this screen post refresh events for two other lists and close.
 */
package com.solsarex.saas.module.store_user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.solsarex.saas.adapter.AemsUserAdapter;
import com.solsarex.saas.bean.shop_user.ShopUserBean;
import com.solsarex.saas.bean.shop_user.ShopUsersResult;
import com.solsarex.saas.constant.ShopUserConstant;
import com.solsarex.saas.controller.ShopUserController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.view.dialog.DefinedPromptDialog;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import de.greenrobot.event.EventBus;

public class AssociateUserActivity extends BaseActivity {
	@BindView(R.id.tv_record_empty_view)
	TextView                    tvRecordEmptyView;
	@BindView(R.id.user_list)
	PullToRefreshRecyclerView userListView;
	@BindView(R.id.tv_cancel)
	TextView                    tvCancel;
	@BindView(R.id.et_search)
	EditText                    etSearch;
	@BindView(R.id.tv_match_user_count)
	TextView tvMatchUserCount;
	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView  toolbar_save;
	private AemsUserAdapter        aemsUserAdapter;
	/**
	 * The shop user that entries get bound to. It is dereferenced at once in onCreate, so the
	 * extra is required.
	 */
	private ShopUserBean           getShopUserBean;
	private DefinedSecondDialog    associationUserDialog;
	private ShopUserController     shopUserController;
	private DefinedPromptDialog    definedPromptDialog;
	/**
	 * The next 1-based page to request. search and pull-down reset it to 1, and it only advances
	 * when a full page of 10 arrives.
	 */
	private int                    start = 1;
	/**
	 * searchWord and phone are kept so that later pages reuse the criteria of the last search.
	 */
	private String                 searchWord = "";
	private String                 phone = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getShopUserBean = getIntent().getParcelableExtra("shopUserBean");
		shopUserController = new ShopUserController(this);
		EventBus.getDefault().register(this);
		setTitle(String.format(getString(R.string.associate_user_title),getShopUserBean.getName()));
		toolbar_back.setText("");
		toolbar_save.setText(R.string.add_aems_client);
		toolbar_save.setTextColor(getResources().getColor(R.color.color_36));
		toolbar_save.setCompoundDrawables(null,null,null,null);
		toolbar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AssociateUserActivity.this,AddAEMSClientActivity.class);
				intent.putExtra("shopUserBean",getShopUserBean);
				startActivity(intent);
			}
		});
		etSearch.clearFocus();
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cancel text is visible only while the search field has focus.
				tvCancel.setVisibility(hasFocus?View.VISIBLE:View.GONE);
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel hides the keyboard and clears the text and focus, but starts no new
				// search, so the current list stays.
				KeyboardUtils.hideSoftInput(etSearch);
				etSearch.setText(null);
				etSearch.clearFocus();
			}
		});
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// Only the key-down of Enter triggers a search, and returning false lets the key
				// event carry on. An empty field searches by the shop user's own name and phone
				// with the match count shown. Typed text searches by that word alone, with no
				// phone and the count hidden.
				if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					KeyboardUtils.hideSoftInput(etSearch);
					etSearch.clearFocus();
					if(TextUtils.isEmpty(etSearch.getText())){
						search(getShopUserBean.getName(), getShopUserBean.getPhone(),View.VISIBLE);
					}else {
						search(etSearch.getText().toString(), "",View.GONE);
					}
				}
				return false;
			}
		});
		userListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				// Pull-down restarts at page 1. Pull-up requests the page that the last full
				// result moved start to.
				start =1;
				getUserList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				getUserList();
			}
		});
		RecyclerView recyclerView = userListView.getRefreshableView();
		aemsUserAdapter = new AemsUserAdapter(null);
		aemsUserAdapter.setForceUnBindStatus(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// Separates rows with a 10 dp bar in the bg_text colour.
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(getResources().getColor(R.color.bg_text)).size(SizeUtils.dp2px(10)).build());
		recyclerView.setAdapter(aemsUserAdapter);
		aemsUserAdapter.addChildClickViewIds(R.id.cb_operate_association_status);
		aemsUserAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			ShopUserBean shopUserBean = (ShopUserBean) aemsUserAdapter.getData().get(position);
			if(view.getId() == R.id.cb_operate_association_status){
				// If the entry's client_phone equals the shop user's phone, a plain confirmation
				// is shown. Otherwise a prompt names the entry and the shop user's phone first.
				// Both paths bind the same id pair.
				if(TextUtils.equals(getShopUserBean.getPhone(),shopUserBean.getClient_phone())) {
					showAssociationUserDialog(shopUserBean);
				}else {
					showDefinedPromptDialog(shopUserBean);
				}
			}
		});
		// The first load uses no word, only the shop user's phone, and shows the match count.
		search(null,getShopUserBean.getPhone(),View.VISIBLE);
	}

	/**
	 * 搜索
	 */
	private void search(String word,String phoneNum,int visible) {
		// The criteria and the page are set at once, before the UI work is posted. On the main
		// thread runOnUiThread runs its Runnable immediately.
		searchWord = word;
		phone = phoneNum;
		start = 1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvMatchUserCount.setVisibility(visible);
				// The old count is blanked until the reply for this search sets a new one.
				tvMatchUserCount.setText(null);
				getUserList();
			}
		});

	}
	/**
	 * 请求管理用户列表
	 */
	private void getUserList() {
		// The page size of 10 must match the >= 10 test in onEventMainThread that decides whether
		// more pages exist.
		shopUserController.getAssociateUserList(searchWord,phone,start,10);
	}
	public void onEventMainThread(ShopUsersResult result) {
		// Only results of the ASSOCIATIONED_LIST type belong to this list, and others are ignored.
		// onRefreshComplete stops the pull spinner whether or not rows came back.
		if(ShopUserConstant.AssociationStatus.ASSOCIATIONED_LIST.getType() == result.getType()){
			userListView.onRefreshComplete();
			//加载第一页时清空旧数据
			if(start==1) {
				aemsUserAdapter.getData().clear();
				if(result.getData().getList()==null||result.getData().getList().isEmpty()){
					tvRecordEmptyView.setVisibility(View.VISIBLE);
					tvMatchUserCount.setVisibility(View.GONE);
				} else {
					tvRecordEmptyView.setVisibility(View.GONE);
					// The shown count is the server's total from getCount, not the number of rows
					// loaded so far.
					tvMatchUserCount.setText(
						String.format(
							getString(R.string.associate_user_count),
							String.valueOf(result.getData().getCount())
						)
					);
				}
			}
			if (result.getData().getList() != null) {
				aemsUserAdapter.getData().addAll(result.getData().getList());
				if (result.getData().getList().size() >= 10) {
					start++;
					userListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					userListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				userListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			aemsUserAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 询问关联关联用户
	 */
	private void showAssociationUserDialog(ShopUserBean shopUserBean){
		// The dialog is built once and reused. Its listener is set again on every call, so it
		// binds the entry that was just tapped.
		if(associationUserDialog==null){
			associationUserDialog = DefinedSecondDialog.newInstance("",getString(R.string.ask_association_user));
			associationUserDialog.showTop(false);
		}
		associationUserDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
			@Override
			public void OnClick() {
				shopUserController.bindUser(getShopUserBean.getId(),shopUserBean.getCustom_id());
			}
		});
		associationUserDialog.show(getFragmentManager(),"associationUserDialog");
	}
	/**
	 * Posts the ALL and ASSOCIATIONED refresh events in that order, then closes this screen. It
	 * does the same whether the binding was made here or in AddAEMSClientActivity.
	 */
	public void onEventMainThread(CommonResultEvent event) {
		if(R.string.shop_user_bind == event.getType()){
			//刷新全部列表
			CommonResultEvent commonResultEvent = new CommonResultEvent();
			commonResultEvent.setType(ShopUserConstant.AssociationStatus.ALL.getType());
			EventBus.getDefault().post(commonResultEvent);
			//刷新已关联列表
			CommonResultEvent commonResultEvent2 = new CommonResultEvent();
			commonResultEvent2.setType(ShopUserConstant.AssociationStatus.ASSOCIATIONED.getType());
			EventBus.getDefault().post(commonResultEvent2);
			finish();
		}
	}
	/**
	 * 多账号关联提示
	 */
	private void showDefinedPromptDialog(ShopUserBean shopUserBean){
		// Unlike the association dialog, this prompt is rebuilt on every tap because its text
		// holds the tapped entry's name.
		definedPromptDialog = DefinedPromptDialog.newInstance(String.format(getString(R.string.store_user_more_tied),shopUserBean.getName(),getShopUserBean.getPhone()));
		definedPromptDialog.setNegativeListener(new DefinedPromptDialog.NegativeListener() {
			@Override
			public void OnClick() {
				shopUserController.bindUser(getShopUserBean.getId(),shopUserBean.getCustom_id());
				
			}
		});
		definedPromptDialog.show(getFragmentManager(),"definedPromptDialog");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 布局ID
	 *
	 * @return 布局ID
	 */
	@Override
	public int getLayoutResource() {
		return R.layout.activity_associate_user;
	}
}
