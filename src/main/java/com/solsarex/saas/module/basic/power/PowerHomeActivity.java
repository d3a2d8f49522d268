/*
 * Shows the current user's role and a list of permission descriptions, and opens the apply screen
 * for more permissions. onCreate registers on the EventBus, builds the controller and adapter in
 * inte, then asks CommonController for the descriptions, and the PowerDescriptionEvent reply
 * refills mDataList. Tapping tv_more requests the power list, and the PowerEvent reply is passed
 * on to PowerApplyActivity.
 */
package com.solsarex.saas.module.basic.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.PermissionAdapter;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.PermissionDescription;
import com.solsarex.saas.event.role.PowerDescriptionEvent;
import com.solsarex.saas.event.role.PowerEvent;
import com.solsarex.saas.util.UserInfoCRUD;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PowerHomeActivity extends BaseActivity {
	@BindView(R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.recycler_view)
	RecyclerView recycler_view;
	@BindView(com.solsarex.saas.R.id.tv_more)
	TextView tv_more;

	private PermissionAdapter powerAdapter;
	private View view_power_head;
	private CommonController commonController;

	private TextView tvRole;

	private List<PermissionDescription> mDataList = new ArrayList<PermissionDescription>();

	/**
	 * Must run before the recycler view is set up, because it creates the adapter and the header
	 * view used there.
	 */
	private void inte() {
		commonController = new CommonController(mContext);
		powerAdapter = new PermissionAdapter(mDataList);

		toolbar_save.setVisibility(View.GONE);
		// Inflated without a parent, then attached to the adapter as its header in onCreate.
		view_power_head = LayoutInflater.from(mContext).inflate(com.solsarex.saas.R.layout.view_power_head, null);
		tvRole = (TextView) view_power_head.findViewById(com.solsarex.saas.R.id.tv_role);

		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonController.getPowerList();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before the request below so its reply reaches this activity.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		inte();

		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		recycler_view.setAdapter(powerAdapter);
		powerAdapter.addHeaderView(view_power_head);

		tvRole.setText(UserInfoCRUD.getmRoleName());
		getPowerDescriptionList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getLayoutResource() {
		return com.solsarex.saas.R.layout.activity_power_home;
	}

	/**
	 * 获取权限说明
	 */
	private void getPowerDescriptionList() {
		commonController.getPowerDescriptionList();
	}

	/**
	 * Replaces the contents of mDataList, the list given to the adapter's constructor, rather than
	 * assigning a new list.
	 */
	public void onEventMainThread(PowerDescriptionEvent event) {
		mDataList.clear();
		mDataList.addAll(event.getData().getPermission());
		powerAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取申请权限
	 */
	public void onEventMainThread(PowerEvent event) {
		Intent intent = new Intent(mContext, PowerApplyActivity.class);
		// The whole event goes in as an extra, so PowerEvent has to be Serializable or Parcelable
		// for this call to compile.
		intent.putExtra("EVENT", event);
		intent.putExtra("IS_ME", true);
		startActivity(intent);
	}

	public void onEventMainThread(CommonResultEvent event) {
		event.getType();
	}
}
