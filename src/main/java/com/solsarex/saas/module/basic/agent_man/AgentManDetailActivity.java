/*
 * Shows a form for creating or editing an agent, and is in edit mode when the launching intent
 * carries an "ID" extra. onCreate registers with EventBus, wires the listeners in init, then
 * either requests the record or preloads the order field with 100. The AgentDetailEvent for a
 * requested record fills the fields. The save button checks name, phone and order, then
 * saveAgentDetail posts every field through AgentSellController. The CommonResultEvent for
 * agent_save then reports an add or an edit, sets result 1 and closes the screen, while the area
 * comes from AreaSelectActivity under request code 10.
 */
package com.solsarex.saas.module.basic.agent_man;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.event.AgentDetailEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

/**
 * 类描述：新增／编辑代卖商
 */
public class AgentManDetailActivity extends BaseActivity {

	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.si_start)
	SwitchItem si_start;
	@BindView(R.id.et_name)
	EditTextItem et_name;
	@BindView(R.id.et_phone)
	EditTextItem et_phone;
	@BindView(R.id.et_tel)
	EditTextItem et_tel;
	@BindView(R.id.et_emial)
	EditTextItem et_emial;
	@BindView(R.id.et_fax)
	EditTextItem et_fax;
	@BindView(R.id.et_web)
	EditTextItem et_web;
	@BindView(R.id.et_address)
	EditTextItem et_address;
	@BindView(R.id.et_account_bank)
	EditTextItem et_account_bank;
	@BindView(R.id.et_account_name)
	EditTextItem et_account_name;
	@BindView(R.id.et_account_number)
	EditTextItem et_account_number;
	@BindView(R.id.et_order_no)
	EditTextItem et_order_no;
	@BindView(R.id.et_note)
	EditTextItem et_note;
	@BindView(R.id.ti_area)
	TextItem ti_area;
	@BindView(R.id.bt_agent_save)
	Button bt_agent_save;

	/**
	 * Shared by the load and the save requests; their results arrive later as EventBus events, not
	 * as return values.
	 */
	private AgentSellController agentSellController;
	/**
	 * Record id from the "ID" extra; null or empty means a new agent, and it decides the title,
	 * the initial load and whether agent_id is sent on save.
	 */
	private String id;
	/**
	 * Area id sent with the save; starts at 0 and is set from the loaded record or from the area
	 * picker.
	 */
	private int areaId;


	/**
	 * Must run before the id check in onCreate, because it reads id and creates the controller
	 * that getAgentDetail uses.
	 */
	private void init() {
		id = getIntent().getStringExtra("ID");

		agentSellController = new AgentSellController(mContext);

		ti_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, AreaSelectActivity.class);
				// Request code 10 is the one onActivityResult matches for the picked area.
				startActivityForResult(intent, 10);
			}
		});

		bt_agent_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first empty field, so only one toast shows;
				// every other field may be left empty.
				if (TextUtils.isEmpty(et_name.getContent())) {
					ToastUtil.show("请填写名称");
				} else if (TextUtils.isEmpty(et_phone.getContent())) {
					ToastUtil.show("请填写货主手机号");
				} else if (TextUtils.isEmpty(et_order_no.getContent())) {
					ToastUtil.show("请填写排序");
				} else {
					saveAgentDetail();
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guards against registering the same subscriber twice.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		init();

		toolbar_save.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(id)) {
			setTitle("编辑代卖商");
			getAgentDetail();
		} else {
			setTitle("新增代卖商");
			et_order_no.setContent("100");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void getAgentDetail() {
		agentSellController.getAgentDetail(id);
	}

	public void onEventMainThread(AgentDetailEvent event) {
		// The record holds the area id as text, e.g. "12" becomes 12, so a later save sends it
		// back.
		areaId = Integer.valueOf(event.getData().getArea_id());
		et_name.setContent(event.getData().getName());
		et_phone.setContent(event.getData().getPhone());
		et_tel.setContent(event.getData().getTel());
		et_emial.setContent(event.getData().getEmail());
		et_fax.setContent(event.getData().getFax());
		et_web.setContent(event.getData().getWebsite());
		ti_area.setContent(event.getData().getArea_name());
		et_address.setContent(event.getData().getAddress());
		et_account_bank.setContent(event.getData().getBank_name());
		et_account_name.setContent(event.getData().getBank_username());
		et_account_number.setContent(event.getData().getBank_account());
		et_order_no.setContent(event.getData().getDisplay_order());
		et_note.setContent(event.getData().getNote());

		// State "0" turns the switch on and "1" turns it off; any other value leaves the switch as
		// it was, and saveAgentDetail maps it back the same way.
		if (event.getData().getState().equals("0")) {
			si_start.setStart(true);
		} else if (event.getData().getState().equals("1")) {
			si_start.setStart(false);
		}
	}

	private void saveAgentDetail() {
		RequestParams param = new RequestParams();
		// agent_id is sent only in edit mode; the result handler uses its presence to choose the
		// add or the edit toast.
		if (!TextUtils.isEmpty(id)) {
			param.add("agent_id", id);
		}
		param.add("name", et_name.getContent());
		param.add("phone", et_phone.getContent());
		param.add("tel", et_tel.getContent());
		param.add("email", et_emial.getContent());
		param.add("fax", et_fax.getContent());
		param.add("website", et_web.getContent());
		param.add("address", et_address.getContent());
		param.add("display_order", et_order_no.getContent());
		param.add("note", et_note.getContent());
		param.add("bank_name", et_account_bank.getContent());
		param.add("bank_username", et_account_name.getContent());
		param.add("bank_account", et_account_number.getContent());

		if (si_start.isStart()) {
			param.add("state", "0");
		} else {
			param.add("state", "1");
		}

		if (!TextUtils.isEmpty(""+areaId)) {
			param.add("area_id", ""+areaId);
		}

		agentSellController.saveAgentDetail(param);
	}

	public void onEventMainThread(CommonResultEvent event) {
		// CommonResultEvent also reaches other subscribers such as the list screen, so only
		// agent_save results are handled here.
		if (event.getType() == R.string.agent_save) {
			if (BaseBusiness.getParam(event.getRequestParams(), "agent_id") == null) {
				ToastUtil.show("添加成功！");
			} else {
				ToastUtil.show("编辑成功！");
			}
			// Result code 1 is what the list screen checks before it reloads.
			setResult(1);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the picker is applied; any other result keeps the previous area.
		if (requestCode == 10 && resultCode == 1) {
			ti_area.setContent(data.getStringExtra("AREA_NAME"));
			areaId = data.getIntExtra("AREA_ID", 0);
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_agent_edit;
	}
}
