/*
 * Shows one permission application, picked by the "ID" extra, and lets the user approve or reject
 * it. onCreate asks for the application through getDealPowerList, and
 * onEventMainThread(PowerDealDetailEvent) fills the fields, the permission list and the state
 * display. Rejecting submits state 1 at once. Approving first fetches a PowerEvent, opens
 * PowerApplyActivity with it, and submits state 0 with the permissions it hands back. A
 * CommonResultEvent with code 0 for the deal request shows a toast and closes the screen.
 */
package com.solsarex.saas.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.role.PowerAdapter;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.role.PowerDealDetailEvent;
import com.solsarex.saas.event.role.PowerEvent;
import com.solsarex.saas.module.basic.power.PowerApplyActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;

import de.greenrobot.event.EventBus;

public class PowerDealActivity extends BaseActivity {
	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.tv_state)
	TextView tv_state;
	@BindView(R.id.et_name)
	EditTextItem et_name;
	@BindView(R.id.et_phone)
	EditTextItem et_phone;
	@BindView(R.id.et_role)
	EditTextItem et_role;
	@BindView(R.id.lv_power_deal)
	MyListView lv_power_deal;
	@BindView(R.id.ll_power_deal)
	LinearLayout ll_power_deal;
	@BindView(R.id.tv_agree)
	TextView tv_agree;
	@BindView(R.id.tv_reject)
	TextView tv_reject;
	private PowerAdapter powerAdapter;
	private CommonController commonController;
	/**
	 * Application id from the "ID" extra; it is both the argument of the fetch calls and the
	 * apply_id of the submitted request.
	 */
	private String id;
	/**
	 * Permissions returned by PowerApplyActivity; null until that screen returns, and while null
	 * an approval carries no permission array.
	 */
	private PowerEvent powerEvent;
	@Override
	public int getLayoutResource() {
		return R.layout.activity_power_deal;
	}

	private void inte(){
		id = getIntent().getStringExtra("ID");
		commonController = new CommonController(mContext);
		powerAdapter = new PowerAdapter(mContext);
		toolbar_save.setVisibility(View.GONE);
		tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Approval is not submitted here; the PowerEvent answer to this call opens the
				// editor, and submission follows in onActivityResult.
				getDealPowerDetail();
			}
		});
		tv_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejection sends state 1 straight away, with no permission list.
				dealPowerDetail(1);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		inte();
		lv_power_deal.setAdapter(powerAdapter);
		getDealPowerList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getDealPowerList(){
		commonController.getDealPowerList(id);
	}

	private void getDealPowerDetail(){
		commonController.getDealPowerDetail(id);
	}
	public void onEventMainThread(PowerDealDetailEvent event){
		// Clearing first makes a repeated detail event replace the rows instead of adding to them.
		powerAdapter.clear();
		et_name.setContent(event.getData().getName());
		et_phone.setContent(event.getData().getPhone());
		et_role.setContent(event.getData().getRole_name());
		powerAdapter.addAll(event.getData().getPermission());
		// States "0" and "2" show a status text, and "1" hides it and shows ll_power_deal; any
		// other value leaves visibility as it was.
		if(event.getData().getState().equals("0")){
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setText("已审核");
		}else if(event.getData().getState().equals("1")){
			tv_state.setVisibility(View.GONE);
			ll_power_deal.setVisibility(View.VISIBLE);
		}else if(event.getData().getState().equals("2")){
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setText("已拒绝");
		}
	}
	public void onEventMainThread(PowerEvent event){
		// Only PowerEvents of this type open the editor; request code 35 must match the check in
		// onActivityResult.
		if(event.getType() == R.string.userRole_deal_power_detail){
			Intent toPowerApply = new Intent(mContext,PowerApplyActivity.class);
			toPowerApply.putExtra("EVENT",event);
			startActivityForResult(toPowerApply,35);
		}
	}
	public void onEventMainThread(CommonResultEvent event){
		// Any other type or a non-zero code is ignored and the screen stays open.
		if(event.getType() == R.string.userRole_deal_power && event.getCode() == 0){
			ToastUtil.show("审核成功！");
			finish();
		}
	}

	/**
	 * Example: dealPowerDetail(1) sends {"apply_id":id,"state":"1"}; dealPowerDetail(0) after
	 * editing also adds "permission", an array of {app_id, actions} objects.
	 */
	public void dealPowerDetail(int state){
		JsonObject request = new JsonObject();
		request.addProperty("apply_id",id);
		request.addProperty("state",state + "");
		if(state == 0){
			if(powerEvent != null){
				JsonArray permissionList = new JsonArray();
				// Flattens all groups, so the array holds one entry per module in every group.
				for(int i =0; i<powerEvent.getData().size(); i++){
					for(int j =0;j<powerEvent.getData().get(i).getApps().size(); j++){
						permissionList.add(createPowerPost(powerEvent.getData().get(i).getApps().get(j)));
					}
				}
				request.add("permission",permissionList);
			}
		}
		commonController.dealPowerDetail(request.toString());
	}

	private JsonObject createPowerPost(PowerEvent.Group.Module module){
		JsonObject post = new JsonObject();
		post.addProperty("app_id",module.getApp_id());
		JsonArray actions  = new JsonArray();
		for(int i =0;i<module.getActions().size();i++){
			// Only keys of actions whose state is "1" are sent; a module with none still appears
			// with an empty actions array.
			if(module.getActions().get(i).getState().equals("1")){
				actions.add(module.getActions().get(i).getKey());
			}
		}
		post.add("actions",actions);
		return post;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 35){
			// Only resultCode 1 submits the approval; any other result code, cancel included,
			// leaves the application undecided.
			if(resultCode == 1){
				powerEvent = (PowerEvent)data.getSerializableExtra("EVENT");
				dealPowerDetail(0);
			}
		}
	}
}
